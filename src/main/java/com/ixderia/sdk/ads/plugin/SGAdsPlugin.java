/*
 * Methods a host calls on any ad network plugin; events come back through the SGAdsListener given
 * at init, and isSupportMethod answers by method name.
 */
package com.ixderia.sdk.ads.plugin;

import com.ixderia.sdk.ads.listener.SGAdsListener;

/**
 * An ad-network plugin, as the show strategy picks it for a scene.
 */
public interface SGAdsPlugin {

	void initPluginInApplication(SGAdsListener listener);

	void initPluginInActivity(SGAdsListener listener);

	boolean isAdsPrepared();

	void loadAds();

	String showAds();

	void hideAds();

	boolean onBackPressed();

	void onDestroy();

	boolean isSupportMethod(String methodName);
}
