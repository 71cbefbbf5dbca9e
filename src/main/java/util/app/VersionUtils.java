/*
 * Single check for whether the device runs API level R (30) or later.
 */
package util.app;

import android.os.Build;

public class VersionUtils {

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
