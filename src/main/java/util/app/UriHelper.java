/*
 * Turns a File into a Uri that can be handed to other apps, choosing the scheme by API level.
 */
package util.app;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriHelper {

    /**
     * Android N 起用 FileProvider 的 content uri，之前用 file uri
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileProvider"; a FileProvider must be
            // declared with that authority and the file must lie under one of its configured
            // paths, otherwise getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
