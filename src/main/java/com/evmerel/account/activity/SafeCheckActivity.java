/*
 * Shows the account safety check screen, seeded with an optional check result passed in the launch
 * intent. SafeCheckPresenter supplies the list items, and this class implements SafeCheckView so
 * the presenter can drive the header score, the check animation, list refreshes and a
 * temporary-security dialog. As the first list item scrolls, the toolbar fades in and the Lottie
 * animation moves up with it. A check starts from onStart once all permissions are granted;
 * verification screens opened with request codes 2005 and 2006 report back through
 * onActivityResult, which continues the check, passes a password on, or finishes the screen.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.SafeCheckHeadViewHolder;
import com.evmerel.account.adapters.VisitableAdapter2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.bean.SafeCheckV2RspBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.storage.SecureStorage;
import com.evmerel.account.contract.SafeCheckView;
import com.evmerel.account.presenter.SafeCheckPresenter;
import com.evmerel.account.widget.SmoothScrollLayoutManager;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

/**
 * 账户安全检查界面
 */
public class SafeCheckActivity extends BaseWhiteActivity implements SafeCheckView {

    private static final String TAG = "SafeCheckActivity";

    /**
     * Scroll distance over which the toolbar goes from fully transparent (alpha 0) to fully opaque
     * (alpha 255).
     */
    public static final int alphaScrollDistance = FunctionUtils.dp2px(80.0F);
    private LottieAnimationView lottieView;
    private SafeCheckPresenter presenter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VisitableAdapter2 adapter;
    private SafeCheckHeadViewHolder headViewHolder;
    private Dialog dialog;

    /**
     * These defaults (0 items to optimize, score 100) are what the header shows when the intent
     * carries no bean.
     */
    private int optimizeTypeTotal = 0;
    private int totalScore = 100;
    private SafeCheckV2RspBean safeCheckBean;

    /**
     * Stays -1 until verifyBeforeService stores the type; onActivityResult only forwards the
     * password for request 2005 when it is 1.
     */
    public int verifyType = -1;

    /**
     * Set in onStart and read in onStop to work out how long the screen was visible.
     */
    private long startTimeMillis;


