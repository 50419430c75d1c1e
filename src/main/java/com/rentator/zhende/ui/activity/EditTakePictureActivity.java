/*
 * Runs a portrait camera capture screen on a SurfaceView. The surface callbacks own the camera:
 * surfaceCreated opens and configures it and starts the preview, and surfaceDestroyed stops and
 * releases it. The flash buttons switch modes by calling the two back to back. The shutter starts
 * a capture whose callback rotates the JPEG 90 degrees, saves it on external storage and opens
 * EditCheckPictureActivity with its path. onResume fills the title and the slot text from
 * SearchHistoryManager.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.util.SearchHistoryManager;
import com.rentator.zhende.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class EditTakePictureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private ImageView takeButton;
    private ImageView backButton;
    private ImageView flashOnButton;
    private ImageView flashOffButton;
    private TextView finishText;
    private TextView numText;
    private TextView remarkText;
    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * True only while the preview is running. It guards takePicture against a second capture and
     * tells surfaceDestroyed whether stopPreview is needed.
     */
    private boolean previewing;
    /**
     * Chooses which flash mode surfaceCreated sets; only the two flash buttons change it.
     */
    private boolean flashOff;
    private List<String> remarks;
    private TextView titleText;

    @Override
    public void initView() {
        setContentView(R.layout.activity_take_picture);
        previewView = findViewById(R.id.sv_show);
        takeButton = findViewById(R.id.btn_take);
        backButton = findViewById(R.id.iv_back);
        flashOnButton = findViewById(R.id.iv_flas);
        flashOffButton = findViewById(R.id.iv_flas_off);
        finishText = findViewById(R.id.tv_over);
        numText = findViewById(R.id.tv_num);
        remarkText = findViewById(R.id.tv_text);
        titleText = findViewById(R.id.tv_title);
    }

    @Override
    public void bindListeners() {
        takeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashOnButton.setOnClickListener(this);
        finishText.setOnClickListener(this);
        flashOffButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        remarks = (List<String>) getIntent().getSerializableExtra("photo_remark");
        surfaceHolder = previewView.getHolder();
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once after the first layout: copies the declared layout width and height
                // into the surface's fixed size, then removes itself so later layouts leave the
                // size alone.
                int width = previewView.getLayoutParams().width;
                int height = previewView.getLayoutParams().height;
                surfaceHolder.setFixedSize(width, height);
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering the callback last means surfaceCreated, which opens the camera, runs only
        // once the holder is set up.
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take:
                takePicture();
                break;
            case R.id.iv_back:
            case R.id.tv_over:
                finish();
                break;
            case R.id.iv_flas:
                flashOnButton.setVisibility(View.GONE);
                flashOffButton.setVisibility(View.VISIBLE);
                flashOff = false;
                // The camera reads flashOff only while it is being opened, so it is released and
                // reopened on the same holder to apply the new mode.
                surfaceDestroyed(surfaceHolder);
                surfaceCreated(surfaceHolder);
                break;
            case R.id.iv_flas_off:
                flashOnButton.setVisibility(View.VISIBLE);
                flashOffButton.setVisibility(View.GONE);
                flashOff = true;
                surfaceDestroyed(surfaceHolder);
                surfaceCreated(surfaceHolder);
                break;
        }
    }

    @Override
    protected void onResume() {
        // countFilled's return value plus one is shown over a fixed 12, e.g. 4 gives 5/12.
        int nextEmptyIndex = SearchHistoryManager.getInstance().countFilled();
        titleText.setText(String.format("%d/%d", nextEmptyIndex + 1, 12));
        String lastEmptyKey = SearchHistoryManager.getInstance().getLastEmptyKey();
        if (!TextUtils.isEmpty(lastEmptyKey)) {
            // The key is split on the full-width colon: the part before it goes to numText and the
            // part after it to remarkText. A key without that colon only sets numText.
            String[] split = lastEmptyKey.split("：");
            if (split != null) {
                numText.setText(split[0]);
                if (split.length >= 2) {
                    remarkText.setText(split[1]);
                }
            }
        }
        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Camera.open() gives the first back-facing camera, or null when there is none; the
            // fallback then opens the highest camera index. With no cameras at all that index is
            // -1, the open throws, and the catch below leaves the screen without a preview.
            camera = Camera.open();
            if (camera == null) {
                camera = Camera.open(Camera.getNumberOfCameras() - 1);
            }
            Camera.Parameters parameters = camera.getParameters();
            // The picture size is set to the chosen preview size when the camera supports it, so
            // captures have the preview's resolution.
            Camera.Size optimalSize = chooseOptimalSize(parameters.getSupportedPreviewSizes(), previewView.getWidth(), previewView.getHeight());
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            if (parameters.getSupportedPictureSizes().contains(optimalSize)) {
                parameters.setPictureSize(optimalSize.width, optimalSize.height);
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            // Quality 85 applies to the bytes the camera returns; the saved file is re-encoded at
            // quality 100 after rotation in PictureTakenCallback.
            parameters.set("jpeg-quality", 85);
            if (flashOff) {
                parameters.setFlashMode("on");
            } else if (!flashOff) {
                parameters.setFlashMode("off");
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setFocusMode("continuous-picture");
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Turns only the on-screen preview 90 degrees for portrait; captured data are not
            // rotated by this, which is why PictureTakenCallback rotates the bitmap.
            camera.setDisplayOrientation(90);
            // Set only after startPreview returns; an exception earlier in this method leaves it
            // false.
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Does nothing when no camera is open. stopPreview runs only if previewing is true, and
        // camera is nulled so the next surfaceCreated opens a fresh one.
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    // Prefers the size closest in height whose aspect ratio is within 0.1 of the view's; otherwise the closest in height.
    private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int width, int height) {
        // Example: a 1080x1920 portrait view gives a ratio of 0.5625. Landscape preview sizes such
        // as 1920x1080 (1.78) all fail the 0.1 test, so the second loop takes the size whose
        // height is nearest 1920, picking 1080 over 720. A null list returns null.
        double ratio = width / (double) height;
        if (sizes == null) return null;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width / (double) size.height - ratio) > 0.1) continue;
            if (Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    private void takePicture() {
        // Capture needs an open camera with a running preview. previewing is cleared at once
        // because the camera stops its preview after takePicture, so repeated taps do nothing
        // until the preview restarts.
        if (camera != null && previewing) {
            camera.takePicture(null, null,
                    new PictureTakenCallback());
            previewing = false;
        }
    }

    private final class PictureTakenCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] imageData, Camera camera) {
            Intent intent = new Intent(EditTakePictureActivity.this, EditCheckPictureActivity.class);
            Matrix matrixT = new Matrix();
            matrixT.postRotate(90);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            // Builds a rotated copy of the decoded frame; the matrix turns it 90 degrees, so a
            // 1920x1080 frame becomes 1080x1920.
            Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixT, true);
            // Named by the current time in milliseconds and placed directly under the external
            // storage root.
            File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                bm.recycle();
                outputStream.close();
                intent.putExtra("data", file.getAbsolutePath());
                // Uses request code 1024, and onActivityResult only forwards to super. An
                // exception while saving restarts the preview instead, so nothing is started.
                startActivityForResult(intent, 1024);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("保存照片失败");
                // On a save failure the preview restarts on the still-open camera and previewing
                // is set again, so another capture can be taken.
                if (EditTakePictureActivity.this.camera != null) {
                    EditTakePictureActivity.this.camera.startPreview();
                    previewing = true;
                }
            }
        }
    }
}
