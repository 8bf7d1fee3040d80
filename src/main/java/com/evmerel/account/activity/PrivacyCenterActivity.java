/*
 * Shows the privacy center: a RecyclerView of items supplied by the presenter, a toolbar whose
 * background fades in as the list scrolls, and tap routing to other screens or to a study or exam
 * flow. The presenter drives the screen through the PrivacyCenterView callbacks `setPrivacyUrl`,
 * `showPrivacyLinkView`, `requireAuth` and `openExerciseWeb`. A tap on position 3 or 4 first
 * stores a pending exercise type. A later successful result in `onActivityResult` reuses that
 * stored type to open the matching exercise page. A remote config flag is compared with its cached
 * preference, and the list is rebuilt only when the flag changes.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.PrivacyItemAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.auth.AuthHelper;
import com.evmerel.account.base.manager.config.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.PrivacyCenterPresenter;
import com.evmerel.account.contract.PrivacyCenterView;
import com.evmerel.account.presenter.PrivacyCenterPresenterImpl;
import com.evmerel.account.utils.OperationRecorder;
import com.vivo.ic.VLog;

public class PrivacyCenterActivity extends BaseWhiteActivity implements PrivacyCenterView {

    private static final String TAG = "PrivacyCenterActivity";

    private PrivacyCenterPresenter presenter;
    private RecyclerView recyclerView;
    private PrivacyItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Exercise type (1 or 2) from the last tap on position 3 or 4. It is stored here because the
     * verification result comes back later in onActivityResult and does not carry the type. It
     * starts at 0, which openExerciseWeb treats like any non-1 value, so it opens page 2.
     */
    private int pendingType = 0;
    private AuthHelper authHelper;
    /**
     * Set only in setPrivacyUrl when a non-empty url arrives. It stays null until then, which is
     * why showPrivacyLinkView checks for null.
     */
    private TextView privacyLinkView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrivacyCenterActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        setContentView(R.layout.vigour_activity_privacy_center);
        initViews();
    }

    private void initViews() {
        authHelper = new AuthHelper();
        // The presenter is created before the adapter because the adapter takes both the
        // presenter's item list and the presenter itself.
        presenter = new PrivacyCenterPresenterImpl(this);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PrivacyItemAdapter(presenter.getItems(), presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The alpha is recomputed only while the first item is on screen. Once that
                    // item scrolls out, the toolbar keeps the last alpha that was set.
                    if (layoutManager.getChildCount() > 0
                            && layoutManager.findFirstVisibleItemPosition() == 0) {
                        View child = layoutManager.getChildAt(0);
                        int[] ia = new int[2];
                        child.getLocationOnScreen(ia);
                        // This is the negated screen top of the first child, so it grows as the
                        // item scrolls upward. A child still below the screen top gives a negative
                        // value, and that value is skipped.
                        int y = -ia[1];
                        if (y >= 0) {
                            // fade the toolbar in as the first item scrolls away
                            float per = y * 1F / SafeCheckActivity.scrollAlphaDistance;
                            // Example: if y is half of scrollAlphaDistance, per is 0.5 and alpha
                            // is 127. If y is past the distance, per exceeds 1 and the clamp below
                            // caps alpha at 255.
                            int alpha = (int) (per * 255);
                            // Values within 3 of either end snap to 0 or 255, so the toolbar ends
                            // fully clear or fully opaque.
                            if (alpha > 252) {
                                alpha = 255;
                            } else if (alpha < 3){
                                alpha = 0;
                            }
                            setToolbarAlpha(alpha);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "onScrolled()", e);
                }
            }
        });
    }

    /**
     * Re-reads the presenter's items into the adapter. The config callback below calls this when
     * the cached flag changes.
     */
    public void refreshList() {
        adapter.setData(presenter.getItems());
    }

    public void setToolbarAlpha(int alpha) {
        // Without a toolbar this does nothing. Otherwise both the background drawable and the
        // title divider get the same alpha.
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(alpha);
            toolbar.setTitleDividerAlpha(alpha);
        }
    }


    @Override
    public void openExerciseWeb(int type) {
        // Any type other than 1, including the initial 0, opens exercise page 2.
        if (type == 1) {
            ExerciseWebActivity.start(this, 1);
        } else {
            ExerciseWebActivity.start(this, 2);
        }
    }

    @Override
    public void showPrivacyLinkView() {
        // runOnUiThread lets the presenter call this from any thread. The check skips the change
        // while the view is still null or once the activity is finishing or destroyed.
        runOnUiThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (privacyLinkView != null && !isFinishing() && !isDestroyed()) {
                    privacyLinkView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(null);
            if (FunctionUtils.isNewUiStyle()) {
                toolbar.I(false,
                        ContextCompat.getColor(this, R.color.vigour_navigation_icon_color));
            }
            StatusBarCompatibilityHelper.h(toolbar);
        }
        StatusBarCompatibilityHelper.e(this);
        StatusBarCompatibilityHelper.d(this);
        // Boolean.parseBoolean turns null or anything other than "true" (case ignored) into false.
        // The preference is written and the list rebuilt only when that value differs from the
        // cached one, so a repeated identical result causes no redraw.
        ConfigManager.getInstance().getConfig("showCloudAndAppItem", new ConfigManager.ConfigCallback() {
            @Override
            public void onResult(String content) {
                boolean cacheValue = PreferenceUtils.getBoolean(PrivacyCenterActivity.this, "sp_show_cloud_and_app");
                boolean newValue = Boolean.parseBoolean(content);
                if (cacheValue != newValue) {
                    PreferenceUtils.putBoolean(PrivacyCenterActivity.this, "sp_show_cloud_and_app", newValue);
                    refreshList();
                }
            }
        });
    }

    @Override
    public void onItemSelected(int position) {
        // Positions 0 to 4 map to the policy page, personal data, auth management, study and exam.
        // Any other position is ignored.
        switch (position) {
            case 0:
                presenter.reportPrivacyPolicyClick();
                CommonWebActivity.start(this, 7);
                break;
            case 1:
                presenter.reportPersonalDataClick();
                PersonalDataActivity.launch(this);
                break;
            case 2:
                AccountOauthManagerActivity.start(this);
                presenter.reportAuthManageClick();
                break;
            case 3:
                // The pending type is set even when offline, but without a network the tap does
                // nothing else.
                pendingType = 1;
                if (FunctionUtils.isNetworkConnected()) {
                    presenter.startExercise(1);
                    presenter.reportStudyClick();
                }
                break;
            case 4:
                pendingType = 2;
                if (FunctionUtils.isNetworkConnected()) {
                    presenter.startExercise(2);
                    presenter.reportExamClick();
                }
                break;
        }
    }

    @Override
    public void setPrivacyUrl(String url) {
        // A null or empty url leaves the link view unlooked-up and unwired.
        if (!TextUtils.isEmpty(url)) {
            privacyLinkView = findViewById(R.id.privacy_link);
            // On a restricted version the presenter's flag decides visibility. INVISIBLE still
            // keeps the view's layout space.
            if (FunctionUtils.isRestrictedVersion()) {
                privacyLinkView.setVisibility(presenter.isPrivacyLinkEnabled() ? View.VISIBLE : View.INVISIBLE);
            } else {
                privacyLinkView.setVisibility(View.VISIBLE);
            }
            privacyLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.reportPrivacyLinkClick();
                    // Parsing the url or starting the viewer can throw, for example when no app
                    // handles the url. The error is only logged.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        VLog.e(TAG, "open privacy url error " + e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void requireAuth() {
        // When verification is enabled, it starts with request code 102, and an OK result there
        // opens the pending exercise. Otherwise the current time is recorded and a toast is shown.
        if (authHelper.isVerifyEnabled()) {
            authHelper.startVerify(this, 102);
        } else {
            OperationRecorder.recordTime(System.currentTimeMillis());
            showToast(R.string.vigour_weak_neck, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 101, OK opens the pending exercise and 1002 goes back through requireAuth.
        // Code 1003 starts verification directly, without the isVerifyEnabled check. Any other
        // code does nothing.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                openExerciseWeb(pendingType);
            } else if (resultCode == 1002) {
                requireAuth();
            } else if (resultCode == 1003) {
                authHelper.startVerify(this, 102);
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                openExerciseWeb(pendingType);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter when the screen is destroyed.
        presenter.detachView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onPageStop();
    }
}
