package xmt.cyveto.com.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread that runs the tasks handed to it, in the order they came.
 */
public class SingleThreadProxy {

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
