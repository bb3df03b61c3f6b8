/*
 * Keeps one SGAdsShowStrategy per ad type name in a single shared map and forwards draw and hide
 * requests to it. A type must be registered with addSencesAds before getShowAdsPlugin or
 * getBackupShowAdsPlugin can return a plugin. An unknown name yields null and a warning, while
 * hideAdsPlugin ignores it silently. After onDestroy empties the map, every lookup misses until
 * types are registered again.
 */
package com.ixderia.sdk.ads.manager;

import com.ixderia.sdk.ads.plugin.SGAdsPlugin;
import com.ixderia.sdk.ads.struct.AdsInfo;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SGAdsShowStrategyManager {
	//单例实例化
	private static final SGAdsShowStrategyManager instance = new SGAdsShowStrategyManager();
	
	//管理所有场景以及绑定的广告权重列表
	private Map<String,SGAdsShowStrategy> mStrategyManager = new HashMap<String,SGAdsShowStrategy>();
	
	private SGAdsShowStrategyManager() {}
	public static SGAdsShowStrategyManager getInstance(){
		return instance;
	}
	
	public void addSencesAds(String adTypeName,ArrayList<AdsInfo> adsList){
		// A null or empty name, or a null list, is dropped without a log and leaves any earlier
		// registration in place.
		if( (adTypeName == null) || adTypeName.equals("") || adsList == null ){
			return;
		}
		
		SGAdsShowStrategy adsStrategy =  new SGAdsShowStrategy(adTypeName,adsList);
		// Registering the same name again replaces the old strategy, and its weight lists start
		// empty.
		mStrategyManager.put(adTypeName, adsStrategy);
	}
	
	/**
	 * 获取权重内可播放广告平台
	 * @param adTypeName
	 */
	public SGAdsPlugin getShowAdsPlugin(String adTypeName){
		SGAdsPlugin adsPlugin = null;
		SGAdsShowStrategy adsStrategy = mStrategyManager.get(adTypeName);
		if(adsStrategy != null) {
			adsPlugin =  adsStrategy.getShowAdsPlugin();
		}
		else
		{
			SGLog.w(AnalyseConstant.SGADSLOGTAG, "SGAdsShowStrategyManager::getShowAdsPlugin() , can't find adsPluginList for adTypeName : " + adTypeName );
		}
		
		return adsPlugin;
	}
	
	/**
	 * 获取绑定广告平台列表中有效广告平台实例(兜底广告平台)
	 * @param adTypeName
	 */
	public SGAdsPlugin getBackupShowAdsPlugin(String adTypeName) {
		SGAdsPlugin adsPlugin = null;
		SGAdsShowStrategy adsStrategy = mStrategyManager.get(adTypeName);
		if(adsStrategy != null) {
			adsPlugin =  adsStrategy.getBackupShowPlugin();
		}
		else
		{
			SGLog.w(AnalyseConstant.SGADSLOGTAG, "SGAdsShowStrategyManager::getBackupShowAdsPlugin() , can't find adsPluginList for adTypeName : " + adTypeName );
		}
		return adsPlugin;
	}
	
	/**
	 * 隐藏指定广告位下所有广告商展示
	 * @param sencesName
	 */
	public void hideAdsPlugin(String sencesName){
		SGAdsShowStrategy adsStrategy = mStrategyManager.get(sencesName);
		if(adsStrategy != null){
			adsStrategy.hideAllAdsPlugin();
		}
	}
	
	/**
	 * 清空列表
	 */
	public void onDestroy(){
		mStrategyManager.clear();
	}
	
	//展示所有注册的场景adsList
	public void displaySencesAdsManager() {
		Iterator<Map.Entry<String, SGAdsShowStrategy>> iter = mStrategyManager.entrySet().iterator();
		SGLog.i(AnalyseConstant.SGADSLOGTAG, "begin to display sencesAdsManager");
		String preparedSencesList = "";
		while (iter.hasNext()) {
			Map.Entry<String, SGAdsShowStrategy> entry = iter.next();
			String sencesName = entry.getKey();
			SGAdsShowStrategy showStrategy = entry.getValue();
			if(showStrategy != null) {
				// HashMap order is unspecified and each name keeps a trailing comma, giving for
				// example "banners,inters,".
				preparedSencesList += sencesName;
				preparedSencesList += ",";
			}
		}
		SGLog.i(AnalyseConstant.SGADSLOGTAG, "preparedSencesList is " + preparedSencesList);
		SGLog.i(AnalyseConstant.SGADSLOGTAG, "finish display sencesAdsManager");
	}
}
