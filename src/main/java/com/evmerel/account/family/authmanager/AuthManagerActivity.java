/*
 * Hosts a tabbed set of authorization pages in a ViewPager2 and reports page-show and
 * tab-selection events. The call order in initContent matters. parseIntent first copies the launch
 * extras into pageArgs and selectTabPosition. initViews then hands that same bundle to
 * AuthPagerAdapter, links the tab layout to the pager, and may jump to the second page. The
 * page-show event is reported only through onAllPermissionGranted2.
 */
package com.evmerel.account.family.authmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountVerifyActivity;
import com.evmerel.account.adapter.AuthPagerAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.bean.HasFamilyGroup;
import com.google.android.material.tabs.VTabLayoutInternal;
import com.google.android.material.tabs.e;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.ic.VLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AuthManagerActivity extends BaseWhiteActivity {
    /**
     * One key serves two roles: start() writes it as an intent extra, and parseIntent stores it
     * both in a field and in the page arguments.
     */
    private static final String KEY_TAB_POSITION = "selectTabPosition";
    private static final String TAG = "AuthManagerActivity";
    private ViewPager2 viewPager;
    private VTabLayout tabLayout;
    private e tabLayoutMediator;

    private AuthPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    private String selectTabPosition;
    /**
     * A single bundle is shared by every page the adapter creates, so it must be filled by
     * parseIntent before initViews builds the adapter.
     */
    private final Bundle pageArgs = new Bundle();


    private void parseIntent(Intent intent) {
        // With no intent, pageArgs stays empty and selectTabPosition stays null, so the first tab
        // is shown.
        if (intent == null) {
            return;
        }
        SecureIntent secureIntent = new SecureIntent(intent);
        String organizeAccount = secureIntent.getStringExtra("organize_account");
        String organizeNickname = secureIntent.getStringExtra("organize_nickname");
        boolean fromExternalApp = secureIntent.getBooleanExtra("fromExternalApp", false);
        selectTabPosition = secureIntent.getStringExtra(KEY_TAB_POSITION);
        // The extra is absent when start() got a null group, and null is then stored in the page
        // arguments as is.
        HasFamilyGroup familyGroup = (HasFamilyGroup) secureIntent.getSerializableExtra("hasFamilyGroup");
        pageArgs.putString("organize_account", organizeAccount);
        pageArgs.putString("organize_nickname", organizeNickname);
        pageArgs.putBoolean("fromExternalApp", fromExternalApp);
        pageArgs.putString(KEY_TAB_POSITION, selectTabPosition);
        pageArgs.putSerializable("hasFamilyGroup", familyGroup);
    }


    private void initViews() {
        tabLayout = findViewById(R.id.auth_tab_layout);
        viewPager = findViewById(R.id.auth_view_pager);
        Bundle bundle = pageArgs;
        // The tab callback looks up titles by page position, so this array needs at least as many
        // entries as the adapter has pages.
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.auth_tab_titles));


        pagerAdapter = new AuthPagerAdapter(getSupportFragmentManager(), getLifecycle(), bundle);
        viewPager.setAdapter(pagerAdapter);
        tabLayoutMediator = new e(
                tabLayout,
                viewPager,
                new e.b_2() {
                    @Override
                    public void a(VTabLayoutInternal.k tab, int position) {
                        tabLayout.J0(tab, tabTitles.get(position), false);
                    }
                }
        );
        tabLayoutMediator.a();
        tabLayout.setTabMode(1);

        // Only the string "2" changes the start page, and it selects index 1, the second tab.
        // Pager and tab layout are both set without animation so they show the same tab. Null or
        // any other value keeps the first page.
        if (TextUtils.equals(selectTabPosition, "2")) {
            viewPager.setCurrentItem(1, false);
            tabLayout.L0(1, false);
        }

        // Every later page change is logged and reported using its zero-based position.
        viewPager.g(new ViewPager2.i() {
            @Override
            public void c(int position) {
                super.c(position);
                VLog.i(TAG, "onPageSelected(), position=" + position);
                reportTabSelected(position);
            }

        });
    }


    public static void start(Activity activity, String organizeNickname, String organizeAccount, boolean fromExternalApp,
                             HasFamilyGroup hasFamilyGroup, String selectTabPosition) {
        // A null activity makes this a no-op. The group extra is written only when non-null.
        if (activity != null) {
            Intent intent = new Intent(activity, AuthManagerActivity.class);
            intent.putExtra("organize_nickname", organizeNickname);
            intent.putExtra("organize_account", organizeAccount);
            intent.putExtra("fromExternalApp", fromExternalApp);
            intent.putExtra(KEY_TAB_POSITION, selectTabPosition);
            if (hasFamilyGroup != null) {
                intent.putExtra("hasFamilyGroup", hasFamilyGroup);
            }
            activity.startActivity(intent);
        }
    }


    public void reportPageShow() {
        HashMap<String, String> params = getReportParams();
        EventReporter eventReporter = new EventReporter();
        eventReporter.reportEvent(ReportKeys.getInstance().getAuthManagerPageEventId(),
                params);
    }

    public void reportTabSelected(int position) {
        HashMap<String, String> params = super.getReportParams();
        // The tab is identified by its zero-based index as text, so selecting the second tab sends
        // "1".
        params.put("tab_name", String.valueOf(position));
        EventReporter eventReporter = new EventReporter();
        eventReporter.reportEvent(ReportKeys.getInstance().getAuthManagerTabEventId(),
                params);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.activity_auth_manager);
        parseIntent(getIntent());
        initViews();

        // When every permission is already granted, the page-show report is sent right away from
        // here.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    public void showAccountVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 1);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Adds the page-show report after the base class's own permission handling.
        reportPageShow();
    }


}
