/*
 * Shows the player's answer and hint-use counts and a list of stored statistics entries, and lets
 * the player erase all of them. onCreateView finds the views, starts a background load of entries
 * from the database and wires the listeners. The load posts refreshStatistics to the handler,
 * which reveals the content and calls updateViews to fill the counters from preferences and bind
 * the list. Confirming delete resets both preferences and the database, flags the menu for refresh
 * and closes the screen.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmevan.slovenskokviz.BaseApplication;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Statistics;
import com.renmevan.slovenskokviz.views.StatusView;

import java.util.ArrayList;

import app.adapters.StatsAdapter;
import app.core.AnalyticsHelper;
import app.model.AnalyticsEvent;

public class StatisticsFragment
        extends BaseFragment
        implements View.OnClickListener {

    /**
     * Counters copied from preferences on each updateViews; they feed both the text labels and the
     * progress totals.
     */
    private int correctCount;
    private int wrongCount;
    private int hint50Count;
    private int statsCount;
    private int switchCount;
    private int pointCount;
    private StatsAdapter statsAdapter;
    /**
     * Written on the executor thread by loadStatistics and read on the main thread after the
     * handler post.
     */
    private ArrayList<Statistics> statistics;
    private StatusView correctStatus;
    private StatusView wrongStatus;
    private StatusView status50;
    private StatusView statsStatus;
    private StatusView switchStatus;
    private StatusView pointStatus;
    private TextView correctText;
    private TextView wrongText;
    private TextView hint50Text;
    private TextView statsHintText;
    private TextView switchHintText;
    private TextView pointHintText;
    private FloatingActionButton fabDelete;
    private ViewGroup contentLayout;
    private RecyclerView statsList;
    private ViewGroup backLayout;

    public static StatisticsFragment newInstance() {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stats, container, false);
        findViews();
        loadStatisticsAsync();
        bindListeners();
        AnalyticsHelper.logEvent(getContext(), AnalyticsEvent.Screen_Statistics);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.fabBtnDelete) {
            playButtonSound();
            showDeleteDialog();
        } else if (id == R.id.ltBack) {
            playButtonSound();
            closeScreen();
        }
    }

    /**
     * Runs the database query off the main thread on the shared executor.
     */
    private void loadStatisticsAsync() {
        BaseApplication.executor.execute(this::loadStatistics);
    }

    /**
     * The query uses the current language. The result is posted only when a handler exists;
     * without one, refreshStatistics never runs and the content stays unrevealed.
     */
    private void loadStatistics() {
        this.statistics = this.database.statisticsDao().getStatistics(this.preferences.getLanguage(), true, 500);
        if (this.handler != null) {
            this.handler.post(this::refreshStatistics);
        }
    }

    /**
     * Answer bars use correct plus wrong as their total, and hint bars use the sum of all four
     * hint counts. For example, 30 correct and 10 wrong give bars of 30 of 40 and 10 of 40. With 2
     * fifty-fifty, 1 stats, 1 switch and 0 point hints, the fifty-fifty bar shows 2 of 4. Hint
     * counts display as, for example, "2x".
     */
    private void updateViews() {
        this.correctCount = this.preferences.getCorrectAnswers();
        this.wrongCount = this.preferences.getWrongAnswers();
        this.hint50Count = this.preferences.getHint5050Uses();
        this.switchCount = this.preferences.getHintSwitchUses();
        this.statsCount = this.preferences.getHintStatsUses();
        this.pointCount = this.preferences.getPointHintCount();
        this.correctText.setText(String.valueOf(this.correctCount));
        this.wrongText.setText(String.valueOf(this.wrongCount));
        this.hint50Text.setText(this.hint50Count + "x");
        this.pointHintText.setText(this.pointCount + "x");
        this.statsHintText.setText(this.statsCount + "x");
        this.switchHintText.setText(this.switchCount + "x");
        this.correctStatus.setProgress(this.correctCount, this.correctCount + this.wrongCount);
        this.wrongStatus.setProgress(this.wrongCount, this.correctCount + this.wrongCount);
        this.status50.setProgress(this.hint50Count, this.pointCount + this.hint50Count + this.statsCount + this.switchCount);
        this.statsStatus.setProgress(this.statsCount, this.pointCount + this.hint50Count + this.statsCount + this.switchCount);
        this.switchStatus.setProgress(this.switchCount, this.pointCount + this.hint50Count + this.statsCount + this.switchCount);
        this.pointStatus.setProgress(this.pointCount, this.pointCount + this.hint50Count + this.statsCount + this.switchCount);
        // The list is hidden only when the query returned an empty list; a null list still reaches
        // the adapter branch. A new adapter is built on each call.
        if (this.statistics != null && this.statistics.isEmpty()) {
            this.statsList.setVisibility(View.GONE);
        } else {
            this.statsList.setVisibility(View.VISIBLE);
            this.statsAdapter = new StatsAdapter(this.requireContext(), this.statistics);
            this.statsList.setAdapter(this.statsAdapter);
        }
    }

    private void bindListeners() {
        this.fabDelete.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it; their listeners are set on
     * the inflated buttons after show.
     */
    private void showDeleteDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        dialogBuilder.setView(dialogView);
        TextView cancelButton = dialogView.findViewById(R.id.btnCancel);
        final TextView okButton = dialogView.findViewById(R.id.btnOk);
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        cancelButton.setOnClickListener(v -> onDeleteCancelled(dialog, v));
        okButton.setOnClickListener(v -> onDeleteConfirmed(dialog, v));
    }

    private void findViews() {
        this.fabDelete = this.rootView.findViewById(R.id.fabBtnDelete);
        this.backLayout = this.rootView.findViewById(R.id.ltBack);
        this.contentLayout = this.rootView.findViewById(R.id.ltCnt);
        this.correctText = this.rootView.findViewById(R.id.txtQuestionCorrect);
        this.wrongText = this.rootView.findViewById(R.id.txtQuestionWrong);
        this.hint50Text = this.rootView.findViewById(R.id.txtHint50Number);
        this.statsHintText = this.rootView.findViewById(R.id.txtHintStatsNumber);
        this.switchHintText = this.rootView.findViewById(R.id.txtHintSwitchNumber);
        this.pointHintText = this.rootView.findViewById(R.id.txtHintPointNumber);
        this.correctStatus = this.rootView.findViewById(R.id.statusCorrect);
        this.wrongStatus = this.rootView.findViewById(R.id.statusWrong);
        this.status50 = this.rootView.findViewById(R.id.status50);
        this.statsStatus = this.rootView.findViewById(R.id.statusStats);
        this.switchStatus = this.rootView.findViewById(R.id.statusSwitch);
        this.pointStatus = this.rootView.findViewById(R.id.statusPoint);
        this.statsList = this.rootView.findViewById(R.id.recyclerView);
        this.statsList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.statsList.setNestedScrollingEnabled(false);
    }

    private void onDeleteCancelled(AlertDialog dialog, View v) {
        playButtonSound();
        dialog.dismiss();
    }

    /**
     * Clears the preference counters and all database entries, flags the menu to refresh, then
     * dismisses the dialog and closes the screen, in that order.
     */
    private void onDeleteConfirmed(AlertDialog dialog, View v) {
        playButtonSound();
        AnalyticsHelper.logEvent(getContext(), AnalyticsEvent.Event_Delete_Stats);
        this.preferences.resetStatistics(getContext());
        this.database.statisticsDao().deleteAll();
        markMenuForRefresh();
        dialog.dismiss();
        closeScreen();
    }

    /**
     * Skipped when the fragment is no longer attached, since the posted call can run after the
     * user has left. The content and the delete button appear only here, after the data has
     * arrived.
     */
    private void refreshStatistics() {
        if (this.getActivity() != null) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.fabDelete.show();

            this.updateViews();
        }
    }
}
