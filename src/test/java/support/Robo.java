/*
 * Static helpers that tests call instead of reaching into Robolectric shadows themselves. install
 * registers a fake package that resolves as launchable, and the idle methods run the main looper.
 * awaitTasks joins the two, first waiting on TaskExecutor's executor and then idling the looper,
 * so results the background work posts back are delivered before a test checks them.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import util.app.TaskExecutor;

/**
 * Shared test set-up: installed packages and the main looper.
 */
public class Robo {

    /** Installs a package with a label, ApplicationInfo flags and a launcher activity. */
    public static PackageInfo install(String packageName, String label, int flags) {
        // versionName is fixed; callers choose only the package name, label and flags.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The launcher activity is named after the package plus ".Main", for example
        // com.example.game.Main.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is registered before the filter is attached to it, so a launch intent for
        // the package resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        return info;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper forward by the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits for TaskExecutor's background work, then runs what it posted to the main looper. */
    public static void awaitTasks() throws Exception {
        // An empty task is submitted and awaited for up to 10 seconds, throwing TimeoutException
        // after that. Work queued before it has at least started by then, and has also finished if
        // the executor runs one task at a time.
        TaskExecutor.getInstance().executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
        idle();
    }
}
