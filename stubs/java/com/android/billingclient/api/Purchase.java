package com.android.billingclient.api;

/** Stand-in for the Play Billing client's purchase (see BillingClient); none is ever made. */
public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final int purchaseState;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;

    private Purchase(int purchaseState, String purchaseToken, String originalJson, String signature) {
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
