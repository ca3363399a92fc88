/*
 * Builds the main menu screen. It inflates the layout, looks up its views, wires click handlers
 * for the menu entries, and fills four figures from preferences plus a line chart of recent answer
 * counts read from the statistics table. onCreateView must call bindViews before setListeners and
 * updateStatistics, because both dereference the view fields it assigns. updateStatistics is
 * public and re-reads preferences and the database on each call, so it can refresh a screen that
 * is already shown. Most handlers play the button sound and then call a navigation helper
 * inherited from BaseFragment.
 */
package app.screens;

import android.animation.PropertyValuesHolder;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Statistics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.model.AnalyticsEvent;
import app.model.ScreenFragment;

import app.core.AnalyticsHelper;
import app.core.FontManager;

import com.db.chart.Tools;

import com.db.chart.model.LineSet;

public class MenuFragment extends BaseFragment {
    private TextView emptyChartText;
    private TextView bestQuestionText;
    private TextView bestPointsText, correctText, wrongText;
    private LineChartView chart;
    /**
     * Holds the rows last read by updateChart, kept in the reverse of the order getStatistics
     * returned them; initStatistics sets it to an empty list before the first read.
     */
    private ArrayList<Statistics> statistics;
    private CardView graphCard;
    private ViewGroup playMenuItem, leaderboardsMenuItem, achievementsMenuItem, questionsMenuItem, settingsMenuItem, exitMenuItem;
    private ViewGroup bottomLayout, menuItem1, menuItem2, menuItem3, menuItem4, menuItem5, menuItem6;

    private void onQuestionsClicked(View view) {
        playButtonSound();
        navigateTo(ScreenFragment.AddQuestion, true);
    }

    /**
     * Acts only when the question DAO returns at least one id for the current language; otherwise
     * the click does nothing, and unlike the other handlers it plays no sound.
     */
    private void onPlayClicked(View view) {
        if (database.questionDao().getQuestionIds(preferences.getLanguage()).size() > 0) {
            closeMenu();
        }
    }

    private void onExitClicked(View view) {
        playButtonSound();
        goBack();
    }

    private void onAchievementsClicked(View view) {
        AnalyticsHelper.logEvent(getContext(), AnalyticsEvent.Event_Achievements);
        playButtonSound();
        showAchievements();
    }

    private void onLeaderboardsClicked(View view) {
        AnalyticsHelper.logEvent(getContext(), AnalyticsEvent.Event_Leaderboards);
        playButtonSound();
        showLeaderboards();
    }

    /**
     * Attaches an empty Bundle, so getArguments is non-null for instances made this way.
     */
    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Queries statistics for the current language, passing 15 on tablets and 8 otherwise, then
     * fills the parallel labels and values arrays. For example, if getStatistics returns [A, B,
     * C], the reverse gives [C, B, A], and walking i from 2 down to 0 writes A, B, C into slots 0,
     * 1, 2.
     */
    private void updateChart() {
        statistics = database.statisticsDao().getStatistics(preferences.getLanguage(), true, isTablet() ? 15 : 8);
        // The list is reversed here and then walked from its last index below. Together these put
        // labels and values back in the order getStatistics returned them, while the statistics field
        // keeps the reversed order.
        Collections.reverse(statistics);
        // Clears what an earlier call drew before new data is built, since updateChart runs again
        // on each updateStatistics call.
        chart.dismiss(null);
        String labels[] = new String[statistics.size()];
        float values[] = new float[statistics.size()];
        // Largest answer count seen, later used as the top of the y axis.
        int max = 0;
        int i = statistics.size() - 1;
        Date date = new Date();
        int counter = 0;

        // Formats each label as day then month, so the 5th of March becomes "5.3". One Date object
        // is reused for every row.
        DateFormat df = new SimpleDateFormat("d.M", Locale.getDefault());
        while (i >= 0) {
            date.setTime(statistics.get(i).getDate());
            labels[counter] = df.format(date);
            Statistics stat = statistics.get(i);
            values[counter] = stat.getAnswers();
            if (stat.getAnswers() > max) {
                max = stat.getAnswers();
            }
            i--;
            counter++;
        }

        chart.reset();
        // With no rows no line set is added; the chart only gets its background colour and the
        // empty-state text is shown.
        if (statistics.isEmpty()) {
            chart.setBackgroundColor(getResources().getColor(R.color.chart_bg));
            emptyChartText.setVisibility(View.VISIBLE);
        } else {
            emptyChartText.setVisibility(View.GONE);

            // Tooltip that the chart shows for a data point, fading and scaling in and out over
            // 200 ms around the pivot set below.
            Tooltip tip = new Tooltip(getContext(), R.layout.linechart_tooltip, R.id.value);
            tip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
            tip.setDimensions((int) Tools.fromDpToPx(35), (int) Tools.fromDpToPx(25));
            tip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);
            tip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);
            tip.setPivotX(Tools.fromDpToPx(65) / 2.f);
            tip.setPivotY(Tools.fromDpToPx(25));
            chart.setTooltips(tip);

