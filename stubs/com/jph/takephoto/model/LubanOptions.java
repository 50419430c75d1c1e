/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * Limits for the Luban-style compression: largest width and height in pixels and largest file
 * size in bytes.
 */
public class LubanOptions implements Serializable {

    private int maxSize;
    private int maxHeight;
    private int maxWidth;

    private LubanOptions() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /** Builder: a(int) size in bytes, b(int) height, c(int) width, a() builds. */
    public static class a {
        private final LubanOptions options = new LubanOptions();

        public a a(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public a b(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public a c(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public LubanOptions a() {
            return options;
        }
    }
}
