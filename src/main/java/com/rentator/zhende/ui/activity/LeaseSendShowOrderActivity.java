/*
 * Lets the user rate a rental order, write a note and attach up to ten photos, then publishes them
 * in two network steps. Sending first posts the score, text and order id through Volley to the
 * moments/add endpoint. On success the returned moments_id goes through the Handler to a
 * background thread that compresses the photos into a multipart form. The form comes back through
 * the Handler to an OkHttp upload, whose outcome is reported as a sticky SendShowOrderResultEvent
 * and in the "SendShowOrder" preferences. The shared photos list holds the chosen images plus one
 * trailing "add" placeholder, and the grid, drag, preview and upload code all rely on that layout.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PhotoAdapter;
import com.rentator.zhende.bean.LeaseImageBean;
import com.rentator.zhende.bean.LeaseOrderGoodsBean;
import com.rentator.zhende.bean.LeaseOrderGroupListBean;
import com.rentator.zhende.bean.LeaseSendShowOrderBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.bean.SendShowOrderResultEvent;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.commonlibrary.listener.RecyclerItemListener;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.ImageCompressor;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.view.RatingBar;
import com.rentator.zhende.view.ActionSheetDialog;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.rentator.zhende.view.ConfirmDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Besides its own clicks, the activity listens to the photo grid's adapter (add, remove, preview,
 * source choice) and to the action sheet it opens.
 */
public class LeaseSendShowOrderActivity extends BaseActivity implements View.OnClickListener, PhotoAdapter.OnPhotoActionListener, ActionSheetDialog.ActionSheetListener {
    // 上传调用摄像头/相册返回码
    public static final int REQUEST_CODE_TAKE_PIC = 12345;
    /**
     * Unlike REQUEST_CODE_TAKE_PIC, this value and REQUEST_CODE_PIC_BACK are compared with
     * resultCode in onActivityResult, so the picker screens report success with these codes.
     */
    public static final int REQUEST_CODE_TAKE_PIC_BACK = 100000;
    public static final int REQUEST_CODE_PIC_BACK = 202;
    public static final int REQUEST_CODE_PIC = 54321;
    // 选中照片最大
    public static final int PICTRUE_MAX_NUM = 10;
    /**
     * Declared type of every photo part in the upload form.
     */
    private static final MediaType imageMediaType = MediaType.parse("image/*");
    /**
     * Values of photoType handled by onPhotoSourceSelected; as int constants they can serve as
     * switch labels.
     */
    private final int sourceCamera = 0;   //照相机
    private final int sourceAlbum = 1;    //相册
    private ImageView backButton;
    private RecyclerView photoList;
    private PhotoAdapter photoAdapter; // 图片集展示
    /**
     * Real photos in display order, followed by one entry with isAddImage set while there is room
     * for more. With all ten photos chosen, the placeholder is dropped. A list of size 1 therefore
     * means no photo has been picked yet.
     */
    private ArrayList<LeaseImageBean> photos;
    // 拖拽帮助类
    private ItemTouchHelper dragHelper;
    private TextView sendButton;
    private EditText writingInput; // 输入框
    private Dialog loadingDialog; // 提交的时候过度时刻
    private LeaseOrderGroupListBean orderGroup;
    private String orderId;
    private String goodsId;
    /**
     * Assigned on the upload thread in uploadPhotos and then handed to the main thread inside a
     * Message.
     */
    private MultipartBody.Builder multipartBuilder;
    /**
     * Index 0 is checked before opening the camera and index 1 before opening the album.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    }; // 需要申请的权限
    private ImageView goodsImage;
    private RatingBar ratingBar;
    private TextView ratingLabel;
    /**
     * Kept as a string because it goes straight into request parameters and preferences. It starts
     * at "5" to match ratingBar.setStar(5) in initViews.
     */
    private String score = "5";

