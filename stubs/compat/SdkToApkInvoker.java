/*
 * Stand-in for the union SDK's invoker of the union service app (compat.SdkToApkInvoker, named as
 * its callers name it): the handler the service's answers are posted to and the binder callbacks
 * the service answers through. No union service app is set up, so no answer ever comes.
 */
package compat;

import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.utils.UnionLog;

import plugin.aidl.CallbackStub;
import plugin.aidl.IClient;

public final class SdkToApkInvoker {
    /** Where the answers of the union service are handled (the main thread). */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Receives login results and cancels. */
    public static final class AccountCallback extends CallbackStub {
        public final SdkToApkInvoker owner;

        public AccountCallback(SdkToApkInvoker owner) {
            super(0);
            this.owner = owner;
        }
    }

    /** Receives pay and recharge results. */
    public static final class RechargeCallback extends CallbackStub {
        public final SdkToApkInvoker owner;

        public RechargeCallback(SdkToApkInvoker owner) {
            super(1);
            this.owner = owner;
        }
    }

    /** Receives single pay results. */
    public static final class SinglePayCallback extends CallbackStub {
        public final SdkToApkInvoker owner;

        public SinglePayCallback(SdkToApkInvoker owner) {
            super(2);
            this.owner = owner;
        }
    }

    /** Receives the messages of a subscription. */
    public static final class ClientCallback extends IClient.Stub {
        @Override
        public void onMessage(int code, String message) {
            UnionLog.i("SdkToApkInvoker", "client message " + code + ": " + message);
        }
    }
}
