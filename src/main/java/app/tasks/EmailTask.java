/*
 * Extends LoadingTask, reusing its dialog and callback handling for a successful send, and
 * replaces the failure path so that the dialog is dismissed and a short error toast is shown
 * instead of calling the callback.
 */
package app.tasks;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelApiCall;
import com.renmevan.slovenskokviz.models.ModelEmail;

/**
 * Sends the user's message. Only a successful call reaches the callback; a failed one shows its
 * error as a toast.
 */
public class EmailTask extends LoadingTask<Integer, ModelApiCall> {

    private final ModelEmail email;

    public EmailTask(FragmentManager fragmentManager, Context context, ModelEmail email,
                     TaskCallback<ModelApiCall> callback) {
        super(fragmentManager, context, R.string.progress_sending, callback);
        this.email = email;
    }

    @Override
    protected ModelApiCall doInBackground(String... params) {
        // Runs off the main thread; ApiClient turns every failure into a ModelApiCall that is not
        // a success, so this returns a value rather than null.
        return api.sendEmail(email);
    }

    @Override
    protected void onPostExecute(ModelApiCall result) {
        // Success goes to LoadingTask, which dismisses the dialog and calls the callback; the
        // failure branch skips that, so it has to dismiss the dialog itself.
        if (result.isSuccess()) {
            super.onPostExecute(result);
        } else {
            dismissLoadingDialog();
            Toast.makeText(context, R.string.progress_email_error, Toast.LENGTH_SHORT).show();
        }
    }
}
