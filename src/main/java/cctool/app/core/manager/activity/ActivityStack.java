/*
 * Process-wide singleton list of live activities in creation order. App's lifecycle callbacks push
 * each activity when it is created and remove it when it is destroyed, so the last element is the
 * newest activity that is still alive.
 */
package cctool.app.core.manager.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已创建的 Activity 栈，最后创建的在栈顶
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    public final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        // Returns null when no activity is alive, for example before the first onCreate or after
        // every activity has been destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
