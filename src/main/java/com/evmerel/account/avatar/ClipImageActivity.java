/*
 * Opens an image in a crop layout and hands the crop to a presenter for upload, returning the
 * outcome to the caller as an activity result. A caller starts it through startClipImage, which
 * packs every argument into intent extras; initContent reads them back, loads the image into the
 * crop layout and tells the presenter about permissions if they are already granted. The confirm
 * click takes the cropped bitmap and passes it with the launch extras to the presenter. The
 * presenter answers through the ClipResultCallback methods, two of which set RESULT_OK and finish.
 * A configuration change swaps in a freshly built crop layout.
 */
package com.evmerel.account.avatar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountVerifyActivity;
import com.evmerel.account.avatar.contract.ClipImagePresenter;
import com.evmerel.account.avatar.contract.ClipResultCallback;
import com.evmerel.account.avatar.presenter.ClipImagePresenterImpl;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.PersonImage;
import com.evmerel.account.widget.ClipImageLayout;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class ClipImageActivity extends BaseWhiteActivity implements ClipResultCallback, View.OnClickListener {

    private final static String TAG = "ClipImageActivity";
    private ClipImageLayout clipLayout;
    private RelativeLayout rootLayout;
    private VButton confirmButton;
    private ClipImagePresenter presenter;
    private int imageEffectId;
    private String imageEffectName;
    private int fromCode;
    private PersonImage personImage;
    private String imageUri;
    private String targetOpenid;
    private int currentRole;
    /**
     * Each argument goes under its own string key that initContent reads back, and the caller
     * receives the result in onActivityResult under requestCode.
     */
    public static void startClipImage(Activity activity, String uri,
                                      String serverImageUri, int imageEffectId,
                                      String imageEffectName, int imageWidth, int imageHeight,
                                      int requestCode, int fromCode, String targetOpenid, int currentRole) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("imageUri", uri);
        intent.putExtra("serverImageUri", serverImageUri);
        intent.putExtra("imageEffectId", imageEffectId);
        intent.putExtra("imageEffectName", imageEffectName);
        intent.putExtra("imageWidth", imageWidth);
        intent.putExtra("imageHeight", imageHeight);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("targetOpenid", targetOpenid);
        intent.putExtra("currentRole", currentRole);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes effect id 0, so onClick records no filter use, along with -1 for both sizes, empty
     * strings for the server uri, effect name and openid, and role 0.
     */
    public static void startClipImageDefault(Activity activity, String uri, int requestCode, int fromCode) {
        startClipImage(activity, uri, "", 0, "", -1, -1, requestCode, fromCode, "", 0);
    }

    /**
     * Fills the PersonImage created in initContent with the four avatar strings, returns it under
     * the "personalImage" extra with RESULT_OK, then closes the screen.
     */
    @Override
    public void saveAvatars(String bigger, String small, String tiny, String webp) {
        personImage.setBiggerAvatar(bigger);
        personImage.setSmallAvatar(small);
        personImage.setTinyAvatar(tiny);
        personImage.setWebpAvatar(webp);
        Intent intent = new Intent();
        intent.putExtra("personalImage", personImage);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the token-invalid verification screen; this method does not finish the activity.
     */
    @Override
    public void openVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, -1);
    }

    /**
     * Reports RESULT_OK with no data intent, so unlike saveAvatars the caller gets no PersonImage.
     */
    @Override
    public void closeWithResult(){
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vv_clip_iamge_activity_confirm_clip_image) {
            Bitmap bitmap = clipLayout.getClipBitmap();
            // With no cropped bitmap the click does nothing and nothing is uploaded.
            if(bitmap == null){
                return;
            }
            // A non-zero id means a filter was applied; 0 is both the default launch value and the
            // extra's fallback.
            if(imageEffectId != 0){
                // 滤镜功能使用过就需要记录下
                PreferenceUtils.putBoolean(this, "used_fun_beautiful_pic", true);
            }
            // The outcome comes back asynchronously through saveAvatars, openVerify or
            // closeWithResult.
            presenter.clipAndUpload(this, bitmap, fromCode, targetOpenid, currentRole, imageEffectId, imageEffectName);
        }
    }

    @Override
    protected void initContent(Bundle savedInstance) {
        super.initContent(savedInstance);
        setContentView(R.layout.activity_myvip_personal_image_info_clip_image);
        // The presenter and PersonImage are created before any view or callback can use them.
        presenter = new ClipImagePresenterImpl(this);
        personImage = new PersonImage();
        confirmButton = findViewById(R.id.vv_clip_iamge_activity_confirm_clip_image);
        confirmButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.clip_image_activity_root_layout);
        clipLayout = findViewById(R.id.clip_layout_id);
        // If reading the extras throws, the error is only logged and the fields keep their
        // defaults: null strings and 0 ids.
        try {
            if (getIntent() != null) {
                imageUri = getIntent().getStringExtra("imageUri");
                getIntent().getStringExtra("serverImageUri");
                imageEffectId = getIntent().getIntExtra("imageEffectId", 0);
                imageEffectName = getIntent().getStringExtra("imageEffectName");
                getIntent().getIntExtra("imageWidth", -1);
                getIntent().getIntExtra("imageHeight", -1);
                fromCode = getIntent().getIntExtra("fromCode", 0);
                targetOpenid = getIntent().getStringExtra("targetOpenid");
                currentRole = getIntent().getIntExtra("currentRole", 0);
            }
        } catch (Exception e1) {
            VLog.d(TAG, "", e1);
        }
        // Runs after the extras block, so imageUri holds the launch value, or null if it could not
        // be read.
        clipLayout.loadImage(imageUri, null);

        // Only when permissions are already granted at this point is the presenter notified here.
        if(isAllPermissionGranted()){
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Builds a replacement layout from the old view's attribute set with the same id, 108 dp
        // bottom padding, a white background and full size below the toolbar. It is inserted at
        // the old view's index so sibling order is kept. The image is reloaded from the intent
        // extra, so any crop position in the old view is lost.
        if(clipLayout != null){
            ClipImageLayout clipImageLayout = new ClipImageLayout(this, clipLayout.getAttributeSet());
            clipImageLayout.setId(R.id.clip_layout_id);
            clipImageLayout.setPadding(0, 0, 0, FunctionUtils.dp2px(108.0F));
            clipImageLayout.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.BELOW, R.id.cie_my_vip_personal_image_info_activity_member_toolbar);
            // The index must be read before removeView, because afterwards the old view is no
            // longer a child.
            final int previousIndex = rootLayout.indexOfChild(clipLayout);
            rootLayout.removeView(clipLayout);
            rootLayout.addView(clipImageLayout, previousIndex, layoutParams);
            rootLayout.requestLayout();
            // Reassigned so later confirm clicks crop from the new view.
            clipLayout = clipImageLayout;
            clipImageLayout.setImageDrawable(getIntent().getStringExtra("imageUri"));
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();

        if (null != toolbar) {
            if (null != toolbar.getBackground()) {
                // An alpha of 0 out of 255 makes the toolbar background and its title divider
                // fully transparent.
                toolbar.getBackground().setAlpha(0x00);
            }
            toolbar.setTitleDividerAlpha(0x00);


            StatusBarCompatibilityHelper.adaptToolbar(toolbar);
        }

        StatusBarCompatibilityHelper.applyStatusBarStyle(this);
        StatusBarCompatibilityHelper.applyNavigationBarStyle(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach(this);
    }

    @Override
    public void onAllPermissionGranted2() {
        // Also called directly from initContent when permissions were already granted.
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
    }

}
