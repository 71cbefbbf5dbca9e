/*
 * App-wide singleton around one background thread: tasks given to execute run one at a time in the
 * order they were submitted, so a long task holds up every later one.
 */
package util.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程：任务按提交顺序执行
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
