package app.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Question;

import java.util.ArrayList;

/**
 * Fetches the questions this device sent in the language. The result is null when the call fails.
 */
public class MyQuestionsTask extends LoadingTask<Void, ArrayList<Question>> {

    private final String language;
    private final String uuid;

    public MyQuestionsTask(FragmentManager fragmentManager, Context context, String language, String uuid,
                           TaskCallback<ArrayList<Question>> callback) {
        super(fragmentManager, context, R.string.progress_getquestions, callback);
        this.language = language;
        this.uuid = uuid;
    }

    @Override
    protected ArrayList<Question> doInBackground(String... params) {
        return api.getMyQuestions(uuid, language);
    }
}
