/*
 * Maps each supported screen orientation to its ActivityInfo constant, which is exposed through
 * the orientation field. Declaration order matters to code that indexes values(): DEFAULT comes
 * first, then LANDSCAPE, PORTRAIT, REVERSE_LANDSCAPE and REVERSE_PORTRAIT.
 */
package util.app.orientation;

import android.content.pm.ActivityInfo;

/**
 * 屏幕方向，取值为 ActivityInfo.SCREEN_ORIENTATION_*
 */
public enum ScreenOrientation {
    /**
     * DEFAULT maps to UNSPECIFIED, which is -1, and lets the system choose the orientation.
     */
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    REVERSE_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE),
    REVERSE_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

    public final int orientation;

    ScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
