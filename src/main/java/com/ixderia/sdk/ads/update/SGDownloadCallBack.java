/*
 * Receives a result code and a file name once a plugin is installed.
 */
package com.ixderia.sdk.ads.update;

public interface SGDownloadCallBack {

	/**
	 * A plugin is installed.
	 *
	 * @param code     0 for success
	 * @param filename the plugin's file name
	 */
	void onSuccess(int code, String filename);
}
