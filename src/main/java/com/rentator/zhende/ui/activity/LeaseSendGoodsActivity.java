/*
 * Lets a user publish or edit a rental listing: pick a brand, then a category bound to that brand,
 * add 4 to 10 photos, enter a price and send it all as one multipart POST. initData loads the
 * brand list, builds the photo grid and, when an existing listing arrives in the intent, fills in
 * the fields and downloads its images one after another. photoList is shared by the grid, drag
 * handling, the pickers, preview and upload; while fewer than 10 photos are present its last entry
 * is an "add" placeholder, so the photo count is size minus 1. Sending runs the checks in onClick,
 * then a storage permission check, then uploadGoods on a worker thread, then postGoods. The
 * outcome of postGoods reaches the main thread through handler message codes 0 to 4.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PhotoAdapter;
import com.rentator.zhende.analytics.EventTracker;
import com.rentator.zhende.bean.BrandCascadedBean;
import com.rentator.zhende.bean.CategoryCascadedBean;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.LeaseGoodsDetailed;
import com.rentator.zhende.bean.LeaseImageBean;
import com.rentator.zhende.bean.LeaseSendSuccessEvent;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.commonlibrary.listener.RecyclerItemListener;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ImageCompressor;
import com.rentator.zhende.util.ImageFileQueue;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ActionSheetDialog;
import com.rentator.zhende.view.ConfirmDialogBuilder;
import com.rentator.zhende.view.LoadingDialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the photo adapter's action callbacks and the action sheet's item callback, so taps in
 * the grid and sheet choices all feed back into photoList and the picker flow of this activity.
 */
public class LeaseSendGoodsActivity extends BaseActivity implements View.OnClickListener, PhotoAdapter.OnPhotoActionListener, ActionSheetDialog.ActionSheetListener
{

    /**
     * 返回按钮
     */
    private ImageView backIcon;

    /**
     * 品牌信息
     */
    private RelativeLayout brandLayout;
    /**
     * 品类信息
     */
    private RelativeLayout categoryLayout;
    /**
     * 品牌必填
     */
    private TextView brandMustText;
    /**
     * 品类必填
     */
    private TextView categoryMustText;

    /**
     * 图片RecycleView
     */
    private RecyclerView photoRecyclerView;
    /**
     *价格
     */
    private EditText priceEdit;
    /**
     *去发布
     */
    private TextView sendButton;
    /**
     * 线
     */
    private View divider;

    /**
     * Shown first by initData and replaced each time a new loading dialog is opened. The brand
     * request, the image download queue, a storage permission denial and each handler outcome
     * dismiss it.
     */
    private Dialog loadingDialog;


    /**
     * 品牌的向下箭头
     */
    private ImageView brandArrow;
    /**
     * 品类的向下剪头
     */
    private ImageView categoryArrow;

    /**
     * Brand returned by the brand picker; its bind_class_list becomes categoryList.
     */
    private BrandCascadedBean selectedBrand;
    /**
     * Set only by a successful brand request and sorted by brand_initial before being passed to
     * the brand picker.
     */
    private ArrayList<BrandCascadedBean> brandList;
    /**
     * Categories of the selected brand. It is set only in onActivityResult from a picked brand, so
     * until then it is null.
     */
    private ArrayList<CategoryCascadedBean> categoryList;

    private PhotoAdapter photoAdapter;
    /**
     * Drag is started by hand from the long-click listener, because the callback turns long-press
     * drag off.
     */
    private ItemTouchHelper dragHelper;
    /**
     * Entries in display order: real photos first, then the add placeholder while there are fewer
     * than 10 photos.
     */
    private ArrayList<LeaseImageBean> photoList;

    /**
     * Parent and child category from the category picker. categoryId comes from the child, and
     * categoryName joins both names with one space.
     */
    private CategoryCascadedBean selectedCategory;
    private ChildClassBean selectedChildClass;

    /**
     * 品牌Id
     */
    private String brandId;
    /**
     * 品牌名字
     */
    private String brandName;
    /**
     * 品类Id
     */
    private String categoryId;
    /**
     * 品类名字
     */
    private String categoryName;

    /**
     * Content type given to every image part of the upload form.
     */
    private static final MediaType IMAGE_MEDIA_TYPE = MediaType.parse("image/*");

