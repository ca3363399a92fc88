package app.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Question;

import java.util.ArrayList;

import app.model.UpdateType;
import data.AppDatabase;

/**
 * Downloads the questions of a language and puts them in place of that language's stored
 * questions. The result is false when the download fails or brings no questions; the stored
 * questions are then left as they were.
 */
public class UpdateDbTask extends LoadingTask<UpdateType, Boolean> {

    private final String language;
    private final AppDatabase database;

    public UpdateDbTask(FragmentManager fragmentManager, Context context, String language, AppDatabase database,
                        TaskCallback<Boolean> callback) {
        super(fragmentManager, context, R.string.progress_updatedb_download, callback);
        this.language = language;
        this.database = database;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        publishProgress(UpdateType.Download);
        ArrayList<Question> questions = api.getQuestions(language);
        if (questions == null || questions.isEmpty() || isCancelled()) {
            return false;
        }
        publishProgress(UpdateType.Update);
        database.questionDao().replaceQuestions(language, questions);
        return true;
    }

    @Override
    protected void onProgressUpdate(UpdateType... values) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(context.getString(values[0] == UpdateType.Download
                    ? R.string.progress_updatedb_download : R.string.progress_updatedb_update));
        }
    }
}
