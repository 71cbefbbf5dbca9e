/*
 * Walks the app's start-up chain under Robolectric, one screen at a time. It asks the package
 * manager for the launch intent and builds that activity through setup. It then takes the next
 * activity intent the shadow application recorded and repeats until none is left. A lifecycle
 * callback prints each activity as it is created, each attached fragment and each resume, so the
 * output lists screens in the order they came up.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric: the launcher intent's activity, then each
 * activity that it starts, printing every screen it reaches. Run by README's start command, not by
 * the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered on the application before anything is built, so the launcher screen is logged
        // too.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                System.out.println("screen: " + activity.getClass().getName());
                // Only fragments held by the framework FragmentManager are reported, and the false
                // flag leaves out fragments nested inside other fragments.
                activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                        System.out.println("  fragment: " + f.getClass().getName());
                    }
                }, false);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                System.out.println("  resumed: " + activity.getClass().getSimpleName());
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The recorded intent is used both to pick the class by name and as the activity's own
            // intent, so its extras reach the new screen; an intent without a component ends the
            // run with a NullPointerException.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildActivity(cls, intent).setup();
            // getNextStartedActivity removes what it returns, so each started intent is built
            // once. If one screen starts several activities, they are visited one per loop in
            // start order, and null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("no further screen started");
    }
}
