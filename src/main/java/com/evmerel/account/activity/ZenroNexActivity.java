/*
 * Shows a screen listing the cards passed in by the launching intent, lets the user confirm moving
 * them, and reports progress, failure or exit back to the caller. The activity is the passive view
 * of a presenter. initContent binds the service and builds the views, and the presenter then
 * pushes list data, progress and failure through the view interface. User clicks go to the
 * presenter's report and action methods. The presenter is registered as the service listener once
 * the binder arrives, and unregistered on disconnect or destroy. Button exits go through
 * finishPage, which returns an integer code under "shift_wallet_result".
 */
package com.evmerel.account.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.InnerFoldViewHolder;
import com.evmerel.account.adapters.VisitableAdapter4;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.ListUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.ZenroNexPresenter;
import com.evmerel.account.contract.ZenroNexView;
import com.evmerel.account.presenter.ZenroNexPresenterImpl;
import com.evmerel.account.service.ZenroNexService;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.widget.SmoothScrollLayoutManager;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view contract so the presenter can drive the dialogs, the progress bar and the
 * failure layout, and handles its own three buttons as their click listener.
 */
public class ZenroNexActivity extends BaseWhiteActivity implements ZenroNexView, View.OnClickListener {
    private static final String TAG = "ZenroNexActivity";
    private ZenroNexPresenter zenroNexPresenter;
    private VisitableAdapter4 mainAdapter;
    private VisitableAdapter4 foldAdapter;
    private RecyclerView mainRecyclerView;
    /**
     * Starts true, and triggerInnerFold flips it right after starting each animation, so it holds
     * the state the inner list is moving toward.
     */
    private boolean innerCollapsed = true; //是否折叠
    /**
     * Set and cleared by the height animator's start and end listeners; triggerInnerFold ignores
     * taps while it is true so two height animations never overlap.
     */
    private boolean foldAnimating = false; //折叠动画是否正在执行
    /**
     * Kept after showing so that dismissDoubleConfirmDialog can close the same instance.
     */
    private Dialog doubleConfirmDialog;

    private Dialog progressDialog;
    private LottieAnimationView progressAnim;
    private View progressBar;
    private TextView progressText;

    private NestedScrollLayout scrollLayout;
    private View shiftContentView;
    private VButton doShiftButton;
    private VButton exitButton;

    /**
     * 校验失败时，以下控件显示
     */
    private ImageView failedIcon;
    private TextView failedTitle;
    private TextView failedInfoText;
    private VButton failedContinueButton;

    /**
     * Kept so that a new progress update can cancel a width animation that is still running before
     * starting the next one.
     */
    private ValueAnimator progressIncreaseAnimator; //进度条前进动画

    /**
     * Null until walletServiceConnection receives the binder, and null again after a disconnect;
     * onDestroy checks it before unregistering.
     */
    private ZenroNexService.ZenroNexBinder zenroNexBinder;

    /**
     * Set only by showFailedInfo and never reset; onBackPressed reads it to choose result code 5.
     */
    private boolean failedState = false;

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra needs one. A null
     * or empty list adds no extra, and initViews then leaves the presenter's list untouched.
     */
    public static void startZenroNexActivity(Activity source, int requestCode, List<NfcCardInfo> cardInfoList) {
        VLog.d(TAG, "startActivityForResult called.");
        Intent intent = new Intent(source, ZenroNexActivity.class);
        if (ListUtils.isNotEmpty(cardInfoList)) {
            intent.putParcelableArrayListExtra("shift_wallet_card_list", new ArrayList<>(cardInfoList));
        }
        source.startActivityForResult(intent, requestCode);
        // getIdentifier returns 0 when the named resource is absent from the platform package, so
        // the fallback pair of app animations is used unless both names resolve.
        int enterAnim = source.getResources().getIdentifier("vigour_new_build_activity_open_enter", "anim", "android");
        int exitAnim = source.getResources().getIdentifier("vigour_new_build_activity_open_exit", "anim", "android");
        if (enterAnim != 0 && exitAnim != 0) {
            source.overridePendingTransition(enterAnim, exitAnim);
        } else {
            source.overridePendingTransition(2130771980, 2130771990);
        }
    }

