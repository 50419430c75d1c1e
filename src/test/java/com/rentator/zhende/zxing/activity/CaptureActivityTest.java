/*
 * Drives the return screen's barcode scanner end to end under Robolectric, checking both the
 * camera path and the album path. Each case builds LeaseSelfRebackActivity, clicks the scan icon
 * through openScanner, and then builds CaptureActivity from the intent that click started.
 * Robolectric does not pass results between separately built activities, so the tests take the
 * scanner's result code and intent by hand and feed them to the return screen. The camera case
 * hands in a synthetic NV21 frame built by frame. The album cases register picture bytes for a
 * content Uri and answer the scanner's picker with that Uri.
 */
package com.rentator.zhende.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.LeaseSelfRebackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * J33: the return screen's scan button opens the scanner for request 111; a camera frame with the
 * express number's barcode answers result_type 1, a picked picture without one result_type 2.
 */
public class CaptureActivityTest extends AppTest {

    @Test
    public void scannerFillsTheExpressNumberOrReportsAFailedRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA up front lets the scanner start as it would after the user had allowed
        // the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent toReback = new Intent(app, LeaseSelfRebackActivity.class).putExtra("ORDER_ID", "1");
        LeaseSelfRebackActivity reback = Robolectric.buildActivity(LeaseSelfRebackActivity.class, toReback).setup().get();
        EditText number = (EditText) reback.findViewById(R.id.time_guihuan);

        // The camera's surface comes up and a preview frame shows the barcode.
        ShadowActivity.IntentForResult scan = openScanner(reback);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        SurfaceView surface = first(capture.getWindow().getDecorView(), SurfaceView.class);
        // The callback list is copied first, so a callback that adds or removes callbacks while it
        // runs cannot upset the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            // The shadow's fake holder only records callbacks and never creates a surface, so the
            // test calls surfaceCreated on each callback itself.
            callback.surfaceCreated(surface.getHolder());
        }
        capture.onPreviewFrame(frame("SF1234567890", 640, 480), null); // the camera shadow's preview size
        // The result is read only after the scanner is finishing, because the test has to wait for
        // the decode to end.
        waitFor(capture::isFinishing);
        // receiveResult hands the scanner's result to the return screen against the original scan
        // intent, so it arrives as the answer to request 111.
        shadowOf(reback).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("SF1234567890", number.getText().toString());

        // A picture from the album that holds no barcode.
        scan = openScanner(reback);
        capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The album button is found by its visible text among every TextView in the window, and
        // each match is clicked.
        for (TextView view : all(capture.getWindow().getDecorView())) {
            if ("相册".contentEquals(view.getText())) {
                view.performClick();
            }
        }
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // These bytes are not an image, so the picked picture cannot be decoded as a barcode.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("not a picture".getBytes()));
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(reback).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
        // A failed read leaves the number from the first scan in the field.
        assertEquals("SF1234567890", number.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureWithAnUprightBarcodeIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent toReback = new Intent(app, LeaseSelfRebackActivity.class).putExtra("ORDER_ID", "1");
        LeaseSelfRebackActivity reback = Robolectric.buildActivity(LeaseSelfRebackActivity.class, toReback).setup().get();
        ShadowActivity.IntentForResult scan = openScanner(reback);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        for (TextView view : all(capture.getWindow().getDecorView())) {
            if ("相册".contentEquals(view.getText())) {
                view.performClick();
            }
        }
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        // the barcode stands on its end: its bars run across the picture
        BitMatrix bars = new MultiFormatWriter().encode("SF1234567890", BarcodeFormat.CODE_128, 300, 80);
        // The picture is transposed: a 300x80 matrix gives a picture 120 wide and 340 tall. Module
        // (x, y) lands at column 20+y and row 20+x, so the bars run across the picture.
        Bitmap picture = Bitmap.createBitmap(bars.getHeight() + 40, bars.getWidth() + 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    picture.setPixel(20 + y, 20 + x, Color.BLACK);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/8");
        // A supplier returns a new stream on every open, so each read of the picture starts from
        // the first byte.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(reback).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("SF1234567890", ((EditText) reback.findViewById(R.id.time_guihuan)).getText().toString());
    }

    private static ShadowActivity.IntentForResult openScanner(LeaseSelfRebackActivity reback) {
        reback.findViewById(R.id.iv_scanning).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(reback).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(111, scan.requestCode);
        return scan;
    }

    /** An NV21 preview frame: white, with the code's barcode across its middle. */
    private static byte[] frame(String code, int width, int height) throws Exception {
        // An NV21 frame is a luma plane of width*height bytes followed by interleaved chroma at
        // half that size. For 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // Luma 255 with neutral chroma 128 makes a plain white frame.
        Arrays.fill(data, width * height, data.length, (byte) 128);
        // For 640x480 the barcode is asked for at 384x120. It is then placed at left (640-384)/2 =
        // 128 and top (480-120)/2 = 180.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width * 3 / 5, height / 4);
        int left = (width - bars.getWidth()) / 2;
        int top = (height - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Only luma bytes are written. A dark module becomes 0, which is black, and
                    // the chroma stays neutral.
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }

    /**
     * The search is depth-first in child order and gives the view itself when it matches. It gives
     * null when no view in the tree has the type.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects every TextView in the tree, parents before their children, including subclasses
     * such as EditText and Button.
     */
    private static ArrayList<TextView> all(View view) {
        ArrayList<TextView> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
