/*
 * Lets the user pick a source photo from device albums, or take a new one with the camera, and
 * passes it to AvatarEffectsActivity; that screen's result is relayed back to whoever started this
 * one. Albums come from AlbumRepository, both when the screen starts and later through a listener.
 * selectAlbum, with findAlbum, keeps the selected album, currentAlbumId, the title and the photo
 * grid in step. The dropdown album list is built lazily on first open and slides in and out with
 * two cached AnimatorSets, guarded by isAnimating and dropdownShown. Request code 6 returns the
 * camera capture, and 8 returns the effects screen's result, which ends this activity.
 */
package com.evmerel.account.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.avatar.AvatarEffectsActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.ListUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.PersonImage;
import com.evmerel.account.utils.FileProviderHelper;
import com.bumptech.glide.Glide;
import com.torviria.widget.scrollbar.h;
import com.vivo.ic.BaseLib;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import com.vivo.ic.VLog;

public class AlbumActivity extends BaseWhiteActivity {

    private NestedScrollLayout nestedScrollLayout;
    private RecyclerView imageGrid;
    private FrameLayout dropdownContainer; // 下拉框根布局
    private RecyclerView albumList;
    private LinearLayout albumButton; // 相册按钮
    private TextView albumNameView;   // 相册名称view
    private ImageView arrowView;      // 按钮右侧箭头view
    private TextView cancelView;
    private PhotoAdapter imageAdapter;
    private AlbumListAdapter albumAdapter;
    /**
     * Both animators are built on first use and replayed afterwards.
     */
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    private GridSpacingDecoration gridSpacingDecoration;
    private GridLayoutManager gridLayoutManager;

    /**
     * The last non-empty album list received; it stays null until albums arrive.
     */
    private List<Album> albums;
    private Album selectedAlbum;
    /**
     * Temp file created by launchCamera for the camera to write into; read back when request 6
     * returns.
     */
    private File captureFile;
    /**
     * Id of the album last resolved by findAlbum, used to keep the same album selected when the
     * repository reloads.
     */
    private String currentAlbumId;

    private EventReporter statReporter;
    /**
     * Set when a show or hide animation starts, not when it ends.
     */
    private boolean dropdownShown = false;
    private int userFrom;
    private String targetOpenid;
    private int currentRole;

    /**
     * Linear search by id. When the id is null or not in the list, it falls back to the first
     * album; for example, if a reload drops the selected album, the selection moves to index 0.
     * The list must not be empty, which selectAlbum checks. It also records the resolved id in
     * currentAlbumId.
     */
    private Album findAlbum(String id, List<Album> albums) {
        if (id != null) {
            for (int i = 0; i < albums.size(); i++) {
                Album album = albums.get(i);
                if (id.equals(album.id)) {
                    this.currentAlbumId = id;
                    return album;
                }
            }
        }
        currentAlbumId = albums.get(0).id;
        return albums.get(0);
    }

    private boolean isAnimating() {
        // && binds tighter than ||, so this is true while either animation is running; show and
        // hide use it to drop taps until the running animation ends.
        return showAnimator != null && showAnimator.isStarted() || hideAnimator != null && hideAnimator.isStarted();
    }

