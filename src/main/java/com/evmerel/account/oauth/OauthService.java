/*
 * Runs a bound service that takes authorization requests from other apps over AIDL, each keyed by
 * a caller-supplied unique index. startOauth checks the index, stores the caller's callback in the
 * static pendingRequests map with a death recipient, and then starts a session. remove and
 * onDestroy unlink those recipients and drop the map entries and sessions. The authorize screen
 * reads pendingRequests by the same index to deliver results, so every access shown here first
 * synchronizes on the map. When a caller's process dies, its entry is dropped and the matching
 * screen is finished on the main thread.
 */
package com.evmerel.account.oauth;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.aidl.OauthServiceAIDL;
import com.evmerel.account.base.trace.CallTraceLogger;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.oauth.util.OauthCallbackHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class OauthService extends Service {
    // This is the object that receives interactions from clients.
    private OauthServiceAIDL.Stub serviceStub = new OauthServiceAIDL.Stub() {
        @Override
        public void remove(final String uniqueIndex) throws RemoteException {
            // The lock spans both the take and the unlink, so a concurrent binderDied or
            // startOauth for the same index cannot interleave with them.
            synchronized (pendingRequests) {
                try {
                    OauthOperation operation = pendingRequests.remove(uniqueIndex);
                    if (operation != null && operation.deathWatcher != null) {
                        CallbackDeathWatcher deathWatcher = operation.deathWatcher;
                        if (deathWatcher != null && deathWatcher.getCallback() != null) {
                            // Unlinking stops binderDied from firing later for a request that has
                            // already been removed.
                            deathWatcher.getCallback().asBinder().unlinkToDeath(deathWatcher, 0);
                            VLog.d("OauthService", "unlink to death success");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VLog.e("OauthService", "remove error");
                }
            }
            // The trace and session removal run even when no entry existed, for example for a
            // request started with a null callback.
            CallTraceLogger.getInstance().trace(OauthService.class.getSimpleName(), "remove", uniqueIndex, uniqueIndex);
            OauthSessionManager.getInstance().removeSession(uniqueIndex);
            VLog.d("OauthService", "removeAppID: " + uniqueIndex);
        }

        @Override
        public void startOauth(Bundle options, IOauthCallBack callback) throws RemoteException {
            VLog.i("OauthService", "startOauth in apk");
            // A missing key defaults to "", which the emptiness check below rejects.
            String uniqueIndex = options.getString("unique_index", "");
            CallTraceLogger.getInstance().trace(OauthService.class.getSimpleName(), "startOauth", uniqueIndex, uniqueIndex);
            String extraValue = options.getString("oauth_extra_value", "");
            OauthReporter.getInstance().setExtraValue(extraValue);

            Bundle result = new Bundle();
            // An empty index is reported through onCancel with status 7, or dropped silently when
            // there is no callback; in both cases no session starts.
            if (TextUtils.isEmpty(uniqueIndex)) {
                if (callback != null) {
                    OauthResult oauthResult = new OauthResult();
                    oauthResult.setStatusCode(7);
                    oauthResult.setStatusMessage("empty unique index");
                    result.putParcelable("oauth_result", oauthResult);
                    callback.onCancel(7, result);
                    VLog.e("OauthService", "empty unique index");
                }
                return;
            }

            // Only requests with a callback are tracked; a null callback still starts a session,
            // but no result can ever reach the caller.
            if (callback != null) {
                OauthOperation operation = new OauthOperation();
                operation.options = options;

                CallbackDeathWatcher callbackDeathWatcher = new CallbackDeathWatcher(callback, uniqueIndex);
                operation.deathWatcher = callbackDeathWatcher;

                // If linkToDeath throws, for example because the caller is already dead, the
                // operation is still stored, just without death notification.
                try {
                    callback.asBinder().linkToDeath(callbackDeathWatcher, 0);
                } catch (Exception e) {
                    VLog.e("OauthService", "link to Death failed");
                }

                synchronized (pendingRequests) {
                    // A second request with the same index replaces the stored operation.
                    pendingRequests.put(uniqueIndex, operation);
                }
            }

            OauthSessionManager.getInstance().startSession(uniqueIndex);
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        VLog.i("OauthService", "onCreate OauthService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i("OauthService", "onDestory OauthService");

        // Every remaining recipient is unlinked before the map is cleared, and then all sessions
        // are cleared too.
        synchronized (pendingRequests) {
            for (OauthOperation operation : pendingRequests.values()) {
                if (operation != null && operation.deathWatcher != null && operation.deathWatcher.getCallback() != null) {
                    try {
                        operation.deathWatcher.getCallback().asBinder().unlinkToDeath(operation.deathWatcher, 0);
                    } catch (Exception e) {
                        VLog.e("OauthService", "unlink to death failed");
                    }
                }
            }
            pendingRequests.clear();
        }
        OauthSessionManager.getInstance().clearSessions();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceStub;
    }

    /**
     * Static so that the authorize activity in the same process can look up callbacks by unique
     * index; guarded by its own monitor.
     */
    public static final HashMap<String, OauthOperation> pendingRequests = new HashMap<String, OauthOperation>();

    /**
     * Death recipient bound to one request: it holds that request's callback and index.
     */
    public final class CallbackDeathWatcher implements IBinder.DeathRecipient {

        final String uniqueIndex;

        final IOauthCallBack callback;

        CallbackDeathWatcher(IOauthCallBack callback, String uniqueIndex) {
            this.callback = callback;
            this.uniqueIndex = uniqueIndex;
        }

        public IOauthCallBack getCallback() {
            return callback;
        }

        @Override
        public void binderDied() {
            // Runs on a binder thread; finishActivity is posted to the main handler because
            // activities must be touched on the main thread.
            synchronized (pendingRequests) {
                pendingRequests.remove(uniqueIndex);
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        OauthCallbackHelper.finishActivity(uniqueIndex);
                    }
                });
                VLog.e("OauthService", "binder died");
            }
        }
    }
}
