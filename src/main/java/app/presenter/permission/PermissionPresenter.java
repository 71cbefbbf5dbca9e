/*
 * Holds the PermissionBean passed in the arguments and reads and writes boolean switches in the
 * private "permission" SharedPreferences file. The file is opened in onStart, after
 * BaseFragment.onCreate has run readArguments.
 */
package app.presenter.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralrivia.cctool.bean.permission.PermissionBean;

import app.presenter.base.BasePresenter;
import app.contract.model.PermissionModel;

/**
 * 权限开关配置
 *
 */
public class PermissionPresenter extends BasePresenter<PermissionModel> {
    
    public static final String PREFS_NAME = "permission";
    
    /**
     * Assigned in onStart, so getFlag and setFlag only work after onStart has run.
     */
    public SharedPreferences prefs;
    
    public PermissionBean permission;
    
    public PermissionBean getPermission() {
        return permission;
    }
    
    public boolean getFlag(String key) {
        // A switch that has never been set reads as on.
        return prefs.getBoolean(key, true);
    }
    
    public void setFlag(String key, boolean flag) {
        // apply() writes to disk asynchronously. The in-memory value is visible at once.
        prefs.edit().putBoolean(key, flag).apply();
    }
    
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Reads the parcelable under "data"; permission is null when the key is absent.
        permission = arguments.getParcelable("data");
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