    private void hideDropdown() {
        if (isAnimating()) {
            return;
        }
        // The slide distance is taken from albumList's height when the set is first built, and
        // every later run replays those same values.
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            hideAnimator.playTogether(
                    ObjectAnimator.ofFloat(albumList, View.TRANSLATION_Y, 0, -albumList.getHeight()),
                    ObjectAnimator.ofFloat(arrowView, View.ROTATION, 180f, 360f),
                    ObjectAnimator.ofFloat(dropdownContainer, View.ALPHA, 1, 0)
            );
            // The container is hidden only once the fade ends, so the fade stays visible.
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dropdownContainer.setVisibility(View.GONE);
                }
            });
            hideAnimator.setDuration(300).start();
        } else {
            hideAnimator.start();
        }
        dropdownShown = false;
    }

    /**
     * Uses whatever the repository already holds; if that is empty, nothing is selected until the
     * listener delivers albums.
     */
    private void loadAlbums() {
        List<Album> mAlbums = AlbumRepository.getInstance().getAlbums();
        if (ListUtils.isNotEmpty(mAlbums)) { // 有数据，直接渲染一遍相册
            this.albums = mAlbums;
            this.selectAlbum(mAlbums.get(0).id);
        }
    }

    /**
     * Builds the dropdown list in code; only toggleDropdown calls it, on first open. The adapter
     * gets isSelectedAlbum to mark the current album and selectAlbum to handle clicks. The
     * container's bottom padding leaves an area below the list where taps reach the container's
     * close handler.
     */
    private void setupAlbumList() {
        albumList = new RecyclerView(this);
        albumList.setBackgroundColor(getColor(R.color.bbkwidget_background_color));
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumList.setOutlineProvider(new RoundOutlineProvider(FunctionUtils.dp(10)));
        albumList.setClipToOutline(true);
        FunctionUtils.setupScrollBar(albumList);
        albumAdapter = new AlbumListAdapter(this, this::isSelectedAlbum, this::selectAlbum);
        albumList.setAdapter(albumAdapter);
        dropdownContainer.setPadding(0,0,0, FunctionUtils.dp(80));
        dropdownContainer.addView(albumList, new ViewGroup.MarginLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        albumAdapter.setAlbums(albums);
    }

    private void setupNestedScroll() {
        final h scrollBar = FunctionUtils.setupScrollBar(imageGrid);
        scrollBar.K(false);
        scrollBar.G(true);
        scrollBar.M(true);
        // Only the float callback does anything: it passes the value to the grid's scroll bar. The
        // other callbacks are empty.
        nestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.c_2() {

            @Override
            public void a() {

            }

            @Override
            public void b(View view, int i, int i2, int i3, int i4) {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }

            @Override
            public void e(float f) {
                scrollBar.x(f);
            }
        });
    }

    private void initViews() {
        dropdownContainer = findViewById(R.id.dropdown);
        albumNameView = findViewById(R.id.album_name);
        arrowView = findViewById(R.id.arrow);
        albumButton = findViewById(R.id.album_button);
        nestedScrollLayout = findViewById(R.id.nested_scroll_layout);
        imageGrid = findViewById(R.id.image_grid);
        cancelView = findViewById(R.id.cancel);
        FunctionUtils.setTextSizeSp(findViewById(R.id.album_name), 60);
        FunctionUtils.setTextSizeSp(cancelView, 60);
        // Tapping the dimmed area outside the list closes the dropdown.
        dropdownContainer.setOnClickListener(v -> {
            if (dropdownShown) {
                hideDropdown();
            }
        });
        albumButton.setOnClickListener(v -> {
            // The button does nothing until albums have loaded.
            if (ListUtils.isEmpty(albums)) {
                return;
            }
            if (dropdownShown) {
                hideDropdown();
            } else {
                toggleDropdown();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @java.lang.Override
            public void onClick(View v) {
                AlbumActivity.this.finish();
            }
        });
        // The grid's layout manager and spacing are set before the adapter is attached.
        updateGridLayout();
        imageAdapter = new PhotoAdapter(this, new PhotoAdapter.PhotoClickListener() {
            @java.lang.Override
            public void onPhotoClick(Photo photo, int position) {
                // Position 1 opens the camera; any other photo goes to the effects screen with
                // source "1", while the camera path uses "0".
                if (position == 1) {
                    openCamera();
                } else {
                    AvatarEffectsActivity.start(AlbumActivity.this, photo.getUri().toString(), 8, userFrom, "1", targetOpenid, currentRole);
                }
            }
        });
        imageAdapter.setShowCamera(true);
        imageGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @java.lang.Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isFinishing()) {
                    return;
                }
                // 0 is the idle scroll state: image loading is paused while the grid scrolls and
                // resumed when it stops.
                if (newState == 0) {
                    Glide.with(AlbumActivity.this).resumeRequests();
                } else {
                    Glide.with(AlbumActivity.this).pauseRequests();
                }
            }
        });
        imageGrid.setAdapter(imageAdapter);
        setupNestedScroll();
        imageAdapter.refresh();
    }

    /**
     * Compares by reference, so after a reload the mark follows the new Album object that
     * selectAlbum resolves.
     */
    private boolean isSelectedAlbum(Album album) {
        return selectedAlbum == album;
    }

    /**
     * An empty list is ignored, so the current albums and selection stay as they are.
     */
    private void updateAlbums(List<Album> mAlbums, String albumId) {
        if (ListUtils.isNotEmpty(mAlbums)) {
            this.albums = mAlbums;
            this.selectAlbum(albumId);
        }
    }

    /**
     * Picks the column count: tablets get 5 in portrait and 8 in landscape, fold screens get 7,
     * and other devices get 4. For example, a phone in portrait has 4 columns. One layout manager
     * is reused, while the spacing decoration is replaced so its spacing matches the new count.
     */
    private void updateGridLayout() {
        int spanCount;
        if (FunctionUtils.isTablet()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                spanCount = 5;
            } else {
                spanCount = 8;
            }
        } else {
            if (FunctionUtils.isFoldScreen(this)) {
                spanCount = 7;
            } else {
                spanCount = 4;
            }
        }
        VLog.d("AlbumActivity", "setLayoutConfig spanCount :" + spanCount);
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(this, spanCount);
        } else {
            gridLayoutManager.setSpanCount(spanCount);
        }
        imageGrid.setLayoutManager(gridLayoutManager);
        if (gridSpacingDecoration != null) {
            imageGrid.removeItemDecoration(gridSpacingDecoration);
        }
        gridSpacingDecoration = new GridSpacingDecoration(spanCount, FunctionUtils.dp(1.5f));
        imageGrid.addItemDecoration(gridSpacingDecoration);
        imageGrid.setItemAnimator(null);
    }

    /**
     * On first open, the new list is laid out while the container is INVISIBLE. showDropdown is
     * posted to run after layout, so albumList has a real height for the slide-in.
     */
    private void toggleDropdown() {
        if (albumList == null) {
            dropdownContainer.setVisibility(View.INVISIBLE);
            setupAlbumList();
            dropdownContainer.post(() -> showDropdown());
        } else {
            showDropdown();
        }
    }

    /**
     * Passes the user_from, targetOpenid and currentRole extras, which initContent reads back and
     * which are forwarded to the effects screen.
     */
    public static void startForResult(Activity activity, int requestCode, int userFrom, String targetOpenid, int currentRole) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("user_from", userFrom);
        intent.putExtra("targetOpenid", targetOpenid);
        intent.putExtra("currentRole", currentRole);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showDropdown() {
        if (isAnimating()) {
            return;
        }
        // Made visible before the animation starts, because the hide path leaves the container
        // GONE.
        dropdownContainer.setVisibility(View.VISIBLE);
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            showAnimator.playTogether(
                    ObjectAnimator.ofFloat(albumList, View.TRANSLATION_Y, -albumList.getHeight(), 0),
                    ObjectAnimator.ofFloat(arrowView, View.ROTATION, 0, 180),
                    ObjectAnimator.ofFloat(dropdownContainer, View.ALPHA, 0, 1)
            );
            showAnimator.setDuration(300).start();
        } else {
            showAnimator.start();
        }
        dropdownShown = true;
    }

    /**
     * Launches the camera with request code 6. If permission is missing, it asks with code 11 and
     * launches only if permission is granted; a denial does nothing.
     */
    private void openCamera() {
        if (hasPermission("android.permission.CAMERA")) {
            launchCamera(this, 6);
        } else {
            requestPermission("android.permission.CAMERA", 11, new PermissionManager.PermissionCallback() {
                @java.lang.Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        launchCamera(AlbumActivity.this, 6);
                    }
                }
            });
        }
    }

    /**
     * Resolves the album and updates the selection, the toolbar description, the title and the
     * grid photos. It then closes an open dropdown, so one click in the list both selects an album
     * and closes the list.
     */
    private void selectAlbum(String albumId) {
        if (ListUtils.isEmpty(albums)) {
            return;
        }
        Album album = findAlbum(albumId, albums);
        selectedAlbum = album;
        if (album != null) {
            if (toolbar != null) {
                toolbar.setContentDescription(album.name);
            }
            albumNameView.setText(selectedAlbum.name);
            imageAdapter.setPhotos(selectedAlbum.photos);
        }
        if (dropdownShown) {
            hideDropdown();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.effects_album_activity);
        // The extras are read before initViews, because the photo click handler forwards them.
        userFrom = getIntent().getIntExtra("user_from", 0);
        targetOpenid = getIntent().getStringExtra("targetOpenid");
        currentRole = getIntent().getIntExtra("currentRole", 0);
        // Views and the adapter must exist before loadAlbums, because selectAlbum writes to
        // albumNameView and imageAdapter.
        initViews();
        loadAlbums();
        statReporter = new EventReporter();
        // On each reload, the album with currentAlbumId stays selected, and the dropdown list is
        // refreshed if it has been built. onDestroy removes this listener.
        AlbumRepository.getInstance().addListener(new AlbumRepository.AlbumListener() {
            @Override
            public void onAlbumsLoaded(List<Album> list) {
                updateAlbums(list, currentAlbumId);
                if (albumAdapter != null) {
                    albumAdapter.setAlbums(albums);
                }
            }
        });
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // Clears the navigation icon; if every permission is already granted, the pick statistic
        // is reported at once.
        toolbar.setNavigationIcon(0);
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    public void reportPickStat() {
        HashMap<String, String> params = getReportParams();
        statReporter.report(ReportKeys.getInstance().getPickKey(), params);
    }

    public void reportCaptureStat() {
        HashMap<String, String> params = getReportParams();
        statReporter.report(ReportKeys.getInstance().getCaptureKey(), params);
    }

    //启动系统相机进行拍照
    public void launchCamera(Activity activity, int requestReference) {
        // The capture statistic is reported before the storage check, so attempts count even when
        // no photo is taken.
        reportCaptureStat();
        try {
            if (FileUtils.isSdcardMounted()) {
                //调用系统相机拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new temp file is made for each attempt; if it cannot be created, the method
                // returns without opening the camera.
                captureFile = FileUtils.createTempFile(BaseLib.getContext(), FunctionUtils.getFileName(), ".user");
                if (captureFile == null) {
                    return;
                }
                // When a URI is available, the camera writes the full image into captureFile.
                // Without one, the intent has no output target.
                if (FileProviderHelper.getUriForFile(activity, captureFile, intent) != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.getUriForFile(activity, captureFile, intent));
                }
                activity.startActivityForResult(intent, requestReference);
            } else {
                Toast.makeText(activity, activity.getString(R.string.sdcard_unmounted), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure while preparing or starting the camera is only logged.
            VLog.e("AlbumActivity", "err:", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    // The captured file goes to the effects screen with source "0"; its result
                    // comes back as request 8.
                    AvatarEffectsActivity.start(this, Uri.fromFile(captureFile).toString(), 8, userFrom, "0", targetOpenid, currentRole);
                    break;
                case 8:
                    // The chosen PersonImage, when there is one, is forwarded to this screen's
                    // caller, and then the screen closes.
                    Intent intent = new Intent();
                    if (data != null) {
                        PersonImage personalImage = (PersonImage) data.getSerializableExtra("personalImage");
                        if (personalImage != null) {
                            intent.putExtra("personalImage", personalImage);
                        }
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open dropdown first, and only a second press leaves the screen.
        if (dropdownShown) {
            hideDropdown();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or folding changes the column count, so the grid is recomputed.
        updateGridLayout();
    }

    @Override
    protected void onDestroy() {
        // Drops the listener registered in initContent, so reloads no longer reach this finished
        // screen.
        AlbumRepository.getInstance().removeListener();
        super.onDestroy();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Reports the pick statistic each time all permissions are granted.
        reportPickStat();
    }
}
