/*
 * Lets the user pick an image effect for one image, preview it, save the rendered bitmap, and pass
 * a chosen personal image back to the caller. launch sends the uri and settings as extras.
 * onBeforeToolbarSetup reads them, builds the presenter, wires the views and effect list, and
 * checks the image bounds to set bigImage. It then calls onCancel2 when all permissions are
 * granted and privacy is agreed. onCancel2 reports page entry, requests the big-image limit
 * config, works out the EXIF rotation once and loads the image with Glide. onDestroy detaches the
 * presenter and stops the loading layout's timers and animators.
 */
package com.evmerel.account.feature.info.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ui.BaseLoginActivity;
import brarovo.ImageEffectAdapter;
import com.bumptech.glide.signature.ObjectKey;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SaveBitmapTask;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.feature.home.presenter.SaveImageCallback;
import com.evmerel.account.feature.info.album.AlbumActivity;
import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.bean.PersonImage;
import com.evmerel.account.feature.info.presenter.BraroVoPresenter;
import com.evmerel.account.feature.info.presenter.BigImageLimitCallback;
import com.evmerel.account.feature.info.ui.view.BraroVoView;
import com.evmerel.account.feature.info.ui.view.LoadingLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.blank.ButtonColorHelper;
import com.torviria.widget.blank.SvgColorHelper;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import effect.AvatarLoadListener;
import menu.MenuItemImpl;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

/**
 * Effect picker for one image passed by uri. It registers itself as the effect view's swipe
 * listener in onBeforeToolbarSetup.
 */
public class AvatarEffectsActivity extends BaseLoginActivity implements BraroVoView.OnSwipeListener {
    public ImageEffectAdapter adapter;
    public VBlankView blankView;
    public LinearLayoutManager layoutManager;
    public BraroVoPresenter presenter;
    /**
     * Effect preview view; this activity registers as its swipe listener and hands it the
     * presenter before loading.
     */
    public BraroVoView effectView;
    public ViewGroup rly_btn_container;
    public ViewGroup loadingGroup;
    public ProgressBarAnimButton submitButton;
    /**
     * Currently chosen effect; the toolbar save click does nothing while this is null.
     */
    public BaseImageEffect effect;
    /**
     * True when either image dimension is at least 5120 pixels; it stays false when the bounds
     * cannot be read.
     */
    public boolean bigImage;
    public String imageUri;
    /**
     * Only the value "0" changes the presenter's mode; see where the presenter is built.
     */
    public String selectImageType;
    public int fromCode;
    public int currentRole;
    public String targetOpenid;
    public com.torviria.widget.dialog.i_2 dialog;
    /** Id of the save item in the toolbar. */
    public int saveItemId;

