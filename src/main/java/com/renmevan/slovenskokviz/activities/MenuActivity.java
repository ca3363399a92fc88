/*
 * Hosts the menu screens as fragments in content_frame and puts an interstitial ad in front of
 * starting a quiz. On creation it shows the language picker if no language is saved; otherwise it
 * shows the menu, checks for a promo and preloads an ad. startGame stores StartAction.StartGame as
 * pendingAction, and launchPendingGame consumes it on whichever path ends first: offline, ads
 * removed, no ad loaded, or the ad dismissed or failing to show. Returning from GameActivity with
 * request code 48 updates achievements and refreshes the menu statistics.
 */
package com.renmevan.slovenskokviz.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.renmevan.slovenskokviz.R;

import java.util.ArrayList;

import app.core.AnalyticsHelper;
import app.core.DialogHelper;
import app.core.PromoHelper;

import app.dialogs.LoadingDialog;

import app.model.AnalyticsEvent;
import app.model.ScreenFragment;
import app.model.StartAction;

import app.screens.AboutFragment;
import app.screens.AddQuestionFragment;
import app.screens.BuyFragment;
import app.screens.EmailFragment;
import app.screens.LanguageFragment;
import app.screens.MenuFragment;
import app.screens.MyQuestionsFragment;
import app.screens.SettingsFragment;
import app.screens.StatisticsFragment;

import util.Logger;

public class MenuActivity extends BaseActivity {

    /**
     * Always Menu, so initScreen shows the menu as the first screen once a language is set.
     */
    private final ScreenFragment currentScreen = ScreenFragment.Menu;
    private MenuFragment menuFragment;
    /**
     * Set by markNeedsRefresh and cleared on the next back-stack pop, so the menu statistics are
     * refreshed once per request.
     */
    private boolean needsMenuRefresh;
    /**
     * The action to run once the ad flow ends. launchPendingGame resets it to Unknown, so each
     * request fires at most once.
     */
    private StartAction pendingAction = StartAction.Unknown;
    private LoadingDialog loadingDialog;

    private void showPromoIfNeeded() {
        PromoHelper.showPromoIfNeeded(this, prefs);
    }

