/*
 * Lets the user pick an app language from a list and applies it. The floating save button is shown
 * only while the selected code differs from the current language. Saving a different language runs
 * an UpdateDbTask with that code and the database. On success, onUpdateResult stores the language,
 * marks it as changed and relaunches the activity; on failure it shows a snackbar. The
 * "ARG_CANGOBACK" argument decides whether a back control is shown and whether a current language
 * is known. Any unfinished update task is cancelled in onDestroy.
 */
package app.screens;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmevan.slovenskokviz.R;

import app.adapters.LanguageAdapter;
import app.core.AnalyticsHelper;
import app.model.UpdateType;
import app.tasks.UpdateDbTask;

public class LanguageFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleText;
    private ViewGroup backLayout;
    private LanguageAdapter languageAdapter;
    private FloatingActionButton fabButton;
    private ViewGroup settingsDetailLayout;
    private AsyncTask<String, UpdateType, Boolean> updateTask;

    private boolean canGoBack;
    private String currentLanguage;
    private RecyclerView languageList;

    public static LanguageFragment newInstance(boolean canGoBack) {
        LanguageFragment fragment = new LanguageFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_CANGOBACK", canGoBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Comparison ignores case, so "sk" against "SK" hides the button. If currentLanguage is null,
     * equalsIgnoreCase returns false for every selection and the button is always shown.
     */
    private void onLanguageSelected(int position) {
        languageAdapter.setSelectedIndex(position);
        if (languageAdapter.getSelectedCode().equalsIgnoreCase(currentLanguage)) {
            hideView(fabButton);
        } else {
            showView(fabButton);
        }
    }

    private void onUpdateResult(boolean result) {
        // Nothing is stored or relaunched unless getActivity() is non-null when the callback arrives.
        if (getActivity() == null) return;

        if (result) {
            preferences.setLanguage(languageAdapter.getSelectedCode());
            preferences.setLanguageChanged(true);
            AnalyticsHelper.setLanguage(getContext(), languageAdapter.getSelectedCode());
            // The current intent is read before finish() so the activity restarts with the same
            // intent; the fade transition is set after startActivity.
            Intent currentIntent = requireActivity().getIntent();
            requireActivity().finish();
            startActivity(currentIntent);
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            showSnackbar(R.string.progress_updatedb_error);
        }
    }

    private void updateLanguage(String code) {
        // Without a connection no task is started and the language stays unchanged.
        if (!checkConnection(true)) return;

        updateTask = new UpdateDbTask(getFragmentManager(), requireContext(), code, database, this::onUpdateResult).execute();
    }

    private void cancelUpdateTask() {
        if (updateTask != null) {
            if (updateTask.getStatus() == AsyncTask.Status.RUNNING || updateTask.getStatus() == AsyncTask.Status.PENDING) {
                updateTask.cancel(true);
            }
        }
    }

    private void saveLanguage() {
        // Picking the language already in use skips the database update and just closes. With
        // currentLanguage null, any selection triggers an update.
        if (!languageAdapter.getSelectedCode().equalsIgnoreCase(currentLanguage)) {
            updateLanguage(languageAdapter.getSelectedCode());
        } else {
            closeScreen();
        }
    }

    private void bindViews() {
        settingsDetailLayout = rootView.findViewById(R.id.ltSettDetail);
        fabButton = rootView.findViewById(R.id.fabBtn);
        backLayout = rootView.findViewById(R.id.ltBack);
        titleText = rootView.findViewById(R.id.txtDetailTitle);

        languageList = rootView.findViewById(R.id.recyclerView);
        languageList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void setListeners() {
        fabButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void setupBackButton() {
        // A zero duration hides the button at once; onLanguageSelected brings it back only for a
        // different language.
        fadeOut(fabButton, 0L);
        if (getArguments() != null) {
            // With no arguments bundle, canGoBack keeps its default false.
            canGoBack = getArguments().getBoolean("ARG_CANGOBACK", false);
        }

        if (canGoBack) {
            currentLanguage = preferences.getLanguage();
            backLayout.setVisibility(View.VISIBLE);
        } else {
            // A null current language makes every choice count as a change, so the screen cannot
            // be closed without applying one, and there is no back control.
            currentLanguage = null;
            backLayout.setVisibility(View.INVISIBLE);
            AnalyticsHelper.setSound(getContext(), preferences.isSoundOn());
        }
    }

    private void setupAdapter() {
        // Needs currentLanguage, so setupBackButton must run before this in onCreateView.
        languageAdapter = new LanguageAdapter(getContext(), currentLanguage);
        languageList.setAdapter(languageAdapter);

        languageAdapter.setItemClickListener(this::onLanguageSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_language, container, false);

        bindViews();
        setupBackButton();
        setupAdapter();
        setListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here, not in onDestroyView, lets an update finish across a view rebuild;
        // onUpdateResult still checks getActivity() first.
        cancelUpdateTask();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fabBtn:
                playButtonSound();
                saveLanguage();
                break;
            case R.id.ltBack:
                playButtonSound();
                closeScreen();
                break;
        }
    }
}
