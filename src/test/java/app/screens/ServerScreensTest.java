/*
 * Each test starts a MockWebServer on port 8080, where the screens' requests arrive in these
 * tests. It opens MenuActivity in "sk" and drives a screen through its views, then checks the
 * recorded requests, the stored data and the snackbar or toast text. AsyncTask work runs inline
 * through the overridden executor, so a click followed by idling covers both the request and the
 * handling of its response. assertSnackbar advances simulated time in steps because a message can
 * replace an earlier one only after its own step runs. The server is shut down after each test,
 * freeing the port for the next.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.activities.MenuActivity;
import com.renmevan.slovenskokviz.models.Question;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import app.core.DeviceIds;
import app.model.ScreenFragment;
import data.AppDatabase;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The menu screens that call the quiz server: Language on first start, send a question, my
 * questions and email.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {

    /**
     * The five question fields that must all be filled; the tests loop over them to check their
     * errors and fill each with distinct text built from its id.
     */
    private static final int[] FIELDS = {R.id.editQuestion, R.id.editAnswer, R.id.editOption2,
            R.id.editOption3, R.id.editOption4};
    /**
     * The adapter position clicked in the language list on first start; the download that follows
     * asks for language=sk.
     */
    private static final int SLOVAK = 13;

    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh server with an
     * empty response queue.
     */
    private final MockWebServer server = new MockWebServer();
    private AppPreferences prefs;
    private MenuActivity activity;

    @Before
    public void setUp() {
        // Running AsyncTask work on the calling thread means the background part and its result
        // both finish inside the click's idle, with no threads to wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void show(ScreenFragment screen) throws Exception {
        // The server is listening before the screen opens, so any request the screen sends reaches
        // it.
        server.start(8080);
        prefs.setLanguage("sk");
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        activity.showFragment(screen, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private EditText field(int id) {
        return top().requireView().findViewById(id);
    }

    private void click(int id) {
        top().requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls to position, then lays the list out 4000 px tall, so that row and the rows around it
     * get view holders that findViewHolderForAdapterPosition can return.
     */
    private RecyclerView list(int position) {
        RecyclerView list = top().requireView().findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private void assertSnackbar(int text) {
        String expected = activity.getString(text);
        TextView view = null;
        // Up to 50 steps of 200 ms, 10 s of simulated time, until the snackbar shows the expected
        // text; the text is compared because an earlier snackbar may still be on screen. If no
        // snackbar ever appears, view stays null and the final line throws.
        for (int i = 0; i < 50 && (view == null || !expected.equals(view.getText().toString())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            view = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        }
        assertEquals(expected, view.getText().toString());
    }

    private String row(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.txtQuestion)).getText().toString();
    }

    @Test
    public void firstStartDownloadsTheChosenLanguage() throws Exception {
        AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // One "sk" question is stored before the first start; the counts below show that a failed
        // download keeps it and a successful one replaces it with the two served.
        database.questionDao().replaceQuestions("sk", new ArrayList<>(List.of(new Question())));
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No language was stored in this test, so the activity opens on the Language screen with
        // the button hidden until a row is picked.
        assertEquals(ScreenFragment.Language.getFragmentName(), top().getTag());
        assertEquals(View.GONE, activity.findViewById(R.id.fabBtn).getVisibility());
        list(SLOVAK).findViewHolderForAdapterPosition(SLOVAK).itemView.findViewById(R.id.ltRoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabBtn).getVisibility());

        // No server listening: the error is shown, nothing is stored or relaunched.
        click(R.id.fabBtn);
        // After the failed download the language is still unset and the single stored question is
        // untouched.
        assertSnackbar(R.string.progress_updatedb_error);
        assertFalse(prefs.isLanguageSet());
        assertEquals(1, database.questionDao().getQuestionIds("sk").size());

        server.enqueue(new MockResponse().setBody("[{\"id\":7,\"question\":\"Q1\"},{\"id\":8,\"question\":\"Q2\"}]"));
        // The server starts only now, so the first click above found nothing listening on the
        // port.
        server.start(8080);
        click(R.id.fabBtn);
        // The first recorded request carries the chosen language as a query parameter.
        assertEquals("/GetQuestions?language=sk", server.takeRequest().getPath());
        assertEquals(2, database.questionDao().getQuestionIds("sk").size());
        assertEquals("sk", prefs.getLanguage());
        // Success finishes this activity and starts a new MenuActivity in its place.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sendsAValidQuestionAndKeepsTheAuthor() throws Exception {
        show(ScreenFragment.AddQuestion);
        // Sending with every field empty sets an error on all five, which the loop checks before
        // filling each one.
        click(R.id.fabBtn);
        for (int id : FIELDS) {
            assertNotNull(field(id).getError());
            field(id).setText("Kde je x" + id);
        }
        // Typing the author stores it in the preferences at once, without any send.
        field(R.id.editAuthor).setText("Jana");
        assertEquals("Jana", prefs.getAuthor());
        // Both question texts are rejected, one as too short and one as wrong input, and the
        // request count of 0 shows that neither was sent.
        field(R.id.editQuestion).setText("Kto?");
        click(R.id.fabBtn);
        assertEquals(activity.getString(R.string.dialog_question_wrong_short), field(R.id.editQuestion).getError());
        field(R.id.editQuestion).setText("Hlavné mesto?");
        click(R.id.fabBtn);
        assertEquals(activity.getString(R.string.dialog_question_wrong_input), field(R.id.editQuestion).getError());
        assertEquals(0, server.getRequestCount());

        // The filter drops a typed forbidden character but keeps mixed text.
        field(R.id.editAnswer).getText().append("#");
        field(R.id.editOption2).getText().append("a#");
        // The answer field had "#" appended alone, and it was dropped; the option's "a#" was kept
        // whole.
        assertEquals("Kde je x" + R.id.editAnswer, field(R.id.editAnswer).getText().toString());
        assertEquals("Kde je x" + R.id.editOption2 + "a#", field(R.id.editOption2).getText().toString());

        // An error status: the error message, the form cleared, the author kept.
        field(R.id.editQuestion).setText("Kde je Tatra?");
        // The 500 response makes the send fail, and the checks show the error snackbar, the flag
        // left unset, the question cleared and the author kept.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("error"));
        click(R.id.fabBtn);
        assertEquals("/UploadQuestion", server.takeRequest().getPath());
        assertSnackbar(R.string.progress_questionadd_error);
        assertFalse(prefs.isQuestionSent());
        assertEquals("", field(R.id.editQuestion).getText().toString());
        assertEquals("Jana", field(R.id.editAuthor).getText().toString());

        // The failed send cleared the form, so all five fields are filled again.
        for (int id : FIELDS) {
            field(id).setText("Kde je x" + id);
        }
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        click(R.id.fabBtn);
        RecordedRequest request = server.takeRequest();
        assertEquals("/UploadQuestion", request.getPath());
        // The JSON body carries the question text, the stored author, the language and the device
        // UUID from the same helper that the test calls.
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("Kde je x" + R.id.editQuestion, body.getString("question"));
        assertEquals("Jana", body.getString("author"));
        assertEquals("sk", body.getString("language"));
        assertEquals(DeviceIds.getDeviceUuid(prefs, activity), body.getString("deviceUUID"));
        assertSnackbar(R.string.progress_questionadd_success);
        assertTrue(prefs.isQuestionSent());

        // The author comes back on the next visit.
        activity.onBackPressed();
        activity.showFragment(ScreenFragment.AddQuestion, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jana", field(R.id.editAuthor).getText().toString());
    }

    @Test
    public void listsThisDevicesQuestions() throws Exception {
        show(ScreenFragment.AddQuestion);
        // The responses are served in queue order: the 500 answers the first click, the two-item
        // list answers the second.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("[{\"question\":\"First\"},{\"question\":\"Second\"}]"));
        click(R.id.fabBtnMyQuestion);
        // The request path carries this device's UUID and the language as query parameters.
        assertEquals("/GetMyQuestions?uuid=" + DeviceIds.getDeviceUuid(prefs, activity) + "&language=sk",
                server.takeRequest().getPath());
        // A failed lookup shows the empty message and the screen stays on AddQuestion.
        assertSnackbar(R.string.progress_getquestions_empty);
        assertTrue(top() instanceof AddQuestionFragment);

        click(R.id.fabBtnMyQuestion);
        assertTrue(top() instanceof MyQuestionsFragment);
        RecyclerView list = list(0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The rows appear in reverse order of the response: "Second" at position 0, "First" at 1.
        assertEquals("Second", row(list, 0));
        assertEquals("First", row(list, 1));
    }

    @Test
    public void emailIsSentAndTheScreenCloses() throws Exception {
        show(ScreenFragment.Email);
        // A whitespace-only email counts as too short, and the empty message gets its own error,
        // so both fields are flagged in one click.
        field(R.id.editEmail).setText("  ");
        click(R.id.fabBtn);
        assertEquals(activity.getString(R.string.dialog_email_wrong_short), field(R.id.editEmail).getError());
        assertEquals(activity.getString(R.string.dialog_message_wrong_short), field(R.id.editMessage).getError());
        // With a valid email but still no message, nothing is sent.
        field(R.id.editEmail).setText("a@b.sk");
        click(R.id.fabBtn);
        assertEquals(0, server.getRequestCount());

        // An error status: a toast, the screen stays.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":1}"));
        field(R.id.editMessage).setText(" Hello ");
        click(R.id.fabBtn);
        assertEquals(activity.getString(R.string.progress_email_error), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof EmailFragment);
        // Taking the failed request out of the queue makes the next takeRequest return the
        // successful one.
        server.takeRequest();

        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        click(R.id.fabBtn);
        RecordedRequest request = server.takeRequest();
        assertEquals("/SendEmail", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("a@b.sk", body.getString("email"));
        // The message is sent with its surrounding spaces intact, unlike the email check above.
        assertEquals(" Hello ", body.getString("message"));
        assertEquals("sk", body.getString("language"));
        assertEquals(DeviceIds.getDeviceUuid(prefs, activity), body.getString("deviceUUID"));
        assertSnackbar(R.string.progress_email_success);
        // On success the Email fragment is removed from the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ScreenFragment.Email.getFragmentName()));
    }
}
