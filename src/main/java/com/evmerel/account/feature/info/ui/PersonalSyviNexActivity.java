/*
 * Lets the user preview and save an avatar case and a background wall, picked in two tabbed pages.
 * Setup chooses the starting tab from the "type" extra, the "tabtype" query parameter or a saved
 * index, then binds a two-page ViewPager2 to the tab layout. updateAvatarCase and
 * updateBackgroundWall store the pending item, refresh the preview and recompute the commit button
 * via refreshCommitState. Saving goes through presenter.commitDecoration; handleCommitSuccess
 * clears the pending items, notifies listeners and queries again. Leaving with unsaved changes
 * opens a save dialog handled by the two dialog click callbacks. Pending items, button state and
 * tab index survive recreation through the saved instance state.
 */
package com.evmerel.account.feature.info.ui;


import com.evmerel.account.base.data.MapUtils;
import com.bumptech.glide.request.RequestOptions;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.info.adapter.visitable.AvatarCaseItem;
import com.evmerel.account.feature.info.adapter.visitable.BackgroundWallItem;
import com.evmerel.account.feature.info.bean.SelectedAvatarCaseItem;
import com.evmerel.account.feature.info.bean.SelectedBcWallItem;
import com.evmerel.account.feature.info.presenter.PersonalSyviNexPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import avatar.picker.PagerFragmentAdapter;
import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import compat.ContextHelper;
import decoration.DecorationCache;
import app.syvinex.wall.AvatarCaseFragment;
import app.syvinex.wall.BackgroundWallFragment;
import outline.RoundOutlineProvider;
import app.report.ReportHelper;
import tablayout.TabLayout;
import tablayout.TabLayoutMediator;

/**
 * 个人装扮Activity
 */
public class PersonalSyviNexActivity extends BaseLoginActivity {

    /**
     * Index 0 is the avatar case tab, the first entry in tabTitles; used when the intent carries
     * no "type" extra.
     */
    public static final int DEFAULT_TAB;

    public VTabLayout tabLayout;
    /** Whether the tab layout shows the pointer hover effect. */
    public boolean hoverEffectEnabled;

    /**
     * Page to open: 0 for the avatar case tab, 1 for the background wall tab, following tabTitles
     * order.
     */
    public int tabType;
    /**
     * When this is 1, updateAvatarCase ignores every item and returns before storing it.
     */
    public int accountType;
    public ViewPager2 viewPager;
    public CircleImageView avatarImage;
    /**
     * "2" when a tabtype query parameter was given, otherwise "1"; passed to both pages through
     * the adapter args.
     */
    public String pageType;
    /**
     * Copy of the fromtype query parameter, passed to the pages as "widgetState".
     */
    public String widgetState;

    public PagerFragmentAdapter adapter;

    public PersonalSyviNexPresenter presenter;

    /** 背景墙 */
    public ImageView backgroundView;
    public ImageView avatarCaseView;

    public String extraText;
    public String extraTitle;
    public String extraContent;

    public VButton commitButton;

    public String tabTypeParam;
    public String fromType;

    /**
     * Played on avatarCaseView when a case is shown or hidden.
     */
    public Animation avatarAppearAnim, avatarGoneAnim;

    /**
     * Pending selections; null means nothing chosen, and isCurrent() true means the item is the
     * one already in use.
     */
    public AvatarCaseItem avatarCaseItem;
    public BackgroundWallItem backgroundWallItem;

    /**
     * "1" when only the avatar case changed, "2" when only the wall changed, "3" when both did;
     * sent as "behaviour" in the dialog reports.
     */
    public String saveReportType;
    /** 提交按钮的可用性 */
    public Boolean commitBtnEnable;

    /**
     * -1 means no saved tab; any other value overrides tabType from the intent.
     */
    public int currentIndex = -1;
    /**
     * Iteration works on a snapshot, so a listener can be added or removed while
     * handleCommitSuccess is notifying.
     */
    public final CopyOnWriteArrayList<OnCommitSuccessListener> commitListeners = new CopyOnWriteArrayList<>();

