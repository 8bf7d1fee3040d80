/*
 * Passes the command parameters to SecurityEventManager and then replies stat 200 to the single
 * caller. The reply is posted three minutes later on the background handler when one exists.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.os.Handler;

import com.evmerel.account.base.security.SecurityEventManager;
import com.vivo.ic.VLog;

public class SecurityEventPresenter extends AbsCommandPresenter {

    private static final String TAG = "security_event_serv_SecurityEventPresenter";

    @Override
    void doWork() {
        VLog.d(TAG, "dowork " + getCommandID());
        SecurityEventManager.getInstance().handleEvent(getParameters());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Bundle callBackBundle = new Bundle();
                callBackBundle.putInt("stat", 200);
                SecurityEventPresenter.this.callBackResultSingle(callBackBundle);
            }
        };

        Handler mExecuteBackgroundHandler = this.mExecuteBackgroundHandler;
        if(mExecuteBackgroundHandler != null){
            // 延时3分钟再回复
            mExecuteBackgroundHandler.postDelayed(r, 3 * 60 * 1000);
        }else{
            // With no handler, the reply is sent synchronously, right after handleEvent returns.
            r.run();
        }
    }

}
