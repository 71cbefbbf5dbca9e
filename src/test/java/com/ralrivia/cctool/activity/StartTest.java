/*
 * Checks that the intent ActivityNavigator starts, when replayed into the host activity it names,
 * builds the requested fragment. That fragment must get the caller's extras as arguments and a
 * presenter that is bound to it and started. The open helper is the shared path: it captures the
 * started intent, asserts which host class it targets, and drives that host through setup so the
 * fragment exists before it is returned.
 */
package com.ralrivia.cctool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.BaseFragment;
import app.presenter.base.BasePresenter;
import nav.intent.ActivityNavigator;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Records what the base wiring hands it: the "k" argument, and whether activity was already
     * set when onStart ran, so started stays false if onStart comes before the activity is
     * attached.
     */
    public static class ProbePresenter extends BasePresenter<Object> {
        public String arg;
        public boolean started;

        @Override
        public void readArguments(Bundle arguments) {
            arg = arguments.getString("k");
        }

        @Override
        public void onStart() {
            started = activity != null;
        }
    }

    /**
     * Adds nothing to BaseFragment, so the test sees only the base wiring between a fragment and
     * its ProbePresenter.
     */
    public static class ProbeFragment extends BaseFragment<ProbePresenter> {
    }

    private ProbeFragment open(Activity caller, Intent intent, Class<? extends BaseActivity> host) {
        ActivityNavigator.startActivity(caller, ProbeFragment.class, "标题", intent);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(host.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so onStart has fired by the time the fragment is
        // read.
        BaseActivity activity = Robolectric.buildActivity(host, started).setup().get();
        return (ProbeFragment) activity.fragment;
    }

    @Test
    public void navigatorOpensFragmentWithExtrasAndStartedPresenter() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProbeFragment f = open(caller, new Intent().putExtra("k", "v"), BaseActivity.class);
        assertEquals("v", f.getArguments().getString("k"));
        assertEquals("v", f.presenter.arg);
        assertTrue(f.presenter.started);
        // The presenter's view must be this very fragment instance, not a copy or another
        // fragment.
        assertSame(f, f.presenter.view);
        assertEquals("标题", f.activity.getTitle().toString());

        // An f_translucent extra makes the navigator target TransparentActivity instead of
        // BaseActivity, as the host check in open asserts; the presenter must still be started
        // there.
        f = open(caller, new Intent().putExtra("f_translucent", 1), TransparentActivity.class);
        assertTrue(f.presenter.started);
    }
}
