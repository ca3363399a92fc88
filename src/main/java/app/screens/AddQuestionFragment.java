/*
 * Form for proposing a quiz question: question text, correct answer, three other options and an
 * optional author. A send tap reads all fields and checks, in order, that the five required ones
 * are non-blank, that a connection exists, that the question has at least 5 characters and that it
 * contains a check word from resources. It then builds a ModelSendQuestion and runs
 * SendQuestionTask, whose callback clears the fields and reports the outcome. The other button
 * runs MyQuestionsTask for this device's id and opens the my-questions screen with the result.
 * Author text is saved to preferences as typed and restored when the view is built.
 */
package app.screens;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelSendQuestion;
import com.renmevan.slovenskokviz.models.Question;

import java.util.ArrayList;

import app.core.AnalyticsHelper;
import app.core.DeviceIds;
import app.core.NetworkUtils;

import app.model.AnalyticsEvent;
import app.model.ScreenFragment;

import app.tasks.MyQuestionsTask;
import app.tasks.SendQuestionTask;

public class AddQuestionFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup backLayout;
    private MaterialEditText questionEdit;
    private MaterialEditText answerEdit;
    private MaterialEditText option2Edit;
    private MaterialEditText option3Edit;
    private MaterialEditText option4Edit;
    private MaterialEditText authorEdit;
    private TextView infoText;

    /**
     * Snapshot of the field texts taken on each send tap; they are only read within that same tap.
     */
    private String questionText;
    private String answerText;
    private String option2Text;
    private String option3Text;
    private String option4Text;
    private String authorText;

    /**
     * Loaded from resources in loadFormDefaults; containsCheckWord compares the lowercased
     * question against each entry exactly as stored.
     */
    private String[] checkWords;

    private FloatingActionButton sendButton;
    private FloatingActionButton myQuestionsButton;

    /**
     * Kept so cancelTasks can stop them; a new tap reassigns the field, so only the latest task of
     * each kind is tracked.
     */
    private AsyncTask<String, Void, ArrayList<Question>> myQuestionsTask;
    private AsyncTask<String, Void, Boolean> sendTask;


    /* INITIALIZATION */

    public static AddQuestionFragment newInstance() {
        AddQuestionFragment fragment = new AddQuestionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    private void setupInputFilters() {
        // The same filter instance is shared by all six fields. setFilters replaces any filters
        // the field already had.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> filterInput(source, start, end, dest, dstart, dend);

        questionEdit.setFilters(new InputFilter[] {filter});
        answerEdit.setFilters(new InputFilter[] {filter});
        option2Edit.setFilters(new InputFilter[] {filter});
        option3Edit.setFilters(new InputFilter[] {filter});
        option4Edit.setFilters(new InputFilter[] {filter});
        authorEdit.setFilters(new InputFilter[] {filter});
    }


    private void setupListeners() {
        myQuestionsButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // author listener
        authorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is stored at once. The listener is added after loadFormDefaults has
                // restored the author, so restoring does not write the value back.
                if (TextUtils.isEmpty(s)) {
                    preferences.setAuthor("");
                } else {
                    preferences.setAuthor(s.toString());
                }
            }
        });
    }


    private void cancelTasks() {
        // Only pending or running tasks are cancelled; cancel(true) may also interrupt the worker
        // thread.
        if (myQuestionsTask != null && (myQuestionsTask.getStatus() == AsyncTask.Status.RUNNING || myQuestionsTask.getStatus() == AsyncTask.Status.PENDING)) {
            myQuestionsTask.cancel(true);
        }
        if (sendTask != null && (sendTask.getStatus() == AsyncTask.Status.RUNNING || sendTask.getStatus() == AsyncTask.Status.PENDING)) {
            sendTask.cancel(true);
        }
    }


    /**
     * Find all views
     */
    private void findViews() {
        backLayout = rootView.findViewById(R.id.ltBack);
        questionEdit = rootView.findViewById(R.id.editQuestion);
        answerEdit = rootView.findViewById(R.id.editAnswer);
        option2Edit = rootView.findViewById(R.id.editOption2);
        option3Edit = rootView.findViewById(R.id.editOption3);
        option4Edit = rootView.findViewById(R.id.editOption4);
        authorEdit = rootView.findViewById(R.id.editAuthor);
        infoText = rootView.findViewById(R.id.txtInfo);
        sendButton = rootView.findViewById(R.id.fabBtn);
        myQuestionsButton = rootView.findViewById(R.id.fabBtnMyQuestion);
    }


    /**
     * Load all defaults
     */
    private void loadFormDefaults() {
        // check words
        checkWords = getResources().getStringArray(R.array.questions_check);

        // author
        String author = preferences.getAuthor();
        // An empty saved author leaves the field blank.
        if (!TextUtils.isEmpty(author)) {
            authorEdit.setText(author);
        }
    }


    /**
     * Filters input so certain characters can't be typed
     *
     * @param source text being inserted
     * @return empty string to reject the input, null to accept it unchanged
     */
    private static CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The test is whether the whole inserted text occurs inside this string. A single typed
        // character from the set is dropped, while a longer paste is dropped only if it is a run
        // found in this string.
        String disabledCharacters = "~#^|$¤♡♥_|《》";

        if (source != null && disabledCharacters.contains(source + "")) {
            return "";
        }

        // We can return null since we don't want to modify how the input gets added.
        return null;
    }


    /**
     * Checks whether text contains any of the check words
     *
     * @param text    text to check
     * @return          true if text contains one of the check words
     */
    private boolean containsCheckWord(String text) {
        // Lowercased with the default locale. The loop returns on the first match, and an empty
        // check-word array gives false.
        String textLower = text.toLowerCase();
        for (String word : checkWords) {
            if (textLower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /* RESULTS */

    private void onMyQuestionsLoaded(ArrayList<Question> myQuestions) {
        // A null or empty result shows a snackbar and stays on this screen.
        if (myQuestions == null || myQuestions.isEmpty()) {
            showSnackbar(R.string.progress_getquestions_empty);
            return;
        }
        // The list is handed to the target screen as its optional parameter.
        navigateTo(ScreenFragment.MyQuestions, true, myQuestions);
    }

    private void onQuestionSent(boolean success) {
        // The question and option fields are cleared on success and on failure alike; the author
        // is kept.
        questionEdit.setText("");
        answerEdit.setText("");
        option2Edit.setText("");
        option3Edit.setText("");
        option4Edit.setText("");

        if (success) {
            // The sent flag is only ever set to true here, never cleared.
            preferences.setQuestionSent(true);
            showSnackbar(getString(R.string.progress_questionadd_success));
        } else {
            showSnackbar(getString(R.string.progress_questionadd_error));
        }
    }


    // CALLBACKS

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_add, parent, false);

        findViews();
        loadFormDefaults();
        setupListeners();
        setupInputFilters();

        AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Screen_Send_Question);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // cancel any tasks
        cancelTasks();
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabBtnMyQuestion:
                playButtonSound();
                // The token from the author field belongs to the whole window, so this closes the
                // keyboard whichever field has focus.
                hideKeyboard(authorEdit);

                if (!NetworkUtils.isConnected(requireContext())) {
                    showSnackbar(getResources().getString(R.string.no_connection));
                    return;
                }

                AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Event_Get_My_Questions);

                // execute returns the task itself, which is stored so cancelTasks can stop it
                // later.
                myQuestionsTask = new MyQuestionsTask(getFragmentManager(), requireContext(), preferences.getLanguage(), DeviceIds.getDeviceUuid(preferences, getActivity()),
                        this::onMyQuestionsLoaded).execute();
                break;

            case R.id.fabBtn:
                playButtonSound();

                questionText = questionEdit.getText().toString();
                answerText = answerEdit.getText().toString();
                option2Text = option2Edit.getText().toString();
                option3Text = option3Edit.getText().toString();
                option4Text = option4Edit.getText().toString();
                authorText = authorEdit.getText().toString();

                // check that all fields except author are filled
                if (questionText.trim().isEmpty() || answerText.trim().isEmpty() || option2Text.trim().isEmpty() ||
                        option3Text.trim().isEmpty() || option4Text.trim().isEmpty()) {
                    // Each blank field gets its own error, so every missing field is flagged in
                    // one tap before returning.
                    if (questionText.trim().isEmpty()) {
                        questionEdit.setError(getResources().getString(R.string.dialog_question_wrong_short));
                    }
                    if (answerText.trim().isEmpty()) {
                        answerEdit.setError(getResources().getString(R.string.dialog_answer_wrong_short));
                    }
                    if (option2Text.trim().isEmpty()) {
                        option2Edit.setError(getResources().getString(R.string.dialog_option_wrong_short));
                    }
                    if (option3Text.trim().isEmpty()) {
                        option3Edit.setError(getResources().getString(R.string.dialog_option_wrong_short));
                    }
                    if (option4Text.trim().isEmpty()) {
                        option4Edit.setError(getResources().getString(R.string.dialog_option_wrong_short));
                    }
                    return;
                }

                // check internet connection
                if (!NetworkUtils.isConnected(requireContext())) {
                    showSnackbar(getResources().getString(R.string.no_connection));
                    return;
                }

                // check question length
                if (questionText.length() < 5) {
                    questionEdit.setError(getResources().getString(R.string.dialog_question_wrong_short));
                    return;
                }

                // question must contain one of the check words
                if (!containsCheckWord(questionText)) {
                    questionEdit.setError(getResources().getString(R.string.dialog_question_wrong_input));
                    return;
                }

                // close keyboard
                inputMethodManager.hideSoftInputFromWindow(authorEdit.getWindowToken(), 0);

                // create question model object
                ModelSendQuestion question = new ModelSendQuestion();
                // The author may be empty here; only the five fields above are required.
                question.setQuestion(questionText);
                question.setAnswer(answerText);
                question.setOption2(option2Text);
                question.setOption3(option3Text);
                question.setOption4(option4Text);
                question.setAuthor(authorText);
                // Language and device id come from preferences, so a question is stored under the
                // current quiz language.
                question.setLanguage(preferences.getLanguage());
                question.setDeviceUUID(DeviceIds.getDeviceUuid(preferences, getActivity()));
                question.setDate();
                question.setTime();

                AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Event_Send_Question);

                // send question
                sendTask = new SendQuestionTask(getFragmentManager(), requireContext(), preferences, question, this::onQuestionSent).execute();
                break;

            case R.id.ltBack:
                playButtonSound();
                closeScreen();
                // Closing pops this screen through the menu activity.
                break;
        }
    }
}
