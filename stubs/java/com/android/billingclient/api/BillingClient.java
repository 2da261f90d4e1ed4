package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for the Play Billing client (the registry serves no billing library): an app-store
 * service that can't be had here. It connects at once and answers unpaid: a purchase query
 * always returns an empty list, and a purchase flow ends with the user not having paid
 * (USER_CANCELED, no purchase). Callbacks come on a worker thread, as the billing service's do.
 */
public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int USER_CANCELED = 1;
        public static final int OK = 0;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;

    /**
     * A null listener is accepted here; Play Billing's Builder.build() throws when no purchases
     * listener is set.
     */
    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        new Thread(() -> listener.onBillingSetupFinished(new BillingResult(0, ""))).start();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        new Thread(() -> listener.onQueryPurchasesResponse(
                new BillingResult(0, ""), Collections.<Purchase>emptyList())).start();
    }

    /** The purchase flow: the user does not pay, so the listener hears USER_CANCELED and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (listener != null) {
            new Thread(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null)).start();
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
