/*
 * Plays an animated image: setGifUrl starts a background download, and the decoded drawable is
 * stored, given this view as its callback and started, while onDraw stretches it to the view on
 * every frame. verifyDrawable accepting the stored drawable is what lets its frame invalidations
 * redraw this view.
 */
package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A view that plays a GIF downloaded from a URL.
 */
public class GifView extends View {

    private LoadCallback loadCallback;
    private Drawable gif;

    public GifView(Context context) {
        super(context);
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setGifUrl(String url) {
        new ImageTask(loadCallback) {
            @Override
            protected Drawable decode(byte[] data) throws IOException {
                // an AnimatedImageDrawable on a device
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
            }

            @Override
            protected void show(Drawable drawable) {
                gif = drawable;
                gif.setCallback(GifView.this);
                if (gif instanceof Animatable) {
                    ((Animatable) gif).start();
                }
                invalidate();
            }
        }.execute(url);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == gif || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gif != null) {
            // Bounds are set on every draw so the image follows the view's current size, without
            // keeping its aspect ratio.
            gif.setBounds(0, 0, getWidth(), getHeight());
            gif.draw(canvas);
        }
    }
}
