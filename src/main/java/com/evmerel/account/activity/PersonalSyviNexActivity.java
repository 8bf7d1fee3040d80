/*
 * Runs a profile dress-up screen with two tab pages, an avatar case and a background wall, over a
 * preview of the avatar, its case overlay and the background. initContent builds the views, reads
 * the start tab from the intent or saved state and creates the pager adapter, passing pageType and
 * widgetState to it in a Bundle. The public update methods store the pending selections in
 * mAvatarCaseItem and mBackgroundWallItem, redraw the preview and recompute the commit button. The
 * button or the save dialog passes these selections to the presenter, which calls back through
 * showUserInfo, onCommitSuccess, closePage and requestVerify. Pending selections and the button
 * state survive recreation through the instance-state Bundle, and temporary cache files are
 * cleared on destroy unless state was saved.
 */
package com.evmerel.account.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerel.account.R;
import com.evmerel.account.adapter.SyviNexPagerAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.bean.AvatarCaseItem;
import com.evmerel.account.bean.BackgroundWallItem;
import com.evmerel.account.contract.SyviNexPresenter;
import com.evmerel.account.contract.SyviNexView;
import com.evmerel.account.fragment.AvatarCaseFragment;
import com.evmerel.account.fragment.BackgroundWallFragment;
import com.evmerel.account.presenter.SyviNexPresenterImpl;
import com.evmerel.account.utils.AvatarCacheUtils;
import com.evmerel.account.utils.BackgroundCacheUtils;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.VTabLayoutInternal;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 个人装扮页面
 */
public class PersonalSyviNexActivity extends BaseWhiteActivity implements SyviNexView {

    private static final String TAG = "PersonalSyviNexActivity";

    /**
     * Observers told about a successful commit; each registered listener is called once per
     * onCommitSuccess, in the order it was added.
     */
    public interface CommitListener {
        /**
         * 提交成功后，通知刷新
         */
        public void onCommitted();
    }

    private SyviNexPagerAdapter mPagerAdapter;
    private VTabLayout mTabLayout;
    private NestedScrollLayout3 mNestedScrollLayout;
    private ViewPager2 mViewPager;

    private SyviNexPresenter mSyviNexPresenter;
    private CircleImageView mAvatarImageView;
    private ImageView mAvatarCaseImageView;
    private ImageView mBackgroundWallImageView;
    private VButton mBtnView;
    private Animation mAvatarCaseIn;
    private Animation mAvatarCaseOut;

    /**
     * Pending selections; null means nothing has been picked since the last commit, and
     * isCurrent() true means the pick equals what is already applied.
     */
    private AvatarCaseItem mAvatarCaseItem;
    private BackgroundWallItem mBackgroundWallItem;
    /**
     * Boxed so it stays null until setCommitEnabled first runs; onSaveInstanceState writes no key
     * while it is null.
     */
    private Boolean mCommitBtnEnable;
    /**
     * Copy-on-write, so the loop in onCommitSuccess walks a snapshot and a listener added during
     * notification is not called in that pass.
     */
    private CopyOnWriteArrayList<CommitListener> mCommitListeners = new CopyOnWriteArrayList<CommitListener>();
    private String mAvatarUrl;
    private String mAvatarCaseUrl;
    private String mBackgroundUrl;
    /**
     * Value 1 marks an official account, for which the avatar case overlay is always hidden and
     * case selections are ignored.
     */
    private int userType;
    /**
     * Start tab index: 0 is the avatar case page and 1 is the background page, matching the order
     * of mPageTitles.
     */
    private int type;

    /**
     * Stays -1 unless a saved instance state supplies the page that was showing, which then
     * overrides type.
     */
    private int mCurrentIndex = -1;

