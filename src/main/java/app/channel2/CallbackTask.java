/*
 * Runs one of several deferred callbacks, chosen by the kind passed at construction, with target
 * and payload cast to the types that kind needs. Kind 0 gives the channel string held by
 * ChannelInfoManager to every queued ChannelCallback and then empties the queue. Kind 1 copies
 * fingerprint account data into a login presenter and its view. Kind 2 switches a face detection
 * fragment to error colors and schedules a tip update. Any other kind posts a registry's pending
 * post to an EventBus. ChannelInfoManager posts kind 0 to its main-thread handler, so that branch
 * runs on the main thread.
 */
package app.channel2;

import android.content.Context;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.feature.login.presenter.FingerprintLoginPresenter;
import com.evmerel.account.feature.login.presenter.ViewUpdateRunnable;
import com.vivo.unionsdk.utils.UnionLog;

import app.face.verify.FaceVerifyFragment;
import app.order.ChannelCallback;
import app.verify.pose.FaceDetectSession;

import org.greenrobot.eventbus.EventBus;
import eventbus.PendingPost;

import registry.ComponentRegistry;

import java.util.Vector;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 are handled explicitly, and every other value falls to
     * the EventBus branch.
     */
    public final int kind;
    /**
     * Cast in run to whatever type the kind requires, so a mismatched target or payload fails with
     * ClassCastException when the task runs, not when it is built.
     */
    public final Object target;
    public final Object payload;

    public CallbackTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // A null payload becomes an empty string, and when the manager's verifyState is 1
                // its stored channelInfo replaces the payload. For example, a null payload with
                // verifyState 0 gives every callback an empty string.
                String info = payload != null ? (String) payload : "";
                ChannelInfoManager mgr = (ChannelInfoManager) target;
                if (mgr.verifyState == 1) {
                    info = mgr.channelInfo;
                }
                Vector list = mgr.callbacks;
                for (int i = 0; i < list.size(); i++) {
                    ((ChannelCallback) list.get(i)).onReadResult(info);
                }
                // Clearing after the loop answers each queued callback once; a callback added
                // later waits for another kind-0 task.
                list.clear();
                UnionLog.log("ChannelInfoManager", "callbackToCp, channelInfo=" + info);
                break;
            }
            case 1: {
                FingerprintInfoBean fp = (FingerprintInfoBean) payload;
                // A null payload leaves the presenter untouched.
                if (fp != null) {
                    FingerprintLoginPresenter presenter = (FingerprintLoginPresenter) target;
                    presenter.fingerprintInfo = fp;
                    presenter.openid = fp.getOpenid();
                    // Presenter state is updated even when no view is attached; only the display
                    // step needs the view.
                    if (presenter.view != null) {
                        String nick = fp.getName();
                        String phone = fp.getPhonenum();
                        String email = fp.getEmail();
                        String modify = fp.getHasModifyNickname();
                        androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("nickName=", nick,
                                ",hasModifyNickname=", modify, "FingerprintLoginPresenter");
                        // The nickname is shown only when hasModifyNickname is exactly "1"; any
                        // other value, including null, blanks it, while phone and email still pass
                        // through unchanged.
                        String uiName = "1".equals(modify) ? nick : "";
                        presenter.view.setHisAccountNickName2(uiName, phone, email);
                    }
                }
                break;
            }
            case 2: {
                FaceDetectSession sess = (FaceDetectSession) target;
                if (sess.fragment != null) {
                    Context ctx = sess.context;
                    // The theme's style name picks the error palette: custom colors for "custom",
                    // wbcf_red for "black", and wbcf_red_white for anything else, including a null
                    // name. The whole branch does nothing when the session has no fragment.
                    if ("custom".equals(sess.config.theme.styleName)) {
                        sess.fragment.setTextColor(ctx.getResources().getColor(R.color.wbcf_custom_tips_text_error));
                        sess.fragment.setBorderColor(ctx.getResources().getColor(R.color.wbcf_custom_border_error));
                    } else if ("black".equals(sess.config.theme.styleName)) {
                        sess.fragment.setTextColor(ctx.getResources().getColor(R.color.wbcf_red));
                        sess.fragment.setBorderColor(ctx.getResources().getColor(R.color.wbcf_red));
                    } else {
                        sess.fragment.setTextColor(ctx.getResources().getColor(R.color.wbcf_red_white));
                        sess.fragment.setBorderColor(ctx.getResources().getColor(R.color.wbcf_red_white));
                    }
                    FaceVerifyFragment frag = sess.fragment;
                    // The payload string is wrapped in a ViewUpdateRunnable of kind 1 for the
                    // fragment and passed to a_2.a.
                    com.tencent.cloud.huiyansdkface.normal.thread.a_2.a(new ViewUpdateRunnable(1, frag, (String) payload));
                }
                break;
            }
            default: {
                ComponentRegistry reg = (ComponentRegistry) payload;
                PendingPost head = reg.getPendingPost();
                // The registry must already hold a pending post; an empty one fails the task with
                // IllegalStateException instead of posting null to the bus.
                if (head == null) {
                    throw new IllegalStateException("No pending post available");
                }
                EventBus bus = (EventBus) target;
                bus.post(head);
                break;
            }
        }
    }

    /**
     * Builds an EventBus task of kind 3 with a fresh ComponentRegistry as payload, so run throws
     * unless that registry's getPendingPost returns non-null by the time the task runs.
     */
    public CallbackTask(EventBus owner) {
        kind = 3;
        target = owner;
        payload = new ComponentRegistry();
    }
}
