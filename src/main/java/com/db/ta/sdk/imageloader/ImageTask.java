/*
 * Runs one image load in two phases: doInBackground reads the whole URL into memory and hands the
 * bytes to the subclass's decode, and onPostExecute shows a non-null result and then tells the
 * callback. Any IOException from opening, reading or decoding ends as null, which counts as a
 * failure.
 */
package com.db.ta.sdk.imageloader;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image in the background and decodes it.
 */
abstract class ImageTask extends AsyncTask<String, Void, Drawable> {

    private final LoadCallback callback;

    ImageTask(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Decodes the downloaded bytes, in the background.
     *
     * @return the image, or null when the bytes are none
     */
    protected abstract Drawable decode(byte[] data) throws IOException;

    /**
     * Shows the decoded image, on the main thread.
     */
    protected abstract void show(Drawable drawable);

    @Override
    protected Drawable doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decoding stays on the background thread, so large images do not block the main
            // thread.
            return decode(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        // show runs before onLoaded, so a callback already sees the image in place.
        if (drawable != null) {
            show(drawable);
        }
        if (callback == null) {
            return;
        }
        if (drawable != null) {
            callback.onLoaded();
        } else {
            callback.onLoadFailed();
        }
    }
}
