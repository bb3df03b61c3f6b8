/*
 * Shows a placeholder and then a downloaded bitmap: setImageUrl stops any earlier load, sets the
 * default resource, and starts an ImageTask whose result replaces it. Only one task is held, and
 * release stops it and can also clear the image.
 */
package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView that shows a default image, then the image downloaded from a URL.
 */
public class WebImageView extends ImageView {

    private LoadCallback loadCallback;
    private ImageTask task;

    public WebImageView(Context context) {
        super(context);
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setImageUrl(String url, int defaultResId) {
        // A cancelled AsyncTask skips onPostExecute, so the previous load can no longer overwrite
        // this one or call its callback.
        release(false);
        setImageResource(defaultResId);
        task = new ImageTask(loadCallback) {
            @Override
            protected Drawable decode(byte[] data) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // A null bitmap means the bytes are no image, and the task turns null into
                // onLoadFailed.
                return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
            }

            @Override
            protected void show(Drawable drawable) {
                setImageDrawable(drawable);
            }
        };
        task.execute(url);
    }

    /**
     * Stops a pending load; with clearImage, the shown image is dropped too.
     */
    public void release(boolean clearImage) {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        if (clearImage) {
            setImageDrawable(null);
        }
    }
}
