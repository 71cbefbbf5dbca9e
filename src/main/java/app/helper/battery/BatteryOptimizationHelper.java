/*
 * Checks and requests this app's exemption from battery optimization.
 */
package app.helper.battery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * 电池优化白名单
 */
public class BatteryOptimizationHelper {

    public static boolean isIgnoring(Context context) {
        // Battery optimization exists only from Android M, so older releases always count as
        // exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * 请求把应用加入电池优化白名单
     */
    public static void requestIgnore(Context context, String packageName) {
        // Opens the system request for the given package. The manifest needs the
        // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission for this action.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
