/*
 * Process-wide holder shared by the ad plugins: one eagerly made instance keeps the Activity the
 * host last set, and reportAnalyse writes an event's two names and both maps as one info line.
 */
package com.ixderia.sdk.ads.manager;

import android.app.Activity;

import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.Map;

/**
 * Holds the host's Activity for the ad plugins, and reports their analytics events.
 */
public class SGAdsManager {

	private static final SGAdsManager instance = new SGAdsManager();

	/**
	 * Null until setActivity is called; each call replaces the previous one.
	 */
	private Activity mActivity;

	private SGAdsManager() {}

	public static SGAdsManager getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Reports an event to the official and the Umeng analytics. Both services are outside this SDK: the log line
	 * stands in for them.
	 */
	public void reportAnalyse(String event, String umengEvent, Map<String, String> data, Map<String, String> properties) {
		SGLog.i(AnalyseConstant.SGADSLOGTAG, "reportAnalyse " + event + " / " + umengEvent + " data=" + data
				+ " properties=" + properties);
	}
}
