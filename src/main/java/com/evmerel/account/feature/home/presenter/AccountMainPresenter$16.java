/*
 * Decides whether to open the nickname guide dialog once the server's nickname configuration
 * arrives. The dialog opens only when the code is 0, the business switch is on, content is
 * present, the activity is not finishing, it has not already jumped to the nickname page, and it
 * is the top activity in ActivityStack. After navigating, it sets hasJumpedToNickname and the
 * per-user "isBubbleShow" flag. Failures are ignored without logging.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.NicknameContentBean;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.feature.home.bean.NicknameGuideBean;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class AccountMainPresenter$16 extends CallBack<DataRsp<NicknameGuideBean>> {
    public final AccountMainPresenter presenter;

    public AccountMainPresenter$16(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
    }

    @Override
    public void onResponse(Response response, String requestId, DataRsp<NicknameGuideBean> dataRsp) {
        VLog.i("AccountMainPresenter", "requestNicknameDialogConfig(), onResponse");
        if (dataRsp == null) {
            return;
        }
        // A detached presenter drops the answer, because the dialog needs a live activity to
        // navigate from.
        if (this.presenter.activity != null) {
            if (dataRsp.getCode() == 0) {
                NicknameGuideBean nicknameGuideRspBean = dataRsp.mData;
                if (nicknameGuideRspBean != null) {
                    if (nicknameGuideRspBean.isBizSwitch()) {
                        AccountMainActivity activity = this.presenter.activity;
                        NicknameContentBean contentBean = nicknameGuideRspBean.getContent();
                        if (!activity.isFinishing()) {
                            if (contentBean == null) {
                                VLog.i("AccountMainActivity", "nicknameContentBean IS null !!!");
                            } else if (activity.hasJumpedToNickname) {
                                VLog.i("AccountMainActivity", "mHasJumpedToNickNamePage IS TRUE !!!");
                            } else if (activity.getClass().getName().equals(ActivityStack.getInstance().getTopActivityClassName())) {
                                // The guide title, content and a random nickname from the server
                                // travel as extras, and originFrom names the calling screen for
                                // the dialog page.
                                ARouterWrapper.buildPostcard(activity, "/feature_info/NicknameDialogActivity")
                                        .withString("guideTitle", contentBean.getGuideTitle())
                                        .withString("guideContent", contentBean.getGuideContent())
                                        .withString("randomNickname", contentBean.getRandomNickname())
                                        .withString("originFrom", "AccountMainFragment")
                                        .withFlags(603979776)
                                        .withTransition(R.anim.push_bottom_in, R.anim.push_bottom_out)
                                        .navigation(activity);
                                // The flag is set only after navigation is requested; the branch
                                // above checks it, so one activity instance opens the dialog at
                                // most once.
                                activity.hasJumpedToNickname = true;
                                AccountPreferencesHelper.putUserString("isBubbleShow", "1");
                            }
                        }
                    }
                }
            }
        }
    }
}
