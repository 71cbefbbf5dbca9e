/*
 * Host activity that builds one fragment from the class name and extras in its launch intent,
 * applies the title options from the same intent, and passes permission results on to that
 * fragment. Subclasses can override getFragmentClassName to fix which fragment is hosted.
 */
package com.ralrivia.cctool.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import nav.intent.ActivityNavigator;

/**
 * 承载 Fragment 的页面：类名取自 f_class，参数为 Intent 的 extras
 */
public class BaseActivity extends Activity {

    public Fragment fragment;

    public String getFragmentClassName() {
        return getIntent().getStringExtra(ActivityNavigator.classKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing hasTitle extra counts as true, so the action bar is hidden only when the
        // caller explicitly passes false; otherwise a title extra, if present, replaces the
        // default title.
        if (!getIntent().getBooleanExtra(ActivityNavigator.hasTitleKey, true)) {
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        } else if (getIntent().hasExtra(ActivityNavigator.titleKey)) {
            setTitle(getIntent().getStringExtra(ActivityNavigator.titleKey));
        }
        // The whole extras bundle becomes the fragment's arguments, so any key the caller put in
        // the intent is visible to the fragment.
        fragment = Fragment.instantiate(this, getFragmentClassName(), getIntent().getExtras());
        // Replacing into android.R.id.content makes the fragment fill the activity's content area
        // without any layout file.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relays the result to the hosted fragment assigned in onCreate.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
