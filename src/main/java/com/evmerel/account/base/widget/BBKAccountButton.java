/*
 * A Button whose text color, background and side margins are chosen from a button type and a ROM
 * style, with a press animation on one style. The constructor reads type, ROM style and layout
 * style from XML attributes, then replaces the ROM style based on the device ROM version.
 * dispatchDraw sets the text color and onDraw sets text layout, background and margins before
 * every draw, so the setters at the end show their effect on the next draw. onTouchEvent shrinks
 * and tints the button on press and reverses this on release, but only when romStyle is 3 and the
 * button is enabled.
 */
package com.evmerel.account.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import styleable.StyleableAttrs;

/**
 * 按钮点击动效
 */
public class BBKAccountButton extends Button {

    /**
     * Start color of the release tint animation.
     */
    public int normalColor;
    /**
     * Picks the styling branch in both draw methods; 0 and unlisted values use the last, default
     * branch.
     */
    public int buttonType = 0;
    /**
     * The XML value is usually replaced by the ROM version check in the constructor.
     */
    public int romStyle = 0;
    /**
     * With 0, onDraw applies margins for several branches; with 1, the default type on ROM style 3
     * uses a short background and keeps its margins.
     */
    public int layoutStyle = 0;
    /**
     * Margin in dp used by setConfiguredMargins, 40 by default.
     */
    public int marginDp = 40;
    /**
     * Start scale of the release animation and the basis of its duration.
     */
    public float currentScale;
    public final PathInterpolator pressInterpolator;
    public final PathInterpolator releaseInterpolator;
    public AnimatorSet pressAnimator;
    public AnimatorSet releaseAnimator;

