/*
 * Receives card-list callbacks over Binder and hands them to the owning service's main thread.
 * Transaction 1 unpacks a typed list of NfcCardInfo and replaces the list the service holds. It
 * then posts that same list to the service's handler as message 4 in a bundle. The interface query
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

public abstract class DataNfcEseCallbackStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Casting this to DataCallbackStub means only that subclass can handle transaction 1 without a
     * ClassCastException.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        if (code != 1) {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString("com.vivo.wallet.nfc.ese.open.cooperation.IDataNfcEseCallback");
                    handled = true;
                    break;
                default:
                    handled = super.onTransact(code, data, reply, flags);
                    break;
            }
        } else {
            // Throws SecurityException if the caller wrote a different interface token.
            data.enforceInterface("com.vivo.wallet.nfc.ese.open.cooperation.IDataNfcEseCallback");
            ArrayList<NfcCardInfo> cardInfoList = data.createTypedArrayList(NfcCardInfo.CREATOR);
            RemoteControlNfcCardService remoteControlNfcCardService = ((RemoteControlNfcCardService.DataCallbackStub) this).service;
            Log.i("VWNS_RemoteControlNFCCardService", "nfcCardData--->");
            Log.i("VWNS_RemoteControlNFCCardService", "currentThread: " + Thread.currentThread().getName());
            Log.i("VWNS_RemoteControlNFCCardService", "query NfcCardInfo list, list type:" + cardInfoList.getClass().getCanonicalName());
            Log.i("VWNS_RemoteControlNFCCardService", "query NfcCardInfo list:" + cardInfoList.toString());
            // The previous list is emptied in place before the reference is swapped, so anything
            // still holding the old list sees it empty.
            List<NfcCardInfo> oldList = remoteControlNfcCardService.cardInfoList;
            if (oldList != null) {
                oldList.clear();
            }
            remoteControlNfcCardService.cardInfoList = cardInfoList;
            try {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("nfc_card_info_list", cardInfoList);
                Message message = Message.obtain();
                message.what = 4;
                message.setData(bundle);
                // The handler runs the message on its own thread, while this binder thread only
                // enqueues it; a failure while posting is logged and the call still replies
                // success.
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
