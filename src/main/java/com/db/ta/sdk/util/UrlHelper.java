/*
 * Null and any text not starting with two slashes, https URLs included, come back unchanged.
 */
package com.db.ta.sdk.util;

public class UrlHelper {

    /**
     * The ad server may give scheme-less URLs ("//host/x"); they are made absolute over http.
     */
    public static String resolveUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
