/*
 * Drives the header of the security center screen: a background and an icon animation, a tips line
 * and an operation button that reflect the account's security level. updateSecurityLevel stores
 * level, item and count; when level or item changed it hides the tips, starts an async load of the
 * matching icon animation and sets the background asset, and the load success listener then calls
 * playAnim. SecurityAnimatorListener's end callback calls updateLottieEndView, which shows a retry
 * prompt on network error or otherwise runs updateOptimizeView to pick tips, button text and a
 * click handler by level. securityCenter must be assigned before these run, because the tips and
 * click paths call it and the constructor leaves it null.
 */
package app.security.head;


import com.evmerel.account.base.data.DataLog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.TextBuildersStartListener;

import app.switchui.CommonUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.evmerel.account.R;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.security.ui.SecurityCenterActivity;
import com.evmerel.account.feature.security.ui.widget.AnimationLinearLayout;
import com.evmerel.account.feature.security.ui.widget.CollapseAnimationTask;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class SecurityHeadView {
    public final SecurityCenterActivity activity;
    public final LottieAnimationView bgAnimView;
    public final LottieAnimationView iconAnimView;
    /**
     * Written by the load listeners; false until the icon composition loads, and while false
     * playAnim hides the icon.
     */
    public boolean lottieLoadSuccess = false;
    /**
     * Load of the icon composition for the current level; it is replaced whenever level or item
     * changes, and this view's listeners are moved from the old task to the new one.
     */
    public LottieTask<LottieComposition> lottieTask;
    public final View nightLayer;
    public final AnimationLinearLayout operationLayout;
    public final VButton operationButton;

    public final View rootView;
    /**
     * Not set by the constructor; every report and safe-check call goes through it, so it must be
     * assigned before updates or clicks.
     */
    public SecurityCenterActivity securityCenter;
    public final ImageView tipsArrow;
    public final TextView tipsText;
    /**
     * Text colors read at construction and restored by updateOptimizeView after the network-error
     * prompt recolors the text.
     */
    private final ColorStateList defaultTipsColor;
    public final LinearLayout tipsParentLayout;
    public final AnimationLinearLayout tipsLayout;

    /**
     * These start at -1, so the first updateSecurityLevel call with a level or item other than -1
     * differs and takes the reload path.
     */
    public int optimizeItem = -1;
    public int optimizeItemCount = -1;
    public int securityLevel = -1;
    /**
     * Kept as fields so the same instances that were added to a load task can later be removed
     * from it.
     */
    public final LottieLoadSuccessListener lottieSuccessListener;
    public final LottieLoadErrorListener lottieErrorListener;
    /**
     * Checked when the animation ends to choose the retry prompt over the result tips; the retry
     * handler clears it.
     */
    public boolean isNetError = false;

    /**
     * All views except the background animation are looked up in rootView, so it must contain
     * these ids; the background view comes from the caller instead.
     */
    public SecurityHeadView(View rootView, SecurityCenterActivity activity, LottieAnimationView bgAnimationView) {
        CommonUtils.logByMode("SecurityHeadView", "---SecurityHeadView ----");
        this.activity = activity;
        this.rootView = rootView;
        this.bgAnimView = bgAnimationView;
        this.iconAnimView = rootView.findViewById(R.id.iv_security_check_anim);
        this.tipsText = rootView.findViewById(R.id.tv_check_tips);
        this.defaultTipsColor = this.tipsText.getTextColors();
        this.tipsLayout = rootView.findViewById(R.id.check_tips_layout);
        this.tipsParentLayout = rootView.findViewById(R.id.check_tips_parent_layout);
        this.tipsArrow = rootView.findViewById(R.id.check_tips_arrow);
        this.operationButton = rootView.findViewById(R.id.operation_btn);
        this.nightLayer = rootView.findViewById(R.id.head_night_layer);
        this.operationLayout = rootView.findViewById(R.id.operation_btn_layout);
        this.lottieSuccessListener = new LottieLoadSuccessListener(this);
        this.lottieErrorListener = new LottieLoadErrorListener(this);
    }

    public final void playAnim() {
        RhythmAnimationHelper.logFlag(new StringBuilder("startAnim, mLottieLoadSuccess:  "), this.lottieLoadSuccess, "SecurityHeadView");
        boolean loadSuccess = this.lottieLoadSuccess;
        LottieAnimationView iconAnimView = this.iconAnimView;
        // With the composition loaded, the tips show the loading text without the arrow; otherwise
        // only the icon is hidden and the background is left as it is.
        if (loadSuccess) {
            LottieAnimationView bgAnimView = this.bgAnimView;
            VLog.i("SecurityHeadView", "playAnim ");
            this.tipsText.setText(R.string.safe_check_loading);
            this.tipsLayout.setVisibility(View.VISIBLE);
            this.tipsArrow.setVisibility(View.GONE);
            try {
                // Each animation starts only when it is not already running, so a repeated call
                // does not restart playback midway; the icon runs at 1.1 times normal speed.
                if (!iconAnimView.isAnimating()) {
                    iconAnimView.setVisibility(View.VISIBLE);
                    iconAnimView.setProgress(0.0f);
                    iconAnimView.setSpeed(1.1f);
                    iconAnimView.playAnimation();
                }
                if (!bgAnimView.isAnimating()) {
                    bgAnimView.setProgress(0.0f);
                    bgAnimView.playAnimation();
                }
            } catch (Exception e) {
                VLog.e("SecurityHeadView", "playAnim ", e);
            }
        } else {
            VLog.i("SecurityHeadView", "playStaticAnim ");
            iconAnimView.setVisibility(View.GONE);
        }
    }

    public final void updateLottieEndView() {
        CommonUtils.logByMode("SecurityHeadView", "updateLottieEndView");
        // On network error the tips become a retry prompt, and both the tips and the whole header
        // retry on tap; otherwise the stored level decides what is shown.
        if (this.isNetError) {
            VLog.i("SecurityHeadView", "updateNetErrorView");
            this.tipsLayout.setVisibility(View.VISIBLE);
            this.tipsText.setText(R.string.net_error_try_again);
            this.tipsText.setTextColor(Color.parseColor("#F55353"));
            this.tipsArrow.setVisibility(View.GONE);
            NetErrorRetryClickListener retryClick = new NetErrorRetryClickListener(this);
            this.tipsLayout.setOnClickListener(retryClick);
            this.rootView.setOnClickListener(retryClick);
        } else {
            updateOptimizeView();
        }
    }

    public final void updateOptimizeView() {
        // Margin and text color are reset first, undoing what the network-error prompt or the
        // collapsed branch may have set.
        FunctionUtils.setBottomMargin(this.tipsParentLayout.getContext(), this.tipsParentLayout, R.dimen.dp_28);
        this.tipsText.setTextColor(this.defaultTipsColor);
        StringBuilder builder = new StringBuilder("updateOptimizeView, mSecurityLevel is:");
        builder.append(this.securityLevel);
        builder.append(", mOptimizeItem is: ");
        DataLog.logWithIndex(this.optimizeItem, "SecurityHeadView", builder);
        int level = this.securityLevel;
        // Level 3 shows an operation only for items 101 and 107, and any other item adds nothing;
        // levels other than 1, 2 and 3 also add nothing here.
        if (level == 3) {
            // 101: phone not bound, 107: real name not verified
            int item = this.optimizeItem;
            if (item == 101) {
                this.securityCenter.reportCheckResultShow(1);
                showOperation(R.string.security_bind_phone_tips, R.string.go_bind_phone, new BindPhoneClickListener(this));
            } else if (item == 107) {
                this.securityCenter.reportCheckResultShow(2);
                showOperation(R.string.security_realname_tips, R.string.do_real_name, new RealNameClickListener(this));
            }
        } else if (level == 2) {
            this.securityCenter.reportCheckResultShow(3);
            showOperation(R.string.security_level_medium_click_tips, R.string.security_level_medium_btn_tips, new MediumLevelClickListener(this));
        } else if (level == 1) {
            // The collapsed branch is taken when the count is 0 or less or the skip preference is
            // set; for example, a count of 0 collapses the tips even when the preference is false.
            if (this.optimizeItemCount <= 0 || AccountPreferencesHelper.getUserBoolean("sp_safe_check_skip_negative", false)) {
                int height = this.tipsLayout.getHeight();
                CommonUtils.logByMode("AnimationLinearLayout", "--- handleGoneAnimation ----");
                // The height is read now and the collapse is posted, so it runs on a later pass of
                // the view's message queue.
                this.tipsLayout.post(new CollapseAnimationTask(this.tipsLayout, height));
                this.tipsArrow.setVisibility(View.GONE);
                FunctionUtils.setBottomMargin(this.tipsParentLayout.getContext(), this.tipsParentLayout, R.dimen.oauthtext_marginTop);
                this.securityCenter.reportCheckResultShow(5);
                SecurityLowLevelClickListener lowLevelClick = new SecurityLowLevelClickListener(this);
                this.tipsLayout.setOnClickListener(lowLevelClick);
                this.rootView.setOnClickListener(lowLevelClick);
                // Returning here skips the count-based tips, while the low-level handler still
                // restarts the check on tap.
                return;
            }
            this.securityCenter.reportCheckResultShow(4);
            this.tipsLayout.setVisibility(View.VISIBLE);
            Resources resources = BaseLib.getContext().getResources();
            int count = this.optimizeItemCount;
            // The plural form is chosen by count and the count is formatted into it, so a count of
            // 3 picks the form for 3 and shows 3.
            this.tipsText.setText(String.format(resources.getQuantityString(R.plurals.security_level_high_click_tips, count, Integer.valueOf(count))));
            // Measuring the tips and pinning the layout height to the measured value gives the
            // layout a fixed height that fits the new text.
            this.tipsLayout.measure(0, -2);
            int measuredHeight = this.tipsLayout.getMeasuredHeight();
            this.tipsLayout.getLayoutParams().height = measuredHeight;
            this.tipsLayout.requestLayout();
            this.tipsArrow.setVisibility(View.VISIBLE);
            HighLevelClickListener highLevelClick = new HighLevelClickListener(this);
            this.tipsLayout.setOnClickListener(highLevelClick);
            this.rootView.setOnClickListener(highLevelClick);
        }
    }

    public final void cancel() {
        VLog.i("SecurityHeadView", "cancel");
        LottieAnimationView iconAnimView = this.iconAnimView;
        // The icon is cancelled only while the load flag is true and it is running; the background
        // only needs to be running. Both views are null-checked first.
        if (iconAnimView != null && this.lottieLoadSuccess && iconAnimView.isAnimating()) {
            iconAnimView.cancelAnimation();
        }
        LottieAnimationView bgAnimView = this.bgAnimView;
        if (bgAnimView != null && bgAnimView.isAnimating()) {
            bgAnimView.cancelAnimation();
        }
    }

    /**
     * Fills the tips and button text from string resources, sizes the tips to fit, shows the
     * operation row, and binds the same listener to the button, the tips and the whole header, so
     * a tap on any of them does the same action.
     */
    public final void showOperation(int tipsRes, int buttonTextRes, View.OnClickListener listener) {
        String tips = BaseLib.getContext().getString(tipsRes);
        this.tipsText.setText(tips);
        String buttonText = BaseLib.getContext().getString(buttonTextRes);
        this.operationButton.setText(buttonText);
        this.tipsLayout.measure(0, -2);
        int measuredHeight = this.tipsLayout.getMeasuredHeight();
        this.tipsLayout.getLayoutParams().height = measuredHeight;
        this.tipsLayout.requestLayout();
        this.operationLayout.setVisibility(View.VISIBLE);
        this.tipsLayout.setVisibility(View.VISIBLE);
        this.tipsArrow.setVisibility(View.GONE);
        this.operationButton.setOnClickListener(listener);
        this.tipsLayout.setOnClickListener(listener);
        this.rootView.setOnClickListener(listener);
    }

    /**
     * Detaches every animator listener from the icon, not only those this class knows, and takes
     * this view's load listeners off the current task so a late load result no longer touches the
     * views.
     */
    public final void removeLottieListeners() {
        LottieAnimationView view = this.iconAnimView;
        if (view != null) {
            CommonUtils.logByMode("SecurityHeadView", "---- removeAllAnimatorListeners ----");
            view.removeAllAnimatorListeners();
        }
        LottieTask<LottieComposition> task = this.lottieTask;
        if (task != null) {
            LottieLoadSuccessListener lottieLoadSuccessListener = this.lottieSuccessListener;
            // Removal holds the task's monitor, the lock that LottieTask's synchronized listener
            // methods use.
            synchronized (task) {
                task.successListeners.remove(lottieLoadSuccessListener);
            }
            LottieLoadErrorListener lottieLoadErrorListener = this.lottieErrorListener;
            synchronized (task) {
                task.failureListeners.remove(lottieLoadErrorListener);
            }
        }
    }

    /**
     * Two paths: a changed level or item resets the header and reloads animations, while the same
     * level and item only store the count and redraw the tips at once. Example: (1, 0, 3) after
     * (1, 0, 0) switches from the collapsed tips to the three-item tips with no reload.
     */
    public final void updateSecurityLevel(int level, int optimizeItem, int optimizeItemCount) {
        VLog.i("SecurityHeadView", TextBuildersStartListener.builderOf5(level, optimizeItem, "setSecurityLevel : ", ",optimizeItem : ", ",optimizeItemCount : ").append(optimizeItemCount).toString());
        if (level != this.securityLevel || optimizeItem != this.optimizeItem) {
            // The tips and the operation row are hidden so nothing from the previous level shows
            // during the new animation.
            this.tipsLayout.setVisibility(View.GONE);
            this.operationLayout.setVisibility(View.GONE);
            FunctionUtils.setBottomMargin(this.tipsParentLayout.getContext(), this.tipsParentLayout, R.dimen.oauthtext_marginTop);
            this.securityLevel = level;
            this.optimizeItem = optimizeItem;
            this.optimizeItemCount = optimizeItemCount;
            CommonUtils.logByMode("SecurityHeadView", "initAnimation");
            // The old task's listeners are removed before it is dropped, so its late result cannot
            // apply an outdated composition or flag.
            LottieTask<LottieComposition> task = this.lottieTask;
            if (task != null) {
                LottieLoadSuccessListener lottieLoadSuccessListener = this.lottieSuccessListener;
                synchronized (task) {
                    task.successListeners.remove(lottieLoadSuccessListener);
                }
                LottieLoadErrorListener lottieLoadErrorListener = this.lottieErrorListener;
                synchronized (task) {
                    task.failureListeners.remove(lottieLoadErrorListener);
                }
                this.lottieTask = null;
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so the night layer shows only when night
            // mode is in use.
            this.nightLayer.setVisibility(FunctionUtils.isNightModeUsed() ? 0 : 8);
            // Levels 1 and 2 have their own asset pairs; every other value, 3 included, uses the
            // low-level pair.
            if (this.securityLevel == 1) {
                this.lottieTask = LottieCompositionFactory.fromAsset(BaseLib.getContext(), "security_high_level_anim.json");
                this.bgAnimView.setAnimation("high_level_bg_anim.json");
            } else if (this.securityLevel == 2) {
                this.lottieTask = LottieCompositionFactory.fromAsset(BaseLib.getContext(), "security_medium_level_anim.json");
                this.bgAnimView.setAnimation("medium_level_bg_anim.json");
            } else {
                this.lottieTask = LottieCompositionFactory.fromAsset(BaseLib.getContext(), "security_low_level_anim.json");
                this.bgAnimView.setAnimation("low_level_bg_anim.json");
            }
            // The listeners are added after the task is created; LottieTask calls a newly added
            // listener right away if the load has already finished.
            LottieTask<LottieComposition> newTask = this.lottieTask;
            LottieLoadSuccessListener successListener = this.lottieSuccessListener;
            newTask.addListener(successListener);
            newTask.addFailureListener(this.lottieErrorListener);
            return;
        }
        // With level and item unchanged, the reload and the animation are skipped, so the tips
        // update immediately.
        this.optimizeItemCount = optimizeItemCount;
        updateOptimizeView();
    }
}
