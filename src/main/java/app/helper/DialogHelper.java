/*
 * Shared singleton that shows dialogs only while their Activity is not finishing; activity must
 * not be null.
 */
package app.helper;

import android.app.Activity;
import android.app.Dialog;

public class DialogHelper {

    private static final DialogHelper instance = new DialogHelper();

    public static DialogHelper getInstance() {
        return instance;
    }

    /**
     * Activity 正在结束时不显示
     */
    public void show(Activity activity, Dialog dialog) {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
