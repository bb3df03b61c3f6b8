/*
 * Writes a server failure and its URL as one error line under the SGAgent tag; nothing else is
 * recorded.
 */
package com.ixderia.analytics;

import android.util.Log;

/**
 * Analytics of the game's server calls. The analytics service is outside this SDK: the log line stands in for it.
 */
public class SGAgent {

	public static void reportServerException(String url, String message) {
		Log.e("SGAgent", "server exception at " + url + ": " + message);
	}
}
