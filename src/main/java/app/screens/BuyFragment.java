/*
 * Screen where the player earns or buys points in four ways: sharing to Facebook or Twitter,
 * watching a rewarded ad, or buying one of four point packs through Play Billing. onCreateView
 * wires the views, the Facebook callback manager and the billing connection, whose SKU query fills
 * skuDetailsList for later purchases. A purchase runs through launchPurchase, onPurchasesUpdated,
 * handlePurchase (consume), onAcknowledged and grantPurchases, with pendingSkuId and lastPurchase
 * carrying state between these asynchronous callbacks. Share and ad rewards end in grantPoints,
 * which adds to the stored points and shows a snackbar worded for the count. Share rows are hidden
 * once their preference flag is cleared.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.renmevan.slovenskokviz.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import app.core.AnalyticsHelper;
import app.core.DialogHelper;
import app.core.NetworkUtils;
import app.dialogs.LoadingDialog;
import app.model.AchievementStatus;
import app.model.AnalyticsEvent;
import app.model.SocialNetwork;
import sharing.ShareResult;
import util.Logger;

public class BuyFragment
        extends BaseFragment
        implements View.OnClickListener {

    /**
     * Set to the network whose share the user last started, and Unknown until then;
     * onActivityResult credits a tweet only when this is Twitter.
     */
    private SocialNetwork shareTarget;
    /**
     * Reset to Unknown on each ad load, set to Earned by the reward listener and to NotEarned on
     * load failure; the dismiss callback grants points only when it is Earned.
     */
    private AchievementStatus rewardState;
    private ShareDialog fbShareDialog;
    private CallbackManager callbackManager;
    private BillingClient billingClient;
    /**
     * Filled asynchronously by the SKU query after billing setup; it stays null until then or if
     * setup fails, and in that case launchPurchase does nothing.
     */
    private List<SkuDetails> skuDetailsList;
    /**
     * Non-null only between a successful load and the ad's dismissal or show failure;
     * loadRewardedAd skips loading while it is set.
     */
    private RewardedAd rewardedAd;
    private LoadingDialog loadingDialog;
    private ViewGroup buyDetailLayout;
    private ViewGroup backLayout;
    private ViewGroup fbLayout;
    private ViewGroup twitterLayout;
    private ViewGroup adsLayout;
    private ViewGroup buy100Layout;
    private ViewGroup buy500Layout;
    private ViewGroup buy1000Layout;
    private ViewGroup buy5000Layout;
    private View fbDeleteIcon;
    private View twitterDeleteIcon;
    private TextView fbButton;
    private TextView twitterButton;
    private TextView adsButton;
    private TextView buy100Button;
    private TextView buy500Button;
    private TextView buy1000Button;
    private TextView buy5000Button;
    private PulsatorLayout fbPulsator;
    private PulsatorLayout twitterPulsator;
    private PulsatorLayout adsPulsator;
    /**
     * SKU of the most recently launched billing flow; onPurchasesUpdated handles only purchases
     * that contain it.
     */
    private String pendingSkuId;
    /**
     * Purchase being consumed; grantPurchases reads it here rather than taking it as a parameter,
     * so it reflects whichever handlePurchase ran last.
     */
    private Purchase lastPurchase;
    /**
     * Bound once in the constructor and passed to the BillingClient builder in initBilling, so
     * every purchase update is routed to onPurchasesUpdated.
     */
    private final PurchasesUpdatedListener purchasesListener;

    public BuyFragment() {
        this.shareTarget = SocialNetwork.Unknown;
        this.rewardState = AchievementStatus.Unknown;
        this.purchasesListener = this::onPurchasesUpdated;
    }

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static BuyFragment newInstance() {
        BuyFragment fragment = new BuyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here. findViews must run first because every later step dereferences the view
     * fields, and initFacebookShare creates the callback manager that onActivityResult forwards
     * to. All three pulsators are started, then applyVisibilityAndStopPulsators hides and stops
     * the Facebook and Twitter rows whose reward was already claimed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy, container, false);
        findViews();
        initFacebookShare();
        startPulsators();
        initBilling();
        applyVisibility();
        setClickListeners();
        applyVisibilityAndStopPulsators();
        return rootView;
    }

    /**
     * Dispatches by view id. Facebook and Twitter need a connection, and Facebook also needs the
     * share dialog to be able to show link content; a snackbar reports which check failed. Each
     * buy button maps to a SKU string that must match one queried in initBilling.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btnBuyFb) {
            playButtonSound();
            if (NetworkUtils.isConnected(requireContext())) {
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // Recorded before the dialog opens; the reward itself comes from the
                    // FacebookCallback registered in initFacebookShare, not from this branch.
                    this.shareTarget = SocialNetwork.Facebook;
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setQuote(this.getResources().getString(R.string.fb_share_desc))
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renmevan.slovenskokviz"))
                            .build();
                    this.fbShareDialog.show(content);
                    return;
                }
                this.showSnackbar(this.getResources().getString(R.string.fb_no_available));
                return;
            }
            this.showSnackbar(this.getResources().getString(R.string.no_connection));
        } else if (id == R.id.btnBuyTwitter) {
            playButtonSound();
            if (NetworkUtils.isConnected(requireContext())) {
                this.shareTarget = SocialNetwork.Twitter;
                final Intent intent = new TweetComposer.Builder(requireContext())
                        .text(this.getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.renmevan.slovenskokviz) - " + this.getResources().getString(R.string.fb_share_desc))
                        .image(Uri.parse("android.resource://com.renmevan.slovenskokviz/drawable/ic_launcher"))
                        .createIntent();
                // onActivityResult checks this same request code, together with shareTarget and
                // RESULT_OK, before crediting 10 points, so the two places must change together.
                this.startActivityForResult(intent, 68);
                return;
            }
            this.showSnackbar(this.getResources().getString(R.string.no_connection));
        } else if (id == R.id.btnBuy100) {
            playButtonSound();
            this.launchPurchase("buy_100");
        } else if (id == R.id.btnBuy500) {
            playButtonSound();
            this.launchPurchase("buy_500");
        } else if (id == R.id.btnBuy1000) {
            playButtonSound();
            this.launchPurchase("buy_1000");
        } else if (id == R.id.btnBuy5000) {
            playButtonSound();
            this.launchPurchase("buy_5000");
        } else if (id == R.id.ltBack) {
            playButtonSound();
            this.closeScreen();
        } else if (id == R.id.btnBuyAds) {
            playButtonSound();
            // The dialog's continue action calls startRewardedFlow through BuyAdCallback; cancel
            // does nothing.
            DialogHelper.showAdvertisementDialog(requireContext(), new BuyAdCallback(this));
        }
    }

    /**
     * Ad callbacks call this even when the dialog is already gone or was never created. Any
     * exception from dismiss is printed and swallowed so that the callback still finishes.
     */
    private void dismissLoadingDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        this.buyDetailLayout = this.rootView.findViewById(R.id.ltBuyDetail);
        this.fbPulsator = this.rootView.findViewById(R.id.pulsatorFb);
        this.twitterPulsator = this.rootView.findViewById(R.id.pulsatorTwitter);
        this.adsPulsator = this.rootView.findViewById(R.id.pulsatorAds);
        this.backLayout = this.rootView.findViewById(R.id.ltBack);
        this.fbLayout = this.rootView.findViewById(R.id.ltFb);
        this.twitterLayout = this.rootView.findViewById(R.id.ltTwitter);
        this.adsLayout = this.rootView.findViewById(R.id.ltAds);
        this.buy100Layout = this.rootView.findViewById(R.id.ltBuy1);
        this.buy500Layout = this.rootView.findViewById(R.id.ltBuy2);
        this.buy1000Layout = this.rootView.findViewById(R.id.ltBuy3);
        this.buy5000Layout = this.rootView.findViewById(R.id.ltBuy4);
        this.fbDeleteIcon = this.rootView.findViewById(R.id.delFB);
        this.twitterDeleteIcon = this.rootView.findViewById(R.id.delTwitter);
        this.fbButton = this.rootView.findViewById(R.id.btnBuyFb);
        this.twitterButton = this.rootView.findViewById(R.id.btnBuyTwitter);
        this.adsButton = this.rootView.findViewById(R.id.btnBuyAds);
        this.buy100Button = this.rootView.findViewById(R.id.btnBuy100);
        this.buy500Button = this.rootView.findViewById(R.id.btnBuy500);
        this.buy1000Button = this.rootView.findViewById(R.id.btnBuy1000);
        this.buy5000Button = this.rootView.findViewById(R.id.btnBuy5000);
    }

    /**
     * Runs after lastPurchase has been consumed. A false flag (passed for a not-owned consume
     * result) or a null lastPurchase makes it a no-op. Each SKU in the purchase is handled in
     * turn: a point pack logs its event, unlocks the app and credits its amount, so buy_500 adds
     * 500 points, while unlock_app only unlocks. Unknown SKUs are skipped, and afterwards the
     * purchase is acknowledged by its token with the result only logged.
     */
    private void grantPurchases(boolean success) {
        if (this.lastPurchase != null && success) {
            for (final String sku : this.lastPurchase.getSkus()) {
                switch (sku) {
                    case "unlock_app":
                        this.preferences.setAppUnlocked(true);
                        this.showSnackbar(this.getResources().getString(R.string.unlock_success));
                        break;
                    case "buy_100":
                        AnalyticsHelper.logEvent(this.getActivity(), AnalyticsEvent.Event_Buy_Points_100);
                        this.preferences.setAppUnlocked(true);
                        this.grantPoints(100);
                        break;
                    case "buy_500":
                        AnalyticsHelper.logEvent(this.getActivity(), AnalyticsEvent.Event_Buy_Points_500);
                        this.preferences.setAppUnlocked(true);
                        this.grantPoints(500);
                        break;
                    case "buy_1000":
                        AnalyticsHelper.logEvent(this.getActivity(), AnalyticsEvent.Event_Buy_Points_1000);
                        this.preferences.setAppUnlocked(true);
                        this.grantPoints(1000);
                        break;
                    case "buy_5000":
                        AnalyticsHelper.logEvent(this.getActivity(), AnalyticsEvent.Event_Buy_Points_5000);
                        this.preferences.setAppUnlocked(true);
                        this.grantPoints(5000);
                        break;
                }
            }
            this.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(this.lastPurchase.getPurchaseToken()).build(), BuyFragment::logAcknowledgeResult);
        }
    }

    /**
     * Hides the share rows whose reward was already taken, based on the preference flags; unlike
     * applyVisibilityAndStopPulsators, it leaves the pulsators running.
     */
    private void applyVisibility() {
        if (!this.preferences.isFacebookAvailable()) {
            this.fbLayout.setVisibility(View.GONE);
            this.fbDeleteIcon.setVisibility(View.GONE);
        }
        if (!this.preferences.isTwitterAvailable()) {
            this.twitterLayout.setVisibility(View.GONE);
            this.twitterDeleteIcon.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        this.fbButton.setOnClickListener(this);
        this.twitterButton.setOnClickListener(this);
        this.adsButton.setOnClickListener(this);
        this.buy100Button.setOnClickListener(this);
        this.buy500Button.setOnClickListener(this);
        this.buy1000Button.setOnClickListener(this);
        this.buy5000Button.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    /**
     * Finds the SkuDetails whose id matches sku, ignoring case; the loop does not break, so among
     * duplicates the last match wins. Nothing happens when the SKU query has not returned,
     * returned an empty list, or lacks this SKU. pendingSkuId is set before launch so that the
     * purchase update can be matched.
     */
    private void launchPurchase(String sku) {
        if (this.skuDetailsList != null && !this.skuDetailsList.isEmpty()) {
            SkuDetails skuDetails = null;
            for (final SkuDetails item : this.skuDetailsList) {
                if (item.getSku().equalsIgnoreCase(sku)) {
                    skuDetails = item;
                }
            }
            if (skuDetails != null) {
                this.pendingSkuId = sku;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                this.billingClient.launchBillingFlow(this.requireActivity(), flowParams);
            }
        }
    }

    /**
     * Adds the points, then picks a string by count: 1 uses bonus_points_1, 2 to 4 use
     * bonus_points_2_4, and every other value, including 0, uses bonus_points_5. For example, the
     * ad reward of 5 and the share reward of 10 both use bonus_points_5; each format receives the
     * number.
     */
    protected void grantPoints(int points) {
        this.preferences.addPoints(points);
        if (points == 1) {
            this.showSnackbar(String.format(this.getResources().getString(R.string.bonus_points_1), points));
        } else if (points >= 2 && points <= 4) {
            this.showSnackbar(String.format(this.getResources().getString(R.string.bonus_points_2_4), points));
        } else {
            this.showSnackbar(String.format(this.getResources().getString(R.string.bonus_points_5), points));
        }
    }

    /**
     * Loads an ad and shows it as soon as it arrives, but only when none is held; if one is still
     * set, the call does nothing. rewardState resets to Unknown so that an earlier earned reward
     * cannot carry over.
     */
    protected void loadRewardedAd() {
        if (this.rewardedAd == null) {
            this.rewardState = AchievementStatus.Unknown;
            RewardedAd.load(requireContext(), "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    // The content callback is attached before show so that both dismissal and show
                    // failure are observed; both clear rewardedAd so the next request loads a new
                    // ad.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            rewardedAd = null;
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAd = null;
                            dismissLoadingDialog();
                            // Points are granted on dismissal, not in the reward listener, and
                            // only if that listener ran during this showing.
                            if (rewardState == AchievementStatus.Earned) {
                                grantAdPoints();
                            }
                        }
                    });
                    // The reward listener only marks the state; granting waits for the ad to be
                    // dismissed.
                    rewardedAd.show(requireActivity(), (rewardItem) -> {
                        this.grantReward(rewardItem);
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Failure also closes the loading dialog so the screen is not left blocked.
                    rewardState = AchievementStatus.NotEarned;
                    rewardedAd = null;
                    dismissLoadingDialog();
                }

                private void grantReward(RewardItem rewardItem) {
                    rewardState = AchievementStatus.Earned;
                }
            });
        }
    }

    /**
     * Fixed reward of 5 points, which grantPoints shows with the bonus_points_5 wording.
     */
    protected void grantAdPoints() {
        AnalyticsHelper.logEvent(this.getActivity(), AnalyticsEvent.Event_Buy_Advertisement);
        this.grantPoints(5);
    }

    /**
     * Every result goes first to the Facebook callback manager, which delivers share outcomes to
     * the callback registered in initFacebookShare. Twitter credit needs all three checks to pass;
     * the flag is cleared before granting so the row hides and the reward is given once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        if (this.shareTarget == SocialNetwork.Twitter && requestCode == 68 && resultCode == Activity.RESULT_OK) {
            this.preferences.setTwitterAvailable(false);
            AnalyticsHelper.logEvent(this.getActivity(), AnalyticsEvent.Event_Buy_Share_Twitter);
            this.applyVisibilityAndStopPulsators();
            this.grantPoints(10);
        }
    }

    private void startPulsators() {
        this.fbPulsator.start();
        this.twitterPulsator.start();
        this.adsPulsator.start();
    }

    /**
     * Only onSuccess has an effect: it logs the event, credits 10 points, clears the Facebook flag
     * and hides the row. Cancel and error do nothing.
     */
    private void initFacebookShare() {
        this.callbackManager = CallbackManager.Factory.create();
        this.fbShareDialog = new ShareDialog(this);
        this.fbShareDialog.registerCallback(this.callbackManager, new FacebookCallback<ShareResult>() {
            @Override
            public void onSuccess(ShareResult result) {
                AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Event_Buy_Share_Fb);
                grantPoints(10);
                preferences.setFacebookAvailable(false);
                applyVisibilityAndStopPulsators();
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    /**
     * Builds the client with pending purchases enabled and connects. Only when setup returns code
     * 0 (OK) does it query the five in-app SKUs. Any exception during setup is ignored, which
     * leaves skuDetailsList null.
     */
    private void initBilling() {
        try {
            this.billingClient = BillingClient.newBuilder(this.requireContext()).setListener(this.purchasesListener).enablePendingPurchases().build();
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        List<String> skuList = new ArrayList<>();
                        skuList.add("unlock_app");
                        skuList.add("buy_100");
                        skuList.add("buy_500");
                        skuList.add("buy_1000");
                        skuList.add("buy_5000");
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType("inapp");
                        // handleSkuDetails stores the returned list as it is, which may be null.
                        BuyFragment.this.billingClient.querySkuDetailsAsync(params.build(), (result, list) -> {
                            this.handleSkuDetails(result, list);
                        });
                    }
                }
                private void handleSkuDetails(BillingResult billingResult, List<SkuDetails> list) {
                    skuDetailsList = list;
                    if (list != null && !list.isEmpty()) {
                        for (SkuDetails item : skuDetailsList) {
                        }
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Serves as the consume callback; its second argument is the purchase token the library
     * passes. Code 0 (OK) grants the purchase, code 8 (item not owned) calls
     * grantPurchases(false), which grants nothing, and other codes are only logged.
     */
    private void onAcknowledged(BillingResult billingResult, String skuId) {
        Logger.info("Info handle %s", billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == 0) {
            this.grantPurchases(true);
        } else if (billingResult.getResponseCode() == 8) {
            this.grantPurchases(false);
        }
    }

    /**
     * Serves both as the listener for new purchases and as the callback of queryPurchasesAsync. On
     * OK, each purchase that contains pendingSkuId is consumed; the break only stops scanning that
     * purchase's SKUs. On code 7 (item already owned), it queries owned in-app purchases and comes
     * back here, so an earlier unconsumed purchase of the same SKU is consumed and granted.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Logger.info("Info %s", billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (final Purchase p : purchases) {
                for (final String sku : p.getSkus()) {
                    if (this.pendingSkuId != null && sku.equalsIgnoreCase(this.pendingSkuId)) {
                        this.handlePurchase(p);
                        break;
                    }
                }
            }
        } else if (billingResult.getResponseCode() == 7) {
            this.billingClient.queryPurchasesAsync("inapp", this::onPurchasesUpdated);
        }
    }

    /**
     * Only logs the acknowledge response code.
     */
    private static void logAcknowledgeResult(BillingResult billingResult) {
        Logger.info("acknowledgePurchase %s", billingResult.getResponseCode());
        billingResult.getResponseCode();
    }

    /**
     * Package-private entry point used by BuyAdCallback. Nothing happens without a connection.
     * Otherwise the loading dialog is shown before loading, and a load failure, a show failure or
     * a dismissal each close it.
     */
    void startRewardedFlow() {
        if (this.checkConnection(true)) {
            this.loadingDialog = DialogHelper.showProgressDialog(this.getFragmentManager(), this.getResources().getString(R.string.progress_load_ad_buy));
            this.loadRewardedAd();
        }
    }

    /**
     * Like applyVisibility, but also stops each hidden row's pulsator when that pulsator is still
     * visible. It is called at startup and again after each share reward.
     */
    private void applyVisibilityAndStopPulsators() {
        if (!this.preferences.isFacebookAvailable()) {
            this.fbLayout.setVisibility(View.GONE);
            this.fbDeleteIcon.setVisibility(View.GONE);
            if (this.fbPulsator.getVisibility() == View.VISIBLE) {
                this.fbPulsator.stop();
            }
        }

        if (!this.preferences.isTwitterAvailable()) {
            this.twitterLayout.setVisibility(View.GONE);
            this.twitterDeleteIcon.setVisibility(View.GONE);

            if (this.twitterPulsator.getVisibility() == View.VISIBLE) {
                this.twitterPulsator.stop();

            }
        }
    }

    /**
     * Stores the purchase for grantPurchases and consumes it by token so the same pack can be
     * bought again; granting waits for the consume result.
     */
    private void handlePurchase(Purchase purchase) {
        this.lastPurchase = purchase;
        final ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        this.billingClient.consumeAsync(params, (ConsumeResponseListener) this::onAcknowledged);
    }
}
