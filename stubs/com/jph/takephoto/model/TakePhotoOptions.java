/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * General take/pick options. This stand-in has no gallery of its own, so pictures are always
 * picked in the system gallery whatever withOwnGallery says.
 */
public class TakePhotoOptions implements Serializable {

    private boolean withOwnGallery;

    private TakePhotoOptions() {
    }

    public boolean isWithOwnGallery() {
        return withOwnGallery;
    }

    /** Builder: a(boolean) own gallery, a() builds. */
    public static class a {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public a a(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions a() {
            return options;
        }
    }
}
