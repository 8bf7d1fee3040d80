/*
 * Lets the user crop an image given by path and upload the cropped avatar through the clip
 * presenter. The caller passes the path and a fromCode, plus an optional target openid and role;
 * pressing OK sends the clipped image and these values to the presenter. The presenter answers
 * through onAvatarsSaved, which returns the four avatar URLs in a PersonImage, or through
 * onCropCancelled, which returns RESULT_OK without data.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.bean.PersonImage;
import com.evmerel.account.contract.ClipPresenter;
import com.evmerel.account.contract.ClipView;
import com.evmerel.account.presenter.ClipPresenterImpl;
import com.evmerel.account.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.widget.ClipImageLayout;
import com.vivo.ic.VLog;

/**
 * 编辑头像页面
 *
 */
public class ClipImageActivity extends BaseWhiteActivity implements View.OnClickListener, ClipView {
	private ClipImageLayout clipLayout;
	private ClipPresenter clipPresenter;
	/**
	 * Defaults to 0, and targetOpenid is null, when started through startForResult.
	 */
	private int currentRole;
	private int fromCode;
	private PersonImage personImage;
	private String targetOpenid;

	public static void startForResult(Activity from, String clipPath, int requestCode, int fromCode) {
		Intent intent = new Intent(from, ClipImageActivity.class);
		intent.putExtra("imageUri", clipPath);
		intent.putExtra("fromCode", fromCode);
		from.startActivityForResult(intent, requestCode);
	}
	public static void startForResultWithRole(Activity from, String clipPath,
            int requestCode, int fromCode, String targetOpenid, int currentRole) {
        Intent intent = new Intent(from, ClipImageActivity.class);
        intent.putExtra("imageUri", clipPath);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("targetOpenid", targetOpenid);
        intent.putExtra("currentRole", currentRole);
        from.startActivityForResult(intent, requestCode);
    }
    @Override
	public void onCropCancelled() {
		// Returns RESULT_OK with no result data; a caller can tell this from a save only by the
		// missing personalImage extra.
		setResult(RESULT_OK);
		finish();
	}
	@Override
	public void onAvatarsSaved(String bigAvatar, String smallAvatar, String tinyAvatar, String webPAvatar) {
        personImage.setBiggerAvatar(bigAvatar);
        personImage.setSmallAvatar(smallAvatar);
        personImage.setTinyAvatar(tinyAvatar);
        personImage.setWebpAvatar(webPAvatar);
        final Intent data = new Intent();
        // The PersonImage is created once in onSetupContent and filled just before being returned.
        data.putExtra("personalImage", personImage);
        setResult(RESULT_OK, data);
        finish();
	}

	@Override
	public void onNeedAccountVerify() {
		AccountVerifyActivity.launch(this, -1);
	}

	@Override
	protected void onSetupContent(Bundle savedInstanceState) {
		super.onSetupContent(savedInstanceState);
		setContentView(2131493006);
		// The presenter is created before the permission check below, because that check calls
		// into it.
		clipPresenter = new ClipPresenterImpl(this);
		personImage = new PersonImage();
		findViewById(R.id.btnOK).setOnClickListener(this);
		clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		if (isAllPermissionGranted()) {
			onAllPermissionGranted();
		}
		try {
			final Intent fromIntent = getIntent();
			if (fromIntent != null) {
				// The layout receives the raw path from the imageUri extra.
				clipLayout.setImageDrawable(getIntent().getStringExtra("imageUri"));
				fromCode = getIntent().getIntExtra("fromCode", 0);
				targetOpenid = getIntent().getStringExtra("targetOpenid");
				currentRole = getIntent().getIntExtra("currentRole", 0);
			}
		} catch (Exception e) {
			VLog.d("ClipImageActivity", "", e);
		}
	}
	@Override
	protected void setupNavigationIfEnabled() {
		super.setupNavigationIfEnabled();
		if (toolbar != null) {
			// The toolbar background and divider are made transparent and colours are set from
			// resources, over a transparent status bar without light status bar styling.
			toolbar.getBackground().setAlpha(0);
			toolbar.setTitleDividerAlpha(0);
			toolbar.setBackgroundColor(getResources().getColor(2131099775));
			toolbar.setTitleTextColor(ContextCompat.getColor(this, 2131100563));
			toolbar.m(false, ContextCompat.getColor(this, 2131099798));
			toolbar.setNavigationIcon(2131231621);
			StatusBarCompatibilityHelper.setStatusBarPadding(toolbar);
		}
		StatusBarCompatibilityHelper.setTransparentStatusBar(this);
		StatusBarCompatibilityHelper.clearLightStatusBar(this);
	}
	@Override
	public void onAllPermissionGranted() {
		super.onAllPermissionGranted();
		clipPresenter.onPermissionsGranted();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOK) {
			// clip() produces the cropped image at the moment of the tap; the upload result
			// arrives later through the ClipView callbacks.
			clipPresenter.uploadAvatar(this, clipLayout.clip(), fromCode, targetOpenid, currentRole);
		}
	}

}
