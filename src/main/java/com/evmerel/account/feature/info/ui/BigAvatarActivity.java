/*
 * Shows a user's avatar enlarged and, unless opened view-only, lists options to replace it from
 * the album, an avatar library or a dynamic avatar screen. onBeforeToolbarSetup reads the launch
 * extras, builds a BigAvatarPresenter that keeps a back reference to this activity, and then
 * either loads the given URL with Glide or asks the presenter to fetch one. applyStatusBarStyle
 * uses the toolbar and views found there, so it depends on that setup having run first. Picking
 * the album opens AlbumActivity with a ResultReceiver, and a successful pick sets this activity's
 * result and finishes it. A pending camera file path is carried across recreation through the
 * saved state bundle.
 */
package com.evmerel.account.feature.info.ui;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.feature.info.album.AlbumActivity;
import com.evmerel.account.feature.info.bean.PersonImage;
import com.evmerel.account.feature.info.presenter.BigAvatarPresenter;
import com.bumptech.glide.load.engine.GlideException;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import app.account.album.MediaStoreLoader;
import avatar.ImageSaveTask;
import datamatrix.VerifyHelper;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import app.helper.DisplayHelper;
import avatar.AvatarSdkHelper;
import account.login.helper.LoginUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import brinorex.SpringEffectHelper;
import app.switchui.CommonUtils;
import image.GlideTargetListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reachable through the routing library's path as well as through start(); either way readExtra
 * reads the same extra keys.
 */
@Route(path = "/feature_info/BigAvatarActivity")
public class BigAvatarActivity extends BaseLoginActivity implements CommonDialog.DialogClickListener {
    private static final String TAG = "BigAvatarActivity";

    public ImageView avatarImage;
    public String bigAvatarUrl;
    /**
     * Read from the "currentRole" extra, 0 when absent, and passed on unchanged to AlbumActivity.
     */
    public int currentRole;
    /**
     * True only when the launching intent sets SDK_FROM_TYPE; it picks the branded toolbar title.
     */
    public boolean fromSdk = false;
    /**
     * Set on the first album click and never cleared; onDestroy unregisters the shared media
     * observer only when it is true.
     */
    public boolean observerRegistered = false;

    public VGridLinearLayout itemContent;
    public String sceneId;
    public BigAvatarPresenter presenter;

    public String targetOpenid;
    /**
     * In view-only mode the option list is hidden, the image is centred and a long press offers
     * saving.
     */
    public boolean viewOnly;
    /**
     * Defaults to true when the extra is missing, so the library item shows unless a caller turns
     * it off.
     */
    public boolean showAvatarLibraryItem;
    public ScrollView scrollLayout;
    public VListContent photoItem;
    public VListContent avatarItem;
    public VListContent dynAvatarItem;

    // Argument of the avatar image transformation, 1 or 36 depending on the screen layout
    public int avatarSize = 36;

    public static final int DEFAULT_FROM_CODE = 0;
    /**
     * The "user_from" extra, 0 when absent; it is forwarded to the album and reported as
     * page_from.
     */
    public int userFrom;

