/*
 * Intent-driven password dialog with a switch-method link. It reads the presenter's verify-method
 * list and hides the link when at most one method exists. Otherwise it labels the link with the
 * single remaining non-password method or with a generic switch text. That choice is stored in
 * singleWay and singleWayType for SwitchWayClickListener to act on.
 */
package app.verify.dialog2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;

import app.factory.AccountVerifyDialogFactory;
import app.verify.view.AbstractVerifyView;

import java.util.ArrayList;

public final class SwitchVerifyWayDialog extends IntentVerifyDialog {

    public TextView switchButton;

    public boolean singleWay;
    public int singleWayType;

    public SwitchVerifyWayDialog(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public void findView(View layout) {
        super.findView(layout);
        switchButton = layout.findViewById(R.id.tv_switch_verify_way_btn);
        passwordEdit.setSwitchPwdBtnLayoutVisibility(!TimeManageUtils.isTimeManageRole());
    }

    @Override
    public String getTitle() {
        String title = verifyTips;
        // Without a verifytips extra, the title is the settings-secret string formatted with the
        // brand.
        if (TextUtils.isEmpty(verifyTips)) {
            title = String.format(getStringSafe(
                    R.string.dialog_pwd_title_for_settings_secret), DeviceInfo.brand);
        }
        return title;
    }

    @Override
    public void updateDialogView() {
        super.updateDialogView();
        ArrayList<Integer> verifyMethods = verifyPresenter.getVerifyMethodList();
        // With one method or none there is nothing to switch to.
        if (verifyMethods.size() <= 1) {
            switchButton.setVisibility(View.GONE);
        } else {
            switchButton.setVisibility(View.VISIBLE);
            // 去掉密码验证方式
            int index = verifyMethods.indexOf(4);
            if (index >= 0) {
                verifyMethods.remove(index);
            }
            String text;
            if (verifyMethods.size() == 1) {
                singleWay = true;
                singleWayType = verifyMethods.get(0);
                text = getStringSafe(AccountVerifyDialogFactory.getVerifyMethodTitleRes(singleWayType));
            } else {
                singleWay = false;
                text = getStringSafe(R.string.switch_to_other_verify_way);
            }
            switchButton.setText(text);
        }
        // The listener is attached even when the link is hidden.
        switchButton.setOnClickListener(new SwitchWayClickListener(this));
    }
}
