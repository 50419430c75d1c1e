/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

import java.io.Serializable;

/**
 * How a picture is compressed: scaled down to fit maxWidth by maxHeight pixels, then saved as a
 * JPEG of at most maxSize bytes (as far as quality 10 allows). reserveRaw keeps the uncompressed
 * file; otherwise it is deleted once the compressed copy exists.
 */
public class CompressConfig implements Serializable {

    private int maxSize = 100 * 1024;
    private int maxWidth = 1200;
    private int maxHeight = 1200;
    private boolean reserveRaw = true;

    private CompressConfig() {
    }

    /** A config taking its limits from Luban options. */
    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        if (options.getMaxSize() > 0) {
            config.maxSize = options.getMaxSize();
        }
        if (options.getMaxWidth() > 0) {
            config.maxWidth = options.getMaxWidth();
        }
        if (options.getMaxHeight() > 0) {
            config.maxHeight = options.getMaxHeight();
        }
        return config;
    }

    public CompressConfig enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public boolean isReserveRaw() {
        return reserveRaw;
    }

    /** Builder: a(int) size in bytes, b(int) longest side in pixels, a(boolean) keep raw, a() builds. */
    public static class a {
        private final CompressConfig config = new CompressConfig();

        public a a(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public a b(int maxPixel) {
            config.maxWidth = maxPixel;
            config.maxHeight = maxPixel;
            return this;
        }

        public a a(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig a() {
            return config;
        }
    }
}
