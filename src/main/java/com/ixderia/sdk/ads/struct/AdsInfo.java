/*
 * Plain record describing one ad source entry and the plugin instance that serves it.
 */
package com.ixderia.sdk.ads.struct;

import com.ixderia.sdk.ads.plugin.SGAdsPlugin;

public class AdsInfo {

	public String adnettype; //广告类型
	public int weight; 		//广告的权重
	public String key; //广告键值
	public String adTypeName; //k,v里面的key
	public SGAdsPlugin adsPluginObj; //广告对象(不是广告类型)
	public boolean bIsReport;
}
