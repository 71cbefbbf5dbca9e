package com.ralrivia.cctool.activity;

/**
 * 透明、无标题的 Fragment 页面，主题见 AndroidManifest.xml
 */
public class TransparentActivity extends BaseActivity {
}
