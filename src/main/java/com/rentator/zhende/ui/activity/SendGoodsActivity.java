package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.MyQuickAdapter;
import com.rentator.zhende.bean.PublishGoodsPicBean;
import com.rentator.zhende.util.SelectionHolder;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发布闲置商品，同 {@link SendGoodsActivity1}；图片区改用 {@link MyQuickAdapter}，
 * 照片存在 {@link SelectionHolder} 的 12 个图片位里（拍照经 CheckPictureActivity 确认，
 * 相册多选经 ChoosePictureActivity），可拖动排序，点照片看大图。
 */
public class SendGoodsActivity extends SendGoodsActivity1 implements ActionSheetDialog.ActionSheetListener {

    private static final int REQUEST_TAKE_PHOTO = 0x101;
    private static final int REQUEST_CHOOSE_PHOTO = 0x102;
    private static final String[] SLOT_NAMES = {"正面", "背面", "侧面", "底部", "五金", "内衬", "标签", "编码", "配件", "细节", "细节", "细节"};

    private MyQuickAdapter photoAdapter;
    private File photoFile;

    @Override
    public void initData() {
        super.initData();
        ensureSlots();
        RecyclerView photoList = (RecyclerView) findViewById(R.id.rl_list);
        photoList.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        photoAdapter = new MyQuickAdapter(new ArrayList<PublishGoodsPicBean>(), this);
        photoList.setAdapter(photoAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(photoAdapter));
        touchHelper.attachToRecyclerView(photoList);
        photoAdapter.enableDragItem(touchHelper, R.id.im_takeup_pic1, true);
        photoAdapter.setOnItemDragListener(this);
        photoAdapter.loadPhotos();
    }

    /**
     * The adapter rewrites the photos under the first 12 keys, so all 12 slots must exist.
     */
    private void ensureSlots() {
        LinkedHashMap<String, String> selections = SelectionHolder.getInstance().getSelections();
        if (selections.size() >= SLOT_NAMES.length) {
            return;
        }
        LinkedHashMap<String, String> slots = new LinkedHashMap<>();
        List<String> existing = new ArrayList<>();
        for (String value : selections.values()) {
            if (value != null && value.length() > 0) {
                existing.add(value);
            }
        }
        for (int i = 0; i < SLOT_NAMES.length; i++) {
            slots.put((i + 1) + "：" + SLOT_NAMES[i], i < existing.size() ? existing.get(i) : null);
        }
        SelectionHolder.getInstance().setSelections(slots);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Photos confirmed on the camera / album screens are already in SelectionHolder.
        if (photoAdapter != null) {
            photoAdapter.loadPhotos();
        }
    }

    /**
     * 添加图片：拍照或从相册选择（MyQuickAdapter 的 "+" 调用）。
     */
    public void showPhotoPicker() {
        if (SelectionHolder.getInstance().countNonEmpty() >= SLOT_NAMES.length) {
            ToastUtil.showToast("最多上传12张图片");
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCancelText("取消");
        dialog.addOptions("拍照", "从手机相册选择");
        dialog.setListener(this);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onSheetItemSelected(int position) {
        if (position == 0) {
            takePhoto();
        } else if (position == 1) {
            Intent intent = new Intent(this, ChoosePictureActivity.class);
            intent.putExtra("pictureNum", SLOT_NAMES.length - SelectionHolder.getInstance().countNonEmpty());
            startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast("没有可用的相机");
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        photoFile = new File(dir, "send_goods_" + System.currentTimeMillis() + ".jpg");
        Uri output = null;
        try {
            output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile)
                    : Uri.fromFile(photoFile);
        } catch (IllegalArgumentException e) {
            // No FileProvider declared: the camera returns a small picture in the result instead.
            output = null;
        }
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && photoFile != null) {
            if (!photoFile.exists() || photoFile.length() == 0) {
                Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (!(thumbnail instanceof Bitmap) || !save((Bitmap) thumbnail, photoFile)) {
                    ToastUtil.showToast("拍照失败，请重试");
                    return;
                }
            }
            // The check screen stores the photo in the next empty slot when confirmed.
            Intent check = new Intent(this, CheckPictureActivity.class);
            check.putExtra("data", photoFile.getAbsolutePath());
            startActivity(check);
        } else if (requestCode == REQUEST_CHOOSE_PHOTO) {
            photoAdapter.loadPhotos();
        }
    }

    private static boolean save(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * After a drag the slots are rewritten in the new order, keeping the 12 slot keys.
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
        super.onItemDragEnd(viewHolder, i);
        LinkedHashMap<String, String> selections = SelectionHolder.getInstance().getSelections();
        List<String> keys = new ArrayList<>(selections.keySet());
        List<String> photos = new ArrayList<>();
        for (PublishGoodsPicBean item : photoAdapter.getData()) {
            if (item.type == 1 && item.photoUrl != null && item.photoUrl.length() > 0) {
                photos.add(item.photoUrl);
            }
        }
        LinkedHashMap<String, String> reordered = new LinkedHashMap<>();
        for (int k = 0; k < keys.size(); k++) {
            reordered.put(keys.get(k), k < photos.size() ? photos.get(k) : null);
        }
        SelectionHolder.getInstance().setSelections(reordered);
    }
}
