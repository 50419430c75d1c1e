/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * How a picture is cropped: to the centre part with the ratio outputX:outputY, scaled to
 * outputX by outputY pixels. The crop is done in the app (withOwnCrop), never by another app.
 */
public class CropOptions implements Serializable {

    private int outputX;
    private int outputY;
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    /** Builder: a(int) width, b(int) height, a(boolean) own crop tool, a() builds. */
    public static class a {
        private final CropOptions options = new CropOptions();

        public a a(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public a b(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public a a(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions a() {
            return options;
        }
    }
}
