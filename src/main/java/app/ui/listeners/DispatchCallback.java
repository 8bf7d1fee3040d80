/*
 * Link clicks open a web page from a registration or pad login screen, RPC results set the
 * permission flags of an IxreTroManager, and animation queries read a keyframe list. Kind affects
 * only link dispatch, and value must suit whichever role the caller uses.
 */
package app.ui.listeners;

import account.login.helper.LoginUtils;
import animatable.AnimatableValue;
import animation.KeyframeAnimation;
import animation2.StaticAnimation;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.vivo.health.ixreTroSdk.IxreTroManager;
import brarenix.ResultCallback;
import value.Keyframe;
import com.evmerel.account.base.listener.LinkClickListener;
import rpcmessage.RpcResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One class serving three roles. onLinkClick needs an activity in value, onResult a
 * IxreTroManager, and the animation methods an ArrayList of Keyframe; any other value throws
 * ClassCastException.
 */
public final class DispatchCallback implements LinkClickListener, ResultCallback, AnimatableValue {
    // Selects which target the link callback dispatches to
    public final int kind;
    /**
     * The field is not final, and the one-argument constructor leaves it null unless its argument
     * is 0.
     */
    public Object value;

    public DispatchCallback(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Always sets kind to 3, so onLinkClick takes its default branch, and value becomes a fixed
     * message string only when i is 0.
     */
    public DispatchCallback(int i) {
        this.kind = 3;
        if (i == 0) {
            this.value = "请检查网络或稍后再试";
        }
    }

    @Override // com.evmerel.account.base.listener.LinkClickListener
    public final void onLinkClick(String url) {
        // Kind 0 passes a checkbox flag that is true when the policy is required or already
        // agreed. Every other kind opens the URL plainly from the pad screen.
        switch (this.kind) {
            case 0:
                PhoneRegisterActivity activity = (PhoneRegisterActivity) this.value;
                BannerWebActivity.startWithUrlAndCheckbox(activity, url, activity.isPolicyRequired() || activity.policyAgreed);
                return;
            default:
                PadMsgLoginActivity padActivity = (PadMsgLoginActivity) this.value;
                BannerWebActivity.startWithUrl(padActivity, url);
                return;
        }
    }

    @Override // brarenix.ResultCallback
    public final void onResult(RpcResponse rpcResponse) {
        LoginUtils.logRpcInfo("test test_send_async init response:" + rpcResponse.data);
        int rpcServerResponseCode = rpcResponse.code;
        IxreTroManager ixreTroManager = (IxreTroManager) this.value;
        // Any nonzero code counts as failure and also clears waitingForPermission. On code 0 that
        // flag is left as is, and permissionPassed is set before onPermissionPassSure runs.
        if (rpcServerResponseCode != 0) {
            ixreTroManager.permissionPassed = false;
            LoginUtils.logRpcInfo("IxreTroManager onPermissionPassFailed");
            ixreTroManager.waitingForPermission = false;
        } else {
            ixreTroManager.permissionPassed = true;
            ixreTroManager.onPermissionPassSure();
        }
    }

    @Override // animatable.AnimatableValue
    public final KeyframeAnimation createAnimation() {
        ArrayList<Keyframe> list = (ArrayList) this.value;
        // Only the first keyframe decides the class: a two-frame list whose first frame is static
        // still yields a StaticAnimation, and an empty list throws from get(0).
        return list.get(0).isStaticFrame() ? new StaticAnimation((List<? extends Keyframe>) list) : new KeyframeAnimation((List<? extends Keyframe>) list);
    }

    @Override // animatable.AnimatableValue
    public final List getKeyframes() {
        return (ArrayList) this.value;
    }

    @Override // animatable.AnimatableValue
    public final boolean isStatic() {
        ArrayList<Keyframe> list = (ArrayList) this.value;
        // Requires exactly one keyframe, and the size check short-circuits, so an empty list
        // returns false instead of throwing.
        return list.size() == 1 && list.get(0).isStaticFrame();
    }
}