    public NestedScrollLayout3 nestedScrollLayout;

    /**
     * 是否在退出保存弹窗中选择了保存
     */
    public boolean isSaveConfirmed;

    /**
     * Array resource used to look up the corner radius for the tab layout outline in onResume.
     */
    public final int cornerRadiusAttr = R.array.transformer_corner_adaptation_grid_item_cards;

    /**
     * Index 0 is the avatar case title and index 1 the wall title; its size is the pager's page
     * count.
     */
    public final ArrayList tabTitles = new ArrayList<>();

    static {
        DEFAULT_TAB = 0;
    }


    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        CommonUtils.logByMode("PersonalSyviNexActivity", "onActivityCreate");
        handleBbkAccountScheme();
        setContentView(R.layout.activity_personal_dress_up);
        presenter = new PersonalSyviNexPresenter();
        presenter.activity = this;
        //报表埋点
        presenter.reporter = new ReportHelper();
        presenter.decorationView = new DecorationCache();

        tabLayout = findViewById(R.id.dress_up_tabLayout);
        tabLayout.setHoverEffect(hoverEffectEnabled);
        tabLayout.setDividerAlpha(0f);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackgroundColorResId(R.color.color_F2F2F5);

        nestedScrollLayout = findViewById(R.id.nestedlayout);
        nestedScrollLayout.setIsDisplacement(false);
        viewPager = findViewById(R.id.viewpager);

        // 头像
        avatarImage = findViewById(R.id.iv_personal_photo);
        // 头像挂件
        avatarCaseView = findViewById(R.id.avatar_case);
        // 背景墙
        backgroundView = findViewById(R.id.personal_info_bc_wall);
        // 提交按钮
        commitButton = findViewById(R.id.btn_change);
        FunctionUtils.setNightMode(0, backgroundView);
        FunctionUtils.setNightMode(0, avatarImage);
        FunctionUtils.setNightMode(0, avatarCaseView);
        commitButton.setOnClickListener(new SyviNexClickListener(this));

        // Intent parsing is wrapped so a malformed intent is logged and the screen still builds
        // with the default tab.
        try {
            if (getIntent() != null) {
                readIntentExtras();
                tabType = getIntent().getIntExtra("type", DEFAULT_TAB);
                Uri dataUri = getIntent().getData();
                if (dataUri != null) {
                    // 1 定位到背景墙tab，0 定位到挂件tab
                    tabTypeParam = dataUri.getQueryParameter("tabtype");
                    fromType = dataUri.getQueryParameter("fromtype");
                    dataUri.getQueryParameter("scene");
                }
                // Example: tabtype=1 gives tabType 1 and pageType "2"; tabtype=5 keeps the "type"
                // extra value but still sets pageType "2".
                if (!TextUtils.isEmpty(tabTypeParam)) {
                    if (tabTypeParam.equals("0")) {
                        tabType = 0;
                    } else if (tabTypeParam.equals("1")) {
                        tabType = 1;
                    }
                }
                if (!TextUtils.isEmpty(tabTypeParam)) {
                    pageType = "2";
                } else {
                    pageType = "1";
                }
                widgetState = fromType;
            }
        } catch (Exception e) {
            VLog.e("PersonalSyviNexActivity", "", e);
        }

        avatarAppearAnim = AnimationUtils.loadAnimation(this, R.anim.anim_avatar_iv_appear);
        avatarGoneAnim = AnimationUtils.loadAnimation(this, R.anim.anim_avatar_iv_gone);

        // One Bundle is shared by both pages through the adapter.
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        args.putString("widgetState", widgetState);

