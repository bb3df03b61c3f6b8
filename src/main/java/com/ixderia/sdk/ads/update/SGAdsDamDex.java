/*
 * Fetches, verifies and loads a downloadable dex plugin for the ads SDK. init must run first
 * because checkUpdate and its callback read the static context. checkUpdate runs an update-check
 * task that yields a download URL and an expected MD5. The file name after the last slash is then
 * looked up in the app's private dex directory. The file is installed directly if its MD5 matches;
 * otherwise UpdateDex downloads it to that same path, re-checks the MD5 and installs it, and a
 * successful install reports the file name to the callback.
 */
package com.ixderia.sdk.ads.update;

import android.content.Context;

import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGDex;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.SGTaskDownload;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class SGAdsDamDex {
	
	private static Context mContext = null;
	/**
	 * May stay null, in which case install still loads the dex but sends no success notification.
	 */
	private static SGDownloadCallBack mCallBack = null;
	
	private static final String mUpdateUrl = "https://uc.vendor.example/api.php?s=index/getDownloadUrl"; 
	
	public static void init(Context Ctx, SGDownloadCallBack callback) {
		mContext = Ctx;
		mCallBack = callback;
	}
	
	public static void checkUpdate(String sdkname, String vername, String md5Key, String aeskey){
		SGAdsTaskCheakUpdate task = new SGAdsTaskCheakUpdate(mContext, mUpdateUrl, md5Key, aeskey){
			@Override
			protected void onPostExecute(String[] strlist) {
				// The task must yield the download URL at index 0 and the expected MD5 at index 1;
				// a shorter or null result ends the update with only a log entry.
				if(strlist == null || strlist.length < 2){
					SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex.checkUpdate().onPostExecute() , strlist is null or size < 2");
					return;
				}
				String downloadURL = strlist[0];
				String md5Value = strlist[1];
				if (downloadURL == null || downloadURL.equals("") || md5Value == null || md5Value.equals("")) {
					SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex.checkUpdate().onPostExecute() , downloadURL is null or md5Value is null");
					return;
				}
				// Example: a URL ending in /plugins/ads_v3.dex gives ads_v3.dex, stored inside the
				// app's private app_dex directory.
				String targetDex = downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
				String storeFilePath = mContext.getDir("dex", Context.MODE_PRIVATE) + "/" + targetDex;
				File file = new File(storeFilePath);
				// A cached file is reused only when its digest matches the server value, so a
				// stale or partial file falls through to a fresh download over the same path.
				if( file.isFile() && file.exists() && checkMD5(mContext, storeFilePath, md5Value)){
					SGLog.i(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex.checkUpdate().onPostExecute() , plugin is exist , install direct");
					install(mContext, storeFilePath);
				}else {
					SGLog.i(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex.checkUpdate().onPostExecute() , plugin is not exist , download");
					UpdateDex(mContext, downloadURL, storeFilePath, md5Value);
				}
				super.onPostExecute(strlist);
			}
		};
		task.execute(sdkname, vername);
	}

	/**
	 * 安装dex
	 * @param context
	 * @param filepath
	 */
	public static void install(Context context, String filepath) {
		try {
			SGDex.install(context, filepath);
			if(mCallBack != null){
				String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
				// The first argument is always 0 here, and the second is the bare file name rather
				// than the full path.
				mCallBack.onSuccess(0,  filename);
			}
		} catch (Exception e) {
			// Install failures are only logged as a stack trace, so the callback hears nothing
			// when loading fails.
			StackTraceElement[] traces = e.getStackTrace();
			StringBuilder builder = new StringBuilder();
			for (StackTraceElement element : traces) {
				builder.append(element.toString());
				builder.append("\n");
			}
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex.install() exception , errmsg is " + builder.toString());
		}
	}

	/**
	 * check SG Server's File MD5 and storeFilePath MD5 , if the same return true, else return false
	 * @param context
	 * @param storeFilePath
	 * @param filemd5
	 * @return
	 */
	public static boolean checkMD5(Context context, String storeFilePath, final String filemd5) {
		try {
			File file = new File(storeFilePath);
			// A missing path or a directory yields false without any hashing.
			if (file.isFile() && file.exists()) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				try (FileInputStream fis = new FileInputStream(file)) {
					byte[] buffer = new byte[1024];
					int length = -1;
					while ((length = fis.read(buffer, 0, 1024)) != -1) {
						md.update(buffer, 0, length);
					}
				}
				// Signum 1 keeps the digest non-negative, and %032x pads leading zeros so the hex
				// is always 32 lowercase characters; the comparison is case-sensitive, so the
				// server value must be lowercase hex to match.
				BigInteger bigInteger = new BigInteger(1, md.digest());
				String strFileMD5 = String.format("%032x", bigInteger);
				if (strFileMD5.equals(filemd5)) {
					return true;
				}
			}
		} catch (Exception e) {
			StackTraceElement[] traces = e.getStackTrace();
			StringBuilder builder = new StringBuilder();
			for (StackTraceElement element : traces) {
				builder.append(element.toString());
				builder.append("\n");
			}
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex.checkMD5() exception , errmsg is " + builder.toString());
		}
		return false;
	}

	/**
	 * Use SGTaskDownload to download .dex file from SG Server, then check MD5 and install
	 * @param context
	 * @param updateURL
	 * @param path
	 * @param md5Str
	 */
	private static void UpdateDex(Context context, String updateURL, final String path, final String md5Str) {
		SGTaskDownload task = new SGTaskDownload(updateURL, path) {
			@Override
			protected void onPostExecute(String updateURL) {
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex.UpdateDex() , download plugin success");
				if (!checkMD5(context, path, md5Str)) {
					SGLog.w(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex.UpdateDex() failed , md5 not right");
					return;
				}
				install(context, path);
				super.onPostExecute(updateURL);
			}
		};
		task.execute();
	}
}
