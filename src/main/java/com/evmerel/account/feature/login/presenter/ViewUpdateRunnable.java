/*
 * Runs one of two UI updates chosen by kind, casting target and value to the types that branch
 * expects. Kind 0 applies a history account to the login fingerprint presenter and its view. Any
 * other kind shows a tip on a face verification fragment and counts how often each tip text has
 * been shown. The arrow switch does not fall through, so kind 0 never reaches the tip branch.
 */
package com.evmerel.account.feature.login.presenter;

import android.widget.TextView;

import app.face.verify.FaceVerifyFragment;

import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.feature.login.ui.LoginFingerprintActivity;

public final class ViewUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ViewUpdateRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                FingerprintLoginPresenter presenter = (FingerprintLoginPresenter) target;
                AccountHistoryData historyData = (AccountHistoryData) value;

                // The history bean is stored even when the view is gone, so the presenter keeps it
                // either way.
                presenter.historyBean = historyData;

                LoginFingerprintActivity fingerprintActivity = presenter.view;
                if (fingerprintActivity != null) {
                    if (historyData != null) {
                        fingerprintActivity.showAvatarFromPath2(historyData.getSmallAvatarPath(), presenter.historyBean.getSmallAvatarUrl());

                        String nickName = "";
                        String nameStr = presenter.historyBean.getNickName();
                        String encryPhoneNum = presenter.historyBean.getEncryPhoneNum();
                        String isModify = presenter.historyBean.getHasModifyNickname();
                        String encryEmail = presenter.historyBean.getEmail();

                        // The nickname is shown only when the modified flag equals "1"; otherwise
                        // an empty name is passed along with the encrypted phone and email.
                        if ("1".equals(isModify)) {
                            nickName = nameStr;
                        }

                        presenter.view.setHisAccountNickName2(nickName, encryPhoneNum, encryEmail);
                    } else {
                        // A null history clears the avatar and all three name fields.
                        fingerprintActivity.showAvatarFromPath2("", "");
                        presenter.view.setHisAccountNickName2("", "", "");
                    }
                }
            }
            default -> {
                FaceVerifyFragment presenter = (FaceVerifyFragment) target;
                String tip = (String) value;

                presenter.tipView.setText(tip);

                // Counts are kept per tip text: showing the same tip three times leaves 3 under
                // that key.
                if (presenter.tipCounts.containsKey(tip)) {
                    int tipCount = presenter.tipCounts.get(tip);
                    presenter.tipCounts.put(tip, tipCount + 1);
                } else {
                    presenter.tipCounts.put(tip, 1);
                }
            }
        }
    }
}
