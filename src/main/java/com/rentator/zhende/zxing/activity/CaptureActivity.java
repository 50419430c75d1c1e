/*
 * Scans a barcode or QR code from the back camera preview, or from a gallery picture, and returns
 * the text as the activity result. The camera opens in onResume or surfaceCreated, whichever finds
 * a valid surface. Frames are requested one at a time: onPreviewFrame hands the bytes to a
 * background decode thread, the result comes back on the main thread, and a miss asks for the next
 * frame. The finished flag makes delivery happen once and stops further frame requests. onPause
 * closes the camera and stops the decode thread, which onResume creates anew.
 */
package com.rentator.zhende.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫快递单条形码（也认二维码）。以 startActivityForResult 打开，结果在 extras 里：
 * "result_type" 为 1 时 "result_string" 是读到的单号；从相册选的图片读不出时 "result_type" 为 2。
 * 相机预览帧用 com.google.zxing:core 解码；界面是代码里直接搭的，不用布局文件。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int RESULT_TYPE_OK = 1;
    public static final int RESULT_TYPE_FAILED = 2;
    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Lives from onResume to onPause; decodeHandler posts to its looper and is nulled together
     * with it.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Runs the autofocus loop and receives decode results, so camera, finished and requestFrame
     * are touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Hints are set once in onCreate, and decode resets the reader after every attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set when a frame goes to the decode thread and cleared when its result is back on the main
     * thread, so a frame arriving mid-decode is dropped.
     */
    private volatile boolean decoding;
    /**
     * Set on the first delivery; afterwards requestFrame asks for nothing and deliver and
     * deliverFailure return at once.
     */
    private boolean finished;

    /**
     * Posted only when continuous-picture focus is unavailable. It triggers a focus, then re-posts
     * itself every 2000 ms until closeCamera removes it or camera is null.
     */
    private final Runnable autoFocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera == null) {
                return;
            }
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // Focusing may fail while the preview is restarting; the next round tries again.
            }
            mainHandler.postDelayed(this, 2000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reader may report only the listed one-dimensional formats plus QR. TRY_HARDER spends
        // more time per frame for more hits, and UTF-8 is the charset for the decoded text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        setContentView(buildContent());
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int pad = dp(14);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(16);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

        TextView album = new TextView(this);
        album.setText("相册");
        album.setTextColor(Color.WHITE);
        album.setTextSize(16);
        album.setPadding(pad, pad, pad, pad);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked picture comes back in onActivityResult under REQUEST_PICK_IMAGE.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
        root.addView(album, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        // The scanning window: a frame in the middle of the screen, where the frames are decoded.
        View frame = new View(this);
        frame.setBackgroundColor(0x3000ff00);
        // The frame is a fixed 280 by 160 dp. The area actually decoded comes from centre, which
        // crops by proportion of the preview frame rather than by this view's size.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(dp(280), dp(160), Gravity.CENTER);
        root.addView(frame, frameParams);

        TextView hint = new TextView(this);
        hint.setText("将快递单上的条形码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(14);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A 130 dp top margin puts the hint below the 160 dp window, whose lower edge is 80 dp
        // under the screen centre.
        hintParams.topMargin = dp(130);
        root.addView(hint, hintParams);
        return root;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 14 dp at density 2.75 is 38.5 + 0.5, truncated to 39 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh thread is started on each resume because onPause quits the previous one.
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        surfaceView.getHolder().addCallback(this);
        // When the surface already exists, surfaceCreated will not fire for the callback just
        // added, so the camera is opened here. openCamera's null check covers both paths firing.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback keeps surfaceCreated from reopening the camera while the activity
        // is paused.
        surfaceView.getHolder().removeCallback(this);
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        decodeHandler = null;
        // Quitting the thread drops a decode still queued on it, whose result would have cleared
        // decoding; without this reset, every frame after the next resume would be ignored.
        decoding = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    /**
     * Nothing to do on a size change, because onPreviewFrame reads the preview size for each
     * frame.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Returns early when onResume and surfaceCreated both try to open the camera.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            boolean continuous = false;
            // Continuous-picture focus needs no trigger. Otherwise autoFocusTask refocuses
            // periodically, even with neither mode available, and its autoFocus failures are
            // caught.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                continuous = true;
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            // The screen is portrait and the sensor landscape.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            if (!continuous) {
                mainHandler.postDelayed(autoFocusTask, 1000);
            }
            // First one-shot request; every later one comes from the decode-result path.
            requestFrame();
        } catch (Exception e) {
            closeCamera();
            Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        mainHandler.removeCallbacks(autoFocusTask);
        if (camera != null) {
            // Frame delivery is switched off before the preview stops and the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null && !finished) {
            // A one-shot callback delivers only the next frame, so frames arrive no faster than
            // decoding asks for them.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // decodeHandler is null after onPause and camera after closeCamera; in those cases, or
        // mid-decode, the frame is dropped.
        if (decoding || decodeHandler == null || camera == null) {
            return;
        }
        // Width and height are in sensor order: a 1280x720 preview gives width 1280 and height
        // 720.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decodeFrame(data, width, height);
                // The result is posted back so that decoding, finished and the camera are handled
                // on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // decoding is cleared first so the frame requested next is accepted.
                        decoding = false;
                        if (text != null) {
                            deliver(text);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Tries the centre of the frame as it comes from the sensor, then turned a quarter, so a
     * barcode lying across the portrait screen is read too.
     */
    private String decodeFrame(byte[] data, int width, int height) {
        String text = decode(centre(data, width, height));
        if (text == null) {
            // Only the luminance bytes are copied, turned a quarter clockwise. Pixel (x, y) moves
            // to row x, column height-1-y; for width 4 and height 2, (0,0) goes to index 1 and
            // (3,1) to index 6.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height swap for the turned frame.
            text = decode(centre(rotated, height, width));
        }
        return text;
    }

    private static LuminanceSource centre(byte[] yuv, int width, int height) {
        // The crop is 4/5 of the width and 3/5 of the height, centred: a 1280x720 frame gives
        // 1024x432 starting at (128, 144).
        int cropWidth = width * 4 / 5;
        int cropHeight = height * 3 / 5;
        return new PlanarYUVLuminanceSource(yuv, width, height, (width - cropWidth) / 2,
                (height - cropHeight) / 2, cropWidth, cropHeight, false);
    }

    private String decode(LuminanceSource source) {
        try {
            // decodeWithState keeps the hints from onCreate instead of clearing them; the reset in
            // finally clears per-attempt state before the next frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void deliver(String text) {
        if (finished) {
            return;
        }
        // finished is set before finish() so that late decode results or a gallery result are
        // ignored.
        finished = true;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", RESULT_TYPE_OK);
        // Surrounding whitespace is trimmed before the text reaches the caller.
        bundle.putString("result_string", text.trim());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void deliverFailure() {
        if (finished) {
            return;
        }
        finished = true;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", RESULT_TYPE_FAILED);
        bundle.putString("result_string", "");
        intent.putExtras(bundle);
        // Failure also uses RESULT_OK; the caller tells the two apart by result_type.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Uri returns without a result, and scanning resumes with
        // the next onResume.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picture is decoded on the main thread. Either outcome ends the activity: read text
        // goes through deliver, a miss through deliverFailure.
        String text = decodeImage(data.getData());
        if (text != null) {
            deliver(text);
        } else {
            deliverFailure();
        }
    }

    /**
     * Reads a barcode from a picked picture, scaled down so a big photo fits in memory.
     */
    private String decodeImage(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the size, so the stream is opened twice.
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            if (in != null) {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size is the longer side divided by 1200, with a minimum of 1. A 4000x3000
            // photo gives 3, which BitmapFactory rounds down to the power of two 2, for about
            // 2000x1500. A failed bounds read gives -1, so the size falls back to 1.
            options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / 1200);
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            // Recycled once its pixels are copied into the array, which rotateCounterClockwise
            // reuses.
            bitmap.recycle();
            String text = decode(source);
            if (text == null) {
                // A second try on the picture turned a quarter counter-clockwise catches a barcode
                // lying across the photo.
                text = decode(rotateCounterClockwise(pixels, source.getWidth(), source.getHeight()));
            }
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture turned a quarter counter-clockwise, which RGBLuminanceSource can't do itself. */
    private static LuminanceSource rotateCounterClockwise(int[] pixels, int width, int height) {
        int[] turned = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row width-1-x, column y of the turned image; for width 3
                // and height 2, (0,0) lands at index 4 and (2,1) at index 1.
                turned[(width - 1 - x) * height + y] = pixels[y * width + x];
            }
        }
        return new RGBLuminanceSource(height, width, turned);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the autofocus loop and any decode result still queued for the main thread.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
