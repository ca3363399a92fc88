package com.renmevan.slovenskokviz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import data.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static final int[] OPTIONS = {R.id.ltOption1, R.id.ltOption2, R.id.ltOption3, R.id.ltOption4};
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

    private void answer(boolean right) {
        int slot = rightSlot();
        game.findViewById(OPTIONS[right ? slot : (slot + 1) % 4]).performClick();
        // 3 s to the reveal and the next step, then the next question's fades (or the result's).
        idle(Duration.ofSeconds(5));
    }

    @Test
    public void playsQuizToResult() {
        start();
        List<String> asked = new ArrayList<>();
        asked.add(text(R.id.txtQuestion));
        answer(true);
        asked.add(text(R.id.txtQuestion));
        assertEquals("4", text(R.id.txtScore));
        assertEquals("2", text(R.id.txtLevel));
        String last = text(R.id.txtQuestion);
        String wrong = text(TEXTS[(rightSlot() + 1) % 4]);
        answer(false);

        assertEquals(View.VISIBLE, game.findViewById(R.id.ltResult).getVisibility());
        assertEquals("2.", text(R.id.txtQuestionNumber));
        assertEquals("4", text(R.id.txtScoreNumber));
        assertEquals(last, text(R.id.txtResultQuestion));
        assertEquals(wrong, text(R.id.txtResultYourAnswer));
        assertEquals(last + " right", text(R.id.txtResultAnswer));
        List<Statistics> games = database.statisticsDao().getStatistics("sk", true, 10);
        assertEquals(1, games.size());
        assertEquals(4, games.get(0).getPoints());
        assertEquals(1, games.get(0).getAnswers());
        assertEquals(wrong, games.get(0).getYourAnswer());
        assertTrue(asked.get(0).startsWith("Q") && !asked.get(0).equals(asked.get(1)));
    }
}
