/*
 * Shared base for the app's activities. On creation it loads the database and preferences, applies
 * the saved language and builds a GameManager, which reports connection changes back through the
 * GameListener callbacks. Those callbacks flip gameConnected, which gates opening the achievement
 * and leaderboard screens; score and achievement submission instead ask the manager directly
 * through isGameConnected. Subclasses also get fade helpers, one-at-a-time sound playback,
 * snackbar messages anchored to rootView, and fullscreen mode, and must assign rootView before any
 * message is shown.
 */
package com.renmevan.slovenskokviz.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.material.snackbar.Snackbar;
import com.renmevan.slovenskokviz.R;

import java.util.Locale;
import java.util.Random;

import app.core.AppPreferences;
import app.core.NetworkUtils;

import data.AppDatabase;

import games.GameManager;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements GameManager.GameListener {

    protected AppPreferences prefs;
    protected AppDatabase database;
    protected Random random;

    /**
     * Created with no looper argument, so it binds to the looper of the thread constructing the
     * activity; SplashActivity posts its delayed intro sound through it.
     */
    protected Handler handler = new Handler();
    protected Runnable pendingRunnable;

    /**
     * Holds at most one player at a time; playSound releases the previous one before it creates
     * the next.
     */
    protected MediaPlayer mediaPlayer;

    protected View rootView;

    protected InterstitialAd interstitialAd;
    protected RewardedAd rewardedAd;

    private void hideSystemUi() {
        // On API 30 and up only the status bar is hidden, through the window's insets controller.
        // Older versions use the flag set, which also hides the navigation bar and uses immersive
        // sticky mode so that bars swiped in hide again.
        if (Build.VERSION.SDK_INT >= 30) {
            if (getWindow().getInsetsController() != null) {
                getWindow().getInsetsController().hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    private void initPreferences() {
        // Must run before setLocale and before any method that reads prefs, such as playSound,
        // hasRemovedAds or updateAchievements.
        database = AppDatabase.getInstance(getApplicationContext());
        prefs = new AppPreferences(getApplicationContext());
    }

    // region GOOGLE PLAY GAMES

    protected GameManager gameManager;
    /**
     * Lazily creates the manager once, using the gameMode and useTestMode values current at that
     * moment; later calls return the same instance.
     */
    public GameManager createGameManager() {
        if (gameManager == null) {
            gameManager = new GameManager(this, gameMode);
            gameManager.setTestMode(useTestMode);
        }
        return (gameManager != null) ? gameManager : null;
    }

    /**
     * Any exception from creating the manager or attaching the listener is swallowed, which can
     * leave gameManager null; every other use of it checks for null.
     */
    private void initGameManager() {
        try {
            if (gameManager == null) {
                gameManager = createGameManager();
            }
            if (gameManager != null) {
                gameManager.setListener(this);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    private static void handleLeaderboardResult(Leaderboards.SubmitScoreResult statusResult) {
        statusResult.getStatus().getStatusCode();
    }

    /**
     * Result callback for unlockAchievement. The preference flag is stored only on status 3003, so
     * an unlock that fails leaves the flag false and the next updateAchievements call tries again.
     */
    private void markAchievementUnlocked(String achievementName, Achievements.UpdateAchievementResult achievementResult) {
        int status = achievementResult.getStatus().getStatusCode();
        // 3003: the achievement is in the unlocked state
        if (status == 3003) {
            prefs.setBoolean(achievementName, true);
        }
    }

    /**
     * Called from onCreate before subclasses call setContentView, so the layouts they inflate
     * resolve their strings in the saved language.
     */
    private void setLocale(String lang) {
        Locale locale_ = new Locale(lang);
        Locale.setDefault(locale_);
        Configuration config = new Configuration();
        config.locale = locale_;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Opens the achievements screen with request code 100 only when the listener has reported a
     * connection and a manager exists. When not connected and updateGame is true it starts a
     * connection instead, and the user has to ask again once connected.
     */
    public void requestAchievements(boolean updateGame) {
        if (gameConnected) {
            if (isGameManagerReady()) {
                Intent intent = Games.Achievements.getAchievementsIntent(getGameSession());
                startActivityForResult(intent, 100);
            }
        } else {
            if (updateGame) {
                startConnection();
            }
        }
    }

    /**
     * Same rule as requestAchievements, with request code 200.
     */
    public void requestLeaderboards(boolean updateGame) {
        if (gameConnected) {
            if (isGameManagerReady()) {
                Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(getGameSession());
                startActivityForResult(intent, 200);
            }
        } else {
            if (updateGame) {
                startConnection();
            }
        }
    }
    // endregion

    protected void startConnection() {
        // Does nothing if the manager could not be created; connect returns no result here.
        if (gameManager != null) {
            gameManager.connect();
        }
    }

    public boolean showsAds() {
        return (!hasRemovedAds());
    }

    /**
     * Each threshold is checked on its own, so at 500 correct answers all three correct-answer
     * achievements are requested in one pass. unlockAchievement then filters out the ones already
     * flagged in preferences. Both leaderboard totals are sent again on every call.
     */
    protected void updateAchievements() {
        if (prefs.getCorrectAnswers() >= 50)
            unlockAchievement("correctAnswer50Bool", R.string.achievement_sprvne_zodpovedanch_otzok_50x);
        if (prefs.getCorrectAnswers() >= 150)
            unlockAchievement("correctAnswer150Bool", R.string.achievement_sprvne_zodpovedanch_otzok_150x);
        if (prefs.getCorrectAnswers() >= 500)
            unlockAchievement("correctAnswer500Bool", R.string.achievement_sprvne_zodpovedanch_otzok_500x);

        if (prefs.getWrongAnswers() >= 100)
            unlockAchievement("wrongAnswer100Bool", R.string.achievement_nesprvne_zodpovedanch_otzok_100x);
        if (prefs.getWrongAnswers() >= 300)
            unlockAchievement("wrongAnswer300Bool", R.string.achievement_nesprvne_zodpovedanch_otzok_300x);
        if (prefs.getWrongAnswers() >= 500)
            unlockAchievement("wrongAnswer500Bool", R.string.achievement_nesprvne_zodpovedanch_otzok_500x);

        if (prefs.getHint5050Uses() >= 200)
            unlockAchievement("useHint50200Bool", R.string.achievement_poui_olka_5050_200x);
        if (prefs.getHintSwitchUses() >= 200)
            unlockAchievement("useHintSwitch200Bool", R.string.achievement_poui_olka_zmena_otzky_200x);
        if (prefs.getHintStatsUses() >= 200)
            unlockAchievement("useHintStats200Bool", R.string.achievement_poui_olka_publikum_200x);
        if (prefs.getHintFreezeUses() >= 200)
            unlockAchievement("useHintFreeze200Bool", R.string.achievement_poui_olka_zastavenie_asu_200x);
        if (prefs.isQuestionSent())
            unlockAchievement("sendQuestionBool", R.string.achievement_odosla_otzku_do_databzy);
        if (hasRemovedAds())
            unlockAchievement("removeAdsBool", R.string.achievement_odstrnenie_reklm);

        reportLeaderboardScore(R.string.leaderboard_sprvne_zodpovedan_otzky, prefs.getLeaderboardCorrectAnswers());
        reportLeaderboardScore(R.string.leaderboard_najviac_zskanch_bodov, prefs.getLeaderboardPoints());
    }

    /**
     * Resolves the string resource and shows it in a short snackbar anchored to rootView, the same
     * path that showMessage uses.
     */
    public void showMessageResource(int messageResId) {
        showSnackbar(rootView, getApplicationContext().getResources().getString(messageResId));
    }

    public void showSnackbar(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();

    }

    public void showMessage(String message) {
        showSnackbar(rootView, message);
    }

    /**
     * Tells whether a valid GameManager instance exists.
     *
     * @return {@code true} when {@link #gameManager} is non-null, so callers can
     *         safely call methods on it; {@code false} when the manager hasn't been created.
     */
    public boolean isGameManagerReady() {
        return (gameManager != null);
    }

    protected void fadeInView(View view) {
        fadeInViewWithDuration(view, 300L);
    }

    /**
     * Does nothing when the view is already visible. A duration of 0 shows it at once. Otherwise
     * alpha is set to 0 before the view becomes visible, so it does not flash at full opacity, and
     * it then animates to 1; fadeInView uses 300 ms.
     */
    protected void fadeInViewWithDuration(final View v, long duration) {
        if (v.getVisibility() != View.VISIBLE) {
            if (duration == 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setAlpha(0f);
                v.setVisibility(View.VISIBLE);
                v.animate()
                        .alpha(1f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                v.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }
        }
    }

    protected void fadeOutView(final View view) {
        fadeOutViewWithDuration(view, 300L);
    }

    /**
     * Acts only on a visible view. The view stays visible while its alpha animates to 0 and
     * becomes GONE in onAnimationEnd, so it keeps its layout space until the fade has finished.
     */
    protected void fadeOutViewWithDuration(final View v, long duration) {
        if (v.getVisibility() == View.VISIBLE) {
            if (duration == 0) {
                v.setVisibility(View.GONE);
            } else {
                v.setAlpha(1);
                v.setVisibility(View.VISIBLE);
                v.animate()
                        .alpha(0f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                v.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        }
    }
    public boolean hasRemovedAds() {
        return prefs.isAdsRemoved();
    }

    protected void playButtonSound() {
        playSound(R.raw.sound_btn_press);
    }

    protected void playSound(int resId) {
        // Skipped entirely when sound is off in preferences. The previous player is reset and
        // released first, so only one clip plays at a time. MediaPlayer.create returns null when
        // the resource can't be prepared, which is why the second null check is needed.
        if (prefs.isSoundOn()) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, resId);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(false);
                mediaPlayer.setVolume(0.6f, 0.6f);
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }
    }

    /**
     * overridePendingTransition must follow startActivity, so the fade pair replaces the default
     * transition for that launch.
     */
    protected void startActivityWithFade(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // region GOOGLE PLAY GAMES
    protected boolean useTestMode = false;

    protected int gameMode = 1;

    protected boolean gameConnected = false;

    /**
     * Returns null when no manager exists; every caller shown reaches it only after a connection
     * check or a readiness check.
     */
    protected GoogleApiClient getGameSession() {
        return gameManager != null ? gameManager.getApiClient() : null;
    }

    @Override
    public void onGameConnected() {
        // Only this callback and onGameDisconnected change the flag that requestAchievements and
        // requestLeaderboards read; it starts out false.
        gameConnected = true;
    }

    @Override
    public void onGameDisconnected() {
        gameConnected = false;
    }

    protected boolean isOnline() {
        return checkConnection(false);
    }

    /**
     * Returns true when NetworkUtils reports a connection. When offline it returns false and, if
     * showMsg is true, also shows the no-connection snackbar.
     */
    protected boolean checkConnection(boolean showMsg) {
        if (NetworkUtils.isConnected(this)) {
            return true;
        } else if (showMsg) {
            showMessageResource(R.string.no_connection);
        }
        return false;
    }

    protected boolean isGameConnected() {
        return gameManager != null && gameManager.isConnected();
    }

    /**
     * Submits only while the manager reports a connection; otherwise the score is not sent, and
     * the next updateAchievements call sends the current total again.
     */
    public void reportLeaderboardScore(int leaderboardId, int score) {
        if (isGameConnected()) {
            Games.Leaderboards.submitScoreImmediate(getGameSession(), getResources().getString(leaderboardId), score)
                    .setResultCallback(BaseActivity::handleLeaderboardResult);
        }
    }

    /**
     * Skips any achievement already flagged under achievementName in preferences, so it keeps
     * being requested on each call until an unlocked result has been recorded. The preference key
     * is separate from the achievement resource id, so renaming a key causes the unlock to be sent
     * again.
     */
    public void unlockAchievement(String achievementName, int achievementId) {
        if (isGameConnected() && !prefs.getBoolean(achievementName, false)) {
            Games.Achievements.unlockImmediate(getGameSession(), getResources().getString(achievementId))
                    .setResultCallback(result -> markAchievementUnlocked(achievementName, result));
        }
    }
    // endregion
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on to the manager whatever its request code; MenuActivity's
        // override calls super first, so this forwarding still happens.
        super.onActivityResult(requestCode, resultCode, data);
        if (gameManager != null) {
            gameManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must exist before setLocale reads the language and before the game manager
        // is created.
        initPreferences();
        setLocale(prefs.getLanguage());
        // Create the client used to sign in.
        initGameManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bars are hidden again on every resume and whenever the window regains focus.
        hideSystemUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (gameManager != null) {
            // The manager receives start and stop alongside this activity's own lifecycle, and
            // only if it was created.
            gameManager.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gameManager != null) {
            gameManager.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
