/*
 * The test drives a banner through setAdListener, loadAd(1) and destroy.
 */
package com.db.ta.sdk;

/**
 * What a host can do with an ad view.
 */
public interface TmViewControll {

    void loadAd(int type);

    void destroy();

    void setAdListener(TmListener tmListener);
}
