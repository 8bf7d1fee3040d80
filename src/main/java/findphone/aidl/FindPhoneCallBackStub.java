/*
 * Binder stub that takes the result callback for an account-data request. Transaction 1 carries an
 * optional Bundle whose "account_data_rpmb" string, split on ';', fills a five-entry map. Every
 * path through transaction 1 completes the future of the RpmbResultCallback subclass, with an
 * empty map when data is missing or short.
 */
package findphone.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import findphone.FindPhoneAidlManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public abstract class FindPhoneCallBackStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // User transaction codes must carry this interface token, or enforceInterface throws.
        if (code >= 1 && code <= 0xffffff) {
            data.enforceInterface(
                    "com.vivo.findphone.aidl.IFindPhoneAidlCallBack");
        }
        // Binder's interface-descriptor query; it is answered with the descriptor and needs no
        // token.
        if (code == 1598968902) {
            reply.writeString(
                    "com.vivo.findphone.aidl.IFindPhoneAidlCallBack");
            return true;
        }
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }

        Bundle bundle;
        // A leading 0 means the sender wrote a null Bundle.
        int flag = data.readInt();
        if (flag != 0) {
            bundle = Bundle.CREATOR.createFromParcel(data);
        } else {
            bundle = null;
        }
        // Only an RpmbResultCallback subclass works; any other subclass throws ClassCastException
        // here.
        FindPhoneAidlManager.RpmbResultCallback self = (FindPhoneAidlManager.RpmbResultCallback) this;
        VLog.i("FindPhoneAIDLManager", "requestAccountDataFromRPMB onResult.");
        CompletableFuture<Map<String, String>> future = self.future;
        if (bundle == null) {
            future.complete(Collections.emptyMap());
        } else {
            String accountData = bundle.getString("account_data_rpmb", "");
            VLog.i("FindPhoneAIDLManager", "read account_data_rpmb info, empty: " + TextUtils.isEmpty(accountData));
            if (TextUtils.isEmpty(accountData)) {
                future.complete(Collections.emptyMap());
            } else {
                // split drops trailing empty fields: "1;a;b;c;d" gives five parts and a full map,
                // "1;a;b;c;" gives four and an empty map; parts after the fifth are ignored.
                String[] parts = accountData.split(";");
                if (parts.length >= 5) {
                    HashMap resultMap = new HashMap();
                    resultMap.put("findPhoneSwitchState", parts[0]);
                    resultMap.put("openid", parts[1]);
                    resultMap.put("encryptPhone", parts[2]);
                    resultMap.put("encryptEmail", parts[3]);
                    resultMap.put("name", parts[4]);
                    future.complete(resultMap);
                } else {
                    future.complete(Collections.emptyMap());
                }
            }
        }
        // Written after the future completes so the caller reads a normal return.
        reply.writeNoException();
        return true;
    }
}