    private void readIntentBean() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                safeCheckBean = (SafeCheckV2RspBean) intent.getSerializableExtra("safeCheckBean");
                if (safeCheckBean != null) {
                    optimizeTypeTotal = safeCheckBean.getOptimizeTypeTotal();
                    totalScore = safeCheckBean.getTotalScore();
                }
            }
        } catch (Exception e) {
            // A missing extra leaves the bean null; a cast or deserialization failure is logged,
            // and the defaults above stay in place.
            VLog.e(TAG, "", e);
        }
        VLog.d(TAG, "intent mSafeCheckBean=" + safeCheckBean);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 设置动画顶部的边距，使动画跟随列表滚动
     */
    private void setLottieTopMargin(int topMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
        // A negative top margin lifts the animation by the same number of pixels the first list
        // item has scrolled, so both move together.
        lp.topMargin = topMargin * -1;
        lottieView.setLayoutParams(lp);
        lottieView.requestLayout();
    }

    public static void start(Activity activity, SafeCheckV2RspBean safeCheckBean) {
        Intent intent = new Intent(activity, SafeCheckActivity.class);
        // A null bean adds no extra, so the new screen falls back to its default score and
        // optimize count.
        if (safeCheckBean != null) {
            intent.putExtra("safeCheckBean", safeCheckBean);
        }
        activity.startActivity(intent);
    }


    private void initViews() {
        presenter = new SafeCheckPresenter(this);
        recyclerView = findViewById(R.id.recycler_view);
        FunctionUtils.initRecyclerView(recyclerView);

        NestedScrollLayout nestedScrollView = findViewById(R.id.nested_scroll_view);

        lottieView = findViewById(R.id.lottie_view);
        View lottieBgImg = findViewById(R.id.lottie_view_bg);
        // The extra background image behind the animation is only shown in dark theme.
        lottieBgImg.setVisibility(FunctionUtils.isDarkTheme() ? View.VISIBLE : View.GONE);
        SpringEffectHelper.setSpringEffect(this, true, recyclerView);
        getActivity();
        layoutManager = new SmoothScrollLayoutManager(this);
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
                    // Only while adapter position 0 is the first visible item; once it scrolls
                    // off, the margin and alpha keep their last values.
                    if (layoutManager.getChildCount() > 0) {
                        if (layoutManager.findFirstVisibleItemPosition() == 0) {
                            View child = layoutManager.getChildAt(0);
                            // 获取ItemView在屏幕中的位置
                            int[] location = new int[2];
                            child.getLocationOnScreen(location);
                            // location[1] is the item's top in screen coordinates, so scrolledY
                            // becomes positive only after that top has moved above the top of the
                            // screen.
                            int scrolledY = -location[1];
                            if (scrolledY >= 0) {
                                // Example: if alphaScrollDistance is 240 px and scrolledY is 120,
                                // the ratio is 0.5 and alpha becomes 127.
                                float alphaRatio = scrolledY * 1.0f / alphaScrollDistance;
                                int alpha = (int) (255 * alphaRatio);
                                // Values above 252, including any ratio over 1 from scrolling past
                                // the fade distance, snap to fully opaque; values below 3 snap to
                                // 0, which also hides the title divider.
                                if (alpha > 252) {
                                    alpha = 255;
                                } else if (alpha < 3) {
                                    alpha = 0;
                                }
                                setLottieTopMargin(scrolledY);
                                applyScrollAlpha(alpha);
                            } else {
                                // The item's top is still below the screen top, so the animation
                                // and a transparent toolbar return to their resting state.
                                setLottieTopMargin(0);
                                applyScrollAlpha(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "onScrolled()", e);
                }
            }
        });

        // Needs safeCheckBean, which is why readIntentBean runs before initViews in initContent.
        presenter.initCheckData(1, safeCheckBean);
        List<Visitable> visitableList = presenter.getVisitableList();
        adapter = new VisitableAdapter2(visitableList, presenter);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 根据滑动距离应用滑动效果的alpha值
     */
    public void applyScrollAlpha(int alpha) {
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(alpha);
            toolbar.setTitleDividerAlpha(alpha);
        }
        // Exactly 0 hides the divider; any other value shows it, so the divider appears as soon as
        // the list starts to scroll.
        if (alpha == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }


    @Override
    protected void initContent(Bundle arg0) {
        super.initContent(arg0);
        VLog.d(TAG, "SafeCheckActivity onCreate");
        // Reads the intent first so the bean and default scores are ready when initViews builds
        // the presenter and the list.
        readIntentBean();
        setContentView(R.layout.activity_safe_check);
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.adaptToolbar(toolbar);
        StatusBarCompatibilityHelper.applyStatusBar(this);
        StatusBarCompatibilityHelper.applyNavigationBar(this);
        if (toolbar != null) {
            // The toolbar starts transparent to match an unscrolled list; applyScrollAlpha raises
            // it as the list scrolls.
            toolbar.getBackground().setAlpha(0);
            toolbar.setTitleDividerAlpha(0);
            if (FunctionUtils.isDarkTheme()) {
                toolbar.I(false, ContextCompat.getColor(this, R.color.white));
            }
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "ScrollToTopHelper");
                    // Tapping the title scrolls the list back to the top.
                    ScrollHelper.getInstance().scrollToTop(recyclerView);
                }
            });
        }
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }


    @Override
    public void retryCheck() {
        VLog.i(TAG, "--------retryCheck()----");
        // Does nothing until the header view holder has been handed over through
        // setHeadViewHolder.
        if (headViewHolder == null) {
            return;
        }
        try {
            headViewHolder.resetCheckView();
            // The header is reset right away, and the new check is posted to the main handler to
            // start 100 ms later.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.startCheck();
                }
            }, 100L);
        } catch (Exception e) {
            VLog.e(TAG, "retryCheck()", e);
        }
    }

    @Override
    public void verifyBeforeCheck() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2006);
    }

    @Override
    public void verifyBeforeService(int verifyType) {
        // Kept so that the result of request 2005 in onActivityResult knows which verification it
        // was.
        this.verifyType = verifyType;
        AccountVerifyActivity.showTokenInvalidActivity(this, 2005);

    }

    @Override
    public LottieAnimationView getLottieView() {
        return lottieView;
    }

    @Override
    public void refreshList(List<Visitable> visitableList) {
        VLog.d(TAG, "visitableList=" + visitableList);
        // A null or empty list is ignored and the current items stay; otherwise the adapter built
        // in initViews is normally reused through updateData.
        if (visitableList != null && visitableList.size() > 0) {
            if (adapter == null) {
                adapter = new VisitableAdapter2(visitableList, presenter);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateData(visitableList);
            }
        }
    }

    @Override
    public void showTempSecurityDialog() {
        // Skips the dialog if the screen is closing or the same dialog is already on screen, so
        // repeated calls do not stack dialogs.
        if (isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        com.torviria.widget.dialog.i builder = new com.torviria.widget.dialog.i(this, -2);
        builder.D(getString(R.string.iget_tempsafity_title));
        builder.r(String.format(
                getString(R.string.iget_tempsafity_content), DeviceUtils.getDeviceName()));
        builder.y(getString(R.string.iget_tempsafity_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Starts a screen by an implicit action; if nothing handles it, the error
                        // is logged and the presenter is still told the user confirmed.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.vivo.VivoTempSecurity");
                            startActivity(intent);
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }
                        presenter.onTempSecurityConfirm();
                    }
                });
        builder.t(getString(R.string.iget_tempsafity_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.onTempSecurityCancel();
                    }
                });
        // Stored in the field so later calls can see it is already showing and onDestroy can
        // dismiss it.
        dialog = builder.m();

        try {
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            VLog.e(TAG, "showTempSecurityDialog()", e);
            // If showing fails, the method returns before onTempSecurityDialogShown, so the
            // presenter is not told the dialog appeared.
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                VLog.d(TAG, "----FingerInputGuideDialog onDismiss------");
            }
        });
        presenter.onTempSecurityDialogShown();
    }

    @Override
    public void setHeadViewHolder(SafeCheckHeadViewHolder headViewHolder) {
        VLog.d(TAG, "----setHeadViewHolder()------");
        if (headViewHolder == null) {
            return;
        }
        this.headViewHolder = headViewHolder;
        // Shows the score and optimize count from the intent, or 100 and 0 when none was passed.
        headViewHolder.showInitScore(totalScore, optimizeTypeTotal);
    }

    @Override
    public void showCheckResult(int score, int totalOptimize) {
        VLog.d(TAG, "showCheckResult(), score" + score + ",totalOptimize=" + totalOptimize);
        if (headViewHolder != null) {
            headViewHolder.showCheckResult(score, totalOptimize);
        }
    }

    @Override
    public void stopCheckAnim(boolean isCh) {
        VLog.d(TAG, "stopCheckAnim()");
        if (headViewHolder != null) {
            // true finishes the header animation; false stops it. Both are skipped while no header
            // is set.
            if (isCh) {
                headViewHolder.finishCheckAnim();
            } else {
                headViewHolder.stopCheckAnim();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        VLog.d(TAG, "------onStart()--------");
        startTimeMillis = System.currentTimeMillis();
        // Starting a check on every onStart means coming back to the screen runs the check again,
        // but only once all permissions are granted.
        if (isAllPermissionGranted()) {
            presenter.startCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the destroyed window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        presenter.detachView(this);
        if (headViewHolder != null) {
            headViewHolder.stopCheckAnim();
            headViewHolder.release();
        }
    }

    @Override
    public void onBackPressed() {
        VLog.d(TAG, "---- onBackPressed ----");
        super.onBackPressed();
        // The same header cleanup also runs in onDestroy, so it can happen twice for one holder.
        if (headViewHolder != null) {
            headViewHolder.stopCheckAnim();
            headViewHolder.release();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        VLog.d(TAG, "------onResume()--------");
        presenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "onActivityResult(), requestCode=" + requestCode + ",resultCode=" + resultCode);
        try {
            switch (requestCode) {
                // 2005 comes from verifyBeforeService: on success the password saved under
                // "passWord" is passed on only when verifyType is 1, and any other result closes
                // the screen.
                case 2005:
                    if (resultCode == RESULT_OK) {
                        SecureStorage mSecureStorage = SecureStorage.getInstance();
                        String password = mSecureStorage.getString("passWord");
                        if (verifyType == 1) {
                            presenter.onPasswordVerified(password);
                        }
                    } else {
                        finish();
                    }
                    break;
                // 2006 comes from verifyBeforeCheck: success restarts the check, and any other
                // result closes the screen.
                case 2006:
                    if (resultCode == RESULT_OK) {
                        presenter.startCheck();
                    } else {
                        finish();
                    }
                    break;
                case 1000:
                    if (resultCode == RESULT_OK) {
                        // A null data intent throws here, and the catch below logs it instead of
                        // crashing the screen.
                        String newPassWord = data.getStringExtra("password");
                        presenter.onPasswordVerified(newPassWord);
                    }
                    break;
                case 14:
                    if (resultCode == RESULT_OK) {
                        // Opens the real-name web screen with the from value "107".
                        RealNameNewWebActivity.startWithFrom(presenter.getActivity(), String.valueOf(107));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            VLog.e(TAG, "onActivityResult()", e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VLog.d(TAG, "------onStop()--------");
        // Example: if onStart ran at 10,000 ms and onStop runs at 14,500 ms, 4,500 ms is reported.
        long durationTime = System.currentTimeMillis() - startTimeMillis;
        presenter.reportStayDuration(durationTime);
        presenter.onStop();
    }
}
