/*
 * RecyclerView whose single item decoration adds a fixed right and bottom gap after every item;
 * sizes are given in dp and stored in pixels.
 */
package com.ralrivia.cctool.widget.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.device.Density;

/**
 * 可设置项间距（dp）的 RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {

    public int dividerHeight = 0;
    public int dividerWidth = 0;

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The decoration reads the fields on every layout pass, so a change only needs
        // invalidateItemDecorations, not a new decoration.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Every item gets the gap on its right and bottom, the last one included, so the
                // final row and column also carry the trailing space.
                outRect.set(0, 0, dividerWidth, dividerHeight);
            }
        });
    }

    public void setDividerHeight(float dp) {
        dividerHeight = Density.toPx(dp);
        // Requests a new layout so that the new offsets take effect.
        invalidateItemDecorations();
    }

    public void setDividerWidth(float dp) {
        dividerWidth = Density.toPx(dp);
        invalidateItemDecorations();
    }
}