    /**
     * pageType 打开页面的位置，1：默认，2：带有tabtype参数。
     * widgetState 取自链接中的fromtype参数。
     **/
    private String pageType, widgetState, tabType, fromType;
    /**
     * Set by showSaveDialog to "1" (avatar only), "2" (background only) or "3" (both), and
     * reported to the presenter when the dialog shows and when save is chosen.
     */
    private String dialogType;
    /**
     * Remembers whether the last commit came from the save dialog, so a retry after verification
     * in onActivityResult uses the same flag.
     */
    private boolean isForceCommit;
    /**
     * Set true in onSaveInstanceState and reset in onRestoreInstanceState, so a later normal
     * finish still clears the caches.
     */
    private boolean stateSaved = false;  //是否已保存状态，未保存时销毁页面会清除临时的cache文件

    /**
     * Titles in page order; the index of each title is the pager position it labels.
     */
    private final List<String> mPageTitles = new ArrayList<>();

    /**
     * Adds no extras or data, so type stays 0 and pageType becomes "1", opening the avatar case
     * page.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalSyviNexActivity.class);
        context.startActivity(intent);
    }

    /**
     * The tab comes from the "type" extra, then a "tabtype" query parameter of "0" or "1"
     * overrides it. For a URI with tabtype=1 and fromtype=x, type becomes 1, pageType "2" and
     * widgetState "x". Any exception is logged and swallowed, leaving the fields set so far.
     */
    private void parseIntent() {
        try {
            if (getIntent() == null) {
                return;
            }
            readIntentExtras();
            type = getIntent().getIntExtra("type", 0);
            Uri uri = getIntent().getData();
            if (uri != null) {
                tabType = uri.getQueryParameter("tabtype");
                fromType = uri.getQueryParameter("fromtype");
                uri.getQueryParameter("scene");
            }
            if (!TextUtils.isEmpty(tabType)) {// 0即为头像 1即为壁纸
                if (tabType.equals("0")) {
                    type = 0;
                } else if (tabType.equals("1")) {
                    type = 1;
                }
            }

            // pageType depends only on whether tabtype is present, so an unrecognised value such
            // as "5" still gives "2" while keeping the extra's type.
            if (!TextUtils.isEmpty(tabType)) {
                pageType = "2";
            } else {
                pageType = "1";
            }
            widgetState = fromType;
        } catch (Exception ex) {
            VLog.e(TAG, "", ex);
        }
    }

    /**
     * 设置滑动吸附
     */
    private void setupSnapHelper() {
        // 获取关联的 RecyclerView
        View recyclerView = mViewPager.getChildAt(0);

        // The instanceof test also rejects null, so nothing is attached when the pager's first
        // child is not a RecyclerView.
        if (recyclerView != null && recyclerView instanceof RecyclerView) {
            // 创建并绑定 PagerSnapHelper
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            // Runs at the end of initContent, after the adapter has been set on the pager.
            pagerSnapHelper.attachToRecyclerView((RecyclerView) recyclerView);

            // 将 PagerSnapHelper 设置到 NestedScrollLayout3 中
            if (mNestedScrollLayout != null) {
                mNestedScrollLayout.setVivoPagerSnapHelper(pagerSnapHelper);
            }
        }
    }

