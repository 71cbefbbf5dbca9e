/*
 * Launch activity that always hosts HomeFragment and ignores any class name in the intent.
 */
package com.ralrivia.cctool.activity;

import app.home.HomeFragment;

/**
 * 启动页：显示首页
 */
public class InitActivity extends BaseActivity {

    @Override
    public String getFragmentClassName() {
        return HomeFragment.class.getName();
    }
}
