/*
 * Fetches wallet cards through the wallet NFC SDK and through a server query, reporting costs and
 * failures along the way. getLocalWalletCards consults the shared CardListState: with status 1 or
 * 3 it answers from that state on the main thread. Otherwise it runs a CardListRequest, which arms
 * a 5-second timeout, initializes the SDK until one init succeeds, and registers a callback on the
 * SDK's remote service before asking it for card data. HasCloudCardRequest posts an HTTP query and
 * cancels it after 5 seconds unless a response or failure has cleared it first. The wrapper is a
 * lazily created singleton, so state and sdkInitialized are shared by every caller.
 */
package com.evmerel.account.base.libwrapper;

import static logging.LogUtils.logByMode;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.login.helper.WalletCardNotifier;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import vivo.nfc.aidl.RemoteControlNfcCardService;
import vivo.nfc.aidl.WalletNfcOpenSdk;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import okhttp3.Response;

/**
 * wallet card manager, singleton.
 */
public final class WalletCardManagerWrapper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile WalletCardManagerWrapper instance;
    public final CardListState state;
    public ArrayList cardList;
    /**
     * Becomes true only after init returns normally; a failed init leaves it false so the next
     * call tries again.
     */
    public boolean sdkInitialized;

    public WalletCardManagerWrapper() {
        // Status 0 is neither loading nor ready, so the first getLocalWalletCards call starts a
        // request.
        state = new CardListState();
        state.status = 0;
        state.cards = new ArrayList();
        cardList = null;
        sdkInitialized = false;
    }

    /**
     * placement and count are passed through as given, and HasCloudCardRequest sends placement 2
     * with count 1 or 0. cost is elapsed milliseconds, and the installed wallet app's version code
     * is added to every report.
     */
    public static void reportCardListCost(int placement, int count, long cost) {
        int walletSdkVersion = FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), "com.vivo.wallet");
        HashMap<String, String> params = new HashMap<>();
        params.put("walletSdkVersion", String.valueOf(walletSdkVersion));
        params.put("placement", String.valueOf(placement));
        params.put("count", String.valueOf(count));
        params.put("cost", String.valueOf(cost));
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportImmediateNow(ReportConstants.WALLET_NFC_SDK_MONITOR_API_CARD_LIST, params);
    }

    public static WalletCardManagerWrapper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (WalletCardManagerWrapper.class) {
            if (instance == null) {
                instance = new WalletCardManagerWrapper();
            }
        }
        return instance;
    }

    /**
     * In this file interfaceType 1 is SDK init, 2 the card list request and 9 the cloud card
     * query. exceptionType 1 is an exception or error response and 2 a timeout. For example, a
     * card list timeout sends (2, 2, "").
     */
    public static void reportApiAbnormal(int interfaceType, int exceptionType, String exceptionClass) {
        int walletSdkVersion = FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), "com.vivo.wallet");
        HashMap<String, String> params = new HashMap<>();
        params.put("walletSdkVersion", String.valueOf(walletSdkVersion));
        params.put("interfaceType", String.valueOf(interfaceType));
        params.put("exceptionType", String.valueOf(exceptionType));
        params.put("exceptionClass", exceptionClass);
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportImmediateNow(ReportConstants.WALLET_NFC_SDK_API_ABNORMAL, params);
    }

    public final void getLocalWalletCards(CardListCallback cardCallback) {
        logByMode("WalletCardManager", "call getLocalWalletCards.");
        CardListState localState = state;
        // Status 0 or 2 starts a new request, run directly on the calling thread; its timeout
        // still fires on the main thread.
        if (!localState.isLoading() && !localState.isReady()) {
            new CardListRequest(cardCallback).safeRun();
        } else if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            cardCallback.onCardsReceived(localState.getCards());
        } else {
            MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    // State is read when the post runs, not when it was queued, so a status change
                    // in between is reflected.
                    List<NfcCardInfo> list = state.getCards();
                    cardCallback.onCardsReceived(list);
                }
            });
        }
    }

    public final void tryInitWalletSdk() {
        Context context = BaseLib.getContext();
        logByMode("WalletCardManager", "tryInitWalletSdk called.");
        if (!sdkInitialized) {
            // Throwable is caught so that errors from the SDK, not only exceptions, are logged and
            // reported as (1, 1, class name) instead of reaching the caller.
            try {
                long start = SystemClock.elapsedRealtime();
                logByMode("WalletCardManager", "wallet sdk do init.");
                WalletNfcOpenSdk.getInstance().init(context);
                long cost = SystemClock.elapsedRealtime() - start;
                logByMode("WalletCardManager", "wallet sdk init done. cost: " + cost);
                sdkInitialized = true;
            } catch (Throwable e) {
                VLog.e("WalletCardManager", "WalletNfcEseOpenSDK#init exception found: " + e, e);
                reportApiAbnormal(1, 1, e.getClass().toString());
            }
        } else {
            logByMode("WalletCardManager", "wallet sdk already init. skip.");
        }
    }

    public interface CardListCallback {
        /**
         * The default does nothing, so implementers override it only if they need the cards; the
         * timeout task calls it with an empty list.
         */
        default void onCardsReceived(List<NfcCardInfo> list) {
            // do nothing
        }
    }

    /**
     * Receives the wallet SDK's handling of the local cards during logout: progress updates, then
     * the handled cards.
     */
    public interface HandleResultListener {
        void onHandleFinished(ArrayList<NfcCardInfo> result);

        void onProgressChange(int current, int total);
    }

    /**
     * Also serves as the wallet shift (ZenroNex) task state during logout: ZenroNexService writes
     * status 1 while running, 2 on success and 3 on failure (isReady() is then "failed", and cards
     * holds the failed cards), pendingState/cardCount as progress/total, and ready once the 5-minute
     * timeout fired; ZenroNexActivity reads the same fields.
     */
    public static final class CardListState {
        public int status;
        public int pendingState;
        public boolean ready;
        public int cardCount;
        public ArrayList cards;

        /**
         * For status 1 or 3 the shared cards list itself is returned, so later changes to it are
         * visible to the receiver; any other status gets a new empty list.
         */
        public final List<NfcCardInfo> getCards() {
            int currentStatus = status;
            if (currentStatus == 3 || currentStatus == 1) {
                return cards;
            }
            return new ArrayList();
        }

        /**
         * Only status 3 counts as ready. Status 2 is neither ready nor loading, so
         * getLocalWalletCards starts a fresh request for it, as for 0.
         */
        public final boolean isReady() {
            return status == 3;
        }

        public final boolean isLoading() {
            return status == 1;
        }
    }

    public static final class CardListRequest extends SafeRunnable {
        public final CardListCallback callback;
        public final CardListTimeoutTask timeoutTask;

        public CardListRequest(CardListCallback cardCallback) {
            callback = cardCallback;
            // Each request gets its own timeout task holding the same callback.
            timeoutTask = new CardListTimeoutTask(cardCallback);
        }

        @Override
        public final void onError(Throwable e) {
            // After the base handling, a failure while running the request is reported as (2, 1,
            // class name).
            super.onError(e);
            WalletCardManagerWrapper.reportApiAbnormal(2, 1, e.getClass().toString());
        }

        public static final class CardListTimeoutTask extends SafeRunnable {
            public boolean timedOut;
            public final CardListCallback callback;

            public CardListTimeoutTask(CardListCallback cardCallback) {
                timedOut = false;
                callback = cardCallback;
            }

            @Override
            public final void safeRun() {
                // Runs on the main thread 5 seconds after safeRun armed it, reports (2, 2, "") and
                // gives a non-null callback an empty list.
                VLog.w("CardListRequest", "wallet card list request timeout. callback empty result.");
                WalletCardManagerWrapper.reportApiAbnormal(2, 2, "");
                timedOut = true;
                if (callback != null) {
                    callback.onCardsReceived(new ArrayList());
                }
            }
        }

        @Override
        public final void safeRun() {
            logByMode("CardListRequest", "call cardListRequest safeRun.");
            long start = SystemClock.elapsedRealtime();
            // The timeout is armed before SDK init so it also covers a slow or failing init.
            MainHandlerHolder.getMainHandler().postDelayed(timeoutTask, 5000L);

            // Skipped inside once an earlier init has succeeded.
            getInstance().tryInitWalletSdk();

            logByMode("CardListRequest", "call WalletNfcEseOpenSDK#getNfcCardData. placement: 1");
            WalletNfcOpenSdk sdk = WalletNfcOpenSdk.getInstance();
            // Carries this request and its start time to the SDK's result path.
            NfcCardDataCallback innerCallback = new NfcCardDataCallback(this, start);
            RemoteControlNfcCardService nfcCardService = sdk.service;
            // With no service, nothing else here answers the callback, so the timeout task
            // supplies the empty list after 5 seconds.
            if (nfcCardService == null) {
                Log.e("VWNS_SDK_WalletNfcOpenSDK", "handlerRemoteControlNFCCardService is null!");
            } else {
                // dataType 1 is passed unchanged to both the direct fetch and the delayed rebind.
                int dataType = 1;
                Log.d("VWNS_RemoteControlNFCCardService", "setDataCallback--->");
                // The callback is registered before any data request and is read back from the
                // service if the version check fails.
                nfcCardService.cardManagerCallback = innerCallback;
                RemoteControlNfcCardService service = sdk.service;
                Log.i("VWNS_RemoteControlNFCCardService", "getNfcCardData---> dataType:" + dataType);
                // When the wallet version check fails, an empty list is posted to the main thread
                // with the registered callback instead of querying the service.
                if (!WalletNfcOpenSdk.checkWalletVersion(service.context)) {
                    Log.e("VWNS_RemoteControlNFCCardService", "sample wallet Version error!");
                    ArrayList<NfcCardInfo> nfcCardInfoArrayList = new ArrayList<>();
                    NfcCardDataCallback nfcCardDataCallback = service.cardManagerCallback;
                    if (nfcCardDataCallback != null) {
                        MainHandlerHolder.getMainHandler().post(new CardListRequestTask(nfcCardDataCallback, nfcCardInfoArrayList));
                    }

                    RemoteControlNfcCardService.lastMessage = "sample wallet Version error";
                } else if (service.connected) {
                    RemoteControlNfcCardService.statusCode = "1";
                    service.startGetNfcCardData(dataType);
                } else {
                    RemoteControlNfcCardService.statusCode = "0";
                    service.reBindServiceDelayed(dataType, 1);
                }

            }
        }
    }

    public static final class HasCloudCardRequest extends SafeRunnable {
        public final WalletCardNotifier listener;
        public final String openId;
        public final String vivoToken;
        /**
         * Cleared by both the response and the failure handler; the timeout task cancels only
         * while it is still set.
         */
        public Future<okhttp3.Call> pendingCall;

        public HasCloudCardRequest(String openId, String vivoToken, WalletCardNotifier listener) {
            this.listener = listener;
            this.openId = openId;
            this.vivoToken = vivoToken;
        }

        @Override
        public final void safeRun() {
            final long start = SystemClock.elapsedRealtime();
            // Both openId and vivoToken must be non-empty; otherwise only a warning is logged and
            // the listener is never called.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoToken)) {
                HashMap<String, String> params = com.evmerel.account.base.data.CommonUtils.newHashMap("openid", openId,
                        "vivotoken", vivoToken);
                pendingCall = OkHttpManager.getInstance().submitAsync(
                        Method.POST, "https://api.account.example/usrprd/uc/user/queryCloudCardWithOutSwitch", params,
                        new CallBack<DataRsp<Integer>>() {
                            @Override
                            public void onFailure(okhttp3.Call p_call, Exception ex) {
                                VLog.i("WalletCardManager", "HasCloudCardRequest onFailure: " + ex);
                                WalletCardManagerWrapper.reportApiAbnormal(9, 1, ex.getClass().toString());
                                if (listener == null) {
                                    return;
                                }
                                try {
                                    // The listener hears false only for a canceled call, which is
                                    // what the timeout task below produces. Other failures are
                                    // reported but leave the listener uncalled.
                                    if (pendingCall.get().isCanceled()) {
                                        listener.onCloudCardResult(false);
                                    }
                                } catch (Exception e) {
                                    VLog.e("WalletCardManager", "", e);
                                }
                                pendingCall = null;
                            }

                            @Override
                            public void onResponse(Response response, String result, DataRsp<Integer> dataRsp) {
                                long cost = SystemClock.elapsedRealtime() - start;
                                // Cleared first so the timeout task does not cancel a call that
                                // has already answered.
                                pendingCall = null;
                                if (dataRsp == null || listener == null) {
                                    logByMode("WalletCardManager", "HasCloudCardRequest response check null. skip callback.");
                                    return;
                                }
                                logByMode("WalletCardManager", "HasCloudCardRequest " + "response code: " + dataRsp.getCode() + "; data: " + dataRsp.mData);
                                if (dataRsp.getCode() == 0) {
                                    // Only data 1 means a card exists. For example, code 0 with
                                    // data 1 reports the cost with count 1 and calls the listener
                                    // with true, while data 0 reports count 0 and false.
                                    boolean hasCard = dataRsp.mData == 1;
                                    WalletCardManagerWrapper.reportCardListCost(2, hasCard ? 1 : 0, cost);
                                    listener.onCloudCardResult(hasCard);
                                    return;
                                }
                                // A non-zero code is reported with the code in place of the
                                // exception class, and the listener is not called.
                                WalletCardManagerWrapper.reportApiAbnormal(9, 1, String.valueOf(dataRsp.getCode()));
                                logByMode("NotificationHelper", "has no cloud wallet card, skip notification.");
                            }
                        }, false);
                // Five seconds later on the main thread, a still-set pendingCall means no answer
                // has arrived, so the underlying call is canceled.
                MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        if (pendingCall != null) {
                            VLog.i("WalletCardManager", "HasCloudCardRequest() time out");
                            try {
                                pendingCall.get().cancel();
                            } catch (Exception e) {
                                VLog.e("WalletCardManager", "", e);
                            }
                        }
                    }
                }, 5000L);
            } else {
                VLog.w("WalletCardManager", "skip has cloud wallet card request. check openid token null.");
            }
        }
    }
}
