/*
 * Plugin events the host hears: onPrepared or onPreparedFailed with a code, then onExposure,
 * onClicked, onClosed and onIncentived.
 */
package com.ixderia.sdk.ads.listener;

/**
 * Events of an ad plugin, for the host.
 */
public interface SGAdsListener {

	void onPrepared();

	void onPreparedFailed(int errorCode);

	void onExposure();

	void onClicked();

	void onClosed();

	void onIncentived();
}
