/*
 * Reads host-app and device values with fallbacks instead of exceptions: meta-data, version name
 * and IMEI come back as empty text when unavailable, and isNetWorkConnected is false when no
 * active network is known. getAppKey and getChannel are getMetaData with fixed names.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * Values of the device and of the host app that the SDK reports.
 */
public class DeviceUtil {

	/** The SG app key from the host app's manifest meta-data SG_APPKEY. */
	public static String getAppKey(Context context) {
		return getMetaData(context, "SG_APPKEY");
	}

	/** The channel from the host app's manifest meta-data SG_CHANNEL. */
	public static String getChannel(Context context) {
		return getMetaData(context, "SG_CHANNEL");
	}

	public static String getVersionName(Context context) {
		try {
			// versionName itself can be null when the manifest sets none.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The IMEI where the platform gives it to this app, else "". */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		try {
			// Without the phone-state permission getDeviceId throws SecurityException, which
			// becomes empty text.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as not connected.
		return info != null && info.isConnected();
	}

	/** A manifest meta-data value of the host app as text, or "" when it is not set. */
	public static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			// Any type is turned to text, e.g. an integer value 42 gives "42"; a missing key or no
			// meta-data at all gives empty text.
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
