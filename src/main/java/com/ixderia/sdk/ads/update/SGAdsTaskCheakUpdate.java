/*
 * Checks in the background whether a plugin update exists and yields where to fetch it. One GET
 * carries the two arguments and their signature; the JSON answer must have code 0 and a data
 * field, which is decrypted and parsed for the plugin's url and md5. Every failure, from no
 * network to bad ciphertext, is logged and ends as null.
 */
package com.ixderia.sdk.ads.update;

import android.content.Context;
import android.os.AsyncTask;

import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Asks the update server for a plugin: execute(sdkname, vername). The request is signed with the MD5 of
 * sdkname + vername + md5Key; the answer's data is the AES-encrypted (aesKey, ECB, PKCS5, Base64) JSON
 * {"url", "md5"} of the plugin file. The task gives {url, md5}, or null when no answer can be had or read.
 */
public class SGAdsTaskCheakUpdate extends AsyncTask<String, Void, String[]> {

	private final Context mContext;
	private final String mUrl;
	private final String mMd5Key;
	private final String mAesKey;

	public SGAdsTaskCheakUpdate(Context context, String url, String md5Key, String aesKey) {
		mContext = context;
		mUrl = url;
		mMd5Key = md5Key;
		mAesKey = aesKey;
	}

	@Override
	protected String[] doInBackground(String... args) {
		if (!DeviceUtil.isNetWorkConnected(mContext)) {
			SGLog.w(AnalyseConstant.SGADSLOGTAG, "SGAdsTaskCheakUpdate , network is not connected");
			return null;
		}
		String sdkname = args[0];
		String vername = args[1];
		// mUrl must already hold a query, as the parameters are appended starting with &; the
		// signature is left unencoded since it is only hex digits.
		try (InputStream in = new URL(mUrl + "&sdkname=" + URLEncoder.encode(sdkname, "UTF-8")
				+ "&vername=" + URLEncoder.encode(vername, "UTF-8")
				+ "&sign=" + md5Hex(sdkname + vername + mMd5Key)).openStream()) {
			// The \A delimiter makes next() return the whole body as one token.
			JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			// A missing code reads as -1, so an answer without one is an error too.
			if (answer.optInt("code", -1) != 0) {
				SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsTaskCheakUpdate , server error " + answer.optInt("code")
						+ " : " + answer.optString("msg"));
				return null;
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key is the UTF-8 bytes of mAesKey, so it must be 16, 24 or 32 bytes long or init
			// throws.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mAesKey.getBytes(StandardCharsets.UTF_8), "AES"));
			JSONObject plugin = new JSONObject(new String(
					cipher.doFinal(Base64.getDecoder().decode(answer.getString("data"))), StandardCharsets.UTF_8));
			return new String[] {plugin.getString("url"), plugin.getString("md5")};
		} catch (Exception e) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsTaskCheakUpdate exception , errmsg is " + e);
			return null;
		}
	}

	static String md5Hex(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// BigInteger drops leading zero bytes and %032x pads them back, e.g. a digest starting
		// 0x0f prints 0f, not f.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
