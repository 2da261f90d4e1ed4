package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing client's purchase flow settings (see BillingClient). It names the
 * product by its id: the real library takes the product's details from the store, which is out of
 * reach here.
 */
public final class BillingFlowParams {
    private final String productId;

    private BillingFlowParams(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productId;

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(productId);
        }
    }
}
