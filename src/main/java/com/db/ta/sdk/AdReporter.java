/*
 * Sends exposure and click reports as GETs on the ad server's report path, one request per report
 * call, and turns each answer into onSuccess or onFailure. A report counts as delivered only when
 * its body parses as a TmResponse JSON object, and the parsed object is thrown away. Every request
 * sent is kept in a list so that cancel can stop all of them at once.
 */
package com.db.ta.sdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.db.ta.sdk.http.ReportParams;
import com.db.ta.sdk.http.TmResponse;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends exposure and click reports to the ad server in the background.
 */
public class AdReporter {

    private final TmResponse.Builder builder;
    private final ReportCallback callback;
    private final Context context;

    private final List<Request<String>> requests = new ArrayList<>();

    public AdReporter(TmResponse.Builder builder, ReportCallback callback, Context context) {
        this.builder = builder;
        this.callback = callback;
        this.context = context;
    }

    public void report(ReportParams params) {
        requests.add(VolleyRequest.sendGetStringRequest(context, AdLoader.AD_SERVER_URL + "report", params.toMap(),
                new IStringHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parsed only as a check: an empty or non-object body throws and ends
                            // in onFailure instead of onSuccess.
                            builder.build(response);
                            callback.onSuccess();
                        } catch (JSONException e) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(String.valueOf(error));
                    }
                }));
    }

    public void cancel() {
        for (Request<String> request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
