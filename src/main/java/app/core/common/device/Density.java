/*
 * Converts dp to pixels with the system display density, rounding; for example, 10 dp at density
 * 2.75 gives 28.
 */
package app.core.common.device;

import android.content.res.Resources;

public class Density {

    /**
     * dp 转像素（四舍五入）
     */
    public static int toPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
