/*
 * Presenter base with no-op lifecycle hooks; BaseFragment fills activity and view before
 * readArguments.
 */
package app.presenter.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Presenter 基类：由 BaseFragment 创建，持有页面和它的 Activity
 */
public class BasePresenter<V> {

    public Activity activity;
    public V view;

    public void readArguments(Bundle arguments) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void finish() {
        // Requires activity, which BaseFragment sets in onCreate.
        activity.finish();
    }
}
