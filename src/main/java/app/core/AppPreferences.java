/*
 * Stores the quiz app's settings, flags, counters and scores as typed values under fixed keys in
 * one private preferences file. Numbers go through getInt, addInt and keepMax, which read a
 * missing key as 0, so a counter needs no setup before its first increment. Each write opens its
 * own editor and calls apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write sees the new value. DeviceIds reaches the same file
 * through the package-private prefs field and KEY_UUID.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's settings, counters and flags, kept in one SharedPreferences file. Every instance
 * reads and writes the same file.
 */
public class AppPreferences {

    /**
     * Every instance opens the file under this name in private mode, so all instances share one
     * set of values; values saved under any other name would not be read here.
     */
    private static final String PREFS_NAME = "quiz_preferences";
    /**
     * The promo is offered again this long after it was last shown.
     */
    private static final long PROMO_INTERVAL = 3 * 24 * 60 * 60 * 1000L;

    /**
     * Package-private so DeviceIds can read and write the install id in this same file; every
     * other key is private to this class.
     */
    static final String KEY_UUID = "uuid";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LANGUAGE_CHANGED = "language_changed";
    private static final String KEY_AUTHOR = "author";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_APP_UNLOCKED = "app_unlocked";
    private static final String KEY_QUESTION_SENT = "question_sent";
    private static final String KEY_FACEBOOK = "facebook_available";
    private static final String KEY_TWITTER = "twitter_available";
    private static final String KEY_IMPORT_STATISTICS = "import_statistics";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_PROMO_SHOWN = "promo_shown";
    private static final String KEY_PROMO_DATE = "promo_date";
    private static final String KEY_POINTS = "points";
    private static final String KEY_BEST_POINTS = "best_points";
    private static final String KEY_BEST_QUESTION = "best_question";
    private static final String KEY_LEADERBOARD_POINTS = "leaderboard_points";
    private static final String KEY_LEADERBOARD_CORRECT = "leaderboard_correct";
    private static final String KEY_CORRECT = "correct_answers";
    private static final String KEY_WRONG = "wrong_answers";
    private static final String KEY_GAMES = "games_played";
    private static final String KEY_QUESTIONS_SHOWN = "questions_shown";
    private static final String KEY_HINT_50 = "hint_50";
    private static final String KEY_HINT_STATS = "hint_stats";
    private static final String KEY_HINT_SWITCH = "hint_switch";
    private static final String KEY_HINT_POINT = "hint_point";
    private static final String KEY_HINT_ADS = "hint_ads";

    /**
     * Package-private for the same reason as KEY_UUID: DeviceIds reads and edits the file directly
     * through it.
     */
    final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never written, or removed by resetStatistics, reads as 0.
     */
    private int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * Reads the current value and writes the sum, so a missing key counts from 0: the first
     * addInt(key, 1) stores 1, and a negative value subtracts. The sum is plain int arithmetic, so
     * it wraps past Integer.MAX_VALUE.
     */
    private void addInt(String key, int value) {
        prefs.edit().putInt(key, getInt(key) + value).apply();
    }

