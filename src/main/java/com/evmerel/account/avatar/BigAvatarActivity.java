/*
 * Shows an avatar at full size. Unless opened view-only, it also offers entries to pick a new
 * avatar from the album or from the avatar library. Launch extras choose the URL, mode and caller
 * details; an empty URL falls back to the account's stored big-avatar URL, which Glide loads. In
 * view-only mode a long press opens a one-entry list dialog that saves the image through the
 * presenter, and onImageSaved asks the media scanner to index the file. OK results from the album
 * (request 4) or library (request 3) are forwarded to the caller before finishing.
 */
package com.evmerel.account.avatar;

import brinorex.SpringEffectHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.evmerel.account.R;
import com.evmerel.account.activity.AvatarLibraryActivity;
import com.evmerel.account.album.AlbumActivity;
import com.evmerel.account.album.AlbumRepository;
import com.evmerel.account.avatar.presenter.BigAvatarPresenterImpl;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.helper.AccountNotificationHelper;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.impl.ProgressDialog;
import com.evmerel.account.bean.PersonImage;
import com.evmerel.account.contract.BigAvatarPresenter;
import com.evmerel.account.contract.BigAvatarView;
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

/**
 * 该页面功能：可查看大图
 */
public class BigAvatarActivity extends BaseWhiteActivity implements BigAvatarView, ProgressDialog.DialogClickListener {
    private static final String TAG = "BigAvatarActivity";

    private ImageView avatarView;
    /**
     * saveItem opens the album picker (request 4); libraryItem opens the avatar library (request
     * 3).
     */
    private VListContent saveItem, libraryItem;
    private BigAvatarPresenter presenter;

    private String avatarUrl;
    private LinearLayout container;
    // 是否为仅查看模式
    private boolean viewOnly, showLibraryItem;
    /**
     * Target of the spring scrolling effect in the full (not view-only) layout.
     */
    private ScrollView scrollView;
    private ProgressDialog saveDialog;
    private int userFrom;
    private String targetOpenid;
    private int currentRole;

