package com.android.billingclient.api;

import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for the Play Billing client (the registry serves no billing library): an app-store
 * service that can't be had here. It connects at once and answers unpaid: a purchase query
 * always returns an empty list. Callbacks come on a worker thread, as the billing service's do.
 */
public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    private BillingClient() {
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
}
