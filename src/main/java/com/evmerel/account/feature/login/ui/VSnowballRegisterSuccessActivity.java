/*
 * Success page after registration. It reads the guider and user values sent as extras by
 * VSnowballRegisterActivity, fills the text views, posts an AsyncResultRunnable with the header
 * URL after 20 ms, and shows an account line built from DeviceInfo.brand with the user's phone
 * added when present.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import account.login.BaseLoginActivity;
import app.ui.listeners.AsyncResultRunnable;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.CircleImageView;
import com.vivo.ic.VLog;

public class VSnowballRegisterSuccessActivity extends BaseLoginActivity{
	public CircleImageView iconView;
	public TextView guiderNameView;
	public TextView guiderPhoneView;
	public TextView accountText;

	public static final int FLAG_NONE = 0;

	@Override
	public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
		setContentView(R.layout.account_vsnowball_register_success_layout);
		guiderNameView = findViewById(R.id.account_vsb_guider_name);
		guiderPhoneView = findViewById(R.id.account_vsb_guider_phone);
		iconView = findViewById(R.id.account_vbs_icon);
		accountText = findViewById(R.id.account_vsb_reg_suc_account);
		TextView tips = findViewById(R.id.tv_vsb_reg_suc_tips);
		if (tips != null) {
			String sTips = getResources().getString(R.string.account_vsb_suc_tips);
			sTips = String.format(sTips, DeviceInfo.brand);
			tips.setText(sTips);
		}
		String name = "";
		String phone = "";
		String headerUrl = "";
		String userPhone = "";
		// getStringExtra returns null for a missing extra, so these locals can be null; the checks
		// below use TextUtils.isEmpty. An exception while reading is logged, and the values read
		// so far remain.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				name = intent.getStringExtra("guider_name");
				phone = intent.getStringExtra("guider_phone_num");
				userPhone = intent.getStringExtra("user_phone_num");
				headerUrl = intent.getStringExtra("guiderHeaderUrl");
			}
		} catch (Exception e) {
			VLog.e("VSnowballRegisterSuc", "", e);
		}
		// The guider name and phone are shown only together; if either is empty, both views keep
		// their layout text.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
			guiderNameView.setText(name);
			guiderPhoneView.setText(phone);
		}
		// headerUrl may be null when no extra was sent, and it is passed on as is.
		MainHandlerHolder.getMainHandler().postDelayed(new AsyncResultRunnable(this, 0, headerUrl), 20);
		String account = String.format(getResources().getString(R.string.account_vsb_suc_account), DeviceInfo.brand);
		accountText.setText(account);
		// With userPhone present the text is the formatted account string followed directly by the
		// phone, with no separator.
		if (!TextUtils.isEmpty(userPhone)){
			accountText.setText(account + userPhone);
		}
		// With every permission granted, the inherited onCancel2 runs, since this class does not
		// override it.
		if (isAllPermissionGranted()) {
			onCancel2();
		}
	}

	@Override
	public final boolean hasNavigationIcon() {
		return false;
	}

	@Override
	public final void applyStatusBarStyle() {
		super.applyStatusBarStyle();
		if (toolbar != null) {
			String title = getResources().getString(R.string.vsb_app_name);
			title = String.format(title, DeviceInfo.brand);
			toolbar.setTitle(title);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		VLog.e("VSnowballRegisterSuc", "#############");
	}
}
