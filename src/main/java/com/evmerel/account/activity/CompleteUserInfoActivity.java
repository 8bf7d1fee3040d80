/*
 * Takes the user through up to three single-question pages (gender, birth date, address) in a
 * horizontal pager, one page for each flag in the launch intent. The intent flags are read first.
 * initViews then builds the fragment list in a fixed order, and the inner adapter reads that same
 * shared list. The page callback and showNextFragment2 both keep currentIndex in step with the
 * pager, and moving past the last page shows a success toast and closes the screen. Layout margins
 * switch between landscape and portrait values, and the toolbar's close text ends the flow early
 * and tells the presenter.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.common.dialog.CommonDialog;
import com.evmerel.account.contract.CompleteUserInfoView;
import com.evmerel.account.fragment.AddressSelectFragment;
import com.evmerel.account.fragment.BirthSelectFragment;
import com.evmerel.account.fragment.GenderSelectFragment;
import com.evmerel.account.manager.AccountSessionManager;
import com.evmerel.account.presenter.CompleteUserInfoPresenter;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.List;

public class CompleteUserInfoActivity extends BaseWhiteActivity implements CompleteUserInfoView, CommonDialog.CommonDialogListener {

    private static final String TAG = "CompleteUserInfoActivity";
    /**
     * Pages in display order. PagerFragmentAdapter reads the size and the items of this list
     * directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String nickname;
    private ViewPager2 viewPager;
    /**
     * For showBirth, showLocation and showGender, a value of 1 includes the page. Any other value,
     * including the default 0 when the extra is missing, leaves the page out.
     */
    private int showBirth;
    private int showLocation;
    private int showGender;
    /**
     * Index of the page on screen. The pager callback updates it, and showNextFragment2 advances
     * it.
     */
    private int currentIndex = 0;
    private PagerFragmentAdapter pagerAdapter;
    private CompleteUserInfoPresenter presenter;
    private TextView titleText;
    private TextView subtitleText;
    private VPageIndicator pageIndicator;
    private NestedScrollLayout3 scrollLayout;

    /**
     * Reads the three page flags from the intent and the nickname from preferences. The nickname
     * is not read when there is no intent. Any exception is logged, and the fields not yet set
     * keep their defaults.
     */
    private void getDataFromIntent2() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            showBirth = intent.getIntExtra("showBirth", 0);
            showLocation = intent.getIntExtra("showLocation", 0);
            showGender = intent.getIntExtra("showGender", 0);
            nickname = PreferenceUtils.getString(this, "nickname");
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    /**
     * Attaches a PagerSnapHelper to the pager's first child when that child is a RecyclerView,
     * then hands the helper to the nested scroll layout. It uses viewPager and scrollLayout, so it
     * must run after initViews.
     */
    private void setupScrollHelper() {
        View child = viewPager.getChildAt(0);
        if (null != child && (child instanceof RecyclerView)) {
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView((RecyclerView) child);
            NestedScrollLayout scrollLayout = this.scrollLayout;
            if (null != scrollLayout) {
                scrollLayout.setVivoPagerSnapHelper(snapHelper);
            }
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.subtitle_text);
        pageIndicator = findViewById(R.id.page_indicator);
        // This runs before any pages exist, so only the column-count rule applies here; the
        // page-count rule is applied further down.
        updateIndicatorVisibility();
        scrollLayout = findViewById(R.id.scroll_layout);
        // The title is formatted with the nickname only when one is stored; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(nickname)) {
            String strTitle = getResources().getString(R.string.complete_user_title);
            titleText.setText(String.format(strTitle, nickname));
        }
        presenter = new CompleteUserInfoPresenter(this);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);
        VLog.i(TAG, "mAdapter.getItemCount()=" + pagerAdapter.getItemCount());
        // Keeps currentIndex and the indicator in step when the user swipes, so showNextFragment2
        // continues from the page actually shown.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void c(int position) {
                super.c(position);
                VLog.d(TAG, "position=" + position + ",mFragmentList.size()=" + fragments.size());
                currentIndex = position;
                if (null != pageIndicator) {
                    pageIndicator.setSelection(currentIndex);
                }
            }
        });

        // Pages are added in a fixed order: gender, birth, address. For example, with gender 0,
        // birth 1 and location 1 the list is [birth, address], and index 0 is the birth page.
        if (showGender == 1) {
            fragments.add(GenderSelectFragment.newInstance());
        }

        if (showBirth == 1) {
            fragments.add(BirthSelectFragment.newInstance());
        }
        if (showLocation == 1) {
            fragments.add(AddressSelectFragment.newInstance());
        }

        // With no flag set to 1, the adapter and indicator are left untouched and the pager has no
        // pages.
        if (fragments.size() > 0) {
            pagerAdapter.setFragments(fragments);
            pageIndicator.setCount(fragments.size());
        }
        // The indicator is shown only for two or more pages, and then only when the column count
        // is 3 or less. A single page always hides it.
        if (fragments.size() > 1) {
            updateIndicatorVisibility();
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        // At start-up in landscape the margins match the landscape case in onConfigurationChanged.
        if(isLandscape()) {
            FunctionUtils.setViewMargins(titleText, 129, 20, 129, 0);
            FunctionUtils.setViewMargins(subtitleText, 129, 0, 129, 0);
            FunctionUtils.setViewMargins(viewPager, 0, 15, 0, 0);
            FunctionUtils.setViewMargins(pageIndicator, 0, 0, 0, 28);
        }
    }

    /**
     * Hides the indicator when ViewUtils reports more than three columns and shows it otherwise.
     * It does not look at the page count.
     */
    private void updateIndicatorVisibility() {
        if (ViewUtils.getColumnCount(this) > 3) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The start goes through AccountSessionManager. Each state argument must be 1 for its page to
     * be included.
     */
    public static void start(Activity context, int birthState, int addressState, int genderState) {
        Intent intent = new Intent(context, CompleteUserInfoActivity.class);
        intent.putExtra("showBirth", birthState);
        intent.putExtra("showLocation", addressState);
        intent.putExtra("showGender", genderState);
        AccountSessionManager.getInstance().startActivity(intent);
    }

    public void showNextFragment2() {
        VLog.d(TAG, "---showNextFragment()------");
        currentIndex++;
        VLog.d(TAG, "mCurFragmentIndex=" + currentIndex + ", mFragmentList.size()=" + fragments.size());
        // Example: with two pages and currentIndex at 1, the increment gives 2, which is past the
        // last index 1. The screen then shows a success toast and finishes instead of paging.
        if (currentIndex > (fragments.size() - 1)) {
            showToastRes(R.string.save_set_success, 0);
            this.finish();
        } else {
            viewPager.setCurrentItem(currentIndex, true);
        }
    }

    public void requestAddressLocationPermission(PermissionManager.PermissionCallback callback) {
        VLog.i(TAG, "requestAddressLocationPermission()");
        // Asks for the location permissions with request code 14 and passes the outcome to the
        // caller's callback. permissionManager comes from the base class.
        permissionManager.requestPermissions(PermissionManager.LOCATION_PERMISSIONS, 14, callback);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        // The intent must be read before initViews, because the pages and the title depend on it.
        // The snap helper is attached last, once the pager exists.
        getDataFromIntent2();
        initViews();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        setupScrollHelper();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VToolbar toolbar = vToolbar;
        if(toolbar != null) {
            toolbar.l(getString(R.string.complete), 0);

            // Makes the toolbar background and title divider fully transparent.
            toolbar.getBackground().setAlpha(0);
            toolbar.setTitleDividerAlpha(0);
            // The close view is styled and wired only when the toolbar returns a TextView for
            // index 0. A click closes the screen and then reports to the presenter.
            if ((toolbar.u(0) != null) && (toolbar.u(0) instanceof TextView)) {
                TextView closeView = (TextView) toolbar.u(0);
                if (null != closeView) {
                    closeView.setTextColor(ContextCompat.getColor(this, R.color.account_complete_button_color));
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CompleteUserInfoActivity.this.finish();
                            presenter.onCloseClick();
                        }
                    });
                }
            }
            StatusBarCompatibilityHelper.adaptToolbar(toolbar);
            StatusBarCompatibilityHelper.adaptStatusBar(this);
            StatusBarCompatibilityHelper.adaptNavigationBar(this);
        }
    }

    // Define a FragmentStateAdapter for fragments
    class PagerFragmentAdapter extends FragmentStateAdapter {

        public PagerFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {
            // Pages come straight from the activity's fragments list, so the pager shows exactly
            // the entries added in initViews.
            return (fragments != null && position <= getItemCount() - 1) ? fragments.get(position) : null;
        }

        public void setFragments(List<Fragment> fragments) {
            n();
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it stays 0 until initViews adds pages.
            return fragments != null ? fragments.size() : 0;
        }

    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d(TAG, "onPositiveClick,tag" + tag);
        // Only the dialog tagged GpsDialog has a positive action. It opens the system location
        // settings, and if that screen cannot be started the error is logged.
        if ("GpsDialog".equals(tag)) {
            try {
                Intent gpsIntent = new Intent();
                gpsIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(gpsIntent);
            } catch (Exception e) {
                VLog.d(TAG, "", e);
            }
        }
    }

    @Override
    public void onDialogNegativeClick(String tag) {

    }

    @Override
    public void onDialogCancel(String tag) {

    }

    @Override
    protected boolean shouldShowNavigationIcon() {
        // No back icon is shown; the user leaves through the toolbar's close text instead.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        VLog.i(TAG, "onConfigurationChanged()");
        if (newConfig == null) {
            return;
        }

        // The two orientations differ only in the pager's top margin (15 vs 30) and the
        // indicator's bottom margin (28 vs 48). The title and subtitle margins are the same in
        // both, and any other orientation value changes nothing.
        int orientation = newConfig.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                FunctionUtils.setViewMargins(titleText, 129, 20, 129, 0);
                FunctionUtils.setViewMargins(subtitleText, 129, 0, 129, 0);
                FunctionUtils.setViewMargins(viewPager, 0, 15, 0, 0);
                FunctionUtils.setViewMargins(pageIndicator, 0, 0, 0, 28);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                FunctionUtils.setViewMargins(titleText, 129, 20, 129, 0);
                FunctionUtils.setViewMargins(subtitleText, 129, 0, 129, 0);
                FunctionUtils.setViewMargins(viewPager, 0, 30, 0, 0);
                FunctionUtils.setViewMargins(pageIndicator, 0, 0, 0, 48);
                break;
            default:
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }
}
