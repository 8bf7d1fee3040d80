/*
 * Runs a paged onboarding flow that asks a new user for gender, birth date and location, and shows
 * only the steps that the launching intent switches on. The intent flags decide which pages go
 * into fragmentList, always in the order gender, birth, address. The ViewPager2 adapter reads that
 * same list, and the page indicator is sized from it. showNextFragment moves currentIndex forward
 * one page at a time; once the index passes the last page, the activity shows a success message
 * and finishes. The toolbar's skip item finishes early and reports a skip event through the
 * presenter's back-reference to this activity.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import compat.ContextHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.info.presenter.CompleteUserInfoPresenter;
import com.evmerel.account.feature.info.ui.fragment.AddressSelectFragment;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;
import app.syvinex.wall.BirthSelectFragment;
import app.syvinex.wall.GenderFragmentHolder;
import app.switchui.CommonUtils;
import menu.MenuItemView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import toolbar.ToolbarUtils;
import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** 新户引导完善信息 */
public class CompleteUserInfoActivity extends BaseLoginActivity {
    public static final String TAG = "CompleteUserInfoActivity";
    public CompleteUserInfoPresenter presenter;
    public TextView tipsText;
    public TextView tipsSubText;
    public FragmentAdapter mAdapter;
    public VPageIndicator mPageIndicator;
    public NestedScrollLayout3 scrollLayout;
    /**
     * Each flag is read from its intent extra with a default of 0, and only a value of exactly 1
     * adds the matching page.
     */
    public int birthFlag, locationFlag, genderFlag;
    /**
     * Shared by the activity and FragmentAdapter, whose count and pages come straight from this
     * list. It must be filled, and notifyDataSetChanged called, before the pager shows anything.
     */
    public final ArrayList<Fragment> fragmentList = new ArrayList<>();
    public ViewPager2 viewPager;
    /**
     * Zero-based index of the page that showNextFragment last moved to.
     */
    public int currentIndex = 0;
    public String nickname;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.complete_user_info_activity);
        // If reading the extras throws, the flags stay 0 and nickname stays null, so no pages are
        // added and the headline keeps its layout text.
        try {
            Intent activityIntent = getIntent();
            if (activityIntent != null) {
                birthFlag = activityIntent.getIntExtra("showBirth", 0);
                locationFlag = activityIntent.getIntExtra("showLocation", 0);
                genderFlag = activityIntent.getIntExtra("showGender", 0);
                // The nickname comes from preferences rather than the intent, but it is read only
                // when an intent is present.
                nickname = AccountPreferencesHelper.getString2(this, "nickname");
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
        tipsText = findViewById(R.id.tv_tips);
        tipsSubText = findViewById(R.id.tv_tips_sub);
        mPageIndicator = findViewById(R.id.pv_page_index);
        // Font-size levels above 3 hide the indicator. The same check runs again at the end, once
        // the page count is known.
        if (FontSizeUtils.getFontSizeLevel(this) > 3) {
            mPageIndicator.setVisibility(View.GONE);
        } else {
            mPageIndicator.setVisibility(View.VISIBLE);
        }
        scrollLayout = findViewById(R.id.nestedlayout);
        scrollLayout.setIsDisplacement(false);
        // Only a non-empty nickname replaces the headline; it fills the format placeholder of the
        // string resource.
        if (!TextUtils.isEmpty(nickname)) {
            tipsText.setText(String.format(getResources().getString(
                    R.string.complete_info_nickname), nickname));
        }

        FontSizeUtils.limitFontSize(this, tipsText, 5);
        FontSizeUtils.limitFontSize(this, tipsSubText, 5);

        // The presenter keeps a back-reference to this activity, which the skip handler later uses
        // to get the report parameters.
        presenter = new CompleteUserInfoPresenter();
        presenter.activity = this;
        presenter.reporter = new ReportHelper();

        viewPager = findViewById(R.id.viewpager2);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(mAdapter);

        // The list is filled only after this line, so the logged count is still 0 here.
        VLog.i(TAG, "mAdapter.getItemCount()=" + mAdapter.getItemCount());
        viewPager.registerOnPageChangeCallback(new CompleteUserInfoPageChangeListener(this));
        // The order of these checks fixes the page order. For example, gender=1, birth=0 and
        // location=1 give [gender, address] and an indicator count of 2.
        if (genderFlag == 1) {
            fragmentList.add(new GenderFragmentHolder());
        }
        if (birthFlag == 1) {
            fragmentList.add(new BirthSelectFragment());
        }
        if (locationFlag == 1) {
            fragmentList.add(new AddressSelectFragment());
        }
        // The adapter is notified only when at least one page exists. With no pages the pager
        // stays empty and the indicator count is never set.
        if (fragmentList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            mPageIndicator.setCount(fragmentList.size());
        }
        // The indicator is shown only for two or more pages at font level 3 or below. A single
        // page has nothing to step through, so the indicator is hidden.
        if (fragmentList.size() > 1) {
            if (FontSizeUtils.getFontSizeLevel(this) > 3) {
                mPageIndicator.setVisibility(View.GONE);
            } else {
                mPageIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            mPageIndicator.setVisibility(View.GONE);
        }

        // ViewPager2 holds its pages in an internal RecyclerView, its first child. RecyclerView
        // refuses to attach a SnapHelper while another fling listener is set, so the existing
        // listener is cleared before the new PagerSnapHelper is attached.
        View childAt = viewPager.getChildCount() > 0 ? viewPager.getChildAt(0): null;
        if (childAt instanceof RecyclerView) {
            androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
            ((RecyclerView) childAt).setOnFlingListener(null);
            snapHelper.attachToRecyclerView((RecyclerView) childAt);
            NestedScrollLayout layout = scrollLayout;
            if (layout != null) {
                // The nested scroll layout receives the same snap helper so that its own scrolling
                // follows the page snapping.
                layout.setVivoPagerSnapHelper(snapHelper);
            }
        }

        // Padding is applied here at creation and again on every configuration change.
        updateViewPagerPadding();

        if (isAllPermissionGranted()) {
            super.onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Without a toolbar there is no skip item to set up.
        if (toolbar == null) {
            return;
        }

        String skipStr = getString(R.string.login_title_skip);
        toolbar.g(skipStr);
        toolbar.setTitleDividerAlpha(0);
        if (ToolbarUtils.findToolbarItem(toolbar, 0) != null
                && ToolbarUtils.findToolbarItem(toolbar, 0) != null) {
            // The item at position 0 gets the text colour and the skip handler.
            MenuItemView menuItem = ToolbarUtils.findToolbarItem(toolbar, 0);
            if (menuItem != null) {
                menuItem.setTextColor(ContextHelper.ColorResolver.getColor(this, R.color.vigour_black_selector_text_color));
                menuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The activity finishes first; the report still reads its common
                        // parameters through the presenter's reference, and it is skipped if that
                        // reference is null.
                        finish();
                        CompleteUserInfoActivity view = presenter.activity;
                        if (view != null) {
                            HashMap<String, String> params = view.getCommonParams();
                            ReportSingleton.getInstance();
                            ReportHelper.reportTraceEvent(true, ReportConstants.COMPLETE_INFO_SKIP_BTN, params);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "onConfigurationChanged()");
        updateViewPagerPadding();
    }

    /**
     * When width is greater than height, both sides of the pager get the 10dp dimension; otherwise
     * they get the 30dp dimension.
     */
    public final void updateViewPagerPadding() {
        if (FunctionUtils.isWidthGreaterThanHeight(this)) {
            // 横屏
            LayoutUtils.setHorizontalPadding(viewPager, getResources().getDimensionPixelSize(R.dimen.dp_10));
        } else {
            // 竖屏
            LayoutUtils.setHorizontalPadding(viewPager, getResources().getDimensionPixelSize(R.dimen.dp_30));
        }
    }

    /**
     * Example with 2 pages: from index 0, the first call moves to index 1 and scrolls there. On
     * the second call the index becomes 2, which is greater than 1, so the success message is
     * shown and the activity finishes.
     */
    public final void showNextFragment() {
        CommonUtils.logByMode(TAG, "---showNextFragment()------");
        currentIndex += 1;
        CommonUtils.logByMode(TAG, "mCurFragmentIndex=" + currentIndex
                + ", mFragmentList.size()=" + fragmentList.size());
        if (currentIndex > fragmentList.size() - 1) {
            // 表示没有下一个Fragment，完成信息完善，返回原页面并提示
            setLayoutMode(R.string.com_success_toast, 0);
            finish();
        } else {
            viewPager.setCurrentItem(currentIndex, true);
        }
    }

    /**
     * Only a tag matching "GpsDialog", which the helper also logs, opens the system location
     * settings. The catch logs any failure to start that screen instead of crashing.
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        // gps弹窗按钮点击
        if (androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("onPositiveClick,tag", tag, TAG,
                "GpsDialog", tag)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            } catch (Exception e) {
                CommonUtils.logByModeWithThrowable(TAG, "", e);
            }
        }
    }

    /**
     * The negative button of these dialogs needs no action here.
     */
    @Override
    public final void onCommonNegativeClick(String tag) {

    }

    @Override
    public final void onAccountNameChanged(String nickName) {
    }

    /**
     * An inner class, so it reads the outer fragmentList directly; its page state is tied to the
     * activity's FragmentManager and lifecycle.
     */
    public final class FragmentAdapter extends FragmentStateAdapter {

        public FragmentAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public final int getItemCount() {
            return fragmentList != null ? fragmentList.size() : 0;
        }

        @Override
        public final Fragment createFragment(int position) {

            // Positions past the end fall back to the first page. ViewPager2 asks only for
            // positions below getItemCount, so the list is never empty when this runs.
            if (position <= getItemCount() - 1) {
                return fragmentList.get(position);
            }
            return fragmentList.get(0);
        }

    }

}
