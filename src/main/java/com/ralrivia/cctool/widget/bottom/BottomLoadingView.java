/*
 * Shows a loading row: an animated LoadingDrawable indicator with a status text beside it, or the
 * text alone and centered when loading has failed. onLayout places the indicator so that
 * indicator, padding and the first text line are centered as a group. While the indicator
 * animates, onDraw starts the text just after it. Attaching, setVisibility and setShowLoadFail
 * each set the animation to run only when visible and not failed, and detaching stops it.
 */
package com.ralrivia.cctool.widget.bottom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrivia.rotation.R;

import app.core.common.device.Density;
import app.core.common.ui.loading.LoadingDrawable;

/**
 * 底部加载控件
 */
public class BottomLoadingView extends TextView {

    public int indicatorSize = 0;
    public LoadingDrawable loadingDrawable = null;
    public boolean loadFailed = false;

    public int textPadding = 0;
    /**
     * Cached text origin; a zero coordinate means not computed yet, so onDraw fills it in, and
     * setText clears x because the text width may change.
     */
    public PointF textOffset = null;

    public BottomLoadingView(Context context) {
        super(context);
        init();
    }

    public BottomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        indicatorSize = Density.toPx(25.0F);
        textPadding = Density.toPx(10.0F);

        loadingDrawable = new LoadingDrawable();
        // The view is the drawable's callback, so the drawable's frame requests arrive through
        // invalidateDrawable.
        loadingDrawable.setCallback(this);
        loadingDrawable.setSize(indicatorSize);
        loadingDrawable.setAnimating(true);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // The base class redraws only for drawables it recognizes, such as the background, so this
        // forces a redraw for the loading indicator.
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingDrawable != null) {
            loadingDrawable.setAnimating(getVisibility() == VISIBLE && !loadFailed);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingDrawable != null) {
            loadingDrawable.setAnimating(false);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean animating = false;
        if (loadingDrawable != null && loadingDrawable.isAnimating()) {
            animating = true;
            loadingDrawable.draw(canvas);
        }
        Layout layout = getLayout();
        if (layout != null) {
            canvas.save();
            if (textOffset == null) {
                textOffset = new PointF();
            }
            PointF off = textOffset;
            if (off.x == 0) {
                // While animating, the text starts textPadding after the indicator's right edge;
                // otherwise the first line is centered, e.g. width 1080 and line width 200 give x
                // 440.
                off.x = animating ? loadingDrawable.getBounds().right + textPadding :
                        (getWidth() - getLayout().getLineWidth(0)) / 2;
            }
            if (off.y == 0) {
                off.y = (getHeight() - getLayout().getHeight()) / 2;
            }
            canvas.translate(off.x, off.y);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (loadingDrawable != null) {
            // 计算 indicator 水平起始位置
            // (容器宽度 - 文字宽度 - indicator 宽度 - padding) / 2
            // 就是水平居中显示
            int x = (int) ((getWidth() - getLayout().getLineWidth(0) -
                    indicatorSize - textPadding) / 2F);
            int y = (getHeight() - indicatorSize) / 2;
            loadingDrawable.setBounds(x, y, x + indicatorSize, y + indicatorSize);
        }
    }

    /**
     * 是否显示加载失败页面
     *
     * @param showLoadFail true-显示加载失败页面 false-显示加载中动画
     */
    public void setShowLoadFail(boolean showLoadFail) {
        loadFailed = showLoadFail;
        // Only the failed state is clickable, so taps are accepted only while the failure text is
        // shown.
        setClickable(loadFailed);
        if (loadFailed) {
            setText(R.string.data_fail);
        } else {
            setText(R.string.data_ing);
        }
        if (loadingDrawable != null) {
            loadingDrawable.setAnimating(getVisibility() == VISIBLE && !loadFailed);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (textOffset != null) {
            textOffset.x = 0;
        }
        super.setText(text, type);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (loadingDrawable != null) {
            loadingDrawable.setAnimating(visibility == VISIBLE && !loadFailed);
        }
    }
}
