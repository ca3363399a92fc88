/*
 * Checks how AppPreferences keeps bests and running totals, spends points, times the promo and
 * resets statistics. Each test method gets a fresh instance over the Robolectric application's
 * preferences.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /**
     * One day in milliseconds, 86,400,000, for the promo timing checks.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void bestResultsAreKeptAndLeaderboardTotalsAdd() {
        // saveScore keeps the higher of 40 and 25 as best but adds both to the leaderboard, 40 +
        // 25 = 65. saveAnswers keeps 12 as best and totals 9 + 12 = 21.
        prefs.saveScore(40);
        prefs.saveScore(25);
        prefs.saveAnswers(9);
        prefs.saveAnswers(12);
        assertEquals(40, prefs.getBestPoints());
        assertEquals(65, prefs.getLeaderboardPoints());
        assertEquals(12, prefs.getBestQuestion());
        assertEquals(21, prefs.getLeaderboardCorrectAnswers());
    }

    @Test
    public void usePointSpendsOneStoredPoint() {
        prefs.addPoints(10);
        // Each use takes one point, so 10 becomes 8.
        prefs.usePoint();
        prefs.usePoint();
        assertEquals(8, prefs.getPointCount());
    }

    @Test
    public void promoIsDueThreeDaysAfterItWasShown() {
        // With no promo date stored, the promo is due.
        assertTrue(prefs.isPromoDue());
        prefs.savePromoDate();
        assertFalse(prefs.isPromoDue());
        long now = System.currentTimeMillis();
        // Writes straight into the package-visible prefs field. One minute short of three days is
        // not due, and exactly three days is, so the limit is inclusive.
        prefs.prefs.edit().putLong("promo_date", now - 3 * DAY + 60_000).commit();
        assertFalse(prefs.isPromoDue());
        prefs.prefs.edit().putLong("promo_date", now - 3 * DAY).commit();
        assertTrue(prefs.isPromoDue());
    }

    @Test
    public void resetStatisticsZeroesCountersAndBestsButKeepsPointsAndTotals() {
        prefs.addCorrectAnswer();
        prefs.addCorrectAnswer();
        prefs.addWrongAnswer();
        prefs.addHint50();
        prefs.addHintStats();
        prefs.addHintSwitch();
        prefs.addHintPoint();
        prefs.addHintAds();
        prefs.addPoints(5);
        prefs.saveScore(30);
        prefs.saveAnswers(6);
        assertEquals(2, prefs.getCorrectAnswers());
        assertEquals(1, prefs.getWrongAnswers());
        assertEquals(1, prefs.getHintFreezeUses());

        // The reset zeroes the answer and hint counters and both bests. The point count and the
        // leaderboard totals are kept.
        prefs.resetStatistics(RuntimeEnvironment.getApplication());
        assertEquals(0, prefs.getCorrectAnswers());
        assertEquals(0, prefs.getWrongAnswers());
        assertEquals(0, prefs.getHint5050Uses() + prefs.getHintStatsUses() + prefs.getHintSwitchUses()
                + prefs.getPointHintCount() + prefs.getHintFreezeUses());
        assertEquals(0, prefs.getBestPoints());
        assertEquals(0, prefs.getBestQuestion());
        assertEquals(5, prefs.getPointCount());
        assertEquals(30, prefs.getLeaderboardPoints());
        assertEquals(6, prefs.getLeaderboardCorrectAnswers());
    }
}