    public BBKAccountButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.BBKAccountButtonStyle);
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ACCOUNT_BUTTON);
            // Attribute index 0 is read as the button type, 2 as the ROM style and 1 as the layout
            // style.
            buttonType = attributes.getInt(0, buttonType);
            romStyle = attributes.getInt(2, romStyle);
            layoutStyle = attributes.getInt(1, layoutStyle);
            attributes.recycle();
        }
        float mRomVersion = FunctionUtils.getRomVersion();
        // ROM 12 or above gives style 3; iQOO ROM 11 gives 1, or 2 from 11.5; otherwise 11.5 and
        // above gives 2, 11.0 to 11.5 gives 0, and lower versions keep the XML value.
        if (FunctionUtils.isRom12OrAbove()) {
            romStyle = 3;
        } else if (FunctionUtils.isIqooRom11()) {
            romStyle = 1;
            if (mRomVersion >= 11.5f) {
                romStyle = 2;
            }
        } else {
            if (mRomVersion >= 11.5f) {
                romStyle = 2;
            } else if (mRomVersion >= 11.0f) {
                romStyle = 0;
            }
        }
        // Press and release use the same cubic curve.
        this.releaseInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
        this.pressInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    }

    public final void setDefaultMargins() {
        // The parent must supply MarginLayoutParams, or the cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        // Fixed 60 dp on both sides, plus a 10 dp top margin for type 2.
        params.setMarginStart(FunctionUtils.dp2px(60.0f));
        params.setMarginEnd(FunctionUtils.dp2px(60.0f));
        if (buttonType == 2) {
            params.topMargin = FunctionUtils.dp2px(10.0f);
        }
        this.setLayoutParams(params);
    }

    public final void setConfiguredMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        // Uses marginDp, so setMarginStartAndEnd changes the result on the next draw.
        params.setMarginStart(FunctionUtils.dp2px(marginDp));
        params.setMarginEnd(FunctionUtils.dp2px(marginDp));
        this.setLayoutParams(params);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Branches that call getColorStateList give a color that follows pressed or disabled
        // state; the getColor branches give one fixed color.
        if (this.buttonType == 1) {
            switch (romStyle) {
                case 1:
                    super.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    break;
                case 3:
                    super.setTextColor(getResources().getColor(R.color.setup_wizard_selector_text_color));
                    break;
                case 4:
                    super.setTextColor(getResources().getColor(R.color.colorPrimary_ROM11));
                    break;
                case 5:
                    super.setTextColor(getResources().getColor(R.color.vivo_game_theme_color));
                    break;
                default:
                    super.setTextColor(getResources().getColorStateList(R.color.setup_wizard_btn_selector_text_color));
                    break;
            }
        } else if (this.buttonType == 3) {
            switch (romStyle) {
                case 1:
                case 2:
                    super.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    break;
                case 3:
                    super.setTextColor(getResources().getColor(R.color.colorPrimary_ROM13));
                    break;
                default:
                    super.setTextColor(getResources().getColorStateList(R.color.setup_wizard_btn_selector_text_color));
                    break;
            }
        } else if (this.buttonType == 6 || this.buttonType == 5) {
            super.setTextColor(getResources().getColor(R.color.login_btn_text_color_normal_normal));
        } else {
            switch (romStyle) {
                case 3:
                case 4:
                case 5:
                    super.setTextColor(getResources().getColor(R.color.login_btn_text_color_normal_normal));
                    break;
                default:
                    super.setTextColor(getResources().getColorStateList(R.color.login_btn_text_color_normal));
                    break;
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // These text settings are applied again before every draw, so changes made elsewhere do
        // not persist.
        super.setSingleLine(true);
        super.setGravity(Gravity.CENTER);
        super.setEllipsize(TextUtils.TruncateAt.END);
        // The padding values are raw pixels, not dp.
        super.setPadding(50, 0, 50, 0);
        FunctionUtils.setNightMode(0, this);
        if (this.buttonType == 1) {
            switch (romStyle) {
                case 1:
                    super.setBackgroundResource(R.drawable.reg_btn_iqoo);
                    break;
                case 4:
                    super.setBackgroundResource(R.drawable.browser_dialog_secondary_btn);
                    break;
                case 3:
                    super.setBackgroundResource(R.drawable.reg_btn_rom12);
                    // Margins are applied only for layout style 0, and for type 3 the style 2 and
                    // style 3 branches use different margin rules.
                    if (layoutStyle == 0) {
                        setConfiguredMargins();
                    }
                    break;
                case 5:
                    super.setBackgroundResource(R.drawable.game_dialog_no_os9_bg);
                    break;
                default:
                    super.setBackgroundResource(R.drawable.reg_btn_jovi);
                    break;
            }
        } else if (this.buttonType == 3) {
            switch (romStyle) {
                case 1:
                    super.setBackgroundResource(R.drawable.reg_btn_iqoo);
                    break;
                case 2:
                    super.setBackgroundResource(R.drawable.reg_btn_rom11_5);
                    if (layoutStyle == 0) {
                        setDefaultMargins();
                    }
                    break;
                case 3:
                    super.setBackgroundResource(R.drawable.reg_btn_rom12);
                    if (layoutStyle == 0) {
                        setConfiguredMargins();
                    }
                    break;
                default:
                    super.setBackgroundResource(R.drawable.reg_btn_jovi);
                    break;
            }
        } else if (this.buttonType == 2) {
            switch (romStyle) {
                case 1:
                    super.setBackgroundResource(R.drawable.login_btn_iqoo);
                    break;
                case 2:
                    super.setBackgroundResource(R.drawable.login_btn_rom11_5);
                    if (layoutStyle == 0) {
                        setDefaultMargins();
                    }
                    break;
                case 3:
                    super.setBackgroundResource(R.drawable.login_btn_rom12);
                    if (layoutStyle == 0) {
                        setConfiguredMargins();
                    }
                    break;
                default:
                    super.setBackgroundResource(R.drawable.login_btn_jovi);
                    break;
            }
        } else if (this.buttonType == 4) {
            // Types 4 and 6 get a fixed background regardless of ROM style.
            super.setBackgroundResource(R.drawable.video_login_btn);
        } else if (this.buttonType == 6) {
            super.setBackgroundResource(R.drawable.nickname_dialog_video_btn);
        } else {
            switch (romStyle) {
                case 1:
                    super.setBackgroundResource(R.drawable.login_btn_iqoo);
                    break;
                case 4:
                    super.setBackgroundResource(R.drawable.browser_dialog_main_btn);
                    break;
                case 3:
                    // For the default type on ROM style 3, layout style 1 picks the short
                    // background and leaves margins alone; any other value uses configured
                    // margins.
                    if (layoutStyle == 1) {
                        super.setBackgroundResource(R.drawable.login_btn_rom12_short);
                    } else {
                        super.setBackgroundResource(R.drawable.login_btn_rom12);
                        setConfiguredMargins();
                    }
                    break;
                case 5:
                    super.setBackgroundResource(R.drawable.game_dialog_ok_os9_bg);
                    break;
                case 6:
                    super.setBackgroundResource(R.drawable.nickname_dialog_btn);
                    break;
                default:
                    super.setBackgroundResource(R.drawable.login_btn_jovi);
                    break;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ROM style 3 on an enabled button is animated; all other cases fall straight to the
        // standard handling.
        if (romStyle != 3 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下动画
                ObjectAnimator colorAnimator = ObjectAnimator.ofArgb(this, "color",
                        0xFFFFFFFF, 0xFFC8C8C8);
                // The press animation tints from white to light gray and scales both axes to 0.95
                // over 300 ms.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.95f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.95f);

                pressAnimator = new AnimatorSet();
                pressAnimator.setDuration(300);
                pressAnimator.setInterpolator(pressInterpolator);
                pressAnimator.playTogether(colorAnimator, scaleXAnimator, scaleYAnimator);

                // Updates from the tint animation and from the X scale animation go to separate
                // listeners.
                colorAnimator.addUpdateListener(new ButtonTintAnimListener(this));
                scaleXAnimator.addUpdateListener(new ButtonAlphaListener(this));
                pressAnimator.start();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 释放动画
                if (pressAnimator != null) {
                    // Cancelling the press set stops both sets from driving the same properties at
                    // once.
                    pressAnimator.cancel();
                }

                // Release runs from normalColor and currentScale back to white and full size.
                ObjectAnimator releaseColorAnimator = ObjectAnimator.ofArgb(this, "color",
                        normalColor, 0xFFFFFFFF);
                ObjectAnimator releaseScaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX",
                        currentScale, 1.0f);
                ObjectAnimator releaseScaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY",
                        currentScale, 1.0f);

                releaseAnimator = new AnimatorSet();
                // The duration is proportional to the distance left to scale: at 0.95 about 250
                // ms, at 1.0 zero, and at the field's default of 0 about 5000 ms.
                int animDuration = (int) (((1.0f - currentScale) * 250) / 0.050000012f);
                releaseAnimator.setDuration(animDuration);
                releaseAnimator.setInterpolator(releaseInterpolator);
                releaseAnimator.playTogether(releaseColorAnimator, releaseScaleXAnimator, releaseScaleYAnimator);

                releaseColorAnimator.addUpdateListener(new ButtonTintListener(this));
                releaseAnimator.start();
                break;
        }
        // Every event still reaches Button, so clicks fire with or without the animation.
        return super.onTouchEvent(event);
    }

    public void setButtonTypeValue(int buttonType) {
        // The setters only store values and do not redraw, so they show on the next draw.
        this.buttonType = buttonType;
    }

    public void setRomStyleValue(int romStyle) {
        this.romStyle = romStyle;
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setMarginStartAndEnd(int margin) {
        this.marginDp = margin;
    }
}
