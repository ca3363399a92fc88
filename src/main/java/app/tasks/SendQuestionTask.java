/*
 * Uploads a ModelSendQuestion through LoadingTask while the sending dialog shows, reducing the
 * server's answer to a Boolean for the callback.
 */
package app.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelSendQuestion;

import app.core.AppPreferences;

/**
 * Uploads a user question. The result is true when the server answers with success.
 */
public class SendQuestionTask extends LoadingTask<Void, Boolean> {

    private final ModelSendQuestion question;

    public SendQuestionTask(FragmentManager fragmentManager, Context context, AppPreferences preferences,
                            ModelSendQuestion question, TaskCallback<Boolean> callback) {
        super(fragmentManager, context, R.string.progress_sending, callback);
        this.question = question;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // uploadQuestion never returns null, because a thrown error becomes an error ModelApiCall,
        // so isSuccess turns a network error or an error status into false.
        return api.uploadQuestion(question).isSuccess();
    }
}
