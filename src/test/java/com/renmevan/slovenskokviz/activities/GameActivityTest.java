package com.renmevan.slovenskokviz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Question;
import com.renmevan.slovenskokviz.models.Statistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import data.AppDatabase;

/**
 * A quiz as the menu starts it: the language's questions stored through the app's DAO, the game
 * driven by clicks on its views, its clocks and animations run on Robolectric's main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static final int[] OPTIONS = {R.id.ltOption1, R.id.ltOption2, R.id.ltOption3, R.id.ltOption4};
    private static final int[] CARDS = {R.id.cardOption1, R.id.cardOption2, R.id.cardOption3, R.id.cardOption4};
    private static final int[] TEXTS = {R.id.txtOption1, R.id.txtOption2, R.id.txtOption3, R.id.txtOption4};

    private AppPreferences prefs;
    private AppDatabase database;
    private GameActivity game;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The game's statistics are saved at once, so they can be read when the game ends.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = new AppPreferences(app);
        prefs.setLanguage("sk");
        database = AppDatabase.getInstance(app);
        database.statisticsDao().deleteAll();
        List<Question> questions = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            questions.add(question("Q" + i));
        }
        database.questionDao().replaceQuestions("sk", questions);
        database.questionDao().replaceQuestions("en", new ArrayList<>(List.of(question("English"))));
    }

    private static Question question(String text) {
        Question question = new Question();
        question.setQuestion(text);
        question.setAnswer(text + " right");
        question.setOption2(text + " wrong 2");
        question.setOption3(text + " wrong 3");
        question.setOption4(text + " wrong 4");
        return question;
    }

    private void start() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Loads the retry interstitial.
        idle(Duration.ZERO);
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The slot (0-3) holding the right answer of the question on screen. */
    private int rightSlot() {
        String answer = text(R.id.txtQuestion) + " right";
        for (int i = 0; i < 4; i++) {
            if (text(TEXTS[i]).equals(answer)) {
                return i;
            }
        }
        throw new AssertionError("no right answer on screen");
    }

    /** Taps the right option, or a wrong one still shown (50/50 hides two). */
    private void answer(boolean right) {
        int slot = rightSlot();
        if (!right) {
            do {
                slot = (slot + 1) % 4;
            } while (view(CARDS[slot]).getVisibility() != View.VISIBLE);
        }
        view(OPTIONS[slot]).performClick();
        // 3 s to the reveal and the next step, then the next question's fades (or the result's).
        idle(Duration.ofSeconds(5));
    }

    private Statistics storedGame() {
        List<Statistics> games = database.statisticsDao().getStatistics("sk", true, 10);
        assertEquals(1, games.size());
        return games.get(0);
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    /** Questions of the language, a right answer scores and moves on, a wrong one ends. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void playsQuizToResult() {
        start();
        // on a phone's screen the banner leaves room for the question and all four options
        assertTrue(view(R.id.txtQuestion).getHeight() > 0 && view(R.id.cardOption4).getHeight() > 0);
        String first = text(R.id.txtQuestion);
        answer(true);
        assertEquals("4", text(R.id.txtScore));
        assertEquals("2", text(R.id.txtLevel));
        String last = text(R.id.txtQuestion);
        assertTrue(first.startsWith("Q") && last.startsWith("Q") && !first.equals(last));
        String wrong = text(TEXTS[(rightSlot() + 1) % 4]);
        answer(false);

        assertEquals(View.VISIBLE, view(R.id.ltResult).getVisibility());
        assertEquals("2.", text(R.id.txtQuestionNumber));
        assertEquals("4", text(R.id.txtScoreNumber));
        assertEquals(last, text(R.id.txtResultQuestion));
        assertEquals(wrong, text(R.id.txtResultYourAnswer));
        assertEquals(last + " right", text(R.id.txtResultAnswer));
        Statistics stored = storedGame();
        assertEquals(4, stored.getPoints());
        assertEquals(1, stored.getAnswers());
        assertEquals(wrong, stored.getYourAnswer());
        assertEquals(1, prefs.getCorrectAnswers());
        assertEquals(1, prefs.getWrongAnswers());
        assertEquals(4, prefs.getBestPoints());
    }

    /** The 30 s clock runs down; at its end the game ends with no answer of the player's. */
    @Test
    public void timeOutEndsGame() {
        start();
        String question = text(R.id.txtQuestion);
        idle(Duration.ofSeconds(10));
        assertEquals("19", text(R.id.txtTime));
        assertEquals(View.GONE, view(R.id.ltResult).getVisibility());
        idle(Duration.ofSeconds(21));

        assertEquals("0", text(R.id.txtTime));
        assertEquals(View.VISIBLE, view(R.id.ltResult).getVisibility());
        assertEquals(question, text(R.id.txtResultQuestion));
        assertEquals(View.GONE, view(R.id.txtResultYourAnswer).getVisibility());
        assertEquals(question + " right", text(R.id.txtResultAnswer));
        Statistics stored = storedGame();
        assertEquals("-", stored.getYourAnswer());
        assertEquals(30, stored.getWaitingTime());
        // Too late to answer.
        view(OPTIONS[rightSlot()]).performClick();
        idle(Duration.ofSeconds(5));
        assertEquals("0", text(R.id.txtScore));
    }

    /** Retry (after the interstitial) starts a new game with the hints back; quit leaves. */
    @Test
    public void retryAndQuit() {
        start();
        view(R.id.imgHint50).performClick();
        answer(false);
        // The rate prompt comes after every second game only.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        view(R.id.btnTry).performClick();
        idle(Duration.ofSeconds(5));

        assertEquals(View.GONE, view(R.id.ltResult).getVisibility());
        assertEquals("0", text(R.id.txtScore));
        assertEquals("1", text(R.id.txtLevel));
        assertTrue(view(R.id.imgHint50).isEnabled());
        for (int id : CARDS) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        answer(true);
        assertEquals("4", text(R.id.txtScore));
        answer(false);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(game.getResources().getStringArray(R.array.dialog_rate_steps)[0],
                ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        view(R.id.btnQuit).performClick();
        assertTrue(game.isFinishing());
        assertEquals(2, database.statisticsDao().getStatistics("sk", true, 10).size());
    }

    /** Answering the language's last question ends the game too; other languages stay out. */
    @Test
    public void lastQuestionEndsGame() {
        prefs.setLanguage("en");
        start();
        assertEquals("English", text(R.id.txtQuestion));
        answer(true);
        assertEquals(View.VISIBLE, view(R.id.ltResult).getVisibility());
        assertEquals("English right", text(R.id.txtResultYourAnswer));
        assertEquals(1, database.statisticsDao().getStatistics("en", true, 10).get(0).getAnswers());
    }

    /** A switch (or an ad's skip) past the last question ends the game too. */
    @Test
    public void switchOnLastQuestionEndsGame() {
        prefs.setLanguage("en");
        start();
        view(R.id.imgHintSwitch).performClick();
        idle(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, view(R.id.ltResult).getVisibility());
    }

    /** Back while the answer is still to be revealed leaves with the game saved once. */
    @Test
    public void backBeforeTheRevealSavesOnce() {
        start();
        view(OPTIONS[(rightSlot() + 1) % 4]).performClick();
        idle(Duration.ofSeconds(1));
        game.onBackPressed();
        idle(Duration.ofSeconds(5));
        assertTrue(game.isFinishing());
        assertEquals("-", storedGame().getYourAnswer());
        assertEquals(0, prefs.getWrongAnswers());
    }

    /** 50/50, audience stats and switch, each once per game, each worth a point less. */
    @Test
    public void oneTimeHints() {
        start();
        int right = rightSlot();
        view(R.id.imgHint50).performClick();
        view(R.id.imgHint50).performClick();
        idle(Duration.ofSeconds(1));
        int hidden = 0;
        for (int i = 0; i < 4; i++) {
            if (view(CARDS[i]).getVisibility() == View.GONE) {
                hidden++;
                assertTrue(i != right);
            }
        }
        assertEquals(2, hidden);
        assertFalse(view(R.id.imgHint50).isEnabled());

        view(R.id.imgHintStats).performClick();
        idle(Duration.ofSeconds(1));
        for (int id : new int[]{R.id.viewStats1, R.id.viewStats2, R.id.viewStats3, R.id.viewStats4}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        answer(true);
        assertEquals("2", text(R.id.txtScore));
        assertEquals(View.GONE, view(R.id.viewStats1).getVisibility());

        String before = text(R.id.txtQuestion);
        view(R.id.imgHintSwitch).performClick();
        idle(Duration.ofSeconds(3));
        assertNotEquals(before, text(R.id.txtQuestion));
        assertEquals("3", text(R.id.txtLevel));
        assertEquals("3", text(R.id.txtScore));
        answer(false);

        Statistics stored = storedGame();
        assertEquals(1, stored.getHint50());
        assertEquals(1, stored.getHintStats());
        assertEquals(1, stored.getHintSwitch());
        assertEquals(1, prefs.getHint5050Uses());
        assertEquals(1, prefs.getHintStatsUses());
        assertEquals(1, prefs.getHintSwitchUses());
    }

    /** The point hint spends a stored point to answer; the ad hint skips the question. */
    @Test
    public void pointAndAdHints() {
        prefs.addPoints(1);
        start();
        assertEquals("1", text(R.id.txtPointNumber));
        view(R.id.imgHintPoint).performClick();
        idle(Duration.ofSeconds(6));
        assertEquals("0", text(R.id.txtPointNumber));
        assertEquals(0, prefs.getPointCount());
        assertFalse(view(R.id.imgHintPoint).isEnabled());
        assertEquals("2", text(R.id.txtLevel));
        assertEquals("4", text(R.id.txtScore));

        String before = text(R.id.txtQuestion);
        view(R.id.imgHintAds).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtContinue).performClick();
        idle(Duration.ofSeconds(3));
        assertNotEquals(before, text(R.id.txtQuestion));
        assertEquals("3", text(R.id.txtLevel));
        assertEquals("8", text(R.id.txtScore));
        answer(false);

        Statistics stored = storedGame();
        assertEquals(1, stored.getHintPoint());
        assertEquals(1, stored.getHintAds());
        assertEquals(1, prefs.getPointHintCount());
        assertEquals(1, prefs.getHintFreezeUses());
    }
}
