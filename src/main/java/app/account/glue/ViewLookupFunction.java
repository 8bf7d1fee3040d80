/*
 * Lazily supplies a view or a presenter by mode: the big title TextView of
 * AccountIntroduceActivity, a new WechatInfoBasePresenter, or, for any other mode, the
 * solo_invite_btn child of a host view.
 */
package app.account.glue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.presenter.WechatInfoBasePresenter;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;

import kotlin.jvm.functions.Function0;

public final class ViewLookupFunction implements Function0 {

    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so one field can
     * hold either kind of holder; each mode casts it back.
     */
    public final KeyEvent.Callback view;
    public final int mode;

    public ViewLookupFunction(KeyEvent.Callback view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public Object invoke() {
        KeyEvent.Callback view = this.view;
        switch (this.mode) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) view;
                return (TextView) accountIntroduceActivity.findViewById(R.id.bigTitle_jos);
            case 1:
                WechatInfoGuideActivity wechatInfoGuideActivity = (WechatInfoGuideActivity) view;
                // Builds a new presenter on every call, so repeated invokes give distinct
                // instances.
                return new WechatInfoBasePresenter(wechatInfoGuideActivity);
            default:
                View hostView = (View) view;
                // Gives null both for a null host and for a host that has no child with that id.
                if (hostView != null) {
                    return hostView.findViewById(R.id.solo_invite_btn);
                }
                return null;
        }
    }
}
