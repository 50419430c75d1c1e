/*
 * Shows the settings screen and routes each tapped row to its action: the back icon closes the
 * screen, the consult row offers a phone call guarded by the CALL_PHONE permission, the advice and
 * about rows open other screens, and the cache row clears cached data after confirmation. initView
 * registers this activity as the click listener for all five views, so onClick is the single
 * dispatch point, keyed on view id. onRequestPermissionsResult hands the system's answer to
 * AndPermission with this activity as the PermissionListener; its a places the call and its b
 * builds a dialog pointing the user to the settings page.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentator.zhende.R;
import com.rentator.zhende.util.CleanMessageUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class SettingActivity extends BaseActivity implements
        OnClickListener, PermissionListener {
    private ImageView iv_back;
    private RelativeLayout rl_ziXun;
    private RelativeLayout rl_advice;
    private RelativeLayout rl_cleanCache;
    private RelativeLayout rl_about;

    @Override
    public void initView() {
        // Views are looked up only after setContentView has inflated the layout. The rl_about
        // field is bound to the rl_aboutReal id, which is the id onClick matches.
        setContentView(R.layout.activity_setting);
        iv_back = (ImageView) findViewById(R.id.back);
        iv_back.setOnClickListener(this);
        rl_ziXun = (RelativeLayout) findViewById(R.id.rl_ziXun);
        rl_advice = (RelativeLayout) findViewById(R.id.rl_advice);
        rl_cleanCache = (RelativeLayout) findViewById(R.id.rl_cleanCache);
        rl_about = (RelativeLayout) findViewById(R.id.rl_aboutReal);
        rl_ziXun.setOnClickListener(this);
        rl_advice.setOnClickListener(this);
        rl_cleanCache.setOnClickListener(this);
        rl_about.setOnClickListener(this);

    }

    /**
     * Left empty because all setup, including listener wiring, happens in initView.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The super call comes first, and then the same arguments go to AndPermission. The outcome
        // of request 101 is then handled through this class's a and b rather than here.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void a(int requestCode, List<String> grantedPermissions) {
        // Both arguments are ignored. ACTION_CALL requires the CALL_PHONE permission requested in
        // onClick.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // This is the number shown in the consult dialog, 400-123-4567, without the dashes.
        intent.setData(Uri.parse("tel:" + "4001234567"));
        startActivity(intent);
    }

    @Override
    public void b(int requestCode, List<String> deniedPermissions) {
        // Uses request code 101, the same code as the permission request. Its title, message and
        // button text say the permissions were refused and offer to open the settings page.
        AndPermission.a(this, 101)
                .a("权限申请失败")
                .b("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                .c("好，去设置")
                .a();
    }

    @Override
    public void onClick(View v) {
        // Every id handled here belongs to a view registered in initView. Any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_ziXun:
                // Each row logs its own analytics event id, click69 to click72, before it acts.
                MobclickAgent.onEvent(SettingActivity.this,"click69");
                //拨打咨询
                new AlertDialogBuilder(this).builder().setMsg("400-123-4567").setPositiveButton("呼叫", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for CALL_PHONE under code 101. The RationaleListener passes the
                        // supplied Rationale straight to AndPermission.a(...).a(), so this class
                        // builds no explanation UI of its own.
                        AndPermission.a(SettingActivity.this)
                                .a(101)
                                .a(new String[]{Manifest.permission.CALL_PHONE})
                                .a(new RationaleListener() {
                                    @Override
                                    public void a(int requestCode, Rationale rationale) {
                                        AndPermission.a(SettingActivity.this, rationale).a();
                                    }
                                })
                                .a();
                    }
                }).setNegativeButton("取消", new OnClickListener() {

                    // Does nothing itself; with setCancelable(false) the two buttons are the
                    // intended exits.
                    @Override
                    public void onClick(View v) {

                    }
                }).setCancelable(false).show();
                break;
            case R.id.rl_advice:
                MobclickAgent.onEvent(SettingActivity.this,"click70");
                startActivity(new Intent(SettingActivity.this, ComplainAndAdviceActivity.class));
                break;
            case R.id.rl_cleanCache:
                MobclickAgent.onEvent(SettingActivity.this,"click71");
                new AlertDialogBuilder(this).builder().setMsg("确认清除缓存？").setPositiveButton("确认清除", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears the cache through CleanMessageUtil and then shows a short success
                        // toast; no result from clearAllCache is checked.
                        CleanMessageUtil.clearAllCache(SettingActivity.this);
                        Toast.makeText(SettingActivity.this, "缓存清理成功", Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).setCancelable(false).show();
                break;
            case R.id.rl_aboutReal:
                MobclickAgent.onEvent(SettingActivity.this,"click72");
                startActivity(new Intent(SettingActivity.this, AboutRealActivity.class));
                break;

        }

    }
}
