/*
 * Immutable order of four text fields kept exactly as the host gives them; nothing here checks or
 * converts them, so price is never parsed as a number.
 */
package com.soul.sdk.plugin.pay;

/**
 * A pay order, as the host fills it in.
 */
public class PayParams {

    private final String appOrderId;
    private final String userId;
    private final String productId;
    private final String price;

    public PayParams(String appOrderId, String userId, String productId, String price) {
        this.appOrderId = appOrderId;
        this.userId = userId;
        this.productId = productId;
        this.price = price;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
