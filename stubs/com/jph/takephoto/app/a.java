/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager.TPermission;

/**
 * Takes a photo with the camera or picks one from the gallery and hands the saved file back to
 * the {@link a_2} listener. The activity forwards onCreate, onSaveInstanceState and
 * onActivityResult to it. Made by {@link b}.
 */
public interface a {

    /** Told the outcome of a take or pick. */
    interface a_2 {
        /** The pictures were saved. */
        void a(com.jph.takephoto.model.e result);

        /** Taking or picking failed; msg says why. */
        void a(com.jph.takephoto.model.e result, String msg);

        /** The user backed out of the camera or gallery. */
        void d_();
    }

    /** Restores a take or pick under way (call from the activity's onCreate). */
    void a(Bundle savedInstanceState);

    /** Saves a take or pick under way (call from the activity's onSaveInstanceState). */
    void b(Bundle outState);

    /** Handles the camera's or gallery's answer (call from the activity's onActivityResult). */
    void a(int requestCode, int resultCode, Intent data);

    void a(TakePhotoOptions options);

    /** Compression for the next pictures; null for none. */
    void a(CompressConfig config, boolean showCompressDialog);

    /** Camera photo saved to outPutUri (a file Uri). */
    @TPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void a(Uri outPutUri);

    /** Camera photo cropped and saved to outPutUri (a file Uri). */
    @TPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void b(Uri outPutUri, CropOptions options);

    /** Gallery picture cropped and saved to outPutUri (a file Uri). */
    @TPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void a(Uri outPutUri, CropOptions options);

    /** Gallery picture copied into the app's cache folder. */
    @TPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    void a();
}
