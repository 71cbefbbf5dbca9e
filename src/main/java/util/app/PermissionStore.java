/*
 * Marks keys as true in one private preferences file, through a single eagerly created shared
 * instance.
 */
package util.app;

import android.content.Context;

import com.ralrivia.cctool.app.App;

/**
 * 记录已提示过的权限申请
 */
public class PermissionStore {

    public static final String PREFS_NAME = "permission_store";

    private static final PermissionStore instance = new PermissionStore();

    public static PermissionStore getInstance() {
        return instance;
    }

    public void save(String key) {
        // apply() updates memory at once and writes to disk in the background; saving a key again
        // leaves it true.
        App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
