package com.android.billingclient.api;

/** Stand-in for the Play Billing client's connection listener (see BillingClient). */
public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
