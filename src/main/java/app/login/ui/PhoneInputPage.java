/*
 * Page for phone number entry that keeps the region code shown in messageView in step with the
 * number in inputView. The region code drives validation, number formatting and the area
 * description read by accessibility. The listener and watcher classes in this package read its
 * public views and extra. adjustLayout sets margins and divider visibility by ROM level and split
 * mode, taking resources from presenter.
 */
package app.login.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.VdividerLineView;
import com.vivo.widget.common.AnimLinearLayout;

public final class PhoneInputPage extends BaseAccountFragment {


    public TextView titleLeftBtn;

    public AnimLinearLayout loginByPwdLayout;

    public RelativeLayout submitContainer;

    public ErrorTipsLayout errorTips;

    public AnimLinearLayout loginByScanLayout;

    public TextView loginByPwdText;

    public TextView loginByScanText;

    public ViewGroup contentLayout;

    public View nextButton;

    public TextView nextText;

    public AnimLinearLayout inviteContainer;

    public View divider;

    public VdividerLineView dividerLine;

    public TextView titleRightBtn;

    public TextView noAccountText;

    static {
        FunctionUtils.getRomVersion();
    }

    public final boolean isInputValid() {
        String phoneNumber = this.inputView.getText();
        CharSequence currentRegion = this.messageView.getText();
        // Only mainland numbers are checked; other regions are always accepted
        if ("+86".contentEquals(currentRegion)) {
            // For "+86" the result comes from CommonUtils.isMobileNumber on the input text.
            return apk.zip.CommonUtils.isMobileNumber(phoneNumber);
        }
        return true;
    }

    /**
     * Sets the text through setTextWithFormat rather than a plain set.
     */
    public final void setPhoneNumber(String phoneNumber) {
        this.inputView.setTextWithFormat(phoneNumber);
    }

    /**
     * A null button is ignored. Otherwise nextText and the image_next child, where present, get
     * alpha 1.0 when enabled and 0.3 when disabled, so their look follows the enabled state.
     */
    public final void setNextEnabled(View button, boolean enabled) {
        if (button == null) {
            return;
        }

        button.setEnabled(enabled);

        if (this.nextText != null) {
            float alpha = enabled ? 1.0F : 0.3F;
            this.nextText.setAlpha(alpha);
        }


        // Looked up inside button, so a button without an image_next child only changes the text
        // alpha.
        View stateContainer = button.findViewById(R.id.image_next);
        if (stateContainer != null) {
            float iconAlpha = enabled ? 1.0F : 0.3F;
            stateContainer.setAlpha(iconAlpha);
        }
    }



    /**
     * From "+86" this builds area label, "86", down-button hint. substring(1) drops the first
     * character, so messageView must hold at least one character or the call throws.
     */
    public final void updateAreaDescription() {
        String areaCode = this.messageView.getText().toString();
        String description = this.presenter.getResources().getString(R.string.area_code) + "," + areaCode.substring(1) + "," + this.presenter.getResources().getString(R.string.region_code_down_btn_des);
        this.contentLayout.setContentDescription(description);
    }

    /**
     * Order matters. The region code is set on inputView before reformatting, so the current
     * number is formatted for the new region, and the description is refreshed last.
     */
    public final void setAreaCode(String areaCode) {
        this.messageView.setText(areaCode);
        this.inputView.setRegionCode(areaCode);
        this.inputView.setTextWithFormat(this.inputView.getText());

        updateAreaDescription();
    }

    /**
     * ROM 16 and above only change nextButton's bottom margin; older ROMs toggle the divider and
     * the invite container's top margin. The submit container, the input start margin and the
     * invite container's bottom margin are set on every ROM.
     */
    public final void adjustLayout() {
        if (FunctionUtils.isRom16OrAbove()) {
            if (FunctionUtils.isSplitModeSupported(this.presenter)) {
                LayoutUtils.setBottomMargin(this.nextButton, this.presenter.getResources().getDimensionPixelSize(R.dimen.page_button_bottom));
            } else {
                LayoutUtils.setBottomMargin(this.nextButton, this.presenter.getResources().getDimensionPixelSize(R.dimen.page_button_bottom_indicator));
            }
        } else if (FunctionUtils.isSplitModeSupported(this.presenter)) {
            this.divider.setVisibility(View.GONE);
            LayoutUtils.setMarginTop(this.inviteContainer, this.presenter.getResources().getDimensionPixelSize(R.dimen.setup_icon_margin_top_ROM14));
        } else {
            this.divider.setVisibility(View.VISIBLE);
            LayoutUtils.setMarginTop(this.inviteContainer, this.presenter.getResources().getDimensionPixelSize(R.dimen.btn_send_invite_margin_top));
        }

        if (FunctionUtils.isSplitModeSupported(this.presenter)) {
            LayoutUtils.setMarginBottom(this.submitContainer, this.presenter.getResources().getDimensionPixelSize(R.dimen.green_btn_hight));
        } else {
            LayoutUtils.setMarginBottom(this.submitContainer, this.presenter.getResources().getDimensionPixelSize(R.dimen.os2_account_page_content_padding));
        }

        // A null inputView, or layout params without margins, leaves the start margin untouched.
        CustomEditView phoneInput = this.inputView;
        int inputMargin = this.presenter.getResources().getDimensionPixelSize(R.dimen.cet_login_account_input_start);
        if (phoneInput != null) {
            ViewGroup.LayoutParams params = phoneInput.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                // The margin is changed only when it differs, which avoids a needless layout
                // request. resolveLayoutDirection maps the start margin to left or right for the
                // view's direction.
                if (marginParams.getMarginStart() != inputMargin) {
                    marginParams.setMarginStart(inputMargin);
                    marginParams.resolveLayoutDirection(phoneInput.getLayoutDirection());
                    phoneInput.requestLayout();
                }
            }
        }

        LayoutUtils.setMarginBottom(this.inviteContainer, this.presenter.getResources().getDimensionPixelSize(R.dimen.os2_account_page_content_padding));
    }
}
