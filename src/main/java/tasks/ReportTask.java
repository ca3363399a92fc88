/*
 * Sends one ModelReport through the api it inherits from LoadingTask. LoadingTask gets the
 * fragment manager, context, sending-progress string and callback. This class only supplies the
 * background work and its Boolean result.
 */
package tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelReport;

import app.tasks.LoadingTask;
import app.tasks.TaskCallback;

/**
 * Reports a question. The result is true when the server answers with success.
 */
public class ReportTask extends LoadingTask<Integer, Boolean> {

    private final ModelReport report;

    public ReportTask(FragmentManager fragmentManager, Context context, ModelReport report,
                      TaskCallback<Boolean> callback) {
        super(fragmentManager, context, R.string.progress_sending, callback);
        this.report = report;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A refused connection and a 500 reply both make isSuccess false, as ApiClientTest checks.
        return api.reportQuestion(report).isSuccess();
    }
}