    /**
     * Created on the main thread with the activity, so handleMessage runs there. This lets network
     * and background-thread results reach main-thread work in a fixed order.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 提交秀秀订单
                case 0:
                    // Sent by submitShowOrder after moments/add succeeds; the id ties the photos
                    // uploaded next to the created post.
                    String momentsId = (String) msg.obj;
                    uploadPhotos(momentsId);
                    break;
                // 上传图片
                case 1:
                    // Sent by the upload thread once every photo has been compressed and added to
                    // the form.
                    MultipartBody.Builder multipartBuilder = (MultipartBody.Builder) msg.obj;
                    postShowOrder(multipartBuilder);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling has run.
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                hideKeyboard();
                finish();
                break;
            case R.id.tv_to_send: // 发送
                hideKeyboard();
                // A size of 1 or less means only the placeholder is present (or nothing at all),
                // so the user must add at least one picture before sending.
                if (photos.size() <= 1) {
                    ToastUtil.show("请最少上传一张图片");
                } else {
                    submitShowOrder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册回调
        if (resultCode == REQUEST_CODE_PIC_BACK && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<String> imgUrls = (ArrayList<String>) data.getSerializableExtra("EXTRA");
            ArrayList<LeaseImageBean> imageBeans = new ArrayList<>();
            for (String imgUrl : imgUrls) {
                LeaseImageBean albumImage = new LeaseImageBean();
                albumImage.imageUrl = imgUrl;
                albumImage.isAddImage = false;
                imageBeans.add(albumImage);
            }
            // New images go just before the trailing placeholder. For example, [A, B, +] with C
            // and D picked becomes [A, B, C, D, +].
            if (photos.size() > 0) {
                photos.addAll(photos.size() - 1, imageBeans);
            }
            // Eleven entries means ten real photos plus the placeholder, so the placeholder
            // (always last after the insert) is removed to stop further adding.
            if (photos.size() == 11) {
                photos.remove(photos.size() - 1);
            }
            photoAdapter.setPhotos(photos);
            photoAdapter.notifyDataSetChanged();
        }

        // 摄影回调
        if (requestCode == REQUEST_CODE_TAKE_PIC) {
            if (resultCode == REQUEST_CODE_TAKE_PIC_BACK && data != null) {
                // The camera screen receives the whole list in onPhotoSourceSelected and returns
                // an updated list, which replaces photos rather than being merged into it.
                photos = (ArrayList<LeaseImageBean>) data.getSerializableExtra("EXTRA_TAKE_PIC");
                if (photos.size() == 11) {
                    photos.remove(photos.size() - 1);
                }
                photoAdapter.setPhotos(photos);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    // 上传图片
    private void uploadPhotos(final String momentsId) {
        // The user key is read on the calling thread and captured for the worker thread.
        final String key = SpUtils.getString(this, "user", "key");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because every photo is compressed before it is added to
                // the form.
                multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                multipartBuilder.addFormDataPart("key", key);
                multipartBuilder.addFormDataPart("moments_id", momentsId);
                // The loop index names the part, so [A, B, +] yields photo[0] and photo[1]. The
                // placeholder is skipped by the isAddImage check.
                for (int i = 0; i < photos.size(); i++) {
                    LeaseImageBean URL = photos.get(i);
                    if (!URL.isAddImage) {
                        // 压缩图片
                        String path = ImageCompressor.compress(URL.imageUrl,
                                600, 600);
                        // A photo whose compression yields an empty path, or whose file does not
                        // exist, is left out of the form without any error.
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.equals("") && file.exists()) {
                                multipartBuilder.addFormDataPart(String.format("photo[%d]", i), file.getName(),
                                        RequestBody.create(imageMediaType, file));
                            }
                        }
                    }
                }
                // The finished builder goes back to the main-thread Handler (what = 1), which
                // starts the OkHttp upload.
                Message message = new Message();
                message.what = 1;
                message.obj = multipartBuilder;
                handler.sendMessage(message);
            }
        }).start();
    }

    // 上传所有的图片
    private void postShowOrder(MultipartBody.Builder multipartBuilder) {
        // The timeouts are in milliseconds: 5000 ms is 5 seconds per connect, read and write.
        OkHttpClient client = new OkHttpClient();
        // The upload form is built at this point. The same key and moments_id parts precede the
        // photo parts.
        Request request = new Request.Builder()
                .url(MyApplication.apiUrl("https://api.rental-shop.example/v2rent/rent/moments/upload"))
                .post(multipartBuilder.build())
                .build();

        // newBuilder derives a client with 5000 ms connect, read and write timeouts. The plain
        // client above only serves as its template. enqueue runs the call asynchronously, and its
        // callbacks come on an OkHttp worker thread, not the UI thread.
        client.newBuilder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A sticky event is kept by EventBus, so a subscriber that registers after
                        // this activity has finished still receives the outcome. sendStatus 2
                        // marks the saved copy as failed.
                        EventBus.getDefault().postSticky(new SendShowOrderResultEvent(false));
                        SpUtils.putInt(MyApplication.getContext(), "SendShowOrder", "sendStatus", 2);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Success needs an HTTP 2xx status, a body, a parsable result and its
                        // success flag. Every other path records the failure the same way as
                        // onFailure.
                        if (response.isSuccessful() && (response.body() != null)) {
                            ResultData1<LeaseSendShowOrderBean> resultBean = JsonParser.parseResult(response.body().string(), LeaseSendShowOrderBean.class);
                            if (resultBean != null && resultBean.success) {
                                EventBus.getDefault().postSticky(new SendShowOrderResultEvent(true));
                                // On success the whole locally saved copy written by saveSendInfo
                                // is cleared.
                                SpUtils.clear(MyApplication.getContext(), "SendShowOrder");
                            } else {
                                SpUtils.putInt(MyApplication.getContext(), "SendShowOrder", "sendStatus", 2);
                                EventBus.getDefault().postSticky(new SendShowOrderResultEvent(false));
                            }
                        } else {
                            SpUtils.putInt(MyApplication.getContext(), "SendShowOrder", "sendStatus", 2);
                            EventBus.getDefault().postSticky(new SendShowOrderResultEvent(false));
                        }
                    }
                });
    }

    private void initPhotoList() {
        // 为recyclerView设置适配器以及列表展示样式
        photoList.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        photoAdapter = new PhotoAdapter(this);
        // The list starts with the single add placeholder, which the adapter shows as the add
        // tile.
        photos = new ArrayList<>();
        LeaseImageBean leaseWwShowOrderImage = new LeaseImageBean();
        leaseWwShowOrderImage.isAddImage = true;
        photos.add(leaseWwShowOrderImage);
        photoAdapter.setPhotos(photos);
        photoList.setAdapter(photoAdapter);
        photoAdapter.setOnPhotoActionListener(this);

        photoList.addOnItemTouchListener(new RecyclerItemListener(photoList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The add tile cannot be dragged. Real photos start a drag and give a 70 ms
                // vibration as feedback.
                if (photos.get(vh.getAdapterPosition()).isAddImage)
                    return;

                // dragHelper is assigned further down in this method but is only read here on a
                // later long press, so it is set by then.
                dragHelper.startDrag(vh);
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);// 震动 70 毫秒
                vibrator.vibrate(70);
            }
        });
        // 拖拽事件
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Undoes the light-grey highlight set in onSelectedChanged once the drag ends.
                viewHolder.itemView.setBackgroundColor(0);
            }

            @Override
            public int getMovementFlags(RecyclerView recycler, RecyclerView.ViewHolder viewHolder) {
                int dragFlag = 0;
                if (recycler.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                // Drag directions only. Swipe directions are 0, so items cannot be swiped away,
                // which leaves onSwiped empty.
                return makeMovementFlags(dragFlag, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // 获取开始时候的item位置
                int fromPosition = source.getAdapterPosition();
                // 获取结束时候的item位置
                int toPosition = target.getAdapterPosition();
                // The add placeholder must stay last, so nothing may be dropped onto it.
                if (photos.get(toPosition).isAddImage)
                    return false;
                // 交换
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(photos, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(photos, i, i - 1);
                    }
                }
                // Only the move is announced, so the adapter animates one item instead of
                // redrawing the grid.
                photoAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // 设置长按不能拖拽，所以在自定义RecyclerItemListener中启动拖拽事件
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //选中了
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Highlights the lifted item while it is dragged or otherwise active.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);

            }
        });
        dragHelper.attachToRecyclerView(photoList);
    }

    private void submitShowOrder() {
        // The loading dialog stays up until either Volley callback dismisses it.
        loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
        final String key = SpUtils.getString(this, "user", "key");
        String textContent = writingInput.getText().toString();
        // 获取到提交的参数
        final HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        // 判断msg是否为空 不为空提交是传入msg
        if (!TextUtils.isEmpty(textContent)) {
            params.put("writing", textContent);
        }
        params.put("score", score);
        params.put("order_id", orderId);
        // The local copy is written before the request, so it already exists when the later upload
        // reports its status into the same "SendShowOrder" preferences.
        saveSendInfo();
        JsonPostRequest postRequest = new JsonPostRequest(com.android.volley.Request.Method.POST,
                "https://api.rental-shop.example/v2rent/rent/moments/add",
                params,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        ResultData1<LeaseSendShowOrderBean> resultBean = JsonParser.parseResult(result, LeaseSendShowOrderBean.class);
                        if (resultBean != null) {
                            if (resultBean.success && resultBean.data != null) {
                                // 走handle
                                Message message = new Message();
                                message.what = 0;
                                message.obj = resultBean.data.moments_id;
                                handler.sendMessage(message);
                                // Every activity in ActivityRegistry is finished before the detail
                                // screen starts.
                                ActivityRegistry.getInstance().finishAll();
                                Intent intent = new Intent(LeaseSendShowOrderActivity.this, LeaseGoodsDetailActivity.class);
                                // goodsId comes from readIntentData and may be null if the order
                                // had no goods.
                                intent.putExtra("ID", goodsId);
                                intent.putExtra("INTENT_TAG", true);
                                startActivity(intent);
                                finish();
                            } else {
                                // A parsed failure shows the server's errMessage. An unparsable
                                // reply shows the raw response text instead.
                                result = resultBean.errMessage;
                                ToastUtil.show(result);
                            }
                        } else {
                            ToastUtil.show(result);
                        }
                        LoadingDialogUtil.dismiss(loadingDialog);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoadingDialogUtil.dismiss(loadingDialog);
                        ToastUtil.show("对不起 网络错误  请检查网络");
                    }
                });
        MyApplication.requestQueue.add(postRequest);
    }


    private void saveSendInfo() {
        // 本地存一份
        String user_mobile = SpUtils.getString(MyApplication.getContext(), "user", "member_mobile");
        if (!TextUtils.isEmpty(user_mobile)) {
            // Characters 3 to 7 (five of them) are replaced by five asterisks. For example,
            // "12345678901" takes "45678" and becomes "123*****901".
            String number3_7=user_mobile.substring(3, 8);
            String number3_7_new="*****";

            String s = user_mobile.replace(number3_7, number3_7_new);
            SpUtils.putString(MyApplication.getContext(), "SendShowOrder", "user_mobile", s);
        }
        String avatar = SpUtils.getString(MyApplication.getContext(), "user", "member_avatar_url");
        if (!TextUtils.isEmpty(avatar)) {
            SpUtils.putString(MyApplication.getContext(), "SendShowOrder", "user_icon", avatar);
        }
        SpUtils.putString(MyApplication.getContext(), "SendShowOrder", "score", score);
        String textContent = writingInput.getText().toString();
        SpUtils.putString(MyApplication.getContext(), "SendShowOrder", "textContent", textContent);
        // Only real photo paths are kept, in display order, without the placeholder.
        ArrayList<String> imageList = new ArrayList<>();
        for (LeaseImageBean image : photos) {
            if (!image.isAddImage) {
                imageList.add(image.imageUrl);
            }
        }
        String[] images = imageList.toArray(new String[imageList.size()]);
        SpUtils.putStringArray(MyApplication.getContext(), "SendShowOrder", "images", images);
        SpUtils.putString(MyApplication.getContext(), "SendShowOrder", "order_id", orderId);
        SpUtils.putString(MyApplication.getContext(), "SendShowOrder", "goods_id", goodsId);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window token of the focused view is needed to hide the keyboard. With nothing
        // focused, the method does nothing.
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_lease_send_show_order);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        goodsImage = (ImageView) findViewById(R.id.image);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        ratingLabel = (TextView) findViewById(R.id.manyidu);
        photoList = (RecyclerView) findViewById(R.id.rl_photo);
        sendButton = (TextView) findViewById(R.id.tv_to_send);
        sendButton.setOnClickListener(this);
        writingInput = (EditText) findViewById(R.id.price_alsg);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The rating is truncated to an int, so 3.5 becomes 3 and shows "满意". A value
                // outside 1–5 still updates score but leaves the label as it was.
                int score1 = Float.valueOf(ratingCount).intValue();
                score = String.valueOf(score1);
                switch (score1) {
                    case 1:
                        ratingLabel.setText("差");
                        break;
                    case 2:
                        ratingLabel.setText("一般");
                        break;
                    case 3:
                        ratingLabel.setText("满意");
                        break;
                    case 4:
                        ratingLabel.setText("很满意");
                        break;
                    case 5:
                        ratingLabel.setText("非常满意");
                        break;
                }
            }
        });
        // Sets the initial stars to match the default score "5"; this runs after the listener is
        // attached.
        ratingBar.setStar(5);

        // Runs last because it needs photoList, found above.
        initPhotoList();
    }

    /**
     * photoType 类型为0是拍摄 为1是选择照片
     */
    @Override
    public void onPhotoSourceSelected(int photoType) {
        switch (photoType) {
            case sourceCamera:
                // Permission is checked only from API 23. Code 102 is the one
                // onRequestPermissionsResult handles for the camera, and its grant branch opens
                // the same camera screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    com.yanzhenjie.permission.AndPermission.a(this)
                            .a(102)
                            .a(new String[]{Manifest.permission.CAMERA})
                            .a();
                } else {
                    Intent intentBitmap = new Intent(LeaseSendShowOrderActivity.this, TakePictureActivity1.class);
                    // The camera screen gets the current list and sends back the full updated one
                    // under "EXTRA_TAKE_PIC".
                    intentBitmap.putExtra("INTENT_TAG", photos);
                    startActivityForResult(intentBitmap, REQUEST_CODE_TAKE_PIC);
                }
                break;
            case sourceAlbum:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                    com.yanzhenjie.permission.AndPermission.a(this)
                            .a(101)
                            .a(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                            .a();
                } else {
                    // 选择相册
                    int max = PICTRUE_MAX_NUM - (photos.size() - 1);
                    Intent intentPIc = new Intent(LeaseSendShowOrderActivity.this, ChoosePictureActivity.class);
                    intentPIc.putExtra("pictureNum", max);
                    startActivityForResult(intentPIc, REQUEST_CODE_PIC);
                }
                break;


        }
    }

    // 删除图片
    @Override
    public void removePhoto(int position) {
        // The position is one of the adapter positions shown in the grid.
        photos.remove(position);
        boolean placeholderAdded = false;
        // If the last entry is now a real photo, the list was full with no placeholder (ten
        // photos). A placeholder is appended so adding is possible again. For example, removing
        // one of ten photos leaves nine plus the add tile.
        if (!photos.get(photos.size() - 1).isAddImage) {
            LeaseImageBean photo = new LeaseImageBean();
            photo.isAddImage = true;
            photos.add(photo);
            placeholderAdded = true;
        }
        photoAdapter.setPhotos(photos);
        // The removal and a placeholder added back are both announced.
        photoAdapter.notifyItemRemoved(position);
        if (placeholderAdded) {
            photoAdapter.notifyItemInserted(photos.size() - 1);
        }
    }

    @Override
    public void onSheetDismissed() {

    }

    // 浏览大图
    @Override
    public void previewPhoto(int position) {
        // Builds a comma-separated list of the real photo paths. The placeholder is always last,
        // so the tapped position still indexes the right image in that list.
        StringBuilder stringBuilder = new StringBuilder();
        for (LeaseImageBean image : photos) {
            if (!image.isAddImage) {
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(image.imageUrl);
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(image.imageUrl);
                }
            }
        }
        Intent intent = new Intent(this, ImageScaleActivity.class);
        // NEW_TASK is added to the launch flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("imageUrl", stringBuilder.toString());
        intent.putExtra("currentItem", position);
        intent.putExtra("needShowPager", true);
        startActivity(intent);
    }

    @Override
    public void readIntentData() {
        // Only the first goods entry of the order supplies the thumbnail and goodsId. orderId
        // comes from the group itself.
        orderGroup = (LeaseOrderGroupListBean) getIntent().getSerializableExtra("INTENT_DATA_LEASE_SHOW_ORDER");
        if (orderGroup != null) {
            orderId = orderGroup.id;
            if (orderGroup.order_goods != null && orderGroup.order_goods.size() > 0) {
                LeaseOrderGoodsBean orderGoodsBean = orderGroup.order_goods.get(0);
                Glide.with(this).load(orderGoodsBean.goods_image).error(R.drawable.default_chart).placeholder(R.drawable.default_chart).into(goodsImage);
                goodsId = orderGoodsBean.goods_id;
            }
        }
    }

    //点击添加图片（显示 拍照 还是 相册）
    @Override
    public void onAddPhotoClick() {
        showPhotoSheet();
    }

    public void showPhotoSheet() {
        // The theme is set before the sheet is created.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheetDialog mPhotoSheet = new ActionSheetDialog(this);
        mPhotoSheet.setCancelText("取消");
        mPhotoSheet.addSheetItems("拍照", "从手机相册选择");
        mPhotoSheet.setActionSheetListener(this);
        mPhotoSheet.setCancelable(true);
        mPhotoSheet.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 100 re-runs the whole submit once the first requested permission is granted.
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    submitShowOrder();
                } else {
                    // When the rationale check is false for either storage permission, the dialog
                    // below tells the user to enable it by hand.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new ConfirmDialogBuilder(this)
                                .builder()
                                .setMessage("读取文件的权限被禁止,需要手动开启")
                                .setPositiveButton("去开启", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens this app's system settings page, found through the
                                        // package URI built from getPackageName().
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(intent, 2000); //此为设置完成后返回到获取界面
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setCancelable(false).show();
                    }
                }
                return;
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 选择相册
                    int max = PICTRUE_MAX_NUM - (photos.size() - 1);
                    Intent intentPIc = new Intent(LeaseSendShowOrderActivity.this, ChoosePictureActivity.class);
                    intentPIc.putExtra("pictureNum", max);
                    startActivityForResult(intentPIc, REQUEST_CODE_PIC);
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new ConfirmDialogBuilder(this)
                                .builder()
                                .setMessage("读取文件的权限被禁止,需要手动开启")
                                .setPositiveButton("去开启", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(intent, 2000); //此为设置完成后返回到获取界面
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setCancelable(false).show();
                    }
                }
                return;
            }
            // As the last case it needs no return; it mirrors the camera branch of
            // onPhotoSourceSelected after the permission is granted.
            case 102: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intentBitmap = new Intent(LeaseSendShowOrderActivity.this, TakePictureActivity1.class);
                    intentBitmap.putExtra("INTENT_TAG", photos);
                    startActivityForResult(intentBitmap, REQUEST_CODE_TAKE_PIC);
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        new ConfirmDialogBuilder(this)
                                .builder()
                                .setMessage("相机权限被禁止,需要手动开启")
                                .setPositiveButton("去开启", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(intent, 2000); //此为设置完成后返回到获取界面
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setCancelable(false).show();
                    }
                }
            }
        }
    }


}
