/*
 * Starts and stops automatic carousel advancing for a given context.
 */
package app.core.common.widget.carousel;

import android.content.Context;

/**
 * 自动轮播
 */
public interface Carousel {
    void start(Context context);

    void stop(Context context);
}