    /**
     * Written by the worker thread in uploadGoods and read by postGoods on the main thread after
     * message 0, so postGoods must not run before the form is complete.
     */
    private MultipartBody.Builder multipartBuilder;

    /**
     * Existing listing passed in for editing; null when new goods are published. It also supplies
     * order_goods_id in FROM_ZHUAN_ZU mode.
     */
    private LeaseGoodsDetailed goodsDetailed;

    /**
     * Caller tag. "FROM_ZHUAN_ZU" locks brand and category and adds order_goods_id to the upload.
     */
    private String source;

    /**
     * When set, it is sent as goods_id, and the order list screen is not opened after success.
     */
    private String goodsId;

    /**
     * Index 0 (camera) is checked before taking pictures, and index 1 (write storage) before
     * choosing from the album.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Price of the edited listing, copied into the price field.
     */
    private String price;

    /**
     * Requested with code 100 before uploading; case 100 of onRequestPermissionsResult resumes the
     * upload on a grant.
     */
    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Binds the views. Only back and send get a listener here; the brand and category rows are
     * wired only after the brand list loads, so tapping them earlier does nothing.
     */
    @Override
    public void initView()
    {

        setContentView(R.layout.activity_lease_send_goods);
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);

        brandLayout = findViewById(R.id.rl_pinpai);
        categoryLayout = findViewById(R.id.rl_pinlei);

        brandMustText = findViewById(R.id.tv_pinpai_must);
        categoryMustText = findViewById(R.id.tv_pinlei_must);
        photoRecyclerView = findViewById(R.id.rl_photo);
        priceEdit = findViewById(R.id.price_alsg);
        sendButton = findViewById(R.id.tv_to_send);
        sendButton.setOnClickListener(this);

        divider = findViewById(R.id.line);

