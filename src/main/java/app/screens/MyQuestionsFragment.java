/*
 * Shows a list of questions passed in through the fragment arguments in a vertical RecyclerView,
 * with a back button that closes the screen. newInstance stores the list under the "ARG_ARRAY"
 * key, and setUpAdapter reads it back during onCreateView; a fragment created without arguments
 * makes requireArguments throw. A screen-view event is logged each time the view is created.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Question;

import java.util.ArrayList;
import java.util.Collections;

import app.adapters.MyQuestionAdapter;

import app.core.AnalyticsHelper;

import app.model.AnalyticsEvent;

public class MyQuestionsFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView questionsList;
    private ViewGroup backButton;

    private void bindViews() {
        backButton = rootView.findViewById(R.id.ltBack);
        questionsList = rootView.findViewById(R.id.recyclerView);
        questionsList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The list goes into the Bundle as a parcelable list, so it is read back from the Bundle
     * rather than held in a field.
     */
    public static MyQuestionsFragment newInstance(ArrayList<Question> list) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ARG_ARRAY", list);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpAdapter() {
        Bundle args = requireArguments();
        ArrayList<Question> questions = args.getParcelableArrayList("ARG_ARRAY");
        // Reverses a copy of the list, so the last stored question is shown first each time the
        // view is made. A null list is skipped here and passed to the adapter unchanged.
        if (questions != null && !questions.isEmpty()) {
            questions = new ArrayList<>(questions);
            Collections.reverse(questions);
        }
        // The adapter receives either the reversed copy, the original empty list, or null.
        MyQuestionAdapter adapter = new MyQuestionAdapter(requireContext(), questions);
        questionsList.setAdapter(adapter);
    }

    private void setUpListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_questions, container, false);
        bindViews();
        setUpAdapter();
        setUpListeners();
        AnalyticsHelper.logEvent(getContext(), AnalyticsEvent.Screen_My_Questions);
        return rootView;
    }

    /**
     * Only the back button is registered with this listener, and the id check limits the action to
     * it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ltBack) {
            playButtonSound();
            closeScreen();
        }
    }
}
