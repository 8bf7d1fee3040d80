/*
 * Runnable that rewrites the auto-login row whose childOpenid matches this.childOpenid with the
 * four identity fields from autoLoginBean, then tells the listener the update finished. Failures
 * are only logged, and the listener gets no success flag.
 */
package com.evmerel.account.base.data.db.childaccount;

import app.switchui.CommonUtils;

import android.content.ContentValues;

import com.evmerel.account.base.bean.AutoLoginBean;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

class ChildAccountOperator$3 implements Runnable {
    ChildAccountOperator operator;
    AutoLoginBean autoLoginBean;
    String childOpenid;
    ChildAccountOperator.OnAutoLoginUpdateListener listener;

    @Override
    public void run() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("childOpenid", FunctionUtils.getBytesOrNull(this.autoLoginBean.getChildOpenid()));
            contentValues.put("childUserid", FunctionUtils.getBytesOrNull(this.autoLoginBean.getChildUserid()));
            contentValues.put("fatherOpenid", FunctionUtils.getBytesOrNull(this.autoLoginBean.getFatherOpenid()));
            contentValues.put("fatherVivoToken", FunctionUtils.getBytesOrNull(this.autoLoginBean.getFatherVivotoken()));
            // The selection key goes through the same helper as the stored values, so key and
            // column are prepared alike; because the bean's own childOpenid is also written, the
            // row can end up under a different key than the one used to find it.
            ChildAccountOperator.getContentResolver(this.operator).update(ChildAccountOperator.getAutoLoginContentUri(), contentValues, "childOpenid=?", new String[]{FunctionUtils.getBytesOrNull(this.childOpenid)});
        } catch (Exception e) {
            VLog.e("ChildAccountOperator", "", e);
        } finally {
            // Sits in finally so the listener hears back even when the update throws; a null
            // listener is simply skipped.
            if (this.listener != null) {
                this.listener.onUpdated();
                CommonUtils.logByMode("ChildAccountOperator", "updateAutoLoginInfoByOpenid end");
            }
        }
    }
}