        brandArrow = findViewById(R.id.iv_pinpai_open);
        categoryArrow = findViewById(R.id.iv_pinlei_open);
    }

    /**
     * Tapping the placeholder goes through the brand and category checks in showPhotoChooser
     * before any picker opens.
     */
    @Override
    public void onAddPhotoClick()
    {
        showPhotoChooser();
    }

    /**
     * Joins the paths of all real photos with commas and opens the viewer at photoPosition.
     * Because the placeholder is always last, the tapped position matches the index in the joined
     * list; photos a and b plus the placeholder give the extra "a,b".
     */
    @Override
    public void previewPhoto(int photoPosition)
    {
        String imageUrls = "";
        for (LeaseImageBean photo : photoList)
        {
            if (!photo.isAddImage)
            {
                if (TextUtils.isEmpty(imageUrls))
                {
                    imageUrls = photo.imageUrl;
                } else
                {
                    imageUrls = imageUrls + "," + photo.imageUrl;
                }
            }
        }
        Intent intent = new Intent(LeaseSendGoodsActivity.this, ImageScaleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("imageUrl", imageUrls);
        intent.putExtra("currentItem", photoPosition);
        intent.putExtra("needShowPager", true);
        startActivity(intent);
    }

    @Override
    public void removePhoto(int position)
    {
        photoList.remove(position);
        boolean placeholderAdded = false;
        // A list of 10 photos has no placeholder, so after a removal its last entry is still a
        // photo and the placeholder is appended again. Removing index 3 from 10 photos leaves 9
        // photos plus the placeholder, size 10.
        if (!photoList.get(photoList.size() - 1).isAddImage)
        {
            LeaseImageBean leaseImageBean = new LeaseImageBean();
            leaseImageBean.isAddImage = true;
            photoList.add(leaseImageBean);
            placeholderAdded = true;
        }
        photoAdapter.setData(photoList);
        // The removal and the placeholder insertion are notified separately, so only the affected
        // cells of the grid are updated.
        photoAdapter.notifyItemRemoved(position);
        if (placeholderAdded)
        {
            photoAdapter.notifyItemInserted(photoList.size() - 1);
        }
    }

    @Override
    public void onAdapterEmpty()
    {
    }

    @Override
    public void initData()
    {
        // This dialog covers the brand request; the image download below opens its own if this one
        // is already gone.
        loadingDialog = LoadingDialogUtil.showDialog(this, "加载中...");

        loadBrands();
        // Must run before the edit branch below, because the download callback adds entries to
        // photoList and photoAdapter.
        initPhotoList();

        goodsDetailed = (LeaseGoodsDetailed) getIntent().getSerializableExtra("INTENT_DATA_SEND_GOODS");

        source = getIntent().getStringExtra("INTENT_TAG");

        goodsId = getIntent().getStringExtra("GOODS_ID");

        // Edit mode copies the listing's brand, category and price into the fields, so the send
        // checks pass without opening the pickers.
        if (goodsDetailed != null)
        {
            //拿到品牌id
            brandId = goodsDetailed.brand_id;
            brandName = goodsDetailed.brand_name;
            brandMustText.setText(brandName);

            //品类名字
            categoryName = goodsDetailed.gc_name_1 + " " + goodsDetailed.gc_name_2;
            // The label has the form "first-level second-level" with one space, the same form
            // onActivityResult builds and handler case 2 splits.
            categoryMustText.setText(categoryName);

            categoryId = goodsDetailed.gc_id;

            price = goodsDetailed.price;

            final ImageFileQueue imageFileQueue = new ImageFileQueue(LeaseSendGoodsActivity.this);
            final List<String> imageUrls = goodsDetailed.image;
            // Images download one at a time. The first URL is taken off the front of the list
            // here, and each onFileReady takes the next, so goodsDetailed.image is emptied like a
            // queue.
            if (null != imageUrls && imageUrls.size() > 0)
            {
                imageFileQueue.download(imageUrls.get(0));
                imageUrls.remove(0);

                // The brand request may already have dismissed the first dialog, so a new one is
                // shown for the downloads.
                if (!loadingDialog.isShowing())
                {
                    loadingDialog = LoadingDialogUtil.showDialog(this, "加载中...");
                }
            }

            imageFileQueue.setOnFileReadyListener(new ImageFileQueue.OnFileReadyListener()
            {
                @Override
                public void onFileReady(File imageFile)
                {
                    if (!loadingDialog.isShowing())
                    {
                        loadingDialog = LoadingDialogUtil.showDialog(LeaseSendGoodsActivity.this, "加载中...");
                    }

                    LeaseImageBean imageBean = new LeaseImageBean();
                    imageBean.isAddImage = false;
                    imageBean.imageUrl = imageFile.getAbsolutePath();

                    // Each downloaded file goes in just before the placeholder, which keeps the
                    // placeholder last. Its local path becomes imageUrl, so upload and preview
                    // read the file directly.
                    photoList.add(photoList.size() - 1, imageBean);
                    photoAdapter.setData(photoList);
                    photoAdapter.notifyDataSetChanged();

                    // While URLs remain, the next one is passed to download; once the list is
                    // empty the dialog is dismissed.
                    if (imageUrls.size() > 0)
                    {
                        imageFileQueue.download(imageUrls.get(0));

                        imageUrls.remove(0);
                    } else
                    {
                        LoadingDialogUtil.dismissDialog(loadingDialog);
                    }
                }
            });

            priceEdit.setText(price);
        }

        if (!TextUtils.isEmpty(source))
        {
            // FROM_ZHUAN_ZU locks brand and category by removing the row listeners and hiding the
            // arrows. loadBrands repeats the lock because its success path would otherwise attach
            // the listeners.
            if (source.equals("FROM_ZHUAN_ZU"))
            {
                categoryLayout.setOnClickListener(null);
                brandLayout.setOnClickListener(null);

                brandArrow.setVisibility(View.INVISIBLE);
                categoryArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initPhotoList()
    {
        // Four columns, vertical orientation (1), not reversed.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(LeaseSendGoodsActivity.this, 4, 1, false));

        photoAdapter = new PhotoAdapter(LeaseSendGoodsActivity.this);
        photoList = new ArrayList<LeaseImageBean>();
        LeaseImageBean addImage = new LeaseImageBean();
        addImage.isAddImage = true;
        // The list starts with only the placeholder, so the rule that the photo count is size
        // minus 1 holds from the start.
        photoList.add(addImage);
        photoAdapter.setData(photoList);

        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnPhotoActionListener(this);

        photoRecyclerView.addOnItemTouchListener(new RecyclerItemListener(photoRecyclerView)
        {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder viewHolder)
            {
            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder viewHolder)
            {
                // Only real photos can be dragged, so a long press on the placeholder is ignored.
                // Starting a drag vibrates the device for 70 ms.
                if (!photoList.get(viewHolder.getAdapterPosition()).isAddImage)
                {
                    dragHelper.startDrag(viewHolder);
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
            }
        });

        dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback()
        {
            @Override
            public boolean isLongPressDragEnabled()
            {
                // Dragging starts only through the long-click listener above, which skips the
                // placeholder.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
            {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Refusing a move onto the placeholder keeps it in the last slot. The photo count,
                // the preview indices and the image part names all depend on that.
                if (photoList.get(to).isAddImage)
                {
                    return false;
                }
                // Adjacent swaps shift the items between from and to by one place. For example,
                // from 0 to 2 swaps 0 with 1, then 1 with 2, so the dragged item lands at 2 and
                // the other two move up one.
                if (from < to)
                {
                    for (int i = from; i < to; i++)
                    {
                        Collections.swap(photoList, i, i + 1);
                    }
                } else
                {
                    for (int i = from; i > to; i--)
                    {
                        Collections.swap(photoList, i, i - 1);
                    }
                }
                photoAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
            {
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
            {
                // A grid layout allows drags in all four directions and any other layout only up
                // and down. The swipe flags are 0, so swiping never removes a photo.
                return makeMovementFlags(recyclerView.getLayoutManager() instanceof GridLayoutManager ?
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                        : ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
            {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
                {
                    // The held cell turns light gray while dragged; clearView sets it back to
                    // transparent when it is dropped.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
            {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        dragHelper.attachToRecyclerView(photoRecyclerView);
    }

    /**
     * POSTs an empty form through the shared Volley queue. On success with a non-empty list, it
     * sorts the brands and wires the brand and category rows unless the screen is locked. The
     * loading dialog is dismissed on both the success and the error path.
     */
    private void loadBrands()
    {
        SpUtils.getString(LeaseSendGoodsActivity.this, "user", "key");

        String brandListUrl = "https://api.shop.example/v2rent/rent/brand-class";
        HashMap<String, String> params = new HashMap<String, String>();
        JsonPostRequest brandListRequest = new JsonPostRequest(com.android.volley.Request.Method.POST, brandListUrl, params,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject o)
                    {
                        ResultData1<List<BrandCascadedBean>> resultData = JsonParser.parseList(o.toString(), BrandCascadedBean.class);
                        // A response that is missing, unsuccessful or empty leaves brandList unset
                        // and the rows without listeners.
                        if (resultData != null && resultData.success
                                && resultData.data != null && resultData.data.size() > 0)
                        {
                            brandList = (ArrayList<BrandCascadedBean>) resultData.data;
                            //按首字母排序
                            Collections.sort(brandList, new Comparator<BrandCascadedBean>()
                            {
                                public int compare(BrandCascadedBean o1, BrandCascadedBean o2)
                                {
                                    // Orders brands by the natural ordering of brand_initial, so
                                    // the picker receives them grouped by initial.
                                    return o1.brand_initial.compareTo(o2.brand_initial);
                                }
                            });
                            if (!TextUtils.isEmpty(source) && source.equals("FROM_ZHUAN_ZU"))
                            {
                                categoryLayout.setOnClickListener(null);
                                brandLayout.setOnClickListener(null);
                            } else
                            {
                                categoryLayout.setOnClickListener(LeaseSendGoodsActivity.this);
                                brandLayout.setOnClickListener(LeaseSendGoodsActivity.this);
                            }
                        }
                        // Dismissed even when the response fails the checks above.
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                loadingDialog.dismiss();
                ToastUtil.show("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(brandListRequest);
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = null;
        String msg = null;
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_pinpai:
                // onActivityResult treats result code 2 on request 1 as a brand pick.
                intent = new Intent(LeaseSendGoodsActivity.this, LeaseSelectBrandActivity.class);
                intent.putExtra("INTENT_DATA", brandList);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_pinlei:
                // The category picker needs a brand first, because categoryList comes from the
                // chosen brand.
                if (TextUtils.isEmpty(brandName))
                {
                    msg = "请先选择品牌";
                    ToastUtil.show(msg);

                } else
                {
                    // onActivityResult treats result code 3 on request 1 as a category pick.
                    intent = new Intent(LeaseSendGoodsActivity.this, LeaseSelectCategoryActivity.class);
                    intent.putExtra("INTENT_DATA", categoryList);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_to_send:
                EventTracker.onEvent(this,"租吧发布商品页","发布按钮","");
                // Checks run in the order brand, category, photos, price, and stop at the first
                // failure with a toast.
                if (TextUtils.isEmpty(brandName))
                {
                    msg = "请先选择品牌";
                    ToastUtil.show(msg);
                } else if (TextUtils.isEmpty(categoryName))
                {
                    msg = "请先选择品类";
                    ToastUtil.show(msg);
                } else if (photoList.size() - 1 < 4)
                {
                    msg = "请先添加4-10张图片";
                    ToastUtil.show(msg);
                } else if (TextUtils.isEmpty(priceEdit.getText().toString()) || priceEdit.getText().toString().equals("0"))
                {
                    msg = "请输入正确的价格";
                    ToastUtil.show(msg);
                } else
                {
                    // This dialog stays up until a handler outcome or a permission denial
                    // dismisses it.
                    loadingDialog = LoadingDialogUtil.showDialog(LeaseSendGoodsActivity.this, "加载中...");

                    int permission_read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int permission_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Both read and write must be granted. Otherwise the upload waits for case 100
                    // of onRequestPermissionsResult.
                    if (permission_read != PackageManager.PERMISSION_GRANTED || permission_write != PackageManager.PERMISSION_GRANTED)
                    {
                        //申请读写权限
                        ActivityCompat.requestPermissions(LeaseSendGoodsActivity.this, storagePermissions, 100);
                    } else
                    {
                        uploadGoods();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            // Picking a brand clears the previous category, because categories are bound to each
            // brand, and loads that brand's categories into categoryList.
            if (resultCode == 2)
            {
                selectedBrand = (BrandCascadedBean) data.getSerializableExtra("RESULT");
                if (selectedBrand != null)
                {
                    brandId = selectedBrand.brand_id;
                    brandName = selectedBrand.brand_name;
                    categoryId = null;
                    categoryName = null;
                    categoryMustText.setText("");
                    categoryList = selectedBrand.bind_class_list;
                    brandMustText.setText(TextUtils.isEmpty(brandName) ? "" : brandName);
                }
            }
            if (resultCode == 3)
            {
                selectedCategory = (CategoryCascadedBean) data.getSerializableExtra("EXTRA1");
                selectedChildClass = (ChildClassBean) data.getSerializableExtra("EXTRA2");
                // Both levels must be returned. categoryId is the child's gc_id, and the label
                // joins parent and child names with a space.
                if (selectedCategory != null && selectedChildClass != null)
                {
                    categoryId = selectedChildClass.gc_id;
                    categoryName = selectedCategory.gc_name + " " + selectedChildClass.gc_name;
                    categoryMustText.setText(categoryName);
                }
            }
        }

        // Matches any result with code 202, whatever the request code. The EXTRA extra must hold a
        // list of path strings.
        if (resultCode == 202 && data != null)
        {
            List<String> imagePathList = (ArrayList<String>) data.getSerializableExtra("EXTRA");
            ArrayList<LeaseImageBean> list = new ArrayList<LeaseImageBean>();
            for (String path : imagePathList)
            {
                LeaseImageBean leaseImageBean = new LeaseImageBean();
                leaseImageBean.imageUrl = path;
                leaseImageBean.isAddImage = false;
                list.add(leaseImageBean);
            }
            if (photoList.size() > 0)
            {
                // New photos are inserted before the placeholder.
                photoList.addAll(photoList.size() - 1, list);
            }
            // Size 11 means 10 photos plus the placeholder, so the placeholder is dropped. For
            // example, 7 photos plus the placeholder (size 8) and 3 picked give size 11, which is
            // trimmed to 10.
            if (photoList.size() == 11)
            {
                photoList.remove(photoList.size() - 1);
            }
            photoAdapter.setData(photoList);
            photoAdapter.notifyDataSetChanged();
        }
        if (requestCode == 12345 && resultCode == 100000)
        {
            if (data != null)
            {
                // The camera screen returns the whole list, which replaces photoList instead of
                // being merged. The same trim at 11 applies.
                photoList = (ArrayList<LeaseImageBean>) data.getSerializableExtra("EXTRA_TAKE_PIC");
                if (photoList.size() == 11)
                {
                    photoList.remove(photoList.size() - 1);
                }
                photoAdapter.setData(photoList);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Requires a brand and a non-blank category label before it offers the camera or the album.
     * Otherwise showSelectHint explains what is missing and offers to open that picker.
     */
    public void showPhotoChooser()
    {
        String msg = null;
        if (TextUtils.isEmpty(brandName))
        {
            msg = "请先选择品牌";
            showSelectHint(msg);
        } else if (TextUtils.isEmpty(categoryMustText.getText().toString().trim()))
        {
            msg = "请先选择品类";
            showSelectHint(msg);
        } else
        {
            setTheme(R.style.ActionSheetStyleIOS7);
            ActionSheetDialog dialog = new ActionSheetDialog(LeaseSendGoodsActivity.this);
            dialog.setCancelButtonTitle("取消");
            // Item order fixes the positions onSheetItemSelected receives: 0 is the camera, 1 is
            // the album.
            dialog.addItems("拍照", "从手机相册选择");
            dialog.setItemClickListener(this);
            dialog.setCancelableOnTouchOutside(true);
            dialog.showMenu();
        }
    }

    /**
     * The OK button picks which picker to open by comparing msg with the exact prompts passed from
     * showPhotoChooser, so those strings must change together.
     */
    private void showSelectHint(String msg)
    {
        new ConfirmDialogBuilder(LeaseSendGoodsActivity.this).builder().setMsg(msg).setPositiveButton("确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (msg.equals("请先选择品牌"))
                {
                    Intent intent = new Intent(LeaseSendGoodsActivity.this, LeaseSelectBrandActivity.class);
                    intent.putExtra("INTENT_DATA", brandList);
                    startActivityForResult(intent, 1);
                } else if (msg.equals("请先选择品类"))
                {
                    Intent intent = new Intent(LeaseSendGoodsActivity.this, LeaseSelectCategoryActivity.class);
                    intent.putExtra("INTENT_DATA", categoryList);
                    startActivityForResult(intent, 1);
                }
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).show();

    }

    @Override
    public void onSheetItemSelected(int position)
    {
        switch (position)
        {
            case 0:
                // Below API 23 (M) runtime permissions are not checked, so the camera screen opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ContextCompat.checkSelfPermission(LeaseSendGoodsActivity.this, cameraPermissions[0])
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        // When the camera permission is missing, nothing opens here; case 102 of
                        // onRequestPermissionsResult opens the camera screen after a grant.
                        com.yanzhenjie.permission.AndPermission.a(LeaseSendGoodsActivity.this).a(102).a(new String[]{Manifest.permission.CAMERA}).a();
                    } else
                    {
                        Intent intent = new Intent(LeaseSendGoodsActivity.this, TakePictureActivity1.class);
                        // The camera screen receives the whole photoList; onActivityResult takes
                        // the updated list back under request code 12345 with result 100000.
                        intent.putExtra("INTENT_TAG", photoList);
                        startActivityForResult(intent, 12345);
                    }
                } else
                {
                    Intent intent = new Intent(LeaseSendGoodsActivity.this, TakePictureActivity1.class);
                    intent.putExtra("INTENT_TAG", photoList);
                    startActivityForResult(intent, 12345);
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ContextCompat.checkSelfPermission(LeaseSendGoodsActivity.this, cameraPermissions[1])
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        com.yanzhenjie.permission.AndPermission.a(LeaseSendGoodsActivity.this).a(101).a(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}).a();
                    } else
                    {
                        // Remaining slots are 10 minus the current photo count. With 3 photos plus
                        // the placeholder (size 4), 7 may be chosen.
                        int selectNum = 10 - (photoList.size() - 1);
                        Intent choose = new Intent(LeaseSendGoodsActivity.this, ChoosePictureActivity.class);
                        choose.putExtra("pictureNum", selectNum);
                        startActivityForResult(choose, 54321);
                    }
                } else
                {
                    int selectNum = 10 - (photoList.size() - 1);
                    Intent choose = new Intent(LeaseSendGoodsActivity.this, ChoosePictureActivity.class);
                    choose.putExtra("pictureNum", selectNum);
                    startActivityForResult(choose, 54321);
                }
                break;
        }
    }

    /**
     * Reads the user key on the calling thread, then builds the form on a worker thread: key,
     * goods_id when editing, brand_id, gc_id, price, order_goods_id in FROM_ZHUAN_ZU mode, and one
     * part per real photo. It then sends message 0, so postGoods runs on the handler's thread with
     * the finished form.
     */
    private void uploadGoods()
    {
        final String key = SpUtils.getString(this, "user", "key");
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                //上传商品
                multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                multipartBuilder.addFormDataPart("key", key);
                if (!TextUtils.isEmpty(goodsId))
                {
                    multipartBuilder.addFormDataPart("goods_id", goodsId);
                }
                multipartBuilder.addFormDataPart("brand_id", brandId);
                multipartBuilder.addFormDataPart("gc_id", categoryId);
                multipartBuilder.addFormDataPart("price", priceEdit.getText().toString());
                if (!TextUtils.isEmpty(source))
                {
                    if (source.equals("FROM_ZHUAN_ZU"))
                    {
                        // In this mode goodsDetailed must be non-null, because it supplies the
                        // order id.
                        multipartBuilder.addFormDataPart("order_goods_id", goodsDetailed.id);
                    }
                }

                // Part names use the list index, so image[0], image[1] and so on follow the order
                // set by dragging. Since the placeholder is last, the real photos take indices 0
                // to n-1.
                for (int i = 0; i < photoList.size(); i++)
                {
                    LeaseImageBean photo = photoList.get(i);
                    if (!photo.isAddImage)
                    {
                        // Each photo path is passed to ImageCompressor.compress with 600 and 600.
                        // A photo whose returned path is empty, or whose file does not exist, is
                        // left out of the form.
                        String compressedPath = ImageCompressor.compress(photo.imageUrl, 600, 600);

                        if (!TextUtils.isEmpty(compressedPath))
                        {
                            File file = new File(compressedPath);

                            if (!file.equals("") && file.exists())
                            {
                                multipartBuilder.addFormDataPart(String.format("image[%d]", i), file.getName(), RequestBody.create(IMAGE_MEDIA_TYPE, file));
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created along with the activity, so it handles messages on the main thread, and outcomes
     * posted from worker and OkHttp threads touch views safely. Codes: 0 send, 1 network failure,
     * 2 success, 3 server error with its message in obj, 4 upload failure.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String message = null;
            switch (msg.what)
            {
                case 0:
                    postGoods();
                    break;
                case 1:
                    LoadingDialogUtil.dismissDialog(loadingDialog);
                    message = "请检查您的网络";
                    ToastUtil.show(message);
                    break;
                case 2:

                    LoadingDialogUtil.dismissDialog(loadingDialog);

                    // Success builds a copy of the listing from the current fields and posts it on
                    // EventBus for subscribers.
                    LeaseSendSuccessEvent event = new LeaseSendSuccessEvent();
                    LeaseGoodsDetailed sendGoodsDetail = new LeaseGoodsDetailed();
                    sendGoodsDetail.brand_id = brandId;
                    sendGoodsDetail.brand_name = brandName;
                    // Splits on the space, so "A B" fills both names. A name that itself contains
                    // a space gives more than two parts, and both names stay unset.
                    String[] categoryNames = categoryName.split(" ");
                    if (categoryNames.length == 2)
                    {
                        sendGoodsDetail.gc_name_1 = categoryNames[0];
                        sendGoodsDetail.gc_name_2 = categoryNames[1];
                    }

                    // Every entry of photoList is copied, including the placeholder when one is
                    // present.
                    List<String> imageUrlList = new ArrayList<String>();
                    for (LeaseImageBean bean : photoList)
                    {
                        imageUrlList.add(bean.imageUrl);
                    }

                    sendGoodsDetail.image = imageUrlList;
                    sendGoodsDetail.price = priceEdit.getText().toString();

                    event.goodsDetailed = sendGoodsDetail;

                    EventBus.getDefault().post(event);
                    ToastUtil.show("发布成功！");

                    // New goods (no goodsId) go on to the order list, while an edit only finishes
                    // this screen.
                    if(TextUtils.isEmpty(goodsId))
                    {
                        Intent intent = new Intent(LeaseSendGoodsActivity.this,LeaseOrderListActivity.class);
                        intent.putExtra("INTENT_TAG","LeaseSendGoodsActivity");
                        startActivity(intent);
                    }

                    finish();
                    break;
                case 3:
                    LoadingDialogUtil.dismissDialog(loadingDialog);

                    message = (String) msg.obj;
                    ToastUtil.show(message);
                    break;
                case 4:
                    LoadingDialogUtil.dismissDialog(loadingDialog);

                    message = "上传失败，请重试。";
                    ToastUtil.show(message);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the form built by uploadGoods to the save-goods address through MyApplication.apiUrl,
     * on a client with 5-second timeouts. Every outcome is reported to handler rather than handled
     * here.
     */
    private void postGoods()
    {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url = "https://api.shop.example/v2rent/rent/save-goods";

        Request request = new Request.Builder()
                .url(MyApplication.apiUrl(url))
                .post(multipartBuilder.build())
                .build();
        // Connect, read and write timeouts are each 5000 milliseconds.
        OkHttpClient multiClient = mOkHttpClient.newBuilder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        // OkHttp runs these callbacks off the main thread, which is why they report through
        // handler.
        multiClient.newCall(request).enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                //请求失败
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                //请求成功 无论response是成功的还是失败的
                if (response.isSuccessful())
                {
                    // Only 2xx responses are read, and the body stream is read once into a string.
                    final String body = response.body().string();
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Parsed on another thread. Success sends code 2 with the body, a
                            // server-side failure sends code 3 with errMessage, and an unparseable
                            // body sends code 4.
                            ResultData1 resultData = JsonParser.parseObject(body, Class.class);
                            if (resultData != null)
                            {
                                if (resultData.success)
                                {
                                    Message message = handler.obtainMessage();
                                    message.obj = body;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                } else
                                {
                                    Message message = handler.obtainMessage();
                                    message.obj = resultData.errMessage;
                                    message.what = 3;
                                    handler.sendMessage(message);
                                }

                            } else
                            {
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }).start();
                } else
                {
                    // A non-2xx status is reported as an upload failure.
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Each case checks only grantResults[0], the first permission in its request. A grant resumes
     * the action that was waiting, and a denial may offer the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Storage granted for the upload, so the form building that onClick held back
                    // now starts.
                    uploadGoods();
                } else
                {
                    //没有读写权限
                    LoadingDialogUtil.dismissDialog(loadingDialog);
                    // If either permission would show no rationale (as after a denial with "don't
                    // ask again"), a dialog offers to open this app's settings page under request
                    // code 2000.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        new ConfirmDialogBuilder(LeaseSendGoodsActivity.this).builder()
                                .setMsg("读取文件的权限被禁止,需要手动开启")
                                .setPositiveButton("去开启", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 2000);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setCancelable(false).show();
                    }
                }
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Album permission granted: opens the picker with the same remaining-slot
                    // count as onSheetItemSelected.
                    int selectNum = 10 - (photoList.size() - 1);
                    Intent choose = new Intent(LeaseSendGoodsActivity.this, ChoosePictureActivity.class);
                    choose.putExtra("pictureNum", selectNum);
                    startActivityForResult(choose, 54321);
                } else
                {
                    //拒绝后又选择了不再提醒
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        new ConfirmDialogBuilder(LeaseSendGoodsActivity.this).builder()
                                .setMsg("读取文件的权限被禁止,需要手动开启")
                                .setPositiveButton("去开启", new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(intent, 2000);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setCancelable(false).show();
                    }
                }
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Camera permission granted: opens the camera screen with the current
                    // photoList, as in onSheetItemSelected.
                    Intent intent = new Intent(LeaseSendGoodsActivity.this, TakePictureActivity1.class);
                    intent.putExtra("INTENT_TAG", photoList);
                    startActivityForResult(intent, 12345);
                } else
                {
                    // With no rationale left for the camera permission, a dialog offers to open
                    // this app's settings page instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                    {
                        {
                            new ConfirmDialogBuilder(LeaseSendGoodsActivity.this).builder()
                                    .setMsg("相机权限被禁止,需要手动开启")
                                    .setPositiveButton("去开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 2000);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setCancelable(false).show();
                        }
                    }
                }
                break;
        }
    }
}
