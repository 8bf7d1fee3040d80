/*
 * Receives Binder callbacks for one of three remote interfaces, chosen by callbackType, and turns
 * each into a task posted on its owner's handler. onTransact checks the interface token, reads the
 * arguments in the sender's write order, logs, posts a task and replies with an empty no-exception
 * result. Transaction codes it does not handle go to Binder.onTransact. Because it casts this to
 * AccountCallback, RechargeCallback or SinglePayCallback, a subclass must be the type that matches
 * its callbackType.
 */
package plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.unionsdk.utils.UnionLog;

import account.UnionAccountInfo;
import app.sdk.union.FailureTask;
import app.sdk.union.OrderResultTask;
import app.sdk.union.RegisterTask;
import app.sdk.union.ResetAltTask;
import app.sdk.union.ResetTask;
import compat.SdkToApkInvoker.AccountCallback;
import compat.SdkToApkInvoker.RechargeCallback;
import compat.SdkToApkInvoker.SinglePayCallback;

public abstract class CallbackStub extends Binder implements IInterface {

    // 0: account callback, 1: pay and recharge callback, anything else: single pay callback
    public final int callbackType;

    public CallbackStub(int callbackType) {
        this.callbackType = callbackType;
    }

    @Override
    public final IBinder asBinder() {

        // Every branch returns this, so the binder is the same whatever callbackType holds.
        switch (callbackType) {
            default: {
                return this;
            }
            case 0: {
                return this;
            }
            case 1: {
                return this;
            }
        }
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int j) throws RemoteException {
        switch (callbackType) {
            default: {
                switch (i) {
                    // This code is IBinder.INTERFACE_TRANSACTION: the reply is just the descriptor
                    // string, written without an exception header.
                    case 1598968902: {
                        parcel2.writeString("com.vivo.plugin.aidl.ISinglePayCallBack");
                        return true;
                    }
                    case 1: {
                        // enforceInterface throws SecurityException when the caller's token
                        // differs from this descriptor, so nothing is read from a mismatched
                        // parcel.
                        parcel.enforceInterface("com.vivo.plugin.aidl.ISinglePayCallBack");
                        final String t = parcel.readString();
                        // Any nonzero int counts as true.
                        final boolean b = parcel.readInt() != 0;
                        final String resultCode = parcel.readString();
                        // The two trailing strings are read only to keep the parcel position in
                        // step with the sender; their values are unused.
                        parcel.readString();
                        parcel.readString();
                        final SinglePayCallback singlePayCallback = (SinglePayCallback) this;
                        UnionLog.i("SdkToApkInvoker", "Compat Signle Pay Callback: payResult, t = " + t + ", result_code = " + resultCode);
                        // The task runs later on the handler's thread, not on the Binder thread
                        // that delivered the call.
                        singlePayCallback.owner.handler.post(new OrderResultTask(t, resultCode, b));
                        parcel2.writeNoException();
                        return true;
                    }
                }
                return super.onTransact(i, parcel, parcel2, j);
            }
            // Account callbacks: code 1 carries login data, while codes 2 and 3 carry no
            // arguments.
            case 0: {
                switch (i) {
                    case 1598968902: {
                        parcel2.writeString("com.vivo.plugin.aidl.IAccountCallBack");
                        return true;
                    }
                    case 3: {
                        parcel.enforceInterface("com.vivo.plugin.aidl.IAccountCallBack");
                        final AccountCallback accountCallback = (AccountCallback) this;
                        UnionLog.i("SdkToApkInvoker", "Compat Account Callback: updateCancel-------------");
                        accountCallback.owner.handler.post(new ResetAltTask());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface("com.vivo.plugin.aidl.IAccountCallBack");
                        final AccountCallback accountCallback = (AccountCallback) this;
                        UnionLog.i("SdkToApkInvoker", "Compat Account Callback: loginCancel-------------");
                        accountCallback.owner.handler.post(new ResetTask());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 1: {
                        parcel.enforceInterface("com.vivo.plugin.aidl.IAccountCallBack");
                        // Read order is userName, openId, authToken; swapping reads would put
                        // values in the wrong fields.
                        final String userName = parcel.readString();
                        final String openId = parcel.readString();
                        final String authToken = parcel.readString();
                        final AccountCallback accountCallback = (AccountCallback) this;
                        UnionLog.i("SdkToApkInvoker", "Compat Account Callback: loginResult-------------");
                        final UnionAccountInfo accountInfo = new UnionAccountInfo();
                        accountInfo.userName = userName;
                        accountInfo.openId = openId;
                        accountInfo.authToken = authToken;
                        // RegisterTask receives the callback itself along with the filled account
                        // info.
                        accountCallback.owner.handler.post(new RegisterTask(accountCallback, accountInfo));
                        parcel2.writeNoException();
                        return true;
                    }
                }
                return super.onTransact(i, parcel, parcel2, j);
            }
            // Pay-and-recharge callbacks: code 1 is a pay result and code 2 a recharge result, and
            // both share the same argument layout.
            case 1: {
                switch (i) {
                    case 1598968902: {
                        parcel2.writeString("com.vivo.plugin.aidl.IPayAndRechargeCallBack");
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface("com.vivo.plugin.aidl.IPayAndRechargeCallBack");
                        // The leading string is skipped here, unlike the pay result at code 1,
                        // which keeps it as t.
                        parcel.readString();
                        boolean boolean1;
                        if (parcel.readInt() != 0) {
                            boolean1 = true;
                        } else {
                            boolean1 = false;
                        }
                        final String resultCode = parcel.readString();
                        parcel.readString();
                        parcel.readString();
                        final RechargeCallback rechargeCallback = (RechargeCallback) this;
                        UnionLog.i("SdkToApkInvoker", "Compat Recharge Callback: rechargeResult, result_code = " + resultCode);
                        // Only the flag and result code reach FailureTask; a nonzero int with
                        // result code "x" posts FailureTask(true, "x").
                        rechargeCallback.owner.handler.post(new FailureTask(boolean1, resultCode));
                        parcel2.writeNoException();
                        return true;
                    }
                    case 1: {
                        parcel.enforceInterface("com.vivo.plugin.aidl.IPayAndRechargeCallBack");
                        final String t = parcel.readString();
                        final boolean boolean1 = (parcel.readInt() != 0);
                        final String resultCode = parcel.readString();
                        parcel.readString();
                        parcel.readString();
                        final RechargeCallback rechargeCallback = (RechargeCallback) this;
                        UnionLog.i("SdkToApkInvoker", "Compat Pay Callback: payResult, t = " + t + ", result_code = " + resultCode);
                        // This is the same task type as the single-pay branch, so both paths
                        // deliver order results the same way.
                        rechargeCallback.owner.handler.post(new OrderResultTask(t, resultCode, boolean1));
                        parcel2.writeNoException();
                        return true;
                    }
                }
                // Codes other than 1 and 2 fall through to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, j);
            }
        }
    }
}
