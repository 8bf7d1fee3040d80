/*
 * Shows the user's current avatar, frame and background in a header above a grid of avatars, and
 * lets the user wear a chosen one. The data goes through AvatarLibraryPresenter: once all
 * permissions are granted, the activity asks for the current decoration and the avatar list, and
 * the presenter answers through the AvatarLibraryView callbacks onCurrentDecorationResult and
 * onAvatarListResult. A tap on a grid item goes to selectItem, which marks the item chosen, sets
 * up the confirm button and previews the image. Confirm calls wearAvatar, and onWearSuccess
 * reloads the list, sets RESULT_OK and shows a notification on a background thread. selectedItem
 * and selectedPosition are shared by selection, reporting, saved state and result handling, and
 * AvatarStore keeps the saved sku and avatar URL between these steps.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.AvatarLibraryAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.notification.AccountNotificationHelper;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.bean.AvatarLibraryItem;
import com.evmerel.account.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.bean.UserDecorationRspBean;
import com.evmerel.account.view.AvatarLibraryView;
import com.evmerel.account.presenter.AvatarLibraryPresenter;
import com.evmerel.account.utils.AvatarStore;
import com.evmerel.account.widget.CircleImageView;
import com.evmerel.account.widget.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 虚拟形象
 */
public class AvatarLibraryActivity extends BaseWhiteActivity implements AvatarLibraryView {
    private static final String TAG = "AvatarLibraryActivity";

    private GridSpacingDecoration itemDecoration;
    private AvatarLibraryPresenter presenter;
    private AvatarLibraryAdapter adapter;

    // 用户列表信息
    private CircleImageView avatarView;// 虚拟形象图片
    private ImageView bgImageView;// 背景图片
    private ImageView frameImageView;// 边框图片
    private CircleImageView officialFrameView;// 官方边框图片
    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private VButton confirmButton;// 确认按钮
    private ViewGroup contentContainer;// 主内容
    private String smallAvatarUrl;// 选中的小图url
    private String frameUrl;// 选中的边框图片url
    private String bgUrl;// 选中的背景图url
    private AvatarLibraryItem selectedItem;// 选中的item
    /**
     * -1 means no selection. Item taps, onAvatarListResult (index of the current item) and
     * restored state all set it, and onAvatarListResult reselects only when it is a valid index
     * for the new list.
     */
    private int selectedPosition = -1;// 初始时未确定选中哪一项
    /**
     * True from onSaveInstanceState until a restore, so onDestroy skips AvatarStore.clear while
     * the activity is only being recreated.
     */
    private boolean savedInstanceState = false;

    /**
     * The caller gets RESULT_OK for requestCode once a wear succeeds, because onWearSuccess sets
     * it.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AvatarLibraryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.adaptToolbar(toolbar);
        StatusBarCompatibilityHelper.adaptStatusBar(this);
        StatusBarCompatibilityHelper.adaptNavigationBar(this);
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(0);
            toolbar.setTitleDividerAlpha(0);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_avatar_library);
        VLog.d(TAG, "----------AvatarLibraryActivity onCreate--------");
        initViews();
        // The presenter queries run only from onAllPermissionGranted2, so when any permission is
        // missing here this method loads no data.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    /**
     * 初始化各UI及控件
     */
    private void initViews() {
        // The presenter is created first because the click listener below and presenter.init() at
        // the end both use it.
        presenter = new AvatarLibraryPresenter(this);

        avatarView = findViewById(R.id.iv_avatar);
        bgImageView = findViewById(R.id.iv_avatar_bg);
        frameImageView = findViewById(R.id.iv_avatar_frame);
        officialFrameView = findViewById(R.id.iv_avatar_frame_official);
        recyclerView = findViewById(R.id.avatar_list);
        emptyTextView = findViewById(R.id.txt_empty);
        confirmButton = findViewById(R.id.btn_bottom);
        contentContainer = findViewById(R.id.ll_main);

        // The span count comes from a resource, so it can differ by configuration;
        // onConfigurationChanged rebuilds the decoration from the same values.
        int spanCount = getResources().getInteger(R.integer.account_avatar_library_list_column);
        // The last argument is the screen width minus twice dp_52. For example, a 1080px screen
        // where dp_52 resolves to 156px gives 1080 - 312 = 768.
        itemDecoration = new GridSpacingDecoration(spanCount,
                FunctionUtils.dp2px(9.0F), getResources().getDimensionPixelSize(R.dimen.dp_5),
                DeviceUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.dp_52) * 2);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.h(itemDecoration);
        recyclerView.setItemAnimator(null);
        FunctionUtils.initRecyclerView(recyclerView);

