/*
 * Edits an existing second-hand goods listing. onCreate loads the goods detail by id and prefills
 * the form from it, then fetches the brand and category catalogue and the member's commission
 * info. Child screens for brand, quality, target group, delivery time, parts, size and photo
 * source report back through onActivityResult, which switches on the result code; the chosen
 * category arrives as an EventBus event handled by eventClass. Photo slots (remark to URL) and
 * attribute choices live in the SearchHistoryManager singleton, which the adapter and the child
 * screens share. On send, the fields, attributes and photos go to the server as one OkHttp
 * multipart POST, and uploadHandler brings the outcome back to the main thread.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.adapter.EditMyQuickAdapter;
import com.rentator.zhende.bean.AttrListBean;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.bean.CommissionInfoBean;
import com.rentator.zhende.bean.EventBrandBean;
import com.rentator.zhende.bean.EventIdleGoodsUpdate;
import com.rentator.zhende.bean.GoodsDetailBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.PublishGoodsPicBean;
import com.rentator.zhende.util.ImageCompressUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SearchHistoryManager;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ActionSheetDialog;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for every selectable row, as the drag listener for the photo grid and
 * as the callback for the camera-or-album action sheet.
 */
public class IdleGoodsEditActivity extends Activity implements View.OnClickListener, OnItemDragListener, ActionSheetDialog.ActionSheetListener {

    private String                                         class2Name;
    private int                                            applyPeopleValue;       // 招女-2,招男-1,全部-0
    /**
     * Maps an initial letter (a field name of the brand bean) to entries in the form "alias /
     * name，brandId". saveBrandList fills it, collectCategories searches it, and the brand screen
     * receives it through a sticky event.
     */
    private HashMap<String, ArrayList<String>>             brandMap             = new HashMap<>();
    /**
     * Keys are "class1Name，class1Id" and values are lists of "class2Name，class2Id". The keys and
     * entries are split on the full-width comma; loadCategories narrows the map to the item's
     * current category before it is passed to IdleCategoryActivity.
     */
    private HashMap<String, ArrayList<String>>             categoryMap          = new HashMap<>();
    /**
     * AB grade maps to 85, which the trailing list leaves out.
     */
    private int                                            qualityValue;           // 100-90-80-70-60
    /**
     * Adapter positions recorded by the drag callbacks; onItemDragEnd uses them to reorder the
     * remark-to-photo map.
     */
    private int                                            dragStartPos;
    private int                                            dragEndPos;
    private TextView                                       goodsPartsText;
    private int                                            deliveryTimeValue;
    private String                                         userKey;
    private String                                         goodsId;
    /**
     * Shared by the detail load, the category load, the commission load and the submit, so one
     * dialog can be dismissed from several response paths.
     */
    private Dialog                                         loadingDialog;
    private RelativeLayout                                 brandLayout;
    private TextView                                       brandTextView;
    private BrandAndCategoryBean                           brandAndCategoryBean;
    private BrandAndCategoryBean.DatasBean.BrandListBean   brandListBean;
    private TextView                                       categoryTextView;
    private RelativeLayout                                 categoryLayout;
    private EditText                                       titleInput;
    private EditText                                       priceInput;
    private TextView                                       qualityTextView;
    private RelativeLayout                                 finenessLayout;
    private EditText                                       storageInput;
    private TextView                                       applyPeopleTextView;
    private RelativeLayout                                 applyPeopleLayout;
    private RelativeLayout                                 deliveryTimeLayout;
    private TextView                                       sendButton;
    private RecyclerView                                   photoRecycler;
    private ScrollView                                     detailScroll;
    /**
     * Set just before depictInput.requestFocus() so that the re-entered focus listener returns
     * early instead of scheduling another scroll.
     */
    private boolean                                        focusScrolling;         // 编辑器焦点滚动标示

    private ImageView                                      backButton;
    private TextView                                       depositTextView;
    private EditText                                       depictInput;
    private RelativeLayout                                 goodsPartsLayout;
    private RelativeLayout                                 goodsSizeLayout;
    private List<ClassListBean>                            classList;
    /**
     * Count of photo remarks that lack the "更多细节" marker; the send button requires at least this
     * many filled photo slots.
     */
    int                                                    minPhotoCount;
    private StringBuilder                                  fittingBuilder;
    private TextView                                       commissionTextView;
    private TextView                                       deliveryTimeTextView;
    private TextView                                       photoCountView;
    /**
     * Values posted by submitGoodsEdit. They are first loaded from the goods detail and then
     * overwritten by the child screens; brandName keeps the "alias / name" shape.
     */
    private String                                         brandId, brandName, categoryName, goodsBody, goodsName, goodsPrice, goodsStorage, goodsQuality, sendDateType, renqun;
    /**
     * The photo_remark list of the matching first-level class itself, not a copy, padded in place
     * to 12 entries. Index z names the slot that holds the z-th image.
     */
    private List<String>                                   photoRemarks;
    /**
     * The category name from the detail in the form "class1>class2"; its first segment selects the
     * class entry in loadCategories.
     */
    private String                                         categoryPath;
    private String                                         class1Id;
    private String                                         class2Id;
    private EditMyQuickAdapter                             photoAdapter;
    private SearchHistoryManager                           photoManager;
    private ArrayList<PublishGoodsPicBean>                 photoList;
    /**
     * Server image URLs split from the comma-separated goods_image. Index j lines up with
     * goodsImageNames, which submitGoodsEdit sends for an image it does not re-upload.
     */
    private String[]                                       goodsImageUrls;
    private List<String>                                   goodsImageNames;
    private String                                         selectedCategoryKey;
    private GoodsDetailBean.DatasBean.GoodsInfoBean        goodsInfo;
    private GoodsDetailBean                                goodsDetail;
    private String                                         selectedCategoryMapKey;
    private String                                         selectedBigCategory;
    private String                                         selectedSubCategory;
    /**
     * The single matching "class2Name，class2Id" entry that loadCategories keeps as the only value
     * in categoryMap.
     */
    private ArrayList<String>                              selectedCategoryList;
    private String                                         commissionRateText;
    /**
     * A percentage read from the commission response. It stays 0 until that response arrives, and
     * until then updateDepositPrice shows the price unchanged.
     */
    private int                                            commissionRate;
    private String                                         commissionHelpUrl;
    private String                                         class1Name;
    private String                                         typeId;
    /**
     * onPostCreate checks only the first entry, the camera permission, before requesting all
     * three.
     */
    private String[]                                       permissions          = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    /**
     * A "、"-separated string. When built from the detail it ends with a trailing "、"; when
     * returned by GoodsPartsActivity it is taken as given.
     */
    private String                                         goodsParts;             // 配件

    private String typeIdValue;

    /**
     * The attr_list of the current first-level class, keyed by integer; onClick copies its
     * non-null values into attrList before submitting.
     */
    private Map<Integer, AttrListBean> goodsAttrMap;

    /**
     * The content type given to each compressed image part in the multipart upload.
     */
    private static final MediaType IMAGE_MEDIA_TYPE = MediaType.parse("image/*");

