package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    /**
     * Runs each command on the main thread.
     */
    public static final Executor MAIN_THREAD = new Handler(Looper.getMainLooper())::post;
}
