/*
 * Scans the device's JPEG and PNG images, groups them by folder and shows one folder at a time in
 * a grid where the user picks pictures. initData starts a background thread that queries
 * MediaStore, fills imageFolders, totalCount and maxImageCount, then posts to scanHandler. On the
 * main thread the handler dismisses the progress dialog, shows the first folder and builds the
 * folder popup. The bottom bar opens that popup and onFolderSelected swaps the grid to the chosen
 * folder. Finishing stores each selected path in SelectionHolder and returns the list with result
 * code 202.
 */
package com.rentator.zhende.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PictureSelectAdapter;
import com.rentator.zhende.bean.ImageFloder;
import com.rentator.zhende.util.SelectionHolder;
import com.rentator.zhende.view.DirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ChoosePictureActivity extends BaseActivity implements View.OnClickListener, DirPopupWindow.DirSelectListener {
    private GridView gridView;
    private TextView chooseDirView;
    private TextView totalCountView;
    private RelativeLayout bottomLayout;
    private ImageView backView;
    private TextView finishView;

    /**
     * File names, not full paths, of the shown folder; the adapter receives the folder's absolute
     * path alongside them.
     */
    private List<String> imageNames;

    private PictureSelectAdapter imageAdapter;

    /**
     * Screen height in pixels taken in initView; the folder popup uses 70% of it.
     */
    private int screenHeight;

    private DirPopupWindow folderPopup;

    private ProgressDialog progressDialog;

    // 扫描拿到所有的图片文件夹
    private List<ImageFloder> imageFolders = new ArrayList<>();

    /**
     * Sum of filtered image counts over all scanned folders, written by the scan thread.
     */
    int totalCount = 0;

    // 图片最多的文件夹
    private File currentDir;
    /**
     * Largest image count seen in one folder; a folder replaces currentDir only when it strictly
     * beats this, so on a tie the earlier folder stays.
     */
    private int maxImageCount;

    /**
     * Parent paths already turned into an ImageFloder, so each folder is listed once even though
     * the cursor returns one row per image; set to null once the scan ends.
     */
    private HashSet<String> scannedDirs = new HashSet<>();

    // 线程返回图片文件夹
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            // 打开第一个图片文件夹
            showFirstFolder();
            // 弹窗并为其绑定数据
            showFolderPopup();
        }
    };

    private void showFirstFolder() {
        // With no folders scanned the grid and labels stay unset and imageAdapter stays null.
        if (imageFolders == null || imageFolders.size() <= 0) {
            return;
        }
        ImageFloder firstFloder = imageFolders.get(0);
        // The grid opens on the first folder added during the scan, replacing the currentDir the
        // scan chose by image count.
        currentDir = new File(firstFloder.getDir());

        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "额，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        // The grid shows only the names imageFilter accepts, in the order File.list returns them.
        imageNames = Arrays.asList(currentDir.list(imageFilter));
        // pictureNum comes from the caller's extra and is passed to the adapter unchanged.
        imageAdapter = new PictureSelectAdapter(getApplicationContext(), imageNames, R.layout.grid_item, currentDir.getAbsolutePath(), pictureNum);
        gridView.setAdapter(imageAdapter);
        totalCountView.setText(firstFloder.getCount() + "张");
        chooseDirView.setText(firstFloder.getName());
    }

    private void showFolderPopup() {
        // The popup is full width and 0.7 of the screen tall, e.g. 1344 px on a 1920 px screen.
        folderPopup = new DirPopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), imageFolders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));

        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复窗口透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Undoes the 0.3 dimming applied when the popup was opened from the bottom bar.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        folderPopup.setDirSelectListener(this);
    }

    private int pictureNum;

    @Override
    public void initView() {

        setContentView(R.layout.activity_choose_picture);

        gridView = (GridView) findViewById(R.id.id_gridView);
        chooseDirView = (TextView) findViewById(R.id.id_choose_dir);
        totalCountView = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        finishView = (TextView) findViewById(R.id.tv_finish);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Needed before the scan finishes, since showFolderPopup sizes the popup from it.
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void onFolderSelected(ImageFloder floder) {
        // Same steps as showFirstFolder but for the tapped folder, after which the popup is
        // closed.
        currentDir = new File(floder.getDir());
        imageNames = Arrays.asList(currentDir.list(imageFilter));
        imageAdapter = new PictureSelectAdapter(getApplicationContext(), imageNames, R.layout.grid_item, currentDir.getAbsolutePath(), pictureNum);
        gridView.setAdapter(imageAdapter);
        totalCountView.setText(floder.getCount() + "张");
        chooseDirView.setText(floder.getName());
        folderPopup.dismiss();
    }

    @Override
    public void initListener() {

        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // folderPopup is built only after the scan completes, so this listener depends on
                // the scan having finished.
                folderPopup.setAnimationStyle(R.style.anim_popup_dir);
                folderPopup.showAsDropDown(bottomLayout, 0, 0);
                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().setAttributes(lp);
            }
        });

        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Defaults to 12 when the caller passes no "pictureNum".
        pictureNum = getIntent().getIntExtra("pictureNum", 12);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            // Without mounted external storage no scan starts and no progress dialog is shown.
            return;
        }

        // 显示进度条
        progressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {
            @Override
            public void run() {

                Uri mImageUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = ChoosePictureActivity.this.getContentResolver();
                // 只查询jpeg和png的图片
                Cursor cursor = mContentResolver.query(mImageUrl, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.Media.DATE_MODIFIED);

                String firstImage = null;

                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    if (firstImage == null) {
                        firstImage = path;
                    }
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;

                    // Later images in an already-seen folder are skipped; a folder's count comes
                    // from listing the directory, not from counting cursor rows.
                    if (scannedDirs.contains(dirPath)) {
                        continue;
                    } else {
                        scannedDirs.add(dirPath);
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }

                    // Counts use imageFilter on the file names, so a folder with 3 .jpg and 2 .gif
                    // files counts 3.
                    String[] imageList = parentFile.list(imageFilter);
                    // An unreadable folder stays marked as scanned but is never added to
                    // imageFolders.
                    if (imageList == null) {
                        continue;
                    }
                    int imagePicCount = imageList.length;
                    totalCount += imagePicCount;

                    imageFloder.setCount(imagePicCount);
                    imageFolders.add(imageFloder);

                    if (imagePicCount > maxImageCount) {
                        maxImageCount = imagePicCount;
                        currentDir = parentFile;
                    }
                }
                cursor.close();
                scannedDirs = null;
                // Only the arrival of the message matters; its what value is not checked.
                scanHandler.sendEmptyMessage(0x110);
            }
        }).start();

    }

    FilenameFilter imageFilter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String filename) {
            // Takes the text from the last dot and compares it case-insensitively: "a.b.PNG" gives
            // ".PNG" and passes, while "clip.gif" and "README" fail.
            if (filename.contains(".")) {
                String extension = filename.substring(filename.lastIndexOf("."));
                if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".png")
                        || extension.equalsIgnoreCase(".jpeg")) {
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                // Back falls through to finish() with no result set.
                break;
            case R.id.tv_finish:
                // Before the scan has shown a folder there is no adapter, so the screen closes
                // without a result.
                if (imageAdapter == null) {
                    break;
                }
                ArrayList<String> list = (ArrayList<String>) imageAdapter.getSelectedPaths();
                for (int i = 0; i < list.size(); i++) {
                    // Each path is stored in SelectionHolder's selection map under the key
                    // getEmptyKey returns at that moment, after a countNonEmpty call.
                    SelectionHolder.getInstance().countNonEmpty();
                    SelectionHolder.getInstance().getSelections().put(SelectionHolder.getInstance().getEmptyKey(), list.get(i));
                }
                Intent intent = new Intent();
                intent.putExtra("EXTRA", list);
                // The caller receives the same paths under "EXTRA" with result code 202.
                setResult(202, intent);
                break;
            default:
                return;
        }
        finish();
    }
}
