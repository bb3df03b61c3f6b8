/*
 * Holds one public string field, mUpdateTime, set to a fixed timestamp.
 */
package com.ixderia.sdk.ads.redmobi;

public class VersionInfo {
	//最近提交日志
	public String mUpdateTime = "2017-9-22 19:00";
}
