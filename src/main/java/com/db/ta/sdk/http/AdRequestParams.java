/*
 * Builds the query of an ad request: the builder reads the app key and slot id from manifest
 * meta-data at build time and adds the caller's type, and toMap turns the three into query
 * parameters.
 */
package com.db.ta.sdk.http;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad request. The app key and the slot id come from the host app's manifest meta-data.
 */
public class AdRequestParams {

    private final String appKey;
    private final String adslotId;
    private final int type;

    private AdRequestParams(String appKey, String adslotId, int type) {
        this.appKey = appKey;
        this.adslotId = adslotId;
        this.type = type;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdslotId() {
        return adslotId;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("adslot_id", adslotId);
        // type goes as decimal text; a builder whose setType was never called sends 0.
        map.put("type", String.valueOf(type));
        return map;
    }

    public static class Builder {

        private final Context context;
        private int type;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public AdRequestParams build() {
            // Both values are read anew on every build, and each is empty text rather than null
            // when unset.
            return new AdRequestParams(DeviceUtil.getMetaData(context, "TM_APPKEY"), DeviceUtil.getMetaData(context, "TM_ADSLOT_ID"), type);
        }
    }
}
