/*
 * Fetches one ad per load call by sending the request params as the query of a GET on the ad
 * server's get path, then sorts the answer into exactly one callback. An empty body means no ad, a
 * body the response builder parses becomes onResponse, and a parse or network failure becomes
 * onError with a message. Only the latest request is held, so cancel stops that one alone.
 */
package com.db.ta.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.db.ta.sdk.http.AdRequestParams;
import com.db.ta.sdk.http.TmResponse;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONException;

/**
 * Asks the ad server for an ad in the background and answers on the main thread.
 */
public class AdLoader {

    /**
     * AdReporter reuses this base and appends its own path, so the trailing slash lets both append
     * a bare word.
     */
    static final String AD_SERVER_URL = "http://engine.tmads.example/ad/";

    private final TmResponse.Builder builder;
    private final AdRequestCallback callback;
    private final Context context;

    /**
     * Null until the first load; each load overwrites it, so it is always the most recent request.
     */
    private Request<String> request;

    public AdLoader(TmResponse.Builder builder, AdRequestCallback callback, Context context) {
        this.builder = builder;
        this.callback = callback;
        this.context = context;
    }

    public void load(AdRequestParams params) {
        request = VolleyRequest.sendGetStringRequest(context, AD_SERVER_URL + "get", params.toMap(),
                new IStringHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        // the server answers an empty body when it has no ad for the slot
                        if (TextUtils.isEmpty(response)) {
                            callback.onNoAd();
                            return;
                        }
                        try {
                            callback.onResponse(builder.build(response));
                        } catch (JSONException e) {
                            callback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(String.valueOf(error));
                    }
                });
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
