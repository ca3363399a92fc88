/*
 * Fills the database and the preference counters with known values before each test, then checks
 * how the Statistics screen shows them and how its delete flow clears them. The stored games are
 * two in "sk" and one in "en", and the preferences hold 3 correct and 1 wrong answer, 3 hint50
 * uses and 1 hint point. showStatistics opens the screen and waits in real time until ltCnt
 * becomes visible, which marks the data as loaded. barEnd draws a bar onto a recording Canvas to
 * read where it ends.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.activities.MenuActivity;
import com.renmevan.slovenskokviz.models.Statistics;
import com.renmevan.slovenskokviz.views.StatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppPreferences;
import app.model.ScreenFragment;
import data.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    private MenuActivity activity;
    private AppPreferences prefs;
    private AppDatabase database;

    @Before
    public void storeGames() {
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setLanguage("sk");
        database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Deleting first keeps the counts exact, since the database instance outlives a single
        // test.
        database.statisticsDao().deleteAll();
        database.statisticsDao().insert(game("sk", 1000, 3, 125, "-"));
        database.statisticsDao().insert(game("sk", 2000, 7, 45, "Nitra"));
        database.statisticsDao().insert(game("en", 3000, 9, 10, "-"));
        for (int i = 0; i < 3; i++) {
            prefs.addCorrectAnswer();
            prefs.addHint50();
        }
        prefs.addWrongAnswer();
        prefs.addHintPoint();
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /**
     * Every game has the same correct answer; a yourAnswer of "-" leaves the answer line hidden,
     * as the oldest row shows.
     */
    private static Statistics game(String lang, long date, int points, int seconds, String yourAnswer) {
        Statistics game = new Statistics();
        game.setLang(lang);
        game.setDate(date);
        game.setPoints(points);
        game.setWaitingTime(seconds);
        game.setYourAnswer(yourAnswer);
        game.setCorrectAnswer("Bratislava");
        return game;
    }

    /** Shows the screen as the app does and waits for its statistics to load. */
    private View showStatistics() throws InterruptedException {
        activity.showFragment(ScreenFragment.Statistics, true);
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        // Up to 200 tries of 20 ms each, about 4 s, before the assert fails if ltCnt is still not
        // visible.
        for (int i = 0; i < 200 && root.findViewById(R.id.ltCnt).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.ltCnt).getVisibility());
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The right edge of the bar's fill, drawn at a width of 400 with its paints. */
    private static float barEnd(View bar) {
        // The bar is measured at 400x20; the canvas override keeps the right edge of the last
        // drawRect call, so a bar that draws no rectangle returns 0.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        float[] end = new float[1];
        bar.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Every rectangle must be drawn with a paint.
                assertNotNull(paint);
                end[0] = right;
            }
        });
        return end[0];
    }

    @Test
    public void showsCountersHintBarsAndTheLanguagesGames() throws Exception {
        View root = showStatistics();
        assertEquals("3", text(root, R.id.txtQuestionCorrect));
        assertEquals("1", text(root, R.id.txtQuestionWrong));
        assertEquals("3x", text(root, R.id.txtHint50Number));
        assertEquals("1x", text(root, R.id.txtHintPointNumber));
        assertEquals("0x", text(root, R.id.txtHintSwitchNumber));
        // 3 correct out of 4 answers is 0.75 × 400 = 300; the hints 3x, 1x and 0x total 4, so they
        // give 300, 100 and 0.
        assertEquals(300f, barEnd(root.findViewById(R.id.statusCorrect)), 0.01f);
        assertEquals(300f, barEnd(root.findViewById(R.id.status50)), 0.01f);
        assertEquals(100f, barEnd(root.findViewById(R.id.statusPoint)), 0.01f);
        assertEquals(0f, barEnd(root.findViewById(R.id.statusSwitch)), 0.01f);
        // A StatusView built in code with setProgress(1, 4) ends at 100 too, so it draws the same
        // way as the ones from the layout.
        StatusView madeInCode = new StatusView(activity);
        madeInCode.setProgress(1, 4);
        assertEquals(100f, barEnd(madeInCode), 0.01f);

        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Only the two "sk" games are listed; the "en" game is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The newest game, date 2000, is at position 0 and is named "2. Game"; 45 s shows as "45
        // s", while 125 s becomes "2 min 5 s".
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        View oldest = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2. Game", text(newest, R.id.txtGame));
        assertEquals("7", text(newest, R.id.txtTitlePoints));
        assertEquals("45 s", text(newest, R.id.txtTitlePlayedTime));
        assertEquals("\u2022 Nitra", text(newest, R.id.txtYourAnswer));
        assertEquals("1. Game", text(oldest, R.id.txtGame));
        assertEquals("2 min 5 s", text(oldest, R.id.txtTitlePlayedTime));
        assertEquals(View.GONE, oldest.findViewById(R.id.txtYourAnswer).getVisibility());
    }

    @Test
    public void deleteAllAsksFirstThenEmptiesTheStatistics() throws Exception {
        View root = showStatistics();
        root.findViewById(R.id.fabBtnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling the dialog closes it and keeps both "sk" games.
        dialog.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, database.gameDao().countGames("sk"));

        root.findViewById(R.id.fabBtnDelete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Confirming deletes the games of every language, resets the answer counters and returns
        // to MenuFragment.
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, database.gameDao().countGames("sk"));
        assertEquals(0, database.gameDao().countGames("en"));
        assertEquals(0, prefs.getCorrectAnswers());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MenuFragment);

        // Reopening the screen shows zero counters and hides the list, since no games remain.
        root = showStatistics();
        assertEquals("0", text(root, R.id.txtQuestionCorrect));
        assertEquals("0x", text(root, R.id.txtHint50Number));
        assertEquals(View.GONE, root.findViewById(R.id.recyclerView).getVisibility());
    }
}
