/*
 * Page for the one-key login setup screen that holds its views and updates them from the host
 * activity's state. updateRegisterButton and setAccountNumber show or hide the SIM switch icon
 * depending on whether the activity reports dual-SIM accounts. setAccountNumber also wires the SIM
 * area click, which either reports and toggles the SIM slot or asks for privacy consent, and
 * builds an accessibility description of the number. updateLayoutMargins sets margins and
 * indicator visibility from the ROM level, split-mode support, orientation and font size.
 */
package app.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConfigLogHelpers;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator;
import com.evmerel.account.feature.login.presenter.LoginOneKeySetupPresenter;
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.BaseLib;
import com.vivo.widget.common.AnimLinearLayout;

import java.util.HashMap;
import java.util.Locale;

public final class OneKeySetupPage extends BaseOneKeySetupFragment {


    public ImageView iconImage;

    public TextView titleText;

    public TextView descText;

    public VProgressBar progressBar;

    /**
     * On ROM 16 and above this is cast to VButton, so it must be one there.
     */
    public View actionButton;

    public TextView buttonText;

    public TextView hintText;

    /**
     * Tappable area around the account number; it receives the SIM switch listener and the
     * accessibility description.
     */
    public AnimLinearLayout simChooseArea;

    public ImageView simIcon;

    public TextView accountNumberText;

    public AnimLinearLayout bottomContainer;

    public TextView nextButton;

    public AnimLinearLayout inviteContainer;

    public LinearLayoutBottomIndicator bottomIndicator;

    public TextView subtitleText;

    /**
     * Does nothing when activity is null. On ROM 16 and above only the VButton text changes. On
     * older ROMs the progress bar is hidden, the label text and full opacity are set on the text
     * and icon, and nextButton is enabled.
     */
    public final void updateRegisterButton() {
        if (this.activity != null) {
            LoginOneKeySetupActivity setupActivity = this.activity;
            boolean hasDualSim = setupActivity.hasDualSimAccounts();
            // Only the dual-SIM case enables simChooseArea; otherwise its enabled state is left as
            // it was.
            if (hasDualSim) {
                simIcon.setVisibility(View.VISIBLE);
                simChooseArea.setEnabled(true);
            } else {
                simIcon.setVisibility(View.GONE);
            }
            if (FunctionUtils.isRom16OrAbove()) {
                VButton registerBtn = (VButton) actionButton;
                String btnText = BaseLib.getContext().getResources().getString(R.string.setup_one_key_login_reg);
                registerBtn.setText(btnText);
            } else {
                progressBar.setVisibility(View.GONE);
                String btnText = BaseLib.getContext().getResources().getString(R.string.setup_one_key_login_reg);
                buttonText.setText(btnText);
                buttonText.setAlpha(1.0f);
                iconImage.setAlpha(1.0f);
                nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Shows the number, then sets simChooseArea's accessibility description. With dual-SIM
     * accounts it also installs the switch listener and appends the SIM button hint. With a single
     * SIM the icon is hidden, and with a null activity the icon is left untouched; both cases fall
     * through to the plain description.
     */
    public final void setAccountNumber(String accountNumber) {
        accountNumberText.setVisibility(View.VISIBLE);
        accountNumberText.setText(accountNumber);
        LoginOneKeySetupActivity setupActivity = this.activity;
        if (setupActivity != null) {
            boolean hasDualSim = setupActivity.hasDualSimAccounts();
            if (hasDualSim) {
                simIcon.setVisibility(View.VISIBLE);
                String simBtnDesc = this.activity.getString(R.string.sim_choose_btn_des);
                simIcon.setContentDescription(simBtnDesc);
                simChooseArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // hostActivity is read when the click happens, not when the listener is
                        // created.
                        LoginOneKeySetupActivity activity = OneKeySetupPage.this.hostActivity;
                        boolean ready = activity.isOneKeyReady();
                        // When one-key login is ready, the switch is reported if a view is
                        // attached and the other slot is loaded; the return skips the consent
                        // branch.
                        if (ready) {
                            LoginOneKeySetupPresenter presenter = activity.presenter;
                            if (presenter.view != null) {
                                ReportSingleton.getInstance().getClass();
                                ReportConstants reportId = ReportConstants.SWITCH_SIM_BUTTON_CLICK;
                                HashMap<String, String> params = presenter.view.getCommonParams();
                                presenter.reporter.getClass();
                                ReportHelper.reportTraceEvent(true, reportId, params);
                            }
                            int i = activity.simId;
                            // Toggles the slot: simId 1 gives 0, and 0 or any other value gives 1.
                            int targetSimSlot = i == 1 ? 0 : 1;
                            activity.refreshAccountTips(targetSimSlot);
                            return;
                        }
                        // When not ready, ROM 12 and above show the privacy policy dialog and mark
                        // a pending permission check. Older ROMs call setLayoutMode with the
                        // policy toast string instead.
                        if (FunctionUtils.isRom12OrAbove()) {
                            activity.showPrivacyPolicyDialog(false);
                            activity.pendingPermissionCheck = true;
                        } else {
                            activity.setLayoutMode(R.string.setup_policy_toast, 0);
                        }
                    }
                });
                // Accessibility description of the account number, with reading markers around letter and digit runs
                View view = simChooseArea;
                String prefix = this.activity.getString(R.string.account_num_label);
                StringBuilder descBuilder = new StringBuilder(prefix);
                descBuilder.append(": ");
                if (!TextUtils.isEmpty(accountNumber)) {
                    String pkg = "[n1]";
                    Locale deviceLocale = Locale.ENGLISH;
                    String language = deviceLocale.getLanguage();
                    Locale configLocale = ConfigLogHelpers.systemConfiguration().locale;
                    String configLang = configLocale.getLanguage();
                    boolean isSameLang = language.equals(configLang);
                    // "[n3]" is used when the language of ConfigLogHelpers.systemConfiguration().locale is English, and "[n1]"
                    // otherwise.
                    if (isSameLang) {
                        pkg = "[n3]";
                    }
                    // Runs of two or more letters get "[h1]" in front, and runs of two or more
                    // digits get the chosen marker. Example on a non-English system: "ab12c3"
                    // becomes "[h1]ab[n1]12c3", and single characters are left alone. If either
                    // replacement throws, the number stays unchanged.
                    try {
                        String replaced1 = accountNumber.replaceAll("([a-zA-Z]{2,})", "[h1]" + "$1");
                        String replaced2 = replaced1.replaceAll("([0-9]{2,})", pkg + "$1");
                        accountNumber = replaced2;
                    } catch (Exception e) {
                    }
                }
                // The dual-SIM description ends with the SIM button hint, in the shape label:
                // number: hint.
                String accountDesc = descBuilder.append(accountNumber).append(": ").append(this.activity.getString(R.string.sim_choose_btn_des)).toString();
                view.setContentDescription(accountDesc);
                // Returning here skips the plain description below, which would otherwise
                // overwrite this one.
                return;
            }
            // Single-SIM case; it falls through to the plain description.
            simIcon.setVisibility(View.GONE);
        }
        View view = simChooseArea;
        // Resources come from BaseLib's context because activity may be null on this path.
        String prefix = BaseLib.getContext().getResources().getString(R.string.account_num_label);
        StringBuilder descBuilder = new StringBuilder(prefix);
        descBuilder.append(": ");
        if (!TextUtils.isEmpty(accountNumber)) {
            String pkg = "[n1]";
            Locale deviceLocale = Locale.ENGLISH;
            String language = deviceLocale.getLanguage();
            Locale configLocale = ConfigLogHelpers.systemConfiguration().locale;
            String configLang = configLocale.getLanguage();
            boolean isSameLang = language.equals(configLang);
            if (isSameLang) {
                pkg = "[n3]";
            }
            try {
                String replaced1 = accountNumber.replaceAll("([a-zA-Z]{2,})", "[h1]" + "$1");
                String replaced2 = replaced1.replaceAll("([0-9]{2,})", pkg + "$1");
                accountNumber = replaced2;
            } catch (Exception e) {
            }
        }
        // Unlike the dual-SIM path, no SIM button hint is appended.
        String accountDesc = descBuilder.append(accountNumber).toString();
        view.setContentDescription(accountDesc);
    }

