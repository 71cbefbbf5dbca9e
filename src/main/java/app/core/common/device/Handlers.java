/*
 * Null-tolerant helpers for posting delayed tasks to a Handler.
 */
package app.core.common.device;

import android.os.Handler;

/**
 * Handler 上的定时任务，handler 为 null 时什么也不做
 */
public class Handlers {

    public static void schedule(Handler handler, Runnable task, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(task, delayMillis);
        }
    }

    public static void cancel(Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message on the handler, not only
            // tasks posted through schedule.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
