/*
 * Records the start of a payment by sending order and device details as a GET to the pay-start
 * endpoint, then tells the caller through IOrderCallback whether the request succeeded. Failures
 * while the network is connected are also sent to SGAgent as server exceptions.
 */
package com.ixnora.bridge.slither;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.soul.sdk.game.order.IOrderCallback;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.utils.SGDebug;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Slither支付订单记录.
 */
public class SlitherPayTask {

    /**
     * get Instance.
     *
     * @return Instance
     */
    public static SlitherPayTask newInstance() {
        return new SlitherPayTask();
    }

    /**
     * 请求回调
     *
     * @param pActivity     activity
     * @param params        pay总参数
     * @param app_key       App_key
     * @param pOrderCallback 支付状态回调
     */
    public void doRequest(final Activity pActivity, PayParams params, String app_key, final IOrderCallback pOrderCallback) {
        // Both app_key (the argument) and appKey (from DeviceUtil) are sent as separate
        // parameters.
        Map<String, String> pParams = new HashMap<>();
        pParams.put("app_order_id", params.getAppOrderId());
        pParams.put("app_user_id", params.getUserId());
        pParams.put("product_id", params.getProductId());
        pParams.put("app_key", app_key);
        pParams.put("amount", params.getPrice());
        pParams.put("appKey", DeviceUtil.getAppKey(pActivity));
        pParams.put("appVersion", DeviceUtil.getVersionName(pActivity));
        pParams.put("imei", DeviceUtil.getIMEI(pActivity));
        pParams.put("channel", DeviceUtil.getChannel(pActivity));

        IStringHttpListener stringHttpListener = new IStringHttpListener() {
            @Override
            public void onResponse(String response) {
                SGDebug.print_i("Slither PayTask response -->" + response);
                // Any response counts as success; its body is only logged, not checked.
                if (pOrderCallback != null) {
                    pOrderCallback.onCallback(true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller always gets false on error, before any exception report.
                if(pOrderCallback != null){
                    pOrderCallback.onCallback(false);
                }
                // Reports only a non-null error while the network is connected, so failures while
                // offline are not logged as server exceptions.
                if(error != null && DeviceUtil.isNetWorkConnected(pActivity)){
                    SGAgent.reportServerException(SlitherConstants.APP_SERVER_URL_PAY_START, error.getMessage());
                }
            }
        };
        VolleyRequest.sendGetStringRequest(pActivity, SlitherConstants.APP_SERVER_URL_PAY_START,
                pParams, stringHttpListener);
    }
}