    /**
     * The extra keys must match the ones read in onBeforeToolbarSetup. The caller gets its result under
     * request code 1002.
     */
    public static void launch(AlbumActivity activity, String imageUri, int fromCode, String selectImageType, String targetOpenid, int currentRole) {
        Intent intent = new Intent(activity, AvatarEffectsActivity.class);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("selectImageType", selectImageType);
        intent.putExtra("targetOpenid", targetOpenid);
        intent.putExtra("currentRole", currentRole);
        activity.startActivityForResult(intent, 1002);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        setContentView(R.layout.activity_avatar_effect);
        Intent intent = getIntent();
        if (intent != null) {
            this.imageUri = intent.getStringExtra("imageUri");
            this.fromCode = intent.getIntExtra("fromCode", 0);
            this.selectImageType = intent.getStringExtra("selectImageType");
            this.targetOpenid = intent.getStringExtra("targetOpenid");
            this.currentRole = intent.getIntExtra("currentRole", 0);
        }
        // A selectImageType of "0" gives the presenter mode 1; any other value, including null,
        // gives 0.
        this.presenter = new BraroVoPresenter(this, this.imageUri, "0".equals(this.selectImageType) ? 1 : 0);
        this.effectView = (BraroVoView) findViewById(R.id.view_avatar_effect);
        this.loadingGroup = (ViewGroup) findViewById(R.id.loading_group_view);
        this.rly_btn_container = (ViewGroup) findViewById(R.id.rly_btn_container);
        this.blankView = (VBlankView) findViewById(R.id.vbv_error_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_effect_list);
        ProgressBarAnimButton progressBarAnimButton = (ProgressBarAnimButton) findViewById(R.id.submit_btn);
        this.submitButton = progressBarAnimButton;
        // The submit button's click handling is delegated to BraroVoApplyListener, which gets this
        // activity.
        progressBarAnimButton.setOnClickListener(new BraroVoApplyListener(this));
        // The first blank-view button retries; the second one gets no listener.
        VBlankView blankView = this.blankView;
        AvatarEffectsRetryListener retryListener = new AvatarEffectsRetryListener(this);
        // The retry listener is stored on the blank view and also set on an already built button,
        // so it applies in both cases.
        blankView.firstButtonClickListener = retryListener;
        ButtonColorHelper firstButton = blankView.firstCenterButton;
        if (firstButton != null) {
            View buttonView = firstButton.button;
            if (buttonView != null) {
                buttonView.setOnClickListener(retryListener);
            }
        }
        // Clearing both the stored listener and the button's own listener leaves the second button
        // without any click action.
        blankView.secondButtonClickListener = null;
        ButtonColorHelper secondButton = blankView.secondCenterButton;
        if (secondButton != null) {
            View buttonView = secondButton.button;
            if (buttonView != null) {
                buttonView.setOnClickListener(null);
            }
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so effects scroll sideways in normal
        // order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, false);
        this.layoutManager = linearLayoutManager;
        // With no item animator, changes to items such as the selected effect redraw without the
        // default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new EffectItemDecoration());
        ImageEffectAdapter effectListAdapter = new ImageEffectAdapter(this, this.presenter, this.layoutManager, recyclerView);
        this.adapter = effectListAdapter;
        recyclerView.setAdapter(effectListAdapter);
        this.effectView.setOnSwipeListener(this);
        // Read only the bounds of the image, from the content resolver or else as a file path.
        Pair<Integer, Integer> imageSize = null;
        if (!TextUtils.isEmpty(this.imageUri)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try {
                    Uri uri = Uri.parse(this.imageUri);
                    // The stream is closed by try-with-resources; any failure here, such as a uri
                    // the resolver cannot open, falls through to decoding the string as a file
                    // path.
                    try (InputStream boundsStream = BaseLib.getContext().getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    }
                } catch (Exception e) {
                    BitmapFactory.decodeFile(this.imageUri, options);
                }
                // With inJustDecodeBounds no pixels are allocated; if both decodes fail quietly,
                // BitmapFactory leaves the sizes at -1, which later gives bigImage false.
                imageSize = new Pair<>(options.outWidth, options.outHeight);
            } catch (Exception e) {
                VLog.e("BitmapUtil", "getBitmapSize error", e);
            }
        }
        if (imageSize != null) {
            // For example 6000 x 4000 gives true because 6000 >= 5120, while 5119 x 5119 gives
            // false.
            this.bigImage = imageSize.first.intValue() >= 5120 || imageSize.second.intValue() >= 5120;
        }
        // Without all permissions and privacy agreement, loading and page reporting do not start
        // here.
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (this.toolbar != null) {
            this.saveItemId = this.toolbar.e(R.drawable.icon_save_image);
            VToolbar toolbar = this.toolbar;
            toolbar.B(this.saveItemId, getResources().getColorStateList(R.color.selector_save_image_hover, getTheme()));
            VToolbar saveToolbar = this.toolbar;
            String saveText = getResources().getString(R.string.save_image);
            MenuItemImpl saveItem = saveToolbar.l(this.saveItemId);
            if (saveItem != null) {
                saveItem.setContentDescription(saveText);
                VViewUtils.setContentDescription(saveItem.menuItemView, saveText);
            }
            // The click handler always returns true, so every menu click counts as handled even
            // when nothing is saved.
            this.toolbar.setMenuItemClickListener(new VToolbarInternal.e_2() {
                @SuppressLint("RestrictedApi")
                @Override
                public final boolean a(MenuItemImpl menuItem) {
                    AvatarEffectsActivity avatarEffectsActivity = AvatarEffectsActivity.this;
                    Bitmap bitmap = avatarEffectsActivity.effectView.getBitmap();
                    BaseImageEffect baseImageEffect = avatarEffectsActivity.effect;
                    // Saving needs both a chosen effect and a rendered bitmap from the preview;
                    // the click is reported before the save starts.
                    if (baseImageEffect != null && bitmap != null) {
                        avatarEffectsActivity.presenter.reportButtonClick(1, baseImageEffect.getImageEffectId(), avatarEffectsActivity.effect.getImageEffectName());
                        BraroVoPresenter braroVoPresenter = avatarEffectsActivity.presenter;
                        // After the detach (initViewIfPresent) the presenter's activity is null, so a
                        // late click cannot show a dialog on a destroyed screen.
                        if (braroVoPresenter.activity != null) {
                            // The file name is built from the "IMG_" prefix, the current time in
                            // the yyyyMMdd_HHmmss pattern and the ".jpg" suffix.
                            String fileName = androidx.appcompat.widget.RequestParamTextHelpers.concat3("IMG_",
                                    androidx.lifecycle.LoginStateHelpers.formatTimeWith(System.currentTimeMillis(), "yyyyMMdd_HHmmss"), ".jpg");
                            braroVoPresenter.activity.setAccountName("");
                            SaveImageCallback saveImageCallback = new SaveImageCallback(braroVoPresenter);
                            // The bitmap is written on a cached background thread, and the outcome
                            // goes to SaveImageCallback, which holds the presenter.
                            ThreadPools.getCachedExecutor().execute(new SaveBitmapTask(bitmap, fileName, saveImageCallback));
                        }
                    }
                    return true;
                }
            });
            // The save item starts disabled; it has to be enabled later through
            // setSaveMenuEnabled(true).
            setSaveMenuEnabled(false);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        BraroVoPresenter braroVoPresenter = this.presenter;
        // The page-entry event is reported only while the presenter still holds an activity.
        if (braroVoPresenter.activity != null) {
            ReportSingleton.getInstance();
            HashMap<String, String> reportParams = braroVoPresenter.activity.getReportParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.AVATAR_IMAGE_PAGE_IN, reportParams);
        }
        // The presenter receives the "avatar.big.image.limit" config value through
        // BigImageLimitCallback.
        AccountConfig.getInstance().requestConfigInfo2("avatar.big.image.limit", new BigImageLimitCallback(this.presenter));
        if (!TextUtils.isEmpty(this.imageUri)) {
            this.effectView.setBraroVoPresenter(this.presenter);
            BraroVoView braroVoView = this.effectView;
            String uriString = this.imageUri;
            // An empty anonymous object is passed to the load listener as its callback.
            Object loadCallback = new Object() {};
            if (!TextUtils.isEmpty(uriString) && braroVoView.effectImage != null) {
                // An orientation of -1 means it has not been computed yet; once set, it is reused
                // and the EXIF data is not read again.
                if (braroVoView.orientation == -1) {
                    // Rotation in degrees taken from the EXIF orientation of the image.
                    int rotation = 0;
                    try {
                        Uri uri = Uri.parse(uriString);
                        int exifOrientation;
                        // On API 24 and later ExifInterface reads the stream; older versions query
                        // the "orientation" column through the content resolver instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try (InputStream stream = BaseLib.getContext().getContentResolver().openInputStream(uri)) {
                                Objects.requireNonNull(stream);
                                exifOrientation = new ExifInterface(stream).getAttributeInt("Orientation", 0);
                            }
                        } else {
                            String[] projection = {"orientation"};
                            Cursor cursor = BaseLib.getContext().getContentResolver().query(uri, projection, null, null, null);
                            try {
                                if (cursor != null && cursor.moveToFirst()) {
                                    exifOrientation = cursor.getInt(cursor.getColumnIndexOrThrow("orientation"));
                                } else {
                                    exifOrientation = 0;
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        // EXIF value 3 maps to 180 degrees, 6 to 90 and 8 to 270; any other value,
                        // including 0 when the tag is missing, leaves 0.
                        if (exifOrientation != 3) {
                            if (exifOrientation != 6) {
                                if (exifOrientation == 8) {
                                    rotation = 270;
                                }
                            } else {
                                rotation = 90;
                            }
                        } else {
                            rotation = 180;
                        }
                    } catch (Exception e) {
                        VLog.e("BitmapUtil", "getOrientation error", e);
                    }
                    // This runs after a failure too, so a failed read is stored as 0 and is not
                    // retried.
                    braroVoView.orientation = rotation;
                }
                // The cache signature joins the uri string and the orientation, so the same uri
                // with orientation 90 and 0 gets separate Glide cache entries.
                RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(braroVoView.getContext())
                        .load(uriString).dontAnimate()).signature(new ObjectKey(androidx.room.NewBuilderHelper.newBuilder(uriString).append(braroVoView.orientation).toString()));
                // The image goes into the view's effectImage, and AvatarLoadListener receives the
                // view and the callback object.
                requestBuilder.listener(new AvatarLoadListener(braroVoView, loadCallback));
                requestBuilder.into(braroVoView.effectImage);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With RESULT_OK, request 1001 passes the result back and finishes, request 20001 fetches
        // the effects again, and other codes are ignored. Without RESULT_OK, only 20001 finishes
        // the screen.
        if (resultCode == RESULT_OK) {
            if (requestCode != 1001) {
                if (requestCode == 20001) {
                    this.presenter.requestEffects();
                    return;
                }
                return;
            }
            Intent resultIntent = new Intent();
            if (intent != null) {
                // A missing intent or image still yields RESULT_OK, just without the
                // "personalImage" extra.
                PersonImage personImage = (PersonImage) intent.getSerializableExtra("personalImage");
                if (personImage != null) {
                    resultIntent.putExtra("personalImage", personImage);
                }
            }
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }
        if (requestCode == 20001) {
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // This keeps the selected effect in view after a configuration change resets the list's
        // scroll position.
        this.layoutManager.scrollToPosition(this.adapter.selectedPosition);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The presenter is detached first so its callbacks no longer reach this activity while the
        // loading views are torn down.
        this.presenter.initViewIfPresent(this);
        BraroVoView braroVoView = this.effectView;
        LoadingLayout loadingLayout = braroVoView.loadingLayout;
        // Removing the pending show task keeps the loading view from appearing after the activity
        // is gone.
        MainHandlerHolder.getMainHandler().removeCallbacks(loadingLayout.showTask);
        CountDownTimer countDownTimer = loadingLayout.countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer field is cleared after cancelling, so later null checks on it see no active
        // countdown.
        loadingLayout.countdownText.setVisibility(View.GONE);
        loadingLayout.countdownTimer = null;
        braroVoView.loadingLayout.resetLoading();
        LoadingLayout layout = braroVoView.loadingLayout;
        // Each animator is cancelled and its listeners removed so none keeps running or holds
        // callbacks into the destroyed views.
        layout.pulseAnimator.cancel();
        layout.pulseAnimator.removeAllListeners();
        layout.pulseAnimator.removeAllUpdateListeners();
        layout.fadeAnimator.cancel();
        layout.fadeAnimator.removeAllListeners();
        layout.fadeAnimator.removeAllUpdateListeners();
        layout.loadingAnimation.cancelAnimation();
        layout.slideAnimator.cancel();
        layout.slideAnimator.removeAllListeners();
        layout.slideAnimator.removeAllUpdateListeners();
    }

    /**
     * Hides the error view and shows the button container again, the reverse of showErrorView.
     */
    public final void hideErrorView() {
        VBlankView blankView = this.blankView;
        SvgColorHelper iconAnimation = blankView.blankIcon;
        if (iconAnimation != null) {
            iconAnimation.stopAnimation();
        }
        // A running show animation is cancelled first so that it cannot compete with the hide step
        // below.
        ValueAnimator showAnimator = blankView.showAnimator;
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        // When blankView.needDismissAnim is set, hiding goes through the hide animator. Otherwise a visible
        // view is set to GONE at once.
        if (blankView.needDismissAnim) {
            ValueAnimator hideAnimator = blankView.hideAnimator;
            if (hideAnimator != null) {
                if (hideAnimator.isRunning()) {
                    hideAnimator.cancel();
                }
                hideAnimator.start();
            }
        } else if (blankView.getVisibility() == 0) {
            blankView.setVisibility(View.GONE);
        }
        this.rly_btn_container.setVisibility(View.VISIBLE);
    }

    public final void setSaveMenuEnabled(boolean enabled) {
        MenuItemImpl menuItem;
        // This does nothing when the toolbar or its save item is absent.
        if (this.toolbar != null && (menuItem = this.toolbar.l(this.saveItemId)) != null) {
            menuItem.setEnabled(enabled);
        }
    }

    public final void showErrorView(boolean serverError) {
        // A serverError of true shows the server-exception summary; false shows the
        // abnormal-network tip.
        this.blankView.setBlankText(serverError ? getResources().getString(R.string.net_error_server_exception_summary) : getResources().getString(R.string.net_error_abnormal_tip));
        this.blankView.startShowAnimation();
        // INVISIBLE rather than GONE keeps the button area's space in the layout while the error
        // view is shown.
        this.rly_btn_container.setVisibility(View.INVISIBLE);
    }
}
