/*
 * Static checks for the overlay and storage permissions, plus a shortcut to this app's overlay
 * settings screen.
 */
package util.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    /**
     * 打开本应用的悬浮窗权限设置
     */
    public static void openOverlaySettings(Context context) {
        // The package: uri opens the settings screen on this app's own entry rather than on the
        // full list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
        context.startActivity(intent);
    }

    public static boolean isOverlayGranted(Context context) {
        // Before M, overlays need no runtime grant, so it reports true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean checkStoragePermission(Context context) {
        // Checks only WRITE_EXTERNAL_STORAGE, not read access or MANAGE_EXTERNAL_STORAGE.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
