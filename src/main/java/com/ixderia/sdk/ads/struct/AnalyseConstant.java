/*
 * Shared string constants naming the log tag, the analytics parameter keys and the event names
 * that the ads SDK reports. Three parallel event sets exist. One set is for the SDK's own
 * statistics, one is prefixed sgads_ for the official-site statistics and one is prefixed adssdk_
 * for the Umeng statistics. Each set follows the same ad lifecycle of load, show, click and close.
 */
package com.ixderia.sdk.ads.struct;

public class AnalyseConstant {

	/* LOG TAG */
	public static String SGADSLOGTAG        = "sgadslog";
	/* 统计的参数 */
	public static String SENCES_NAME		= "sences_name"; //广告位
	public static String CLICK_SCREENAREA_NUM	= "click_screenarea_num"; //点击屏幕区域
	public static String ADS_NETTYPE		= "adsnettype";  //广告的类型 如-admob
	public static String ADS_TYPENAME		= "adstypename"; //广告类型的key
	public static String ADS_ID			    = "sgofficial_adsid";       //具体广告ID
	/* 统计的事件 */
	public static String PLAY_CONVERGE_ADS_SHOW	= "play_converge_ads_show"; //聚合广告展示
	public static String PLAY_CONVERGE_ADS_SHOW_SUCCESS	= "play_converge_ads_show_success"; //聚合广告展示成功
	/**
	 * These events follow the ad lifecycle in order: load begin, then success or fail, then show,
	 * show success, click and close.
	 */
	public static String PLAY_ADS_BEGIN 	= "play_ads_begin"; 		//load开始
	public static String PLAY_ADS_SUC		= "play_ads_success";       //播放广告成功
	public static String PLAY_ADS_FAIL		= "play_ads_fail";          //播放广告失败
	public static String CLICK_ADS			= "click_ads";              //点击广告
	public static String SHOW_ADS			= "play_ads_show";              //展示广告
	public static String SHOW_ADS_SUCCESS  = "play_ads_show_success";  //展示广告成功
	public static String CLOSE_ADS		    = "play_ads_close";         //关闭广告
    

	/**
	 * 官网的统计参数
	 */
	public static String SGADS_APA_LOADBEGIN = "sgads_apa_loadbegin"; //启动广告开始load
	/**
	 * The apa events cover launch-ad loading, while the asra events cover the SRA ad's show,
	 * close, click and package download and install steps.
	 */
	public static String SGADS_APA_LOADSUCCESS = "sgads_apa_loadsuccess"; //启动广告load成功
	public static String SGADS_APA_LOADFAIL = "sgads_apa_loadfail"; //启动广告load失败
	public static String SGADS_ASRA_SHOW = "sgads_asra_show"; //SRA广告 显示
	public static String SGADS_ASRA_CLOSE = "sgads_asra_close"; //SRA广告 关闭
	public static String SGADS_ASRA_CLOSEDIRECT = "sgads_asra_closedirect"; //SRA广告 直接关闭
	public static String SGADS_ASRA_CLICK = "sgads_asra_click"; //SRA广告 点击
	/**
	 * The value is sgads_asra_begindownload, the counterpart of UMENG_ASRA_BEGINDOWNLOAD.
	 */
	public static String SGADS_ASRA_BEGINDOANLOAD = "sgads_asra_begindownload"; //SRA广告 广告包开始下载
	public static String SGADS_ASRA_FINISHDOWNLOAD = "sgads_asra_finishdownload"; //SRA广告 广告包下载完成
	public static String SGADS_ASRA_INSTALLSUCCESS = "sgads_asra_installsuccess"; //SRA广告 广告包安装成功
	public static String SGADS_CRHA_CLICK = "sgads_crha_click"; //其位置内容 广告位点击

	/**
	 * 友盟的统计参数
	 */
	public static String UMENG_CONVERGE_SHOWADS	= "adssdk_converge_showads"; 
	/**
	 * Each adssdk_ event here mirrors one of the play_ or click_ events above under the Umeng
	 * naming.
	 */
	public static String UMENG_CONVERGE_SHOWADS_SUCCESS = "adssdk_converge_showads_success";
	public static String UMENG_PLAYADSBEGIN 	= "adssdk_playads_begin"; 
	public static String UMENG_PLAYADSSUCCESS	= "adssdk_playads_success";
	public static String UMENG_PLAYADSFAIL		= "adssdk_playads_fail";
	public static String UMENG_CLICKADS			= "adssdk_clickads";
	/**
	 * Same show event as SHOW_ADS, kept under the name UEMNG_SHOWADS.
	 */
	public static String UEMNG_SHOWADS			= "adssdk_showads";  
	public static String UMENG_SHOWADS_SUCCESS = "adssdk_showads_success";
	public static String UMENG_CLOSEADS		    = "adssdk_closeads";            
	
	/**
	 * 友盟官网资源数据统计点小写
	 */
	public static String UMENG_APA_LOGINSUCCESS = "adssdk_apa_loadbegin";
	/**
	 * The constant above, UMENG_APA_LOGINSUCCESS, carries the load-begin value, so it, this one
	 * and the next make up the apa load triple of begin, success and fail.
	 */
	public static String UMENG_APA_LOADSUCCESS = "adssdk_apa_loadsuccess";  
	public static String UMENG_APA_LOADFAIL = "adssdk_apa_loadfail";
	public static String UMENG_ASRA_SHOW = "adssdk_asra_show";
	public static String UMENG_ASRA_CLOSE = "adssdk_asra_close";
	public static String UMENG_ASRA_CLOSEDIRECT = "adssdk_asra_closedirect";
	public static String UMENG_ASRA_CLICK = "adssdk_asra_click";
	public static String UMENG_ASRA_BEGINDOWNLOAD = "adssdk_asra_begindownload";
	public static String UMENG_ASRA_FINISHDOWNLOAD = "adssdk_asra_finishdownload";
	public static String UMENG_ASRA_INSTALLSUCCESS = "adssdk_asra_installsuccess";
	public static String UMENG_CRHA_CLICK = "adssdk_crha_click";
	

}
