package utils;

import android.os.AsyncTask;

public class TaskHelper {

    /**
     * Cancels a pending or running task, interrupting it. A null or finished task is left alone.
     */
    public static void cancel(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
