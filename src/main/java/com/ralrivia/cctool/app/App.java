/*
 * Application subclass that publishes itself as a static singleton in onCreate and keeps
 * ActivityStack in step with the activity lifecycle; it also owns a main-thread Handler for
 * delayed work. getInstance returns null until onCreate has run, so helpers that reach the app
 * through it must not be called before then.
 */
package com.ralrivia.cctool.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cctool.app.core.manager.activity.ActivityStack;

/**
 * 应用入口
 */
public class App extends Application {

    private static App instance;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static App getInstance() {
        return instance;
    }

    /**
     * 在主线程延迟执行
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else in onCreate so that code reached afterwards sees a
        // non-null getInstance().
        instance = this;
        // Only the created and destroyed events change ActivityStack; the other callbacks do
        // nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }
        });
    }
}
