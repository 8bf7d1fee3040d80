/*
 * Binds to a card-query service in the wallet package, keeps its binder, and carries commands to
 * it and results back to client callbacks. bindRemoteService starts the bind on a new thread.
 * RemoteServiceConnection then links a death recipient, registers the two callback stubs and sets
 * connected. WorkThreadHandler runs commands that reBindServiceDelayed queues one second after a
 * rebind: set query mode, start query, or release. MainThreadHandler turns progress, card-list and
 * finished messages into posts to the client's callbacks and into report calls. The static
 * statusCode and lastMessage are shared with WalletNfcOpenSdk and go into each card-list report
 * here.
 */
package vivo.nfc.aidl;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import app.switchui.CommonUtils;
import com.evmerel.account.base.libwrapper.CardListRequestTask;
import com.evmerel.account.base.libwrapper.NfcCardCallback;
import com.evmerel.account.base.libwrapper.ProgressChangeTask;
import com.evmerel.account.base.libwrapper.NfcCardDataCallback;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;
import wallet.report.NfcReportUtils;

import java.util.ArrayList;

public final class RemoteControlNfcCardService {
    /**
     * Set by bindRemoteService only after its null check, then reused by reBindServiceDelayed to
     * bind again and read by WalletNfcOpenSdk for its version check.
     */
    public Context context;
    /**
     * Becomes true only when onServiceConnected has linked the death recipient and registered both
     * callbacks without an exception; stopRemoteTask and onServiceDisconnected clear it.
     */
    public boolean connected;
    /**
     * Holds NfcCardInfo entries; when a query ends without a result list, these entries are
     * re-marked and handed to handleCallback instead.
     */
    public ArrayList cardInfoList;
    /**
     * True while the bind thread is running, so reBindServiceDelayed does not start a second bind
     * on top of it.
     */
    public boolean binding;
    public final RemoteServiceConnection serviceConnection;
    public final BinderDeathRecipient deathRecipient;
    public final HandleCallbackStub handleCallbackStub;
    public final DataCallbackStub dataCallbackStub;
    public final WorkThreadHandler workHandler;
    /**
     * Null until a connection arrives and again after binder death or stopRemoteTask; the command
     * methods call it inside try blocks that log any exception, a null reference included.
     */
    public NfcControlCardManager remoteService;
    // Setup by client
    public NfcCardCallback handleCallback;
    /**
     * Receives card lists from message code 4 of MainThreadHandler; assigned from outside this
     * class.
     */
    public NfcCardDataCallback cardManagerCallback;
    public final MainThreadHandler mainHandler;
    /**
     * "1" when a query starts on a live connection and "0" when it must rebind first, as set by
     * WalletNfcOpenSdk; sent with each card-list report.
     */
    public static String statusCode = "1";
    /**
     * Failure text sent with the reports; overwritten by the disconnect path, by message code 6
     * and by reBindServiceDelayed errors.
     */
    public static String lastMessage = "";
    /**
     * Set when message code 6 reaches a non-null handleCallback and cleared before each new query,
     * so a later disconnect knows whether results are still owed.
     */
    public boolean finished;

    /**
     * WorkThreadHandler uses the no-argument Handler constructor, which takes the calling thread's
     * Looper, so this object must be created on a thread that has one.
     */
    public RemoteControlNfcCardService() {
        binding = false;
        cardInfoList = new ArrayList<NfcCardInfo>();
        serviceConnection = new RemoteServiceConnection();
        deathRecipient = new BinderDeathRecipient();
        handleCallbackStub = new HandleCallbackStub();
        dataCallbackStub = new DataCallbackStub();
        workHandler = new WorkThreadHandler();
        mainHandler = new MainThreadHandler();
    }

    /**
     * Runs on the constructing thread's Looper. Code 1 sets the query mode from arg1, code 2
     * starts a query and code 3 releases and unbinds; reBindServiceDelayed supplies these codes.
     */
    final class WorkThreadHandler extends Handler {
        @Override
        @SuppressLint("LongLogTag")
        public void handleMessage(Message msg) {
            if (msg == null) {
                Log.e("VWNS_RemoteControlNFCCardService", "msg is null!");
                return;
            }
            switch (msg.what) {
                case 1: {
                    int dataType = msg.arg1;
                    startGetNfcCardData(dataType);
                    break;
                }
                case 2: {
                    resumeRemoteTask();
                    break;
                }
                case 3: {
                    stopRemoteTask();
                    break;
                }
            }
        }
    }

