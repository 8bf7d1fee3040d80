/*
 * Lets the user pick an image from a grid of device media, grouped into folders that
 * MediaStoreLoader supplies, with a folder list that slides down from the title. Setup reads the
 * caller's extras, wires the grid, shows the first folder if one is already loaded and registers
 * this page as the loader's callback until onDestroy. selectAlbum fills the adapter, and
 * showFolderList and hideFolderList share two lazily built animators and the folderListShown flag.
 * A camera shot (request 1001) goes on to AvatarEffectsActivity, and a 1002 result is passed back
 * through the caller's ResultReceiver before the page closes.
 */
package com.evmerel.account.feature.info.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.album.AlbumCloseListener;
import app.account.album.AlbumFolder;
import app.account.album.AlbumScrollListener;
import app.account.album.FolderAdapter;
import app.account.album.GridSpacingDecoration;
import app.account.album.MediaAdapter;
import app.account.album.MediaItem;
import app.account.album.MediaStoreLoader;
import app.account.ui.BaseLoginActivity;
import app.account.glue.MultiClickListener;
import app.fastscroll.FastScrollHelper;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.ui.listeners.BasePresenter;
import app.ui.listeners.StreamEncoderCallback;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.FileProviderHelper;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.bean.PersonImage;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupClickListener;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import collection.CollectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumActivity extends BaseLoginActivity {

    private static final String TAG = "AlbumActivity";
    /**
     * Index of the folder that selectAlbum falls back to when no folder matches the requested
     * bucket id.
     */
    public static final int initialFlag = 0;
    public TextView cancelView;
    public LinearLayout titleCenterView;
    public TextView titleCenterText;
    public ImageView titleCenterIcon;
    public FrameLayout folderListContainer;
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    public boolean folderListShown = false;
    /**
     * Folder list shared with MediaStoreLoader: setup stores the loader's own list reference, and
     * each element is read as an AlbumFolder.
     */
    public CopyOnWriteArrayList albumList;
    public RecyclerView folderListView;
    public RecyclerView mediaRecyclerView;
    public FolderAdapter albumAdapterHelper;
    public MediaAdapter albumAdapter;
    public NestedScrollLayout nestedLayout;
    public ReportHelper reporter9;
    public String selectedAlbumKey;
    public AlbumFolder currentAlbum;
    public GridLayoutManager gridLayoutManager;
    /**
     * Target of the last camera capture; openCamera writes it and the request 1001 result reads
     * it.
     */
    public File cameraFile;
    public GridSpacingDecoration gridItemDecoration;
    public int userFrom;
    public String targetOpenId;
    public int currentRole;
    /**
     * Caller-supplied receiver that is sent RESULT_OK with the chosen image bundle when request
     * 1002 succeeds; without one, the page only finishes.
     */
    public ResultReceiver resultReceiver;

    @Override
    public final void onBeforeToolbarSetup(final Bundle bundle) {
        setContentView(R.layout.album_activty);
        final Intent intent = getIntent();
        // Reopened from the recents list: send the user back through the launcher
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            ARouterWrapper.buildPostcard(this, "/app/LauncherActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(this);
            finish();
        }
        // Missing extras become 0 or null; these values are forwarded unchanged to
        // AvatarEffectsActivity after a camera shot.
        userFrom = getIntent().getIntExtra("user_from", 0);
        targetOpenId = getIntent().getStringExtra("targetOpenid");
        currentRole = getIntent().getIntExtra("currentRole", 0);
        resultReceiver = getIntent().getParcelableExtra("result_receiver");

        folderListContainer = findViewById(R.id.folder_list_container);
        titleCenterText = findViewById(R.id.title_center_view_text);
        titleCenterIcon = findViewById(R.id.title_center_view_icon);
        titleCenterView = findViewById(R.id.title_center_view);
        nestedLayout = findViewById(R.id.nested_layout);
        mediaRecyclerView = findViewById(R.id.album_media_rv);
        cancelView = findViewById(R.id.cancel);
        FunctionUtils.setTextWeight(titleCenterText, 60);
        FunctionUtils.setTextWeight(cancelView, 60);
        folderListContainer.setOnClickListener(new MultiClickListener(2, this));
        titleCenterView.setOnClickListener(new PopupClickListener(2, this));
        cancelView.setOnClickListener(new AlbumCloseListener(this));
        // Needs mediaRecyclerView, so it must run after the view lookups above; it runs again on
        // every configuration change.
        updateLayoutConfig();

        albumAdapter = new MediaAdapter(this, new StreamEncoderCallback(this));
        mediaRecyclerView.addOnScrollListener(new AlbumScrollListener(this));
        mediaRecyclerView.setAdapter(albumAdapter);
        FastScrollHelper helper = FunctionUtils.createFastScroller(mediaRecyclerView);
        helper.setDragEnabled(false);
        helper.nestedScrollEnabled = true;
        helper.overScrollEnabled = true;
        nestedLayout.setNestedListener(new BasePresenter(helper));
        albumAdapter.notifyDataSetChanged();
        CopyOnWriteArrayList mediaGroups = MediaStoreLoader.getInstance().listeners;
        // With folders already loaded, the first one is shown at once; otherwise albumList stays
        // null and selectAlbum returns early until the list is set.
        if (CollectionUtils.isNotEmpty(mediaGroups)) {
            albumList = mediaGroups;
            selectAlbum(((AlbumFolder) mediaGroups.get(0)).bucketId);
        }
        reporter9 = new ReportHelper();
        // Replaced by null in onDestroy. The loader's finished load reaches this page through it.
        MediaStoreLoader.getInstance().callback = this;
    }

    @Override
    public final void applyStatusBarStyle() {
        // Removes the toolbar's navigation icon and, once every permission is granted, runs
        // onCancel2, which also sends the album exposure report.
        super.applyStatusBarStyle();
        toolbar.setNavigationIcon(0);
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        ActivityUtils.overrideCloseTransition(this);
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        HashMap<String, String> params = getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.ALBUM_EXPOSE, params);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either request are dropped, and the page stays open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1001) {
            // Relies on cameraFile, which openCamera set before launching the camera; the file is
            // passed on as a file-scheme URI string.
            AvatarEffectsActivity.launch(this, Uri.fromFile(cameraFile).toString(), userFrom, "0", targetOpenId, currentRole);
        } else if (requestCode == 1002) {
            // The bundle is sent even when no PersonImage came back, so the receiver can get
            // RESULT_OK with an empty bundle.
            Bundle bundle = new Bundle();
            if (data != null) {
                final PersonImage personImage = (PersonImage) data.getSerializableExtra("personalImage");
                if (null != personImage) {
                    bundle.putSerializable("personalImage", personImage);
                }
            }
            if (null != resultReceiver) {
                resultReceiver.send(Activity.RESULT_OK, bundle);
            }
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open folder list and finishes the page only when the list is
        // hidden.
        if (folderListShown) {
            hideFolderList();
        } else {
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The span count is a resource integer, so a new configuration can change the number of
        // grid columns.
        updateLayoutConfig();
    }

    @Override
    public final void onDestroy() {
        // Cleared before super so the loader no longer reaches this page once it is destroyed.
        MediaStoreLoader.getInstance().callback = null;
        super.onDestroy();
    }

    public final void updateLayoutConfig() {
        final int spanCount = getResources().getInteger(R.integer.album_span_count);
        ByteArrayUtilsKt.logPrefixedInt(spanCount, "setLayoutConfig spanCount :", TAG);
        // The layout manager is created once and afterwards only has its span count changed.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(this, spanCount);
        } else {
            gridLayoutManager.setSpanCount(spanCount);
        }
        mediaRecyclerView.setLayoutManager(gridLayoutManager);
        // The old decoration is removed first, or spacing for both column counts would apply; a
        // span count of 4 gives four columns spaced by 1.5 dp converted to pixels.
        if (gridItemDecoration != null) {
            mediaRecyclerView.removeItemDecoration(gridItemDecoration);
        }
        gridItemDecoration = new GridSpacingDecoration(spanCount, FunctionUtils.dp2px(1.5f));
        mediaRecyclerView.addItemDecoration(gridItemDecoration);
        // A null item animator turns off change animations, so the full refresh in selectAlbum
        // redraws without them.
        mediaRecyclerView.setItemAnimator(null);
    }

    public final void showFolderList() {
        // While either animation is running the call is ignored, so show and hide never overlap
        // and folderListShown keeps its value.
        if ((showAnimator != null && showAnimator.isStarted()) || (hideAnimator != null && hideAnimator.isStarted())) {
            return;
        }
        // Made visible first because hideFolderList leaves the container gone.
        folderListContainer.setVisibility(View.VISIBLE);
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            // Built once, so the slide distance is the list height measured at this first show;
            // the icon turns from 0 to 180 degrees over 300 ms.
            showAnimator.playTogether(ObjectAnimator.ofFloat(folderListView, View.TRANSLATION_Y, -folderListView.getHeight(), 0), ObjectAnimator
                    .ofFloat(titleCenterIcon, View.ROTATION, 0, 180), ObjectAnimator.ofFloat(folderListContainer, View.ALPHA, 0, 1));
            showAnimator.setDuration(300).start();
        } else {
            showAnimator.start();
        }
        // The flag changes as soon as the animation starts, not when it ends.
        folderListShown = true;
    }

    public final void hideFolderList() {

        if ((showAnimator != null && showAnimator.isStarted()) || (hideAnimator != null && hideAnimator.isStarted())) {
            return;
        }
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            // The icon goes on from 180 to 360 degrees and ends where a new show starts, while the
            // list slides back up and the container fades out.
            hideAnimator.playTogether(ObjectAnimator.ofFloat(folderListView, View.TRANSLATION_Y, 0, -folderListView.getHeight()), ObjectAnimator
                    .ofFloat(titleCenterIcon, View.ROTATION, 180, 360), ObjectAnimator.ofFloat(folderListContainer, View.ALPHA, 1, 0));
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    folderListContainer.setVisibility(View.GONE);
                }
            });
            hideAnimator.setDuration(300).start();
        } else {
            hideAnimator.start();
        }
        folderListShown = false;
    }

    /**
     * The argument is matched against each folder's bucketId; a null or unknown id falls back to
     * the first folder. The grid holds a fixed entry at position 0 followed by the folder's items,
     * so 10 items give 11 adapter entries.
     */
    public final void selectAlbum(final String albumName) {
        if (CollectionUtils.isEmpty(albumList)) {
            return;
        }
        AlbumFolder albumFolder = null;
        for (int i = 0; i < albumList.size(); i++) {
            final AlbumFolder album = (AlbumFolder) albumList.get(i);
            if (albumName != null && albumName.equals(album.bucketId)) {
                albumFolder = album;
                selectedAlbumKey = albumName;
                break;
            }
        }
        if (albumFolder == null) {
            albumFolder = (AlbumFolder) albumList.get(initialFlag);
            selectedAlbumKey = ((AlbumFolder) albumList.get(initialFlag)).bucketId;
        }
        currentAlbum = albumFolder;
        if (currentAlbum != null) {

            if (toolbar != null) {
                toolbar.setContentDescription(currentAlbum.bucketName);
            }
            titleCenterText.setText(currentAlbum.bucketName);
            MediaAdapter adapter = albumAdapter;
            final List<MediaItem> currentMediaList = currentAlbum.items;
            adapter.items.clear();
            // Placeholder entry stamped with the current time, always first in the grid.
            adapter.items.add(new MediaItem(0, "", "", "", System.currentTimeMillis(), 0));
            if (CollectionUtils.isNotEmpty(currentMediaList)) {

                adapter.items.addAll(currentMediaList);
            }

            adapter.notifyDataSetChanged();
        }

        if (folderListShown) {
            hideFolderList();
        }
    }

    /**
     * Reports the camera click, then launches the system camera for request 1001, writing to a new
     * cache file; any exception is only logged.
     */
    public final void openCamera(final Activity activity) {
        HashMap<String, String> params = getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.CAMERA_CLICK, params);
        try {
            if (FileUtils.isExternalStorageMounted()) {
                final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraFile = FileUtils.getCacheFile(BaseLib.getContext(), FunctionUtils.getPhotoFileName(), ".user");
                // If the file cannot be created, the call returns silently and nothing is
                // launched.
                if (cameraFile == null) {
                    return;
                }
                // The output extra is set only when the provider gives a URI; otherwise the camera
                // starts without a target file.
                if (FileProviderHelper.getUriForFile(activity, cameraFile, intent) != null) {
                    intent.putExtra("output", FileProviderHelper.getUriForFile(activity, cameraFile, intent));
                }
                activity.startActivityForResult(intent, 1001);
            } else {
                Toast.makeText(activity, activity.getString(R.string.sdcard_busy), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            VLog.e(TAG, "err:", e);
        }
    }


}
