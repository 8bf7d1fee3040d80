/*
 * Defines one step of a handler chain that intercepts a BaseBirthChain, a callback the step uses
 * to proceed, fail with a code and message, or read the next context, and a guard around a login
 * activity.
 */
package com.evmerel.account.base.designpattern.chain;

import app.account.ui.BaseLoginActivity;

public interface ChainHandler {
    class ActivityGuard {
        public final BaseLoginActivity activity;

        public ActivityGuard(BaseLoginActivity activity) {
            this.activity = activity;
        }

        /**
         * False when the activity is null, finishing or destroyed; true only otherwise.
         */
        public final boolean isActive() {
            if (this.activity == null) {
                return false;
            }
            return (this.activity.isFinishing() || this.activity.isDestroyed()) ? false : true;
        }
    }

    void intercept(BaseBirthChain chain);

    interface ChainCallback {
        void proceed();

        void onError(int errorCode, String errorMsg);

        BaseBirthChain.BirthChainContext getNextResult();
    }
}