    private void dismissLoadingDialog() {
        // An exception from dismissing is printed and ignored, so the ad callbacks still go on to
        // launchPendingGame.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fragment for a screen from the varargs passed to showFragment. Language takes a
     * single boolean param and gets false when it is missing or when more params are given.
     * MyQuestions needs the question list as param[0]. The Menu instance is kept in menuFragment
     * so its statistics can be refreshed. Screens that match no branch return null.
     */
    private Fragment createFragment(ScreenFragment screen, Object... param) {
        if (screen == ScreenFragment.Menu) {
            menuFragment = MenuFragment.newInstance();
            return menuFragment;
        }
        if (screen == ScreenFragment.About) {
            return AboutFragment.newInstance();
        }
        if (screen == ScreenFragment.AddQuestion) {
            return AddQuestionFragment.newInstance();
        }
        if (screen == ScreenFragment.Buy) {
            return BuyFragment.newInstance();
        }
        if (screen == ScreenFragment.Email) {
            return EmailFragment.newInstance();
        }
        if (screen == ScreenFragment.Language) {
            if ((param != null) && (param.length == 1)) {
                return LanguageFragment.newInstance((boolean) param[0]);
            } else {
                return LanguageFragment.newInstance(false);
            }
        }
        if (screen == ScreenFragment.MyQuestions) {
            @SuppressWarnings("unchecked")
            ArrayList questions = (ArrayList) param[0];
            return MyQuestionsFragment.newInstance(questions);
        }
        if (screen == ScreenFragment.Settings) {
            return SettingsFragment.newInstance();
        }
        if (screen == ScreenFragment.Statistics) {
            return StatisticsFragment.newInstance();
        }
        return null;
    }

    private void bindViews() {
        rootView = findViewById(R.id.root_layout);
    }

    private void loadInterstitialAd() {
        // When offline no ad can load, so any pending action runs at once.
        if (!isOnline()) {
            interstitialAd = null;
            launchPendingGame();
            return;
        }
        Logger.info("The ad starts loading");

        // The load is asynchronous. Each outcome stores or clears interstitialAd, and failing to
        // load, being dismissed or failing to show also runs the pending action.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Logger.info("onAdLoaded");
                        // Kept so that the next requestAction shows this ad instead of starting a
                        // new load.
                        MenuActivity.this.interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Logger.info("The ad was dismissed.");
                                // The reference is dropped once the ad has been dismissed, so the
                                // next request starts a fresh load instead of reusing a shown ad.
                                MenuActivity.this.interstitialAd = null;
                                dismissLoadingDialog();
                                launchPendingGame();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Logger.info("The ad failed to show.");
                                MenuActivity.this.interstitialAd = null;
                                dismissLoadingDialog();
                                launchPendingGame();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Logger.info("The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.info("Error: " + loadAdError.getMessage() + ", and: " + loadAdError.toString());
                        MenuActivity.this.interstitialAd = null;
                        // This also runs after the startup preload; there pendingAction is
                        // Unknown, so it only resets the action.
                        launchPendingGame();
                    }
                });
    }

    private void launchPendingGame() {
        // Only StartGame launches anything; every other action is just cleared. Request code 48 is
        // the one onActivityResult matches on return.
        if (pendingAction == StartAction.StartGame) {
            AnalyticsHelper.logEvent(this, AnalyticsEvent.Event_Play_Quiz);
            Intent intent = new Intent(this, GameActivity.class);
            startActivityForResultWithFade(intent, 48);
        }
        pendingAction = StartAction.Unknown;
    }

    private void refreshMenuFragment() {
        if (menuFragment != null) {
            menuFragment.updateStatistics();
        }
    }

    private void initScreen() {
        // On first run the language picker replaces the content without a back-stack entry; the
        // trailing false becomes its single param.
        if (!prefs.isLanguageSet()) {
            this.showFragment(ScreenFragment.Language, false, false);
        } else {
            this.showFragment(currentScreen, false);
            showPromoIfNeeded();
            loadInterstitialAd();
        }
    }

    public void popBackStackAndRefresh() {
        // The pop is queued rather than run at once, so the menu refresh can run before the popped
        // fragment is removed.
        getSupportFragmentManager().popBackStack();
        if (needsMenuRefresh) {
            needsMenuRefresh = false;
            refreshMenuFragment();
        }
    }

    /**
     * Trace: online, ads not removed and an ad already loaded, the progress dialog is shown and
     * the game starts from the dismiss or show-failure callback. With no ad loaded, a load starts
     * and the game launches at once. pendingAction is then Unknown, so the load's later callbacks
     * launch nothing, and an ad that loads is kept for the next request.
     */
    public void requestAction(StartAction startAction) {
        this.pendingAction = startAction;
        if (!isOnline() || prefs.isAdsRemoved()) {
            launchPendingGame();
            return;
        }
        if (interstitialAd != null) {
            loadingDialog = DialogHelper.showProgressDialog(getSupportFragmentManager(),
                    getResources().getString(R.string.progress_load_ad_buy));
            interstitialAd.show(this);
        } else {
            loadInterstitialAd();
            launchPendingGame();
        }
    }

    public void markNeedsRefresh() {
        needsMenuRefresh = true;
    }

    /**
     * With addToBackStack the new fragment is added on top of the current one and back removes it;
     * without it the container's fragment is replaced and nothing is recorded. Extra params go to
     * createFragment, for example showFragment(Language, false, false) passes param = {false}.
     */
    public void showFragment(ScreenFragment screen, boolean addToBackStack, Object... param) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_shorter, R.anim.fade_out_shorter,
                R.anim.fade_in_shorter, R.anim.fade_out_shorter);

        if (addToBackStack) {
            transaction.add(R.id.content_frame, createFragment(screen, param), screen.getFragmentName());
            transaction.addToBackStack(null);
        } else {
            transaction.replace(R.id.content_frame, createFragment(screen, param), screen.getFragmentName());
        }

        transaction.commit();
    }

    protected void startActivityForResultWithFade(Intent intent, int requestCode) {
        playButtonSound();
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void startGame() {
        requestAction(StartAction.StartGame);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 200 come from requestAchievements and requestLeaderboards. On
        // success the screen reopens with updateGame false, so no new connection is started.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                requestAchievements(false);
            } else if (requestCode == 200) {
                requestLeaderboards(false);
            }
        }

        // Runs for any result code from GameActivity, so progress from a quiz left early still
        // counts toward achievements and statistics.
        if (requestCode == 48) {
            updateAchievements();
            refreshMenuFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops a screen that was added with a back-stack entry; when none is left, the default
        // back handling closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {

            popBackStackAndRefresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up root_layout and before initScreen
        // commits into content_frame.
        setContentView(R.layout.activity_menu);
        bindViews();
        initScreen();
    }
}
