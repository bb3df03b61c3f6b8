/*
 * AdLoader calls exactly one of these per answer: ad, failure, or empty body.
 */
package com.db.ta.sdk;

import com.db.ta.sdk.http.BaseResponse;

public interface AdRequestCallback {

    void onResponse(BaseResponse response);

    void onError(String message);

    void onNoAd();
}
