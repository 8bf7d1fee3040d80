/*
 * One-shot global layout listener that measures the error tip text once it is laid out and then
 * animates the tip in or out. To show a tip not yet shown, it makes the placeholder visible, fades
 * the text color to red and grows the placeholder by one line height for each line past the first.
 * To hide a shown tip, it fades the color back and animates the placeholder between
 * collapsedHeight and currentHeight. To hide a tip that was never shown, it resets currentHeight
 * and removes the placeholder. The shownWithAnimation flag stops repeated calls from starting the
 * same animation again.
 */
package com.evmerel.account.base.widget;

import android.view.View;
import com.evmerel.account.R;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;

import logging.LogUtils;

public final class ErrorTipsLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    public final ErrorTipsLayout layout;
    public final boolean showing;

    public ErrorTipsLayoutListener(ErrorTipsLayout errorTipsLayout, boolean showing) {
        this.layout = errorTipsLayout;
        this.showing = showing;
    }

    @Override
    public final void onGlobalLayout() {
        ErrorTipsLayout errorTipsLayout = this.layout;
        // The listener removes itself first, so each registration measures only once. Line count
        // and line height are only valid after layout, which is why the measuring happens here.
        errorTipsLayout.errorTipsText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int lineHeight = errorTipsLayout.errorTipsText.getLineHeight();
        int lineCount = errorTipsLayout.errorTipsText.getLineCount();
        int extraLines = lineCount - 1;
        // target height of the expand animation, based on the extra lines of this text
        int expandedHeight = extraLines * lineHeight;
        if (errorTipsLayout.errorTipsText != null && errorTipsLayout.placeholderView != null) {
            StringBuilder sb = new StringBuilder("value---");
            boolean showing = this.showing;
            RhythmAnimationHelper.appendAndLog(sb, showing, "ErrorTipsLayout");
            if (showing) {
                if (!errorTipsLayout.shownWithAnimation) {
                    errorTipsLayout.shownWithAnimation = true;
                    errorTipsLayout.placeholderView.setVisibility(View.VISIBLE);
                    // -65536 is opaque red (0xFFFF0000). The text color moves from the summary
                    // color to red over 250 ms.
                    android.animation.ValueAnimator colorAnimator = android.animation.ValueAnimator.ofArgb(errorTipsLayout.getResources().getColor(R.color.textColorSummary), -65536);
                    colorAnimator.setDuration(250L);
                    colorAnimator.addUpdateListener(new TextColorAlphaUpdateListener(0, errorTipsLayout));
                    colorAnimator.start();
                    LogUtils.logByMode("ErrorTipsLayout", "---mDefaultErrorTextHeight--" + errorTipsLayout.currentHeight + "--->" + expandedHeight);
                    // ErrorTipsHeightListener writes each value from currentHeight to
                    // expandedHeight into the placeholder's layout height.
                    android.animation.ValueAnimator heightAnimator = android.animation.ValueAnimator.ofInt(errorTipsLayout.currentHeight, expandedHeight);
                    heightAnimator.setDuration(250L);
                    heightAnimator.addUpdateListener(new ErrorTipsHeightListener(errorTipsLayout));
                    heightAnimator.start();
                }
            } else if (errorTipsLayout.shownWithAnimation) {
                errorTipsLayout.shownWithAnimation = false;
                android.animation.ValueAnimator colorAnimator = android.animation.ValueAnimator.ofArgb(-65536, errorTipsLayout.getResources().getColor(R.color.textColorSummary));
                colorAnimator.setDuration(250L);
                colorAnimator.addUpdateListener(new ErrorTipsColorListener(errorTipsLayout));
                colorAnimator.start();
                StringBuilder closeLog = new StringBuilder("---mDefaultErrocloserTextHeight--").append(errorTipsLayout.currentHeight).append("--->");
                CommonUtils.logWithIndex(errorTipsLayout.collapsedHeight, "ErrorTipsLayout", closeLog);
                // collapsedHeight still holds the previous text's height at this point, because it
                // is only overwritten after these branches.
                android.animation.ValueAnimator heightAnimator = android.animation.ValueAnimator.ofInt(errorTipsLayout.collapsedHeight, errorTipsLayout.currentHeight);
                heightAnimator.setDuration(250L);
                heightAnimator.addUpdateListener(new ErrorTipsHeightListener(errorTipsLayout));
                heightAnimator.start();
            } else {
                // With nothing to animate away, currentHeight takes the stored height and the
                // placeholder leaves the layout at once.
                errorTipsLayout.currentHeight = errorTipsLayout.collapsedHeight;
                StringBuilder defaultLog = new StringBuilder("---mDefaultErrorTextHeight--");
                CommonUtils.logWithIndex(errorTipsLayout.currentHeight, "ErrorTipsLayout", defaultLog);
                errorTipsLayout.placeholderView.setVisibility(View.GONE);
            }
        }
        // Stored after the animations so the next run sizes from this text. Example: 3 lines of 40
        // px store 80, the same height a 3-line show expands to.
        errorTipsLayout.collapsedHeight = extraLines * lineHeight;
        StringBuilder maxHeightLog = new StringBuilder("---mDefaultErrorTextHeight-mAnimationViewMaxHeight-").append(errorTipsLayout.collapsedHeight).append("--->");
        CommonUtils.logWithIndex(errorTipsLayout.collapsedHeight, "ErrorTipsLayout", maxHeightLog);
    }
}
