package util.app;

import android.os.Handler;

public class HandlerUtils {

    /**
     * 移除 handler 上所有待执行的任务
     */
    public static void removeCallbacks(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }
}
