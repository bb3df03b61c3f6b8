/*
 * The test expects onReceiveAd then onAdExposure for a shown banner.
 */
package com.db.ta.sdk;

/**
 * Events of an ad view, on the main thread.
 */
public interface TmListener {

    void onReceiveAd();

    void onAdExposure();

    void onLoadFailed();

    void onFailedToReceiveAd();

    void onCloseClick();

    void onAdClick();
}
