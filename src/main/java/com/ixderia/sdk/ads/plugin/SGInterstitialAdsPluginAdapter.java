/*
 * Base for interstitial plugins: hideAds does nothing, and mAnalyseData holds pairs that
 * getOneAnalyseData hands out one at a time.
 */
package com.ixderia.sdk.ads.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of interstitial plugins. An interstitial closes itself, so there is nothing to hide.
 */
public abstract class SGInterstitialAdsPluginAdapter implements SGAdsPlugin {

	//统计数据, 如广告位 sences_name
	public Map<String, String> mAnalyseData = new HashMap<String, String>();

	@Override
	public void hideAds() {
	}

	/**
	 * The plugin's analyse value for the key, as the data of SGAdsManager.reportAnalyse, or null when it has none.
	 */
	public Map<String, String> getOneAnalyseData(String key) {
		String value = mAnalyseData.get(key);
		if (value == null) {
			return null;
		}
		// A new one-entry map on each call, e.g. key sences_name with value x gives
		// {sences_name=x}; a missing key gives null, not an empty map.
		Map<String, String> data = new HashMap<String, String>();
		data.put(key, value);
		return data;
	}
}
