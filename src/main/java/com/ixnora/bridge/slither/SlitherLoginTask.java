/*
 * Sends a one-way GET to the user-info endpoint carrying the user's id, name and nickname plus app
 * key, version, IMEI and channel read through DeviceUtil; the reply and any error are only logged,
 * never returned.
 */
package com.ixnora.bridge.slither;

import android.content.Context;

import com.android.volley.VolleyError;
import com.soul.sdk.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Slither登录信息上报.
 */
public class SlitherLoginTask {

    /**
     * get Instance.
     *
     * @return instance
     */
    public static SlitherLoginTask newInstance() {
        // Returns a fresh instance each call; the class holds no state.
        return new SlitherLoginTask();
    }

    /**
     * do Request.
     *
     * @param context   context
     * @param user_id   用户Id
     * @param user_name 用户名称
     * @param nick_name 用户昵称
     */
    public void doRequest(final Context context, String user_id, String user_name, String nick_name) {
        // Null arguments are put into the map unchanged.
        Map<String, String> pParams = new HashMap<>();
        pParams.put("user_id", user_id);
        pParams.put("user_name", user_name);
        pParams.put("nick_name", nick_name);
        pParams.put("appKey", DeviceUtil.getAppKey(context));
        pParams.put("appVersion", DeviceUtil.getVersionName(context));
        pParams.put("imei", DeviceUtil.getIMEI(context));
        pParams.put("channel", DeviceUtil.getChannel(context));
        // Gives no return value or callback, so the caller cannot learn whether the upload
        // succeeded.
        VolleyRequest.sendGetStringRequest(context, SlitherConstants.APP_SERVER_URL_GET_USER,
                pParams, new IStringHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        SGDebug.print_i("LoginTask onResponse:" + response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SGDebug.print_w("LoginTask error:" + error);
                    }
                });
    }
}
