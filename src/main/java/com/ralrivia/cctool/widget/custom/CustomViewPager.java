/*
 * A ViewPager that can keep a fixed aspect ratio and advance one page at a time as a carousel.
 * start and stop drive a self-rescheduling scrollTask through the handler stored by setHandler,
 * and the running flag decides whether each tick moves a page. With carousel on, a press stops the
 * timer and a release or cancel restarts it, and the parent is asked not to take over drags.
 * Exceptions from the base paging and touch code are caught and dropped.
 */
package com.ralrivia.cctool.widget.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ralrivia.rotation.R;

import app.core.common.device.Handlers;
import app.core.common.device.Lifecycles;
import app.core.common.widget.carousel.Carousel;

/**
 * 自定义ViewPager
 */
public class CustomViewPager extends ViewPager implements Carousel {

    /**
     * Aspect ratio used by onMeasure; unless both are positive, measuring is left entirely to
     * ViewPager.
     */
    public int aspectWidth = -1;
    public int aspectHeight = -1;
    /**
     * Static, so changing it changes the interval for every instance.
     */
    public static long INTERVAL_MILLIS = 3000;

    //轮播相关
    public boolean running = false;
    public boolean carousel = false;
    public Handler handler;
    public Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Each tick reschedules itself whichever branch runs, so pages stop advancing only
            // through running being false or through Handlers.cancel.
            if (running && getChildCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            } else {
                running = false;
            }
            Handlers.schedule(handler, this, INTERVAL_MILLIS);
        }
    };

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setId(R.id.layout_viewpager);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void start(Context context) {
        // Stopping first means each start goes through Handlers.cancel before scheduling, and the
        // first advance comes a full interval later.
        stop(context);
        running = true;
        Handlers.schedule(handler, scrollTask, INTERVAL_MILLIS);
    }

    @Override
    public void stop(Context context) {
        Handlers.cancel(handler);
        running = false;
    }

    public void setCarousel(boolean carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler is cancelled on detach only when Lifecycles.isAttached reports true for the
        // context.
        if (Lifecycles.isAttached(getContext())) {
            Handlers.cancel(handler);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;

        try {
            if (carousel) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press pauses the carousel and a release or cancel restarts it with a
                        // fresh interval; onTouchEvent repeats the same pairing.
                        stop(Lifecycles.hostOf(getContext()));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        start(Lifecycles.hostOf(getContext()));
                        break;
                }
            }
            intercept = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
        }

        // False when the base class threw.
        return intercept;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);

        if (aspectHeight > 0 && aspectWidth > 0) {
            if (wmode == MeasureSpec.EXACTLY) {
                // Width takes precedence when both specs are exact: width 1080 at 16:9 gives
                // height 1080*9/16 = 607 after integer division.
                int height = wsize * aspectHeight / aspectWidth;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (hmode == MeasureSpec.EXACTLY) {
                int width = hsize * aspectWidth / aspectHeight;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchEvent = false;

        try {
            if (carousel) {
                // Keeps ancestors such as a vertical scroller from intercepting the drag while the
                // carousel is being touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stop(Lifecycles.hostOf(getContext()));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        start(Lifecycles.hostOf(getContext()));
                        break;
                }
            }
            touchEvent = super.onTouchEvent(event);
        } catch (Exception e) {
        }

        return touchEvent;
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            // Any exception from the base class is dropped, here and in the two-argument overload.
            super.setCurrentItem(item);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        try {
            super.setCurrentItem(item, smoothScroll);
        } catch (Exception ignored) {
        }
    }
}
