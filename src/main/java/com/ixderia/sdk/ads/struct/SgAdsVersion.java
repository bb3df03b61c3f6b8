/*
 * Holds the SDK version string and its update date as private fields.
 */
package com.ixderia.sdk.ads.struct;

/**
 * 版本信息类
 *
 */
public class SgAdsVersion {

	private String mVersion = "2.0";
	private String mUpdateDate = "2017-12-26";
}
