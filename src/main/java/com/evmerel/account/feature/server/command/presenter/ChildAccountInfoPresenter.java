/*
 * Reads the child-account record stored for the current device user and returns its avatar,
 * nickname and account to the caller. The lookup is asynchronous: the query takes the user handle
 * as a string key and delivers a bean to a listener. That listener builds and sends the single
 * result bundle. A stat of 0 carries the three values, and -7 is sent when the bean is missing or
 * incomplete.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.bean.ChildAccountBean;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import com.evmerel.account.base.helper.UserManagerHelper;

import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;

public final class ChildAccountInfoPresenter extends CommandTask {
    @Override
    public final void execute2() {
        CommonUtils.logByMode(logTag,"doWork");
        // The device user handle, turned into a string, is the key under which the record is
        // looked up.
        new ChildAccountOperator().queryChildAccountDataByUserid(String.valueOf(UserManagerHelper.getInstance().getUserHandle()), new ChildAccountOperator.OnQueryChildAccountDataListener() {
            @Override
            public final void onResult(ChildAccountBean childAccountBean) {
                Bundle result = new Bundle();

                // Avatar, nickname and child user id must all be non-empty; a null bean or any
                // empty field sends the -7 reply instead.
                if (childAccountBean != null && !TextUtils.isEmpty(childAccountBean.getChildAvatar())
                        && !TextUtils.isEmpty(childAccountBean.getChildNickName()) &&
                        !TextUtils.isEmpty(childAccountBean.getChildUserid())) {
                    String childAvatar = childAccountBean.getChildAvatar();
                    String childNickName = childAccountBean.getChildNickName();
                    // The returned child id comes from getAccount; the child user id is only
                    // checked above, not returned.
                    String childId = childAccountBean.getAccount();
                    result.putInt("stat", 0);
                    result.putString("msg", "get child account info success");
                    result.putString("childAvatar", childAvatar);
                    result.putString("childNickName", childNickName);
                    result.putString("childVivoid", childId);
                    CommonUtils.logByMode(logTag,"success");
                    callBackResult(result);
                } else {
                    result.putInt("stat", -7);
                    result.putString("msg", "child account data is null!!!");
                    callBackResult(result);
                    CommonUtils.logByMode(logTag, "failure");
                }

            }
        });
    }


}
