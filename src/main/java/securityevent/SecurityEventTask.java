package securityevent;

import app.account.securityjob.SecurityEventJobHelper;
import app.switchui.CommonUtils;

import authstate.AuthStateStore;

import com.vivo.ic.BaseLib;

import datamatrix.VerifyHelper;

import eventstore.EventInfo;
import eventstore.EventRepository;

/**
 * Takes one pushed security event: reports it, and when its account allowed security events (or the
 * event is important) stores it and schedules the job that uploads it.
 */
public final class SecurityEventTask implements Runnable {

    private static final String TAG = "security_event_serv_SecurityEventManager";

    public final AuthExecutor executor;
    public final EventInfo eventInfo;

    public SecurityEventTask(AuthExecutor executor, EventInfo eventInfo) {
        this.executor = executor;
        this.eventInfo = eventInfo;
    }

    @Override
    public void run() {
        AuthStateStore.AuthStateInfo authState = AuthStateStore.getAuthState(eventInfo.openId);
        boolean isAuth = authState != null && authState.auth;
        VerifyHelper.reportReceiveEvent(eventInfo, isAuth);
        if (!isAuth && !eventInfo.importance) {
            CommonUtils.logByMode(TAG, "handleEvent not auth, event dropped");
            return;
        }
        EventRepository repository = EventRepository.Holder.INSTANCE;
        repository.init();
        synchronized (repository) {
            repository.database.eventDao().insertEvent(eventInfo);
        }
        SecurityEventJobHelper.scheduleSecurityEventJob(BaseLib.getContext());
    }
}
