/*
 * Renders a security score inside a rotating ring and animates it toward a new value, recoloring
 * the ring, score text, recheck button and status line as the score moves between bands.
 * moveToTargetScore drives a ValueAnimator whose start and end start and stop rotateImage's
 * rotation, and each frame updates currentScore and recolors only at band edges. rotateImage
 * reports loading and result states back through onStateChanged. That method switches the status
 * line, clears the running flag and the animator, and forwards the state to the registered
 * CheckStateListener. totalOptimize and netErrorFlag decide which status line appears once a check
 * finishes.
 */
package com.evmerel.account.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.utils.SpUtils;
import com.vivo.ic.VLog;

public class SecurityCheckView extends RelativeLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, ColorImageView.ColorChangeListener {
    private ImageView rotateBackground;
    private ColorImageView rotateImage;
    private TextView scoreText;
    private TextView scoreUnitText;
    private Button recheckButton;
    private ImageView arrowIcon;
    private ViewGroup stateLayout;
    private TextView stateText;
    private ImageView netErrorIcon;
    private ValueAnimator scoreAnimator;
    private OnClickListener resultClickListener;
    private OnClickListener retryListener;
    /**
     * Set by cancelByNetError and cleared by reset and moveToTargetScore; in the result state a
     * set flag shows the network error instead of the result.
     */
    private boolean netErrorFlag;
    /**
     * Score now on screen; it is updated on every animator frame, so during a run it can sit
     * between the start value and targetScore.
     */
    private int currentScore;
    private int targetScore;
    private int totalOptimize;
    private CheckStateListener stateListener;
    /**
     * True between rotateImage's loading state (mode 0) and its result state (mode 1); it blocks
     * result clicks and lets applyColor tint the loading text.
     */
    private boolean running;
    private int resultTextRes;

    public interface CheckStateListener {
        void onColorChanged(int color);

        void onStateChanged(int mode, int color);
    }

    public SecurityCheckView(Context context) {
        this(context, null);
    }

    public SecurityCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCheckView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        // -1 means no check result yet, which hides the status line in showResult; 0 shows the
        // no-problem text, and a positive count shows the clickable result.
        totalOptimize = -1;
        netErrorFlag = false;
        currentScore = 100;
        targetScore = currentScore;
        running = false;
        resultTextRes = R.string.account_safe_check_result;
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        VLog.i("SecurityCheckView", "initView");
        LayoutInflater.from(getContext()).inflate(
                R.layout.widget_security_check_view_layout, this, true);
        rotateBackground = ((ImageView) findViewById(R.id.iv_rotate_background));
        rotateImage = ((ColorImageView) findViewById(R.id.iv_rotate));
        scoreText = ((TextView) findViewById(R.id.tv_rotate_score));
        SpUtils.applyTextStyle(scoreText);
        scoreUnitText = ((TextView) findViewById(R.id.tv_rotate_score_unit));
        recheckButton = ((Button) findViewById(R.id.btn_recheck));
        stateLayout = ((ViewGroup) findViewById(R.id.check_view_state_layout));
        stateText = ((TextView) findViewById(R.id.tv_check_view_state));
        netErrorIcon = ((ImageView) findViewById(R.id.iv_net_error_icon));
        arrowIcon = ((ImageView) findViewById(R.id.iv_arrow_right));
        SpUtils.applyViewMode(rotateImage, 0);
        SpUtils.applyViewMode(rotateBackground, 0);

