/*
 * Hosts a tab bar over a ViewPager2 that gets its pages from DetailPagerAdapter, with tab titles
 * loaded from a string array resource. Setup reads the launch extras but keeps only the
 * selected-tab string. It then builds the pager, links it to the tabs through TabLayoutMediator
 * and may jump to the second page. If the pager's first child is a RecyclerView, a PagerSnapHelper
 * is attached to it and handed to the nested scroll layout. Entry to the page is reported from
 * onCancel2, which setup calls only when all permissions are granted.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import family.invite.ui.DetailPagerAdapter;
import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.SecureIntent;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import tablayout.TabLayoutMediator;

import java.util.Arrays;
import java.util.List;

/**
 * <p>管理已授权账号页面</p>
 *
 */
public class AuthManagerActivity extends BaseLoginActivity {
    private static final String TAG = "AuthManagerActivity";
    /**
     * Extra key shared by start and setup; its value is a string, not an int.
     */
    public static final String SELECT_TAB_POSITION = "selectTabPosition";

    public VTabLayout tabLayout;
    public ViewPager2 viewPager;
    public NestedScrollLayout3 nestedScrollLayout;
    public List<String> titles;

    public String selectTabPosition;

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.activity_auth_manager);

        Intent intent = getIntent();
        if (intent != null) {
            SecureIntent secureIntent = new SecureIntent(intent);
            String familyInviteAccount = secureIntent.getStringExtra("organize_account");
            String familyInviteName = secureIntent.getStringExtra("organize_nickname");
            boolean fromExternalApp = secureIntent.getBooleanExtra("fromExternalApp", false);
            selectTabPosition = secureIntent.getStringExtra(SELECT_TAB_POSITION);
            HasFamilyGroup hasFamilyGroup = (HasFamilyGroup) secureIntent.getSerializableExtra("hasFamilyGroup");
        }

        tabLayout = findViewById(R.id.tabLayout_auth_manager_title);
        nestedScrollLayout = findViewById(R.id.nested_layout);
        nestedScrollLayout.setIsDisplacement(false);
        tabLayout.setDividerAlpha(0);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackgroundColorResId(R.color.color_F2F2F5);
        viewPager = findViewById(R.id.viewpager);

        Bundle arguments = new Bundle();
        // Titles are kept in a field so they stay available after setup, for example to the tab
        // configurator built below, which receives this activity.
        titles = Arrays.asList(getResources().getStringArray(R.array.auth_manager_titles));
        DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager(), getLifecycle());
        adapter.arguments = arguments;
        viewPager.setAdapter(adapter);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new AuthManagerTabConfigurator(this));
        mediator.attach();
        tabLayout.setTabMode(1);
        // The value "2" selects pager index 1, the second tab; any other value, or no extra,
        // leaves index 0. This runs after the adapter and mediator are attached so the page and
        // tab exist, and both moves skip animation so the page and tab change together.
        if (TextUtils.equals(selectTabPosition, "2")) {
            viewPager.setCurrentItem(1, false);
            tabLayout.E0(1, false);
        }

        viewPager.registerOnPageChangeCallback(new AuthManagerPageListener(this));

        // ViewPager2 holds its pages in an internal RecyclerView, normally its first child; the
        // instanceof check skips the snap setup when no such child is found.
        View child = null;
        if (viewPager.getChildCount() > 0) {
            child = viewPager.getChildAt(0);
        }
        if (child instanceof RecyclerView) {
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView((RecyclerView) child);
            if (nestedScrollLayout != null) {
                nestedScrollLayout.setVivoPagerSnapHelper(snapHelper);
            }
        }

        // Without every permission granted, the page-in event is not reported at this point.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        // Runs the base handling, then the pre-report hook, then reports FOLLOW_MANAGER_PAGE_IN
        // with the common params, in that order.
        super.onCancel2();
        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
        ReportHelper.reportTraceEvent(true, ReportConstants.FOLLOW_MANAGER_PAGE_IN, getCommonParams());
    }

    /**
     * Packs the arguments under the same keys setup reads, with str stored as the nickname. A null
     * activity starts nothing. hasFamilyGroup is added only when non-null, so the reading side
     * then gets null.
     */
    public static void start(Activity activity, String str, String familyInviteAccount, boolean fromExternalApp,
            HasFamilyGroup hasFamilyGroup, String selectTabPosition) {
        if (activity != null) {
            Intent intent = new Intent(activity, AuthManagerActivity.class);
            intent.putExtra("organize_nickname", str);
            intent.putExtra("organize_account", familyInviteAccount);
            intent.putExtra("fromExternalApp", fromExternalApp);
            intent.putExtra(SELECT_TAB_POSITION, selectTabPosition);
            if (hasFamilyGroup != null) {
                intent.putExtra("hasFamilyGroup", hasFamilyGroup);
            }

            activity.startActivity(intent);
        }
    }
}
