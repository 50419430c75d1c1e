/*
 * Runs a full-screen photo capture screen on the legacy Camera API, with a SurfaceView as the
 * preview. The camera is opened in the surface-created callback and released in the
 * surface-destroyed callback. The flash buttons call those same two callbacks to reopen the
 * camera, so the new flash mode is applied. Each capture is rotated, saved as a JPEG, and its path
 * goes to CheckPictureActivity1 together with the current image list. The list that screen sends
 * back replaces the local one and updates the counter. The list returns to the caller with result
 * code 100000 on back, on done, or when a returned list holds 11 entries.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseImageBean;
import com.rentator.zhende.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePictureActivity1 extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView previewView;//预览绘制
    private ImageView takeButton;//照相键
    private TextView overButton;//完成
    private SurfaceHolder holder;
    private TextView numText;
    private TextView tipText;
    private TextView titleText;//预览图片第几个
    private Camera camera;
    /**
     * True only between a started preview and the next capture or release. takePhoto refuses to
     * shoot while it is false.
     */
    private boolean previewing;
    private List<String> remarks;
    /**
     * List shared with CheckPictureActivity1 and handed back to the caller. It stays null when the
     * intent carries no list.
     */
    private ArrayList<LeaseImageBean> images;
    private ImageView backButton;
    private ImageView flashOnIcon;
    private ImageView flashOffIcon;
    /**
     * When true, surfaceCreated asks for FLASH_MODE_ON; when false, for FLASH_MODE_OFF. It starts
     * false.
     */
    private boolean flashOff;//闪光灯是否开启


    @Override
    public void initViews() {
        setContentView(R.layout.activity_take_picture);
        previewView = findViewById(R.id.sv_show);
        takeButton = findViewById(R.id.btn_take);
        backButton = findViewById(R.id.iv_back);
        flashOnIcon=findViewById(R.id.iv_flas);
        flashOffIcon=findViewById(R.id.iv_flas_off);

        overButton = findViewById(R.id.tv_over);
        numText = findViewById(R.id.tv_num);
        tipText = findViewById(R.id.tv_text);
        titleText = findViewById(R.id.tv_title);

        // The counter reads n/10, where n is the size of the list passed in. With no list, the
        // title keeps its layout text.
        images = (ArrayList<LeaseImageBean>) getIntent().getSerializableExtra("INTENT_TAG");
        if (images != null) {
            titleText.setText(String.format("%d/%d", images.size(), 10));
        }

    }


    @Override
    public void initListeners() {
        takeButton.setOnClickListener(this);//照相键
        backButton.setOnClickListener(this);//返回
        flashOnIcon.setOnClickListener(this);//关闭闪光灯
        overButton.setOnClickListener(this);//完成
        flashOffIcon.setOnClickListener(this);//开启闪光灯


    }

    @Override
    public void initData() {
        remarks = (List<String>) getIntent().getSerializableExtra("photo_remark");
        // This holder is the one surfaceCreated hands to setPreviewDisplay, and the one the flash
        // buttons pass to the surface callbacks.
        holder = previewView.getHolder();
        // After the first layout pass, this fixes the surface buffer to the view's layout-param
        // size, then removes itself so it runs once.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.setFixedSize(previewView.getLayoutParams().width, previewView.getLayoutParams().height);
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        holder.setKeepScreenOn(true);
        // 不需要自己的缓冲区
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 设置监听回调
        holder.addCallback(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1815 carries the updated list back from the check screen. An empty list
        // leaves the counter as it was.
        if (resultCode == 1815 && data != null) {
            images = (ArrayList<LeaseImageBean>) data.getSerializableExtra("EXTRA_CHECK");
            if (images != null && images.size() > 0) {
                titleText.setText(String.format("%d/%d", images.size(), 10));
            }
            // Eleven entries end the session: the list goes back with result 100000, just as with
            // the done button.
            if (images.size() == 11) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_TAKE_PIC", images);
                setResult(100000, intent);
                finish();
            }
        }
    }
    /**
     * 照相、返回结果及打开或者关闭闪光灯
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
            // Back and done both return the current list, possibly null, with result 100000.
            case R.id.tv_over: {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_TAKE_PIC", images);
                setResult(100000, intent);
                finish();
                break;
            }
            case R.id.btn_take:
                takePhoto();
                break;
            case R.id.iv_flas_off:
                flashOnIcon.setVisibility(View.VISIBLE);
                flashOffIcon.setVisibility(View.GONE);
                // surfaceCreated reads flashOff, so closing and reopening the camera through the
                // callbacks is how the new flash mode reaches the parameters.
                flashOff = true;
                surfaceDestroyed(holder);
                surfaceCreated(holder);
                break;

            case R.id.iv_flas:
                flashOnIcon.setVisibility(View.GONE);
                flashOffIcon.setVisibility(View.VISIBLE);
                flashOff = false;
                surfaceDestroyed(holder);
                surfaceCreated(holder);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 按下拍照键拍照
     */
    private void takePhoto() {
        // Clearing previewing blocks a second capture. The success path of PictureTakenCallback
        // does not restart the preview, so the next shot waits for surfaceCreated to run again.
        if (camera != null && previewing) {
            camera.takePicture(null, null, new PictureTakenCallback());
            previewing = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    /**
     * 打开并设置相机，开启预览绘制
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera. The fallback then
            // opens the highest-numbered camera.
            camera = Camera.open();
            if (null == camera) {
                camera = Camera.open(Camera.getNumberOfCameras() - 1);
            }
            //屏幕参数
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Camera.Parameters parameters = camera.getParameters();
            //照片获取大小
            List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> previewSizes = parameters.getSupportedPictureSizes();
            // Both sizes target the view width and the display height. See findOptimalSize for how
            // the closest size is chosen.
            Camera.Size pSize = findOptimalSize(preSizes, previewView.getWidth(), display.getHeight());
            Camera.Size fSize = findOptimalSize(previewSizes, previewView.getWidth(), display.getHeight());
            parameters.setPreviewSize(pSize.width, pSize.height);
            parameters.setPictureSize(fSize.width, fSize.height);
            //设置照片的输出的格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            //设置照片质量
            parameters.set("jpeg-quality", 85);
            //闪光灯
            if(flashOff){
                // flashOff true selects FLASH_MODE_ON and false selects FLASH_MODE_OFF. A mode the
                // camera does not list leaves its default flash mode.
                if (isModeSupported(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_ON))
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }else if(!flashOff){
                if (isModeSupported(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_OFF))
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }


            //设置拍照格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            //持续对焦
            if (isModeSupported(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            // The parameter changes above take effect only here. A rejected set throws and lands
            // in the catch below.
            camera.setParameters(parameters);

            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
            // Turns only the on-screen preview by 90 degrees. The captured JPEG data is rotated
            // separately in PictureTakenCallback.
            camera.setDisplayOrientation(90);
            previewing = true;
        } catch (Exception e) {
            // On any failure previewing stays false, so the take button does nothing until a later
            // surfaceCreated succeeds.
            e.printStackTrace();
        }
    }
    private static boolean isModeSupported(List<String> modes, String mode) {
        // A null list, which the camera reports when it has no such modes, counts as unsupported.
        return modes != null && modes.contains(mode);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Does nothing when no camera is open, so the flash buttons may call it even when the
        // camera failed to open.
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Rotates the JPEG by 90 and saves it at quality 100 to the external storage root, named by
     * the current millis. It then opens CheckPictureActivity1 with the path and the current list
     * under request code 1024. On a failure no screen opens; a toast is shown and the preview is
     * started again.
     */
    private final class PictureTakenCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Intent intent = new Intent(TakePictureActivity1.this, CheckPictureActivity1.class);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap inBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A 90-degree rotation swaps width and height: a 4000x3000 capture is saved as
            // 3000x4000.
            Bitmap outBitmap = Bitmap.createBitmap(inBitmap, 0, 0, inBitmap.getWidth(), inBitmap.getHeight(), matrix, true);
            File imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                outBitmap.recycle();
                fos.close();
                intent.putExtra("data", imageFile.getAbsolutePath());
                intent.putExtra("INTENT_DATA", images);
                // The check screen answers through onActivityResult, which tests only the result
                // code, not 1024.
                startActivityForResult(intent, 1024);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("保存照片失败");
                // Restarts the preview on the still-open camera, so another shot can be taken
                // without leaving the screen.
                if (TakePictureActivity1.this.camera != null) {
                    TakePictureActivity1.this.camera.startPreview();
                    previewing = true;
                }
            }
        }
    }

    private Camera.Size findOptimalSize(List<Camera.Size> sizes, int width, int height) {
        // The first pass skips any size whose width/height ratio differs from the target ratio by
        // more than 0.1.
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) width / height;
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = height;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // Among sizes with a matching ratio, the height closest to the target wins. Strict
            // less-than keeps the first size on a tie.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // When no ratio matches, the closest height alone decides. Example: a target of 1080x1920
        // gives a ratio of 0.5625, so 1920x1080 (ratio 1.78) and 1280x720 are both skipped. The
        // fallback compares heights 1080 and 720 against 1920 (differences 840 and 1200) and
        // returns 1920x1080.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        // Returns null for a null or empty list.
        return optimalSize;
    }
}
