/*
 * Builds window layout params for a zero-by-zero, non-focusable, translucent overlay that requests
 * the given screen orientation from the window manager.
 */
package com.ralrivia.cctool.utils.rotetion;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 屏幕方向布局参数
 */
public final class RotationViewParam extends WindowManager.LayoutParams {

    public RotationViewParam(int orientation) {
        super(0,
                0,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        this.screenOrientation = orientation;
        this.gravity = Gravity.TOP;
    }
}
