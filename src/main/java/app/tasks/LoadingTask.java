/*
 * Base for the server tasks: the constructor resolves the message and builds an ApiClient,
 * onPreExecute shows the dialog on the main thread, a subclass makes the call in doInBackground,
 * and onPostExecute or onCancelled dismisses the dialog. Subclasses use context, api and
 * loadingDialog directly.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import app.core.ApiClient;
import app.core.DialogHelper;
import app.dialogs.LoadingDialog;

/**
 * A quiz server call run off the main thread. A LoadingDialog with the given message shows while
 * it runs; the result reaches the callback unless the task was cancelled.
 */
public abstract class LoadingTask<Progress, Result> extends AsyncTask<String, Progress, Result> {

    protected final Context context;
    protected final ApiClient api;
    protected LoadingDialog loadingDialog;
    private final FragmentManager fragmentManager;
    private final String message;
    private final TaskCallback<Result> callback;

    protected LoadingTask(FragmentManager fragmentManager, Context context, int messageId, TaskCallback<Result> callback) {
        this.fragmentManager = fragmentManager;
        // Keeps the application context for later use, while the message text is resolved here
        // from the given context.
        this.context = context.getApplicationContext();
        this.api = new ApiClient(context);
        this.message = context.getString(messageId);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // Assigned on the main thread when the task starts, so loadingDialog stays null until
        // then; dismissLoadingDialog checks for that.
        loadingDialog = DialogHelper.showProgressDialog(fragmentManager, message);
    }

    @Override
    protected void onPostExecute(Result result) {
        dismissLoadingDialog();
        callback.onResult(result);
    }

    @Override
    protected void onCancelled() {
        dismissLoadingDialog();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Allows state loss so the dismissal still goes through after the screen's state has
            // been saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
