/*
 * Parses the ad server's JSON answer into read-only fields: the builder fills every field with opt
 * lookups, so only text that is not a JSON object makes it fail. A missing string key becomes
 * empty text and a missing boolean key false.
 */
package com.db.ta.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad, as the ad server answers it in JSON.
 */
public class TmResponse extends BaseResponse {

    private String request_id;
    private String data1;
    private String data2;
    private String click_url;
    private String adslot_id;
    private String activity_id;
    private String img_url;
    private boolean ad_close_visible;
    private boolean ad_icon_visible;

    public String getRequest_id() {
        return request_id;
    }

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getAdslot_id() {
        return adslot_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public boolean isAd_close_visible() {
        return ad_close_visible;
    }

    public boolean isAd_icon_visible() {
        return ad_icon_visible;
    }

    public static class Builder {

        public TmResponse build(String json) throws JSONException {
            // Throws JSONException for empty text or anything other than an object, which AdLoader
            // and AdReporter turn into their error callbacks.
            JSONObject object = new JSONObject(json);
            TmResponse response = new TmResponse();
            // optString gives empty text for an absent key, e.g. an answer without click_url
            // leaves getClick_url empty rather than null.
            response.request_id = object.optString("request_id");
            response.data1 = object.optString("data1");
            response.data2 = object.optString("data2");
            response.click_url = object.optString("click_url");
            response.adslot_id = object.optString("adslot_id");
            response.activity_id = object.optString("activity_id");
            response.img_url = object.optString("img_url");
            // optBoolean is false when the key is absent.
            response.ad_close_visible = object.optBoolean("ad_close_visible");
            response.ad_icon_visible = object.optBoolean("ad_icon_visible");
            return response;
        }
    }
}
