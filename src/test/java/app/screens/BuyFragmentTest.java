/*
 * Exercises the Buy screen's point rewards: a rewarded ad behind a confirm dialog, two share
 * buttons whose returned result decides the grant, and purchases that pay out only for the SKU
 * marked as paid. Each test clicks views found under root, lets click drain the main looper, then
 * reads the stored counts through AppPreferences and the visibility of the share layouts. share
 * takes the intent the screen started for a result and sends back a result code, so the fragment's
 * result handling runs as if the share screen had closed.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.activities.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppPreferences;
import app.model.ScreenFragment;

@RunWith(RobolectricTestRunner.class)
public class BuyFragmentTest {

    private MenuActivity activity;
    private AppPreferences prefs;
    private View root;

    @Before
    public void showBuy() {
        // Kept in a field so the tests read the same stored counters that the screen writes.
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setLanguage("sk");
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        activity.showFragment(ScreenFragment.Buy, true);
        shadowOf(Looper.getMainLooper()).idle();
        root = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
    }

    /**
     * Idling after each click runs the posted work and fragment transactions, so the assertions
     * that follow see the outcome.
     */
    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the share button and answers its share screen with resultCode. */
    private Intent share(int button, int resultCode) {
        click(button);
        // The started-for-result intent is taken from the activity's queue and delivered back with
        // resultCode, which routes the answer to the fragment that started it.
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(sent, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
        return sent;
    }

    /**
     * Looks the snackbar text up in the decor view; returns null while no snackbar is showing.
     */
    private String snackbar() {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void rewardedAdGivesFivePoints() {
        click(R.id.btnBuyAds);
        // Cancelling the confirm dialog must award nothing, so the points can only come from the
        // continue button.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getPointCount());

        click(R.id.btnBuyAds);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continuing closes the dialog, adds exactly 5 points, shows the snackbar and leaves no
        // "fragment_progress" fragment behind.
        assertFalse(dialog.isShowing());
        assertEquals(5, prefs.getPointCount());
        assertEquals("You got 5 points", snackbar());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_progress"));
    }

    @Test
    public void facebookShareGivesTenOnlyWhenItComesBackOk() {
        // A cancelled share still starts an ACTION_SEND intent but grants nothing, and ltFb stays
        // visible for another try.
        Intent sent = share(R.id.btnBuyFb, Activity.RESULT_CANCELED);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(0, prefs.getPointCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ltFb).getVisibility());

        // With RESULT_OK the 10 points are granted and ltFb is hidden, while the ltTwitter row is
        // untouched.
        share(R.id.btnBuyFb, Activity.RESULT_OK);
        assertEquals(10, prefs.getPointCount());
        assertEquals(View.GONE, root.findViewById(R.id.ltFb).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ltTwitter).getVisibility());
        assertFalse(prefs.isFacebookAvailable());
    }

    @Test
    public void tweetGivesTenOnlyWhenItComesBackOk() {
        Intent sent = share(R.id.btnBuyTwitter, Activity.RESULT_CANCELED);
        // The shared text begins with the app name followed by its store link in brackets.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Slovensko Kviz (https://play.google.com"));
        assertEquals(0, prefs.getPointCount());

        share(R.id.btnBuyTwitter, Activity.RESULT_OK);
        assertEquals(10, prefs.getPointCount());
        assertEquals(View.GONE, root.findViewById(R.id.ltTwitter).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ltFb).getVisibility());
    }

    @Test
    public void onlyAPaidPurchaseGrantsItsPoints() {
        click(R.id.btnBuy500);
        assertEquals(0, prefs.getPointCount());
        assertFalse(prefs.isAdsRemoved());

        // Until this line no SKU is paid, so the first buy_500 click gave nothing; now btnBuy100
        // still gives 0 while btnBuy500 gives 500 and removes ads.
        BillingClient.setPaidSkuForTest("buy_500");
        click(R.id.btnBuy100);
        assertEquals(0, prefs.getPointCount());
        click(R.id.btnBuy500);
        assertEquals(500, prefs.getPointCount());
        assertTrue(prefs.isAdsRemoved());
        // A second click on the already granted purchase leaves the count at 500, so the same
        // purchase is not counted twice.
        click(R.id.btnBuy500);
        assertEquals(500, prefs.getPointCount());
    }
}
