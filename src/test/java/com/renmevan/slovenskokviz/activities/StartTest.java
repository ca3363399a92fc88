/*
 * Checks SplashActivity under Robolectric in three cases. A fresh start imports no statistics. An
 * older install's stats table in questions_db.sqlite is copied into Room's statistics exactly
 * once. A splash recreated before its timer fires opens the menu only once. Each test counts
 * statistics right after setup, so it relies on the import being finished by then. openMenus ends
 * every test: it waits for one MenuActivity start per splash, checks that each start carries
 * FLAG_ACTIVITY_CLEAR_TASK and then destroys the splashes.
 */
package com.renmevan.slovenskokviz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.renmevan.slovenskokviz.BaseApplication;
import com.renmevan.slovenskokviz.models.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import data.AppDatabase;
import data.StatisticsDao;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartImportsNothingAndOpensMenuAfterFourSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms Robolectric built the app's own application class.
        assertTrue(app instanceof BaseApplication);
        StatisticsDao dao = AppDatabase.getInstance(app).statisticsDao();
        // The database singleton's table is emptied first, so the count below holds only what the
        // splash adds.
        dao.deleteAll();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // the shipped assets/questions_db.sqlite has an empty stats table
        assertEquals(0, dao.getStatistics("sk", true, 100).size());
        openMenus(splash);
    }

    @Test
    public void splashImportsAnOlderInstallsStatisticsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an older install's database, where DatabaseHelper finds it
        SQLiteDatabase legacy = app.openOrCreateDatabase("questions_db.sqlite", Context.MODE_PRIVATE, null);
        // Twelve columns, matched by the twelve placeholders of the insert below.
        legacy.execSQL("CREATE TABLE stats (lang TEXT, last_question TEXT, your_answer TEXT, correct_answer TEXT,"
                + " waiting_time INTEGER, answers INTEGER, points INTEGER, joker_1 INTEGER, joker_2 INTEGER,"
                + " joker_3 INTEGER, joker_4 INTEGER, date INTEGER)");
        legacy.execSQL("INSERT INTO stats VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {"sk",
                "Aký je najvyšší vrch Slovenska?", "-", "Gerlachovský štít", 65, 6, 14, 0, 1, 1, 1, 1578484800000L});
        // Closed before the splash opens the same file.
        legacy.close();
        StatisticsDao dao = AppDatabase.getInstance(app).statisticsDao();
        // Emptied after the old file is written, so only the import can put a row here.
        dao.deleteAll();

        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        List<Statistics> imported = dao.getStatistics("sk", true, 100);
        assertEquals(1, imported.size());
        assertEquals("Gerlachovský štít", imported.get(0).getCorrectAnswer());
        assertEquals(6, imported.get(0).getAnswers());

        // a second start imports nothing again
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();
        // Still one row, so the second start did not copy the old row again.
        assertEquals(1, dao.getStatistics("sk", true, 100).size());
        // Both splashes still have running timers, so two menu starts are awaited.
        openMenus(first, second);
    }

    @Test
    public void aRecreatedSplashOpensTheMenuOnce() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // rotated: the first splash is destroyed before its 4 s have passed
        splash.recreate();
        // Expects exactly one menu start from the destroyed and recreated pair.
        openMenus(splash);
        // A further 500 ms of wall time and an idle let any late timer fire; null then shows that
        // the destroyed first splash never opened a second menu.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Each splash opens the menu from its 4 s timer: waits for all, so that none fires later, then
     * ends the splashes, so that their logo animations do not run on into the next test.
     */
    @SafeVarargs
    private static void openMenus(ActivityController<SplashActivity>... splashes) throws Exception {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // peek does not consume, so a menu started before this call fails here instead of being
        // counted.
        assertNull(shadowApp.peekNextStartedActivity());
        List<Intent> started = new ArrayList<>();
        // Gives up after 10 s of wall time, and the count check below then fails.
        long end = System.currentTimeMillis() + 10000;
        while (started.size() < splashes.length && System.currentTimeMillis() < end) {
            // Each round advances both wall time and the paused looper by 50 ms, so a timer on
            // either clock can fire.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity consumes the intent, so each start is counted once.
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
        }
        // The loop stops at the expected count, so a later extra start is not seen here; the
        // recreate test checks for that separately.
        assertEquals(splashes.length, started.size());
        for (Intent intent : started) {
            assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
        for (ActivityController<SplashActivity> splash : splashes) {
            splash.destroy();
        }
    }
}
