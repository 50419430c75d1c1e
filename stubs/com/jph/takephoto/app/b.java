/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.model.e;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The TakePhoto implementation. The camera writes into a new MediaStore entry (so no file Uri
 * leaves the app), the gallery is opened with ACTION_PICK; the picture is then copied to the
 * output file, cropped and compressed in the app on a worker thread, and the result is handed to
 * the listener on the main thread.
 */
public class b implements a {

    private static final int REQUEST_CAPTURE = 0x3101;
    private static final int REQUEST_PICK = 0x3102;

    private static final String KEY_OUTPUT = "takephoto_output_uri";
    private static final String KEY_CAPTURE = "takephoto_capture_uri";
    private static final String KEY_CROP = "takephoto_crop";
    private static final String KEY_COMPRESS = "takephoto_compress";
    private static final String KEY_SHOW_DIALOG = "takephoto_show_dialog";

    private final Activity activity;
    private final a_2 listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TakePhotoOptions options;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private Uri outputUri;
    private CropOptions cropOptions;
    /** MediaStore entry the camera was asked to write into. */
    private Uri captureUri;

    public b(Activity activity, a_2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outputUri = savedInstanceState.getParcelable(KEY_OUTPUT);
        captureUri = savedInstanceState.getParcelable(KEY_CAPTURE);
        cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
        compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
        showCompressDialog = savedInstanceState.getBoolean(KEY_SHOW_DIALOG);
    }

    @Override
    public void b(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outputUri);
        outState.putParcelable(KEY_CAPTURE, captureUri);
        outState.putSerializable(KEY_CROP, cropOptions);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
        outState.putBoolean(KEY_SHOW_DIALOG, showCompressDialog);
    }

    @Override
    public void a(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public void a(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void a(Uri outPutUri) {
        startCapture(outPutUri, null);
    }

    @Override
    public void b(Uri outPutUri, CropOptions options) {
        startCapture(outPutUri, options);
    }

    @Override
    public void a(Uri outPutUri, CropOptions options) {
        startPick(outPutUri, options);
    }

    @Override
    public void a() {
        startPick(null, null);
    }

    private void startCapture(Uri outPutUri, CropOptions crop) {
        outputUri = outPutUri;
        cropOptions = crop;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "takephoto_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException ex) {
            captureUri = null;
        }
        if (captureUri != null) {
            // Without an output the camera only returns a thumbnail in the "data" extra.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException ex) {
            deleteCaptureEntry();
            listener.a(new e(null), "没有可用的相机");
        }
    }

    private void startPick(Uri outPutUri, CropOptions crop) {
        outputUri = outPutUri;
        cropOptions = crop;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException ex) {
            listener.a(new e(null), "没有可用的相册");
        }
    }

    @Override
    public void a(int requestCode, int resultCode, final Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        final boolean fromCamera = requestCode == REQUEST_CAPTURE;
        if (resultCode != Activity.RESULT_OK) {
            if (fromCamera) {
                deleteCaptureEntry();
            }
            listener.d_();
            return;
        }
        final ProgressDialog dialog = showCompressDialog && compressConfig != null
                ? ProgressDialog.show(activity, null, "正在压缩照片...", true, false) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                TImage image = null;
                String error = null;
                try {
                    image = process(fromCamera, data);
                } catch (IOException | RuntimeException ex) {
                    error = ex.getMessage() == null ? ex.toString() : ex.getMessage();
                }
                final TImage done = image;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (done != null) {
                            ArrayList<TImage> images = new ArrayList<>();
                            images.add(done);
                            listener.a(new e(images));
                        } else {
                            listener.a(new e(null), message);
                        }
                    }
                });
            }
        }, "takephoto").start();
    }

    /** Saves the picture to the output file, then crops and compresses it as set up. */
    private TImage process(boolean fromCamera, Intent data) throws IOException {
        File original = outputFile();
        if (fromCamera) {
            if (captureUri != null) {
                copy(captureUri, original);
                deleteCaptureEntry();
            } else {
                Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (!(thumbnail instanceof Bitmap)) {
                    throw new IOException("相机没有返回照片");
                }
                writeJpeg((Bitmap) thumbnail, original, 95);
            }
        } else {
            Uri picked = data == null ? null : data.getData();
            if (picked == null) {
                throw new IOException("没有选中图片");
            }
            copy(picked, original);
        }

        if (cropOptions != null) {
            crop(original, cropOptions.getOutputX(), cropOptions.getOutputY());
        }

        TImage image = new TImage(original.getPath());
        if (compressConfig != null) {
            File compressed = compress(original, compressConfig);
            image.setCompressPath(compressed.getPath());
            if (!compressConfig.isReserveRaw()) {
                original.delete();
            }
        }
        return image;
    }

    private File outputFile() {
        if (outputUri != null && "file".equals(outputUri.getScheme()) && outputUri.getPath() != null) {
            File file = new File(outputUri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file;
        }
        return new File(cacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
    }

    private File cacheDir() {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        File sub = new File(dir, "takephoto");
        sub.mkdirs();
        return sub;
    }

    private void copy(Uri from, File to) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(from);
        if (in == null) {
            throw new IOException("无法读取图片");
        }
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void deleteCaptureEntry() {
        if (captureUri != null) {
            try {
                activity.getContentResolver().delete(captureUri, null, null);
            } catch (RuntimeException ignored) {
                // The entry may already be gone.
            }
            captureUri = null;
        }
    }

    /** Cuts the centre part with the ratio width:height and scales it to width by height. */
    private void crop(File file, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap source = decode(file, width, height);
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int cropW = srcW;
        int cropH = (int) ((long) srcW * height / width);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = (int) ((long) srcH * width / height);
        }
        Bitmap cut = Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2,
                Math.max(1, cropW), Math.max(1, cropH));
        Bitmap scaled = Bitmap.createScaledBitmap(cut, width, height, true);
        writeJpeg(scaled, file, 95);
    }

    /** Writes a copy scaled to fit the config's box and shrunk below its size limit. */
    private File compress(File file, CompressConfig config) throws IOException {
        int maxW = config.getMaxWidth();
        int maxH = config.getMaxHeight();
        Bitmap bitmap = decode(file, maxW, maxH);
        float scale = Math.min(1f, Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = new File(cacheDir(), "compress_" + System.currentTimeMillis() + "_" + file.getName());
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        return out;
    }

    /** Decodes the file, sampled down while it stays at least as large as reqW by reqH. */
    private Bitmap decode(File file, int reqW, int reqH) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("图片无法解码");
        }
        int sample = 1;
        while (reqW > 0 && reqH > 0
                && bounds.outWidth / (sample * 2) >= reqW && bounds.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("图片无法解码");
        }
        return bitmap;
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}
