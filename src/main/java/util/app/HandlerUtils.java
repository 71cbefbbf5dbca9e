/*
 * Static wrapper that cancels everything pending on a handler by delegating to Handlers.cancel.
 */
package util.app;

import android.os.Handler;

import app.core.common.device.Handlers;

public class HandlerUtils {

    /**
     * 移除 handler 上所有待执行的任务
     */
    public static void removeCallbacks(Handler handler) {
        Handlers.cancel(handler);
    }
}
