// Stand-in for the Play Billing client: it connects and lists the SKUs asked for, but a purchase
// answers unpaid (user cancelled). Only a test may make the next flow of one SKU come back paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    /**
     * Set only by setPaidSkuForTest; nothing in the app sets it.
     */
    private static String paidSku;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: the next billing flow of this SKU comes back paid.
     */
    public static void setPaidSkuForTest(String sku) {
        paidSku = sku;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(OK, "connected"));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, BiConsumer<BillingResult, List<SkuDetails>> callback) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        callback.accept(new BillingResult(OK, ""), details);
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        if (sku.equals(paidSku)) {
            paidSku = null;
            listener.onPurchasesUpdated(new BillingResult(OK, "paid"),
                    Collections.singletonList(new Purchase(sku, "token-" + sku)));
        } else {
            listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "unpaid"), null);
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        consumeListener.onConsumeResponse(new BillingResult(OK, "consumed"), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, Consumer<BillingResult> callback) {
        callback.accept(new BillingResult(OK, "acknowledged"));
    }

    /**
     * No purchase is ever owned here.
     */
    public void queryPurchasesAsync(String skuType, PurchasesUpdatedListener purchasesListener) {
        purchasesListener.onPurchasesUpdated(new BillingResult(OK, ""), new ArrayList<>());
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
