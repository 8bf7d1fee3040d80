/*
 * Receives progress and completion callbacks over Binder and forwards them to the owning service's
 * main handler. Transaction 1 reads two progress ints and a card list, replaces the service's
 * stored list, and posts message 5 with the ints as arg1 and arg2. Transaction 2 reads a card list
 * and posts it in a bundle as message 6 without touching the stored list. The interface query
 * returns the descriptor, and other codes go to Binder.
 */
package vivo.nfc.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class HandleNfcEseCallbackStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        if (code != 1) {
            switch (code) {
                case 2:
                    data.enforceInterface("com.vivo.wallet.nfc.ese.open.cooperation.IHandleNfcEseCallback");
                    ArrayList<NfcCardInfo> cardInfoList = data.createTypedArrayList(NfcCardInfo.CREATOR);
                    // The cast requires this object to be a HandleCallbackStub, as in transaction
                    // 1 below.
                    RemoteControlNfcCardService remoteControlNfcCardService = ((RemoteControlNfcCardService.HandleCallbackStub) this).service;
                    Log.i("VWNS_RemoteControlNFCCardService", "onFinished--->");
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("nfc_card_info_list", cardInfoList);
                        Message message = Message.obtain();
                        message.what = 6;
                        message.setData(bundle);
                        remoteControlNfcCardService.mainHandler.sendMessage(message);
                    } catch (RuntimeException e) {
                        Log.e("VWNS_RemoteControlNFCCardService", "RuntimeException: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("VWNS_RemoteControlNFCCardService", "Exception: " + e.getMessage());
                    }
                    // Success is replied even if posting failed, so the caller never sees a
                    // handler error.
                    reply.writeNoException();
                    handled = true;
                    break;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString("com.vivo.wallet.nfc.ese.open.cooperation.IHandleNfcEseCallback");
                    handled = true;
                    break;
                default:
                    handled = super.onTransact(code, data, reply, flags);
                    break;
            }
        } else {
            data.enforceInterface("com.vivo.wallet.nfc.ese.open.cooperation.IHandleNfcEseCallback");
            // Read order must match the writer's order, two ints and then the typed list; reading
            // in another order would misread the parcel.
            int progressArg1 = data.readInt();
            int progressArg2 = data.readInt();
            ArrayList<NfcCardInfo> cardInfoList = data.createTypedArrayList(NfcCardInfo.CREATOR);
            RemoteControlNfcCardService remoteControlNfcCardService = ((RemoteControlNfcCardService.HandleCallbackStub) this).service;
            Log.i("VWNS_RemoteControlNFCCardService", "onProgressChange--->");
            // The old list is cleared in place before the new one is stored, so anything still
            // holding it sees it empty.
            List<NfcCardInfo> oldList = remoteControlNfcCardService.cardInfoList;
            if (oldList != null) {
                oldList.clear();
            }
            remoteControlNfcCardService.cardInfoList = cardInfoList;
            try {
                Message message = Message.obtain();
                message.what = 5;
                message.arg1 = progressArg1;
                message.arg2 = progressArg2;
                // Only the two ints travel in the message; the list reaches the main thread
                // through the service field, not the message.
                remoteControlNfcCardService.mainHandler.sendMessage(message);
            } catch (RuntimeException e) {
                Log.e("VWNS_RemoteControlNFCCardService", "RuntimeException: " + e.getMessage());
            } catch (Exception e) {
                Log.e("VWNS_RemoteControlNFCCardService", "Exception: " + e.getMessage());
            }
            reply.writeNoException();
            handled = true;
        }
        return handled;
    }
}
