/*
 * Draws a 270-degree stroked arc whose start angle follows the uptime clock, so it turns once per
 * PERIOD_MILLIS. While animating, each draw requests the next one.
 */
package app.core.common.ui.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 加载指示：一段圆弧，动画时每 PERIOD_MILLIS 转一圈
 */
public class LoadingDrawable extends Drawable {

    /** 转一圈的时间 */
    public static final long PERIOD_MILLIS = 1000;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int size;
    public boolean animating = false;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
    }

    public void setSize(int size) {
        this.size = size;
        // Stroke width is a tenth of the size; for example, 40 px gives 4 px.
        paint.setStrokeWidth(size / 10f);
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        // Invalidating starts the redraw loop in draw, or draws one last still frame when
        // stopping.
        invalidateSelf();
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the bounds.
        float inset = paint.getStrokeWidth() / 2;
        RectF oval = new RectF(getBounds());
        oval.inset(inset, inset);
        // The remainder of uptime is scaled to degrees: uptime 12250 ms gives 250 * 360 / 1000 =
        // 90.
        float angle = SystemClock.uptimeMillis() % PERIOD_MILLIS * 360f / PERIOD_MILLIS;
        canvas.drawArc(oval, angle, 270, false, paint);
        if (animating) {
            // 通过 Callback 让宿主 View 重绘下一帧
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
