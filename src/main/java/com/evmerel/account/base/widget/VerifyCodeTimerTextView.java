/*
 * Text view that serves as the get-code button with a countdown of up to 60 seconds.
 * startCountdown starts the current CountdownTimer and disables the view. Each tick, the timer
 * rewrites the text with the remaining seconds through a weak reference to the view, and onFinish
 * restores the get-code text and enables the view. resetCountdown leaves timer null, so
 * restartCountdown or setTotalTime must set a new timer before startCountdown.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;

import java.lang.ref.WeakReference;

public class VerifyCodeTimerTextView extends ClickableTextView {

    public static int GET_CODE_TEXT_RES = R.string.account_vsb_verify_code_get;
    public static int REGET_CODE_TEXT_RES = R.string.account_reget_verify_code;
    public CountdownTimer timer;
    /**
     * Holds the milliseconds left at the last tick, written by the timer.
     */
    public long curTime;

    public VerifyCodeTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontSizeUtils.limitFontSize(this.getContext(), this, 6);
        timer = new CountdownTimer(this, CountdownTimer.COUNTDOWN_INTERVAL);
        setText(GET_CODE_TEXT_RES);
        setContentDescription(getResources().getString(GET_CODE_TEXT_RES));
        setFollowOriginColor(true);
        setTextColor(getResources().getColorStateList(R.color.account_vsb_verify_code_btn_color));
        setClickable(true);
        ViewCompat.setAccessibilityDelegate(this, new VerifyCodeAccessibilityDelegate(this));
        setGetVerifyCodeClickFollowColor(true);
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    /**
     * resetCountdown leaves timer null, so a fresh full-length timer is built here for the next
     * startCountdown.
     */
    public final void restartCountdown() {
        resetCountdown();
        timer = new CountdownTimer(this, CountdownTimer.COUNTDOWN_INTERVAL);
    }

    public final void resetCountdown() {
        // Cancelling first stops any pending tick from overwriting the get-code text set below.
        timer.cancel();
        setEnabled(true);
        setText(GET_CODE_TEXT_RES);
        timer = null;
        updateTextColor();
    }

    public void setTotalTime(long timers) {
        // Values outside 1 to 60000 ms are ignored and the current timer is kept. A timer built
        // here is not started.
        if (timers > 0 && timers <= CountdownTimer.COUNTDOWN_INTERVAL) {
            timer = new CountdownTimer(this, timers);
            updateTextColor();
        }
    }

    public final void startCountdown() {
        // Needs a non-null timer. After resetCountdown, call restartCountdown or setTotalTime
        // first.
        timer.start();
        setEnabled(false);
        setTextColor(getContext().getColor(R.color.account_vsb_verify_selected));
    }

    public static final class CountdownTimer extends CountDownTimer {
        final static long COUNTDOWN_INTERVAL = 60 * 1000;
        /**
         * The reference is weak so a running timer does not keep the view alive, and ticks that
         * arrive after the view is collected do nothing.
         */
        public final WeakReference<VerifyCodeTimerTextView> viewRef;
        public int remainingSeconds;
        public int state = 0;// 0: 初始 1:计时 2:完成
        public CountdownTimer(VerifyCodeTimerTextView view, long millisInFuture) {
            // Ticks come every 1000 ms until millisInFuture has passed.
            super(millisInFuture, 1000);
            viewRef = new WeakReference<>(view);
            // Example: 60000 ms gives (60000 - 900) / 1000 = 59, and with 1899 ms left the same
            // formula gives 0.
            remainingSeconds = (int) ((millisInFuture - 900) / 1000);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            state = 1;
            VerifyCodeTimerTextView mTextView = viewRef.get();
            if (mTextView != null) {
                remainingSeconds = (int) ((millisUntilFinished - 900) / 1000);
                mTextView.setText(mTextView.getContext().getString(REGET_CODE_TEXT_RES, remainingSeconds));
                mTextView.setTextColor(mTextView.getContext().getColor(R.color.account_vsb_verify_selected));
                mTextView.setCurTime(millisUntilFinished);
            }
        }

        @Override
        public final void onFinish() {
            state = 2;
            ClickableTextView mTextView = viewRef.get();
            if (mTextView != null) {
                mTextView.setEnabled(true);
                mTextView.setText(GET_CODE_TEXT_RES);
                Context context = mTextView.getContext();
                mTextView.setFollowOriginColor(false);
                mTextView.updateTextColor();
                if (context != null) {
                    mTextView.setContentDescription(context.getString(GET_CODE_TEXT_RES));
                }
            }
        }
    }

}
