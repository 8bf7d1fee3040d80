/*
 * Submits the add-emergency-contact form: after the rapid-click guard it reads the name, phone and
 * region code, sets the account name to null, and hands them to the presenter.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;

import app.switchui.CommonUtils;

public final class AddEmgContactSubmitListener implements View.OnClickListener {
    public final AddEmgContactActivity activity;
    public AddEmgContactSubmitListener(AddEmgContactActivity activity){ this.activity=activity; }
    @Override public void onClick(View v) {
        if(FunctionUtils.isNotRapidClick()){
            AddEmgContactActivity a=activity;
            String contactPhone=a.phoneInput.getText(),regionPhone=a.regionPhoneText.getText().toString(),
                    name=a.nameInput.getText();
            a.setAccountName(null);
            // A non-null bindSecurityGuide selects the not-logged-in bind; otherwise randomNum,
            // fromType and safetyLevel go along. Both strip the region's leading plus first.
            if(a.bindSecurityGuide!=null){
                a.presenter.bindDirectlyNotLogin(name,apk.zip.CommonUtils.stripPlusPrefix(regionPhone),contactPhone,a.bindSecurityGuide);
            } else {
                a.presenter.bindDirectly(name,apk.zip.CommonUtils.stripPlusPrefix(regionPhone),contactPhone,a.randomNum,a.fromType,a.safetyLevel);
            }
        }
    }
}
