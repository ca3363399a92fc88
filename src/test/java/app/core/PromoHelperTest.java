/*
 * Drives MenuActivity through repeated launches against a MockWebServer to check when the promo is
 * fetched and shown, and what its buttons do. It also checks how ModelPromo picks text by language
 * and validates itself.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.activities.MenuActivity;
import com.renmevan.slovenskokviz.models.ModelPromo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PromoHelperTest {

    /**
     * Three texts: en and de are both marked default, and only sk carries its own button labels.
     */
    private static final String PROMO = "{\"id\":3,\"url\":\"https://example.com/app\",\"color\":\"#FF0000\","
            + "\"texts\":[{\"language\":\"en\",\"is_default\":1,\"title\":\"EN\",\"description\":\"d\"},"
            + "{\"language\":\"sk\",\"title\":\"SK\",\"description\":\"d\",\"btn_cancel\":\"Nie\",\"btn_download\":\"Áno\"},"
            + "{\"language\":\"de\",\"is_default\":1,\"title\":\"DE\",\"description\":\"d\"}]}";

    /**
     * Creates, starts and resumes the activity, then advances the main looper three seconds of
     * fake time so delayed menu work runs before the checks.
     */
    private MenuActivity launch() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return menu;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void promoFromTheServerOnLaterLaunches() throws Exception {
        // AsyncTasks run at once on the calling thread, so the promo request finishes inside
        // launch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Stored language sk, so the dialog should take the sk text.
        prefs.setLanguage("sk");
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(PROMO));
        server.start(8080);
        try {
            // The first two launches neither call the server nor show a dialog.
            launch();
            launch();
            assertEquals(0, server.getRequestCount());
            assertNull(ShadowDialog.getLatestDialog());

            // The third launch fetches the promo and shows it.
            launch();
            assertEquals("/GetPromo", server.takeRequest().getPath());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("SK", text(dialog, R.id.txtTitle));
            // The OK view carries the sk entry's btn_download label.
            assertEquals("Áno", text(dialog, R.id.txtOk));
            // Cancel closes the dialog, marks the promo shown and resets the launch count to 0.
            dialog.findViewById(R.id.txtCancel).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(prefs.isPromoShown());
            assertEquals(0, prefs.getLaunchCount());

            // Shown once: not asked again before it is due.
            prefs.incrementLaunchCount();
            prefs.incrementLaunchCount();
            launch();
            // Two increments plus this launch repeat the three launches that first brought a
            // request, yet the request count stays at 1.
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }

        // With the server gone, the promo is shown directly from the parsed model to test the OK
        // button.
        MenuActivity menu = launch();
        PromoHelper.showPromo(menu, prefs, new Gson().fromJson(PROMO, ModelPromo.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK closes the dialog and opens the promo's url with ACTION_VIEW.
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/app", intent.getDataString());
    }

    @Test
    public void promoTextFollowsTheLanguage() {
        Gson gson = new Gson();
        ModelPromo promo = gson.fromJson(PROMO, ModelPromo.class);
        assertTrue(promo.isValid());
        assertTrue(promo.hasValidColor());
        // An exact language match wins. For fr, with no match, the de entry is returned, although
        // en is also marked default.
        assertEquals("SK", promo.getText("sk").getTitle());
        assertEquals("DE", promo.getText("fr").getTitle());
        // With no entry marked default, an unmatched language gives null.
        assertNull(gson.fromJson("{\"url\":\"u\",\"texts\":[{\"language\":\"en\"}]}", ModelPromo.class).getText("fr"));
        // A promo without a url is invalid, and so is one with an empty texts list.
        assertFalse(gson.fromJson("{\"texts\":[{\"language\":\"en\"}]}", ModelPromo.class).isValid());
        assertFalse(gson.fromJson("{\"url\":\"u\",\"texts\":[]}", ModelPromo.class).isValid());
        // A color string that does not parse fails hasValidColor.
        assertFalse(gson.fromJson("{\"color\":\"nope\"}", ModelPromo.class).hasValidColor());
    }
}
