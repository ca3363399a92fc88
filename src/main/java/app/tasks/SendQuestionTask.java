package app.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelSendQuestion;

import app.core.AppPreferences;

/**
 * Uploads a user question. The result is true when the server answers with success; the author of
 * a sent question is remembered.
 */
public class SendQuestionTask extends LoadingTask<Void, Boolean> {

    private final AppPreferences preferences;
    private final ModelSendQuestion question;

    public SendQuestionTask(FragmentManager fragmentManager, Context context, AppPreferences preferences,
                            ModelSendQuestion question, TaskCallback<Boolean> callback) {
        super(fragmentManager, context, R.string.progress_sending, callback);
        this.preferences = preferences;
        this.question = question;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean success = api.uploadQuestion(question).isSuccess();
        if (success) {
            preferences.setAuthor(question.getAuthor());
        }
        return success;
    }
}
