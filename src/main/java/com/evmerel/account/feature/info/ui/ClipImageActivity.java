/*
 * Lets the user crop an image and uploads the cropped region as the account avatar. start launches
 * it for a result with the image path, an effect id and name, and the target account details.
 * onBeforeToolbarSetup builds a ClipImagePresenter bound to this activity and loads the image into
 * the clip layout. Pressing commit snapshots the zoomable view, cuts out the area inside its clip
 * margins and hands that bitmap to a SaveAvatarTask on the thread pool. A configuration change
 * rebuilds the clip layout in place and reloads the image from the intent.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.widget.ClipImageLayout;
import com.evmerel.account.base.widget.ZoomableImageView;
import com.evmerel.account.feature.info.bean.PersonImage;
import com.evmerel.account.feature.info.presenter.ClipImagePresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import java.util.HashMap;

@Route(path = "/feature_info/ClipImageActivity")
public class ClipImageActivity extends BaseLoginActivity implements View.OnClickListener {
    private static final String TAG = "ClipImageActivity";

    public ClipImagePresenter presenter;
    public int fromCode = 0;
    public String targetOpenid;
    public int currentRole;

    public RelativeLayout clipContainer;
    public ClipImageLayout clipImageView;
    public PersonImage personImage;
    public String imageUri;
    //部分功能美化功能
    public int imageEffectId;
    public String imageEffectName;

    /**
     * The caller's requestCode is passed to startActivityForResult. fromCode 3 later selects the
     * SaveAvatarTask constructor that takes targetOpenid.
     */
    public static void start(BaseLoginActivity activity, String localPath, String serverPath, int imageEffectId, String cnName, int width, int height, int requestCode, int fromCode, String targetOpenid, int currentRole) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("imageUri", localPath);
        intent.putExtra("serverImageUri", serverPath);
        intent.putExtra("imageEffectId", imageEffectId);
        intent.putExtra("imageEffectName", cnName);
        intent.putExtra("imageWidth", width);
        intent.putExtra("imageHeight", height);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("targetOpenid", targetOpenid);
        intent.putExtra("currentRole", currentRole);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clip_image);

        ClipImagePresenter clipImagePresenter = new ClipImagePresenter();
        clipImagePresenter.activity = this;
        clipImagePresenter.accountManager = BBKAccountManager.getInstance();
        clipImagePresenter.reporter = new ReportHelper();
        this.presenter = clipImagePresenter;
        personImage = new PersonImage();
        ((VButton) findViewById(R.id.commit_btn_parent)).setOnClickListener(this);
        clipContainer = findViewById(R.id.rv_clip_container);
        clipImageView = (ClipImageLayout) findViewById(R.id.clip_image_view);
        // Any exception while reading extras is logged and leaves the fields at their defaults, so
        // imageUri may be null when loadImage runs.
        try {
            if (getIntent() != null){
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
        } catch (Exception e) {
            CommonUtils.logByModeWithThrowable(TAG, "", e);
        }
        clipImageView.loadImage(imageUri);

        // The page-show report is sent from here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        View view = this.toolbar;
        if (view != null){
            // The toolbar background is made fully transparent and its divider hidden, so the
            // image area shows behind it.
            if (view.getBackground() != null) {
                this.toolbar.getBackground().setAlpha(0);
            }
            this.toolbar.setTitleDividerAlpha(0);
        }
        StatusBarCompatibilityHelper.clearLightStatusBar(this);
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        ClipImagePresenter clipImagePresenter = this.presenter;
        if (clipImagePresenter.activity != null) {
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.CLIP_AVATAR_PAGE_SHOW;
            HashMap<String, String> map = clipImagePresenter.activity.getReportParams();
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commit_btn_parent) {
            Bitmap bitmap = getBitmap();
            // There is no upload when the clip layout has no inner image view.
            if (bitmap == null) {
                return;
            }
            // A non-zero effect id marks the effect feature as used, which stops BigAvatarActivity
            // from highlighting its photo item.
            if (imageEffectId != 0) {
                AccountPreferencesHelper.putBoolean(this, "used_fun_beautiful_pic", true);
            }
            ClipImagePresenter clipImagePresenter = this.presenter;
            CommonUtils.logByMode("ClipImagePresenter", "uploadImage");
            // The presenter's fields are filled before the task is created. currentRole becomes
            // widgetState and fromCode becomes uploadType.
            clipImagePresenter.widgetState = currentRole;
            clipImagePresenter.styleId = imageEffectId;
            clipImagePresenter.styleName = imageEffectName;
            ClipImageActivity baseView = clipImagePresenter.activity;
            if (baseView != null) {
                // The uploading text is shown through setAccountName while the task runs.
                baseView.setAccountName(BaseLib.getContext().getString(R.string.uploading_photo));
            }
            clipImagePresenter.uploadType = fromCode;
            BBKAccountManager accountManager = clipImagePresenter.accountManager;
            if (fromCode == 3) {
                clipImagePresenter.saveTask = clipImagePresenter.new SaveAvatarTask(accountManager, targetOpenid,
                        clipImagePresenter);
            } else {
                clipImagePresenter.saveTask = clipImagePresenter.new SaveAvatarTask(accountManager, clipImagePresenter);
            }
            // The cropped bitmap is the task's only argument.
            clipImagePresenter.saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{bitmap});
        }
    }


    private Bitmap getBitmap() {
        ZoomableImageView imageView = clipImageView.imageView;
        if (imageView == null) {
            return null;
        }
        // The whole view is drawn into a bitmap the size of the view, and the clip margins are
        // then cut from it. The margins are treated as symmetric. For example, a 1080x1920 view
        // with clipLeft 40 and clipTop 460 gives 1000x1000, which is within 1040x1460, so the crop
        // is 1000x1000 at (40,460). Negative margins are clamped to 0 and written back to the
        // view.
        Bitmap bitmapTmp = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmapTmp));
        int mClipLeft = Math.max(0, imageView.clipLeft);
        imageView.clipLeft = mClipLeft;
        int mClipTop = Math.max(0, imageView.clipTop);
        imageView.clipTop = mClipTop;
        int width = imageView.getWidth() - (imageView.clipLeft *2);
        int height = imageView.getHeight() - (imageView.clipTop * 2);
        int width2 = Math.min(width, bitmapTmp.getWidth() - imageView.clipLeft);
        int height2 = Math.min(height, bitmapTmp.getHeight() - imageView.clipTop);
        return Bitmap.createBitmap(bitmapTmp, mClipLeft, mClipTop, Math.max(0, width2), Math.max(0, height2));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClipImageLayout newImageLayout = clipImageView;
        if (newImageLayout  != null) {
            // A fresh ClipImageLayout replaces the old one at the same child index, reusing its
            // attribute set and id. It gets a 108dp bottom padding, a white background and
            // match_parent size (-1) below the toolbar. The image is reloaded from the intent, so
            // any zoom or pan is lost.
            newImageLayout = new ClipImageLayout(this, clipImageView.getAttributeSet());
            newImageLayout.setId(R.id.clip_image_view);
            newImageLayout.setPadding(0, 0, 0, FunctionUtils.dp2px(108f));
            newImageLayout.setBackgroundColor(-1);
            RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            newLayoutParams.width = -1;
            newLayoutParams.height = -1;
            newLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
            int childViewIndex = clipContainer.indexOfChild(clipImageView);
            clipContainer.removeView(clipImageView);
            clipContainer.addView(newImageLayout, childViewIndex, newLayoutParams);
            clipContainer.requestLayout();
            this.clipImageView = newImageLayout;
            newImageLayout.setImageDrawable(getIntent().getStringExtra("imageUri"));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The presenter is given this activity at teardown, matching BigAvatarActivity.
        presenter.initViewIfPresent(this);
    }
}
