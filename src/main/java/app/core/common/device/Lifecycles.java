/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers.
 */
package app.core.common.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class Lifecycles {

    /**
     * context 背后的 Activity，没有时返回 null
     */
    public static Activity hostOf(Context context) {
        // Activity is itself a ContextWrapper, so it is tested inside the loop. The walk ends with
        // null once a base context is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * context 是否属于一个 Activity
     */
    public static boolean isAttached(Context context) {
        return hostOf(context) != null;
    }
}
