/*
 * Collects a second-hand item's form fields and photos, then builds the multipart add_goods
 * request. Photo paths live in SelectionHolder's ordered slot map. initData pads that map to
 * twelve keys before the adapter reads it, onResume and album results reload the adapter, and a
 * finished drag writes the new order back into the same keys. Picker screens report back in two
 * ways: through onActivityResult, dispatched on the result code, or for the category through an
 * EventBus post to onClassChosen. Choosing a brand resets the category and rebuilds categoryMap,
 * and choosing a category clears the chosen sizes. A finishing screen empties SelectionHolder.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.MyQuickAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.bean.EventBrandBean;
import com.rentator.zhende.bean.EventIdleGoodsUpdate;
import com.rentator.zhende.bean.PublishGoodsPicBean;
import com.rentator.zhende.util.SelectionHolder;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ActionSheetDialog;
import com.rentator.zhende.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布闲置商品，同 {@link SendGoodsActivity1}；图片区改用 {@link MyQuickAdapter}，
 * 照片存在 {@link SelectionHolder} 的 12 个图片位里（拍照经 CheckPictureActivity 确认，
 * 相册多选经 ChoosePictureActivity），可拖动排序，点照片看大图。
 * 表单：标题、描述、品牌（IdleBrandActivity）、品类（IdleCategoryActivity / IdleCategorySubActivity，
 * 按品牌绑定的品类）、尺寸规格（GoodsSizeActivity，选中的存在 SelectionHolder 的 extras）、价格、成色
 * （GoodsFinenessActivity）、库存、发货时间（DeliveryTimeActivity）、配件（GoodsPartsActivity）；
 * “立即发布”把表单和图片组成 add_goods 的 multipart 请求，交给 SendGoodsActivity1 发出。
 */
public class SendGoodsActivity extends SendGoodsActivity1 implements ActionSheetDialog.ActionSheetListener {

    /**
     * Request codes for the camera and the album. onActivityResult tells these two apart by
     * requestCode, while the form pickers are told apart by resultCode.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x101;
    private static final int REQUEST_CHOOSE_PHOTO = 0x102;
    /**
     * One label per photo slot. Its length, 12, is also the photo limit and the base of the
     * album's free-slot count, and ensureSlots turns it into keys "1：正面" through "12：细节".
     */
    private static final String[] SLOT_NAMES = {"正面", "背面", "侧面", "底部", "五金", "内衬", "标签", "编码", "配件", "细节", "细节", "细节"};

    private static final MediaType IMAGE_TYPE = MediaType.parse("image/*");

    private MyQuickAdapter photoAdapter;
    /**
     * Target file of the pending camera shot; onSaveInstanceState keeps it, so a recreated
     * activity can still match the camera result.
     */
    private File photoFile;

    private EditText titleInput;
    private EditText depictInput;
    private EditText priceInput;
    private EditText storageInput;
    private TextView brandView;
    private TextView categoryView;
    private TextView sizeView;
    private TextView finenessView;
    private TextView deliveryView;
    private TextView partsView;

    private String brandId;
    private String brandName;
    /**
     * Big and small category chosen through onClassChosen; all four are reset to null whenever a
     * new brand comes back.
     */
    private String class1Id;
    private String class1Name;
    private String class2Id;
    private String class2Name;
    /**
     * Numeric fineness code sent as goods_quality; it stays null until a fineness is picked, and
     * while null publishing is refused.
     */
    private String goodsQuality;
    /**
     * Send-date code; it starts at "0", the same code the delivery mapping gives for 当天或次日.
     */
    private String sendDateType = "0";
    /**
     * Accessory names joined by "、" as the parts screen returns them; when empty, no fitting
     * fields are sent.
     */
    private String goodsParts = "";
    /** "大类名，id" → ["小类名，id", ...]：所选品牌绑定的品类，给 IdleCategoryActivity。 */
    private final HashMap<String, ArrayList<String>> categoryMap = new HashMap<>();

