/*
 * Collects a bank card number, a bank name looked up from that number, and an optional certificate
 * image. It posts them with the order's pay_sn as a multipart form to the payment-change endpoint.
 * The launching intent supplies the pay_sn and any prefilled values. A prefix map read from the
 * bank.json asset fills in the bank name while the number is typed. The image comes from the
 * TakePhoto library object built lazily by getTakePhoto, which receives this activity's create,
 * save-state and result callbacks; runtime permissions are handled through AndPermission first.
 * The request finishes on OkHttp's threads and reports back through the main-thread handler:
 * message 0 means success, 1 means failure.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.a;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.model.c;
import com.jph.takephoto.permission.PermissionManager;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ActionSheetDialog;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TransferInforTwo extends BaseActivity implements View.OnClickListener, a.a_2, com.jph.takephoto.permission.a, ActionSheetDialog.ActionSheetListener, PermissionListener {


    private static final MediaType IMAGE_TYPE = MediaType.parse("image/*");
    private File certificateFile;
    /**
     * 0 means no certificate, 1 the original one named by the intent, and 2 a newly picked image.
     * submitOrder decides on this value what certificate_img part to send.
     */
    private int certificateType;
    /**
     * Result list from the latest pick. refreshImage reads only its last entry.
     */
    ArrayList<TImage> selectedImages;
    private Button submitButton;
    private ImageView deleteIcon;
    private ImageView pictureView;
    private EditText bankNumEdit;
    private TextView bankNameText;
    private ImageView backButton;
    private Dialog loadingDialog;
    private String key;
    private String bankCardName;
    private String bankCardNo;
    /**
     * Maps card-number prefixes to bank names, filled from bank.json in initData. It keeps
     * whatever entries were read before any parse error.
     */
    private HashMap<String, String> bankMap = new HashMap<>();
    private String paySn;
    private String[] bankEntries;
    /**
     * True when the intent supplied a certificate. Only then does the delete button reset
     * certificateType.
     */
    private boolean hasOriginalCertificate = false;
    /**
     * True while the shown name came from a prefix match. This lets the watcher clear that name
     * once the match is lost.
     */
    private boolean bankNameFilled;
    private a takePhoto;
    /**
     * Stored only when the permission check answers WAIT.
     */
    private com.jph.takephoto.model.a invokeParam;
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * These four flags pick the branches in configCompress and onSheetItemSelected, and the value
     * passed to configTakePhoto. As set, crop is used and the non-Luban CompressConfig branch
     * runs.
     */
    boolean useCrop = true;
    boolean noCompress = false;
    boolean useLuban = false;
    boolean withOwnGallery = false;

    private void configTakePhoto(a takePhoto) {
        TakePhotoOptions.a builder = new TakePhotoOptions.a();
        builder.a(withOwnGallery);
        takePhoto.a(builder.a());
    }

    /**
     * noCompress takes priority over useLuban. Every branch passes false as the second argument.
     */
    private void configCompress(a takePhoto) {
        if (noCompress) {
            takePhoto.a((CompressConfig) null, false);
        } else if (!useLuban) {
            CompressConfig config = new CompressConfig.a()
                    .a(102400)
                    .b(800)
                    .a(true)
                    .a();
            takePhoto.a(config, false);//设置为需要压缩
        } else {
            LubanOptions option = new LubanOptions.a()
                    .b(800)
                    .c(800)
                    .a(102400)
                    .a();
            CompressConfig config = CompressConfig.ofLuban(option);
            config.enableReserveRaw(true);//设置是否保留原图
            takePhoto.a(config, false);//设置为需要压缩
        }

    }

    private CropOptions buildCropOptions() {
        CropOptions.a builder = new CropOptions.a();

        builder.a(800).b(800);


        builder.a(true);
        return builder.a();
    }

    /**
     * Built on the main thread, so its messages run there. Message 0 closes the loading dialog and
     * shows a non-cancelable success dialog; its button opens MainActivity and finishes this
     * screen. Message 1 closes the loading dialog and shows a network-error toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LoadingDialog.closeDialog(loadingDialog);
                    new AlertDialogBuilder(TransferInforTwo.this)
                            .builder()
                            .setMsg("校验时间：工作日10:00-19:00,平台校验成功后会第一时间通知卖家发货")
                            .setTitle("提交成功")
                            .setPositiveButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TransferInforTwo.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                    break;
                case 1:
                    LoadingDialog.closeDialog(loadingDialog);
                    ToastUtil.showToast("请检查您的网络");
                    break;
            }
        }
    };

    @Override
    public void d_() {
    }

    /**
     * Takes the compressed path of the last selected image as the certificate and marks it as a
     * new upload. The preview is reloaded only for an odd list size. With one image it shows; with
     * two, the old preview stays while the file and type still change.
     */
    private void refreshImage() {
        certificateFile = new File(selectedImages.get(selectedImages.size() - 1).getCompressPath());
        if (selectedImages.size() % 2 == 1) {
            Glide.with(TransferInforTwo.this).load(certificateFile).into(pictureView);
        }
        certificateType = 2;//1原始图片，2重新上传
        deleteIcon.setVisibility(View.VISIBLE);

    }

    private void submitOrder() {

        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("key", key);
        builder.addFormDataPart("bank_card_name", bankCardName);
        builder.addFormDataPart("pay_sn", paySn);
        builder.addFormDataPart("bank_card_no", bankCardNo);
        // The certificate part is added only for an existing file. Type 1 sends the literal value
        // 1 in place of a file, type 2 uploads the file itself, and type 0 adds nothing.
        if (certificateFile != null && certificateFile.exists()) {
            if (certificateType == 1) {
                builder.addFormDataPart("certificate_img", "1");
            } else if (certificateType == 2) {
                builder.addFormDataPart("certificate_img", certificateFile.getName(), RequestBody.create(IMAGE_TYPE, certificateFile));
            } else {

            }
        }

        Request request = new Request.Builder()
                .url(MyApplication.apiUrl("https://apiv1.store.example/mobile/index.php?act=v3_member_order&op=change_payment"))
                .post(builder.build())
                .build();
        // Derives a client with 60-second connect, read and write timeouts for this call only.
        client.newBuilder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure posts 1 from OkHttp's callback thread.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Any HTTP success status counts as success, and the response body is
                        // never read. The new thread does nothing but post the message.
                        Thread thread = response.isSuccessful() ? new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        }) : new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        });
                        thread.start();
                    }
                });

    }


    @Override
    public PermissionManager.TPermissionType a(com.jph.takephoto.model.a invokeParam) {
        // Returns PermissionManager's answer unchanged. invokeParam is kept only when the answer
        // is WAIT.
        PermissionManager.TPermissionType type = PermissionManager.a(c.a(this), invokeParam.b());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_transfer_two);
        submitButton = findViewById(R.id.bt_check_order);
        bankNumEdit = findViewById(R.id.et_bank_num);
        bankNameText = findViewById(R.id.et_bank_name);
        deleteIcon = findViewById(R.id.im_icon_del);
        pictureView = findViewById(R.id.im_takeup_pic);
        backButton = findViewById(R.id.iv_guanFang_back);
        // Shows the soft keyboard for the card-number field 100 ms after the views are set up. The
        // task runs on the Timer's own thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) bankNumEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(bankNumEdit, 0);
            }

        };
        timer.schedule(task, 100);

    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        bankNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name comes from the longest leading part of the trimmed text (at least 6
                // characters) that is a key of bankMap. Example: if "100000" is a key, typing it
                // fills the name, and later digits keep that name. If no key matches, the name is
                // cleared unless the text is still the number given with the intent. Dropping
                // below 6 characters clears the name.
                String bankNum = bankNumEdit.getText().toString().trim();
                if (bankNum.length() >= 6) {
                    String s1 = null;
                    for (int i = bankNum.length(); i >= 6 && s1 == null; i--) {
                        s1 = bankMap.get(bankNum.substring(0, i));
                    }
                    if (s1 != null) {
                        bankNameFilled = true;
                        bankNameText.setText(s1);
                    } else if (bankNameFilled || !TextUtils.equals(s.toString(), bankCardNo)) {
                        bankNameFilled = false;
                        bankNameText.setText("");
                    }
                } else if (bankNum.length() < 6) {
                    bankNameText.setText("");
                    bankNameFilled = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps both fields in step with the screen after every edit. onClick reads them
                // from the views again before submitting.
                bankCardNo = bankNumEdit.getText().toString();
                bankCardName = bankNameText.getText().toString();
            }
        });

    }

    @Override
    public void onSheetItemSelected(int which) {
        // Each pick gets a new file under temp on external storage, named by the current millis.
        // The folder is created if missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        // takePhoto was created in onCreate. Both configurations are applied again before every
        // pick.
        configCompress(takePhoto);
        configTakePhoto(takePhoto);

        // Item 0 is the first entry given to setItems in showActionSheet and item 1 the second.
        // Each chooses between a crop call and a plain call by useCrop.
        switch (which) {
            case 0:
                if (useCrop) {
                    takePhoto.b(imageUri, buildCropOptions());
                } else {
                    takePhoto.a(imageUri);
                }
                break;
            case 1:
                if (useCrop) {
                    takePhoto.a(imageUri, buildCropOptions());
                } else {
                    takePhoto.a();
                }
                break;
        }
    }

    @Override
    public void a(int requestCode, List<String> perms) {
        //首次授权成功
        setTheme(R.style.ActionSheetStyleIOS7);
        // Runs after AndPermission reports the grant. It opens the same sheet that a tap opens
        // when the camera permission is already held.
        showActionSheet();
    }

    @Override
    public void a(com.jph.takephoto.model.e result) {
        // A successful pick replaces the stored list and shows the new certificate.
        selectedImages = result.a();
        refreshImage();
    }

    @Override
    public void a(com.jph.takephoto.model.e result, String msg) {
    }

    @Override
    public void b(int requestCode, List<String> perms) {
        com.yanzhenjie.permission.AndPermission.a(this, 101).a("权限申请失败").b("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！").c("好，去设置").a();
    }


    @Override
    public void initData() {
        paySn = getIntent().getStringExtra("pay_sn");
        bankCardName = getIntent().getStringExtra("bank_card_name");
        bankCardNo = getIntent().getStringExtra("bank_card_no");
        String certificate_img = getIntent().getStringExtra("certificate_img");
        // Setting the number fires the text watcher. bankMap is still empty at this point, so the
        // prefilled name survives only because the text equals bankCardNo.
        bankNameText.setText(bankCardName);
        bankNumEdit.setText(bankCardNo);
        // A non-empty certificate_img is loaded with Glide and kept as certificateFile with type
        // 1.
        if (!TextUtils.isEmpty(certificate_img)) {
            certificateFile = new File(certificate_img);
            Glide.with(this).load(certificate_img).into(pictureView);
            deleteIcon.setVisibility(View.VISIBLE);
            certificateType = 1;//原始
            hasOriginalCertificate = true;
        } else {
            deleteIcon.setVisibility(View.GONE);
            certificateType = 0;//没有
            hasOriginalCertificate = false;
        }


        // The stored session key is sent as the key form field.
        key = SpUtils.getString(this, "user", "key");

        try {
            String jsonbank = JsonParser.readStream(getAssets().open("bank.json"));
            // Parses the asset as one flat object: newlines and braces are stripped, the text is
            // split on commas and then on colons, and quotes are removed after trimming. Example:
            // {"123456": "Bank A"} yields key 123456 with value Bank A. An entry without a colon
            // throws, which ends the loop.
            bankEntries = jsonbank.replace("\n", "").replace("{", "").replace("}", "").split(",");
            for (int i = 0; i < bankEntries.length; i++) {
                String s = bankEntries[i];
                String[] split = s.split(":");
                bankMap.put(split[0].trim().replace("\"", ""), split[1].trim().replace("\"", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_check_order:
                MobclickAgent.onEvent(this, "click107");
                // Checks run in order: empty number, then a length of 16 to 19 characters, then a
                // non-empty bank name. For example, 15 characters gives the length toast, and 17
                // characters with no name gives the card-number toast.
                bankCardNo = bankNumEdit.getText().toString();
                bankCardName = bankNameText.getText().toString();
                String s;
                if (TextUtils.equals(bankCardNo, "")) {
                    s = "请填写银行账号";
                } else {
                    if (bankCardNo.length() >= 16 && bankCardNo.length() <= 19) {
                        if (!TextUtils.isEmpty(bankCardName)) {
                            // The handler closes this dialog when the request ends, whether it
                            // succeeded or failed.
                            loadingDialog = LoadingDialog.createLoadingDialog(TransferInforTwo.this, "加载中...");
                            submitOrder();
                            return;
                        } else {
                            s = "请输入正确的银行卡号";
                        }
                    } else {
                        s = "银行卡号应该是16—19位";
                    }
                }
                ToastUtil.showToast(s);
                break;
            case R.id.im_icon_del:
                // Clears the picture and file. certificateType drops to 0 only for an original
                // certificate; a picked image keeps type 2, but nothing is sent because
                // certificateFile is null.
                deleteIcon.setVisibility(View.GONE);
                pictureView.setImageResource(R.drawable.icon_takeup_pic);
                if (hasOriginalCertificate) {
                    certificateType = 0;
                }
                certificateFile = null;

                break;
            case R.id.im_takeup_pic:
                // Only the camera permission is checked. When it is missing, all three permissions
                // are requested through AndPermission, and the sheet opens from the grant callback
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    // 请求权限
                    com.yanzhenjie.permission.AndPermission.a(this).a(101).a(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).a();
                } else {
                    setTheme(R.style.ActionSheetStyleIOS7);
                    showActionSheet();
                }
                break;
            case R.id.iv_guanFang_back:
                finish();
                break;
        }
    }


    //创建ActionSheetDialog
    public void showActionSheet() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        //设置取消按钮
        dialog.setCancelText("取消");

        //设置Item条目
        dialog.setItems("拍照", "从手机相册选择");

        //设置监听
        dialog.setListener(this);

        //设置可取消
        dialog.setCancelable(true);

        //显示
        dialog.show();
    }

    /**
     * Built on the first call and reused afterwards. onCreate makes that first call.
     */
    public a getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (a) com.jph.takephoto.permission.b.a(this).a(new com.jph.takephoto.app.b(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // takePhoto is created and given the saved state before super.onCreate, so it exists for
        // every later callback.
        getTakePhoto().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // takePhoto adds its own state to the bundle before the superclass saves.
        getTakePhoto().b(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission reports the outcome back through this activity's PermissionListener
        // methods.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to takePhoto first; this activity handles none of them
        // itself.
        getTakePhoto().a(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
