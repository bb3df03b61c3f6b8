/*
 * Each constant fixes a width to height ratio: BANNER, 640 by 100, is 6.4 to 1; LANDER_BANNER, 600
 * by 300, is 2 to 1.
 */
package com.db.ta.sdk;

/**
 * Banner shapes, as width and height of the creative.
 */
public enum TmSize {
    BANNER(640, 100),
    LANDER_BANNER(600, 300);

    private final int width;
    private final int height;

    TmSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