        tabTitles.add(getString(R.string.avatar_case_tab));
        tabTitles.add(getString(R.string.wall_tab));
        adapter = new PagerFragmentAdapter(getSupportFragmentManager(), getLifecycle());
        adapter.args = args;
        adapter.items = tabTitles;
        // Read here as well as in onRestoreInstanceState so the restored tab is known before the
        // pager's first page is chosen.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("mCurrentIndex");
        }
        viewPager.setAdapter(adapter);

        if (currentIndex != -1) {
            tabType = currentIndex;
        }
        // false switches to the page without a smooth-scroll animation.
        viewPager.setCurrentItem(tabType, false);
        int defaultTabId = tabType;
        tabLayout.setSelectTab(defaultTabId);

        // The mediator asks for each tab's text by position, taking it from tabTitles.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurator() {
            @Override
            public void configureTab(TabLayout.Tab tab, int position) {
                VTabLayout layout = tabLayout;
                CharSequence title = (CharSequence) tabTitles.get(position);
                layout.N0 = false;
                tab.setText(title);
                layout.setTextWeightAndFontScaleLevel(tab.view.getTextView());
                layout.setIndicatorOffsetY(layout.h2);
            }
        }).attach();

        if (isAllPermissionGranted()) {
            onCancel2();
        }

        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; a
        // PagerSnapHelper is attached there and shared with the nested scroll layout.
        View view = null;
        if (viewPager.getChildCount() > 0) {
            view = viewPager.getChildAt(0);
        }

        //设置Vivo滚动切换效果
        if (view instanceof RecyclerView) {
            androidx.recyclerview.widget.PagerSnapHelper vivoPagerSnapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
            RecyclerView recyclerView = (RecyclerView) view;
            vivoPagerSnapHelper.attachToRecyclerView(recyclerView);

            if (nestedScrollLayout != null) {
                nestedScrollLayout.setVivoPagerSnapHelper(vivoPagerSnapHelper);
            }
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        PersonalSyviNexPresenter syviNexPresenter = presenter;
        CommonUtils.logByMode("PersonalSyviNexPresenter", "reportPersonalSyviNexPageIn");
        BaseActivity activity = syviNexPresenter.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getReportParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_DRESS_UP_PAGE_IN, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 queries again on OK and closes on cancel; 10 commits on OK; 100 and 101 commit
        // the selected item of the avatar case or wall page. Other result codes do nothing.
        switch (requestCode) {
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.queryDecoration(true);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    //保存装扮
                    presenter.commitDecoration(avatarCaseItem, backgroundWallItem, isSaveConfirmed);
                }
                break;
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Looked up by tag "f0"; the commit is skipped if the page is missing or its
                    // selected item has no sku id.
                    Fragment fragment = this.getFragment(0);
                    if (fragment instanceof AvatarCaseFragment) {
                        AvatarCaseFragment avatarCaseFragment = (AvatarCaseFragment) fragment;
                        if (avatarCaseFragment.presenter != null) {
                            if (avatarCaseFragment.selectedItem != null && !TextUtils.isEmpty(avatarCaseFragment.selectedItem.getSkuId())) {
                                avatarCaseFragment.presenter.requestCommit(avatarCaseFragment.selectedItem.getSkuId());
                            }
                        }
                    }
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    Fragment fragment = getFragment(1);
                    if (fragment instanceof BackgroundWallFragment) {
                        BackgroundWallFragment backgroundWallFragment = (BackgroundWallFragment) fragment;
                        if (backgroundWallFragment.presenter != null) {
                            if (backgroundWallFragment.selectedItem != null && !TextUtils.isEmpty(backgroundWallFragment.selectedItem.getSkuId())) {
                                backgroundWallFragment.presenter.requestChooseCommit(backgroundWallFragment.selectedItem.getSkuId());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed() {

        //头像挂件和背景墙都没有变化，直接退出
        if ((avatarCaseItem == null || avatarCaseItem.isCurrent())
                && (backgroundWallItem == null || backgroundWallItem.isCurrent())) {
            super.onBackPressed();
            return;
        }

        //如果有修改，展示弹窗提示
        String title = "";
        //头像&背景墙都修改了
        if (avatarCaseItem != null && !avatarCaseItem.isCurrent() &&
                backgroundWallItem != null && !backgroundWallItem.isCurrent()) {
            title = getString(R.string.profile_and_bg_not_save_content);
            saveReportType = "3";
        } else if (avatarCaseItem != null && !avatarCaseItem.isCurrent()) {
            //只修改了头像
            title = getString(R.string.profile_not_save_content);
            saveReportType = "1";
        } else if (backgroundWallItem != null && !backgroundWallItem.isCurrent()) {
            //只修改了背景墙
            title = getString(R.string.bg_not_save_content);
            saveReportType = "2";
        }

        //装扮弹窗展示上报
        PersonalSyviNexPresenter syviNexPresenter = presenter;
        BaseActivity activity = syviNexPresenter.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getReportParams();
            MapUtils.put("behaviour", saveReportType, params);
            ReportHelper.reportTraceEvent(true, ReportConstants.SAVE_AVATAR_DIALOG_SHOW, params);
        }

        // The "CommonSaveDialog" tag routes button clicks back here: onCommonPositiveClick closes
        // without saving and onCommonNegativeClick saves.
        DialogHelper.showAlertDialog(this, getSupportFragmentManager(),
                "CommonSaveDialog",
                title, "",
                getString(R.string.leave_directly),
                getString(R.string.save_and_leave),
                true).callback = this;
    }

    @Override
    public final void onDestroy() {
        CommonUtils.logByMode("PersonalSyviNexActivity", "onDestroy");
        super.onDestroy();
        presenter.initViewIfPresent(this);
        // isRestoring is true only when state was saved for recreation, so the shared selections
        // are kept for the new instance and cleared on a normal exit.
        if (!isRestoring) {
            SelectedAvatarCaseItem.clearSelection();
            SelectedBcWallItem.clearSelection();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reset so a later destroy of this new instance clears the shared selections again.
        isRestoring = false;
        //恢复数据
        avatarCaseItem = (AvatarCaseItem) savedInstanceState.getSerializable("mAvatarCaseItem");
        backgroundWallItem = (BackgroundWallItem) savedInstanceState.getSerializable("mBackgroundWallItem");
        // The key is written only when commitBtnEnable was non-null; when it is missing getBoolean
        // yields false and the button is restored as disabled.
        commitBtnEnable = savedInstanceState.getBoolean("mCommitBtnEnable");
        currentIndex = savedInstanceState.getInt("mCurrentIndex");
        //恢复提交按钮
        setCommitButtonEnabled(commitBtnEnable);
    }

    public boolean isRestoring = false;

    @Override
    public final void onResume() {
        CommonUtils.logByMode("PersonalSyviNexActivity", "onResume");
        super.onResume();
        //加载已保存的背景
        if (!AccountDialogUtils.isAccountValueEmpty("backgroundbigurl")) {
            RequestBuilder builder = Glide.with(BaseLib.getContext()).asBitmap();
            builder.load(BBKAccountManager.getInstance().getUserData("backgroundbigurl"));
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.format(DecodeFormat.PREFER_ARGB_8888))
                    .placeholder(getDrawable(R.drawable.account_info_bg_new)))
                    .apply(RequestOptions.centerCropTransform()))
                    .into(backgroundView);
        }
        //每次onResume都查询一次装扮信息
        presenter.queryDecoration(true);
        if (tabLayout != null) {
            // Uses the radius from the resource, or 15dp when that lookup returns 0.
            int radius = TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), cornerRadiusAttr) == 0 ?
                    FunctionUtils.dp2px(15.0F) :
                    TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), cornerRadiusAttr);
            tabLayout.setOutlineProvider(new RoundOutlineProvider(radius));
            tabLayout.setClipToOutline(true);
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks that state is being saved, so onDestroy keeps the shared selections.
        isRestoring = true;
        //保存数据
        //1.头像挂件
        outState.putSerializable("mAvatarCaseItem", avatarCaseItem);
        //2.背景墙
        outState.putSerializable("mBackgroundWallItem", backgroundWallItem);
        //3.提交按钮状态
        if (commitBtnEnable != null) {
            outState.putBoolean("mCommitBtnEnable", commitBtnEnable);
        }
        //4.ViewPager当前选中的标签页
        if (viewPager != null) {
            // Saves the pager's current page, which becomes currentIndex after recreation.
            outState.putInt("mCurrentIndex", viewPager.getCurrentItem());
        }
    }

    public final Fragment getFragment(int position) {
        //判断是否越界
        Fragment fragment = null;
        // Bounds check against the adapter count: with two titles only 0 and 1 pass. "f" + (long)
        // position gives "f0" or "f1", the tag ViewPager2's FragmentStateAdapter gives a page when
        // item ids equal positions.
        if (position >= 0 && position <= adapter.getItemCount() - 1) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragment = fragmentManager.findFragmentByTag("f" + (long) position);
        }
        return fragment;
    }

    /**
     * 处理提交完成后的操作
     */
    public final void handleCommitSuccess() {
        // Stores the new wall URL in account data before the pending item is cleared, so the next
        // onResume loads it.
        if (backgroundWallItem != null && !TextUtils.isEmpty(backgroundWallItem.getBackgroundBigUrl())) {
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("backgroundbigurl", backgroundWallItem.getBackgroundBigUrl());
        }
        // With both items null, onBackPressed closes directly and refreshCommitState leaves the
        // button alone.
        avatarCaseItem = null;
        backgroundWallItem = null;
        setCommitButtonEnabled(false);

        if (commitListeners.size() > 0) {
            for (OnCommitSuccessListener listener : commitListeners) {
                listener.onCommitSuccess();
                VLog.i("PersonalSyviNexActivity", "--------onCommitSuccess---------");
            }
        }
        setLayoutMode(R.string.save_success, Toast.LENGTH_SHORT);
        //重新查询当前的装扮信息
        presenter.queryDecoration(false);
    }

    /**
     * 更新头像挂件
     * @param item 头像挂件数据体
     */
    public final void updateAvatarCase(AvatarCaseItem item) {
        final String label = "PersonalSyviNexActivity";
        // Official accounts show no avatar case, so the item is not even stored.
        if (accountType == 1) {
            CommonUtils.logByMode(label, "official account, do not show avatar case");
            return;
        }

        if (item == null) {
            CommonUtils.logByMode(label, "avatarCaseItem is null !!!!");
            return;
        }

        avatarCaseItem = item;

        // Visibility changes only when the item has a sku id; an empty case URL hides the view
        // with the gone animation. The item is stored either way.
        if (!TextUtils.isEmpty(item.getSkuId())) {
            String avatarCaseUrl = item.getAvatarCaseUrl();
            if (!TextUtils.isEmpty(avatarCaseUrl)) {
                avatarCaseView.clearAnimation();
                avatarCaseView.startAnimation(avatarAppearAnim);
                avatarCaseView.setVisibility(View.VISIBLE);
                ((RequestBuilder) Glide.with(BaseLib.getContext()).load(avatarCaseUrl).dontAnimate()).into(avatarCaseView);
            } else {
                avatarCaseView.clearAnimation();
                avatarCaseView.startAnimation(avatarGoneAnim);
                avatarCaseView.setVisibility(View.INVISIBLE);
            }
        }
        refreshCommitState(avatarCaseItem, backgroundWallItem);
    }

    /**
     * 更新背景墙
     * @param item 背景墙数据体
     */
    public final void updateBackgroundWall(BackgroundWallItem item, boolean fromQuery) {
        final String label = "PersonalSyviNexActivity";
        if (item == null) {
            CommonUtils.logByMode(label, "backgroundWallItem is null !!!");
            return;
        }
        backgroundWallItem = item;
        // The "default" sku shows the bundled background with a 500 ms fade from 0.5 to full alpha
        // and resets the toolbar title color.
        if ("default".equals(item.getSkuId())) {
            //使用默认背景的动画
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", new float[]{0.5f, 1.0f});
            alphaAnim.setDuration(500);
            alphaAnim.start();
            backgroundView.setImageResource(R.drawable.account_info_bg_new);
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
                toolbar.setTitleTextColor(ContextHelper.ColorResolver.getColor(this, R.color.textColorPrimary));
            }

        } else {
            // A non-default item with an empty URL leaves the current image. Using the current
            // drawable as placeholder keeps the old image visible while the new one loads.
            if (!TextUtils.isEmpty(item.getBackgroundBigUrl())) {
                RequestBuilder builder = Glide.with(BaseLib.getContext()).asBitmap();
                builder.load(item.getBackgroundBigUrl());
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.format(DecodeFormat.PREFER_ARGB_8888))
                        .placeholder(backgroundView.getDrawable()))
                        .apply(RequestOptions.centerCropTransform()))
                        .into(backgroundView);
            }
        }
        // After a query, handleCommitSuccess clears both items and disables the button; the
        // refreshCommitState call below then sees two nulls and changes nothing.
        if (fromQuery) {
            handleCommitSuccess();
        }
        refreshCommitState(avatarCaseItem, backgroundWallItem);
    }

    /**
     * Parameters shadow the fields. When both are null the button state is left unchanged.
     */
    public final void refreshCommitState(AvatarCaseItem avatarCaseItem, BackgroundWallItem backgroundWallItem) {
        boolean enabled;
        if (avatarCaseItem != null && backgroundWallItem != null) {
            //头像挂件和背景墙都是当前使用的，则不可用，其他情况可用
            enabled = !avatarCaseItem.isCurrent() || !backgroundWallItem.isCurrent();
            setCommitButtonEnabled(enabled);
        } else if (avatarCaseItem != null) {
            //头像挂件是当前使用的，则不可用，否则可用
            enabled = !avatarCaseItem.isCurrent();
            setCommitButtonEnabled(enabled);
        } else if (backgroundWallItem != null) {
            //背景墙是当前使用的，则不可用，否则可用
            enabled = !backgroundWallItem.isCurrent();
            setCommitButtonEnabled(enabled);
        }
    }

    /**
     * Also records the state in commitBtnEnable so it can be saved and restored.
     */
    public final void setCommitButtonEnabled(boolean enabled) {
        commitBtnEnable = enabled;
        if (enabled) {
            commitButton.setText(getString(R.string.save));
            commitButton.setEnabled(true);
        } else {
            commitButton.setText(getString(R.string.current_using));
            commitButton.setEnabled(false);
        }
    }


    @Override
    public final void onCommonPositiveClick(String tag) {
        // Leave directly: the screen closes and the shared selections are cleared without saving.
        super.onCommonPositiveClick(tag);
        if ("CommonSaveDialog".equals(tag)) {
            finish();
            SelectedAvatarCaseItem.clearSelection();
            SelectedBcWallItem.clearSelection();
        }
    }


    @Override
    public final void onCommonNegativeClick(String tag) {
        // Save and leave: the flag is set before committing so later commits for request 10 also
        // pass true.
        if ("CommonSaveDialog".equals(tag)) {
            isSaveConfirmed = true;
            //保存装扮
            presenter.commitDecoration(avatarCaseItem, backgroundWallItem, true);
            //保存弹窗点击保存上报
            PersonalSyviNexPresenter syviNexPresenter = presenter;
            BaseActivity activity = syviNexPresenter.activity;
            if (activity != null) {
                HashMap<String, String> params = activity.getReportParams();
                MapUtils.put("behaviour", saveReportType, params);
                ReportHelper.reportTraceEvent(true, ReportConstants.SAVE_AVATAR_DIALOG_CLICK, params);
            }
        }
    }


    /**
     * Listeners in commitListeners are called once each by handleCommitSuccess, after the pending
     * items are cleared.
     */
    public interface OnCommitSuccessListener {
        void onCommitSuccess();
    }
}
