/*
 * Lets the user pick images from device storage, folder by folder. initData reads pictureNum, then
 * on a background thread queries MediaStore for JPEG and PNG images and groups them by parent
 * directory into folders with per-folder and total counts. It picks the folder with the most
 * suffix-matched files as currentDir. When the scan ends, the handler runs on the main thread: it
 * dismisses the progress dialog, fills the grid from currentDir and builds dirPopup. Tapping the
 * bottom bar then shows the popup, picking a folder rebuilds the grid through onFolderSelected,
 * and tapping finish hands the adapter's selected paths to SearchHistoryManager and closes.
 */
package com.rentator.zhende.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PictureSelectAdapter;
import com.rentator.zhende.bean.ImageFloder;
import com.rentator.zhende.util.SearchHistoryManager;
import com.rentator.zhende.view.DirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class EditChoosePictureActivity extends BaseActivity implements View.OnClickListener, DirPopupWindow.DirSelectListener {
    /**
     * The image suffixes listed and counted. The match is case-sensitive, so "a.JPG" is left out.
     */
    private static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File file, String name) {
            if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                return true;
            }
            return false;
        }
    };

    /**
     * Read from the pictureNum extra, 12 when absent, and passed to each PictureSelectAdapter.
     */
    private int pictureNum;
    private GridView gridView;
    private TextView chooseDirView;
    private TextView totalCountView;
    private RelativeLayout bottomLayout;
    private ImageView backButton;
    private TextView finishView;
    private List<String> fileNames;
    private List<ImageFloder> folders = new ArrayList<>();
    /**
     * Sum of suffix-matched files over all scanned folders, written by the scan thread; e.g.
     * folders with 3 and 5 such files give 8, shown as the grid's count.
     */
    int totalCount = 0;
    private int screenHeight;
    private ProgressDialog progressDialog;
    /**
     * Directories already turned into folder entries during the scan, so each parent directory
     * gives one ImageFloder however many of its images the cursor returns; set to null once the
     * scan ends.
     */
    private HashSet<String> dirPaths = new HashSet<>();
    /**
     * Folder shown in the grid: set by the scan to the folder with the most files, later by
     * onFolderSelected. It stays null when no folder has any matching file.
     */
    private File currentDir;
    /**
     * Largest per-folder count seen so far. It starts at 0 and is compared with a strict
     * greater-than, so the first folder reaching the top count wins ties and a folder with 0 files
     * never becomes currentDir.
     */
    private int maxCount;
    private DirPopupWindow dirPopup;
    private PictureSelectAdapter adapter;
    /**
     * Created in a field initializer on the main thread, so handleMessage runs there. It ignores
     * the message code and runs the post-scan steps in this order; showDirPopup must run here
     * because it builds the popup that the bottom bar and onFolderSelected use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            refreshGrid();
            showDirPopup();
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_picture);
        gridView = findViewById(R.id.id_gridView);
        chooseDirView = findViewById(R.id.id_choose_dir);
        totalCountView = findViewById(R.id.id_total_count);
        bottomLayout = findViewById(R.id.id_bottom_ly);
        backButton = findViewById(R.id.iv_guanFang_back);
        finishView = findViewById(R.id.tv_finish);
        // Only the display height is kept; showDirPopup sizes the popup from it.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void bindListeners() {
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dims the activity window to 30% alpha while the popup shows; the dismiss
                // listener set in showDirPopup restores full opacity.
                dirPopup.setAnimationStyle(R.style.anim_popup_dir);
                dirPopup.showAsDropDown(bottomLayout, 0, 0);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.3f;
                getWindow().setAttributes(params);
            }
        });
        backButton.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        pictureNum = getIntent().getIntExtra("pictureNum", 12);
        // Without mounted external storage no scan starts, so the progress dialog, grid and
        // dirPopup are never created.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = EditChoosePictureActivity.this.getContentResolver();
                // Rows come back ordered by modification date, ascending, so a folder's first
                // image path is the oldest matching row seen in it.
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                String firstImagePath = null;
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (firstImagePath == null) {
                        firstImagePath = path;
                    }
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) continue;
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    // Later images from an already seen directory are skipped; only the first one
                    // fills in the folder entry.
                    if (EditChoosePictureActivity.this.dirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        EditChoosePictureActivity.this.dirPaths.add(dirPath);
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }
                    // The count comes from listing the directory with IMAGE_FILTER, not from
                    // cursor rows, so it can include files MediaStore did not return and leaves
                    // out upper-case suffixes; a null listing counts as 0.
                    String[] imageNames = parentFile.list(IMAGE_FILTER);
                    int size = imageNames == null ? 0 : imageNames.length;
                    totalCount += size;
                    imageFloder.setCount(size);
                    EditChoosePictureActivity.this.folders.add(imageFloder);
                    if (size > maxCount) {
                        maxCount = size;
                        currentDir = parentFile;
                    }
                }
                mCursor.close();
                EditChoosePictureActivity.this.dirPaths = null;
                // Posts to the main-thread handler only after every cursor row is processed, so
                // the UI reads totalCount, folders and currentDir once they are complete.
                handler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Back falls through to finish with nothing stored. Finish with no adapter yet also just
        // closes, and any other view returns without closing.
        switch (view.getId()) {
            case R.id.iv_guanFang_back:
                break;
            case R.id.tv_finish:
                if (adapter == null) {
                    break;
                }
                List<String> imgPaths = adapter.getSelectedPaths();
                // For each selected path, countFilled is called first, then the path is stored in
                // the selected map under the key getLastEmptyKey returns at that moment.
                for (int i = 0; i < imgPaths.size(); i++) {
                    SearchHistoryManager.getInstance().countFilled();
                    SearchHistoryManager.getInstance().getSelectedMap().put(SearchHistoryManager.getInstance().getLastEmptyKey(), imgPaths.get(i));
                }
                // Empties the list getSelectedPaths returned, after its paths have been copied
                // into the map.
                imgPaths.clear();
                break;
            default:
                return;
        }
        finish();
    }

    private void refreshGrid() {
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "额，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        // This first listing uses the same suffix filter as onFolderSelected, while totalCount sums
        // image-suffix files across all folders.
        fileNames = Arrays.asList(currentDir.list(IMAGE_FILTER));
        adapter = new PictureSelectAdapter(getApplicationContext(), fileNames, R.layout.grid_item, currentDir.getAbsolutePath(), pictureNum);
        gridView.setAdapter(adapter);
        totalCountView.setText(totalCount + "张");
    }

    private void showDirPopup() {
        // 70% of the screen height, e.g. 1920 px gives 1344, passed as the popup's second size
        // argument while the first is MATCH_PARENT.
        int width = ((int) (screenHeight * 0.7));
        List<ImageFloder> view = folders;
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null);
        dirPopup = new DirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, width, view, contentView);
        dirPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        dirPopup.setDirSelectListener(this);
    }

    @Override
    public void onFolderSelected(ImageFloder imageFloder) {
        // Re-lists the chosen directory with IMAGE_FILTER and builds a fresh adapter for it, which
        // the finish button then reads. The count shown is the one recorded during the scan, not a
        // recount.
        currentDir = new File(imageFloder.getDir());
        fileNames = Arrays.asList(currentDir.list(IMAGE_FILTER));
        adapter = new PictureSelectAdapter(getApplicationContext(), fileNames, R.layout.grid_item, currentDir.getAbsolutePath(), pictureNum);
        gridView.setAdapter(adapter);
        totalCountView.setText(imageFloder.getCount() + "张");
        chooseDirView.setText(imageFloder.getName());
        dirPopup.dismiss();
    }
}