    /**
     * Creates the presenter first, so it exists before initContent calls onAllPermissionGranted2
     * and before any click can reach it.
     */
    private void initViews() {
        mSyviNexPresenter = new SyviNexPresenterImpl(this);
        mTabLayout = findViewById(R.id.tabs);
        mNestedScrollLayout = findViewById(R.id.nested_scrollview_tab);
        mViewPager = findViewById(R.id.viewpager);
        mAvatarImageView = findViewById(R.id.avatar_imageview);
        mAvatarCaseImageView = findViewById(R.id.avatar_case_imageview);
        mBackgroundWallImageView = findViewById(R.id.background_wall_imageview);
        ViewGroup mFlAvatarCase = findViewById(R.id.fl_avatar_case);
        mBtnView = findViewById(R.id.btn_view);
        FunctionUtils.setViewMode(mBackgroundWallImageView, 0);
        FunctionUtils.setViewMode(mAvatarImageView, 0);
        FunctionUtils.setViewMode(mAvatarCaseImageView, 0);
        mBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button commit is never forced; clearing the flag keeps a later verification
                // retry from reusing a forced commit from the dialog.
                isForceCommit = false;
                // 提交服饰、壁纸操作
                mSyviNexPresenter.commitSyviNex(mAvatarCaseItem, mBackgroundWallItem, false);
            }
        });
    }

    /**
     * 头像case是否有改动
     */
    private boolean isAvatarChange() {
        // False when nothing is selected or the selection is already applied; onBackPressed and
        // showSaveDialog use this to decide whether to prompt.
        return mAvatarCaseItem != null && !mAvatarCaseItem.isCurrent();
    }

    /**
     * 壁纸是否有改动
     */
    private boolean isBackgroundChange() {
        return mBackgroundWallItem != null && !mBackgroundWallItem.isCurrent();
    }

    /**
     * 改变toolbar样式
     */
    private void updateToolbarStyle(boolean haveBgWall) {
        // A background image gets a light back icon and white title; otherwise the page's default
        // title colour is used.
        if (haveBgWall) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.account_vigour_back_navigation_icon_bg_light);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.vigour_titlebar_white_color));
            }
        } else {
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.personal_dress_page_title_bg_color));
            }
        }
    }

    /**
     * Also records the state in mCommitBtnEnable so it can be saved and restored; the disabled
     * state shows the finish label instead of save.
     */
    private void setCommitEnabled(boolean enable) {
        mCommitBtnEnable = enable;
        if (enable) {
            mBtnView.setText(getString(R.string.personal_dress_up_save));
            mBtnView.setEnabled(true);
        } else {
            mBtnView.setText(getString(R.string.grade5_finish));
            mBtnView.setEnabled(false);
        }
    }

    /**
     * 显示保存的Dialog
     */
    private void showSaveDialog() {
        // Reached from onBackPressed only when at least one change exists, so one branch always
        // picks the tip; with both changed the combined tip and type "3" win.
        String tip = "";

        if (isAvatarChange() && isBackgroundChange()) {
            tip = getString(R.string.personal_dress_background_and_avatar_save_tip);
            dialogType = "3";
        } else if (isAvatarChange()) {
            tip = getString(R.string.personal_dress_avatar_save_tip);
            dialogType = "1";
        } else if (isBackgroundChange()) {
            tip = getString(R.string.personal_dress_background_save_tip);
            dialogType = "2";
        }

        // The presenter is told the dialog type before the dialog appears; the "CommonSaveDialog"
        // tag routes its button clicks to the two dialog handlers below.
        mSyviNexPresenter.onSaveDialogShow(dialogType);
        //弹出保存的Dialog
        DialogFactory.showCommonDialog(this, getSupportFragmentManager(),
                "CommonSaveDialog", tip, "", getString(R.string.back),
                getString(R.string.personal_dress_up_save_and_exit));
    }


    /**
     * 关闭页面
     */
    @Override
    public void closePage() {
        finish();
    }

    /**
     * 获取指定页的 fragment 对象
     *
     * @param pageIndex tab 页面 index
     * @return Fragment
     */
    public Fragment getPageFragment(int pageIndex) {
        // Valid indexes run from 0 to itemCount - 1; with two pages, -1 and 2 return null.
        if (pageIndex < 0 || pageIndex > mPagerAdapter.getItemCount() - 1) {
            return null;
        }
        // Builds the tag as "f" plus the item id, the scheme FragmentStateAdapter uses; null is
        // returned when that page's fragment has not been added yet.
        String tag = "f" + mPagerAdapter.getItemId(pageIndex);
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * 服饰和壁纸提交成功
     */
    @Override
    public void onCommitSuccess() {
        // 保存壁纸大图地址
        if (mBackgroundWallItem != null
                && !TextUtils.isEmpty(mBackgroundWallItem.getBackgroundBigUrl())) {
            // The big background URL is saved before the item is cleared below, so
            // restoreBackground can reload it on the next resume.
            AccountManager2.getInstance().put(
                    "backgroundbigurl",
                    mBackgroundWallItem.getBackgroundBigUrl());
        }
        // 清空服饰和壁纸item
        mAvatarCaseItem = null;
        // With both selections cleared, isAvatarChange and isBackgroundChange turn false and back
        // no longer prompts to save.
        mBackgroundWallItem = null;
        setCommitEnabled(false);
        if (mCommitListeners.size() > 0) {
            for (CommitListener listener : mCommitListeners) {
                listener.onCommitted();
                VLog.i(TAG, "--------onCommitSuccess---------");
            }
        }
        showToast(R.string.personal_dress_up_save_success, 0);
        // Reloads user info without the flag used in onResume, so the preview matches what was
        // just committed.
        mSyviNexPresenter.queryUserInfo(false);

    }

    public void verifyAccount(int retryCount) {
        AccountVerifyActivity.showTokenInvalidActivity(this, retryCount);
    }

    /**
     * 展示用户信息
     *
     * @param userType 1：官方账号
     */
    @Override
    public void showUserInfo(String avatarUrl, String avatarCaseUrl, String backgroundUrl, int userType, String nickName) {
        // Background precedence: a non-empty cache URL replaces the server URL, and an empty URL
        // or "default" shows the local default image.
        mAvatarUrl = avatarUrl;
        mAvatarCaseUrl = avatarCaseUrl;
        mBackgroundUrl = backgroundUrl;
        this.userType = userType;
        String cacheUrl = BackgroundCacheUtils.getCacheUrl();

        if (!TextUtils.isEmpty(cacheUrl)) {
            mBackgroundUrl = cacheUrl;
        }

        if (!TextUtils.isEmpty(mAvatarUrl)) {
            // 加载头像图片
            Glide.with(BaseLib.getContext())
                    .load(mAvatarUrl)
                    .dontAnimate()
                    .error(R.drawable.personal_info_large_item_default_icon)
                    .into(mAvatarImageView);
        } else {
            mAvatarImageView.setImageResource(R.drawable.personal_info_large_item_default_icon);
        }

        // Case precedence: server URL, then a non-empty cached path, then the URL of the selected
        // item. With an empty cache and a selected item whose URL is X, X is shown even if X is
        // empty, which hides the overlay.
        if (this.userType != 1) {
            // 加载主题case的图片
            String cachePath = AvatarCacheUtils.getCacheUrl();
            if (!TextUtils.isEmpty(cachePath)) {
                mAvatarCaseUrl = cachePath;
            }

            //已选中case时使用其url
            if (mAvatarCaseItem != null) {
                mAvatarCaseUrl = mAvatarCaseItem.getAvatarCaseUrl();
            }

            if (!TextUtils.isEmpty(mAvatarCaseUrl)) {
                mAvatarCaseImageView.setVisibility(View.VISIBLE);
                Glide.with(BaseLib.getContext())
                        .load(mAvatarCaseUrl)
                        .dontAnimate()
                        .into(mAvatarCaseImageView);
            } else {
                mAvatarCaseImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            mAvatarCaseImageView.setVisibility(View.INVISIBLE);
        }

        // Decoded as RGB_565 here, whereas updateBackground and restoreBackground decode the big
        // image as ARGB_8888.
        if (!TextUtils.isEmpty(mBackgroundUrl)
                && !"default".equals(mBackgroundUrl)) {
            // 加载壁纸图片
            Glide.with(BaseLib.getContext())
                    .asBitmap()
                    .load(mBackgroundUrl)
                    .format(DecodeFormat.PREFER_RGB_565)// 设定位图编码格式
                    .placeholder(getDrawable(R.drawable.personal_info_large_item_default_background_icon))
                    .apply(RequestOptions.centerCropTransform())
                    .into(mBackgroundWallImageView);
        } else {
            // 设置默认壁纸
            mBackgroundWallImageView.setImageResource(R.drawable.personal_info_large_item_default_background_icon);
        }
    }

    /**
     * 更新选中的头像case
     */
    public void updateAvatarCase(AvatarCaseItem avatarCaseItem) {
        // Returns before storing the item, so official accounts never get a case selection or a
        // commit-state update from this path.
        if (userType == 1) {
            VLog.d(TAG, "official account, do not show avatar case");
            return;
        }

        /**
         * 切换不同case时，分别动画执行进入或消失的动画
         */

        if (avatarCaseItem == null) {
            VLog.d(TAG, "avatarCaseItem is null !!!!");
            return;
        }

        mAvatarCaseItem = avatarCaseItem;
        // An item with an empty SKU id is stored and updates the button but leaves the preview
        // unchanged; a SKU with no case URL plays the out animation and hides the overlay.
        if (!TextUtils.isEmpty(mAvatarCaseItem.getSkuId())) {
            String avatarCasePath = mAvatarCaseItem.getAvatarCaseUrl();
            if (!TextUtils.isEmpty(avatarCasePath)) {
                // Stops any running in or out animation so the new one starts from its first
                // frame.
                mAvatarCaseImageView.clearAnimation();
                mAvatarCaseImageView.startAnimation(mAvatarCaseIn);
                mAvatarCaseImageView.setVisibility(View.VISIBLE);
                Glide.with(BaseLib.getContext())
                        .load(avatarCasePath)
                        .dontAnimate()
                        .into(mAvatarCaseImageView);
            } else {
                mAvatarCaseImageView.clearAnimation();
                mAvatarCaseImageView.startAnimation(mAvatarCaseOut);
                mAvatarCaseImageView.setVisibility(View.INVISIBLE);
            }
        }
        updateCommitState(mAvatarCaseItem, mBackgroundWallItem);
    }

    /**
     * 更新选中的壁纸
     */
    public void updateBackground(BackgroundWallItem backgroundWallItem, boolean isCommitSuccess) {
        if (backgroundWallItem == null) {
            VLog.d(TAG, "backgroundWallItem is null !!!");
            return;
        }
        mBackgroundWallItem = backgroundWallItem;
        // The "default" SKU shows the local image with a 500 ms fade from 0.5 to full alpha and
        // resets the toolbar; any other SKU without a big URL leaves the image as it is.
        if ("default".equals(mBackgroundWallItem.getSkuId())) {
            // 选中内置默认图时，显示本地默认图并做渐显动画
            ObjectAnimator animX = ObjectAnimator.ofFloat(mBackgroundWallImageView, "alpha", 0.5f, 1.0f);
            animX.setDuration(500);
            animX.start();
            mBackgroundWallImageView.setImageResource(R.drawable.personal_info_large_item_default_background_icon);
            updateToolbarStyle(false);
        } else if (!TextUtils.isEmpty(mBackgroundWallItem.getBackgroundBigUrl())) {
            // The current drawable is the placeholder, so the old background stays visible until
            // the new one has loaded.
            Glide.with(BaseLib.getContext())
                    .asBitmap()
                    .load(mBackgroundWallItem.getBackgroundBigUrl())
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(mBackgroundWallImageView.getDrawable())
                    .apply(RequestOptions.centerCropTransform())
                    .into(mBackgroundWallImageView);
        }

        // onCommitSuccess clears both selections, so the following updateCommitState sees two
        // nulls and the button stays disabled.
        if (isCommitSuccess) {
            onCommitSuccess();
        }
        updateCommitState(mAvatarCaseItem, mBackgroundWallItem);
    }

    /**
     * 更新commit按钮是否可用
     */
    public void updateCommitState(AvatarCaseItem avatarCaseItem, BackgroundWallItem backgroundWallItem) {
        // Enables commit when any non-null selection differs from the applied one. For example, a
        // current case with a new background enables it. With both null no branch runs and the
        // button keeps its state.
        if (avatarCaseItem != null && backgroundWallItem != null) {
            if (avatarCaseItem.isCurrent() && backgroundWallItem.isCurrent()) {
                setCommitEnabled(false);
            } else {
                setCommitEnabled(true);
            }
        } else if (avatarCaseItem != null) {
            if (avatarCaseItem.isCurrent()) {
                setCommitEnabled(false);
            } else {
                setCommitEnabled(true);
            }
        } else if (backgroundWallItem != null) {
            if (backgroundWallItem.isCurrent()) {
                setCommitEnabled(false);
            } else {
                setCommitEnabled(true);
            }
        }
    }

    /**
     * Does nothing when no big URL has been saved, leaving whatever image is already shown.
     */
    public void restoreBackground() {
        //加载本地保存的壁纸大图
        if (!TextUtils.isEmpty(AccountManager2.getInstance().getString("backgroundbigurl"))) {
            Glide.with(BaseLib.getContext())
                    .asBitmap()
                    .load(AccountManager2.getInstance().getString("backgroundbigurl"))
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(getDrawable(R.drawable.personal_info_large_item_default_background_icon))
                    .apply(RequestOptions.centerCropTransform())
                    .into(mBackgroundWallImageView);
        }

    }

    /**
     * 注册提交成功的监听
     *
     * @param commitListener 监听接口
     */
    public void addCommitListener(CommitListener commitListener) {
        // Ignores null and any listener already present, as judged by equals.
        if (commitListener != null && !mCommitListeners.contains(commitListener)) {
            mCommitListeners.add(commitListener);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d(TAG, "onActivityCreate");
        // The layout is set before initViews, since initViews looks up views that exist only after
        // setContentView.
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        setContentView(R.layout.activity_personal_dress_up);
        initViews();
        parseIntent();
        // Loaded after initViews; updateAvatarCase needs both animations to be present before it
        // can run.
        mAvatarCaseIn = AnimationUtils.loadAnimation(this, R.anim.account_avatarcase_in);// 加载进入动画文件
        mAvatarCaseOut = AnimationUtils.loadAnimation(this, R.anim.account_avatarcase_out);// 加载退出动画文件

        Bundle bundle = new Bundle();
        bundle.putString("pageType", pageType);
        bundle.putString("widgetState", widgetState);


        mPageTitles.add(getString(R.string.personal_dress_up_hint_title));
        mPageTitles.add(getString(R.string.personal_dress_up_background_title));

        mPagerAdapter = new SyviNexPagerAdapter(getSupportFragmentManager(), getLifecycle(), bundle, mPageTitles);


        // A restored page index takes priority over the tab chosen from the intent.
        if (savedInstanceState != null) {
            mCurrentIndex = (int) savedInstanceState.get("mCurrentIndex");
        }
        mViewPager.setAdapter(mPagerAdapter);

        if (mCurrentIndex != -1) {
            type = mCurrentIndex;
        }
        // Jumps straight to the start page without a smooth scroll.
        mViewPager.setCurrentItem(type, false);
        mTabLayout.setSelectTab(type);
        mTabLayout.setIndicatorHeight(0);

        com.google.android.material.tabs.e tabLayoutMediator = new com.google.android.material.tabs.e(mTabLayout, mViewPager, new com.google.android.material.tabs.e.b() {
            @Override
            public void a(VTabLayoutInternal.k tab, int position) {
                mTabLayout.J0(tab, mPageTitles.get(position), false);
            }
        });
        tabLayoutMediator.a();
        mTabLayout.setTabItemColors(BaseLib.getContext().getResources().getColorStateList(R.color.grade2_tab_item, null));
        // Both tab backgrounds are set only when at least two tabs exist, since indexes 0 and 1
        // are used.
        if (mTabLayout.getTabCount() > 1) {
            mTabLayout.S(0).h.setBackground(getDrawable(R.drawable.platfrom_switch_bg));
            mTabLayout.S(1).h.setBackground(getDrawable(R.drawable.platfrom_switch_bg));
        }
        // When permissions are already granted, data loads at once; otherwise loading waits until
        // onAllPermissionGranted2 is invoked.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        setupSnapHelper();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.adaptToolbar(toolbar);
        StatusBarCompatibilityHelper.applyStatusBar(this);
        StatusBarCompatibilityHelper.applyNavigationBar(this);
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        super.onDialogPositiveClick(tag);
        // Leaving without saving finishes the page and deletes the cache files that held the
        // unsaved choices.
        if ("CommonSaveDialog".equals(tag)) {
            finish();
            //清除没有保存的缓存
            AvatarCacheUtils.clearCache();
            BackgroundCacheUtils.clearCache();

        }
    }

    @Override
    public void onDialogNegativeClick(String tag) {
        super.onDialogNegativeClick(tag);
        // Saving from the dialog forces the commit and keeps the flag set, so a verification retry
        // under request code 10 commits forced again.
        if ("CommonSaveDialog".equals(tag)) {
            // 提交服饰、壁纸操作
            isForceCommit = true;
            mSyviNexPresenter.commitSyviNex(mAvatarCaseItem, mBackgroundWallItem, true);
            mSyviNexPresenter.onSaveDialogSave(dialogType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = null;
        // Code 10 retries the commit after verification succeeds; code 9 reloads user info, or
        // closes the page on cancel; codes 100 and 101 reload page 0 or 1 if that fragment exists
        // and has the expected type.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    //重新提交之前选中的服饰、壁纸
                    mSyviNexPresenter.commitSyviNex(mAvatarCaseItem, mBackgroundWallItem, isForceCommit);
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    mSyviNexPresenter.queryUserInfo(true);
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    fragment = getPageFragment(0);
                    if (fragment instanceof AvatarCaseFragment) {
                        ((AvatarCaseFragment) fragment).reloadData();
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    fragment = getPageFragment(1);
                    if (fragment instanceof BackgroundWallFragment) {
                        ((BackgroundWallFragment) fragment).reloadData();
                    }
                }
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Prompts only while a selection differs from the applied state; otherwise back behaves
        // normally.
        if (isAvatarChange() || isBackgroundChange()) {
            // 弹出退出保存dialog
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        VLog.d(TAG, "onDestroy");
        super.onDestroy();
        mSyviNexPresenter.detachView(this);
        // When state was saved the activity is expected to be recreated, so the cached preview
        // files are kept for showUserInfo to read again.
        if (!stateSaved) {
            //清除没有保存的缓存
            AvatarCacheUtils.clearCache();
            BackgroundCacheUtils.clearCache();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
        mAvatarCaseItem = (AvatarCaseItem) savedInstanceState.getSerializable("mAvatarCaseItem");
        mBackgroundWallItem = (BackgroundWallItem) savedInstanceState.getSerializable("mBackgroundWallItem");
        // getBoolean returns false when no key was written, because mCommitBtnEnable was null at
        // save time, so the button comes back disabled.
        mCommitBtnEnable = savedInstanceState.getBoolean("mCommitBtnEnable");
        mCurrentIndex = (int) savedInstanceState.get("mCurrentIndex");
        setCommitEnabled(mCommitBtnEnable);
    }

    @Override
    protected void onResume() {
        VLog.d(TAG, "onResume");
        super.onResume();
        // Shows the persisted background at once; the user info query that follows can replace it
        // through showUserInfo.
        restoreBackground();
        mSyviNexPresenter.queryUserInfo(true);

        if (FunctionUtils.needRefreshOnResume(this)) {
            // The user info query above has already run before this early return.
            if (mPagerAdapter == null) {
                return;
            }
            Fragment personalSyviNexFragment = getPageFragment(0);
            if (personalSyviNexFragment instanceof AvatarCaseFragment) {
                ((AvatarCaseFragment) personalSyviNexFragment).refreshOnResume();
            }
            personalSyviNexFragment = getPageFragment(1);
            if (personalSyviNexFragment instanceof BackgroundWallFragment) {
                ((BackgroundWallFragment) personalSyviNexFragment).refreshOnResume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        outState.putSerializable("mAvatarCaseItem", mAvatarCaseItem);
        outState.putSerializable("mBackgroundWallItem", mBackgroundWallItem);
        if (mCommitBtnEnable != null) {
            outState.putBoolean("mCommitBtnEnable", mCommitBtnEnable);
        }
        if (mViewPager != null) {
            // The visible page is saved here and read back both in initContent and in
            // onRestoreInstanceState.
            outState.putInt("mCurrentIndex", mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        mSyviNexPresenter.loadData();
    }

    @Override
    public void requestVerify(int retryCount) {
        AccountVerifyActivity.showTokenInvalidActivity(this, retryCount);
    }
}
