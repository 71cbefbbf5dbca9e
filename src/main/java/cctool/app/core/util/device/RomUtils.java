/*
 * Identifies the device maker by a case-insensitive match on Build.MANUFACTURER, so "OPPO" and
 * "oppo" both count.
 */
package cctool.app.core.util.device;

import android.os.Build;

/**
 * 按厂商识别 ROM
 */
public class RomUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
