/*
 * Phone-and-password setup page. It validates the typed number against the chosen region, enables
 * or dims the next button, shows inline errors and adapts margins to ROM version and split mode.
 * Its listeners call in: the text watchers run updateNextState, focus loss runs checkPhoneInput,
 * and region changes go through setRegion. phoneEmpty is shared state, rewritten by
 * updateNextState, checkPhoneInput and NoAccountClickListener; it is true when
 * isDigitsIgnoringSpaces accepts the phone text.
 */
package app.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator;
import com.evmerel.account.base.widget.VdividerLineView;
import com.vivo.widget.common.AnimLinearLayout;

import app.switchui.CommonUtils;

public final class PhoneSetupFragment extends BaseSetupFragment {
    public TextView titleRightBtn;
    public AnimLinearLayout loginMsgLayout;
    public RelativeLayout buttonLayout;
    public TextView titleLeftBtn;
    public TextView loginMsgText;
    public TextView introduceText;
    public LinearLayoutBottomIndicator indicatorLayout;
    /**
     * Its enabled state follows updateNextState; setNextEnabled dims titleRightBtn and any
     * image_next view along with it.
     */
    public View nextButton;
    public ErrorTipsLayout errorTips;
    public TextView oneKeyLoginRegText;
    /**
     * Shown for digit input and set GONE otherwise, by checkPhoneInput and
     * ClearButtonVisibilityListener.
     */
    public ViewGroup regionLayout;
    public TextView bigTitle;
    public AnimLinearLayout introduceLayout;
    /**
     * May be null; showError checks it before recolouring, unlike errorTips.
     */
    public VdividerLineView divider;

