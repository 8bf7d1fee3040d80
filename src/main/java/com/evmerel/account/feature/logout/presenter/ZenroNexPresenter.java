/*
 * Feeds card-move progress and the final result to ZenroNexActivity. onProgress turns each
 * progress/max update into an animated shrink of the progress mask and an "index/max" label, but
 * only while the progress dialog is showing. onResult accepts only the first result: it finishes
 * the page at once for an empty list, or posts ZenroNexResultTask to finish it later. The activity
 * field is the shared link to the page; it is set to null before the base class binds a new view,
 * so every callback checks it for null.
 */
package com.evmerel.account.feature.logout.presenter;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.logout.task.LogoutTask;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import com.evmerel.account.feature.logout.ui.WalletWidthAnimatorListener;
import com.vivo.ic.VLog;
import collection.CollectionUtils;
import app.switchui.CommonUtils;
import app.logout.ZenroNexBaseActivity;
import app.account.view.AccountView;

import java.util.ArrayList;

public final class ZenroNexPresenter extends ZenroNexBaseActivity {
    public ZenroNexActivity activity;
    public int shiftCount;
    public int deleteCount;
    /**
     * Set to true by the first onResult call, after which later calls are ignored. Nothing in this
     * class sets it back to false.
     */
    public boolean resultHandled;
    public LogoutTask logoutTask;


    @Override
    public final void onProgress(int progress, int max) {
        CommonUtils.logByMode("ZenroNexPresenter", "onZenroNexProgressChange: progress - " + progress + "/" + max);
        if (activity == null) {
            return;
        }

        // progress is treated as zero-based and capped at max. With max 5, progress 4 shows "5/5",
        // and so does progress 7.
        int progressIndex = progress + 1;
        if (progressIndex > max) {
            progressIndex = max;
        }

        CommonUtils.logByMode("ZenroNexActivity", "updateProgress called. progress: " + progressIndex + "; max: " + max);
        if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
            if (null != activity.progressMask) {
                int startWidth = activity.progressMask.getLayoutParams().width;
                // The mask width is the remaining fraction times the full bar width. With max 4,
                // index 1 and a 300 px bar, (4 - 1) / 4 * 300 = 225 px; at index 4 the result is
                // 0.
                int targetSize = (int) (1.0 * (max - progressIndex) / max *
                        activity.getResources().getDimensionPixelSize(R.dimen.shift_wallet_progress_width));
                // A computed width of 0 is raised to 1, so at full progress the mask ends at 1 px
                // rather than 0.
                if (targetSize == 0) {
                    targetSize = 1;
                }
                // A running animator is cancelled first, so only one animator writes the mask
                // width at a time. The new one starts from the width read above.
                if (null != activity.progressValueAnimator && activity.progressValueAnimator.isRunning()) {
                    CommonUtils.logByMode("ZenroNexActivity", "current progressIncreaseAnim is running, cancel last.");
                    activity.progressValueAnimator.cancel();
                }
                activity.progressValueAnimator = ValueAnimator.ofInt(startWidth, targetSize);
                activity.progressValueAnimator.setInterpolator(new DecelerateInterpolator());
                activity.progressValueAnimator.setDuration(80L);
                activity.progressValueAnimator.addUpdateListener(new WalletWidthAnimatorListener(activity));
                activity.progressValueAnimator.start();
            }
            if (activity.progressMessage != null) {
                activity.progressMessage.setText(progressIndex + "/" + max);
            }
        } else {
            CommonUtils.logByMode("ZenroNexActivity", "progress dialog not showing, skip update.");
        }
    }

    @Override
    public final void onResult(ArrayList result) {
        CommonUtils.logByMode("ZenroNexPresenter", "onZenroNexResult called.");
        if (this.resultHandled) {
            VLog.w("ZenroNexPresenter", "onZenroNexResult was called. skip multi calls.");
            return;
        }
        this.resultHandled = true;
        // An empty result finishes the page with 6 and returns. The result task is not posted.
        if (CollectionUtils.isEmpty(result)) {
            VLog.e("ZenroNexPresenter", "onZenroNexResult: result is null or empty! finish as shift exception.");
            if (activity != null) {
                activity.finishPage(6);
            }
            return;
        }

        CommonUtils.logByMode("ZenroNexPresenter", "onZenroNexResult result count: " + result.size());

        // The result task runs 500 ms later on the main thread and reads presenter.activity at
        // that point. If the activity is cleared in between, the task skips the dialog, finish and
        // report steps.
        MainHandlerHolder.getMainHandler().postDelayed(new ZenroNexResultTask(this, result), 500L);
    }


    @Override
    public final void initViewIfPresent(AccountView iView) {
        // The progress animation this presenter started on the old activity is stopped before the
        // reference is cleared and the base class binds the new view.
        if (null != activity && null != activity.progressValueAnimator) {
            activity.progressValueAnimator.cancel();
        }
        activity = null;
        super.initViewIfPresent(iView);
    }
}