    @Override
    protected void initContent(Bundle bundle) {
        VLog.d(TAG, "onActivityCreate");
        super.initContent(bundle);
        // The layout must be set before initViews, because its findViewById calls would otherwise
        // return null.
        setContentView(2131493052);
        // Binding is asynchronous: zenroNexBinder stays null until walletServiceConnection is
        // called back, so the logged time covers only the bind request. BIND_AUTO_CREATE creates
        // the service if it is not running.
        long startBindTime = SystemClock.elapsedRealtime();
        //绑定钱包Service
        bindService(new Intent(this, ZenroNexService.class), walletServiceConnection, Context.BIND_AUTO_CREATE);
        long endBindTime = SystemClock.elapsedRealtime();
        VLog.d(TAG, "bindService cost: " + (endBindTime - startBindTime));
        // Creates the presenter that walletServiceConnection later registers with the binder.
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        VLog.d(TAG, "onCreateEnd: " + this);
        super.applyNavigationIcon();
        hideTitleDivider();
        // Runs the granted path right away when permissions are already held, so the presenter is
        // notified without waiting for a grant callback.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "ScrollToTopHelper");
                    ScrollHelper.getInstance().scrollToTop(mainRecyclerView);
                }
            });
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        if (zenroNexPresenter != null) {
            zenroNexPresenter.onPermissionGranted();
        }
    }

    private void initViews() {
        // Must come before the adapters, because both take the presenter.
        zenroNexPresenter = new ZenroNexPresenterImpl(this);

        doShiftButton = findViewById(R.id.btn_do_shift_wallet);
        exitButton = findViewById(R.id.btn_exit_not_shift_wallet);
        shiftContentView = findViewById(R.id.shift_wallet_content);//用于校验失败时隐藏
        failedIcon = findViewById(R.id.shift_wallet_failed_icon);
        failedTitle = findViewById(R.id.shift_wallet_failed_title);
        failedInfoText = findViewById(R.id.tv_shift_failed_info);
        failedContinueButton = findViewById(R.id.btn_shift_wallet_failed_continue_exit);

        doShiftButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        failedContinueButton.setOnClickListener(this);

        mainAdapter = new VisitableAdapter4(zenroNexPresenter);
        // This adapter is not attached to any list here. The presenter gets it through
        // getFoldAdapter, and animateInnerFold reads the view holder of its first item to measure
        // the collapsed height.
        foldAdapter = new VisitableAdapter4(zenroNexPresenter);
        foldAdapter.F(true);

        mainRecyclerView = findViewById(R.id.shift_main_recycler_view);
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(this) {
            @Override
            public boolean s0() {
                return false;
            }
        });
        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is 0 only when the list sits at its very top, which is what
                // onInnerScrolled keys on.
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                onInnerScrolled(scrollOffset);
            }
        });

        scrollLayout = findViewById(R.id.shift_wallet_scroll_layout);
        scrollLayout.setTopOverScrollEnable(true);
        scrollLayout.setBottomOverScrollEnable(true);

        //从Intent中获取待切换的卡信息
        Intent intent = getIntent();
        // Reads the extra written by startZenroNexActivity under the same key; a missing extra
        // gives null and the setCardList call is skipped.
        ArrayList<NfcCardInfo> cardInfos = intent.getParcelableArrayListExtra("shift_wallet_card_list");
        if (ListUtils.isNotEmpty(cardInfos)) {
            zenroNexPresenter.setCardList(cardInfos);
        }
    }

    /**
     * 根据滚动位置判断是否应该显示分隔线
     *
     * @param position 列表的垂直滚动偏移
     */
    private void onInnerScrolled(int position) {
        // For example, an offset of 0 hides the divider under the title, while an offset of 1 or
        // more shows it.
        if (position == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    /**
     * Animates the inner list's height from its current height to visibleItems rows plus the
     * collapsed height, and rotates the arrow at the same time. For example, with rows of 100 px,
     * a collapsed height of 60 px and visibleItems 3, the target is 3 * 100 + 60 = 360 px.
     */
    private void animateInnerFold(final RecyclerView innerRv, View foldArrow, int visibleItems, float targetArrowAngle) {
        VLog.d(TAG, "doFoldAnim called.");
        if (innerRv == null) {
            VLog.e(TAG, "check innerRv null. skip doFoldAnim");
            return;
        }
        // defHeight is the fallback collapsed height; height is the per-row height multiplied by
        // visibleItems.
        int defHeight = getResources().getDimensionPixelSize(2131166718);
        int height = getResources().getDimensionPixelSize(2131166714);
        RecyclerView.ViewHolder holder = innerRv.Z(foldAdapter.j(0));
        // Keeps defHeight when the holder found for the first fold item is null or not an
        // InnerFoldViewHolder.
        int collapsedHeight = defHeight;
        if (holder instanceof InnerFoldViewHolder) {
            collapsedHeight = ((InnerFoldViewHolder) holder).getCollapsedHeight();
        }
        int currentHeight = innerRv.getHeight();
        // One curve and the same 350 ms are used for both the height and the arrow, so the two
        // finish together.
        PathInterpolator animInterpolator = new PathInterpolator(0.2f, 0.15f, 0.0f, 1.0f);

        ValueAnimator animator;
        animator = ValueAnimator.ofInt(currentHeight, height * visibleItems + collapsedHeight);

        animator.setDuration(350);
        animator.setInterpolator(animInterpolator);

        final RecyclerView rv = innerRv;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the height straight into the existing layout params, then requests a
                // layout on every frame so the change shows.
                rv.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                rv.requestLayout();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // Together with the end listener, this keeps foldAnimating true for the whole run
                // of the height animation.
                foldAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                foldAnimating = false;
            }
        });

        RotateAnimation foldAnim;
        // A target of 180 starts from 0, and any other target starts from 180. So expanding turns
        // the arrow from 0 to 180, and collapsing turns it from 180 back to 0.
        foldAnim = new RotateAnimation(
                targetArrowAngle == 180F ? 0F : 180F,
                targetArrowAngle,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        foldAnim.setInterpolator(animInterpolator);
        foldAnim.setDuration(350);
        foldAnim.setRepeatCount(0);
        // A view animation does not change the view's real rotation, so fillAfter keeps the arrow
        // drawn at its end angle after the animation is over.
        foldAnim.setFillAfter(true);

        // Both animations start in the same frame, so the arrow turns while the list resizes.
        animator.start();
        foldArrow.startAnimation(foldAnim);
    }

    /**
     * 展示二次确认对话框
     */
    private void showDoubleConfirmDialog() {
        VLog.d(TAG, "showDoubleConfirmDialog called.");
        try {
            com.torviria.widget.dialog.i builder = new com.torviria.widget.dialog.i(this, -3);
            builder.r(getString(2131822070));
            builder.y(getString(2131822069), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The guard drops rapid repeat taps. The confirmation is reported before
                    // startShift is called.
                    if (FunctionUtils.isNotRapidClick()) {
                        zenroNexPresenter.reportConfirmShift();
                        zenroNexPresenter.startShift();
                    }
                }
            });

            builder.t(getString(2131820815), null);
            doubleConfirmDialog = builder.m();
            doubleConfirmDialog.show();
            // Allows the dialog to be closed by a tap outside it, unlike the progress dialog.
            doubleConfirmDialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, so the shift does not start
            // and the user stays on the screen.
            VLog.e(TAG, "showDoubleConfirmDialog: exception found", e);
        }
    }

    @Override
    public void showProgressDialog() {
        VLog.d(TAG, "showProgressDialog called.");
        // Prevents a second progress dialog from stacking on top of one that is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            VLog.d(TAG, "progress dialog already shown. skip.");
            return;
        }
        try {
            com.torviria.widget.dialog.i builder = new com.torviria.widget.dialog.i(this, -2);
            //进度对话框内容布局
            View view = getLayoutInflater().inflate(2131493360, null);
            builder.C(2131822082);
            builder.E(view);
            progressDialog = builder.m();
            // Together with the key listener, this makes the dialog impossible to close by the
            // user while the shift runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed on both key down and key up so it never reaches the dialog.
                    // The toast fires only on ACTION_UP, so one press gives one toast.
                    boolean processed = false;

                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        Toast.makeText(ZenroNexActivity.this, getString(2131822083), Toast.LENGTH_SHORT).show();
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        processed = true;
                    }
                    return processed;
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stops the looping Lottie animation when the dialog closes, removing its
                    // listeners first so none fire during the cancel.
                    if (progressDialog != null) {
                        VLog.d(TAG, "progress dialog dismissed. cancel progress anim.");
                        progressAnim.removeAllAnimatorListeners();
                        progressAnim.cancelAnimation();
                    }
                }
            });
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            // These views must be looked up before the Lottie listeners run, because both
            // listeners use progressAnim.
            progressAnim = view.findViewById(R.id.sw_progress_anim_view);
            progressBar = view.findViewById(R.id.progress_bar_img);
            progressText = view.findViewById(R.id.progress_text);
            // fromAsset loads asynchronously. On success the composition plays from 0 and repeats
            // forever. On failure only the animation view is hidden and the rest of the dialog
            // still shows.
            LottieTask<LottieComposition> lottieTask = LottieCompositionFactory.fromAsset(this, "progress_bar_anim.json");
            lottieTask.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    progressAnim.setComposition(composition);
                    progressAnim.setProgress(0f);
                    progressAnim.setRepeatCount(ValueAnimator.INFINITE);
                    progressAnim.playAnimation();
                }
            });
            lottieTask.addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable throwable) {
                    VLog.e(TAG, "load progress lottie anim failed.", throwable);
                    progressAnim.setVisibility(View.GONE);
                }
            });
            progressDialog.show();
        } catch (Exception e) {
            VLog.e(TAG, "Exception: exception found", e);
        }
    }

    @Override
    public void dismissProgressDialog() {
        VLog.d(TAG, "dismissProgressDialog called.");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void dismissDoubleConfirmDialog() {
        VLog.d(TAG, "dismissDoubleConfirmDialog called.");
        if (doubleConfirmDialog != null && doubleConfirmDialog.isShowing()) {
            doubleConfirmDialog.dismiss();
        }
    }

    @Override
    public void finishPage(int resultCode) {
        VLog.d(TAG, "finishPage called. result code: " + resultCode);
        // Closes the progress dialog first so it is not left attached to a finishing window.
        dismissProgressDialog();
        zenroNexPresenter.onPageFinish();
        Intent result = new Intent();
        result.putExtra("shift_wallet_result", resultCode);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void updateProgress(int progress, int total) {
        VLog.d(TAG, "updateProgress called. progress: " + progress + "; max: " + total);
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressBar != null) {
                //计算进度条长度
                int width = progressBar.getLayoutParams().width;
                int maxWidth = getResources().getDimensionPixelSize(2131166717);
                double ratio = (total - progress) * 1.0 / total;
                int newWidth = (int) (maxWidth * ratio);
                // The end value of 1 is what the update listener checks to hide the bar, so a
                // finished bar disappears instead of being drawn with zero width.
                if (newWidth == 0) {
                    newWidth = 1;
                }
                // Cancelling first keeps two animators from writing the same width at once.
                if (progressIncreaseAnimator != null && progressIncreaseAnimator.isRunning()) {
                    VLog.d(TAG, "current progressIncreaseAnim is running, cancel last.");
                    progressIncreaseAnimator.cancel();
                }
                // Starts from the width currently in the layout params, so an update that arrives
                // mid-animation continues from where the cancelled one stopped.
                progressIncreaseAnimator = ValueAnimator.ofInt(width, newWidth);
                DecelerateInterpolator interpolator = new DecelerateInterpolator();
                progressIncreaseAnimator.setInterpolator(interpolator);
                progressIncreaseAnimator.setDuration(80);
                progressIncreaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (progressBar != null) {
                            int animatedValue = (int) animation.getAnimatedValue();
                            // Only the final clamped value of 1 hides the bar; any other width
                            // keeps it visible.
                            if (animatedValue == 1) {
                                progressBar.setVisibility(View.GONE);
                            }
                            progressBar.getLayoutParams().width = animatedValue;
                            progressBar.requestLayout();
                        }
                    }
                });
                progressIncreaseAnimator.start();
            }
            if (progressText != null) {
                // Shows the raw counts, for example "3/10".
                progressText.setText(progress + "/" + total);
            }
        } else {
            // Updates that arrive while no dialog is showing are dropped, not queued.
            VLog.d(TAG, "progress dialog not showing, skip update.");
        }
    }

    @Override
    public void showFailedInfo() {
        VLog.d(TAG, "showFailedInfo called.");
        //失败原因中的链接可点击
        FunctionUtils.setLinkText(Html.fromHtml(zenroNexPresenter.getFailedInfoHtml()),
                failedInfoText, BaseLib.getContext(), null, new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        zenroNexPresenter.reportLinkClick();
                        zenroNexPresenter.openLink(url);
                    }
                });

        // Swaps the normal content and both action buttons for the failure views. failedState is
        // set last, after the layout already reflects it.
        scrollLayout.setVisibility(View.GONE);
        shiftContentView.setVisibility(View.GONE);
        doShiftButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        hideTitleDivider();
        failedIcon.setVisibility(View.VISIBLE);
        failedTitle.setVisibility(View.VISIBLE);
        failedInfoText.setVisibility(View.VISIBLE);
        failedContinueButton.setVisibility(View.VISIBLE);
        failedState = true;
    }

    @Override
    public boolean isFailedState() {
        return failedState;
    }

    @Override
    protected void onResume() {
        VLog.d(TAG, "onResume: " + this);
        super.onResume();
        if (zenroNexPresenter != null) {
            zenroNexPresenter.onResume();
        }
    }

    @Override
    protected void onStart() {
        VLog.d(TAG, "onStart: " + this);
        super.onStart();
        // Runs on every onStart, so coming back from the background reports the event again.
        AccountInfoUtils.reportEvent(10005);
    }

    @Override
    protected void onDestroy() {
        VLog.d(TAG, "onDestroy called: " + this);
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        zenroNexPresenter.detach(this);
        if (zenroNexBinder != null) {
            zenroNexBinder.unregisterZenroNexListener(zenroNexPresenter);
        }
        unbindService(walletServiceConnection);
    }

    @Override
    public void onBackPressed() {
        // In the failed state with the config enabled, finishPage(5) sets the result and finishes
        // before the default handling runs. Otherwise the default back finishes without setResult,
        // so the caller receives RESULT_CANCELED.
        VLog.d(TAG, "onBackPressed called.");
        if (AccountManager2.getInstance().getConfig().isEnabled()) {
            if (failedState) {
                finishPage(5);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        VLog.d(TAG, "finish called.");
        super.finish();
        int enterAnim = getResources().getIdentifier("vigour_new_build_activity_close_enter", "anim", "android");
        int exitAnim = getResources().getIdentifier("vigour_new_build_activity_close_exit", "anim", "android");
        if (exitAnim != 0 && enterAnim != 0) {
            overridePendingTransition(enterAnim, exitAnim);
        } else {
            overridePendingTransition(2130771989, 2130771981);
        }
    }

    @Override
    public void onClick(View view) {
        // The rapid-click guard drops repeated taps. The shift button only opens the confirmation
        // dialog, and the two exit buttons finish with codes 2 and 3.
        if (FunctionUtils.isNotRapidClick()) {
            switch (view.getId()) {
                case R.id.btn_do_shift_wallet:
                    VLog.d(TAG, "btn_do_shift_wallet clicked.");
                    zenroNexPresenter.reportShiftClick();
                    showDoubleConfirmDialog();
                    break;
                case R.id.btn_exit_not_shift_wallet:
                    VLog.d(TAG, "btn_exit_not_shift_wallet clicked.");
                    zenroNexPresenter.reportExitClick();
                    finishPage(2);
                    break;
                case R.id.btn_shift_wallet_failed_continue_exit:
                    VLog.d(TAG, "btn_shift_wallet_failed_continue_exit clicked.");
                    zenroNexPresenter.reportFailedExitClick();
                    finishPage(3);
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (failedInfoText != null) {
            int margin = getResources().getDimensionPixelSize(2131166716);
            ViewGroup.LayoutParams lp = failedInfoText.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lp;
                // Only the left and right margins of the info text change; the top and bottom
                // margins are kept.
                layoutParams.setMargins(margin, layoutParams.topMargin, margin, layoutParams.bottomMargin);
            }
            failedInfoText.requestLayout();
        }

        if (failedContinueButton != null) {
            int margin = getResources().getDimensionPixelSize(2131166715);
            ViewGroup.LayoutParams lp = failedContinueButton.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lp;
                // Only the bottom margin of the continue button changes.
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, margin);
            }
            failedContinueButton.requestLayout();
        }
    }

    /**
     * Gives the binder to the presenter as its listener on connect, and drops it on disconnect so
     * onDestroy skips unregistering a binder that is gone.
     */
    private final ServiceConnection walletServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Nothing is stored for a null binder, so zenroNexBinder stays null.
            if (iBinder != null) {
                zenroNexBinder = (ZenroNexService.ZenroNexBinder) iBinder;
                zenroNexBinder.registerZenroNexListener(zenroNexPresenter);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (zenroNexBinder != null) {
                zenroNexBinder.unregisterZenroNexListener(zenroNexPresenter);
                zenroNexBinder = null;
            }
        }
    };

    @Override
    public VisitableAdapter4 getFoldAdapter() {
        return foldAdapter;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void updateVisitableList(List<Visitable> visitableList) {
        VLog.d(TAG, "updateVisitableList called.");
        mainAdapter.updateList(visitableList);
    }

    @Override
    public void triggerInnerFold(View view) {
        VLog.d(TAG, "triggerInnerFold called.");
        RecyclerView innerRecyclerView = mainRecyclerView.findViewById(R.id.shift_wallet_inner_recycler_view);
        if (innerRecyclerView == null) {
            VLog.e(TAG, "check innerRv null. ignore click");
            return;
        }
        // Taps during a running fold animation are ignored, so the state is not flipped halfway
        // through an animation.
        if (foldAnimating) {
            VLog.d(TAG, "in fold animation, ignore click.");
            return;
        }
        if (innerCollapsed) {
            animateInnerFold(innerRecyclerView, view, zenroNexPresenter.getCardCount(), 180f);
            innerCollapsed = false;
        } else {
            animateInnerFold(innerRecyclerView, view, 3, 0f);
            innerCollapsed = true;
        }
    }
}