    @Override
    public void initViews() {
        super.initViews();
        titleInput = (EditText) findViewById(R.id.et_goods_title);
        depictInput = (EditText) findViewById(R.id.et_goods_depict);
        priceInput = (EditText) findViewById(R.id.et_goodsPrice);
        storageInput = (EditText) findViewById(R.id.et_num);
        brandView = (TextView) findViewById(R.id.tv_pinpai_must);
        categoryView = (TextView) findViewById(R.id.tv_pinlei_must);
        sizeView = (TextView) findViewById(R.id.tv_goods_size);
        finenessView = (TextView) findViewById(R.id.tv_fineness_must);
        deliveryView = (TextView) findViewById(R.id.time_must);
        partsView = (TextView) findViewById(R.id.tv_goods_parts);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        findViewById(R.id.rl_pinpai).setOnClickListener(this);
        findViewById(R.id.rl_pinlei).setOnClickListener(this);
        findViewById(R.id.rl_goods_size).setOnClickListener(this);
        findViewById(R.id.rl_goods_fineness).setOnClickListener(this);
        findViewById(R.id.rl_delivery_time).setOnClickListener(this);
        findViewById(R.id.rl_goods_parts).setOnClickListener(this);
        // Registered here and unregistered in onDestroy; without it onClassChosen would never
        // receive the category posted by the sub-category screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only a real finish clears the draft. A recreation for a configuration change keeps the
        // photos and sizes in SelectionHolder.
        if (isFinishing()) {
            // 草稿不留到下一次发布；“我的闲置”的列表随之刷新
            SelectionHolder.getInstance().clearAll();
            EventBus.getDefault().post(new EventIdleGoodsUpdate());
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_pinpai://品牌
                // The brand list goes over as a sticky event so IdleBrandActivity can pick it up
                // after it has started; its answer comes back with result code 1000.
                EventBus.getDefault().postSticky(new EventBrandBean(brandNamesByKey));
                startActivityForResult(new Intent(this, IdleBrandActivity.class), 3);
                break;
            case R.id.rl_pinlei://品类
                // The category list is built from the chosen brand's bindings, so without a brand
                // categoryMap is empty.
                if (TextUtils.isEmpty(brandId)) {
                    ToastUtil.showToast("请先选择品牌");
                    return;
                }
                intent = new Intent(this, IdleCategoryActivity.class);
                intent.putExtra("classMap", categoryMap);
                // Started without a result: the chosen category comes back as an EventBus post
                // that onClassChosen handles.
                startActivity(intent);
                break;
            case R.id.rl_goods_size://尺寸规格
                // Size attributes come from the chosen big category's class_list entry; it is null
                // while no category is picked.
                ClassListBean classBean = selectedClass();
                if (classBean == null) {
                    ToastUtil.showToast("请先选择品类");
                    return;
                }
                intent = new Intent(this, GoodsSizeActivity.class);
                intent.putExtra("sizeText", (Serializable) classBean.attr_list);
                intent.putExtra("tag", "SendGoodsActivity");
                // The request codes 9, 5, 7 and 8 are not checked on return; onActivityResult
                // dispatches on the result code each screen sets.
                startActivityForResult(intent, 9);
                break;
            case R.id.rl_goods_fineness://成色
                intent = new Intent(this, GoodsFinenessActivity.class);
                intent.putExtra("finenessText", finenessView.getText().toString());
                startActivityForResult(intent, 5);
                break;
            case R.id.rl_delivery_time://发货时间
                intent = new Intent(this, DeliveryTimeActivity.class);
                intent.putExtra("timeText", deliveryView.getText().toString());
                startActivityForResult(intent, 7);
                break;
            case R.id.rl_goods_parts://配件
                intent = new Intent(this, GoodsPartsActivity.class);
                intent.putExtra("partsText", partsView.getText().toString());
                startActivityForResult(intent, 8);
                break;
            case R.id.tv_to_send://立即发布
                sendGoods();
                break;
            case R.id.iv_guanFang_back:
                // Leaving through the title-bar arrow drops the photos and sizes before the parent
                // handles the click.
                SelectionHolder.getInstance().clearAll();
                super.onClick(view);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * 校验表单（顺序同编辑页：标题、品牌、品类、图片、价格、成色），组好 add_goods 的表单后发布。
     */
    private void sendGoods() {
        String title = titleInput.getText().toString().trim();
        String price = priceInput.getText().toString().trim();
        List<String> photos = new ArrayList<>();
        // Slots are read in slot order, skipping empty slots and files that no longer exist, so
        // the first surviving photo becomes good_img[0].
        for (String path : SelectionHolder.getInstance().getSelections().values()) {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                photos.add(path);
            }
        }
        // The checks stop at the first failure, so each tap shows at most one toast.
        if (title.isEmpty()) {
            ToastUtil.showToast("请填写标题");
        } else if (TextUtils.isEmpty(brandId)) {
            ToastUtil.showToast("请选择品牌");
        } else if (TextUtils.isEmpty(class2Id)) {
            ToastUtil.showToast("请选择品类");
        } else if (photos.isEmpty()) {
            ToastUtil.showToast("请上传商品图片");
        } else if (price.isEmpty()) {
            ToastUtil.showToast("请填写价格");
        } else if (TextUtils.isEmpty(goodsQuality)) {
            ToastUtil.showToast("请填写商品成色");
        } else {
            ClassListBean classBean = selectedClass();
            String storage = storageInput.getText().toString().trim();
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("key", SpUtils.getString2(this, "user", "key"))
                    .addFormDataPart("b_id", brandId)
                    .addFormDataPart("b_name", brandName.contains("/") ? brandName.split("/")[1].trim() : brandName)
                    .addFormDataPart("cate_name", class1Name + ">" + class2Name)
                    .addFormDataPart("g_body", depictInput.getText().toString())
                    .addFormDataPart("g_name", title)
                    .addFormDataPart("g_price", price)
                    .addFormDataPart("g_storage", storage.isEmpty() ? "1" : storage)
                    .addFormDataPart("gc_id", class1Id)
                    .addFormDataPart("gc_id_1", class1Id)
                    .addFormDataPart("gc_id_2", class2Id)
                    .addFormDataPart("goods_quality", goodsQuality)
                    .addFormDataPart("goods_send_date_type", sendDateType)
                    .addFormDataPart("goods_send_type", "0")
                    .addFormDataPart("renqun", "0")
                    .addFormDataPart("type_id", classBean == null || classBean.type_id == null ? "0" : classBean.type_id);
            // 配件："a、b" → fitting[0]=a, fitting[1]=b
            if (!TextUtils.isEmpty(goodsParts)) {
                String[] parts = goodsParts.split("、");
                for (int i = 0; i < parts.length; i++) {
                    form.addFormDataPart("fitting[" + i + "]", parts[i]);
                }
            }
            // 尺寸规格：extras 里 "属性名，属性id" → "值名，值id"
            for (Map.Entry<String, String> entry : SelectionHolder.getInstance().getExtras().entrySet()) {
                // Keys and values are split on the full-width comma. Example: key "颜色，12" with
                // value "黑色，34" adds attr[12][34]=黑色 and attr[12][name]=颜色. An entry with an empty
                // value, or with a key that does not split into exactly two parts, is skipped.
                String[] key = entry.getKey().split("，");
                if (TextUtils.isEmpty(entry.getValue()) || key.length != 2) {
                    continue;
                }
                String[] value = entry.getValue().split("，");
                form.addFormDataPart(String.format("attr[%s][%s]", key[1], value[1]), value[0]);
                form.addFormDataPart(String.format("attr[%s][%s]", key[1], "name"), key[0]);
            }
            // 商品图片，首张为主图
            for (int i = 0; i < photos.size(); i++) {
                File file = new File(photos.get(i));
                form.addFormDataPart(String.format("good_img[%d]", i), file.getName(), RequestBody.create(IMAGE_TYPE, file));
            }
            // The finished builder is stored in the inherited field before the handler message is
            // posted, so the parent sends this form.
            requestBodyBuilder = form;
            loadingDialog = LoadingDialog.show(this, "发布中...");
            handler.sendEmptyMessage(2);
        }
    }

    /** 所选大类在 class_list 里的条目，未选品类时为 null。 */
    private ClassListBean selectedClass() {
        // Also null while the brand and category data has not arrived. The match is a linear
        // search on gc_id.
        if (brandAndCategory == null || brandAndCategory.getDatas() == null || TextUtils.isEmpty(class1Id)) {
            return null;
        }
        List<ClassListBean> classes = brandAndCategory.getDatas().getClass_list();
        if (classes != null) {
            for (ClassListBean bean : classes) {
                if (class1Id.equals(bean.gc_id)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** 所选品牌绑定的品类，按 IdleCategoryActivity 要的 "名，id" 形式收进 categoryMap。 */
    private void collectCategories() {
        // Cleared first so that the previous brand's categories do not remain.
        categoryMap.clear();
        if (brandAndCategory == null || brandAndCategory.getDatas() == null || brandAndCategory.getDatas().getBrand_list() == null) {
            return;
        }
        BrandAndCategoryBean.DatasBean.BrandListBean letters = brandAndCategory.getDatas().getBrand_list();
        // Brands sit in several List fields of the brand-list bean, so every declared List field
        // is read by reflection and each element is cast to ABean.
        for (Field field : letters.getClass().getDeclaredFields()) {
            if (!List.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                field.setAccessible(true);
                List<?> brands = (List<?>) field.get(letters);
                if (brands == null) {
                    continue;
                }
                for (Object item : brands) {
                    BrandAndCategoryBean.DatasBean.BrandListBean.ABean brand = (BrandAndCategoryBean.DatasBean.BrandListBean.ABean) item;
                    if (!brandId.equals(brand.getBrand_id()) || brand.getBind_class_list() == null) {
                        continue;
                    }
                    for (BrandAndCategoryBean.DatasBean.BrandListBean.ABean.BindClassListBean bind : brand.getBind_class_list()) {
                        String big = bind.getClass_1_name() + "，" + bind.getClass_1();
                        String sub = bind.getClass_2_name() + "，" + bind.getClass_2();
                        // Example: bindings 包袋,1 / 手提包,11 and 包袋,1 / 斜挎包,12, plus a repeat of the
                        // first, give one key "包袋，1" with two entries; a repeated pair is added
                        // only once.
                        if (!categoryMap.containsKey(big)) {
                            categoryMap.put(big, new ArrayList<String>());
                        }
                        if (!categoryMap.get(big).contains(sub)) {
                            categoryMap.get(big).add(sub);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // An unreadable field is only logged; the remaining fields are still scanned.
                e.printStackTrace();
            }
        }
    }

    /** IdleCategorySubActivity 选中的品类。 */
    @Subscribe
    public void onClassChosen(BrandAndCategoryBean.DatasBean.BrandListBean.ABean.BindClassListBean classBean) {
        class1Id = classBean.getClass_1();
        class1Name = classBean.getClass_1_name();
        class2Id = classBean.getClass_2();
        class2Name = classBean.getClass_2_name();
        categoryView.setText(class1Name + " / " + class2Name);
        // 换了品类，原来的尺寸规格作废
        SelectionHolder.getInstance().getExtras().clear();
        sizeView.setText("");
        // Only an empty title is prefilled, with the brand's after-slash part plus the small
        // category, e.g. "Y 手提包".
        if (titleInput.getText().toString().trim().isEmpty() && brandName != null) {
            String name = brandName.contains("/") ? brandName.split("/")[1].trim() : brandName;
            titleInput.setText(name + " " + class2Name);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Slots are padded before loadPhotos reads them.
        ensureSlots();
        RecyclerView photoList = (RecyclerView) findViewById(R.id.rl_list);
        // Four-column grid. The adapter starts empty and loadPhotos fills it from SelectionHolder.
        photoList.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        photoAdapter = new MyQuickAdapter(new ArrayList<PublishGoodsPicBean>(), this);
        photoList.setAdapter(photoAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(photoAdapter));
        touchHelper.attachToRecyclerView(photoList);
        // A drag starts from the item view R.id.im_takeup_pic1. This activity receives the drag
        // callbacks, and onItemDragEnd saves the new order.
        photoAdapter.enableDragItem(touchHelper, R.id.im_takeup_pic1, true);
        photoAdapter.setOnItemDragListener(this);
        photoAdapter.loadPhotos();
    }

    /**
     * The adapter rewrites the photos under the first 12 keys, so all 12 slots must exist.
     */
    private void ensureSlots() {
        LinkedHashMap<String, String> selections = SelectionHolder.getInstance().getSelections();
        // A map that already holds 12 or more entries is kept as it is, keys included.
        if (selections.size() >= SLOT_NAMES.length) {
            return;
        }
        LinkedHashMap<String, String> slots = new LinkedHashMap<>();
        List<String> existing = new ArrayList<>();
        // Non-empty paths are packed to the front: three stored paths fill slots 1 to 3, and slots
        // 4 to 12 become null.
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
        // countNonEmpty counts the filled slots; once all 12 are filled, no picker opens.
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
            // The album asks only for the free slots: with 9 slots filled it allows 3.
            intent.putExtra("pictureNum", SLOT_NAMES.length - SelectionHolder.getInstance().countNonEmpty());
            startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles the capture intent, starting it would fail, so the method
        // stops here.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast("没有可用的相机");
            return;
        }
        // Uses the external cache when available and the internal cache otherwise; the timestamp
        // gives each shot its own file.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        photoFile = new File(dir, "send_goods_" + System.currentTimeMillis() + ".jpg");
        Uri output = null;
        try {
            output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile)
                    : Uri.fromFile(photoFile);
        } catch (RuntimeException e) {
            // No FileProvider declared (the support library then fails with an
            // IllegalArgumentException or a NullPointerException): the camera returns a small
            // picture in the result instead.
            output = null;
        }
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // The camera app needs write permission on the content Uri to store the picture there.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择页按各自的结果码返回：1000 品牌、3 成色、5 发货时间、6 配件、7 尺寸规格
        switch (resultCode) {
            case 1000:
                brandId = data.getStringExtra("pp_id_extra");
                brandName = data.getStringExtra("pp_name_extra");
                brandView.setText(brandName);
                // A new brand voids the old category: all four category fields and their text are
                // cleared, and categoryMap is rebuilt for the new brand.
                class1Id = class1Name = class2Id = class2Name = null;
                categoryView.setText("");
                SpUtils.putString(this, "others", "IdleCategorySubActivityItem", "");
                collectCategories();
                return;
            case 3:
                String fineness = data.getStringExtra("goodsFineness");
                finenessView.setText(fineness);
                // Maps labels to codes by position: "AB级" gives goods_quality "85". An unknown
                // label leaves the previous code in place.
                String[] names = {"未使用", "A级", "AB级", "B级", "C级", "D级"};
                String[] values = {"100", "90", "85", "80", "70", "60"};
                for (int i = 0; i < names.length; i++) {
                    if (names[i].equals(fineness)) {
                        goodsQuality = values[i];
                    }
                }
                return;
            case 5:
                String time = data.getStringExtra("deliveryTime");
                deliveryView.setText(time);
                // "两周内" gives "10". A text that matches nothing keeps the previous code, which is
                // "0" at the start.
                String[] times = {"当天或次日", "两周内", "两周到四周", "四周以上", "三到五天"};
                String[] types = {"0", "10", "20", "30", "40"};
                for (int i = 0; i < times.length; i++) {
                    if (times[i].equals(time)) {
                        sendDateType = types[i];
                    }
                }
                return;
            case 6:
                goodsParts = data.getStringExtra("goods_parts");
                partsView.setText(goodsParts);
                return;
            case 7:
            // The size screen has already stored the sizes in SelectionHolder's extras; only the
            // text is rebuilt here. Values "黑色，34" and "M，6" show as "黑色、M".
            case 2017:
                StringBuilder sizes = new StringBuilder();
                for (String value : SelectionHolder.getInstance().getExtras().values()) {
                    if (!TextUtils.isEmpty(value)) {
                        sizes.append(sizes.length() > 0 ? "、" : "").append(value.split("，")[0]);
                    }
                }
                sizeView.setText(sizes.toString());
                return;
            default:
                break;
        }
        // A camera result returns RESULT_OK, which matches none of the cases above, so it falls
        // through to here.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && photoFile != null) {
            // When the camera wrote nothing to photoFile, for example because no output Uri could
            // be set, the small Bitmap in the "data" extra is saved into photoFile instead.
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
            // The adapter reloads after an album visit whatever the result code is.
            photoAdapter.loadPhotos();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be recreated while the camera app is in front; the saved path lets the
        // camera result still find its file.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("photoFile");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    /**
     * Writes JPEG at quality 95. It returns false on any exception or when compress fails, and the
     * stream is closed in every case.
     */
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
        // Example: with 12 keys and the adapter now ordering five photos as C, A, B, D, E, keys 1
        // to 5 get C, A, B, D, E and keys 6 to 12 get null.
        List<String> keys = new ArrayList<>(selections.keySet());
        List<String> photos = new ArrayList<>();
        for (PublishGoodsPicBean item : photoAdapter.getData()) {
            // Only items of type 1 that have a path count as photos; other item types are ignored.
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