    /**
     * Sets margins from the ROM level and split mode. ROM 16 and above only adjust actionButton's
     * bottom margin, while older ROMs toggle bottomIndicator and set the invite container's top
     * margin. After that, the SIM area and bottom container margins follow split mode. Every
     * branch reads resources from activity, so activity must be non-null.
     */
    public final void updateLayoutMargins() {
        if (FunctionUtils.isRom16OrAbove()) {
            if (FunctionUtils.isSplitModeSupported(this.activity)) {
                LayoutUtils.setBottomMargin(this.actionButton, this.activity.getResources().getDimensionPixelSize(R.dimen.page_button_bottom));
            } else {
                LayoutUtils.setBottomMargin(this.actionButton, this.activity.getResources().getDimensionPixelSize(R.dimen.page_button_bottom_indicator));
            }
        } else if (FunctionUtils.isSplitModeSupported(this.activity)) {
            // With split mode the bottom indicator is hidden and the ROM 14 icon top margin is
            // applied.
            this.bottomIndicator.setVisibility(View.GONE);
            LayoutUtils.setMarginTop(this.inviteContainer, this.activity.getResources().getDimensionPixelSize(R.dimen.setup_icon_margin_top_ROM14));
        } else {
            this.bottomIndicator.setVisibility(View.VISIBLE);
            LayoutUtils.setMarginTop(this.inviteContainer, this.activity.getResources().getDimensionPixelSize(R.dimen.btn_send_invite_margin_top));
        }
        if (FunctionUtils.isSplitModeSupported(this.activity)) {
            // The login_margin sides apply only in portrait with a font size level below 5;
            // landscape, or a level of 5 or more, uses dp_80.
            if (!FunctionUtils.isWidthGreaterThanHeight(this.activity) && FontSizeUtils.getFontSizeLevel(this.activity) < 5) {
                AnimLinearLayout animLinearLayout = this.simChooseArea;
                int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.login_margin);
                LayoutUtils.setHorizontalMargin(animLinearLayout, dimensionPixelSize);
            } else {
                AnimLinearLayout animLinearLayout2 = this.simChooseArea;
                int dimensionPixelSize2 = this.activity.getResources().getDimensionPixelSize(R.dimen.dp_80);
                LayoutUtils.setHorizontalMargin(animLinearLayout2, dimensionPixelSize2);
            }
            // Split mode uses the big bottom padding; otherwise the normal one is used.
            LayoutUtils.setMarginTop(this.bottomContainer, this.activity.getResources().getDimensionPixelSize(R.dimen.login_setup_bottom_padding_big));
        } else {
            LayoutUtils.setMarginTop(this.bottomContainer, this.activity.getResources().getDimensionPixelSize(R.dimen.login_setup_bottom_padding_normal));
        }
    }
}
