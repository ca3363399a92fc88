package com.renmevan.slovenskokviz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renmevan.slovenskokviz.BaseApplication;
import com.renmevan.slovenskokviz.models.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import data.AppDatabase;
import data.StatisticsDao;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashImportsLegacyStatisticsOnceAndOpensMenuAfterFourSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        StatisticsDao dao = AppDatabase.getInstance(app).statisticsDao();
        int before = dao.getStatistics("sk", true, 100).size();

        Robolectric.buildActivity(SplashActivity.class).setup();
        List<Statistics> imported = dao.getStatistics("sk", true, 100);
        // assets/questions_db.sqlite holds two legacy games in its stats table
        assertEquals(before + 2, imported.size());
        assertEquals("Gerlachovský štít", imported.get(0).getCorrectAnswer());
        assertEquals(6, imported.get(0).getAnswers());

        // a second start imports nothing again
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(before + 2, dao.getStatistics("sk", true, 100).size());

        ShadowApplication shadowApp = shadowOf(app);
        assertNull(shadowApp.peekNextStartedActivity());
        // each splash opens the menu from its 4 s timer; wait for both so none fires later
        List<Intent> started = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (started.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
        }
        assertEquals(2, started.size());
        for (Intent intent : started) {
            assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }
}
