/*
 * Streams a URL into a file on a background thread in 4 KB chunks, returning the URL on success
 * and null after logging any IOException.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a URL into a file in the background. onPostExecute gets the URL, or null when the download failed.
 */
public class SGTaskDownload extends AsyncTask<Void, Void, String> {

	private final String mUrl;
	private final String mPath;

	public SGTaskDownload(String url, String path) {
		mUrl = url;
		mPath = path;
	}

	@Override
	protected String doInBackground(Void... voids) {
		// Both streams close before the result is returned; FileOutputStream truncates mPath on
		// opening, so a failed download can leave it empty or partly written.
		try (InputStream in = new URL(mUrl).openStream(); OutputStream out = new FileOutputStream(mPath)) {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			SGLog.e("SGTaskDownload", "download " + mUrl + " failed: " + e);
			return null;
		}
		return mUrl;
	}
}