    /**
     * Depends on viewOnly and showLibraryItem, which initViews reads. View-only centres the avatar
     * and hides the entries. Otherwise the scroll view gets a spring effect and sits below the
     * toolbar, and the library entry follows its flag.
     */
    private void updateLayout() {
        if (viewOnly) {
            RelativeLayout.LayoutParams layoutParfloams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            layoutParfloams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            container.setVisibility(View.GONE);
        } else {
            SpringEffectHelper.setSpringEffect(this, true, scrollView);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, toolbar.getId());
            container.setVisibility(View.VISIBLE);
            libraryItem.setVisibility(showLibraryItem ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts without a result and without targetOpenid or currentRole, so those read back as null
     * and 0.
     */
    public static void start(Context context, String avatarUrl, boolean viewOnly, boolean showLibraryItem, int userFrom) {
        Intent bigAvatarIntent = new Intent(context, BigAvatarActivity.class);
        bigAvatarIntent.putExtra("bigAvatarUrl", avatarUrl);
        bigAvatarIntent.putExtra("viewOnly", viewOnly);
        bigAvatarIntent.putExtra("showAvatarLibraryItem", showLibraryItem);
        bigAvatarIntent.putExtra("user_from", userFrom);
        context.startActivity(bigAvatarIntent);
    }

    public static void startForResult(Activity activity, String avatarUrl, boolean viewOnly, boolean showLibraryItem, int userFrom, int reqCode) {
        // Same as the targeted variant with no target openid and role 0.
        startForResultWithTarget(activity, avatarUrl, viewOnly, showLibraryItem, userFrom, null, 0, reqCode);
    }

    public static void startForResultWithTarget(Activity activity, String avatarUrl, boolean viewOnly, boolean showLibraryItem, int userFrom, String targetOpenid, int currentRole, int reqCode) {
        Intent bigAvatarIntent = new Intent(activity, BigAvatarActivity.class);
        bigAvatarIntent.putExtra("bigAvatarUrl", avatarUrl);
        bigAvatarIntent.putExtra("viewOnly", viewOnly);
        bigAvatarIntent.putExtra("showAvatarLibraryItem", showLibraryItem);
        bigAvatarIntent.putExtra("user_from", userFrom);
        bigAvatarIntent.putExtra("targetOpenid", targetOpenid);
        bigAvatarIntent.putExtra("currentRole", currentRole);
        activity.startActivityForResult(bigAvatarIntent, reqCode);
    }

    @Override
    public void onImageSaved(String path) {
        showToast(R.string.save_image_toast, 0);
        VLog.d(TAG, "filePath=" + path);
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse("file://" + path);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * The dialog has a single entry. Its tag "SaveImageDialog" is what onDialogClick matches, so
     * the two must stay equal.
     */
    public void showSaveDialog() {
        VLog.d(TAG, "showSaveImageDialog");
        List<String> list = new ArrayList<>();
        list.add(getString(2131821975));
        saveDialog = DialogFactory.showListDialog(this, getSupportFragmentManager(),
                "SaveImageDialog", list, "");
        saveDialog.setDialogClickListener(this);
        presenter.reportSaveDialogShow();
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, "onActivityCreate");
        setContentView(R.layout.activity_big_avatar);

        initViews();

        // Restores the capture-file path that onSaveInstanceState stored under the same key. The
        // presenter exists because initViews created it first.
        if (savedInstanceState != null) {
            presenter.setPhotoCaptureFile(savedInstanceState.getString(
                    "mPhotoCaptureFile"));
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (toolbar != null && !viewOnly) {
            toolbar.setTitle(getString(R.string.avatar_change_title));
        }
        updateLayout();
        // Registration is paired with the unregister in onDestroy.
        AlbumRepository.getInstance().register();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    public void initViews() {
        presenter = new BigAvatarPresenterImpl(this);
        RelativeLayout bigAvatarLayout = findViewById(R.id.big_avatar_layout);
        avatarView = findViewById(R.id.big_avatar_view);
        FunctionUtils.setNightMode(avatarView, 0);
        // On tablets and foldables the avatar is fixed to a 360dp square.
        if (FunctionUtils.isTablet() || FunctionUtils.isFoldable()) {
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            int avatarViewSize = FunctionUtils.dp2pxByContext(getBaseContext(), 360f);
            params.width = avatarViewSize;
            params.height = avatarViewSize;
        }
        saveItem = findViewById(R.id.big_avatar_save_item);
        libraryItem = findViewById(R.id.big_avatar_library_item);
        container = findViewById(R.id.big_avatar_container);
        scrollView = findViewById(R.id.avatar_scrollview);
        // 未使用过美图功能时显示提示
        if (!PreferenceUtils.getBoolean(this,
                "used_fun_beautiful_pic")) {
            saveItem.setSummary(getString(R.string.ss_re_version_flag));
            saveItem.getSummaryView()
                    .setTextColor(getColor(2131099743));
        }
        readIntentExtras();
        avatarUrl = getIntent().getStringExtra("bigAvatarUrl");
        viewOnly = getIntent().getBooleanExtra("viewOnly", false);
        userFrom = getIntent().getIntExtra("user_from", 0);
        showLibraryItem = getIntent().getBooleanExtra("showAvatarLibraryItem", true);
        targetOpenid = getIntent().getStringExtra("targetOpenid");
        currentRole = getIntent().getIntExtra("currentRole", 0);
        VLog.d(TAG, "avatarUrl: " + avatarUrl);

        // An empty launch URL falls back to the big-avatar URL stored for the account.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = AccountManager2.getInstance().getString("bigAvatarURL");
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            RequestBuilder glideRequestBuilder = Glide.with(this.getApplicationContext()).asBitmap();
            glideRequestBuilder.load(avatarUrl);
            // On failure the listener clears notifications and clears Glide's disk cache on a
            // background executor, because Glide forbids that on the main thread. The memory cache
            // is cleared on the calling thread. Returning false in both callbacks lets Glide
            // update the target as usual.
            glideRequestBuilder.listener(new RequestListener<Bitmap>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<Bitmap> target, boolean isFirstResource) {
                    AccountNotificationHelper nHelper =
                            new AccountNotificationHelper(BaseLib.getContext());
                    nHelper.clear();
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Glide.get(BigAvatarActivity.this
                                        .getApplicationContext()).clearDiskCache();
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                            }
                        }
                    });
                    try {
                        Glide.get(BigAvatarActivity.this
                                .getApplicationContext()).clearMemory();
                    } catch (Exception ex) {
                        VLog.e(TAG, "", ex);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model,
                                               Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }

            });
            ((RequestBuilder) glideRequestBuilder.dontAnimate()).into(new BitmapImageViewTarget(avatarView));
        }

        // The save dialog is reachable only in view-only mode, through a long press on the avatar.
        if (viewOnly) {
            avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveDialog();
                    return true;
                }
            });
        }

        saveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportItemClick("1");
                // Passes userFrom, targetOpenid and currentRole on to the album; request code 4 is
                // what onActivityResult expects.
                AlbumActivity.startForResult(BigAvatarActivity.this, 4, userFrom, targetOpenid, currentRole);
            }
        });

        libraryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportItemClick("2");

                AvatarLibraryActivity.start(BigAvatarActivity.this, 3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Wraps the returned data so that extras are read through SecureIntent; stays null when no
        // data came back.
        SecureIntent secureIntent = null;
        if (data != null) {
            secureIntent = new SecureIntent(data);
        }
        if (resultCode == RESULT_OK) {
            // Request 3 finishes with OK and no data. Request 4 forwards any PersonImage. Other
            // codes and non-OK results leave the screen open.
            switch (requestCode) {
                case 3:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 4:
                    Intent intent = new Intent();
                    if (secureIntent != null) {
                        PersonImage personalImage = (PersonImage) secureIntent.getSerializableExtra("personalImage");
                        if (personalImage != null) {
                            intent.putExtra("personalImage", personalImage);
                        }
                    }
                    setResult(RESULT_OK, intent);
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
        AlbumRepository.getInstance().unregister();
        presenter.detachView(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter's capture-file path so that initContent can restore it after
        // recreation.
        outState.putString(
                "mPhotoCaptureFile", presenter.getPhotoCaptureFile());
    }


    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();

        // Reports the page view together with the caller's userFrom value.
        presenter.reportPageShow(userFrom);
    }

    @Override
    public void onDialogClick(int index, String tag) {
        VLog.d(TAG, "onClick , index:" + index + "tag" + tag);
        // Only index 0 of the save dialog acts. It saves avatarUrl, which may be the fallback URL
        // read from the account.
        if ("SaveImageDialog".equals(tag)) {
            switch (index) {
                case 0://Save photo
                    if (presenter != null) {
                        presenter.saveImage(avatarUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
