/*
 * Hosts ChatFragment and passes it this activity's intent extras as arguments; on Android 6.0 and
 * later it asks for camera and storage permissions. The fragment is added only on a fresh start,
 * and after recreation the instance the fragment manager restored is looked up instead. A
 * non-cancelable disclaimer dialog is shown until the alreadyShowTips preference flag is stored,
 * which happens right after it is shown. On Android 6.0 and later it appears at once when the
 * camera permission is already granted, or else after the permission request returns.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.ui.fragment.ChatFragment;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.view.DialogBuilder;

public class ChatActivity extends FragmentActivity {

    private String userId;//用户id
    private ChatFragment chatFragment;

    /**
     * 请求系统权限码
     */
    private final static int REQUEST_SYSTEM_PERMISSION_CODE = 321;

    public void showDisclaimer() {
        DialogBuilder dialog = new DialogBuilder(ChatActivity.this)
                .builder().setTitle("免责声明")
                .setMsg("如您被诱导在『示例平台』之外的", "任何渠道支付：", "· 恕无法保证商品为正品", "· 恕无法通过平台维权")
                .setPositiveButton("同  意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        SysApplication.getInstance().addActivity(this);
        // The activity must be started with extras; they carry userId and are also handed to
        // ChatFragment.
        userId = getIntent().getExtras().getString("userId");
        if (savedInstanceState == null) {
            chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commit();
        } else {
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_container);
        }
        // 请求系统权限集合
        String[] permissions = new String[3];
        permissions[0] = Manifest.permission.CAMERA;
        permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the camera permission is checked. If it is missing, all three permissions are
            // requested together with code 321, and the disclaimer waits for the result callback.
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            // 检查该权限是否已经获取
            if (check != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(this, permissions, REQUEST_SYSTEM_PERMISSION_CODE);
            } else {
                boolean isTrue = SpUtils.getBoolean2(this, "tips", "alreadyShowTips");
                if (!isTrue) {
                    showDisclaimer();
                    SpUtils.putBoolean(this, "tips", "alreadyShowTips", true);

                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs for any result, whatever the request code or grant results, and shows the
        // disclaimer only if the flag is not yet stored.
        boolean isTrue = SpUtils.getBoolean2(this, "tips", "alreadyShowTips");
        if (!isTrue) {
            showDisclaimer();
            SpUtils.putBoolean(this, "tips", "alreadyShowTips", true);
        }
    }

}
