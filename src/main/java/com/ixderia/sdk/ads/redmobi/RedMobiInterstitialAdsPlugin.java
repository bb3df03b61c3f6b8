/*
 * Adapts an interval ad SDK to the interstitial plugin interface. initPluginInActivity starts the
 * SDK on the activity held by SGAdsManager and routes its callbacks to the given SGAdsListener.
 * showAds reports two analytics events and then asks the SDK to show an ad. isAdsPrepared always
 * answers true, so SGAdsShowStrategy never skips this plugin for readiness.
 */
package com.ixderia.sdk.ads.redmobi;

import cn.cmgame.billing.api.game.main.Listener;
import cn.cmgame.billing.api.game.main.Tool;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.plugin.SGInterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

public class RedMobiInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {
	/**
	 * Names for which isSupportMethod answers true; any other method name gets false.
	 */
	private String[] supportedMethods = {"initAds", "loadAds", "showAds", "onBackPressed"};
	@Override
	public void onDestroy() {

	}

	@Override
	public void initPluginInApplication(final SGAdsListener listener) {
	}

	@Override
	public void initPluginInActivity(final SGAdsListener listener) {
		Tool.adInit(SGAdsManager.getInstance().getActivity());
		// The callback holds on to the listener given here; each event below maps to none, one or
		// two of its methods.
		Tool.adIntervalInit(SGAdsManager.getInstance().getActivity(), new Listener(){
			@Override
			public void onAdClick(String errMsg) {
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "RedMobiInterstitialAdsPlugin:onAdClick " + errMsg);
				listener.onClicked();
			}

			@Override
			public void onAdClosed(String errMsg) {
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "RedMobiInterstitialAdsPlugin:onAdClosed " + errMsg);
				// A close is also reported as an incentive, so every closed ad counts as rewarded.
				listener.onClosed();
				listener.onIncentived();
			}

			@Override
			public void onAdFailed(String errMsg) {
				SGLog.e(AnalyseConstant.SGADSLOGTAG, ":RedMobiInterstitialAdsPluginonAdFailed , errmsg is " + errMsg);
				// Every failure is reported with code 0, whatever errMsg says.
				listener.onPreparedFailed(0);
			}

			@Override
			public void onAdInitFailed(String errMsg) {
				// Init failure, init success and no-ad are only logged; the listener hears nothing
				// of them.
				SGLog.e(AnalyseConstant.SGADSLOGTAG, "RedMobiInterstitialAdsPlugin:onAdInitFailed , errmsg is " + errMsg);
			}

			@Override
			public void onAdInitSucessed(String errMsg) {
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "RedMobiInterstitialAdsPlugin:onAdInitSucessed " + errMsg);
			}

			@Override
			public void onAdNoAd(String errMsg) {
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "RedMobiInterstitialAdsPlugin:onAdNoAd " + errMsg);
			}

			@Override
			public void onAdPresent(String errMsg) {
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "RedMobiInterstitialAdsPlugin:onAdPresent " + errMsg);
				// Prepared and exposure are both signalled when the ad appears, in that order.
				listener.onPrepared();
				listener.onExposure();
			}
		});
	}

	@Override
	public boolean isAdsPrepared() {
		return true;
	}

	@Override
	public void loadAds() {
	}

	@Override
	public String showAds() {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(AnalyseConstant.ADS_NETTYPE, "19");
		properties.put(AnalyseConstant.ADS_TYPENAME, "inters");
		// The begin event carries no extra data, while the show event below adds the result of
		// getOneAnalyseData for SENCES_NAME.
		SGAdsManager.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);


		Map<String, String> propertiesShow = new HashMap<String, String>();
		propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "19");
		propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "inters");
		SGAdsManager.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS,
				getOneAnalyseData(AnalyseConstant.SENCES_NAME), propertiesShow);

		Tool.adIntervalShow(SGAdsManager.getInstance().getActivity(), 0);
		// Returns an empty string whether or not the SDK shows anything.
		return "";
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