        adapter = new AvatarLibraryAdapter();
        // This must come before setAdapter, because RecyclerView rejects a change to stable ids
        // once the adapter has observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectListener(new AvatarLibraryAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(List<AvatarLibraryItem> items, int position) {
                // selectedPosition must be set before selectItem, because its deselect loop
                // compares against this field and not against its position argument.
                selectedPosition = position;
                selectItem(items, position);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until an item with a non-empty sku is selected; its type is sent
                // together with the sku.
                if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getSkuId())) {
                    presenter.wearAvatar(selectedItem.getSkuId(), selectedItem.getType());
                }
            }
        });
        FunctionUtils.setupView(bgImageView, 0);
        presenter.init();
    }

    /**
     * 本页工具栏主题样式
     */
    private void setToolbarStyle(boolean isUp) {
        // true gives the black cancel icon and the dark title color; false gives icon 3859 and the
        // light title color. onCurrentDecorationResult passes false for a background with no
        // attributes or with colorMode "light", and true for any other parsed colorMode.
        if (isUp) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.account_cancel_black);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.torviria_vtoolbar_title_text_color_rom14_0));
            }
        } else {
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.torviria_vtoolbar_title_text_color_rom14_light_0));
            }
        }
    }

    @Override
    public HashMap<String, String> getReportParams(boolean isJoin, boolean isPage) {
        // widget_bs and widget_bsnm come from selectedItem, so they appear only after a selection
        // exists.
        HashMap<String, String> params = super.getBaseReportParams();
        if (isJoin) {
            params.put("page_type", "");
        }
        if (isJoin) {
            params.put("widget_state", "");
        }
        if (selectedItem != null) {
            params.put("widget_bs", selectedItem.getSkuId());
            params.put("widget_bsnm", selectedItem.getAvatarName());
        }
        return params;
    }

    // item被选中时
    private void selectItem(List<AvatarLibraryItem> datas, int position) {
        // A null list is ignored; position must be a valid index of datas.
        if (datas == null) {
            return;
        }
        int size = datas.size();
        // Clears the chosen flag on every item except the one at selectedPosition; the item at
        // position is then marked chosen.
        for (int i = 0; i < size; i++) {
            if (i != selectedPosition) {
                datas.get(i).setChoosen(false);
            }
        }
        selectedItem = datas.get(position);
        if (selectedItem != null) {
            selectedItem.setChoosen(true);
            emptyTextView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            // When the current avatar is selected, the button shows the current text and is
            // disabled, so it cannot be worn again.
            if (selectedItem.isCurrent()) {
                confirmButton.setText(getResources().getString(R.string.avatar_current_btn_text));
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setText(getResources().getString(R.string.avatar_confirm));
                confirmButton.setEnabled(true);
            }
            adapter.n();
            // 切换了形象，才更换图片
            if (!AvatarStore.getSavedSkuId().equals(selectedItem.getSkuId())) {
                // The current drawable is the placeholder, so the old image stays visible until
                // the new one has loaded.
                Glide.with(BaseLib.getContext()).load(selectedItem.getAvatarUrl())
                        .placeholder(avatarView.getDrawable())
                        .into(avatarView);
                presenter.saveAvatar(3, selectedItem.getSkuId(), selectedItem.getAvatarName());
            }
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // 通过接口获取用户设置的虚拟形象信息数据
        presenter.queryCurrentDecoration();
        //通过接口获取虚拟形象展示列表
        presenter.queryAvatarList(false);
        // Runs after both queries have been issued.
        presenter.onPermissionGranted();
    }

    // 请求当前用户虚拟形象结果
    @Override
    public void onCurrentDecorationResult(CurrentUserDecorationRspListBean responseBean) {
        // The three URLs are reset on every result, so values from an earlier response cannot
        // carry over. A null response leaves them empty and changes no views.
        smallAvatarUrl = "";
        frameUrl = "";
        bgUrl = "";
        if (responseBean != null) {
            if (responseBean.getCurrentUserDecRspBeanList() != null && responseBean.getCurrentUserDecRspBeanList().size() > 0) {
                for (CurrentUserDecorationRspListBean.CurrentUserDecRspBean decRspBean : responseBean.getCurrentUserDecRspBeanList()) {
                    // Types 1, 4 and 5 fill the small avatar URL, type 2 the frame and type 3 the
                    // background. A later entry of the same type overwrites an earlier one, except
                    // that 1/4/5 overwrite only with a non-empty small URL.
                    switch (decRspBean.getDecType()) {
                        case 1:
                        case 4:
                        case 5:
                            if (!TextUtils.isEmpty(decRspBean.getDecSmallUrl())) {
                                smallAvatarUrl = decRspBean.getDecSmallUrl();
                            }
                            break;
                        case 2:
                            frameUrl = decRspBean.getDecUrl();
                            break;
                        case 3:
                            bgUrl = decRspBean.getDecUrl();
                            String attributeJson = decRspBean.getAttributeJson();
                            if (TextUtils.isEmpty(attributeJson)) {// 未配置，默认浅色
                                setToolbarStyle(false);
                                break;
                            } else {
                                // If the attribute JSON fails to parse, the error is logged and
                                // the toolbar style stays unchanged.
                                try {
                                    JSONObject jsonObject = new JSONObject(attributeJson);
                                    String colorMode = JsonUtils.getString(jsonObject, "colorMode");
                                    setToolbarStyle(!"light".equals(colorMode));// light,浅色；dark,深色
                                } catch (Exception e) {
                                    VLog.e(TAG, "", e);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Image order: the URL saved in AvatarStore first, then the small URL from the
            // response, then the default drawable. For example, with nothing saved and a type 4
            // small URL, that URL loads, and the default shows if loading fails.
            String localAvatarUrl = AvatarStore.getSavedAvatarUrl();
            if (!TextUtils.isEmpty(localAvatarUrl)) {
                Glide.with(BaseLib.getContext()).load(localAvatarUrl).placeholder(avatarView.getDrawable()).into(avatarView);
            } else if (!TextUtils.isEmpty(smallAvatarUrl)) {
                Glide.with(BaseLib.getContext()).load(smallAvatarUrl).dontAnimate().error(R.drawable.account_ic_avatar).into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.account_ic_avatar);
            }
            int userType = responseBean.getUserType();
            String officialAvatarFrameUrl = responseBean.getOfficialAvatarFrameUrl();
            // The model frame is set INVISIBLE, so it keeps its layout space, while the official
            // frame view switches between VISIBLE and GONE.
            if (userType == 1 && !TextUtils.isEmpty(officialAvatarFrameUrl)) {
                // 官方边框优先展示，此时不展示模型边框
                frameImageView.setVisibility(View.INVISIBLE);
                officialFrameView.setVisibility(View.VISIBLE);
                Glide.with(BaseLib.getContext()).load(officialAvatarFrameUrl).dontAnimate().into(officialFrameView);
            } else {
                if (!TextUtils.isEmpty(frameUrl)) {
                    frameImageView.setVisibility(View.VISIBLE);
                    officialFrameView.setVisibility(View.GONE);
                    Glide.with(BaseLib.getContext()).load(frameUrl).dontAnimate().into(frameImageView);
                } else {
                    frameImageView.setVisibility(View.INVISIBLE);
                    officialFrameView.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(bgUrl)) {
                // The background decodes as ARGB_8888 with a center crop, and the default
                // background drawable shows while it loads.
                RequestBuilder<?> request = Glide.with(BaseLib.getContext()).asBitmap();
                request.load(bgUrl);
                request.format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(getDrawable(R.drawable.account_ic_avatar_bg))
                        .apply(RequestOptions.centerCropTransform())
                        .into(bgImageView);
            } else {
                bgImageView.setImageResource(R.drawable.account_ic_avatar_bg);
            }
        }
    }

    // token失效
    @Override
    public void onTokenInvalid(int errorCode) {
        AccountVerifyActivity.showTokenInvalidActivity(this, errorCode);
    }

    @Override
    public void onQueryFailed() {
        showToast(R.string.account_query_failed, 0);
    }

    @Override
    public void onQueryNetworkError() {
        // 重试查询虚拟形象
        checkNetworkAndRetry(false, new NetUtil.NetRetryCallback() {
            @Override
            public void onNetworkAvailable() {// 网络恢复有网
                presenter.queryCurrentDecoration();
                //通过接口获取虚拟形象展示列表
                presenter.queryAvatarList(false);
            }

            @Override
            public void onNetworkUnavailable() {

            }
        });
    }

    //请求虚拟形象列表
    @Override
    public void onAvatarListResult(UserDecorationRspBean responseBean) {
        // The list, the content and the end of loading are shown before parsing, whatever the list
        // contains.
        recyclerView.setVisibility(View.VISIBLE);
        hideLoading();
        contentContainer.setVisibility(View.VISIBLE);
        // 形象列表
        List<AvatarLibraryItem> datas = presenter.parseAvatarList(responseBean);
        boolean hasCurrent = false;
        int size = datas.size();
        // Each current item disables the button, and selectedPosition ends at the last current
        // index. For example, if items 2 and 4 are both current, it becomes 4. With no current
        // item, the earlier tap or restored value is kept.
        for (int i = 0; i < size; i++) {
            // 当前穿戴形象的确认按钮状态处理
            if (datas.get(i).isCurrent()) {
                confirmButton.setText(getResources().getString(R.string.avatar_current_btn_text));
                confirmButton.setEnabled(false);
                hasCurrent = true;
                selectedPosition = i;
            }
        }
        if (!hasCurrent) {// 列表中没有当前形象，展示空态
            emptyTextView.setText(R.string.person_center_3d_avatar_empty_tips);
            emptyTextView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
        // The data is set before selectItem, which then works on adapter.getData().
        adapter.setData(datas);
        // An out-of-range position is skipped; a restored 7 with a five-item list selects nothing.
        if (-1 != selectedPosition && selectedPosition < size) {
            selectItem(adapter.getData(), selectedPosition);
            // 滚动至可视范围内
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (gridLayoutManager != null) {
                View view = gridLayoutManager.findViewByPosition(selectedPosition);
                // The grid scrolls only when the selected row is not fully visible, so a visible
                // selection does not move.
                if (!FunctionUtils.isViewFullyVisible(view)) {
                    recyclerView.scrollToPosition(selectedPosition);
                }
            }
        }
    }

    @Override
    public void onWearSuccess() {
        // 佩戴成功后，刷新形象列表
        presenter.queryAvatarList(true);
        // Lets the caller of start() know a wear succeeded.
        setResult(Activity.RESULT_OK);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // selectedItem is read when the task runs, so a selection made before then is the
                // one that gets notified.
                if (selectedItem != null) {
                    new AccountNotificationHelper(BaseLib.getContext()).showAvatarNotification(selectedItem.getAvatarUrl(), selectedItem.getBigUrl());
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null && itemDecoration != null) {
            // Only when both exist, the old decoration is passed to Y0, a new one is built from
            // the current span count and screen width, and that one is passed to h.
            recyclerView.Y0(itemDecoration);
            itemDecoration = new GridSpacingDecoration(getResources().getInteger(R.integer.account_avatar_library_list_column),
                    FunctionUtils.dp2px(9.0F), getResources().getDimensionPixelSize(R.dimen.dp_5),
                    DeviceUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.dp_52) * 2);
            recyclerView.h(itemDecoration);
        }
    }

    @Override
    protected void onBackClicked() {
        super.onBackClicked();
        // Resets the saved sku in AvatarStore when leaving by the back action.
        AvatarStore.setSavedSkuId("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
        if (!savedInstanceState) {
            AvatarStore.clear();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.savedInstanceState = false;
        // Reads the key written in onSaveInstanceState, with -1 (no selection) when it is absent,
        // and resets the flag so a later real destroy clears AvatarStore.
        selectedPosition = savedInstanceState.getInt("mCurrentPosition", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's n is called on resume only when FunctionUtils asks for a refresh and the
        // adapter already exists.
        if (FunctionUtils.shouldRefreshOnResume(this) && adapter != null) {
            adapter.n();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks a state save so that onDestroy keeps AvatarStore.
        savedInstanceState = true;
        outState.putInt("mCurrentPosition", selectedPosition);
        if (selectedItem != null) {
            outState.putString("mAvatarSaveInstance", selectedItem.getAvatarUrl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with RESULT_OK reloads the decoration and the list, request 101 with
        // RESULT_OK repeats the wear for the selected item, and every other request or result is
        // ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // 重新查询虚拟形象
                    presenter.queryCurrentDecoration();
                    //通过接口获取虚拟形象展示列表
                    presenter.queryAvatarList(false);
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getSkuId())) {
                        presenter.wearAvatar(selectedItem.getSkuId(), selectedItem.getType());
                    }
                }
                break;
            default:
                break;
        }
    }
}
