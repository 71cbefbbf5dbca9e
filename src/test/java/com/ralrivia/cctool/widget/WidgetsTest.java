/*
 * Exercises custom widgets directly on a Robolectric activity, checking both their state changes
 * and their layout arithmetic. Anything time-based runs through the main looper via the Robo
 * helpers, so posted work runs only when a test advances the clock. The layout-dependent checks
 * use size() to stand in for a parent's measure and layout pass.
 */
package com.ralrivia.cctool.widget;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralrivia.cctool.widget.bottom.BottomLoadingView;
import com.ralrivia.cctool.widget.custom.CustomViewPager;
import com.ralrivia.cctool.widget.dlg.DlgBtnView;
import com.ralrivia.rotation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Robo;
import text.span.LinkSpan;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs followed by layout at the origin leave the view exactly w by h, as a real
     * parent would.
     */
    private static void size(View v, int w, int h) {
        v.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(h, EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void loadingFooterSwitchesTextClickAndSpinner() {
        BottomLoadingView v = new BottomLoadingView(activity);
        // The fail state shows data_fail, is clickable and keeps the spinner stopped.
        v.setShowLoadFail(true);
        assertEquals(activity.getString(R.string.data_fail), v.getText().toString());
        assertTrue(v.isClickable());
        assertFalse(v.loadingDrawable.isAnimating());
        v.setShowLoadFail(false);
        assertEquals(activity.getString(R.string.data_ing), v.getText().toString());
        assertFalse(v.isClickable());
        assertTrue(v.loadingDrawable.isAnimating());
        // The spinner follows visibility while loading: hiding stops it and showing restarts it.
        v.setVisibility(View.GONE);
        assertFalse(v.loadingDrawable.isAnimating());
        v.setVisibility(View.VISIBLE);
        assertTrue(v.loadingDrawable.isAnimating());
        // A failed footer stays still when (re)attached, e.g. scrolled back into a list.
        v.setShowLoadFail(true);
        activity.setContentView(v);
        assertFalse(v.loadingDrawable.isAnimating());
    }

    @Test
    public void carouselAdvancesPerIntervalUntilStopped() {
        CustomViewPager p = new CustomViewPager(activity);
        // The handler is bound to the main looper, so its delayed posts run only when Robo.idleFor
        // moves that looper's clock.
        p.setHandler(new Handler(Looper.getMainLooper()));
        p.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int i) {
                View v = new View(c.getContext());
                c.addView(v);
                return v;
            }
            public void destroyItem(ViewGroup c, int i, Object o) { c.removeView((View) o); }
        });
        activity.setContentView(p); // ViewPager populates only once attached
        Robo.idle();
        // More than one child shows the adapter has filled the pager, so there is a next page to
        // move to.
        assertTrue(p.getChildCount() > 1);
        p.start(activity);
        // One millisecond short of INTERVAL_MILLIS the page is still 0, and the final millisecond
        // moves it to 1. This pins the first advance to exactly one interval after start.
        Robo.idleFor(CustomViewPager.INTERVAL_MILLIS - 1);
        assertEquals(0, p.getCurrentItem());
        Robo.idleFor(1);
        assertEquals(1, p.getCurrentItem());
        p.stop(activity);
        // Two further intervals pass with no change, so stop must have removed the pending advance
        // rather than letting it run once more.
        Robo.idleFor(CustomViewPager.INTERVAL_MILLIS * 2);
        assertEquals(1, p.getCurrentItem());
    }

    @Test
    public void aspectRatioSizesTheOtherSide() {
        CustomViewPager p = new CustomViewPager(activity);
        p.aspectWidth = 16;
        p.aspectHeight = 9;
        // Width is fixed at 1600 and height is unconstrained, so height = 1600 * 9 / 16 = 900.
        p.measure(makeMeasureSpec(1600, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(900, p.getMeasuredHeight());
        // Here height is the EXACTLY side, so width = 900 * 16 / 9 = 1600, even though AT_MOST
        // would allow up to 5000.
        p.measure(makeMeasureSpec(5000, AT_MOST), makeMeasureSpec(900, EXACTLY));
        assertEquals(1600, p.getMeasuredWidth());
    }

    @Test
    public void dividerBoundsFollowWidth() {
        DlgBtnView b = new DlgBtnView(activity, null);
        b.setHasLine(true);
        // The expected thickness is the common_line dimension in pixels, read from resources so
        // the check holds at any density.
        int line = activity.getResources().getDimensionPixelSize(R.dimen.common_line);
        size(b, 300, 40);
        assertEquals(new Rect(0, 0, 300, line), b.lineDrawable.getBounds());
        // Resizing to 500 must move the right edge too, so the bounds are recomputed on each size
        // change rather than set once.
        size(b, 500, 40);
        assertEquals(new Rect(0, 0, 500, line), b.lineDrawable.getBounds());
    }

    @Test
    public void linkRunsOnlyWhileClickableAndColoursPress() {
        int[] runs = {0};
        LinkSpan s = new LinkSpan(() -> runs[0]++);
        View w = new View(activity);
        // The first click runs the action; the second, made with clickable false, must not, which
        // leaves the count at 1.
        s.onClick(w);
        s.clickable = false;
        s.onClick(w);
        assertEquals(1, runs[0]);
        s.clickable = true;
        s.pressed = true;
        TextPaint tp = new TextPaint();
        // While pressed the colour is color_blue_pre. The same TextPaint is reused, so the next
        // call must overwrite it with color_blue.
        s.updateDrawState(tp);
        assertEquals(activity.getColor(R.color.color_blue_pre), tp.getColor());
        s.pressed = false;
        s.updateDrawState(tp);
        assertEquals(activity.getColor(R.color.color_blue), tp.getColor());
    }
}