    /**
     * @param msg 要显示的内容
     */
    private Toast showToast(String msg) {

        // Used for the validation messages on send; the toast is centred with zero offsets, and
        // the instance is returned to the caller.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;


    }

    // 根据品牌收集其绑定的品类
    private void collectCategories(String s, String brandIdValue) {
        // Builds the brand's entry in the same "alias / name，id" format saveBrandList uses, for
        // example "AB / Foo，7". It finds the letter whose list contains that entry, reads the
        // brand bean field of that name by reflection, and adds every bound class with the same
        // brand id to categoryMap.
        String brandKey;
        String keyString = null;
        String q_id = brandIdValue;
        brandKey = s + "，" + q_id;
        // If several letters contain the entry, the last one iterated wins. If none does,
        // keyString stays null and getDeclaredField throws, which the catch below absorbs.
        for (Map.Entry<String, ArrayList<String>> c : brandMap.entrySet()) {
            if (c.getValue().contains(brandKey)) {
                keyString = c.getKey();
            }
        }
        //通过反射获取类名对应的全局变量
        Class<?> aClass = brandListBean.getClass();
        Field f = null;
        try {
            // The field names match the brandMap keys because loadCategories saves each letter
            // list under its declared field name.
            f = aClass.getDeclaredField(keyString);
            f.setAccessible(true);
            List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean> aBeen = (List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean>) f.get(brandListBean);
            for (int i = 0; i < aBeen.size(); i++) {
                List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean.BindClassListBean> bindClassList = aBeen.get(i).getBind_class_list();
                if (bindClassList != null) {
                    for (int k = 0; k < bindClassList.size(); k++) {
                        BrandAndCategoryBean.DatasBean.BrandListBean.ABean.BindClassListBean bindClassListBean = bindClassList.get(k);
                        if (bindClassListBean.getBrand_id().equals(q_id)) {
                            String class1Id = bindClassListBean.getClass_1();
                            String class1Name = bindClassListBean.getClass_1_name();
                            String class2Id = bindClassListBean.getClass_2();
                            String class2Name = bindClassListBean.getClass_2_name();
                            // Groups each second-level class under its first-level key, both in
                            // the "name，id" format that IdleCategoryActivity and loadCategories
                            // split on the full-width comma.
                            if (categoryMap.get(class1Name + "，" + class1Id) == null)
                                categoryMap.put(class1Name + "，" + class1Id, new ArrayList<String>());
                            ArrayList<String> strings2 = categoryMap.remove(class1Name + "，" + class1Id);
                            if (!strings2.contains(class2Name + "，" + class2Id)) {
                                strings2.add(class2Name + "，" + class2Id);
                                categoryMap.put(class1Name + "，" + class1Id, strings2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing field or a missing letter, is printed and swallowed;
            // categoryMap keeps whatever was added before the failure.
            e.printStackTrace();
        }
    }

    // 分类页数据加载
    private void loadCategories() {
        // A single GET returns both the brand list and the class list. The handler expects
        // categoryPath and goodsImageUrls to have been set by loadGoodsDetail before this request
        // is enqueued.
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods_class&op=idle";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The response is processed in three stages: the photo slots for the
                        // item's first-level class, then brandMap letter by letter, then
                        // categoryMap narrowed to the current category.
                        brandAndCategoryBean = JsonParser.fromJson2(response, BrandAndCategoryBean.class);  //获取品牌列表
                        classList = brandAndCategoryBean.getDatas().getClass_list();  //获取分类列表

                        //选择品类并赋值拍照类型数量
                        for (int i = 0; i < classList.size(); i++) {
                            // Takes the first-level name from the stored path, for example
                            // "Bags>Handbags" gives "Bags"; it is recomputed on each pass but has
                            // the same value each time.
                            class1Name = categoryPath.split(">")[0];
                            if (class1Name.equals(classList.get(i).gc_name)) {
                                photoRemarks = classList.get(i).photo_remark;
                                // Counts the mandatory remarks. For example, five remarks of which
                                // one contains "更多细节" give minPhotoCount 4.
                                minPhotoCount = 0;
                                for (String remark : photoRemarks) {
                                    if (!remark.contains("更多细节")) {
                                        minPhotoCount++;
                                    }
                                }
                                // This label uses the remark count before padding, whereas
                                // eventClass shows minPhotoCount.
                                photoCountView.setText("上传" + photoRemarks.size() + "—12张照片，首张为主图，长按可排序");
                                photoManager.getSelectedMap().clear();
                                // Resets the shared map to 12 slots. With five remarks, slots 6 to
                                // 12 get keys "6:更多细节" through "12:更多细节", and the padding is also
                                // appended to photoRemarks so that indexes keep matching.
                                for (int j = 0; j < 12; j++) {
                                    if (j < photoRemarks.size()) {
                                        photoManager.getSelectedMap().put(photoRemarks.get(j), null);
                                    } else {
                                        photoManager.getSelectedMap().put(String.format("%d:更多细节", j + 1), null);
                                        photoRemarks.add(String.format("%d:更多细节", j + 1));
                                    }
                                }
                                //加载图片和标题
                                for (int z = 0; z < goodsImageUrls.length; z++) {
                                    String goodsImageUrl = goodsImageUrls[z];
                                    String photoRemark = photoRemarks.get(z);
                                    photoManager.getSelectedMap().put(photoRemark, goodsImageUrl);
                                    // Refreshes the grid from the shared map after each image is
                                    // placed.
                                    photoAdapter.loadPhotos();
                                }
                            }
                        }
                        brandListBean = brandAndCategoryBean.getDatas().getBrand_list();
                        Class<? extends BrandAndCategoryBean.DatasBean.BrandListBean> aClass1 = brandListBean.getClass();
                        Field[] declaredFields = aClass1.getDeclaredFields();
                        // Walks the bean's declared fields and saves each non-null letter list A
                        // to Z under its field name; fields with any other name are ignored.
                        for (int i = 0; i < declaredFields.length; i++) {
                            Field declaredField = declaredFields[i];
                            String s = declaredField.getName();
                            if ("A".equals(s) && brandListBean.getA() != null) {
                                saveBrandList(s, brandListBean.getA());
                            }
                            if ("B".equals(s) && brandListBean.getB() != null) {
                                saveBrandList(s, brandListBean.getB());
                            }
                            if ("C".equals(s) && brandListBean.getC() != null) {
                                saveBrandList(s, brandListBean.getC());
                            }
                            if ("D".equals(s) && brandListBean.getD() != null) {
                                saveBrandList(s, brandListBean.getD());
                            }
                            if ("E".equals(s) && brandListBean.getE() != null) {
                                saveBrandList(s, brandListBean.getE());
                            }
                            if ("F".equals(s) && brandListBean.getF() != null) {
                                saveBrandList(s, brandListBean.getF());
                            }
                            if ("G".equals(s) && brandListBean.getG() != null) {
                                saveBrandList(s, brandListBean.getG());
                            }
                            if ("H".equals(s) && brandListBean.getH() != null) {
                                saveBrandList(s, brandListBean.getH());
                            }
                            if ("I".equals(s) && brandListBean.getI() != null) {
                                saveBrandList(s, brandListBean.getI());
                            }
                            if ("J".equals(s) && brandListBean.getJ() != null) {
                                saveBrandList(s, brandListBean.getJ());
                            }
                            if ("K".equals(s) && brandListBean.getK() != null) {
                                saveBrandList(s, brandListBean.getK());
                            }
                            if ("L".equals(s) && brandListBean.getL() != null) {
                                saveBrandList(s, brandListBean.getL());
                            }
                            if ("M".equals(s) && brandListBean.getM() != null) {
                                saveBrandList(s, brandListBean.getM());
                            }
                            if ("N".equals(s) && brandListBean.getN() != null) {
                                saveBrandList(s, brandListBean.getN());
                            }
                            if ("O".equals(s) && brandListBean.getO() != null) {
                                saveBrandList(s, brandListBean.getO());
                            }
                            if ("P".equals(s) && brandListBean.getP() != null) {
                                saveBrandList(s, brandListBean.getP());
                            }
                            if ("Q".equals(s) && brandListBean.getQ() != null) {
                                saveBrandList(s, brandListBean.getQ());
                            }
                            if ("R".equals(s) && brandListBean.getR() != null) {
                                saveBrandList(s, brandListBean.getR());
                            }
                            if ("S".equals(s) && brandListBean.getS() != null) {
                                saveBrandList(s, brandListBean.getS());
                            }
                            if ("T".equals(s) && brandListBean.getT() != null) {
                                saveBrandList(s, brandListBean.getT());
                            }
                            if ("U".equals(s) && brandListBean.getU() != null) {
                                saveBrandList(s, brandListBean.getU());
                            }
                            if ("V".equals(s) && brandListBean.getV() != null) {
                                saveBrandList(s, brandListBean.getV());
                            }
                            if ("W".equals(s) && brandListBean.getW() != null) {
                                saveBrandList(s, brandListBean.getW());
                            }
                            if ("X".equals(s) && brandListBean.getX() != null) {
                                saveBrandList(s, brandListBean.getX());
                            }
                            if ("Y".equals(s) && brandListBean.getY() != null) {
                                saveBrandList(s, brandListBean.getY());
                            }
                            if ("Z".equals(s) && brandListBean.getZ() != null) {
                                saveBrandList(s, brandListBean.getZ());
                            }
                        }
                        // Rebuilds categoryMap for the item's own brand, using brandName and
                        // brandId from the detail in the format that saveBrandList produced.
                        collectCategories(brandName, brandId);
                        // Matches the category label "class1 / class2" against the map. For
                        // example, "Bags / Handbags" selects the key "Bags，3" and the entry
                        // "Handbags，17". The label is already set because fillGoodsFields runs
                        // right after this request is enqueued, long before the response.
                        for (Map.Entry<String, ArrayList<String>> entry : categoryMap.entrySet()) {
                            selectedCategoryKey = entry.getKey();
                            String trim = categoryTextView.getText().toString().trim();
                            selectedBigCategory = trim.split(" / ")[0];
                            String first = selectedCategoryKey.split("，")[0];
                            if (selectedBigCategory.equals(first)) {
                                selectedCategoryMapKey = selectedCategoryKey;
                                ArrayList<String> strings = entry.getValue();
                                for (int j = 0; j < strings.size(); j++) {
                                    String s = strings.get(j);
                                    if (trim.split(" / ")[1].equals(s.split("，")[0])) {
                                        selectedSubCategory = s;
                                        selectedCategoryList = new ArrayList<>();
                                        selectedCategoryList.add(selectedSubCategory);
                                    }
                                }
                            }
                        }
                        // Leaves only the item's current category in the map. If nothing matched,
                        // both the key and the list are null, and HashMap accepts a null key.
                        categoryMap.clear();
                        categoryMap.put(selectedCategoryMapKey, selectedCategoryList);
                        // Stores the selected sub-category entry under the "others" preferences;
                        // onActivityResult clears the same key when the brand changes.
                        SpUtils.putString(IdleGoodsEditActivity.this, "others", "IdleCategorySubActivityItem", selectedSubCategory);
                        LoadingDialog.dismiss(loadingDialog);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.dismiss(loadingDialog);
                ToastUtil.showToast("对不起 网络错误  请检查网络");

            }
        });
        // Volley delivers the listener callbacks on the main thread, so they can touch views
        // directly.
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Shows the amount received after commission. The commission is rate% of the price, capped at
     * 2000, and prices under 20 pay none. For example, rate 10 and price 500 show 450; price 30000
     * shows 28000; rate 3 and price 25 give 24.25, which ceil rounds to 25. The price must parse
     * as an int, otherwise parseInt throws; empty input shows a single space.
     */
    private void updateDepositPrice(String price) {
        if (!price.isEmpty()) {
            int priceInt = Integer.parseInt(price);
            if (commissionRate > 0) {
                if (priceInt >= 20) {
                    if ((commissionRate / 100.0 * priceInt) >= 2000) {
                        depositTextView.setText((int) Math.ceil(priceInt - 2000) + "");
                    } else {
                        depositTextView.setText((int) Math.ceil(priceInt - (commissionRate / 100.0) * priceInt) + "");
                    }
                } else {
                    depositTextView.setText(priceInt + "");
                }

            } else {
                depositTextView.setText(priceInt + "");
            }
        } else {
            depositTextView.setText(" ");
        }
    }

    private void bindListeners() {
        // Recomputes the received amount on every edit of the price. It reads the EditText rather
        // than the callback's CharSequence, which holds the same text.
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String trim = priceInput.getText().toString();
                updateDepositPrice(trim);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        storageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor to the end of the stock field, posted 10 ms later so that
                    // it runs after the focus change itself has finished.
                    storageInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            storageInput.setSelection(storageInput.getText().toString().length());
                        }
                    }, 10);

                }
            }
        });

        //修复详情输入框，输入首行显示效果
        depictInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Consumes the focus event caused by the requestFocus call inside the posted
                // runnable, which keeps the listener from looping.
                if (focusScrolling) {
                    focusScrolling = false;
                    return;
                }
                if (hasFocus) {
                    // After 100 ms, scrolls the page to the bottom so the description box is in
                    // view, then takes focus again with the flag set.
                    depictInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            detailScroll.fullScroll(ScrollView.FOCUS_DOWN);
                            focusScrolling = true;
                            depictInput.requestFocus();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Requires a brand and then a category before it offers a photo source. The action sheet
     * reports the choice to onPhotoSourceChosen with index 0 for the camera and 1 for the album.
     */
    public void showPhotoPicker() {
        String hint = null;
        if (TextUtils.isEmpty(brandTextView.getText().toString())) {
            hint = "请先选择品牌";
            showSelectionHint(hint);
        } else {
            if (!(brandTextView.getText().toString().equals("")) && categoryTextView.getText().toString().equals("")) {
                hint = "请先选择品类";
                showSelectionHint(hint);
                return;
            }
            // Switches this activity's theme to the action-sheet style before the dialog is built,
            // so the dialog picks that style up.
            setTheme(R.style.ActionSheetStyleIOS7);
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.setCancelText("取消");
            dialog.addOptions("拍照", "从手机相册选择");
            dialog.setListener(this);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void showSelectionHint(final String hint) {
        // The confirm button opens whichever selection is missing: the brand screen through the
        // same sticky event and request code as the brand row, or the category screen with
        // categoryMap and no result.
        new AlertDialogBuilder(this).init().setMessage(hint).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hint.equals("请先选择品牌")) {
                    Intent intent = new Intent(IdleGoodsEditActivity.this, IdleBrandActivity.class);
                    // Posted sticky so that the brand screen can still read the map after it
                    // registers, even though it registers after this post.
                    EventBus.getDefault().postSticky(new EventBrandBean(brandMap));
                    startActivityForResult(intent, 3);
                } else if (hint.equals("请先选择品类")) {
                    Intent intent2 = new Intent(IdleGoodsEditActivity.this, IdleCategoryActivity.class);
                    intent2.putExtra("classMap", categoryMap);
                    startActivity(intent2);
                }
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).show();
    }

    private void findViews() {
        // Binds the form views and registers this activity as the click handler for every row that
        // opens a picker, for the commission text and for the send and back buttons.
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        backButton.setOnClickListener(this);
        titleInput = (EditText) findViewById(R.id.et_goods_title); // 闲置物标题
        brandTextView = (TextView) findViewById(R.id.tv_pinpai_must);
        brandLayout = (RelativeLayout) findViewById(R.id.rl_pinpai);
        brandLayout.setOnClickListener(this);
        categoryTextView = (TextView) findViewById(R.id.tv_pinlei_must);
        categoryLayout = (RelativeLayout) findViewById(R.id.rl_pinlei);
        categoryLayout.setOnClickListener(this);
        priceInput = (EditText) findViewById(R.id.et_goodsPrice);
        depositTextView = (TextView) findViewById(R.id.tv_daoshou_price);
        qualityTextView = (TextView) findViewById(R.id.tv_fineness_must);
        finenessLayout = (RelativeLayout) findViewById(R.id.rl_goods_fineness);
        finenessLayout.setOnClickListener(this);
        storageInput = (EditText) findViewById(R.id.et_num);
        applyPeopleTextView = (TextView) findViewById(R.id.tv_apply_must);
        applyPeopleLayout = (RelativeLayout) findViewById(R.id.rl_apply_people);
        applyPeopleLayout.setOnClickListener(this);
        deliveryTimeTextView = (TextView) findViewById(R.id.time_must);
        deliveryTimeLayout = (RelativeLayout) findViewById(R.id.rl_delivery_time);
        deliveryTimeLayout.setOnClickListener(this);
        goodsPartsText = (TextView) findViewById(R.id.tv_goods_parts);
        goodsPartsLayout = (RelativeLayout) findViewById(R.id.rl_goods_parts);
        goodsPartsLayout.setOnClickListener(this);
        goodsSizeLayout = (RelativeLayout) findViewById(R.id.rl_goods_size);
        goodsSizeLayout.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.tv_to_send);
        sendButton.setOnClickListener(this);
        depictInput = (EditText) findViewById(R.id.et_goods_depict);
        photoRecycler = (RecyclerView) findViewById(R.id.rl_photo);
        detailScroll = (ScrollView) findViewById(R.id.sv_goods_detail);
        commissionTextView = (TextView) findViewById(R.id.tv_rate);
        commissionTextView.setOnClickListener(this);
        photoCountView = (TextView) findViewById(R.id.tv_photo_num);
    }

    @Override
    public void onClick(View v) {
        // Each picker is opened with the current label as an extra. onActivityResult dispatches on
        // the result code the child returns, not on the request codes used here.
        String hint = null;
        Intent intent = null;
        String brand = brandTextView.getText().toString();
        String category = categoryTextView.getText().toString();
        switch (v.getId()) {
            case R.id.rl_pinpai:
                intent = new Intent(this, IdleBrandActivity.class);
                EventBus.getDefault().postSticky(new EventBrandBean(brandMap));
                startActivityForResult(intent, 3);
                break;

            // The category screen is started without a result; the choice comes back through the
            // @Subscribe method eventClass.
            case R.id.rl_pinlei:
                if (TextUtils.isEmpty(brand)) {
                    hint = "请先选择品牌";
                    showSelectionHint(hint);
                    return;
                }
                Intent intent2 = new Intent(this, IdleCategoryActivity.class);
                intent2.putExtra("classMap", categoryMap);
                startActivity(intent2);
                break;

            case R.id.rl_goods_fineness:
                String finenessText = qualityTextView.getText().toString();
                intent = new Intent(this, GoodsFinenessActivity.class);
                intent.putExtra("finenessText", finenessText);
                startActivityForResult(intent, 5);
                break;

            case R.id.rl_apply_people:
                String applypeopletext = applyPeopleTextView.getText().toString();
                intent = new Intent(this, ApplyPeopleActivity.class);
                intent.putExtra("applyText", applypeopletext);
                startActivityForResult(intent, 6);
                break;

            case R.id.rl_delivery_time:
                String timeText = deliveryTimeTextView.getText().toString();
                intent = new Intent(this, DeliveryTimeActivity.class);
                intent.putExtra("timeText", timeText);
                startActivityForResult(intent, 7);
                break;

            case R.id.rl_goods_parts:
                String goodsPartsText1 = goodsPartsText.getText().toString();
                Intent intent1 = new Intent(this, GoodsPartsActivity.class);
                intent1.putExtra("partsText", goodsPartsText1);
                startActivityForResult(intent1, 8);
                break;

            // Passes the attr_list of the current first-level class as "sizeText". The selected
            // attributes come back in photoManager's string map, which submitGoodsEdit reads.
            case R.id.rl_goods_size:
                if (TextUtils.isEmpty(brand)) {
                    hint = "请先选择品牌";
                    showSelectionHint(hint);
                    return;
                }
                if (!(brand.equals("")) && category.equals("")) {
                    hint = "请先选择品类";
                    showSelectionHint(hint);
                    return;
                }
                intent = new Intent(this, GoodsSizeActivity.class);
                // classList is only set once the category response has arrived, and it has to be
                // set before this loop can run.
                for (int i = 0; i < classList.size(); i++) {
                    if (class1Name.equals(classList.get(i).gc_name)) {
                        goodsAttrMap = classList.get(i).attr_list;
                        intent.putExtra("sizeText", (Serializable) goodsAttrMap);
                    }
                }
                intent.putExtra("tag", "IdleGoodsEditActivity");
                startActivityForResult(intent, 9);
                break;

            case R.id.tv_rate:
                Intent intent4 = new Intent(this, H5GeneralActivity.class);
                intent4.putExtra("url", commissionHelpUrl);
                // Reuses request code 8, which the parts row also uses; that causes no clash here
                // because results are handled by result code.
                startActivityForResult(intent4, 8);
                break;

            case R.id.iv_guanFang_back:
                // Drops the attribute choices held in the shared manager before the activity
                // closes without saving.
                photoManager.getStringMap().clear();
                finish();
                break;

            case R.id.tv_to_send:
                goodsBody = depictInput.getText().toString();
                goodsName = titleInput.getText().toString().trim();
                goodsPrice = priceInput.getText().toString();
                goodsStorage = storageInput.getText().toString();
                // Refreshes typeId and goodsAttrMap from the current first-level class, because a
                // category change in eventClass may have changed them.
                for (int i = 0; i < classList.size(); i++) {
                    if (class1Name.equals(classList.get(i).gc_name)) {
                        goodsAttrMap = classList.get(i).attr_list;
                        typeId = classList.get(i).type_id;
                    }
                }
                typeIdValue = typeId;
                // The checks run in this order: title, brand, category, photo count, price,
                // quality. The first one that fails shows a centred toast and the submit does not
                // start; the stock field is not checked.
                if (goodsName.isEmpty()) {
                    showToast("请填写标题");
                    return;
                }
                if (brand.equals("")) {
                    showToast("请选择品牌");
                } else if (!(brand.equals("")) && category.equals("")) {
                    showToast("请选择品类");
                } else if (photoManager.countFilled() < minPhotoCount) {
                    showToast("请上传至少" + minPhotoCount + "张照片");
                } else if (goodsPrice.isEmpty()) {
                    showToast("请填写价格");
                } else if (qualityTextView.getText().toString().isEmpty()) {
                    showToast("请填写商品成色");
                } else {
                    loadingDialog = LoadingDialog.show(this, "加载中...");
                    // Copies the non-null attribute beans into attrList, which is cleared first
                    // because the field is reused across send attempts.
                    if (goodsAttrMap != null) {
                        attrList.clear();
                        for (Integer goodsAttrMapKey : goodsAttrMap.keySet()) {
                            AttrListBean attrListBean = goodsAttrMap.get(goodsAttrMapKey);
                            if (attrListBean != null) {
                                attrList.add(attrListBean);
                            }
                        }
                    }
                    submitGoodsEdit();
                }
                break;

        }
    }

    private ArrayList<AttrListBean> attrList = new ArrayList<>();

    // 提交商品编辑
    private void submitGoodsEdit() { // 物品
        // Builds one multipart form from the stored fields. gc_id and gc_id_1 both carry class1Id,
        // and goods_send_type is fixed at "0". b_name takes the part of brandName after "/"; for
        // example, "AB / Foo" gives " Foo" with a leading space.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);//构建请求参数体
        multipartBuilder.addFormDataPart("key", userKey)

                .addFormDataPart("b_id", brandId)
                .addFormDataPart("goods_id", goodsId)
                .addFormDataPart("b_name", brandName.split("/")[1])
                .addFormDataPart("cate_name", categoryName)
                .addFormDataPart("g_body", goodsBody)
                .addFormDataPart("g_name", goodsName)
                .addFormDataPart("g_price", goodsPrice)
                .addFormDataPart("g_storage", goodsStorage)
                .addFormDataPart("gc_id", class1Id)
                .addFormDataPart("gc_id_1", class1Id)
                .addFormDataPart("gc_id_2", class2Id)
                .addFormDataPart("goods_quality", goodsQuality)
                .addFormDataPart("goods_send_date_type", sendDateType)
                .addFormDataPart("goods_send_type", "0")
                .addFormDataPart("renqun", renqun)
                .addFormDataPart("type_id", typeIdValue);

        // 配件
        if (!TextUtils.isEmpty(goodsParts)) {
            // Sends each part as fitting[i]. For example, "Box、Strap、" splits into two values,
            // because String.split drops the trailing empty string.
            String[] split = goodsParts.split("、");
            for (int i = 0; i < split.length; i++) {
                multipartBuilder.addFormDataPart("fitting[" + i + "]", split[i]);
            }
        }

        // 【遍历Map】
        for (Map.Entry<String, String> entry : photoManager.getStringMap().entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(entry.getValue())) {
                String key1 = entry.getKey().split("，")[1];
                String value1 = entry.getValue().split("，")[0];
                String value2 = entry.getValue().split("，")[1];
                for (AttrListBean attrListBean : attrList) {
                    String attr_name = attrListBean.attr_name;
                    String attr_id = attrListBean.attr_id;
                    LogUtil.logError("sjw", "bigAttrKeySplit[0] = " + key.split("，")[0] + ",attr_name =" + attr_name + ",bigID=" + key1 + ",attr_id=" + attr_id);
                    if (attr_name.equals(key.split("，")[0]) && attr_id.equals(key1)) {
                        multipartBuilder.addFormDataPart(String.format("attr[%s][%s]", key1, value2), value1);
                        multipartBuilder.addFormDataPart(String.format("attr[%s][%s]", key1, "name"), key.split("，")[0]);
                    }
                }
            }
        }
        // Cleared once it has been read, so the choices made for this submission do not remain in
        // the shared manager.
        photoManager.getStringMap().clear();

        // 商品图片
        List<PublishGoodsPicBean> data = photoAdapter.getData();  //获取adapter中的集合
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < goodsImageUrls.length; j++) {
                // Items of type 2 are skipped and add no good_img part; the test does not depend
                // on j.
                if (data.get(i).type == 2) {
                    continue;
                }
                // The inner loop ends at the first URL comparison that either matches, which sends
                // the stored server file name, or yields an existing compressed file, which is
                // uploaded as a new part.
                if ((data.get(i).photoUrl).equals(goodsImageUrls[j])) {
                    multipartBuilder.addFormDataPart(String.format("good_img[%d]", i), goodsImageNames.get(j));
                    break;
                } else {
                    // The compression runs on the calling thread, which is the main thread because
                    // onClick calls this method.
                    String compressPath = ImageCompressUtil.compressImageFile(this, data.get(i).photoUrl, null, 0L, 10);
                    File file = new File(compressPath);
                    if (file.exists()) {
                        RequestBody image = RequestBody.create(IMAGE_MEDIA_TYPE, file);
                        multipartBuilder.addFormDataPart(String.format("good_img[%d]", i), file.getName(), image);
                        break;
                    }
                }
            }
        }

        Request request = new Request.Builder().url(MyApplication.apiUrl("https://api.shop.example/mobile/index.php?act=v3_store&op=edit_goods")).post(multipartBuilder.build()).build();
        // newBuilder derives a client with 60-second timeouts. enqueue runs the call
        // asynchronously and invokes the callback on an OkHttp worker thread, so every outcome is
        // forwarded to uploadHandler: what=0 with the body, or what=1 on failure.
        client.newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploadHandler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is read here on the callback thread
                    // before the handoff.
                    final String string = response.body().string();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = uploadHandler.obtainMessage();
                            message.obj = string;
                            message.what = 0;
                            uploadHandler.sendMessage(message);
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadHandler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }
        });

    }


    /**
     * Created on the main thread during construction, so its messages are handled on the main
     * looper where views and the dialog can be touched.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String error;
            switch (msg.what) {
                case 0:
                    String obj = (String) msg.obj;
                    LoadingDialog.dismiss(loadingDialog);
                    // Any body that contains the substring "error" is treated as a rejection and
                    // parsed as OperationFailureBean to show the server's message.
                    if (obj.contains("error")) {
                        OperationFailureBean operationFailureBean2 = JsonParser.fromJson2(obj, OperationFailureBean.class);
                        error = operationFailureBean2.getDatas().getError();
                        ToastUtil.showToast(error);
                    } else {
                        ToastUtil.showToast("编辑成功");
                        // Posts EventIdleGoodsUpdate so that subscribers can refresh the listing,
                        // then closes the editor.
                        EventBus.getDefault().post(new EventIdleGoodsUpdate());
                        finish();
                    }
                    break;
                case 1:
                    LoadingDialog.dismiss(loadingDialog);
                    error = "请检查您的网络";
                    ToastUtil.showToast(error);
                    break;
            }
        }
    };

    // 加载闲置物详情数据
    private void loadGoodsDetail() {
        // Loads the listing by goodsId and fills the stored fields. It then enqueues the category
        // and commission requests and fills the form, so this response has to arrive before the
        // other two can work.
        String url = "https://api.shop.example/mobile/index.php?act=goods&op=goods_detail&goods_id=" + goodsId;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.dismiss(loadingDialog);
                        if (response != null) {
                            if (response.contains("error")) {
                                OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                String error = operationFailureBean.getDatas().getError();
                                ToastUtil.showToast(error);
                            } else {
                                goodsDetail = JsonParser.fromJson2(response, GoodsDetailBean.class);
                                goodsInfo = goodsDetail.getDatas().getGoods_info();
                                brandId = goodsInfo.getBrand_id();
                                brandName = goodsInfo.getBrand_bieming() + " / " + goodsInfo.getBrand_name();
                                categoryName = goodsInfo.getGc_name();
                                goodsBody = goodsInfo.getGoods_body();
                                goodsName = goodsInfo.getGoods_name();
                                // Truncates the price at the decimal point, for example "1280.00"
                                // to "1280". The price must contain "." or substring throws.
                                goodsPrice = goodsInfo.getGoods_price().substring(0, goodsInfo.getGoods_price().indexOf("."));
                                goodsStorage = goodsInfo.getGoods_storage();
                                class1Id = goodsInfo.getGc_id_1();
                                goodsImageNames = goodsDetail.getDatas().getGoods_image_name();
                                class2Id = goodsInfo.getGc_id_2();
                                goodsQuality = goodsInfo.getGoods_quality();

                                //描述
                                String goods_body = goodsInfo.getGoods_body();
                                depictInput.setText(goods_body);

                                categoryPath = categoryName;
                                //加载图片文本信息
                                String goods_image = goodsDetail.getDatas().getGoods_image();
                                goodsImageUrls = goods_image.split(",");
                                //配件
                                List<String> fittings = goodsInfo.getFitting();
                                // Joins the parts with a trailing separator, for example
                                // ["Box","Strap"] becomes "Box、Strap、"; fillGoodsFields strips the
                                // last character for display.
                                fittingBuilder = new StringBuilder();
                                if (fittings != null) {
                                    for (int i = 0; i < fittings.size(); i++) {
                                        String fitting = fittings.get(i);
                                        fittingBuilder.append(fitting + "、");
                                    }
                                }
                                goodsParts = fittingBuilder.toString();
                                //属性
                                Map<Integer, Map<String, String>> goods_attr = goodsDetail.getDatas().getGoods_info().getGoods_attr();
                                Map<String, String> maps;
                                if (goods_attr != null) {
                                    Set<Map.Entry<Integer, Map<String, String>>> entries = goods_attr.entrySet();
                                    for (Map.Entry<Integer, Map<String, String>> entry : entries) {
                                        List valueKeyStringList = new ArrayList<>();
                                        List valueValueStringList = new ArrayList<>();
                                        Integer bigKey = entry.getKey();
                                        maps = entry.getValue();
                                        for (Map.Entry<String, String> stringEntry : maps.entrySet()) {
                                            String key = stringEntry.getKey();
                                            String value = stringEntry.getValue();
                                            valueKeyStringList.add(key + "");
                                            valueValueStringList.add(value + "");
                                        }
                                        photoManager.getStringMap().put(valueValueStringList.get(1) + "，" + bigKey, valueValueStringList.get(0) + "，" + valueKeyStringList.get(0));

                                    }
                                }
                                //品牌分类
                                loadCategories();
                                //佣金
                                loadCommissionInfo();
                                // Runs at once, before either new response arrives, so the
                                // category label is set when loadCategories reads it. It also
                                // computes the received amount while commissionRate is still 0.
                                fillGoodsFields();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                LoadingDialog.dismiss(loadingDialog);
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    private void loadCommissionInfo() {
        // Sets the commission description, the help URL and the rate. The rate must parse as an
        // int or parseInt throws; the displayed amount is not recomputed until the price next
        // changes.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_member&op=commission&key=" + userKey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (response != null) {
                    CommissionInfoBean commissionInfoBean = JsonParser.fromJson2(response, CommissionInfoBean.class);
                    if (commissionInfoBean != null) {
                        CommissionInfoBean.DatasBean.MemberInfoBean memberInfo = commissionInfoBean.getDatas().getMember_info();
                        if (memberInfo != null) {
                            String commissionDesc = memberInfo.getCommission_desc();
                            commissionTextView.setText(commissionDesc);
                            commissionHelpUrl = memberInfo.getCommsission_help();
                            String commission_rate = memberInfo.getCommission_rate();
                            commissionRate = Integer.parseInt(commission_rate);

                            // The commission text is clickable, and shows the question icon, only
                            // when a help URL is present.
                            if (!TextUtils.isEmpty(commissionHelpUrl)) {
                                commissionTextView.setEnabled(true);
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_question_yellow);
                                commissionTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                            } else {
                                commissionTextView.setEnabled(false);
                                commissionTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                    }

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(IdleGoodsEditActivity.this, "对不起，网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Copies the loaded detail into the form and maps the server codes to labels. Quality names,
     * target-group codes and delivery codes that are not listed leave the earlier value; renqun
     * must be non-null because equals is called on it.
     */
    private void fillGoodsFields() {
        //加载真实数据
        //标题
        titleInput.setText(goodsInfo.getGoods_name());
        //品牌
        brandTextView.setText(goodsInfo.getBrand_bieming() + " / " + goodsInfo.getBrand_name());
        //分类
        categoryTextView.setText(goodsInfo.getGc_name().replace(">", " / "));
        //价格
        String goods_price = goodsInfo.getGoods_price();
        // Applies the same "." precondition as loadGoodsDetail; the received amount here is
        // computed before any commission rate has arrived.
        priceInput.setText(goods_price.substring(0, goods_price.indexOf(".")));
        updateDepositPrice(goods_price.substring(0, goods_price.indexOf(".")));
        //成色
        qualityTextView.setText(goodsInfo.getGoods_quality_name());
        if (goodsInfo.getGoods_quality_name().equals("未使用")) {
            qualityValue = 100;
        } else if (goodsInfo.getGoods_quality_name().equals("A级")) {
            qualityValue = 90;
        } else if (goodsInfo.getGoods_quality_name().equals("AB级")) {
            qualityValue = 85;
        } else if (goodsInfo.getGoods_quality_name().equals("B级")) {
            qualityValue = 80;
        } else if (goodsInfo.getGoods_quality_name().equals("C级")) {
            qualityValue = 70;
        } else if (goodsInfo.getGoods_quality_name().equals("D级")) {
            qualityValue = 60;
        }
        //库存
        storageInput.setText(goodsInfo.getGoods_storage());
        //申请人群
        renqun = goodsInfo.getRenqun();
        if (renqun.equals("0")) {
            applyPeopleTextView.setText("全部");
            applyPeopleValue = 0;
        } else if (renqun.equals("1")) {
            applyPeopleTextView.setText("男性款式");
            applyPeopleValue = 1;
        } else if (renqun.equals("2")) {
            applyPeopleTextView.setText("女性款式");
            applyPeopleValue = 2;
        } else if (renqun.equals("3")) {
            applyPeopleTextView.setText("中性款式");
            applyPeopleValue = 3;
        }
        //发货时间
        sendDateType = goodsInfo.getGoods_send_date_type();
        // Delivery codes 0, 10, 20, 30 and 40 map to labels; these are the same pairs
        // onActivityResult maps back.
        if ("0".equals(sendDateType)) {
            deliveryTimeTextView.setText("当天或次日");
        } else if ("10".equals(sendDateType)) {
            deliveryTimeTextView.setText("两周内");
        } else if ("20".equals(sendDateType)) {
            deliveryTimeTextView.setText("两周到四周");
        } else if ("30".equals(sendDateType)) {
            deliveryTimeTextView.setText("四周以上");
        } else if ("40".equals(sendDateType)) {
            deliveryTimeTextView.setText("三到五天");
        }


        if (!TextUtils.isEmpty(goodsParts)) {
            // Removes the trailing "、" that loadGoodsDetail appended.
            goodsPartsText.setText(goodsParts.substring(0, goodsParts.length() - 1));
        }
    }


    // 按首字母保存品牌列表
    protected void saveBrandList(String s, List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean> aBeens) {
        // Replaces the letter's list with entries formatted as "alias / name，id". For example,
        // alias "AB", name "Foo" and id 7 give "AB / Foo，7", which collectCategories rebuilds to
        // search for.
        String pp_name;
        String bieMing;
        String q_id;
        ArrayList<String> brandList = new ArrayList<>();
        for (int i = 0; i < aBeens.size(); i++) {
            pp_name = aBeens.get(i).getBrand_name();
            bieMing = aBeens.get(i).getBrand_bieming();
            q_id = aBeens.get(i).getBrand_id();
            String pp_bieMing = bieMing + " / " + pp_name;
            String brandEntry = pp_bieMing + "，" + q_id;
            brandList.add(brandEntry);
        }
        brandMap.put(s, brandList);
    }


    //EventBus
    @Subscribe
    public void eventClass(BrandAndCategoryBean.DatasBean.BrandListBean.ABean.BindClassListBean classBean) {
        // Handles the category chosen on the category screen. It updates the class ids and names,
        // the label and categoryName ("a>b"), proposes a title if none was typed, and rebuilds the
        // photo slots under the new class's remarks while keeping the photos currently in the grid
        // by position.
        List<PublishGoodsPicBean> data = photoAdapter.getData();  //获取adapter中的集合
        // A local counter that shadows the field; it is copied into the field once the class has
        // been found.
        int minPhotoCount = 0;

        class1Id = classBean.getClass_1();
        class1Name = classBean.getClass_1_name();
        class2Id = classBean.getClass_2();
        class2Name = classBean.getClass_2_name();
        categoryTextView.setText(class1Name + " / " + class2Name);
        categoryName = class1Name + ">" + class2Name;
        String brandValue = brandTextView.getText().toString();

        if (titleInput.getText().toString().isEmpty()) {
            // Uses the text after "/" in the brand label; for example, "AB / Foo" with "Shoes"
            // gives " Foo Shoes".
            titleInput.setText(brandValue.split("/")[1] + " " + class2Name);
        }
        for (int i = 0; i < classList.size(); i++) {
            if (class1Name.equals(classList.get(i).gc_name)) {
                typeId = classList.get(i).type_id;
                photoRemarks = classList.get(i).photo_remark;

                //计算显示可编辑图片数量
                for (int j = 0; j < photoRemarks.size(); j++) {
                    if (!(photoRemarks.get(j).contains("更多细节"))) {
                        minPhotoCount++;
                    }
                }

                photoManager.getSelectedMap().clear();
                this.minPhotoCount = minPhotoCount;
                // Because photoRemarks is the class entry's own list, the padding added here stays
                // in it, so a later event for the same class finds 12 entries and skips the else
                // branch.
                for (int k = 0; k < 12; k++) {
                    if (k < photoRemarks.size()) {
                        photoManager.getSelectedMap().put(photoRemarks.get(k), null);
                    } else {
                        photoManager.getSelectedMap().put(String.format("%d:更多细节", k + 1), null);
                        photoRemarks.add(String.format("%d:更多细节", k + 1));
                    }

                }
                //拿图片和标题
                for (int z = 0; z < data.size(); z++) {
                    String goodsImageUrl = data.get(z).photoUrl;
                    String photoRemark = photoRemarks.get(z);
                    photoManager.getSelectedMap().put(photoRemark, goodsImageUrl);
                }

                photoCountView.setText("上传" + minPhotoCount + "—12张照片，首张为主图，长按可排序");
                if (photoAdapter != null) {
                    photoAdapter.loadPhotos();
                }
            }
        }
    }


    // 页面跳转回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code set by the child screen, and each case is labelled with
        // its meaning. data must be non-null for all of these codes.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {

            // Maps the quality label to the numeric string sent as goods_quality.
            case 3: // 商品成色
                String finenessText = data.getStringExtra("goodsFineness");
                qualityTextView.setText(finenessText);
                if (finenessText.equals("未使用")) {
                    qualityValue = 100;
                    goodsQuality = "100";
                } else if (finenessText.equals("A级")) {
                    qualityValue = 90;
                    goodsQuality = "90";
                } else if (finenessText.equals("AB级")) {
                    qualityValue = 85;
                    goodsQuality = "85";
                } else if (finenessText.equals("B级")) {
                    qualityValue = 80;
                    goodsQuality = "80";
                } else if (finenessText.equals("C级")) {
                    qualityValue = 70;
                    goodsQuality = "70";
                } else if (finenessText.equals("D级")) {
                    qualityValue = 60;
                    goodsQuality = "60";
                }
                break;

            case 4: // 申请人群
                String applypeople = data.getStringExtra("applypeople");
                applyPeopleTextView.setText(applypeople);
                // Maps the target-group label to the renqun code sent with the form.
                if (applypeople.equals("全部")) {
                    renqun = "0";
                } else if (applypeople.equals("女性款式")) {
                    renqun = "2";
                } else if (applypeople.equals("男性款式")) {
                    renqun = "1";
                } else if (applypeople.equals("中性款式")) {
                    renqun = "3";
                }
                break;

            case 5: // 发货时间
                String deliveryTime = data.getStringExtra("deliveryTime");
                deliveryTimeTextView.setText(deliveryTime);
                // Maps the delivery label to the sendDateType code sent with the form.
                if (deliveryTime.equals("当天或次日")) {
                    deliveryTimeValue = 0;
                    sendDateType = deliveryTimeValue + "";
                } else if (deliveryTime.equals("两周内")) {
                    deliveryTimeValue = 10;
                    sendDateType = deliveryTimeValue + "";
                } else if (deliveryTime.equals("两周到四周")) {
                    deliveryTimeValue = 20;
                    sendDateType = deliveryTimeValue + "";
                } else if (deliveryTime.equals("四周以上")) {
                    deliveryTimeValue = 30;
                    sendDateType = deliveryTimeValue + "";
                } else if (deliveryTime.equals("三到五天")) {
                    deliveryTimeValue = 40;
                    sendDateType = deliveryTimeValue + "";
                }
                break;

            case 6: // 商品配件
                goodsParts = data.getStringExtra("goods_parts");
                goodsPartsText.setText(goodsParts);
                break;

            case 7: // 商品属性
                Map<String, String> sizeMap = photoManager.getStringMap();
                Set<Map.Entry<String, String>> entries = sizeMap.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    String bigAttrKey = key.split("，")[1];
                    String bigAttrValue = value.split("，")[0];
                    String smallAtrributeKey = String.format("attr[%s][%s]", bigAttrKey, value.split("，")[1]);
                    String smallAtrributeName = String.format("attr[%s][%s]", bigAttrKey, "name", key.split("，")[0]);
                }
                break;

            case 1000:
                // 品牌返回
                brandId = data.getStringExtra("pp_id_extra");
                brandName = data.getStringExtra("pp_name_extra");
                brandTextView.setText(brandName);
                categoryTextView.setText(""); // 品牌切换时清空品类Text
                categoryMap.clear();
                class1Id = "";
                categoryPath = "";
                class2Id = "";
                class2Name = "";
                SpUtils.putString(this, "others", "IdleCategorySubActivityItem", "");
                collectCategories(brandName, brandId);
                break;
        }
    }


    /**
     * Index 0 opens the camera screen with the slot remarks and an "edit" flag. Index 1 opens the
     * album with the number of free slots, for example 12 minus 5 filled gives 7.
     */
    @Override
    public void onPhotoSourceChosen(int sourceIndex) {
        Intent intent = null;
        switch (sourceIndex) {
            case 0:
                intent = new Intent(this, EditTakePictureActivity.class);
                intent.putExtra("photo_remark", (Serializable) photoRemarks);
                intent.putExtra("edit", "edit");
                startActivityForResult(intent, 12345);
                break;

            case 1:
                int takePicNum = 12 - photoManager.countFilled();
                intent = new Intent(this, EditChoosePictureActivity.class);
                intent.putExtra("pictureNum", takePicNum);
                startActivityForResult(intent, 54321);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Gets the shared manager and the user key before the views are bound. loadGoodsDetail is
        // enqueued before photoAdapter exists, which still works because Volley posts its
        // callbacks to the main looper, so they run only after onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idlegoodsedit);
        photoManager = SearchHistoryManager.getInstance();
        commissionRateText = SpUtils.getString2(this, "user", "commission_rate");
        //注册eventbus
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        userKey = SpUtils.getString2(this, "user", "key");
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goods_id");
        findViews();
        bindListeners();
        loadingDialog = LoadingDialog.show(this, "加载中...");
        loadGoodsDetail();
        // A four-column grid whose items can be dragged by the im_takeup_pic1 view; the drag
        // callbacks come to this activity.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoList = new ArrayList<>();
        photoAdapter = new EditMyQuickAdapter(photoList, this);
        photoRecycler.setAdapter(photoAdapter);
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(photoAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(photoRecycler);
        photoAdapter.enableDragItem(mItemTouchHelper, R.id.im_takeup_pic1, true);
        photoAdapter.setOnItemDragListener(IdleGoodsEditActivity.this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared manager obtained in onCreate and unregisters from EventBus, the
        // counterpart of the registration in onCreate.
        SearchHistoryManager.reset();
        EventBus.getDefault().unregister(this);
    }

    //===== start OnItemDragListener =====
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Stores where the drag began, for comparison when it ends.
        dragStartPos = pos;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder viewHolder1, int toPos) {
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        // Rebuilds the remark-to-photo map so that the moved pair sits at the end position.
        // Forward example: a,b,c,d dragged from 0 to 2 becomes b,c,a,d. Backward example: dragged
        // from 2 to 0, the first pass yields num,a,b,d, with a "num" placeholder holding c's
        // value, and the second pass replaces index 0 to give c,a,b,d.
        dragEndPos = pos;
        Set<Map.Entry<String, String>> entrySet = photoManager.getSelectedMap().entrySet();

        Iterator entryIterator = entrySet.iterator();

        LinkedHashMap<String, String> newMap = new LinkedHashMap<>();
        LinkedHashMap<String, String> newMap2 = new LinkedHashMap<>();

        String str = "";
        String str2 = "";
        int m = 0;
        int j = 0;

        // When the start and end positions are equal, the map is left as it is.
        if (dragStartPos == dragEndPos) {// 起始位置等于终点位置，不做操作
            return;
        }

        // 先取出被拖动的项，再在终点位置重新插入
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> mapping = (Map.Entry<String, String>) entryIterator.next();
            String key = mapping.getKey();
            String value = mapping.getValue();

            if (dragStartPos < dragEndPos) {
                if (m == dragStartPos) {
                    str = key;
                    str2 = value;
                    m++;
                    continue;
                }
                newMap.put(key, value);
                if (m == dragEndPos) {
                    newMap.put(str, str2);
                }
                m++;
            } else {
                if (m == dragStartPos) {
                    str = key;
                    str2 = value;
                    m++;
                    continue;
                }
                if (m == dragEndPos) {
                    newMap.put("num", str2);
                }
                newMap.put(key, value);
                m++;
            }
        }

        Set<Map.Entry<String, String>> entry2 = newMap.entrySet();
        if (dragStartPos > dragEndPos) {
            Iterator iterator2 = entry2.iterator();
            while (iterator2.hasNext()) {
                Map.Entry<String, String> mapping = (Map.Entry<String, String>) iterator2.next();
                String key = mapping.getKey();
                String value = mapping.getValue();
                if (j == dragEndPos) {
                    newMap2.put(str, str2);

                } else {
                    newMap2.put(key, value);
                }
                j++;
            }
            newMap = newMap2;
        }
        // Installs the reordered map in the shared manager and redraws the grid.
        photoManager.setSelectedMap(newMap);
        photoAdapter.notifyDataSetChanged();
    }
    //===== end OnItemDragListener =====


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Requests the permissions only on API 23 and higher, and only when the camera permission
        // has not been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // 6.0 才用动态权限
            AndPermission.a(this).a(101).a(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).a();
        }

    }

    @Override
    protected void onResume() {
        // Reloads the photo grid every time the activity resumes, which includes returning from
        // the camera, album or other child screens.
        if (photoAdapter != null) {
            photoAdapter.loadPhotos();
        }
        super.onResume();
    }


}
