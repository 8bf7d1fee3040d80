/*
 * Shows a get-code label that, after startCountdown, disables itself and shows a countdown each
 * second until one minute (or the time given to setTotalTime) runs out, then enables itself again
 * with the label. The countdown runs in a nested CountDownTimer subclass. It holds the view only
 * through a weak reference and records its state and the seconds remaining. The accessibility
 * delegate reads those values to describe the time left. The label resource ids are static, so
 * setTextResIds changes them for every instance.
 */
package com.evmerel.account.widget;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.AccessibilityDelegateCompat;

import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;

import java.lang.ref.WeakReference;

public class VerifyCodeTimerTextView extends TextView {
    CountdownTimer mTimer;
    /**
     * The last millisUntilFinished reported by onTick, read back through getCurTime.
     */
    private long mCurTime;
    /**
     * Static, so all instances share it and setTextResIds changes it for all of them.
     */
    private static int mGetCodeResId = 2131820712;
    private static int mCountdownResId = 2131820653;

    public VerifyCodeTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerifyCodeTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewUtils.applyTextStyle(getContext(), this, 6);
        // A default one-minute timer with one-second ticks is built here but not started;
        // setTotalTime can replace it before startCountdown.
        mTimer = new CountdownTimer(this, 60 * 1000, 1000);
        setText(mGetCodeResId);
        setContentDescription(getResources().getString(mGetCodeResId));
        setTextColor(getResources().getColorStateList(2131099698));
        setClickable(true);
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            // These flags change only through events passing through
            // onInitializeAccessibilityEvent; mTextSpoken resets each time accessibility focus
            // arrives.
            boolean mFocused = false;
            boolean mTextSpoken = false;

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    mFocused = true;
                    mTextSpoken = false;
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    mFocused = false;
                } else if (event.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) {
                    mTextSpoken = true;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                // Presented as a Button without a long-click action.
                info.setClassName(Button.class.getName());
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
                Context context = VerifyCodeTimerTextView.this.getContext();
                // While counting down, read out the remaining seconds
                if (mFocused && mTimer != null && mTimer.isRunning()) {
                    if (context != null) {
                        if (!mTextSpoken) {
                            Resources resources = context.getResources();
                            int seconds = mTimer.mRemainSeconds;
                            // The description becomes a plural string picked by the seconds count,
                            // with the seconds as its argument.
                            info.setContentDescription(resources.getQuantityString(2131689474, seconds, String.valueOf(seconds)));
                            if (FunctionUtils.isNewStyle()) {
                                host.announceForAccessibility("");
                            }
                        }
                        // While counting, the node text is emptied so the description above is
                        // what gets read.
                        info.setText("");
                    }
                }
            }
        });
    }

    public void cancelCountdown() {
        mTimer.cancel();
        setEnabled(true);
        setText(mGetCodeResId);
        mTimer = null;
    }

    public void setTextResIds(int resGetCode, int resSecondsLeft) {
        mGetCodeResId = resGetCode;
        mCountdownResId = resSecondsLeft;
    }

    /**
     * cancelCountdown sets mTimer to null, so a new one-minute timer is built here; it does not
     * run until startCountdown.
     */
    public void restartCountdown() {
        cancelCountdown();
        mTimer = new CountdownTimer(this, 60 * 1000, 1000);
    }

    public void startCountdown() {
        mTimer.start();
        // Stays disabled until onFinish or cancelCountdown enables it again.
        setEnabled(false);
    }

    public long getCurTime() {
        return mCurTime;
    }

    public void setCurTime(long curTime) {
        mCurTime = curTime;
    }

    public void setTotalTime(long millis) {
        // Only values in (0, 60000] ms replace the timer; any other value keeps the current one.
        if (millis > 0L && millis <= 60 * 1000) {
            mTimer = new CountdownTimer(this, millis, 1000);
        }
    }

    private static class CountdownTimer extends CountDownTimer {
        // 0 = not started, 1 = running, 2 = finished
        int mState = 0;
        WeakReference<VerifyCodeTimerTextView> mViewRef;
        int mRemainSeconds;

        CountdownTimer(VerifyCodeTimerTextView view, long totalTime, long interval) {
            super(totalTime, interval);
            mViewRef = new WeakReference<>(view);
            mRemainSeconds = millisToSeconds(totalTime);
        }

        /**
         * Subtracts 900 ms, then truncates to seconds. For example, 60000 gives 59, 59950 gives 59
         * and 1000 gives 0.
         */
        private int millisToSeconds(long millis) {
            millis = millis - 900;
            return (int) (millis / 1000);
        }

        public boolean isRunning() {
            return mState == 1;
        }

        @Override
        public void onFinish() {
            // If the view is still alive, it is enabled again and gets back the get-code text and
            // description.
            mState = 2;
            VerifyCodeTimerTextView view = mViewRef.get();
            if (view != null) {
                view.setEnabled(true);
                view.setText(mGetCodeResId);
                Context context = view.getContext();
                if (context != null) {
                    view.setContentDescription(context.getString(mGetCodeResId));
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The state becomes running only at the first tick, not in start(), so isRunning is
            // false until then.
            mState = 1;
            VerifyCodeTimerTextView view = mViewRef.get();
            if (view != null) {
                int time = mRemainSeconds = millisToSeconds(millisUntilFinished);
                // The countdown string resource is formatted with the remaining seconds as its
                // argument.
                view.setText(view.getContext().getString(mCountdownResId, time));
                view.setCurTime(millisUntilFinished);
            }
        }
    }


}
