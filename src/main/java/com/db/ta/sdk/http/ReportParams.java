/*
 * Collects the query of a report: the builder starts with the app key from manifest meta-data,
 * each setter adds one named parameter, and build hands out a copy. A setter called twice keeps
 * the last value, and parameters never set are left out of the query entirely.
 */
package com.db.ta.sdk.http;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * An exposure or click report of a shown ad.
 */
public class ReportParams {

    private final Map<String, String> params;

    private ReportParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> toMap() {
        // Returns the held map itself, so changes the caller makes show up in later toMap calls.
        return params;
    }

    public static class Builder {

        private final Map<String, String> params = new HashMap<>();

        public Builder(Context context) {
            params.put("app_key", DeviceUtil.getMetaData(context, "TM_APPKEY"));
        }

        public Builder setType(String type) {
            params.put("type", type);
            return this;
        }

        public Builder setData1(String data1) {
            params.put("data1", data1);
            return this;
        }

        public Builder setData2(String data2) {
            params.put("data2", data2);
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            params.put("click_url", clickUrl);
            return this;
        }

        public Builder setAdslotId(String adslotId) {
            params.put("adslot_id", adslotId);
            return this;
        }

        public Builder setActivityId(String activityId) {
            params.put("activity_id", activityId);
            return this;
        }

        public Builder setRequestId(String requestId) {
            params.put("request_id", requestId);
            return this;
        }

        public ReportParams build() {
            // The copy lets one builder make several reports with different values without the
            // built ones changing afterwards.
            return new ReportParams(new HashMap<>(params));
        }
    }
}
