/*
 * Runnable that overwrites the child-account row matched by this.childOpenid with nine fields from
 * childAccountBean and reports through the listener whether the update threw. The flag stays true
 * unless an exception is caught, so an update that matches no row still reports success.
 */
package com.evmerel.account.base.data.db.childaccount;

import app.switchui.CommonUtils;

import android.content.ContentValues;

import com.evmerel.account.base.bean.ChildAccountBean;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

class ChildAccountOperator$6 implements Runnable {
    ChildAccountOperator operator;
    ChildAccountBean childAccountBean;
    String childOpenid;
    ChildAccountOperator.OnChildAccountInfoUpdateListener listener;

    @Override
    public void run() {
        boolean z = true;
        try {
            ContentValues contentValues = new ContentValues();
            // childNickName is not among the values written here, so an existing nickname in the
            // matched row is left unchanged by this update.
            contentValues.put("childOpenid", FunctionUtils.getBytesOrNull(this.childAccountBean.getChildOpenid()));
            contentValues.put("childUserid", FunctionUtils.getBytesOrNull(this.childAccountBean.getChildUserid()));
            contentValues.put("childIsLogin", FunctionUtils.getBytesOrNull(this.childAccountBean.getLoginState()));
            contentValues.put("childVivoid", FunctionUtils.getBytesOrNull(this.childAccountBean.getChildVivoid()));
            contentValues.put("childAvatar", FunctionUtils.getBytesOrNull(this.childAccountBean.getChildAvatar()));
            contentValues.put("childPhone", FunctionUtils.getBytesOrNull(this.childAccountBean.getChildPhone()));
            contentValues.put("childEmail", FunctionUtils.getBytesOrNull(this.childAccountBean.getChildEmail()));
            contentValues.put("areaCode", FunctionUtils.getBytesOrNull(this.childAccountBean.getAreaCode()));
            contentValues.put("account", FunctionUtils.getBytesOrNull(this.childAccountBean.getAccount()));
            // The selection key is prepared with the same helper as the stored childOpenid, so
            // both sides compare in the same form.
            ChildAccountOperator.getContentResolver(this.operator).update(ChildAccountOperator.getChildAccountContentUri(), contentValues, "childOpenid=?", new String[]{FunctionUtils.getBytesOrNull(this.childOpenid)});
        } catch (Exception e) {
            VLog.e("ChildAccountOperator", "", e);
            z = false;
        } finally {
            // In finally so the result is delivered on both the success and the exception path;
            // with a null listener the result is dropped.
            if (this.listener != null) {
                this.listener.onUpdateResult(z);
                CommonUtils.logByMode("ChildAccountOperator", "updateChildAccountData end");
            }
        }
    }
}
