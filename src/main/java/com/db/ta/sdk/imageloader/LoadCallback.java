/*
 * ImageTask calls onLoaded after showing a decoded image, else onLoadFailed.
 */
package com.db.ta.sdk.imageloader;

public interface LoadCallback {

    void onLoaded();

    void onLoadFailed();
}
