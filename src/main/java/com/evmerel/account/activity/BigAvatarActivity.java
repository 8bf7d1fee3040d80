/*
 * Shows a user's avatar full screen from a URL passed in the launch intent and lets the user save
 * or replace it. Glide loads the image into the view, and a failed load clears the avatar cache
 * and both Glide caches. A long press offers saving. The edit button, hidden in view-only mode,
 * offers camera or album. Results return through onActivityResult with request codes 0 (camera), 1
 * (album) and 2 (crop). onPhotoPicked opens the crop screen, and its result finishes this
 * activity. The capture file path is kept in saved state for recreated instances.
 */
package com.evmerel.account.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.contract.AvatarPresenter;
import com.evmerel.account.contract.AvatarView;
import com.evmerel.account.presenter.AvatarCacheCleaner;
import com.evmerel.account.presenter.AvatarPresenterImpl;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.BackgroundExecutor;
import com.evmerel.account.utils.PermissionHelper;
import com.evmerel.account.widget.button.OS2AnimButton;
import com.evmerel.account.widget.dialog.DialogFactory;
import com.evmerel.account.widget.dialog.choice.ListItemDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

public class BigAvatarActivity extends BaseWhiteActivity implements AvatarView,
        ListItemDialog.OnItemClickListener {
    private ImageView avatarImage;
    private OS2AnimButton avatarEditButton;
    private RelativeLayout avatarContainer;
    private String avatarUrl;
    /**
     * True hides the edit button; it comes from the viewOnly extra and defaults to false.
     */
    private boolean viewOnly;
    /**
     * Created in initViews and used by every callback, so it must exist before the saved state is
     * restored.
     */
    private AvatarPresenter avatarPresenter;
    private ListItemDialog saveImageDialog;
    private ListItemDialog commonAvatarDialog;
    /**
     *  初始化页面，并恢复被回收前保存的拍照文件
     * */
    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        super.onSetupContent(savedInstanceState);
        VLog.d("BigAvatarActivity", "onActivityCreate");
        setContentView(2131493001);
        initViews();
        // Restores the capture path saved in onSaveInstanceState, so a camera result delivered to
        // a recreated activity still finds its file. initViews runs first because it creates the
        // presenter.
        if (savedInstanceState != null) {
            String tempFile = savedInstanceState.getString("mPhotoCaptureFile");
            avatarPresenter.setPhotoCaptureFile(tempFile);
        }
    }
    @Override
    protected void setupNavigationIfEnabled() {
        super.setupNavigationIfEnabled();
        if (toolbar != null) {
            toolbar.setNavigationIcon(2131231621);
        }
    }

    /**
     * 监听所有权限申请通过
     */
    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // Forwards to the presenter after the base handling has run.
        avatarPresenter.onPermissionsGranted();
    }

    public static void launch(Context from, String avatarUrl) {
        // The default launch allows editing.
        launchWithViewOnly(from, avatarUrl, false);
    }
    public static void launchWithViewOnly(Context from, String avatarUrl, boolean viewOnly) {
        Intent intent = new Intent(from, BigAvatarActivity.class);
        intent.putExtra("bigAvatarUrl", avatarUrl);
        intent.putExtra("viewOnly", viewOnly);
        from.startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The camera result carries no data; the presenter works from its stored
                    // capture file.
                    avatarPresenter.handleCameraResult();
                    break;
                case 1:
                    // The album URI is passed on only when result data is present.
                    if (data != null) {
                        avatarPresenter.handleAlbumResult(this, data.getData());
                    }
                    break;
                case 2:
                    // The crop screen returns RESULT_OK both after saving and after a cancel, so
                    // this runs in either case and the viewer then closes.
                    avatarPresenter.handleCropResult();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        avatarPresenter.release(this);
    }

    /**
     * 保存拍照文件路径
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when no photo has been taken; on restore that value is passed back to the
        // presenter unchanged.
        outState.putString("mPhotoCaptureFile", avatarPresenter.getPhotoCaptureFile());
    }
    /**
     * 初始化控件
     */
    public void initViews() {
        avatarPresenter = new AvatarPresenterImpl(this);
        avatarContainer = findViewById(R.id.big_avatar_container);
        avatarImage = (ImageView) findViewById(R.id.big_avatar);
        // On tablets and foldables the image is made square, with one dimension resource applied
        // to both width and height.
        if (AppUtils.isPad() || AppUtils.isFoldable()) {
            ViewGroup.LayoutParams layoutParams = avatarImage.getLayoutParams();
            layoutParams.height = layoutParams.width = (int) AppUtils.getDimension
                    (getBaseContext(), 2131166477);
        }
        avatarEditButton = (OS2AnimButton) findViewById(R.id.change_avatar_btn);
        avatarUrl = getIntent().getStringExtra("bigAvatarUrl");//接收传递的url
        viewOnly = getIntent().getBooleanExtra("viewOnly", false);
        VLog.d("BigAvatarActivity", "avatarUrl: " + avatarUrl);
        // When a navigation bar is visible, the edit button's bottom margin is replaced by a
        // dimension resource.
        if (AppUtils.isNavigationBarShown(this)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    avatarEditButton.getLayoutParams();
            layoutParams.bottomMargin = (int) AppUtils.getDimension(getBaseContext(),
                    2131165416);
        }
        // Nothing is loaded for an empty or missing URL, so the layout's own drawable stays in
        // place.
        if (!TextUtils.isEmpty(avatarUrl)) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext())
                    .asBitmap();
            requestBuilder.load(avatarUrl);// 加载大头像的链接
            requestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // On failure the avatar cache is cleared, then Glide's disk cache on a
                    // background executor, because Glide requires that off the main thread. Memory
                    // is cleared here, since Glide requires the main thread for that.
                    new AvatarCacheCleaner(BaseLib.getContext()).clearCache();
                    // 清除 Glide 磁盘缓存
                    BackgroundExecutor.getExecutor().execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Glide.get(BigAvatarActivity.this.getApplicationContext()).clearDiskCache();
                            } catch (Exception e) {
                                VLog.e("BigAvatarActivity", "", e);
                            }

                        }
                    });
                    // 清除 Glide 内存缓存
                    try {
                        Glide.get(BigAvatarActivity.this.getApplicationContext()).clearMemory();
                    } catch (Exception ex) {
                        VLog.e("BigAvatarActivity", "", ex);
                    }
                    // Returning false lets Glide carry on with its normal failure handling on the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets the target set the bitmap itself.
                    return false;
                }
            });
            // The image view's current drawable becomes the placeholder, so it stays visible while
            // the new image loads.
            requestBuilder
                    .centerCrop().placeholder(avatarImage.getDrawable())
                    .into(new BitmapImageViewTarget(avatarImage));
        }
        if (viewOnly) {
            avatarEditButton.setVisibility(View.GONE);
        } else {
            avatarEditButton.setVisibility(View.VISIBLE);
        }
        // A long press on the container opens the save dialog, also in view-only mode.
        avatarContainer.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showSaveImageDialog();
                return true;
            }
        });
        avatarEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The presenter is notified before the camera or album choice is shown.
                avatarPresenter.onChangeAvatarClicked();
                showCommonAvatarDialog();
            }
        });
    }
    /**
     * 回调方法， index 选择图片索引
     */
    @Override
    public void onCommonDialogClick(int index, String tag) {
        VLog.d("BigAvatarActivity", "onClick , index:" + index + "tag" + tag);
        // The dialog tag picks the branch, so it must match the tags passed in
        // showCommonAvatarDialog and showSaveImageDialog.
        if ("CommonAvatarDialog".equals(tag)) {
            switch (index) {
                case 0:
                    if (null != avatarPresenter) {
                        // The camera opens at once when permission is held, otherwise only after a
                        // grant for request code 11; a denial does nothing. The album path checks
                        // no permission here.
                        if (isPermissionGranted(Manifest.permission.CAMERA)) {
                            // Request code 0 is the one onActivityResult treats as a camera
                            // result.
                            avatarPresenter.openCamera(this, 0);
                        } else {
                            requestPermission(Manifest.permission.CAMERA, 11, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        avatarPresenter.openCamera(BigAvatarActivity.this, 0);
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 1:
                    if (null != avatarPresenter) {
                        // Request code 1 sends the result to handleAlbumResult.
                        avatarPresenter.openAlbum(this, 1);
                    }
                    break;
            }
        } else if ("SaveImageDialog".equals(tag)) {
            switch (index) {
                case 0:
                    if (null != avatarPresenter) {
                        // Index 0 is the only entry in the save dialog.
                        avatarPresenter.saveImage(avatarUrl);
                    }
                    break;
            }
        }
    }

    public void showSaveImageDialog() {
        VLog.d("BigAvatarActivity", "showSaveImageDialog");
        List<String> items = new ArrayList<>();
        items.add(getString(2131821835));
        saveImageDialog = DialogFactory.showListDialog(this, getDialogFragmentManager(), "SaveImageDialog", items, "");
        saveImageDialog.setOnItemClickListener(this);
        // The presenter is told after the dialog has been shown.
        avatarPresenter.onSaveImageDialogShown();
    }
    public void showCommonAvatarDialog() {
        VLog.d("BigAvatarActivity", "showCommonAvatarDialog");
        List<String> items = new ArrayList<>();
        items.add(getString(2131821970));
        items.add(getString(2131821868));
        commonAvatarDialog = DialogFactory.showListDialog(this, getDialogFragmentManager(), "CommonAvatarDialog", items ,"");
        commonAvatarDialog.setOnItemClickListener(this);
    }

    @Override
    public void onSaveDialogClose() {
    }

    @Override
    public void onImageSaved(String filePath) {
        showToastByResId(2131821837, Toast.LENGTH_SHORT);
        VLog.d("BigAvatarActivity", "filePath=" + filePath);
        // The toast appears even for an empty path. Only a non-empty path is broadcast to the
        // media scanner, as a file URI, so the saved image shows up in media apps.
        if (!TextUtils.isEmpty(filePath)) {
            Uri localUri = Uri.parse("file://" + filePath);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            BigAvatarActivity.this.sendBroadcast(localIntent);
        }
    }

    /**
     * 跳转到裁剪页面
     */
    @Override
    public void onPhotoPicked(String filePath) {
        // Request code 2 brings the crop result back to the crop case of onActivityResult; 1 is
        // the fromCode handed to the crop screen.
        ClipImageActivity.startForResult(this, filePath, 2,
                1);

    }
}