    /**
     * This launcher leaves targetOpenid, currentRole and the SDK extras unset, so readExtra yields
     * null, 0, false and null for them.
     */
    public static void start(Context context, String avatarUrl, int from, boolean viewOnly, boolean showAvatarLibraryItem) {
        Intent intent = new Intent(context, BigAvatarActivity.class);

        intent.putExtra("bigAvatarUrl", avatarUrl);
        intent.putExtra("viewOnly", viewOnly);
        intent.putExtra("showAvatarLibraryItem", showAvatarLibraryItem);
        intent.putExtra("user_from", from);
        context.startActivity(intent);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onActivityCreate");
        setContentView(R.layout.activity_big_avatar);
        readIntentExtras();
        // The extras must be read before the presenter is built, because sceneIdentify is copied
        // from sceneId once, at construction.
        readExtra(getIntent());
        BigAvatarPresenter bigAvatarPresenter = new BigAvatarPresenter();
        bigAvatarPresenter.activity = this;
        bigAvatarPresenter.reporter = new ReportHelper();
        bigAvatarPresenter.sceneIdentify = sceneId;
        this.presenter = bigAvatarPresenter;
        avatarImage = (ImageView) findViewById(R.id.big_avatar);
        // Compact layouts and tablets get 36 and other large layouts get 1. This has to happen
        // before loadAvatar below, which reads the value when it builds the request.
        if (FunctionUtils.isScreenNotLargeLayout(this) || (FunctionUtils.isTablet())) {
            avatarSize = 36;
        } else {
            avatarSize = 1;
        }

        FunctionUtils.setNightMode(0, avatarImage);

        // Tablets and foldables fix the avatar to a 360dp square, overriding the layout's size.
        if (FunctionUtils.isTablet() || FunctionUtils.isFoldable()) {
            ViewGroup.LayoutParams layoutParams = avatarImage.getLayoutParams();
            layoutParams.height = layoutParams.width = FunctionUtils.dp2px(getBaseContext(), 360f);
        }
        photoItem = findViewById(R.id.photo_item);
        avatarItem = findViewById(R.id.avatar_item);
        dynAvatarItem = findViewById(R.id.dyn_avatar_item);

        itemContent = findViewById(R.id.item_content);
        itemContent.setFullColumn(true);
        scrollLayout = (ScrollView) findViewById(R.id.big_avatar_scroll_layout);
        avatarImage.setContentDescription(getString(R.string.avatar));
        // 功能美化首页只在首次展示,是否使用过该功能，使用一次后就不再高亮显示
        boolean funBeautifulPicYet = AccountPreferencesHelper.getBoolean2(this, "used_fun_beautiful_pic");
        // The flag becomes true once ClipImageActivity commits an image with a non-zero effect id;
        // until then the photo item shows a highlighted summary in the system colour.
        if (!funBeautifulPicYet) {
            photoItem.setSummary(getString(R.string.fun_beautiful_play));
            photoItem.getSummaryView().setTextColor(TransformerAdaptationUtils.getSystemPropertyColor(
                    getColor(R.color.colorPrimary_ROM15)));
        }
        // An empty or null URL means nothing was passed, so the presenter has to query for the
        // large avatar.
        if (!TextUtils.isEmpty(bigAvatarUrl)) {
            loadAvatar(bigAvatarUrl);
        } else {
            presenter.queryBiggerAvatar();
        }
        if (viewOnly) {
            // A save chosen from the long-press dialog arrives later in onDialogItemClick.
            avatarImage.setOnLongClickListener(new BigAvatarSaveImageLongClickListener(this));
        }
        //绑定相册选项事件
        photoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reading the flag and setting it in one step makes only the first click register
                // the observer. Locking the singleton keeps the lazy creation of the observer and
                // its registration together, and onDestroy locks the same object when it tears
                // them down.
                boolean alreadyRegistered = BigAvatarActivity.this.observerRegistered;
                BigAvatarActivity.this.observerRegistered = true;
                MediaStoreLoader loader = MediaStoreLoader.getInstance();
                synchronized (loader) {
                    if (loader.observer == null) {
                        loader.observer = loader.new MediaChangeObserver();
                    }
                    if (!alreadyRegistered) {
                        BaseLib.getContext().getContentResolver().registerContentObserver(MediaStoreLoader.EXTERNAL_URI, true,
                                loader.observer);
                    }
                }
                // "1" identifies the album item in the click report.
                BigAvatarActivity.this.presenter.reportItemClick("1");
                BigAvatarActivity activity = BigAvatarActivity.this;
                // This three-argument overload opens AlbumActivity. It is not the overload that
                // sets a result.
                activity.setResultCode(activity.userFrom, activity.targetOpenid, activity.currentRole);
            }
        });
        // 绑定默认头对象事件
        avatarItem.setOnClickListener(new BigAvatarChooseLibraryClickListener(this));
        dynAvatarItem.setOnClickListener(new BigAvatarOpenAvatarActivityClickListener(this));
        ViewCompat.setAccessibilityDelegate(avatarItem, new BigAvatarChooseButtonAccessibilityDelegate(this));
        ViewCompat.setAccessibilityDelegate(photoItem, new BigAvatarPhotoAccessibilityDelegate(this));
        // Restoring has to come after the presenter exists, because it writes
        // presenter.avatarFile.
        restorePhotoCaptureFromSavedState(savedInstanceState);
    }


    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The title is set only outside view-only mode. SDK launches format the device brand into
        // the title text.
        if (this.toolbar != null && !viewOnly) {
            if (fromSdk) {
                this.toolbar.setTitle(String.format(getString(R.string.big_avatar_activity_title), DeviceInfo.brand));
            } else {
                this.toolbar.setTitle(getString(R.string.avatar_setting));
            }
        }
        // GONE rather than INVISIBLE, so hidden items take up no space in the list.
        int hiddenVisibility = View.GONE;
        if (viewOnly) {
            ((RelativeLayout.LayoutParams) this.avatarImage.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            itemContent.setVisibility(hiddenVisibility);
        } else {
            SpringEffectHelper.setSpringEffect(this, true, scrollLayout);
            ((RelativeLayout.LayoutParams) this.scrollLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, this.toolbar.getId());
            itemContent.setVisibility(View.VISIBLE);
            this.avatarItem.setVisibility(showAvatarLibraryItem ? View.VISIBLE : hiddenVisibility);
            // The dynamic avatar item shows only when the device is compatible, avatars are
            // enabled and the library flag is set; in every other case it is hidden. The exposure
            // event is sent only when the item is actually visible.
            if (DisplayHelper.isCompatibleDevice()) {
                if (AvatarSdkHelper.isAvatarEnabled()) {
                    this.dynAvatarItem.setVisibility(showAvatarLibraryItem ? View.VISIBLE : hiddenVisibility);
                    if (showAvatarLibraryItem) {
                        BigAvatarPresenter bigAvatarPresenter = this.presenter;
                        BigAvatarActivity view = bigAvatarPresenter.activity;
                        // The presenter's activity is this instance; the null check stops the
                        // report when the presenter has no activity attached.
                        if (view != null) {
                            HashMap<String, String> map = view.getReportParams();
                            String sceneIdentify = bigAvatarPresenter.sceneIdentify;
                            if (!TextUtils.isEmpty(sceneIdentify)) {
                                // scene_identify is added only when non-empty, so reports without
                                // a scene omit the key.
                                map.put("scene_identify", sceneIdentify);
                            }
                            ReportSingleton.getInstance();
                            ReportConstants constants = ReportConstants.BIG_AVATAR_ITEM_EXPOSURE;
                            ReportHelper.reportTraceEvent(true, constants, map);
                        }
                    }
                } else {
                    this.dynAvatarItem.setVisibility(hiddenVisibility);
                }

            } else {
                this.dynAvatarItem.setVisibility(hiddenVisibility);
            }
        }
        // All three items are passed in display order, hidden ones included, for styling.
        ArrayList<VListContent> list = new ArrayList<>();
        list.add(this.photoItem);
        list.add(this.avatarItem);
        list.add(this.dynAvatarItem);
        LoginUtils.applyVisibleCardStyles(list);
        // The page-show report is sent from here only if every permission has already been
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
        LayoutUtils.adjustScrollViewForToolbar(this.scrollLayout, this.toolbar, false);
        // The toolbar background and the toolbar title both respond to scrolling in scrollLayout
        // through one composite blur target.
        LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
        compositeBlurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarBackgroundTarget(this.toolbar));
        compositeBlurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarTitleTarget(this.toolbar));
        LayoutUtils.bindScrollViewBlur(this.scrollLayout, compositeBlurTarget);
        VerifyHelper.finishIfDemoDevice(this);
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        BigAvatarPresenter bigAvatarPresenter = this.presenter;
        // userFrom is reported as a decimal string, for example 0 becomes "0".
        int from = userFrom;
        BigAvatarActivity view = bigAvatarPresenter.activity;
        if (view != null) {
            HashMap<String, String> map = view.getReportParams();
            map.put("page_from", String.valueOf(from));
            String sceneIdentify = bigAvatarPresenter.sceneIdentify;
            if (!TextUtils.isEmpty(sceneIdentify)) {
                map.put("scene_identify", sceneIdentify);
            }
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.BIG_AVATAR_PAGE_SHOW;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK from request codes 3 or 1111 passes success back and closes this page.
        // Other codes and cancelled results leave it open.
        if (resultCode == RESULT_OK && (requestCode == 3 || requestCode == 1111)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Padding is reapplied and the corner radius recomputed. An avatar that is already loaded
        // keeps its old radius until loadAvatar runs again.
        FunctionUtils.setListContentPadding( this, this.itemContent, 0);
        if (FunctionUtils.isScreenNotLargeLayout(this) || FunctionUtils.isTablet()) {
            avatarSize = 36;
        } else {
            avatarSize = 1;
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only an activity that registered the observer unregisters it. It also clears the shared
        // MediaStoreLoader instance under the same lock used for registration.
        if (this.observerRegistered) {
            MediaStoreLoader loader = MediaStoreLoader.getInstance();
            synchronized (loader) {
                if (loader.observer != null) {
                    BaseLib.getContext().getContentResolver().unregisterContentObserver(loader.observer);
                }
                MediaStoreLoader.instance = null;
            }
        }
        // The presenter is given this activity at teardown so it can drop or check its view
        // reference.
        presenter.initViewIfPresent(this);
    }


    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        savePhotoCaptureToSaveState(bundle);
    }

    private void restorePhotoCaptureFromSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            BigAvatarPresenter bigAvatarPresenter = this.presenter;
            String mPhotoCaptureFile = savedInstanceState.getString("mPhotoCaptureFile");
            // A restored path is used only when the presenter has no file yet. The empty string
            // saved when no capture existed is skipped, so no File is ever built from an empty
            // path.
            if (bigAvatarPresenter.avatarFile == null && !TextUtils.isEmpty(mPhotoCaptureFile)) {
                CommonUtils.logByMode("BigAvatarPresenter", "setPhotoCaptureFile recreate mPhotoCaptureFile");
                bigAvatarPresenter.avatarFile = new File(mPhotoCaptureFile);
            }
        }
    }

    public final void loadAvatar(String avatarUrl) {
        // When logValueAndIsEmpty reports the given URL as empty, the stored "bigAvatarURL"
        // account user data is loaded instead.
        String url = androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("avatarUrl: ", avatarUrl, TAG, avatarUrl)
                ? BBKAccountManager.getInstance().getUserData("bigAvatarURL") : avatarUrl;
        // avatarSize is the RoundedCorners radius in pixels, so 36 gives visibly rounded corners
        // and 1 gives nearly square ones.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCorners(avatarSize));
        // The application context ties the request to the application lifecycle rather than to
        // this activity's.
        RequestBuilder requestBuilder = Glide.with(getApplicationContext()).asBitmap();
        requestBuilder.load(url);
        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // A failed load clears the avatar settings through AvatarPresenter. Returning
                // false still lets Glide pass the failure on to the target.
                new AvatarPresenter(BaseLib.getContext()).clearSettings2();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Bitmap glideBitmap = obj;
                // Returning false lets the bitmap reach GlideTargetListener, which sets it on
                // avatarImage.
                return false;
            }
        });
        ((RequestBuilder) ((RequestBuilder) requestBuilder.dontAnimate()).apply(requestOptions)).into(new GlideTargetListener(avatarImage));
    }

    private void readExtra(Intent intent) {
        if (intent != null) {
            // Defaults when an extra is absent: viewOnly false, user_from 0, showAvatarLibraryItem
            // true, currentRole 0, strings null.
            SecureIntent secureIntent = new SecureIntent(intent);
            bigAvatarUrl = secureIntent.getStringExtra("bigAvatarUrl");
            viewOnly = secureIntent.getBooleanExtra("viewOnly", false);
            userFrom = secureIntent.getIntExtra("user_from", 0);
            showAvatarLibraryItem = secureIntent.getBooleanExtra("showAvatarLibraryItem", true);
            targetOpenid = secureIntent.getStringExtra("targetOpenid");
            currentRole = secureIntent.getIntExtra("currentRole", 0);
            fromSdk = secureIntent.getBooleanExtra("SDK_FROM_TYPE", false);
            sceneId = secureIntent.getStringExtra("SDK_SCENE_ID");
        }
    }


    private void setResultCode(int from, String targetOpenId, int role) {
        BigAvatarActivity acticity = this;
        boolean inSplitMode = false;
        // Results are posted through the avatar view's handler. Only RESULT_OK copies the picked
        // image into this activity's result and finishes it; any other code is ignored.
        ResultReceiver resultReceiver = new ResultReceiver(avatarImage.getHandler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == RESULT_OK) {
                    acticity.setResultCode(resultCode, resultData);
                    acticity.finish();
                }
            }
        };
        int initialFlag = AlbumActivity.initialFlag;
        Intent com = new Intent(acticity, AlbumActivity.class);
        com.putExtra("user_from", from);
        com.putExtra("targetOpenid", targetOpenId);
        com.putExtra("currentRole", role);
        com.putExtra("result_receiver", resultReceiver);
        // On a foldable in split mode the album starts as a new task that clears any existing one.
        // Otherwise it opens in the current task.
        if (FunctionUtils.isFoldable() && FunctionUtils.isInSplitMode(acticity)) {
            inSplitMode = true;
        }
        if (inSplitMode) {
            com.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        acticity.startActivity(com);
        ActivityUtils.overrideOpenTransition(acticity);
    }

    private void setResultCode(int resultCode, Bundle bundle) {
        Intent intent = new Intent();
        // Only the personalImage extra is forwarded. A null bundle or a missing key still yields
        // the result code with an empty intent.
        if (bundle != null) {
            PersonImage serializable = (PersonImage) bundle.getSerializable("personalImage");
            if (serializable != null) {
                intent.putExtra("personalImage", serializable);
            }
        }
        setResult(resultCode, intent);
    }

    private void savePhotoCaptureToSaveState(Bundle bundle) {
        BigAvatarPresenter bigAvatarPresenter = this.presenter;
        String photoCapturePath;
        if (bigAvatarPresenter.avatarFile != null) {
            CommonUtils.logByMode("BigAvatarPresenter", "getPhotoCaptureFilePath not null.");
            photoCapturePath = bigAvatarPresenter.avatarFile.getAbsolutePath();
        } else {
            // An empty string stands for "no capture file", and restorePhotoCaptureFromSavedState
            // ignores it.
            photoCapturePath = "";
        }
        bundle.putString("mPhotoCaptureFile", photoCapturePath);
    }


    @Override
    public final void onDialogItemClick(int i2, String str) {
        androidx.appcompat.widget.RequestTextHelpers.logErrorCode("onClick , index:", "tag", str, i2, TAG);
        // Only index 0 of the dialog tagged "SaveImageDialog" saves. An empty URL shows a failure
        // toast instead.
        if ("SaveImageDialog".equals(str)) {
            if (i2 == 0) {
                BigAvatarPresenter bigAvatarPresenter = this.presenter;
                if (bigAvatarPresenter != null) {
                    String imageUrl = this.bigAvatarUrl;
                    if (TextUtils.isEmpty(imageUrl)) {
                        CommonUtils.logByMode("BigAvatarPresenter", "imageUrl is null !!!!!");
                        BigAvatarActivity view = bigAvatarPresenter.activity;
                        if (view != null) {
                            view.showToast(R.string.save_image_fail_toast, 0);
                        }
                    } else {
                        // The file name is the last path segment, and it is kept only when it has
                        // a known image extension. For example, ".../a/pic.png" stays "pic.png". A
                        // URL like ".../img?id=5", or one ending in a separator, falls back to the
                        // URL's hashCode plus ".jpg" with '-' removed, so a hash of -123 gives
                        // "123.jpg".
                        int lastIndexOf = imageUrl.lastIndexOf(File.separator);
                        String imageName;
                        try {
                            if (lastIndexOf < 0) {
                                imageName = imageUrl;
                            } else {
                                lastIndexOf++;
                                imageName = imageUrl.substring(lastIndexOf);
                            }
                            if (!imageName.endsWith(".jpg") && !imageName.endsWith(".png")
                                    && !imageName.endsWith(".gif") && !imageName.endsWith(".jpeg")
                                    && !imageName.endsWith(".webp")) {
                                imageName = (imageUrl.hashCode() + ".jpg").replaceAll("-", "");
                            }
                        } catch (Exception e) {
                            VLog.e("BigAvatarPresenter", "", e);
                            // Any exception while building the name falls back to a fixed file
                            // name.
                            imageName = "example_account.jpg";
                        }
                        VLog.i("BigAvatarPresenter", "imageName=" + imageName);
                        CommonUtils.logByMode("BigAvatarPresenter", "imageUrl=".concat(imageUrl));
                        ImageSaveTask saveTask = new ImageSaveTask();
                        // The derived file name goes into saveDir and the full URL into url, and
                        // the task reports back through the presenter.
                        saveTask.saveDir = imageName;
                        saveTask.url = imageUrl;
                        saveTask.presenter = bigAvatarPresenter;
                        if (!saveTask.isCancelled()) {
                            // The task runs on the shared thread pool, so it does not wait behind
                            // other AsyncTasks on the serial executor.
                            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    }
                }
            }
        }
    }
}
