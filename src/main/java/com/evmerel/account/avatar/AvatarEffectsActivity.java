/*
 * Runs an avatar-effects screen. It reads an image URI and caller details from the launch intent
 * and builds a BraroVoPresenter over that image. A horizontal strip of effect items drives what
 * the BraroVoView shows. The activity is the presenter's view: the presenter calls back to show
 * loading, blank or effect states and to enable the confirm and toolbar actions. The activity also
 * handles the avatar view's swipes and image loads. Nothing is loaded until permissions are
 * granted. A clip screen answering on request code 8 hands back a PersonImage, which is passed to
 * the caller before the screen finishes.
 */
package com.evmerel.account.avatar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountVerifyActivity;
import com.evmerel.account.avatar.listener.ImageLoadStateListener;
import com.evmerel.account.avatar.presenter.BraroVoPresenter;
import com.evmerel.account.avatar.presenter.bean.ImageEffectItem;
import com.evmerel.account.avatar.view.BraroVoView;
import com.evmerel.account.avatar.view.EffectsAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.PersonImage;
import com.evmerel.account.utils.MimeUtils;
import com.evmerel.account.widget.ProgressBarAnimButton;
import com.torviria.widget.blank.VBlankView;

import java.util.List;

/**
 * 头像特效页
 */
public class AvatarEffectsActivity extends BaseWhiteActivity implements BraroVoView.OnSwipeListener, ImageLoadStateListener {
    /**
     * Local path or URI of the picture being edited; when empty, no image is loaded in
     * onAllPermissionGranted2.
     */
    private String imageUri;
    private BraroVoView avatarView;
    private EffectsAdapter effectsAdapter;
    private BraroVoPresenter presenter;
    private ImageEffectItem selectedImage;
    private LinearLayoutManager layoutManager;
    private ViewGroup effectsContainer, loadingContainer;
    private VBlankView blankView;
    private ProgressBarAnimButton confirmButton;
    /**
     * Set by checkImageSize and passed to the presenter in canSave.
     */
    private boolean isLargeImage;
    private String selectImageType;
    private int fromCode;
    private String targetOpenid;
    private int currentRole;

