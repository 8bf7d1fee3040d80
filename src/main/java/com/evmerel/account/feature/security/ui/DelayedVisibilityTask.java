/*
 * Runs deferred work chosen by type: type 0 shows the privacy center's title view, and any other
 * type runs the target as a DispatchRunnable.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.utils.SafeRunnable;

public final class DelayedVisibilityTask extends SafeRunnable {
    public final int type;
    public final Object target;
    public DelayedVisibilityTask(int type,Object target){ this.type=type; this.target=target; }
    @Override public void safeRun(){
        switch(type){
            case 0: {
                PrivacyCenterActivity a=(PrivacyCenterActivity)target;
                // A null title view, or an activity that is finishing or destroyed, is left
                // untouched.
                if(a.titleView!=null && !a.isFinishing() && !a.isDestroyed()){
                    a.titleView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: ((com.evmerel.account.feature.login.popuplogin.dialog.DispatchRunnable)target).run(); break;
        }
    }
}