    /**
     * Writes only a strictly larger value: with 40 stored, 35 or 40 leaves it as it is and 50
     * replaces it. A missing key reads as 0, so a first value of 0 or below is never stored.
     */
    private void keepMax(String key, int value) {
        if (value > getInt(key)) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /**
     * Public and keyed by the caller, so any boolean can be kept in this file; the default is
     * returned only while the key is missing.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // LANGUAGE

    /**
     * The chosen language code, or the device's language until one is chosen.
     */
    public String getLanguage() {
        // The default is read on each call, so a change of device language shows through until
        // setLanguage stores a value.
        return prefs.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public void setLanguage(String language) {
        prefs.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public boolean isLanguageSet() {
        // Checks presence, not value, so it stays true after the user picks the device's own
        // language, which getLanguage alone cannot tell apart from no choice.
        return prefs.contains(KEY_LANGUAGE);
    }

    public void setLanguageChanged(boolean changed) {
        setBoolean(KEY_LANGUAGE_CHANGED, changed);
    }

    public String getAuthor() {
        // Gives an empty string until setAuthor stores a name.
        return prefs.getString(KEY_AUTHOR, "");
    }

    public void setAuthor(String author) {
        prefs.edit().putString(KEY_AUTHOR, author).apply();
    }

    // SETTINGS AND FLAGS

    public boolean isSoundOn() {
        return getBoolean(KEY_SOUND, true);
    }

    /**
     * Switches the sound on or off (the settings screen's sound row).
     */
    public void toggleSound() {
        // Reads then writes the flag; sound starts on, so the first toggle turns it off.
        setBoolean(KEY_SOUND, !isSoundOn());
    }

    /**
     * Set only by a purchase; removes the ads and unlocks the premium game.
     */
    public void setAppUnlocked(boolean unlocked) {
        setBoolean(KEY_APP_UNLOCKED, unlocked);
    }

    public boolean isAdsRemoved() {
        // Reads the same flag that setAppUnlocked writes, so it is false until that is called with
        // true.
        return getBoolean(KEY_APP_UNLOCKED, false);
    }

    public void setQuestionSent(boolean sent) {
        setBoolean(KEY_QUESTION_SENT, sent);
    }

    public boolean isQuestionSent() {
        return getBoolean(KEY_QUESTION_SENT, false);
    }

    public boolean isFacebookAvailable() {
        // Starts true and stays so until setFacebookAvailable(false) is called; the Twitter flag
        // below works the same way.
        return getBoolean(KEY_FACEBOOK, true);
    }

    public void setFacebookAvailable(boolean available) {
        setBoolean(KEY_FACEBOOK, available);
    }

    public boolean isTwitterAvailable() {
        return getBoolean(KEY_TWITTER, true);
    }

    public void setTwitterAvailable(boolean available) {
        setBoolean(KEY_TWITTER, available);
    }

    /**
     * True until the legacy statistics have been imported once.
     */
    public boolean shouldImportStatistics() {
        return getBoolean(KEY_IMPORT_STATISTICS, true);
    }

    public void setShouldImportStatistics(boolean shouldImport) {
        setBoolean(KEY_IMPORT_STATISTICS, shouldImport);
    }

    // PROMO

    public int getLaunchCount() {
        return getInt(KEY_LAUNCH_COUNT);
    }

    public void incrementLaunchCount() {
        addInt(KEY_LAUNCH_COUNT, 1);
    }

    public void resetLaunchCount() {
        // Writes 0 rather than removing the key; getInt gives 0 either way.
        prefs.edit().putInt(KEY_LAUNCH_COUNT, 0).apply();
    }

    public boolean isPromoShown() {
        return getBoolean(KEY_PROMO_SHOWN, false);
    }

    public void setPromoShown(boolean shown) {
        setBoolean(KEY_PROMO_SHOWN, shown);
    }

    public void savePromoDate() {
        // Stores wall-clock milliseconds, the start point that isPromoDue measures from.
        prefs.edit().putLong(KEY_PROMO_DATE, System.currentTimeMillis()).apply();
    }

    public boolean isPromoDue() {
        // With no saved date the default 0 makes the difference the whole clock value, so the
        // promo is due until savePromoDate first runs. PROMO_INTERVAL is 3 × 24 × 60 × 60 × 1000 =
        // 259,200,000 ms, so a date saved at time T is due again from T + 259,200,000 on. If the
        // clock is set back before T the difference is negative and it is not due.
        return System.currentTimeMillis() - prefs.getLong(KEY_PROMO_DATE, 0) >= PROMO_INTERVAL;
    }

    // POINTS AND SCORES

    public int getPointCount() {
        return getInt(KEY_POINTS);
    }

    public void addPoints(int points) {
        addInt(KEY_POINTS, points);
    }

    /**
     * Spends one stored point.
     */
    public void usePoint() {
        // The same as addPoints(-1): a balance of 5 becomes 4.
        addInt(KEY_POINTS, -1);
    }

    /**
     * Keeps the best score and adds the game's points to the leaderboard total.
     */
    public void saveScore(int points) {
        // The best only grows through keepMax while the total grows by every game: a game of 30
        // after a best of 50 leaves the best at 50 and adds 30 to the total.
        keepMax(KEY_BEST_POINTS, points);
        addInt(KEY_LEADERBOARD_POINTS, points);
    }

    /**
     * Keeps the best number of answered questions and adds them to the leaderboard total.
     */
    public void saveAnswers(int answers) {
        // Like saveScore: a best of 12 stays after a game of 8, while the total still gains 8.
        keepMax(KEY_BEST_QUESTION, answers);
        addInt(KEY_LEADERBOARD_CORRECT, answers);
    }

    public int getBestPoints() {
        return getInt(KEY_BEST_POINTS);
    }

    public int getBestQuestion() {
        return getInt(KEY_BEST_QUESTION);
    }

    public int getLeaderboardPoints() {
        return getInt(KEY_LEADERBOARD_POINTS);
    }

    public int getLeaderboardCorrectAnswers() {
        return getInt(KEY_LEADERBOARD_CORRECT);
    }

    // COUNTERS

    public void addCorrectAnswer() {
        addInt(KEY_CORRECT, 1);
    }

    public void addWrongAnswer() {
        addInt(KEY_WRONG, 1);
    }

    public void addGamePlayed() {
        addInt(KEY_GAMES, 1);
    }

    public void addQuestionShown() {
        addInt(KEY_QUESTIONS_SHOWN, 1);
    }

    public void addHint50() {
        addInt(KEY_HINT_50, 1);
    }

    public void addHintStats() {
        addInt(KEY_HINT_STATS, 1);
    }

    public void addHintSwitch() {
        addInt(KEY_HINT_SWITCH, 1);
    }

    public void addHintPoint() {
        addInt(KEY_HINT_POINT, 1);
    }

    /**
     * The ad hint freezes the clock, so its uses count as freeze uses.
     */
    public void addHintAds() {
        addInt(KEY_HINT_ADS, 1);
    }

    public int getCorrectAnswers() {
        return getInt(KEY_CORRECT);
    }

    public int getWrongAnswers() {
        return getInt(KEY_WRONG);
    }

    public int getHint5050Uses() {
        return getInt(KEY_HINT_50);
    }

    public int getHintStatsUses() {
        return getInt(KEY_HINT_STATS);
    }

    public int getHintSwitchUses() {
        return getInt(KEY_HINT_SWITCH);
    }

    public int getPointHintCount() {
        return getInt(KEY_HINT_POINT);
    }

    public int getHintFreezeUses() {
        // Reads the hint_ads count that addHintAds writes; there is no separate freeze key.
        return getInt(KEY_HINT_ADS);
    }

    /**
     * Zeroes the game counters and the best results. Points and leaderboard totals stay.
     */
    public void resetStatistics(Context context) {
        // Removing the keys is enough because getInt reads a missing key as 0, and one editor
        // holds every removal, so they are applied together. The launch count, promo state,
        // settings, flags and install id are also left as they are.
        prefs.edit()
                .remove(KEY_CORRECT)
                .remove(KEY_WRONG)
                .remove(KEY_GAMES)
                .remove(KEY_QUESTIONS_SHOWN)
                .remove(KEY_HINT_50)
                .remove(KEY_HINT_STATS)
                .remove(KEY_HINT_SWITCH)
                .remove(KEY_HINT_POINT)
                .remove(KEY_HINT_ADS)
                .remove(KEY_BEST_POINTS)
                .remove(KEY_BEST_QUESTION)
                .apply();
    }
}
