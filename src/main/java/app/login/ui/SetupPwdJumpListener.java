/*
 * Click handler on the phone setup page that reports a SETUP_PWD_JUMP_TO_MSG_CLICK trace event
 * when the login presenter has a view, then leaves the screen. ROM 16 and above animate the
 * rl_content view with SlideAnimationHelper and a HideAnimationListener; older ROMs finish the
 * activity directly.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.helper.SlideAnimationHelper;
import com.evmerel.account.feature.login.presenter.LoginPresenter;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import app.account.glue.HideAnimationListener;
import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class SetupPwdJumpListener implements View.OnClickListener {

    public final PhoneSetupFragment page;

    public SetupPwdJumpListener(PhoneSetupFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        LoginSetupActivity activity = this.page.activity;
        // 埋点
        LoginPresenter loginPresenter = activity.loginPresenter;
        // Read once into a local, so the null check and the cast use the same reference.
        Object viewRef = loginPresenter.view;
        if (viewRef != null) {
            // The trace event is sent only when view is set, and view must then be an
            // AccountView. Reporting always comes before the exit step.
            HashMap<String, String> params = ((AccountView)viewRef).getCommonParams();
            ReportSingleton.getInstance().getClass();
            ReportConstants reportId = ReportConstants.SETUP_PWD_JUMP_TO_MSG_CLICK;
            loginPresenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, reportId, params);
        }

        // 退出
        if (FunctionUtils.isRom16OrAbove()) {
            // The listener receives the activity and the animated view; this branch does not call
            // finish itself.
            View contentView = activity.findViewById(R.id.rl_content);
            SlideAnimationHelper.startSlideInAnimation(contentView, new HideAnimationListener(activity, contentView));
        } else {
            // Older ROMs close at once, with no animation.
            activity.finish();
        }
    }
}
