/*
 * A settings list whose rows come from SettingsAdapter and are reported back by position to
 * onSettingSelected. That method toggles sound, opens other screens, starts a question database
 * update or opens external store links. Positions 0 to 8 are hard-wired to actions, so the
 * adapter's row order must match them. The update runs as UpdateDbTask, which is tracked so it can
 * be cancelled when the view is destroyed, and reports through showUpdateResult. A back tap closes
 * the screen.
 */
package app.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;

import app.adapters.SettingsAdapter;

import app.core.AnalyticsHelper;

import app.model.AnalyticsEvent;
import app.model.ScreenFragment;
import app.model.UpdateType;

import app.tasks.UpdateDbTask;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup detailLayout;
    private ViewGroup backLayout;
    private TextView titleView;

    private RecyclerView recyclerView;
    private SettingsAdapter adapter;

    /**
     * Holds the latest update started from row 4, so onDestroyView can cancel it.
     */
    private AsyncTask<String, UpdateType, Boolean> updateTask;

    /* INITIALIZATION */

    /**
     * Find all views
     */
    private void initViews() {
        detailLayout = rootView.findViewById(R.id.ltSettDetail);
        backLayout = rootView.findViewById(R.id.ltBack);
        titleView = rootView.findViewById(R.id.txtDetailTitle);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    // Loaders
    private void cancelUpdateTask() {
        // Only a pending or running task is cancelled; a finished one is left alone.
        if (updateTask != null && (updateTask.getStatus() == AsyncTask.Status.RUNNING || updateTask.getStatus() == AsyncTask.Status.PENDING)) {
            updateTask.cancel(true);
        }
    }


    private void showUpdateResult(boolean updated) {
        // Any result the task reports as not updated shows the error snackbar.
        if (updated) {
            showSnackbar(R.string.progress_updatedb_new);
        } else {
            showSnackbar(R.string.progress_updatedb_error);
        }
    }


    /**
     * Handles menu selection actions
     */
    private void onSettingSelected(int index) {
        // Indexes outside 0 to 8 do nothing.
        if (index == 0) {
            // Sound on / off
            preferences.toggleSound();
            // Played after the switch, so whether it sounds follows the new sound setting.
            playButtonSound();
            // Reloaded so the sound row shows the new state.
            adapter.reload(requireContext());
            // The analytics sound flag is read back from the preferences so it matches the new
            // value.
            AnalyticsHelper.setSound(getActivity(), preferences.isSoundOn());

        } else if (index == 1) {
            // Show statistics
            playButtonSound();
            // Statistics open only when at least one game is stored for the current language;
            // otherwise a snackbar explains why.
            if (database.gameDao().countGames(preferences.getLanguage()) > 0) {
                navigateTo(ScreenFragment.Statistics, true);
            } else {
                showSnackbar(R.string.dialog_stats_no_game);
            }

        } else if (index == 2) {
            // Show in-app purchases
            playButtonSound();
            navigateTo(ScreenFragment.Buy, true);

        } else if (index == 3) {
            // Change language
            playButtonSound();
            // true is passed as the single optional parameter to the language screen.
            navigateTo(ScreenFragment.Language, true, true);

        } else if (index == 4) {
            // Update questions
            playButtonSound();
            // checkConnection(true) shows the no-connection snackbar itself when offline, so
            // nothing else is needed here.
            if (checkConnection(true)) {
                AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Event_Update_Db);
                // The task gets the current language and the shared database instance, and its
                // result goes to showUpdateResult.
                updateTask = new UpdateDbTask(getFragmentManager(), requireContext(), preferences.getLanguage(), database, this::showUpdateResult).execute();
            }

        } else if (index == 5) {
            // Rate app
            playButtonSound();
            AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Event_Rate_App);
            // A market: link built from this app's package name. If no app handles it, openLink
            // shows the intent error snackbar.
            openLink("market://details?id=" + requireActivity().getPackageName());

        } else if (index == 6) {
            // About us
            playButtonSound();
            navigateTo(ScreenFragment.About, true);

        } else if (index == 7) {
            // Other games
            playButtonSound();
            AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Event_Other_Games);
            // Opens a developer listing page in any app that handles the https link.
            openLink("https://play.google.com/store/apps/developer?id=Example+Studio");

        } else if (index == 8) {
            // Other apps
            playButtonSound();
            AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Event_Other_Apps);
            openLink("https://play.google.com/store/apps/developer?id=Example+Author");
        }
    }


    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    /**
     * Setup adapter
     */
    private void setupAdapter(){
        adapter = new SettingsAdapter(getActivity(), preferences);
        recyclerView.setAdapter(adapter);
        // Row taps arrive as their position in the list.
        adapter.setListener(this::onSettingSelected);
    }

    private void setupListeners() {
        backLayout.setOnClickListener(this);
    }


    // LINKS

    /**
     * Open http/https URL
     *
     * @param url    url to open
     */
    protected void openLink(String url) {
        try {
            // Unlike the about screen's openLink, this version adds no protocol and has no empty
            // check, so callers pass full links.
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            showSnackbar(R.string.error_intent);
        }
    }


    // CALLBACKS

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // initViews must run before setupAdapter, which attaches to the recyclerView it finds.
        rootView = inflater.inflate(R.layout.fragment_settings, parent, false);
        initViews();
        setupAdapter();
        setupListeners();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // cancel any update tasks
        cancelUpdateTask();
        // The update task is cancelled before super.onDestroyView, so its callback does not run
        // against a destroyed view.
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener; other ids are ignored.
        switch (v.getId()) {
            case R.id.ltBack:
                playButtonSound();
                closeScreen();
                break;
        }
    }
}