            LineSet lineDataSet = new LineSet(labels, values);
            lineDataSet.setColor(getResources().getColor(R.color.chart_line))
                    .setGradientFill(new int[]{getResources().getColor(R.color.chart_gradient_top), getResources().getColor(R.color.chart_gradient_bottom)}, null)
                    .setSmooth(false)
                    .setDotsRadius(getResources().getInteger(R.integer.chart_dot_radius))
                    .setDotsColor(getResources().getColor(R.color.chart_bg))
                    .setDotsStrokeColor(getResources().getColor(R.color.chart_line))
                    .setDotsStrokeThickness(getResources().getInteger(R.integer.chart_dot_stroke_thickness))
                    .setThickness(getResources().getInteger(R.integer.chart_thickness));
            // Adds a translucent black shadow under the line.
            lineDataSet.setShadow(3, 1, 1, 0x44000000);
            chart.addData(lineDataSet);

            Paint gridPaint = new Paint();
            gridPaint.setColor(getResources().getColor(R.color.chart_axis));
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAntiAlias(true);
            gridPaint.setStrokeWidth(Tools.fromDpToPx(.7f));

            // The y axis runs from 0 to max + 1, so the highest point stays below the top edge:
            // with counts 3, 7 and 5 the axis spans 0 to 8.
            chart.setBorderSpacing(20).setAxisBorderValues(0, max + 1).setAxisThickness(1).setFontSize(getResources().getDimensionPixelSize(R.dimen.chart_fontsize)).setAxisColor(getResources().getColor(R.color.chart_label))
                    .setYLabels(com.db.chart.view.AxisController.LabelPosition.OUTSIDE)
                    .setXLabels(com.db.chart.view.AxisController.LabelPosition.OUTSIDE)
                    .setGrid(ChartView.GridType.FULL, gridPaint)
                    .setLabelsColor(getResources().getColor(R.color.chart_label))
                    .setTypeface(FontManager.getMediumFont(getContext()))
                    .setXAxis(true)
                    .setYAxis(true);
            chart.show();

        }
    }

    /**
     * Uses method references so the handlers can stay private; all six menu entries get a listener
     * here.
     */
    private void setListeners() {
        settingsMenuItem.setOnClickListener(this::onSettingsClicked);
        questionsMenuItem.setOnClickListener(this::onQuestionsClicked);
        playMenuItem.setOnClickListener(this::onPlayClicked);
        exitMenuItem.setOnClickListener(this::onExitClicked);
        achievementsMenuItem.setOnClickListener(this::onAchievementsClicked);
        leaderboardsMenuItem.setOnClickListener(this::onLeaderboardsClicked);
    }

    private void bindViews() {
        bestQuestionText = rootView.findViewById(R.id.txtBestQuestion);
        bestPointsText = rootView.findViewById(R.id.txtBestPoints);
        emptyChartText = rootView.findViewById(R.id.txtEmptyChart);
        correctText = rootView.findViewById(R.id.txtCorrect);
        wrongText = rootView.findViewById(R.id.txtWrong);
        graphCard = rootView.findViewById(R.id.ltGraph);
        playMenuItem = rootView.findViewById(R.id.ltPlay);
        leaderboardsMenuItem = rootView.findViewById(R.id.ltLeaderboards);
        achievementsMenuItem = rootView.findViewById(R.id.ltAchievements);
        questionsMenuItem = rootView.findViewById(R.id.ltQuestions);
        settingsMenuItem = rootView.findViewById(R.id.ltSett);
        exitMenuItem = rootView.findViewById(R.id.ltExit);
        bottomLayout = rootView.findViewById(R.id.ltBottom);
        menuItem1 = rootView.findViewById(R.id.ltMenu1);
        menuItem2 = rootView.findViewById(R.id.ltMenu2);
        menuItem3 = rootView.findViewById(R.id.ltMenu3);
        menuItem4 = rootView.findViewById(R.id.ltMenu4);
        menuItem5 = rootView.findViewById(R.id.ltMenu5);
        menuItem6 = rootView.findViewById(R.id.ltMenu6);

        chart = rootView.findViewById(R.id.chart);
    }

    private void initStatistics() {
        statistics = new ArrayList<>();
    }

    private void onSettingsClicked(View view) {
        playButtonSound();
        navigateTo(ScreenFragment.Settings, true);
    }

    /**
     * The order matters: views are bound first, the statistics list is created, listeners are
     * attached, and only then are the figures and chart filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        bindViews();
        initStatistics();
        setListeners();
        updateStatistics();
        return rootView;
    }

    /**
     * Sets the best question, best points, wrong and correct answer counts from preferences, then
     * rebuilds the chart from the database.
     */
    public void updateStatistics() {
        bestQuestionText.setText(String.valueOf(preferences.getBestQuestion()));
        bestPointsText.setText(String.valueOf(preferences.getBestPoints()));
        wrongText.setText(String.valueOf(preferences.getWrongAnswers()));
        correctText.setText(String.valueOf(preferences.getCorrectAnswers()));
        updateChart();
    }
}
