/*
 * Shows a scrollable security-center screen whose list items come from SecurityCenterPresenter,
 * built at start-up from an optional info bean in the launching intent and later replaced through
 * updateView. initContent sets the layout, then initData reads the bean, then initView creates the
 * presenter and adapter, so the bean must be read before the list is built. Scrolling the first
 * item fades in the toolbar background and divider and pushes the Lottie animation upward. The
 * header holder arrives later through setHeadViewHolder and is null-checked at each use. Each
 * onResume re-runs the presenter loads, onStart/onStop time the visit, and results from other
 * screens trigger reloads.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.HeadViewHolder;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.SecurityCenterInfoRspBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.SecurityCenterView;
import com.evmerel.account.listadapter.VisitableAdapter3;
import com.evmerel.account.presenter.SecurityCenterPresenter;
import com.evmerel.account.widget.SmoothScrollLayoutManager;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

public class SecurityCenterActivity extends BaseWhiteActivity implements SecurityCenterView {

    private static final String TAG = "SecurityCenterActivity";
    private RecyclerView recyclerView;
    private SecurityCenterPresenter presenter;
    private VisitableAdapter3 adapter;
    private LottieAnimationView lottieView;
    private LinearLayoutManager layoutManager;
    public static final int SCROLL_THRESHOLD = FunctionUtils.dp2px(80f);
    /**
     * Set in onStart and read in onStop, so each reported stay covers one start-to-stop span in
     * milliseconds.
     */
    private long startTime;
    /**
     * Stays null when the intent carries no "infoData" extra or reading it fails; the presenter
     * then builds the list without it.
     */
    SecurityCenterInfoRspBean infoBean;
    private Intent intent;
    /**
     * Null until setHeadViewHolder receives a non-null holder, which is why every use checks it
     * first.
     */
    private HeadViewHolder headViewHolder;

    private void initData() {
        readIntentExtras();
        intent = getIntent();
        if (intent == null) {
            //do nothing
        } else {
            // A failing read or cast is only logged and leaves infoBean null, so the screen still
            // opens.
            try {
                infoBean = (SecurityCenterInfoRspBean) intent.getSerializableExtra("infoData");
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    private void initView() {
        VLog.d(TAG, "----initView-----");

        // Created here rather than in initData, and before the adapter, because both the item list
        // and the adapter need it.
        presenter = new SecurityCenterPresenter(this);
        lottieView = findViewById(R.id.lottie_view);

        findViewById(R.id.right_icon_menu).setVisibility(FunctionUtils.isSpecialStyle() ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.securityCenterRecyclerView);
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.nested_scroll_layout);

        FunctionUtils.configRecyclerView(recyclerView);
        SpringEffectHelper.setSpringEffect(this, true, recyclerView);
        ViewGroup rootReletiveView = findViewById(R.id.top_layout);
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.l(new RecyclerView.s() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                super.b(recyclerView, dx, dy);
                try {
                    // Only measured while the first item is attached; once it scrolls away the
                    // toolbar keeps the last alpha it was given.
                    if (layoutManager.getChildCount() > 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                        View view = layoutManager.getChildAt(0);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // The first child's screen top moves above zero as content scrolls up, so
                        // its negated y is the scrolled distance; a negative result means the
                        // child sits lower than the screen top.
                        int scrollY = -location[1];
                        if (scrollY >= 0) {
                            //这里设置不透明度变化数值
                            int alpha = (int) ((1.0f * scrollY / SCROLL_THRESHOLD) * 255.0f);
                            // Values within 3 of either end snap to fully opaque or fully
                            // transparent so the divider toggle in setTitleAlpha gets a clean 0.
                            if (alpha > 252) {
                                alpha = 255;
                            } else if (alpha < 3) {
                                alpha = 0;
                            }
                            moveLottieView(scrollY);
                            setTitleAlpha(alpha);
                        } else {
                            // When the child sits below the top, the animation and toolbar are
                            // reset to their top-of-list state.
                            moveLottieView(0);
                            setTitleAlpha(0);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "onScrolled()", e);
                }
            }
        });
        // Builds the initial list synchronously from the bean; later loads replace it through
        // updateView.
        List<Visitable> securityList = presenter.buildItemList(infoBean);
        adapter = new VisitableAdapter3(securityList, presenter);
        recyclerView.setAdapter(adapter);
    }

    private void moveLottieView(int scrollY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
        // A negative top margin equal to the scrolled distance makes the animation move up with
        // the list; the cast requires the view's parent to be a RelativeLayout.
        layoutParams.topMargin = scrollY * (-1);
        lottieView.setLayoutParams(layoutParams);
        lottieView.requestLayout();
    }

    /**
     * Starts this activity.
     */
    public static void startSecurityCenter(Activity activity) {
        Intent intent = new Intent(activity, SecurityCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Starts this activity with the given security center info.
     */
    public static void startSecurityCenterWithInfo(Activity activity, SecurityCenterInfoRspBean securityCenterInfoRspBean) {
        Intent intent = new Intent(activity, SecurityCenterActivity.class);
        intent.putExtra("infoData", securityCenterInfoRspBean);
        activity.startActivity(intent);
    }

    /**
     * Drives the toolbar background and its divider together; the divider is hidden only at
     * exactly 0, so any visible background keeps it shown.
     */
    public void setTitleAlpha(int alpha) {
        if (null != toolbar) {
            toolbar.getBackground().setAlpha(alpha);
            toolbar.setTitleDividerAlpha(alpha);
        }
        if (alpha == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    @Override
    public String getSceneType() {
        return sceneType;
    }

    @Override
    public void updateView(List<Visitable> securityList) {
        VLog.d(TAG, "----updateView-----");

        if (null == adapter) {
            adapter = new VisitableAdapter3(securityList, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(securityList);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d(TAG, "----onActivityCreate-----");
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        initData();
        initView();
        // Runs the granted path at once when permissions are already held at creation.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        VLog.d(TAG, "----onCreateEnd-----");
        super.applyNavigationIcon();
        if (null != toolbar) {
            // Toolbar starts fully transparent to match an unscrolled list; the scroll callback
            // raises it later.
            toolbar.getBackground().setAlpha(0);
            toolbar.setTitleDividerAlpha(0);
            // Tapping the toolbar title scrolls the list back to the top.
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "ScrollToTopHelper");
                    ScrollHelper.getInstance().scrollToTop(recyclerView);
                }
            });
            if (FunctionUtils.isSpecialStyle()) {
                int colorRroud = ContextCompat.getColor(this, R.color.vigour_blue_color_dark);
                toolbar.I(false, colorRroud);
            }
        }
        StatusBarCompatibilityHelper.e(this);
        StatusBarCompatibilityHelper.h(toolbar);
        StatusBarCompatibilityHelper.d(this);
    }

    @Override
    public void openAccountVerify() {
        // Uses request code 2006, which onActivityResult handles by reloading on success or
        // closing this screen otherwise.
        AccountVerifyActivity.showTokenInvalidActivity(this, 2006);
    }

    @Override
    public void showCheckResult(int totalScore, int optimizeTypeTotal) {
        VLog.d(TAG, "----showCheckResult-----");
        if (null != headViewHolder) {
            headViewHolder.showCheckResult(totalScore, optimizeTypeTotal);
        }
    }

    @Override
    public LottieAnimationView getLottieView() {
        return lottieView;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "onActivityResult(), requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            case 2007:
                if (resultCode == RESULT_OK) {
                    presenter.refreshAfterConfirm();
                }
                break;
            case 2006:
                // After successful verification the same account, item and score loads as onResume
                // are repeated and the header is told verification passed.
                if (resultCode == RESULT_OK) {
                    presenter.loadAccountInfo();
                    presenter.loadSecurityItems();
                    presenter.loadCheckResult();
                    if (null != headViewHolder) {
                        headViewHolder.onVerifySuccess();
                    }
                } else {
                    // Any result other than OK closes the screen, so an unverified user cannot
                    // stay here.
                    finish();
                }
                break;
            case 14:
                if (resultCode == RESULT_OK) {
                    presenter.refreshAfterResult();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        VLog.d(TAG, "---- onBackPressed ----");
        // The header animation is stopped and released after the base back handling; onDestroy
        // also releases it.
        super.onBackPressed();
        if (null != headViewHolder) {
            headViewHolder.cancelCheckAnim();
            headViewHolder.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.o(recyclerView.getChildCount() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached so presenter callbacks no longer reach this finished activity.
        presenter.detachView(this);
        if (null != headViewHolder) {
            headViewHolder.release();
        }
    }

    @Override
    protected void onResume() {
        VLog.d(TAG, "----onResume-----");
        super.onResume();
        // finish() does not return from this method, so the presenter loads below still run in
        // this call.
        if (!AccountManager2.getInstance().isLogin()) {
            finish();
        }
        // In the "EM_CONTACT" scene a toast is shown when the account has no phone number.
        if (!TextUtils.isEmpty(sceneType) && "EM_CONTACT".equals(sceneType)
            && TextUtils.isEmpty(AccountManager2.getInstance().getPhoneNum(false))) {
            showToast(R.string.home_num_err, 0);
        }
        presenter.checkAccountStatus();
        presenter.loadAccountInfo();
        presenter.loadSecurityItems();
        presenter.loadCheckResult();
        presenter.loadExtraInfo();
        presenter.loadTips();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        long stayTime = System.currentTimeMillis() - startTime;
        // Elapsed milliseconds since the matching onStart are sent to the presenter.
        presenter.reportStayTime(stayTime);
    }

    @Override
    public void setHeadViewHolder(HeadViewHolder headViewHolder) {
        VLog.d(TAG, "----setHeadViewHolder-----");
        // A null holder is ignored and any earlier holder is kept.
        if (null == headViewHolder) {
            return;
        }
        this.headViewHolder = headViewHolder;
        String regionCode = AccountManager2.getInstance().getUserValue("regionCode");
        // An empty or "CN" region shows the last stored score; any other region swaps the domestic
        // layout for the overseas one.
        if (TextUtils.isEmpty(regionCode) || "CN".equals(regionCode)) {
            int lastTotalScore = PreferenceUtils.getInt("totalScore");
            // A stored score of 0 is shown as 100.
            if (lastTotalScore == 0) {
                lastTotalScore = 100;
            }
            int optimizeTypeTotal = PreferenceUtils.getInt("optimizeTypeTotal");
            this.headViewHolder.showLastResult(lastTotalScore, optimizeTypeTotal);
        } else {
            this.headViewHolder.domesticLayout.setVisibility(View.GONE);
            this.headViewHolder.overseasLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopCheckAnim(boolean isFinished) {
        VLog.d(TAG, "----stopCheckAnim-----");
        if (null != headViewHolder) {
            // true ends the check animation as finished, false cancels it.
            if (isFinished) {
                headViewHolder.finishCheckAnim();
            } else {
                headViewHolder.cancelCheckAnim();
            }
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
        // A red-dot flag of "1" is moved to "2"; other values are left as they are.
        if ("1".equals(PreferenceUtils.getString("isShowRedDot"))) {
            PreferenceUtils.putString("isShowRedDot", "2");
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