    /**
     * Reads back the extras written by start() under the same keys; a null intent leaves the
     * strings null and the ints 0.
     */
    private void parseIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        imageUri = intent.getStringExtra("imageUri");
        fromCode = intent.getIntExtra("fromCode", 0);
        selectImageType = intent.getStringExtra("selectImageType");
        targetOpenid = intent.getStringExtra("targetOpenid");
        currentRole = intent.getIntExtra("currentRole", 0);
    }

    /**
     * Marks the image as large when either side is 5120 or more: 5120x300 is large, 5119x5119 is
     * not. A null size leaves the flag false.
     */
    private void checkImageSize() {
        Pair<Integer, Integer> size = MimeUtils.getImageSize(imageUri);
        if (size != null) {
            isLargeImage = size.first >= 5120 || size.second >= 5120;
        }
    }

    private void initImageSize() {
        checkImageSize();
    }

    private void initViews() {
        avatarView = findViewById(R.id.frontView);
        effectsContainer = findViewById(R.id.effectsContainer);
        loadingContainer = findViewById(R.id.loadingContainer);
        blankView = findViewById(R.id.blankView);
        RecyclerView effectsRecycler = findViewById(R.id.effectsRecycler);
        confirmButton = findViewById(R.id.confirmButton);
        // Confirm is debounced and does nothing until an effect has been chosen. It reports event
        // 3, then hands the chosen item and the view's current bitmap to the presenter.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isNotRapidClick()) {
                    if (selectedImage == null) {
                        return;
                    }
                    presenter.reportEvent(3, selectedImage.getId(), selectedImage.getName());
                    presenter.applyAvatar(selectedImage, avatarView.getBitmap());
                }
            }
        });
        // Retry from the blank state shows the loading container again before asking the presenter
        // to reload the effect list.
        blankView.x(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isNotRapidClick()) {
                    showLoading();
                    presenter.loadEffects();
                }
            }
        }, null);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        effectsRecycler.setItemAnimator(null);
        effectsRecycler.setLayoutManager(layoutManager);
        // Items overlap by 2dp. With 5 items, positions 0 to 2 get a right offset of -2dp,
        // position 3 gets none and position 4 gets a left offset of -2dp, so the last pair
        // overlaps from the last item's side.
        effectsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() == null) {
                    return;
                }
                int count = parent.getAdapter().getItemCount();
                if (pos == count - 1) {
                    outRect.left = -FunctionUtils.dp2px(2.0f);
                } else if (pos < count - 2) {
                    outRect.right = -FunctionUtils.dp2px(2.0f);
                }
            }
        });
        // The adapter takes the presenter, so initContent must create the presenter before calling
        // initViews.
        effectsAdapter = new EffectsAdapter(this, presenter, layoutManager, effectsRecycler);
        effectsRecycler.setAdapter(effectsAdapter);
        avatarView.setOnSwipeListener(this);
    }

    /**
     * Opens the screen for a result, using codePath as the request code.
     */
    public static void start(Activity activity, String uri, int codePath, int fromCode, String selectImageType, String targetOpenid, int currentRole) {
        Intent intent = new Intent(activity, AvatarEffectsActivity.class);
        intent.putExtra("imageUri", uri);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("selectImageType", selectImageType);
        intent.putExtra("targetOpenid", targetOpenid);
        intent.putExtra("currentRole", currentRole);
        activity.startActivityForResult(intent, codePath);
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe on the avatar moves the selection to the next effect, and a right swipe
        // moves it to the previous one.
        effectsAdapter.selectNext();
    }

    @Override
    public void showEffects() {
        effectsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBlank(boolean isOffline) {
        // Offline and other network failures show different texts. INVISIBLE hides the loading
        // container but keeps its space in the layout.
        blankView.setBlankText(isOffline ? this.getResources().getString(
                R.string.main_network_error_tips_center)
                : this.getResources().getString(
                R.string.network_error));
        blankView.y();
        loadingContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSwipeRight() {
        effectsAdapter.selectPrevious();
    }

    @Override
    public void hideEffects() {
        effectsContainer.setVisibility(View.GONE);
    }

    @Override
    public void onImageSelected(ImageEffectItem item, Bitmap bitmap, int requestId) {
        // Late callbacks after finishing, or with no item, are dropped before the selection
        // changes.
        if (isFinishing()) {
            return;
        }
        if (item == null)
            return;
        selectedImage = item;
        // For the original image the save action is turned off and confirm is enabled at once. An
        // effect instead goes through applyEffect, which receives this activity as its listener.
        if (item.getType() == -1) {//原图
            setToolbarEnabled(false);
            avatarView.showOriginal(item);
            setConfirmEnabled(true);
        } else {
            avatarView.applyEffect(bitmap, this, item);
        }
        // Event 4 is reported for every accepted selection, original image included.
        presenter.reportEvent(4, selectedImage.getId(), selectedImage.getName());
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_avatar_effects);
        parseIntentExtras(getIntent());
        // The presenter gets mode 1 only when selectImageType is exactly "0"; a null or any other
        // value gives 0.
        presenter = new BraroVoPresenter(this, imageUri, "0".equals(selectImageType) ? 1 : 0);
        initViews();
        initImageSize();

        // When permissions are already granted, loading starts here; otherwise nothing is loaded
        // at this point.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (toolbar != null) {
            toolbar.j(R.drawable.toggle_collapse_enter, 0);
            toolbar.N(0, ContextCompat.getColor(this, R.color.action_bar_right_text_color));
            toolbar.K(0, getResources().getString(R.string.toolbar_save_img));
            // The save action stores the current bitmap in the album and reports event 1, but only
            // when an item is selected and a bitmap exists. The action starts disabled.
            toolbar.setMenuItemClickListener(new VToolbarInternal.e() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    Bitmap bitmap = avatarView.getBitmap();
                    if (selectedImage != null && bitmap != null) {
                        presenter.reportEvent(1, selectedImage.getId(), selectedImage.getName());
                        presenter.saveToAlbum(bitmap);
                    }
                    return true;
                }
            });
            setToolbarEnabled(false);
        }
    }

    @Override
    public boolean canSave(ImageEffectItem effect, int requestId) {
        // With no presenter, saving is always allowed; otherwise the presenter decides from the
        // large-image flag.
        return presenter != null ? presenter.checkCanSave(isLargeImage) : true;
    }

    @Override
    public void setLoadingState(int requestId) {
        if (avatarView != null) {
            avatarView.setLoadingSate(requestId);
        }
    }

    @Override
    public void showLoading() {
        blankView.t();
        loadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void openVerify(int requestId) {
        AccountVerifyActivity.showTokenInvalidActivity(this, requestId);
    }

    @Override
    public void startClip(String uri, int size, String name, String openid, int requestId, int source) {
        // Passes 8, the request code that onActivityResult treats as a finished clip.
        ClipImageActivity.startClipImage(this, uri, openid, size, name, requestId, source, 8, fromCode, targetOpenid, currentRole);
    }

    @Override
    public void setToolbarEnabled(boolean enabled) {
        // The toolbar can be null, so the call is skipped rather than failing.
        if (toolbar == null)
            return;
        toolbar.L(0, enabled);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void setConfirmLoading(boolean isLoading) {
        if (confirmButton == null) {
            return;
        }
        if (isLoading) {
            confirmButton.startLoading();
        } else {
            confirmButton.stopLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK, request 8 forwards any PersonImage to the caller and finishes, and request 20001
        // reloads the effects. Any other result on 20001 closes the screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 8) {
                Intent intent = new Intent();
                if (data != null) {
                    PersonImage personalImage = (PersonImage) data.getSerializableExtra("personalImage");
                    if (personalImage != null) {
                        intent.putExtra("personalImage", personalImage);
                    }
                }
                setResult(Activity.RESULT_OK, intent);
                // 结束编辑页
                finish();
            } else if (requestCode == 20001) {
                presenter.loadEffects();
            }
        } else if (requestCode == 20001) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the adapter recomputes its layout against the same layout
        // manager.
        effectsAdapter.refreshLayout(layoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter and stops the avatar view's loading.
        presenter.detachView(this);
        avatarView.stopLoading();
    }

    @Override
    public void setEffectTimeout(long time) {
        if (avatarView != null) {
            // Forwarded only when the avatar view exists.
            avatarView.setImageEffectTimeOut(time);
        }
    }

    @Override
    public void onImageError(ImageEffectItem effect, int width, int height, String url) {
        showToast(R.string.update_userinfo_failed, 0);
    }

    @Override
    public void onAllPermissionGranted2() {
        // Initializes presenter data and reports the page view before loading the image. The
        // loaded drawable goes to the presenter unless the screen is already finishing.
        super.onAllPermissionGranted2();
        presenter.initData();
        presenter.reportPageShow();

        if (!TextUtils.isEmpty(imageUri)) {
            avatarView.setBraroVoPresenter(presenter);
            avatarView.loadImage(imageUri, new BraroVoView.OnImageLoadedListener() {
                @Override
                public void onLoaded(Drawable drawable) {
                    if (isFinishing()) {
                        return;
                    }
                    presenter.onImageLoaded(drawable);
                }
            });
        }
    }

    @Override
    public void onEffectsLoaded(List<ImageEffectItem> data, int position) {
        // Resizes the avatar, scrolls the strip back to its start, then installs the list with the
        // position to select.
        avatarView.refreshSize();
        layoutManager.scrollToPosition(0);
        effectsAdapter.setData(data, position);
    }
}
