/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.model;

import java.util.ArrayList;

/**
 * The outcome of a take or pick: the pictures it produced.
 */
public class e {

    private final ArrayList<TImage> images;

    public e(ArrayList<TImage> images) {
        this.images = images == null ? new ArrayList<TImage>() : images;
    }

    /** The pictures, in the order they were produced. */
    public ArrayList<TImage> a() {
        return images;
    }
}
