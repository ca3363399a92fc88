package app.screens;

import callbacks.AdCallback;

// Callback of the advertisement dialog; starts the rewarded ad flow of the buy screen.
public final class BuyAdCallback implements AdCallback {

    public final BuyFragment buyFragment;

    public BuyAdCallback(BuyFragment buyFragment) {
        this.buyFragment = buyFragment;
    }

    @Override
    public final void onContinue() {
        buyFragment.startRewardedFlow();
    }

    @Override
    public void onCancel() {
    }
}
