/*
 * Shows and edits the signed-in user's profile: initData fills the views from the "user"
 * preference group, each row click opens an editor activity for a result, and onActivityResult
 * writes the returned extra back into both the field and its view. The avatar row checks camera
 * permission and offers capture or gallery through an action sheet. It then hands the pick to the
 * photo helper from getTakePhoto; the result callback previews and uploads the compressed file,
 * then refreshes the stored avatar URL. onCreate and onSaveInstanceState pass their Bundle to that
 * same helper. Sign-out clears the stored user data, posts a LoginEvent over EventBus and
 * finishes.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.jph.takephoto.app.a;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ActionSheetDialog;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.CircleImageView;
import com.rentator.zhende.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener, a.a_2, com.jph.takephoto.permission.a, ActionSheetDialog.ActionSheetListener, PermissionListener {
    private CircleImageView iconView;
    private TextView userNameView;
    private TextView sexView;
    private TextView emailView;
    private TextView realNameView;
    private TextView birthdayView;
    private ImageView backView;
    private RelativeLayout iconLayout;
    private RelativeLayout userNameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout realNameLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout accountSecurityLayout;
    private Button signOutButton;
    private ImageView nextArrow;
    /**
     * Cached copies of the profile strings, loaded from preferences in initData and replaced in
     * onActivityResult; onClick reads sex and isChangeName from here.
     */
    private String storeName;
    private String sex;
    private String email;
    private String realName;
    private String birthday;
    /**
     * Session key read in initViews and sent with the logout, avatar upload and member-info
     * requests.
     */
    private String userKey;
    /**
     * Created when an image result arrives, and closed by whichever upload or fetch callback ends
     * that flow.
     */
    private Dialog loadingDialog;
    private String avatarPath;
    private String channelId;
    /**
     * The value "1" marks the name as fixed: initData and onActivityResult hide the arrow, and
     * onClick ignores the username row.
     */
    private String isChangeName;

    /**
     * onClick checks only the first entry (CAMERA); when that is missing, the request there names
     * all three permissions explicitly.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Created lazily by getTakePhoto but read directly in startPicking, so startPicking relies on
     * onCreate having created it already.
     */
    private a takePhoto;
    /**
     * Stored by the permission callback only when the check answers WAIT.
     */
    private com.jph.takephoto.model.a invokeParam;
    /**
     * Fixed choices read by startPicking, configureCompress and configureOptions; with these
     * defaults the crop variants run, compression is applied, and the non-Luban config is built.
     */
    boolean cropEnabled = true;
    boolean skipCompress = false;
    boolean enableLuban = false;
    boolean withOwnGallery = false;


    /**
     * Request codes for startActivityForResult; onActivityResult switches on resultCode using the
     * same numbers, so an editor must return its own code as the result code for the field to
     * update.
     */
    private int requestUserName = 0X01;
    private int requestSex = 0X02;
    private int requestEmail = 0X03;
    private int requestRealName = 0X04;
    private int requestBirthday = 0X05;

    /**
     * Builds TakePhotoOptions from withOwnGallery and applies them to the given helper;
     * startPicking calls this before every capture or gallery pick.
     */
    private void configureOptions(a task) {
        TakePhotoOptions.a builder = new TakePhotoOptions.a();
        builder.a(withOwnGallery);
        task.a(builder.a());
    }

    /**
     * With skipCompress set, the helper gets a null config; otherwise it gets either the plain
     * CompressConfig or a Luban-based one built from the constants below, always with false.
     */
    private void configureCompress(a task) {
        if (skipCompress) {
            task.a(null, false);
            return;
        }
        CompressConfig config;
        if (!enableLuban) {
            config = new CompressConfig.a()
                    .a(102400)
                    .b(800)
                    .a(true)
                    .a();

        } else {
            config = CompressConfig.ofLuban(new LubanOptions.a()
                    .b(800)
                    .c(800)
                    .a(102400)
                    .a());
            config.enableReserveRaw(true);
        }
        task.a(config, false);
    }


    /**
     * Posts channel_id and key as form fields through the shared Volley queue and returns at once;
     * the sign-out handler clears local data right after queuing, without waiting for a reply.
     */
    private void logout2() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=index&op=logout", new Response.Listener<String>() {
            public void onSuccess(String response) {
            }

            @Override
            public void onResponse(String response) {
                // onResponse only delegates to onSuccess, which is empty, so a successful logout
                // has no local effect.
                onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed logout request writes an empty key into the user preference group.
                SpUtils.putString(PersonalDataActivity.this, "user", "key", "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, after logout2 has returned, so
                // channelId and userKey are read from the fields at that later moment.
                Map<String, String> map = new HashMap<>();
                map.put("channel_id", channelId);
                map.put("key", userKey);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * @return CropOptions 裁切参数
     */
    private CropOptions buildCropOptions() {
        // A fresh CropOptions is built for every pick, from 800 and 800 and the flag below.
        CropOptions.a builder = new CropOptions.a();
        builder.a(800).b(800);
        //裁剪是否使用takePhoto自带的裁剪工具
        builder.a(true);
        return builder.a();
    }

    /**
     * The list from the latest result callback; the preview and the upload both use its last
     * element.
     */
    private ArrayList<TImage> images;

    private void showAvatarPreview() {
        // An empty list throws at this get call, before any preview or upload starts.
        File file = new File(images.get(images.size() - 1).getCompressPath());
        //只在结果数为奇数时显示预览
        if (images.size() % 2 == 1) {
            Glide.with(this).load(file).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Glide may hand back a null drawable or one with no current frame, and only a
                    // real frame is set on the view.
                    if (drawable != null && drawable.getCurrent() != null) {
                        Drawable dra = drawable.getCurrent();
                        iconView.setImageDrawable(dra);
                    }
                }

            });

        }
        // The upload runs whatever the parity check decided: with three results both preview and
        // upload run, with two only the upload runs.
        uploadAvatar();
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // Reads the compressed path again and keeps it in avatarPath; a null path closes the
        // dialog and shows a toast instead of uploading.
        avatarPath = images.get(images.size() - 1).getCompressPath();
        if (avatarPath != null) {
            File file = new File(avatarPath);
            // The file goes under member_avatar and the session key under key in the request built
            // here.
            com.lzy.okgo.e.c post = (com.lzy.okgo.e.c) com.lzy.okgo.OkGo.a("https://api.shop.example/mobile/index.php?act=member_index&op=editAvatar")
                    .a("member_avatar", file)
                    .a("key", userKey, new boolean[0]);
            post.a(new com.lzy.okgo.b.c() {

                @Override
                public void a(String response, Call call, okhttp3.Response response1) {
                    try {
                        String result = response;
                        JSONObject json = new JSONObject(result);
                        Object datas = json.get("datas");
                        // A missing datas key throws JSONException, which is only printed, so the
                        // loading dialog stays open in that case.
                        if (datas != null) {
                            if (datas instanceof String) {
                                //上传头像成功
                                fetchMemberInfo();

                            } else {
                                //上传头像失败
                                OperationFailureBean ofb = JsonParser.parseResult(result, OperationFailureBean.class);
                                if (ofb != null) {
                                    LoadingDialog.closeDialog(loadingDialog);
                                    String error = ofb.getDatas().getError();
                                    Toast.makeText(PersonalDataActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void a(Call call, okhttp3.Response response, Exception e) {
                    super.a(call, response, e);
                    LoadingDialog.closeDialog(loadingDialog);
                    Toast.makeText(PersonalDataActivity.this, "对不起 网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            LoadingDialog.closeDialog(loadingDialog);
            Toast.makeText(this, "没有获取到图片的路径", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获得会员资料
     */
    private void fetchMemberInfo() {
        // Sends the session key as a query parameter in a GET through the shared Volley queue;
        // both callbacks close the loading dialog opened when the image result arrived.
        String url = "https://api.shop.example/mobile/index.php?act=v3_member&key=" + userKey;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onSuccess(String response) {
                LoadingDialog.closeDialog(loadingDialog);
                if (response != null) {
                    // Any response containing the text error counts as a failure, and nothing is
                    // stored.
                    if (response.contains("error")) {
                        OperationFailureBean ofb = JsonParser.parseResult(response, OperationFailureBean.class);
                    } else {
                        UserInfoBean bean = JsonParser.parseResult(response, UserInfoBean.class);
                        if (bean != null) {
                            String member_avatar_url = bean.getDatas().getMember_info().getMember_avatar_url();
                            // Only the preference is updated, so the new URL appears the next time
                            // initData runs. The view already shows the local preview.
                            SpUtils.putString(PersonalDataActivity.this, "user", "member_avatar_url", member_avatar_url);
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response) {
                onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.closeDialog(loadingDialog);
                Toast.makeText(PersonalDataActivity.this, "对不起，网络错误，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 清空glide在本地的缓存
     */
    private void clearImageCache() {
        // Skipped once the activity is destroyed; memory is cleared on the calling thread and the
        // disk cache on a new thread, because Glide does not allow clearDiskCache on the main
        // thread.
        if (!isDestroyed()) {
            Glide.get((Context) this).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get((Context) PersonalDataActivity.this).clearDiskCache();
                }
            }).start();
        }
    }

    /**
     * Asks PermissionManager to check the requested method against this activity, and keeps the
     * invoke parameter only when the answer is WAIT so it is still there once the user answers.
     */
    @Override
    public PermissionManager.TPermissionType a(com.jph.takephoto.model.a invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.a(com.jph.takephoto.model.c.a(this), invokeParam.b());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void initViews() {
        // Every row's click goes to onClick, and channelId and the session key are read here;
        // onClick, logout2, uploadAvatar and fetchMemberInfo all rely on these fields being set.
        setContentView(R.layout.activity_personaldata);
        iconView = (CircleImageView) findViewById(R.id.iv_icon);
        userNameView = (TextView) findViewById(R.id.tv_userName);
        sexView = (TextView) findViewById(R.id.tv_sex);
        emailView = (TextView) findViewById(R.id.tv_emali);
        realNameView = (TextView) findViewById(R.id.tv_realName);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        iconLayout = (RelativeLayout) findViewById(R.id.rl_icon);
        iconLayout.setOnClickListener(this);
        userNameLayout = (RelativeLayout) findViewById(R.id.rl_userName);
        userNameLayout.setOnClickListener(this);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        sexLayout.setOnClickListener(this);
        emailLayout = (RelativeLayout) findViewById(R.id.rl_email);
        emailLayout.setOnClickListener(this);
        realNameLayout = (RelativeLayout) findViewById(R.id.rl_realName);
        realNameLayout.setOnClickListener(this);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        birthdayLayout.setOnClickListener(this);
        accountSecurityLayout = (RelativeLayout) findViewById(R.id.rl_account_security);
        accountSecurityLayout.setOnClickListener(this);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        backView.setOnClickListener(this);
        signOutButton = (Button) findViewById(R.id.signOut);
        signOutButton.setOnClickListener(this);
        nextArrow = (ImageView) findViewById(R.id.iv_next);
        channelId = SpUtils.getString2(this, "others", "channelId");
        userKey = SpUtils.getString2(this, "user", "key");
    }

    /**
     * @param which 0是拍照 1是从相册选择
     */
    @Override
    public void startPicking(int which) {
        // Targets a new timestamp-named .jpg under temp on external storage, creating the folder
        // first; the gallery branch without crop does not use this uri.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(file);
        //先压缩
        configureCompress(takePhoto);
        configureOptions(takePhoto);
        // Values other than 0 and 1 match no case, so nothing starts, even though compression and
        // options were already applied.
        switch (which) {
            //chooseFromCapture
            case 0:
                if (cropEnabled) {
                    takePhoto.b(uri, buildCropOptions());
                } else {
                    takePhoto.a(uri);
                }
                break;


            //chooseFromGallery
            case 1:
                if (cropEnabled) {
                    takePhoto.a(uri, buildCropOptions());
                } else {
                    takePhoto.a();
                }
                break;
        }
    }

    @Override
    public void a(int requestCode, List<String> permissionss) {
        setTheme(R.style.ActionSheetStyleIOS7);
        showAvatarDialog();
    }

    @Override
    public void a(com.jph.takephoto.model.e result) {
        images = result.a();
        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
        showAvatarPreview();
    }

    @Override
    public void onTakeStarted() {
    }

    /**
     * The failure and cancel callbacks do nothing; no loading dialog exists at that point, because
     * it is created only in the success callback.
     */
    @Override
    public void a(com.jph.takephoto.model.e result, String msg) {
    }

    @Override
    public void d_() {
    }

    /**
     * Passes request code 101, plus texts telling the user to grant the permissions on the
     * settings page, to AndPermission.
     */
    @Override
    public void b(int requestCode, List<String> permissions) {
        com.yanzhenjie.permission.AndPermission.a(this, 101).a("权限申请失败").b("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！").c("好，去设置").a();
    }

    /**
     * 加载用户资料
     */
    @Override
    public void initData() {

        // Reads every profile value from the user preference group; the null checks below leave
        // the arrow and the sex view untouched when a value is null.
        String userIcon = SpUtils.getString2(this, "user", "member_avatar_url");
        isChangeName = SpUtils.getString2(this, "user", "is_change_name");
        storeName = SpUtils.getString2(this, "user", "store_name");
        sex = SpUtils.getString2(this, "user", "member_sex");
        email = SpUtils.getString2(this, "user", "member_email");
        realName = SpUtils.getString2(this, "user", "member_truename");
        birthday = SpUtils.getString2(this, "user", "member_birthday");
        LogUtil.logError("PersonalData", "member_avatar_url111111 = " + userIcon);

        // An empty avatar URL keeps the layout's default image; otherwise loginoff is drawn as a
        // placeholder while the URL loads.
        if (!TextUtils.isEmpty(userIcon)) {
            Glide.with(this).load(userIcon).placeholder(R.drawable.loginoff).fitCenter().crossFade().into(
                    new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (drawable != null && drawable.getCurrent() != null) {
                                Drawable dra = drawable.getCurrent();
                                iconView.setImageDrawable(dra);
                            }
                        }

                    });
        }
        // The value "1" hides the arrow to show the name is fixed; any other non-null value shows
        // it.
        if (isChangeName != null) {
            if (isChangeName.equals("1")) {
                nextArrow.setVisibility(View.GONE);
            } else {
                nextArrow.setVisibility(View.VISIBLE);
            }
        }
        userNameView.setText(storeName);
        // Sex codes 1 and 2 map to male and female; any other value leaves the view's text
        // unchanged.
        if (sex != null) {
            if (sex.equals("1")) {
                sexView.setText("男");
            } else if (sex.equals("2")) {
                sexView.setText("女");
            }
        }
        emailView.setText(email);
        realNameView.setText(realName);
        birthdayView.setText(birthday);
    }

    /**
     * 显示选择上传头像的ActionSheetDialog
     */
    public void showAvatarDialog() {
        // The activity itself is registered as the item listener, and a tap outside dismisses the
        // sheet.
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCancelText("取消");
        dialog.addItems("拍照", "从手机相册选择");
        dialog.setOnSheetItemClickListener(this);
        dialog.setCancelableOutside(true);
        dialog.showSheet();
    }

    public a getTakePhoto() {
        // Created on the first call and cached, so onCreate, onActivityResult, onSaveInstanceState
        // and startPicking all work with the same instance.
        if (takePhoto == null) {
            takePhoto = (a) com.jph.takephoto.permission.b.a(this).a(new com.jph.takephoto.app.b(this, this));
        }
        return takePhoto;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the photo helper before the switch looks at the editor results.
        getTakePhoto().a(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads from data, so an editor that returns one of these codes must also return
        // an Intent.
        switch (resultCode) {
            case 0X01:
                storeName = data.getStringExtra("store_name");
                // A non-empty new name also blocks further renames in this session, by hiding the
                // arrow and setting isChangeName.
                if (!TextUtils.isEmpty(storeName)) {
                    userNameView.setText(storeName);
                    nextArrow.setVisibility(View.GONE);
                    isChangeName = "1";
                }
                break;
            case 0X02:
                sex = data.getStringExtra("member_sex");
                if (sex != null) {
                    if (sex.equals("1")) {
                        sexView.setText("男");
                    } else if (sex.equals("2")) {
                        sexView.setText("女");
                    }
                }
                break;
            case 0X03:
                email = data.getStringExtra("member_email");
                if (!TextUtils.isEmpty(email)) {
                    emailView.setText(email);
                }
                break;
            case 0X04:
                realName = data.getStringExtra("member_truename");
                if (!TextUtils.isEmpty(realName)) {
                    realNameView.setText(realName);
                }
                break;
            case 0X05:
                birthday = data.getStringExtra("member_birthday");
                if (!TextUtils.isEmpty(birthday)) {
                    birthdayView.setText(birthday);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_icon:
                MobclickAgent.onEvent(PersonalDataActivity.this, "click74");
                // On Android 6.0 and above, a missing CAMERA grant makes onClick request all three
                // permissions and return; the callback that receives the granted list shows the
                // sheet later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查用户是否拥有权限
                    if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        com.yanzhenjie.permission.AndPermission.a(this).a(101).a(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).a();
                        return;
                    }

                }
                // The action-sheet style is set on the activity before the sheet is built, both
                // here and in the grant callback.
                setTheme(R.style.ActionSheetStyleIOS7);
                showAvatarDialog();
                break;
            case R.id.rl_userName:
                // Once the name has been changed, the row does nothing.
                if ("1".equals(isChangeName)) {
                    return;
                } else {
                    intent = new Intent(this, ChangeUserNameActivity.class);
                    intent.putExtra("userName", storeName);
                    startActivityForResult(intent, requestUserName);
                }
                break;
            case R.id.rl_sex:
                MobclickAgent.onEvent(PersonalDataActivity.this, "click76");
                intent = new Intent(this, ChooseSexActivity.class);
                // The current sex goes to the chooser as display text; when no known code is set,
                // no extra is sent.
                if (sex != null) {
                    if (sex.equals("1")) {
                        intent.putExtra("sex", "男");
                    } else if (sex.equals("2")) {
                        intent.putExtra("sex", "女");
                    }
                }
                startActivityForResult(intent, requestSex);
                break;
            case R.id.rl_email:
                MobclickAgent.onEvent(PersonalDataActivity.this, "click77");
                intent = new Intent(this, ChangeEmailActivity.class);
                startActivityForResult(intent, requestEmail);
                break;
            case R.id.rl_realName:
                MobclickAgent.onEvent(PersonalDataActivity.this, "click78");
                intent = new Intent(this, PersonalRealNameActivity.class);
                startActivityForResult(intent, requestRealName);
                break;
            case R.id.rl_birthday:
                MobclickAgent.onEvent(PersonalDataActivity.this, "click79");
                intent = new Intent(this, ChooseBirthdayActivity.class);
                startActivityForResult(intent, requestBirthday);
                break;
            case R.id.rl_account_security:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.signOut:
                MobclickAgent.onEvent(PersonalDataActivity.this, "click82");
                new AlertDialogBuilder(this).builder().setMessage("确认退出当前账号？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.tabIndex = 1;
                        MobclickAgent.onEvent(PersonalDataActivity.this, "click116");
                        // logout2 is queued before the preferences are cleared, and its getParams
                        // reads the key from the field rather than from preferences, so the
                        // request still carries the key.
                        logout2();
                        ToastUtil.showToast("退出成功");
                        SpUtils.clear2(PersonalDataActivity.this, "user");
                        EMClient.getInstance().logout(true);
                        // Runs before finish, while isDestroyed is still false, so the cache
                        // clearing goes ahead.
                        clearImageCache();
                        EventBus.getDefault().post(new LoginEvent(false));
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setCancelable(false).showDialog();
                break;
            case R.id.iv_guanFang_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The helper writes its state into the Bundle before super saves the rest.
        getTakePhoto().b(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is created and given the saved Bundle before super.onCreate, so it exists for
        // anything later in creation that uses it.
        getTakePhoto().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to AndPermission, with this activity as the PermissionListener that
        // receives the outcome.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
