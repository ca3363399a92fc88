/*
 * Opens the Settings screen of MenuActivity with language "sk" and an empty statistics table, then
 * clicks list rows by adapter position and checks where each one leads. row lays the RecyclerView
 * out tall enough to bind the wanted position, and click presses that row's ltRoot and drains the
 * main looper. Outgoing intents are read from the application's started-activity queue, and
 * messages from the snackbar text. awaitSnackbar sleeps in real time between idles, because the
 * work it waits for is not finished by idling the main looper alone.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.activities.MenuActivity;
import com.renmevan.slovenskokviz.models.Statistics;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.AppPreferences;
import app.model.ScreenFragment;
import data.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private MenuActivity activity;
    private AppPreferences prefs;
    private AppDatabase database;

    @Before
    public void showSettings() {
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setLanguage("sk");
        database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Clearing the statistics makes "no games at all" the starting state, as
        // statisticsOpenOnlyWhenGamesExist expects.
        database.statisticsDao().deleteAll();
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        activity.showFragment(ScreenFragment.Settings, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolling and then laying the list out 4000 px tall binds a holder for position; a position
     * that stays unbound makes the itemView access throw.
     */
    private View row(int position) {
        RecyclerView list = top().requireView().findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int position) {
        row(position).findViewById(R.id.ltRoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String snackbar() {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private void awaitSnackbar(int text) throws InterruptedException {
        // Up to 200 tries of 50 ms each, about 10 s of real time, before the final assert reports
        // the text that was seen.
        for (int i = 0; i < 200 && !activity.getString(text).equals(snackbar()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(text), snackbar());
    }

    private Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndLinks() {
        ScreenFragment[] screens = {ScreenFragment.Buy, ScreenFragment.Language, ScreenFragment.About};
        // Rows 2, 3 and 6 open Buy, Language and About; after each, the back press returns to
        // Settings, so the next click reads the Settings list again.
        int[] rows = {2, 3, 6};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(screens[i].getFragmentName(), top().getTag());
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(top() instanceof SettingsFragment);
        }

        // Row 5 opens a store view intent for the app's package, while rows 7 and 8 open web
        // pages.
        click(5);
        Intent rate = nextIntent();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.renmevan.slovenskokviz", rate.getDataString());
        click(7);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", nextIntent().getDataString());
        click(8);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Author", nextIntent().getDataString());

        // no store app: the app stays and says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(5);
        assertEquals(activity.getString(R.string.error_intent), snackbar());
    }

    @Test
    public void languageButtonFollowsTheLastPick() {
        // Row 3 opens the Language screen, so from here on row reads the language list.
        click(3);
        View fab = top().requireView().findViewById(R.id.fabBtn);
        row(0).findViewById(R.id.ltRoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        // Slovak (in use) fades the button out; the other language, picked at once, brings it back
        row(13).findViewById(R.id.ltRoot).performClick();
        row(0).findViewById(R.id.ltRoot).performClick();
        // One second of idling lets any pending fade finish; the button ends visible at full
        // alpha, so the last pick decides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(1f, fab.getAlpha(), 0f);
    }

    @Test
    public void soundRowTogglesTheSound() {
        String on = activity.getString(R.string.menu_sett_sound_on);
        String off = activity.getString(R.string.menu_sett_sound_off);
        // Row 0 shows the sound state, and each click flips both the stored setting and the row
        // text.
        assertEquals(on, ((TextView) row(0).findViewById(R.id.txtSett)).getText().toString());
        click(0);
        assertFalse(prefs.isSoundOn());
        assertEquals(off, ((TextView) row(0).findViewById(R.id.txtSett)).getText().toString());
        click(0);
        assertTrue(prefs.isSoundOn());
        assertEquals(on, ((TextView) row(0).findViewById(R.id.txtSett)).getText().toString());
    }

    @Test
    public void statisticsOpenOnlyWhenGamesExist() {
        // With no games stored, the screen stays on Settings and shows the no-game message.
        click(1);
        assertTrue(top() instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.dialog_stats_no_game), snackbar());

        // A game stored only for "en" still keeps Settings; only a game in the current language,
        // "sk", opens Statistics.
        Statistics other = new Statistics();
        other.setLang("en");
        database.statisticsDao().insert(other);
        click(1);
        assertTrue(top() instanceof SettingsFragment);

        Statistics game = new Statistics();
        game.setLang("sk");
        database.statisticsDao().insert(game);
        click(1);
        assertTrue(top() instanceof StatisticsFragment);
    }

    @Test
    public void updateQuestionsReplacesTheStoredOnes() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first response lists two questions and the second is a 500, matching the two clicks
        // on row 4 below.
        server.enqueue(new MockResponse().setBody("[{\"id\":7,\"question\":\"Q1\",\"answer\":\"A\"},"
                + "{\"id\":8,\"question\":\"Q2\",\"answer\":\"B\"}]"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start(8080);
        try {
            click(4);
            awaitSnackbar(R.string.progress_updatedb_new);
            assertEquals("/GetQuestions?language=sk", server.takeRequest().getPath());
            assertEquals(2, database.questionDao().getQuestionIds("sk").size());

            click(4);
            // The failing update leaves the two stored questions in place.
            awaitSnackbar(R.string.progress_updatedb_error);
            assertEquals(2, database.questionDao().getQuestionIds("sk").size());
        } finally {
            server.shutdown();
        }

        // Removing the active network makes row 4 report no_connection, and the request count
        // staying at 2 shows that no request was sent.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        click(4);
        awaitSnackbar(R.string.no_connection);
        assertEquals(2, server.getRequestCount());
    }
}
