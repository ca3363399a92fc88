/*
 * Drives the About screen of MenuActivity under Robolectric and checks three things: how the
 * credits list is styled, how it scrolls by itself, and what its taps launch. showAbout builds the
 * activity, pushes the About screen and drains the main looper, so the fragment view and its
 * RecyclerView exist before any test reads them. row lays the list out position by position to
 * find a visible credits TextView by its text. span then picks the first style or clickable span
 * from that text, and tap sends a down/up pair into the row; the tests chain these three helpers.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.activities.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.core.AppPreferences;
import app.model.ScreenFragment;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private MenuActivity activity;
    private RecyclerView list;

    @Before
    public void showAbout() {
        // The language is stored before the activity is built, so the screen is created with the
        // "sk" strings that the text lookups below compare against.
        new AppPreferences(RuntimeEnvironment.getApplication()).setLanguage("sk");
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        activity.showFragment(ScreenFragment.About, true);
        // Idling runs the pending fragment transaction; without it requireView on the top fragment
        // would throw because the view does not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        list = top().requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns whatever fragment currently fills content_frame, so after a screen change it
     * reflects the new screen rather than About.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The shown credits row with this text, laid out. */
    private TextView row(String text) {
        // Each position is scrolled to and laid out again at 480x800 before it is read, because
        // the RecyclerView only binds view holders for items inside the laid-out area. Rows whose
        // txtCredits is missing, hidden or holds other text are skipped.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            TextView row = list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.txtCredits);
            if (row != null && row.getVisibility() == View.VISIBLE && row.getText().toString().equals(text)) {
                return row;
            }
        }
        // Throwing AssertionError turns a missing row into a clear test failure instead of a null
        // pointer further on.
        throw new AssertionError("no row " + text);
    }

    /**
     * Returns only the first StyleSpan or ClickableSpan over the whole text, or null; a null
     * result makes the caller's cast and getStyle fail.
     */
    private static Object span(TextView row) {
        Spanned text = (Spanned) row.getText();
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        for (Object span : spans) {
            if (span instanceof StyleSpan || span instanceof ClickableSpan) {
                return span;
            }
        }
        return null;
    }

    private static void tap(TextView row) {
        long now = SystemClock.uptimeMillis();
        // The touch point sits 2 px inside the total padding, so it lands on the text itself and
        // hits a span that covers the text's start.
        float x = row.getTotalPaddingLeft() + 2;
        float y = row.getTotalPaddingTop() + 2;
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms, a plain tap rather than a long press, so the
        // clickable span's click runs on ACTION_UP.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void creditsAreStyledAndScrollByThemselves() {
        assertEquals(Typeface.BOLD, ((StyleSpan) span(row("Slovensko Kviz"))).getStyle());
        assertEquals(Typeface.ITALIC, ((StyleSpan) span(row(activity.getString(R.string.menu_sett_games)))).getStyle());
        assertEquals(Typeface.ITALIC, ((StyleSpan) span(row("Version 1.0"))).getStyle());
        assertTrue(span(row("sox.sourceforge.net")) instanceof ClickableSpan);

        // The scrolling never ends: frames are made to follow the clock so that idleFor returns.
        ShadowChoreographer.setPaused(true);
        // Scrolling back to the top and idling one second shows that nothing has moved yet.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.computeVerticalScrollOffset());
        // it starts 5 s after the screen opens, one pixel a frame
        for (int frame = 0; frame < 70; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(list.computeVerticalScrollOffset() > 10);
    }

    @Test
    public void tappedLinksOpenTheirUrlsAndTheButtonOpensEmail() {
        tap(row("sox.sourceforge.net"));
        // getNextStartedActivity removes the recorded start it returns, so each tap's intent must
        // be read before the next tap is checked.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://sox.sourceforge.net", link.getDataString());

        String https = "https://play.google.com/store/apps/developer?id=Sample+Developer";
        tap(row(https));
        assertEquals(https, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The click and idle let the screen change finish; the new top fragment is then identified
        // by its tag, the Email screen's fragment name.
        top().requireView().findViewById(R.id.fabBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenFragment.Email.getFragmentName(), top().getTag());
    }
}