    /**
     * Releases the remote task first, then unlinks death and unbinds. The unlink must come before
     * the field is nulled, because it needs the binder. Unbinding uses the application context,
     * because that is the context the bind was made on.
     */
    @SuppressLint("LongLogTag")
    public final void stopRemoteTask() {
        try {
            remoteService.release();
        }
        catch (RemoteException e) {
            Log.e("VWNS_RemoteControlNFCCardService", "RemoteException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("VWNS_RemoteControlNFCCardService", "Exception: " + e.getMessage());
        }
        try {
            if (remoteService != null) {
                remoteService.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            connected = false;
            remoteService = null;
            context.getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
            Log.e("VWNS_RemoteControlNFCCardService", "Exception: " + e.getMessage());
        }
    }

    @SuppressLint("LongLogTag")
    public final void startGetNfcCardData(int dataType) {
        Log.i("VWNS_RemoteControlNFCCardService", "startGetNfcCardData()---> dataType: " + dataType);
        try {
            switch (dataType) {
                case 1: {
                    remoteService.setQueryMode(1);
                    break;
                }
                case 2: {
                    remoteService.setQueryMode(2);
                    break;
                }
                default : {
                    break;
                }
            }
        }
        catch (RemoteException e) {
            Log.e("VWNS_RemoteControlNFCCardService", "RemoteException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("VWNS_RemoteControlNFCCardService", "Exception: " + e.getMessage());
        }
    }

    @SuppressLint("LongLogTag")
    public final void resumeRemoteTask() {
        try {
            remoteService.startCardQuery();
        }
        catch (RemoteException e) {
            Log.e("VWNS_RemoteControlNFCCardService", "RemoteException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("VWNS_RemoteControlNFCCardService", "Exception: " + e.getMessage());
        }
    }

    /**
     * Checks the context and stores it, checks the wallet version, then binds on a new thread.
     * Every path in that thread clears binding again. A true bind result only means the request
     * was accepted: connected becomes true later, in onServiceConnected.
     */
    @SuppressLint("LongLogTag")
    public final void bindRemoteService(final Context context) {
        Log.i("VWNS_RemoteControlNFCCardService", "bindService--->");
        if (context == null || context.getApplicationContext() == null) {
            Log.e("VWNS_RemoteControlNFCCardService", "Context is null, bindService fail!");
            return;
        }
        this.context = context;
        if (!WalletNfcOpenSdk.checkWalletVersion(context)) {
            Log.e("VWNS_RemoteControlNFCCardService", "vivo wallet Version error!");
            return;
        }
        (new Thread(new Runnable() {
            @Override
            @SuppressLint("LongLogTag")
            public void run() {
                Log.i("VWNS_RemoteControlNFCCardService", "start bindService--->");
                try {
                    binding = true;
                    // The package is set so the intent is explicit; bindService rejects implicit
                    // service intents on current Android versions.
                    Intent intent = new Intent("com.vivo.nfc.control.card.RemoteService");
                    intent.setPackage("com.vivo.wallet");
                    boolean bindService = context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

                    Log.i("VWNS_RemoteControlNFCCardService", "start getApplicationContext bindService...");
                    if (!bindService) {
                        Log.e("VWNS_RemoteControlNFCCardService", "bind wallet nfc ese aidl remote service fail!");
                        binding = false;
                        return;
                    }
                    Log.i("VWNS_RemoteControlNFCCardService", "bindService success.");
                    binding = false;
                }
                catch (Exception e) {
                    binding = false;
                    Log.e("VWNS_RemoteControlNFCCardService", "Exception: " + e.getMessage());
                }
            }
        })).start();
    }

    /**
     * Receives the binder from the system and exposes it as remoteService; onServiceDisconnected
     * also settles an unfinished query for the client.
     */
    final class RemoteServiceConnection implements ServiceConnection {
        @Override
        @SuppressLint("LongLogTag")
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("VWNS_RemoteControlNFCCardService", "onServiceConnected--->");
            NfcControlCardManager manager;
            if (service == null) {
                manager = null;
            } else {
                // Use the local implementation when in-process, otherwise wrap the binder in a proxy
                IInterface local = service.queryLocalInterface("com.vivo.wallet.nfc.ese.open.cooperation.INfcControlCardManager");
                if (local instanceof NfcControlCardManager) {
                    manager = (NfcControlCardManager) local;
                } else {
                    NfcControlCardManager.ControlCardManagerStub.ControlCardManagerProxy proxy = new NfcControlCardManager.ControlCardManagerStub.ControlCardManagerProxy();
                    proxy.remote = service;
                    manager = proxy;
                }
            }
            // If service was null, manager is null and the next line throws; the catch logs it and
            // connected stays false.
            remoteService = manager;
            try {
                // The death recipient is linked before callbacks are registered, and connected is
                // set only if both calls succeed.
                remoteService.asBinder().linkToDeath(deathRecipient, 0);
                remoteService.registerCallbacks(handleCallbackStub, dataCallbackStub);
                connected = true;
            }
            catch (RemoteException e) {
                Log.e("VWNS_RemoteControlNFCCardService", "RemoteException: " + e.getMessage());
            } catch (Exception e) {
                Log.e("VWNS_RemoteControlNFCCardService", "Exception: " + e.getMessage());
            }
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onServiceDisconnected(ComponentName name) {
            if (name == null) {
                Log.w("VWNS_RemoteControlNFCCardService", "onServiceDisconnected--->");
            }
            else {
                Log.w("VWNS_RemoteControlNFCCardService", "onServiceDisconnected---> ComponentName: " + name.toString());
            }
            // An unfinished query with a client callback is closed here. Entries with status "1"
            // become "3" and others keep their status: for example statuses ["1","2"] are
            // delivered as ["3","2"]. The NfcCardInfo objects are changed in place, so
            // cardInfoList sees the new status too.
            connected = false;
            Log.i("VWNS_RemoteControlNFCCardService", "mIsFinished: " + finished);
            if (!finished) {
                if (handleCallback == null) {
                    return;
                }
                lastMessage = "onServiceDisconnected";
                ArrayList finishedData = new ArrayList();
                if (cardInfoList == null) {
                    handleCallback.handleCardData(finishedData);
                    NfcReportUtils.reportHandledCardList(finishedData, lastMessage, statusCode);
                }
                else {
                    for (int i = 0; i < cardInfoList.size(); i++) {
                        NfcCardInfo cardInfo = (NfcCardInfo) cardInfoList.get(i);
                        String status = cardInfo.status;
                        if ("1".equals(status)) {
                            cardInfo.status = "3";
                        }
                        finishedData.add(cardInfo);
                    }
                    handleCallback.handleCardData(finishedData);
                    NfcReportUtils.reportHandledCardList(finishedData, lastMessage, statusCode);
                }
            }
        }
    }

    /**
     * Drops the dead proxy, so later commands fail inside their try blocks until
     * onServiceConnected sets a new one.
     */
    final class BinderDeathRecipient implements IBinder.DeathRecipient {
        @Override
        @SuppressLint("LongLogTag")
        public void binderDied() {
            Log.i("VWNS_RemoteControlNFCCardService", "binder died. name:" + Thread.currentThread().getName());
            if(remoteService == null) {
                return;
            }
            remoteService.asBinder().unlinkToDeath(deathRecipient, 0);
            remoteService = null;
        }
    }

    /**
     * attachInterface registers this stub under its descriptor, so a queryLocalInterface call on
     * it in the same process returns this object itself.
     */
    final class HandleCallbackStub extends HandleNfcEseCallbackStub {
        /** The service the callbacks report to. */
        final RemoteControlNfcCardService service = RemoteControlNfcCardService.this;

        HandleCallbackStub() {
            attachInterface(this, "com.vivo.wallet.nfc.ese.open.cooperation.IHandleNfcEseCallback");
        }
    }

    final class DataCallbackStub extends DataNfcEseCallbackStub {
        /** The service the callbacks report to. */
        final RemoteControlNfcCardService service = RemoteControlNfcCardService.this;

        DataCallbackStub() {
            attachInterface(this, "com.vivo.wallet.nfc.ese.open.cooperation.IDataNfcEseCallback");
        }
    }

    /**
     * Bound to the main Looper. Code 5 carries count in arg1 and total in arg2. Codes 4 and 6
     * carry a card list under the key "nfc_card_info_list" in the message data.
     */
    final class MainThreadHandler extends Handler {
        MainThreadHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        @SuppressLint("LongLogTag")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message is still reported, with a null list, so the report shows the failure.
            if (msg == null) {
                Log.e("VWNS_RemoteControlNFCCardService", "msg is null!");
                lastMessage = "handleMessage msg is null!";
                NfcReportUtils.reportCardList(null, lastMessage, statusCode);
                NfcReportUtils.reportHandledCardList(null, lastMessage, statusCode);
                return;
            }
            switch (msg.what) {
                // Progress is forwarded only when handleCallback is set; the ProgressChangeTask is
                // posted to the handler from MainHandlerHolder.
                case 5: {
                    Log.i("VWNS_RemoteControlNFCCardService", "MainThreadHandler MSG_ON_PROGRESS_CHANGE");
                    int count = msg.arg1;
                    int total = msg.arg2;
                    NfcCardCallback callback = handleCallback;
                    if (callback != null) {
                        CommonUtils.logByMode("HandleNFCCardCallback", "HandleNFCCardCallback onProgressChange. count: " + count + "; total: " + total);
                        MainHandlerHolder.getMainHandler().post(new ProgressChangeTask(callback, count, total));
                    }
                    break;
                }
                case 4: {
                    Log.i("VWNS_RemoteControlNFCCardService", "MainThreadHandler MSG_ON_NFC_CARD_DATA");
                    Bundle data = msg.getData();
                    if (data == null) {
                        Log.e("VWNS_RemoteControlNFCCardService", "bundle is null!");
                        return;
                    }
                    // The list may be null if the key is missing; it is passed unchanged both to
                    // the callback task and to the report.
                    ArrayList finishedData = data.getParcelableArrayList("nfc_card_info_list");
                    NfcCardDataCallback callback = cardManagerCallback;
                    if (callback != null) {
                        MainHandlerHolder.getMainHandler().post(new CardListRequestTask(callback, finishedData));
                    }
                    // report
                    NfcReportUtils.reportCardList(finishedData, lastMessage, statusCode);
                    break;
                }
                case 6: {
                    Log.i("VWNS_RemoteControlNFCCardService", "MainThreadHandler MSG_ON_FINISHED");
                    Bundle data = msg.getData();
                    if (data == null) {
                        Log.e("VWNS_RemoteControlNFCCardService", "bundle is null!");
                        return;
                    }
                    // finished is set only when a callback exists. A missing list is replaced by
                    // cardInfoList with every entry marked "3", unlike the disconnect path, which
                    // changes only "1".
                    StringBuilder lastMsg = new StringBuilder();
                    ArrayList finishedData = data.getParcelableArrayList("nfc_card_info_list");
                    NfcCardCallback callback = handleCallback;
                    if (callback != null) {
                        finished = true;
                        if (finishedData == null) {
                            Log.e("VWNS_RemoteControlNFCCardService", "finishedData is null!");
                            finishedData = new ArrayList();
                            if (cardInfoList != null) {
                                for (int i = 0; i < cardInfoList.size(); i++) {
                                    NfcCardInfo cardInfo = (NfcCardInfo) cardInfoList.get(i);
                                    cardInfo.status = "3";
                                    finishedData.add(cardInfo);
                                }
                            }
                            handleCallback.handleCardData(finishedData);
                            lastMsg.append("finishedData is null");
                        }
                        else {
                            callback.handleCardData(finishedData);
                        }
                    }
                    else {
                        lastMsg.append("handleCallback is null");
                    }
                    // lastMessage is overwritten on each finished message, replacing earlier text
                    // even when neither branch appended anything.
                    lastMessage = lastMsg.toString();
                    NfcReportUtils.reportHandledCardList(finishedData, lastMessage, statusCode);
                    break;
                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    public final void reBindServiceDelayed(int msgCode, int arg1) {
        Log.i("VWNS_RemoteControlNFCCardService", "startReBindService()--->");
        if (context == null) {
            Log.e("VWNS_RemoteControlNFCCardService", "startReBindService error! mContext is null!");
            lastMessage = "startReBindService error! mContext is null";
            return;
        }
        Handler handler = workHandler;
        if (handler == null) {
            Log.e("VWNS_RemoteControlNFCCardService", "startReBindService error! mWorkThreadHandler is null!");
            lastMessage = "startReBindService error! mWorkThreadHandler is null";
            return;
        }
        if (!binding) {
            Log.i("VWNS_RemoteControlNFCCardService", "reBindService.");
            bindRemoteService(context);
        }
        Message msg = new Message();
        msg.what = msgCode;
        msg.arg1 = arg1;
        handler.sendMessageDelayed(msg, 1000L);
    }
}