    public static void updateNextState(PhoneSetupFragment fragment) {
        String phoneNum = fragment.phoneInput.getText();
        String pwd = fragment.passwordInput.getText();
        boolean enabledPwd = true;
        if (apk.zip.CommonUtils.isDigitsIgnoringSpaces(fragment.phoneInput.getText())) {
            fragment.phoneEmpty = true;
        } else {
            fragment.phoneEmpty = false;
        }
        // Under +86, digit input must also pass isMobileNumber with spaces removed; otherwise any
        // non-empty phone text is enough. E.g. region +1, phone 555 and password x enable the
        // button.
        if (fragment.phoneEmpty && "+86".contentEquals(fragment.regionText.getText())) {
            if (!apk.zip.CommonUtils.isMobileNumber(phoneNum.replace(" ", "")) || TextUtils.isEmpty(pwd)) {
                enabledPwd = false;
            }
        } else {
            if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(pwd)) {
                enabledPwd = false;
            }
        }
        fragment.setNextEnabled(fragment.nextButton, enabledPwd);
    }

    // 校验手机号码输入框的内容
    public final void checkPhoneInput() {
        // Region layout and edit state depend only on whether the text is digits; the error below
        // is raised only for non-empty digit input under +86.
        if (apk.zip.CommonUtils.isDigitsIgnoringSpaces(phoneInput.getText())) {
            phoneEmpty = true;
            if ("+86".contentEquals(regionText.getText())) {
                phoneInput.setEditTextState(true, false);
            } else {
                phoneInput.setEditTextState(false, true);
            }

            if (regionLayout.getVisibility() == View.GONE) {
                regionLayout.setVisibility(View.VISIBLE);
            }

        } else {
            regionLayout.setVisibility(View.GONE);
            phoneEmpty = false;
        }
        String phoneNumber = phoneInput.getText();
        // E.g. under +86, a digit string that isMobileNumber rejects shows msg_login_phone_error
        // in error state; any other region, empty text or non-digit text hides the error.
        if (!TextUtils.isEmpty(phoneNumber) && apk.zip.CommonUtils.isDigitsIgnoringSpaces(phoneNumber)) {
            if ("+86".contentEquals(regionText.getText())) {
                boolean isErrorState = !apk.zip.CommonUtils.isMobileNumber(phoneNumber.replace(" ", ""));
                showError(setupActivity.getString(R.string.msg_login_phone_error), isErrorState);
            } else {
                showError("", false);
            }
        } else {
            showError("", false);
        }
    }

    // 设置指定的视图控件的启用状态和透明度
    public final void setNextEnabled(View view, boolean isEnabled) {
        // A null view returns early, leaving titleRightBtn's alpha unchanged too.
        if (view == null) {
            return;
        }
        view.setEnabled(isEnabled);

        if (titleRightBtn != null) {
            titleRightBtn.setAlpha(isEnabled ? 1.0f : 0.3f);
        }

        // findViewById also matches the view itself, so image_next may be the button or a
        // descendant. Both get 1.0 alpha when enabled and 0.3 when not.
        View imageNext = view.findViewById(R.id.image_next);
        if (imageNext != null) {
            imageNext.setAlpha(isEnabled ? 1.0f : 0.3f);
        }
    }

    // 更新区域代码的无障碍描述
    public final void updateRegionDescription() {
        String region = regionText.getText().toString();

        StringBuilder description = new StringBuilder();
        description.append(setupActivity.getResources().getString(R.string.area_code)).append(",");
        // Drops the first character, e.g. +86 becomes 86; the region text must be non-empty, or
        // substring throws StringIndexOutOfBoundsException.
        description.append(region.substring(1)).append(",");
        description.append(setupActivity.getResources().getString(R.string.region_code_down_btn_des));
        // E.g. the area_code text, 86 and the region_code_down_btn_des text, joined by commas.
        regionLayout.setContentDescription(description);
    }

    // 设置新的区域代码，更新界面显示，并验证手机号输入
    public final void setRegion(String str) {
        // 设置手机号输入框的区域代码
        phoneInput.setRegionCode(str);
        // 更新区域文本显示
        regionText.setText(str);
        // 更新区域的无障碍描述
        updateRegionDescription();
        // 校验手机号输入框的内容
        checkPhoneInput();
    }

    // 根据系统版本和分屏模式，更新手机登录界面的布局
    public final void updateLayout() {
        int margin;
        // ROM 16 and above adjust only the next button's bottom margin; older ROMs leave that
        // margin and instead switch the indicator and the introduce layout's top margin.
        if (FunctionUtils.isRom16OrAbove()) {
            if (FunctionUtils.isSplitModeSupported(setupActivity)) {
                margin = setupActivity.getResources().getDimensionPixelSize(R.dimen.page_button_bottom);
                LayoutUtils.setBottomMargin(nextButton, margin);
            } else {
                margin = setupActivity.getResources().getDimensionPixelSize(R.dimen.page_button_bottom_indicator);
                LayoutUtils.setBottomMargin(nextButton, margin);
            }
        } else {
            int margin1;
            // 根据是否支持分屏模式调整指示器和内容布局
            if (FunctionUtils.isSplitModeSupported(setupActivity)) {
                indicatorLayout.setVisibility(View.GONE);
                margin1 = setupActivity.getResources().getDimensionPixelSize(R.dimen.setup_icon_margin_top_ROM14);
                LayoutUtils.setMarginTop(introduceLayout, margin1);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
                margin1 = setupActivity.getResources().getDimensionPixelSize(R.dimen.btn_send_invite_margin_top);
                LayoutUtils.setMarginTop(introduceLayout, margin1);
            }
        }

        // 设置按钮布局的尺寸
        if (FunctionUtils.isSplitModeSupported(setupActivity)) {
            LayoutUtils.setHorizontalMargin(buttonLayout, setupActivity.getResources().getDimensionPixelSize(R.dimen.green_btn_hight));
        } else {
            LayoutUtils.setHorizontalMargin(buttonLayout, setupActivity.getResources().getDimensionPixelSize(R.dimen.os2_account_page_content_padding_normal));
        }
    }

    // 显示或隐藏错误提示信息，并根据情况高亮显示错误状态
    public final void showError(String str, boolean z) {
        // An empty or null message keeps the previous tip text, so PhoneTextWatcher can hide the
        // error without clearing it.
        if (!TextUtils.isEmpty(str)) {
            errorTips.setErrorTipsText(str);
        }
        if (z) {
            if (divider != null) {
                divider.setColorWhiteToRed(true); // 设置分隔线为红色以指示错误
            }
            errorTips.setErrorTipsVisible(true); // 显示错误提示
            // Moves focus from the password field to the tip and announces str, which may be empty
            // if the caller passed none.
            if (FunctionUtils.sMIsTalkbackEnable) { // TalkBack 开启时
                passwordInput.clearFocus(); // 清除密码输入框的焦点
                errorTips.requestFocus(); // 错误提示框获得焦点
                errorTips.announceForAccessibility(str); // 无障碍播报错误消息
            }
        } else {
            if (divider != null) {
                divider.setColorWhiteToRed(false); // 恢复分隔线为正常颜色
            }
            errorTips.setErrorTipsVisible(false); // 隐藏错误提示
        }
    }
}
