/*
 * A dialog button text view that can draw a divider across its top edge, painted over the text,
 * when setHasLine(true) has been called.
 */
package com.ralrivia.cctool.widget.dlg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrivia.rotation.R;

/**
 * 自定义Dialog按钮，可在顶部绘制分割线
 */
public class DlgBtnView extends TextView {

    public Drawable lineDrawable;
    public boolean showLine = false;

    public DlgBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // A color resource loaded as a drawable, which fills its bounds with a solid color.
        lineDrawable = getResources().getDrawable(R.color.color_line);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showLine) {
            canvas.save();
            lineDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getResources().getDimensionPixelSize(R.dimen.common_line);
        // The bounds are reset on every layout so the divider spans the current width at the
        // R.dimen.common_line height.
        lineDrawable.setBounds(0, 0, w, h);
    }

    public void setHasLine(boolean hasLine) {
        this.showLine = hasLine;
    }
}
