/*
 * Each case goes through play(), which starts a fresh MenuActivity, clicks Play and commits
 * fragment transactions at once. It then checks either that a GameActivity intent is already out,
 * or that the game waits behind the "fragment_progress" fragment until the main looper is idled.
 * setUp stores one "sk" question so the menu has something to play.
 */
package com.renmevan.slovenskokviz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import data.AppDatabase;

/**
 * Play on the menu: the interstitial is shown in front of the game unless ads are removed or the
 * device is offline, then the game starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuInterstitialTest {

    private Application app;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
        prefs.setLanguage("sk");
        Question question = new Question();
        question.setQuestion("Q");
        AppDatabase.getInstance(app).questionDao().replaceQuestions("sk", new ArrayList<>(List.of(question)));
    }

    /** Clicks Play on a started menu; returns the menu once Play has been handled at once. */
    private MenuActivity play() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Runs the messages posted during setup before Play is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.ltPlay).performClick();
        // Commits any fragment the click added, so a progress fragment can be found by its tag
        // right away rather than after a looper pass.
        menu.getSupportFragmentManager().executePendingTransactions();
        return menu;
    }

    private static void assertGameStarted(MenuActivity menu) {
        // Reads the next intent the menu started, null if none; the component's class name ties it
        // to GameActivity.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void interstitialBeforeGame() {
        MenuActivity menu = play();
        // The ad is showing behind its progress dialog; the game waits for its dismissal.
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The progress fragment is already present before any idling.
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag("fragment_progress"));
        // Idling lets the ad be dismissed, after which the game starts and the progress fragment
        // is removed.
        shadowOf(Looper.getMainLooper()).idle();
        assertGameStarted(menu);
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("fragment_progress"));
    }

    @Test
    public void noInterstitialWhenAdsRemovedOrOffline() {
        // With the app unlocked, Play starts the game without an idle and without a progress
        // fragment.
        prefs.setAppUnlocked(true);
        MenuActivity menu = play();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("fragment_progress"));
        assertGameStarted(menu);

        // Unlocked is turned back off, so in the second case the ad is skipped only because the
        // active network is null.
        prefs.setAppUnlocked(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu = play();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("fragment_progress"));
        assertGameStarted(menu);
    }
}
