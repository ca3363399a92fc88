/*
 * Drives a full game round in Robolectric to check that a question can be reported from the result
 * screen. The test stores one Slovak question, starts GameActivity, clicks a wrong option and
 * waits for the result screen. report() then opens the report dialog, picks the other-reason
 * option and presses OK. An empty comment must keep the dialog open with an error. A real comment
 * sends a JSON POST to /ReportQuestion, which a MockWebServer on port 8080 records and the test
 * checks field by field. The helpers read the game field, so it must be set before they are
 * called.
 */
package com.renmevan.slovenskokviz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Question;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import app.core.DeviceIds;
import data.AppDatabase;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Report a question from the game's result screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * TEXTS[i] is the answer text inside the option layout OPTIONS[i], so both arrays must keep
     * the same order.
     */
    private static final int[] TEXTS = {R.id.txtOption1, R.id.txtOption2, R.id.txtOption3, R.id.txtOption4};
    private static final int[] OPTIONS = {R.id.ltOption1, R.id.ltOption2, R.id.ltOption3, R.id.ltOption4};

    private GameActivity game;

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; idle(0)
     * runs only what is already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the report dialog, picks "other reason" and sends it with the comment. */
    private Dialog report(String comment) {
        game.findViewById(R.id.btnReport).performClick();
        // Lets the click's posted work run, so the dialog exists before it is looked up.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The search is done in the dialog, so this ltOption3 is the dialog's own option, not the
        // game's third answer.
        dialog.findViewById(R.id.ltOption3).performClick();
        ((EditText) dialog.findViewById(R.id.editReason)).setText(comment);
        dialog.findViewById(R.id.btnOk).performClick();
        // Gives the steps after OK up to 300 ms of looper time to run.
        idle(300);
        return dialog;
    }

    @Test
    public void reportsTheQuestionFromTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AsyncTask work now runs on the calling thread, so background steps finish inside the
        // clicks and idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppPreferences prefs = new AppPreferences(app);
        prefs.setLanguage("sk");
        Question question = new Question();
        question.setQuestion("Q");
        question.setAnswer("Right");
        question.setOption2("W2");
        question.setOption3("W3");
        question.setOption4("W4");
        // List.of gives an immutable list, so it is copied into an ArrayList before it is handed
        // to the DAO.
        AppDatabase.getInstance(app).questionDao().replaceQuestions("sk", new ArrayList<>(List.of(question)));

        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(0);
        // Only one slot shows Right. If slot 0 does, index 1 is a wrong answer; otherwise slot 0
        // itself is wrong and the index is 0.
        int wrong = text(TEXTS[0]).equals("Right") ? 1 : 0;
        String wrongText = text(TEXTS[wrong]);
        game.findViewById(OPTIONS[wrong]).performClick();
        idle(5000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.btnReport).getVisibility());

        // "Other reason" needs a comment: the dialog stays open.
        Dialog dialog = report("");
        assertTrue(dialog.isShowing());
        assertNotNull(((EditText) dialog.findViewById(R.id.editReason)).getError());

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        // start throws if port 8080 is already taken, which fails the test.
        server.start(8080);
        try {
            // Closes the first dialog, so the next report works on a fresh one returned by
            // getLatestDialog.
            dialog.dismiss();
            report("Typo");
            // Blocks until the report request arrives.
            RecordedRequest request = server.takeRequest();
            assertEquals("/ReportQuestion", request.getPath());
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("Q", body.getString("question"));
            assertEquals("OtherReason", body.getString("reportType"));
            assertEquals("Typo", body.getString("message"));
            assertEquals(wrongText, body.getString("optionSelected"));
            assertEquals("Right", body.getString("optionCorrect"));
            assertEquals("sk", body.getString("language"));
            assertEquals(DeviceIds.getDeviceUuid(prefs, game), body.getString("userUUID"));
        } finally {
            // Runs even when an assertion fails, so port 8080 is freed.
            server.shutdown();
        }
        TextView snackbar = game.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(game.getString(R.string.btn_result_report_success), snackbar.getText().toString());
        // Passes whether the button is GONE or INVISIBLE.
        assertTrue(game.findViewById(R.id.btnReport).getVisibility() != View.VISIBLE);
    }
}
