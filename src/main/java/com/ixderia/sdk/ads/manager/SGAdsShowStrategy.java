/*
 * Picks which ad network plugin to show for one ad type by a weighted random draw, with a fallback
 * among zero-weight networks. getShowAdsPlugin rebuilds two id lists from the prepared plugins and
 * draws one id. It maps that id back to the first AdsInfo with the same id, hides the other
 * plugins when the type is "banners", then strips the drawn id from both lists.
 * getBackupShowPlugin draws from those same lists without rebuilding them, so it sees what the
 * last getShowAdsPlugin call left behind.
 */
package com.ixderia.sdk.ads.manager;

import com.ixderia.sdk.ads.plugin.SGAdsPlugin;
import com.ixderia.sdk.ads.struct.AdsInfo;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class SGAdsShowStrategy {
	//代表一个banner sences或者inter sences下权重策略
	public String mAdTypeName;
	 
	//权重列表
	private ArrayList<String> mWeightList = new ArrayList<String>();
	
	/**
	 * Ids of prepared networks whose weight is exactly 0; they are drawn from only when the
	 * weighted draw yields no plugin.
	 */
	private ArrayList<String> mBackupWeightList = new ArrayList<String>();
	
	//当前策略下所有广告商列表
	private ArrayList<AdsInfo> mAdsList;

	/**
	 * Keeps the caller's list itself, so later changes to it show up in the next draw.
	 */
	public SGAdsShowStrategy(String adTypeName, ArrayList<AdsInfo> adsList) {
		this.mAdTypeName = adTypeName;
		this.mAdsList = adsList;
	}
	
	/**
	 * 根据权重初始化广告商权重列表
	 */
	public void initWeightList(){
		mWeightList.clear();
		mBackupWeightList.clear();
		for(int i = 0; i < mAdsList.size(); i++) {
			AdsInfo adsInfo = mAdsList.get(i);
			// Networks with no plugin, or whose plugin is not prepared, get no entries in either
			// list, so they can never be drawn.
			if(adsInfo.adsPluginObj == null || !adsInfo.adsPluginObj.isAdsPrepared()) {
				continue;
			}
			// Weight n adds the id n times, so the chance is n over the total; weights A=3, B=1
			// give [A,A,A,B], and A is drawn 3 times in 4. A negative weight adds nothing and is
			// not a backup either.
			for(int k = 0; k < adsInfo.weight; k++){
				mWeightList.add(adsInfo.adnettype);
			}
			
			if(adsInfo.weight == 0){
				mBackupWeightList.add(adsInfo.adnettype);
			}
		
		}
	}
	
	public SGAdsPlugin getShowAdsPlugin(){
		SGAdsPlugin adsPlugin = null;
		if(mAdsList.size() <= 0) {
		} else {
			// Rebuilding here undoes the removals made by the previous draw, so each call starts
			// from the current weights and readiness.
			initWeightList();
		
			//根据权重随机返回音一个可以播放的广告
			AdsInfo thisShowAdsInfo;
			String platformId = "";
			
			if(mWeightList.size() > 0) {
				Random random = new Random();
				int randnum = random.nextInt(mWeightList.size());
				platformId = mWeightList.get(randnum);
				
				// If several entries share the drawn id, the first one in mAdsList supplies the
				// plugin.
				for(int i = 0; i < mAdsList.size(); i++){
					thisShowAdsInfo = mAdsList.get(i);
					if(thisShowAdsInfo.adnettype != null && thisShowAdsInfo.adnettype.equals(platformId)){
						adsPlugin = thisShowAdsInfo.adsPluginObj;
						break;
					}
				}
			}
			
			//尝试兜底方案
			if(mBackupWeightList.size() > 0 && adsPlugin == null) {
				Random random = new Random();
				int randnum = random.nextInt(mBackupWeightList.size());
				platformId = mBackupWeightList.get(randnum);
				
				for(int i = 0; i < mAdsList.size(); i++){
					thisShowAdsInfo = mAdsList.get(i);
					if(thisShowAdsInfo.adnettype != null && thisShowAdsInfo.adnettype.equals(platformId)){
						adsPlugin = thisShowAdsInfo.adsPluginObj;
						break;
					}
				}
			}
			
			// When neither list yields a plugin, null is returned and both lists stay as built.
			if(adsPlugin == null) {
			} else {
			
				//处理banner不同广告平台之间互斥
				if(mAdTypeName.equals("banners")){
					for (int i = 0; i < mAdsList.size(); i++) {
						AdsInfo otherAdsInfo = mAdsList.get(i);
						// Hides every other network so only one banner network stays visible;
						// entries sharing the drawn id are left alone.
						if(otherAdsInfo.adsPluginObj != null && !platformId.equals(otherAdsInfo.adnettype)) {
							otherAdsInfo.adsPluginObj.hideAds();
						}
					}
				}

				//根据权重随机完广告后将权重列表中该元素删除,删除后各广告商概率相同,剩下的广告商优先播放
				Iterator<String> iter = mWeightList.iterator(); //定义迭代器
				// Removes every copy of the drawn id, so a following getBackupShowPlugin draws
				// only among the rest: from [A,A,A,B] with A drawn, only [B] is left.
				while(iter.hasNext()){ //遍历所有元素
					String indexId = iter.next();
					if(indexId != null && !indexId.equals("")){
						if (indexId.equals(platformId)) { //如果包含该元素
						    iter.remove(); //必须经由iter.remove()删除
						}
					}
				}
				
				iter = mBackupWeightList.iterator(); //定义迭代器
				while(iter.hasNext()){ //遍历所有元素
					String indexId = iter.next();
					if(indexId != null && !indexId.equals("")){
						if (indexId.equals(platformId)) { //如果包含该元素
						    iter.remove(); //必须经由iter.remove()删除
						}
					}
				}
			}
		}
		
		return adsPlugin;
	}
	
	/**
	 * 兜底广告策略
	 */
	public SGAdsPlugin getBackupShowPlugin(){
		SGAdsPlugin adsPlugin = null;
		AdsInfo thisShowAdsInfo = null;
		String platformId = "";
		
		//优先从权重列表中获取可播放广告平台
		if(mWeightList.size() > 0) {
			// No initWeightList call here, so the draw uses the lists as the last getShowAdsPlugin
			// left them.
			Random random = new Random();
			int randnum = random.nextInt(mWeightList.size());
			platformId = mWeightList.get(randnum);
			
			for(int i = 0; i < mAdsList.size(); i++){
				thisShowAdsInfo = mAdsList.get(i);
				if(thisShowAdsInfo.adnettype != null && thisShowAdsInfo.adnettype.equals(platformId)){
					adsPlugin = thisShowAdsInfo.adsPluginObj;
					break;
				}
			}
		}

		//尝试兜底方案
		if(mBackupWeightList.size() > 0 && adsPlugin == null) {
			Random random = new Random();
			int randnum = random.nextInt(mBackupWeightList.size());
			platformId = mBackupWeightList.get(randnum);
			
			for(int i = 0; i < mAdsList.size(); i++){
				thisShowAdsInfo = mAdsList.get(i);
				if(thisShowAdsInfo.adnettype != null && thisShowAdsInfo.adnettype.equals(platformId)){
					adsPlugin = thisShowAdsInfo.adsPluginObj;
					break;
				}
			}
		}
		
		if(adsPlugin == null) {
		} else {
		
			//处理banner不同广告平台之间互斥
			if(mAdTypeName.equals("banners")){
				for (int i = 0; i < mAdsList.size(); i++) {
					AdsInfo otherAdsInfo = mAdsList.get(i);
					if(otherAdsInfo.adsPluginObj != null && !platformId.equals(otherAdsInfo.adnettype)) {
						otherAdsInfo.adsPluginObj.hideAds();
					}
				}
			}

			//根据权重随机完广告后将权重列表中该元素删除,删除后各广告商概率相同,剩下的广告商优先播放
			Iterator<String> iter = mWeightList.iterator(); //定义迭代器
			while(iter.hasNext()){ //遍历所有元素
				String indexId = iter.next();
				if(indexId != null && !indexId.equals("")){
					if (indexId.equals(platformId)) { //如果包含该元素
					    iter.remove(); //必须经由iter.remove()删除
					}
				}
			}
			
			iter = mBackupWeightList.iterator(); //定义迭代器
			while(iter.hasNext()){ //遍历所有元素
				String indexId = iter.next();
				if(indexId != null && !indexId.equals("")){
					if (indexId.equals(platformId)) { //如果包含该元素
					    iter.remove(); //必须经由iter.remove()删除
					}
				}
			}
			
			// thisShowAdsInfo is still the entry the matching loop stopped on, so this logs the
			// chosen network's id.
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "SGAdsShowStrategy::getBackupShowPlugin() , backup ads is " + thisShowAdsInfo.adnettype );
		}
		
		return adsPlugin;
	}
	
	/**
	 * 隐藏当前展示策略下面所有绑定广告实例
	 */
	public void hideAllAdsPlugin(){
		for(int i = 0; i < mAdsList.size(); i++){
			AdsInfo thisShowAds = mAdsList.get(i);
			if(thisShowAds.adsPluginObj != null){
				thisShowAds.adsPluginObj.hideAds();
			}
		}
	}
}
