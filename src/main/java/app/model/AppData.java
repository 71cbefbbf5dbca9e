/*
 * Plain holder for an installed package's info, label, version and icon.
 */
package app.model;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

/**
 * 已安装应用
 */
public class AppData {
    public PackageInfo packageInfo;
    public String name;
    public String packageName;
    public int versionCode;
    public String versionName;
    public Drawable drawable;
}
