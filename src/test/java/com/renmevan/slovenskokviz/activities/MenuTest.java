/*
 * Drives MenuActivity against stored Statistics rows and the counters in AppPreferences. It checks
 * what the menu shows, which Play Games screens its buttons start, and what a finished game sends
 * to the game client. storeGame writes a past game straight to the DAO, while playGame records one
 * through the preferences. A game's end is simulated by calling onActivityResult with request code
 * 48; the client reached through createGameManager() then holds the unlocked achievements and
 * leaderboard scores.
 */
package com.renmevan.slovenskokviz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.db.chart.model.ChartSet;
import com.db.chart.view.LineChartView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Statistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Set;

import app.core.AppPreferences;
import app.model.ScreenFragment;
import data.AppDatabase;
import data.StatisticsDao;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private AppPreferences prefs;
    private StatisticsDao dao;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
        prefs.setLanguage("sk");
        dao = AppDatabase.getInstance(app).statisticsDao();
        dao.deleteAll();
    }

    private MenuActivity startMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only lang, answers and date are set; date is in epoch milliseconds and decides which games
     * count as newest.
     */
    private void storeGame(String lang, int answers, long date) {
        Statistics game = new Statistics();
        game.setLang(lang);
        game.setAnswers(answers);
        game.setDate(date);
        dao.insert(game);
    }

    /**
     * Records one finished game the way the menu reads it: saveScore and saveAnswers feed the best
     * values, while the correct and wrong counters are added one at a time.
     */
    private void playGame(int points, int answers, int correct, int wrong) {
        prefs.saveScore(points);
        prefs.saveAnswers(answers);
        for (int i = 0; i < correct; i++) {
            prefs.addCorrectAnswer();
        }
        for (int i = 0; i < wrong; i++) {
            prefs.addWrongAnswer();
        }
    }

    @Test
    public void menuShowsBestResultsCountersAndChartOfRecentGames() {
        playGame(40, 7, 3, 1);
        playGame(25, 9, 2, 1);
        // nine games of the menu's language, oldest first, and one of another language
        for (int answers = 1; answers <= 9; answers++) {
            // Dates step one day (86,400,000 ms) per answer count, so the game with 9 answers is
            // the newest and the one with 1 the oldest.
            storeGame("sk", answers, 1_600_000_000_000L + answers * 86_400_000L);
        }
        // This game is newer than all the others and has 50 answers, yet it must appear neither in
        // the chart nor as the best question.
        storeGame("en", 50, 1_700_000_000_000L);

        MenuActivity menu = startMenu();
        // The best values are the higher of the two saved games (9 answers, 40 points), while the
        // counters add up: 3 + 2 = 5 correct and 1 + 1 = 2 wrong.
        assertEquals("9", text(menu, R.id.txtBestQuestion));
        assertEquals("40", text(menu, R.id.txtBestPoints));
        assertEquals("5", text(menu, R.id.txtCorrect));
        assertEquals("2", text(menu, R.id.txtWrong));
        assertEquals(View.GONE, menu.findViewById(R.id.txtEmptyChart).getVisibility());
        LineChartView chart = menu.findViewById(R.id.chart);
        assertEquals(1, chart.getData().size());
        ChartSet games = chart.getData().get(0);
        // the 8 newest games of the language, newest first
        assertEquals(8, games.size());
        for (int i = 0; i < 8; i++) {
            // Value i is the answer count 9 - i, so the set runs from 9 down to 2 and leaves out
            // the oldest game, the one with 1.
            assertEquals(9 - i, games.getValue(i), 0f);
        }
    }

    @Test
    public void menuButtonsOpenPlayGamesAndGameResultSubmitsScores() {
        MenuActivity menu = startMenu();
        ShadowActivity shadow = shadowOf(menu);
        menu.findViewById(R.id.ltAchievements).performClick();
        ShadowActivity.IntentForResult achievements = shadow.getNextStartedActivityForResult();
        assertEquals("playgames.stub.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
        // Both buttons start a screen for a result; the achievements screen uses request code 100.
        assertEquals(100, achievements.requestCode);
        menu.findViewById(R.id.ltLeaderboards).performClick();
        assertEquals("playgames.stub.SHOW_LEADERBOARDS",
                shadow.getNextStartedActivityForResult().intent.getAction());

        // a game ends: the menu hears result code 48
        playGame(30, 12, 50, 0);
        // RESULT_CANCELED still triggers the submission, so the result code does not gate it.
        menu.onActivityResult(48, Activity.RESULT_CANCELED, null);
        GoogleApiClient client = menu.createGameManager().getApiClient();
        assertTrue(client.getUnlockedAchievements()
                .contains(menu.getString(R.string.achievement_sprvne_zodpovedanch_otzok_50x)));
        // Scores go to two leaderboards, 30 points and 12 answers, both taken from playGame.
        assertEquals(30L, (long) client.getLeaderboardScores()
                .get(menu.getString(R.string.leaderboard_najviac_zskanch_bodov)));
        assertEquals(12L, (long) client.getLeaderboardScores()
                .get(menu.getString(R.string.leaderboard_sprvne_zodpovedan_otzky)));
        // and the menu shows the new results
        assertEquals("30", text(menu, R.id.txtBestPoints));
        assertEquals("50", text(menu, R.id.txtCorrect));
    }

    @Test
    public void achievementThresholdsAreInclusiveAndUnlockOnce() {
        MenuActivity menu = startMenu();
        GoogleApiClient client = menu.createGameManager().getApiClient();
        // The same set is read after each result, so it shows what each call has unlocked.
        Set<String> unlocked = client.getUnlockedAchievements();
        String correct50 = menu.getString(R.string.achievement_sprvne_zodpovedanch_otzok_50x);
        String wrong100 = menu.getString(R.string.achievement_nesprvne_zodpovedanch_otzok_100x);

        // One below each threshold: 49 correct and 99 wrong unlock nothing.
        playGame(0, 0, 49, 99);
        menu.onActivityResult(48, Activity.RESULT_OK, null);
        assertTrue(unlocked.isEmpty());

        // One more of each reaches exactly 50 and 100, so a threshold counts as reached on
        // equality.
        playGame(0, 0, 1, 1);
        menu.onActivityResult(48, Activity.RESULT_OK, null);
        assertTrue(unlocked.contains(correct50));
        assertTrue(unlocked.contains(wrong100));
        assertEquals(2, unlocked.size());

        // once confirmed, an achievement is not sent again
        unlocked.clear();
        // The counts are unchanged and both achievements are already confirmed, so this further
        // result sends no unlock.
        menu.onActivityResult(48, Activity.RESULT_OK, null);
        assertTrue(unlocked.isEmpty());
    }

    @Test
    public void backPopsFragmentsThenLeavesTheMenu() {
        MenuActivity menu = startMenu();
        String settings = ScreenFragment.Settings.getFragmentName();
        // Shown with true; the first back press below removes this fragment without finishing the
        // menu.
        menu.showFragment(ScreenFragment.Settings, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag(settings));

        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag(settings));
        assertFalse(menu.isFinishing());

        // The Exit button finishes the menu directly.
        menu.findViewById(R.id.ltExit).performClick();
        assertTrue(menu.isFinishing());
    }
}
