/*
 * Update prompt that can start DownloadAPKService for a new package and may also show a coupon.
 * All its input is read in initViews from the launching intent: the serialized VersionBean under
 * UPDATE, the download URL, and the message text. The update button starts the download service
 * when a URL is present. It then falls through to close the dialog, as the close button does.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CouponInfo;
import com.rentator.zhende.bean.VersionBean;
import com.rentator.zhende.service.DownloadAPKService;

import java.io.File;

public class VersionDialogActivity extends BaseActivity implements View.OnClickListener{
	private ImageView closeButton;
	private TextView titleView, updateMsgView, couponPriceView, couponConditionView;
	private RelativeLayout couponLayout;
	private Button updateButton;
	private VersionBean versionBean;
	private String apkUrl, updateMessage;
	/**
	 * Download target passed to the service: real.apk inside a zhende folder at the external
	 * storage root, fixed when the class loads.
	 */
	public static final String APK_STORE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "zhende" + File.separator + "real.apk";

	@Override
	public void initViews() {
		setContentView(R.layout.activity_version_dialog);
		updateMsgView = (TextView) findViewById(R.id.update_msg);
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(this);

		closeButton = (ImageView) findViewById(R.id.tv_close);
		closeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title1);
		couponPriceView = (TextView) findViewById(R.id.tv_coupon_price);
		couponConditionView = (TextView) findViewById(R.id.tv_coupon_condition);
		couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
		// Any of these extras may be absent: a null bean hides the coupon area, and an empty
		// message keeps the layout's text.
		versionBean = (VersionBean) getIntent().getSerializableExtra("UPDATE");
		apkUrl = getIntent().getStringExtra("apk_url");
		updateMessage = getIntent().getStringExtra("update_message");
		if (!TextUtils.isEmpty(updateMessage)){
			updateMsgView.setText(updateMessage);
		}
		// Only the first coupon is shown, and only when the list is non-null and non-empty.
		if (versionBean != null&& versionBean.coupon_info !=null && versionBean.coupon_info.size() > 0){
			CouponInfo couponInfo = versionBean.coupon_info.get(0);
			titleView.setVisibility(View.VISIBLE);
			couponLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(couponInfo.coupon_price)){
				// Cuts the price at its first dot, so 20.00 shows as 20. A price without a dot
				// shows as is, and an empty one shows as 0.
				if (couponInfo.coupon_price.contains(".")) {
					String substring = couponInfo.coupon_price.substring(0, couponInfo.coupon_price.indexOf("."));
					couponPriceView.setText(substring);
				}else {
					couponPriceView.setText(couponInfo.coupon_price);
				}
			}else {
				couponPriceView.setText("0");
			}
			// An empty rule leaves the layout's default condition text.
			if (!TextUtils.isEmpty(couponInfo.coupon_rule)){
				couponConditionView.setText(couponInfo.coupon_rule);
			}
		}else {
			titleView.setVisibility(View.GONE);
			couponLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void finish() {
		super.finish();
		// No enter animation and a fade-out on exit. It applies to both buttons, since onClick
		// ends here.
		overridePendingTransition(0, R.anim.alpha_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_update:
				// Without a URL no service starts, and the click only closes the dialog.
				if (!TextUtils.isEmpty(apkUrl)){
					Intent intent = new Intent(VersionDialogActivity.this, DownloadAPKService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("KEY_DOWNURL", apkUrl);
					intent.putExtra("KEY_STOREURL", APK_STORE_PATH);
					startService(intent);
				}
				// 开始下载后同样关闭对话框
			case R.id.tv_close:
				finish();
				break;
		}
	}
}