        scoreText.setText(String.valueOf(currentScore));
        scoreText.setTextColor(ColorImageView.COLOR_BLUE);
        scoreUnitText.setTextColor(ColorImageView.COLOR_BLUE);
        rotateImage.setColorStateChangeListener(this);
        // reset runs before the retry listener, so the count and error flag are already cleared
        // and rotation has restarted when the caller begins a new check.
        recheckButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reset();
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        stateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Matches the arrow shown by showResult: clicks pass through only for a finished
                // check with at least one item, e.g. totalOptimize 3 and not running.
                if (resultClickListener != null && !running && totalOptimize > 0) {
                    resultClickListener.onClick(v);
                }
            }
        });
    }

    public void setInitScore(int score) {
        // Passing -1 as the count keeps the status line hidden.
        applyInitScore(score, -1);
    }

    public void applyInitScore(int score, int totalOptimize) {
        VLog.i("SecurityCheckView", "setInitScore : " + score);
        // Setting both scores equal means a later moveToTargetScore with the same value returns
        // without animating.
        currentScore = score;
        targetScore = score;
        this.totalOptimize = totalOptimize;
        refreshScore();
    }

    public void setCheckStateChangeListener(CheckStateListener stateChangeListener) {
        stateListener = stateChangeListener;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VLog.i("SecurityCheckView", "onAttachedToWindow");
    }

    public void reset() {
        // Leaves the scores as they are and only restarts rotation and hides the recheck button.
        this.totalOptimize = -1;
        this.netErrorFlag = false;
        rotateImage.startRotate();
        recheckButton.setVisibility(GONE);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VLog.i("SecurityCheckView", "onDetachedFromWindow");
    }

    public void moveToTargetScore(int targetScore_, int totalOptimize) {
        VLog.i("SecurityCheckView", "moveToTargetScore : " + targetScore_ + ", mCurrentScore :" + this.currentScore + ", totalOptimize :" + totalOptimize + ", mIsRunning :" + this.running);
        // A run is already animating; scoreAnimator is cleared only when rotateImage reports the
        // result state, so calls until then are dropped, including their totalOptimize.
        if (scoreAnimator != null) {
            return;
        }
        this.totalOptimize = totalOptimize;
        this.netErrorFlag = false;
        // No distance to animate: only the rotation is stopped and no animator is created, so
        // scoreAnimator stays null.
        if (this.currentScore == targetScore_) {
            cancelAnimation();
            return;
        }
        this.targetScore = targetScore_;
        scoreAnimator = ValueAnimator.ofInt(new int[]{this.currentScore, this.targetScore});
        // Duration grows with distance: 8 points take 2000 ms, 15 take 4000 ms, 30 take 6000 ms,
        // and anything over 40, e.g. 100 down to 55, takes 8000 ms.
        int valueAbs = Math.abs(this.targetScore - this.currentScore);
        int duration = 8000;
        if (valueAbs <= 10) {
            duration = 2000;
        } else if (valueAbs <= 20) {
            duration = 4000;
        } else if (valueAbs <= 40) {
            duration = 6000;
        }
        scoreAnimator.addUpdateListener(this);
        scoreAnimator.addListener(this);
        scoreAnimator.setDuration(duration);
        scoreAnimator.start();
    }

    public void cancelAnimation() {
        // Stops only the rotation; a running scoreAnimator is neither cancelled nor cleared.
        VLog.i("SecurityCheckView", "cancel");
        if (rotateImage.isRotating()) {
            rotateImage.stopRotate();
        }
    }

    public void cancelByNetError() {
        VLog.i("SecurityCheckView", "cancelByNetError");
        this.netErrorFlag = true;
        // If the ring is still spinning, only the rotation is stopped and the error is left to
        // onStateChanged's result branch, which checks the flag; otherwise the error is shown at
        // once.
        if (rotateImage.isRotating()) {
            rotateImage.stopRotate();
        } else {
            showNetError();
        }
    }

    public void onAnimationStart(Animator animation) {
        rotateImage.startRotate();
    }

    public void onAnimationEnd(Animator animation) {
        rotateImage.stopRotate();
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationUpdate(ValueAnimator arg0) {
        VLog.i("SecurityCheckView", "onAnimationUpdate");
        // The animator runs from the old score to the new one with ofInt, so each frame gives a
        // whole-number score.
        this.currentScore = ((Integer) arg0.getAnimatedValue()).intValue();
        updateScoreColor();
    }

    /**
     * Full recolor from the score band: 80 and up is blue, 60 to 79 yellow, below 60 red; e.g. 65
     * gives yellow. It also redraws the status line for the current totalOptimize.
     */
    private void refreshScore() {
        if (this.currentScore >= 80) {
            applyColor(ColorImageView.COLOR_BLUE);
            showResult(ColorImageView.COLOR_BLUE);
        } else if (this.currentScore >= 60) {
            applyColor(ColorImageView.COLOR_YELLOW);
            showResult(ColorImageView.COLOR_YELLOW);
        } else {
            applyColor(ColorImageView.COLOR_RED);
            showResult(ColorImageView.COLOR_RED);
        }
        scoreText.setText(String.valueOf(this.currentScore));
    }

    // Colors only switch when the animated score crosses a threshold
    private void updateScoreColor() {
        // 80 and 79 mark the blue/yellow edge and 60 and 59 the yellow/red edge, so a rise
        // reaching 80 turns blue and a fall reaching 79 turns yellow; all other values keep the
        // color.
        if (this.currentScore == 80) {
            applyColor(ColorImageView.COLOR_BLUE);
        } else if ((this.currentScore == 79) || (this.currentScore == 60)) {
            applyColor(ColorImageView.COLOR_YELLOW);
        } else if (this.currentScore == 59) {
            applyColor(ColorImageView.COLOR_RED);
        }
        scoreText.setText(String.valueOf(this.currentScore));
    }

    private void applyColor(int color) {
        // Red drawables are set first as the default and then replaced for yellow or blue; any
        // other color keeps the red ones.
        rotateImage.setCurColor(color);
        rotateBackground.setBackgroundResource(R.drawable.red_rotate_bg);
        scoreText.setTextColor(color);
        scoreUnitText.setTextColor(color);
        recheckButton.setBackgroundResource(R.drawable.check_button_color_red);
        recheckButton.setTextColor(color);
        if (color == ColorImageView.COLOR_RED) {
            rotateBackground.setBackgroundResource(R.drawable.red_rotate_bg);
            recheckButton.setBackgroundResource(R.drawable.check_button_color_red);
        } else if (color == ColorImageView.COLOR_YELLOW) {
            rotateBackground.setBackgroundResource(R.drawable.yellow_rotate_bg);
            recheckButton.setBackgroundResource(R.drawable.check_button_color_yellow);
        } else if (color == ColorImageView.COLOR_BLUE) {
            rotateBackground.setBackgroundResource(R.drawable.blue_rotate_bg);
            recheckButton.setBackgroundResource(R.drawable.check_button_color_blue);
        }

        // Only during loading does the status text follow the ring color; result text sets its own
        // colors in showResult.
        if (this.running) {
            stateText.setTextColor(color);
        }
        if (stateListener != null) {
            stateListener.onColorChanged(color);
        }
    }

    private void showLoading(int color) {
        stateLayout.setVisibility(VISIBLE);
        stateText.setText(R.string.safe_check_loading);
        stateText.setVisibility(VISIBLE);
        stateText.setTextColor(color);
        this.arrowIcon.setVisibility(GONE);
        netErrorIcon.setVisibility(GONE);
        recheckButton.setVisibility(GONE);
    }

    private void showResult(int color) {
        // -1 hides the line; 0 shows the no-problem text in dark gray; a positive count shows the
        // formatted result, with the arrow only if a result click listener is set.
        if(totalOptimize < 0){
            stateLayout.setVisibility(GONE);
        }else if (totalOptimize == 0) {
            stateLayout.setVisibility(VISIBLE);
            stateText.setText(R.string.account_safe_no_error);
            stateText.setTextColor(Color.parseColor("#333333"));
            netErrorIcon.setVisibility(GONE);
            this.arrowIcon.setVisibility(GONE);
        } else {
            stateLayout.setVisibility(VISIBLE);
            netErrorIcon.setVisibility(GONE);
            this.arrowIcon.setVisibility(resultClickListener != null ? VISIBLE : GONE);
            stateText.setTextColor(Color.parseColor("#333333"));// 普通文字颜色
            // Starts as the placeholder color itself, so an unknown ring color leaves the
            // highlight as written in the string resource.
            String highColor = "#f27d00";
            if(color == ColorImageView.COLOR_RED){
                highColor = "#FF0000";
            }else if(color == ColorImageView.COLOR_YELLOW){
                highColor = "#FFA500";
            }else if(color == ColorImageView.COLOR_BLUE){
                highColor = "#5E94FF";
            }
            // The string resource is formatted with the count and must contain the literal
            // #f27d00, which is swapped for the band color before Html.fromHtml parses it.
            stateText.setText(Html.fromHtml(getResources().getString(resultTextRes, String.valueOf(totalOptimize)).replace("#f27d00", highColor)));
        }
    }

    private void showNetError() {
        stateLayout.setVisibility(VISIBLE);
        stateText.setText(R.string.net_error_tips);
        stateText.setTextColor(Color.parseColor("#ec3f3f"));
        netErrorIcon.setVisibility(VISIBLE);
        arrowIcon.setVisibility(GONE);
    }

    @Override
    public void onStateChanged(int mode_, int color) {
        // 0: loading started, 1: result shown
        if(mode_ == 0){
            showLoading(color);
            this.running = true;
        }else if(mode_ == 1){
            recheckButton.setVisibility(VISIBLE);
            if (this.netErrorFlag){
                showNetError();
            }else{
                showResult(color);
            }
            this.running = false;
            // Clearing the animator here is what lets moveToTargetScore start its next run.
            scoreAnimator = null;
        }
        if (stateListener != null) {
            stateListener.onStateChanged(mode_, color);
        }
    }

    public void setRetryOnClickListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setCheckResultOnClickListener(OnClickListener resultClickListener) {
        this.resultClickListener = resultClickListener;
    }

    public void setCheckResultTextRes(int textRes) {
        this.resultTextRes = textRes;
    }

    /**
     * True only for a finished check that found at least one item; both -1 and 0 return false.
     */
    public boolean hasTotalOptimize() {
        return this.totalOptimize > 0;
    }

    public boolean isRunning() {
        return this.running;
    }
}
