/*
 * Runnable that applies the third-party login config to the presenter's OAuth fragment. It shows
 * or hides the weChatLayout row and reapplies card styles to the visible rows. It then sets the
 * row's icon, summary and subtitle from the bound state and nickname. The fragment is read from
 * the presenter when run executes, so views are touched only if that fragment is still added to an
 * activity that is not finishing.
 */
package com.evmerel.account.feature.security.presenter;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;

import app.switchui.CommonUtils;
import account.login.helper.LoginUtils;
import account.oauth.OauthManagerFragment;

public final class WeChatViewUpdater implements Runnable {
    public final OauthManagerFragmentPresenter presenter;
    public final boolean wechatSwitchOn;
    public final boolean hasBind;
    public final String nickName;

    public WeChatViewUpdater(OauthManagerFragmentPresenter oauthManagerFragmentPresenter, boolean wechatSwitchOn, boolean hasBind, String nickName) {
        this.presenter = oauthManagerFragmentPresenter;
        this.wechatSwitchOn = wechatSwitchOn;
        this.hasBind = hasBind;
        this.nickName = nickName;
    }

    @Override
    public final void run() {
        OauthManagerFragmentPresenter presenter = this.presenter;
        CommonUtils.logByMode("OauthManagerFragmentPresenter", "--------updateWeiChatViewByConfig--------");
        OauthManagerFragment fragment = presenter.fragment;
        // If the fragment is null or not added, or its activity is null or finishing, nothing
        // happens, including the log line.
        if (fragment != null && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            StringBuilder sb = new StringBuilder("updateWeiChatViewByConfig switchOn=");
            boolean wechatSwitchOn = this.wechatSwitchOn;
            StringBuilder sb1 = sb.append(wechatSwitchOn).append("\thasBind=");
            boolean hasBind = this.hasBind;
            StringBuilder sb2 = sb1.append(hasBind).append("\tnickName");
            String nickName = this.nickName;
            androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(nickName, "OauthManagerFragment", sb2);
            // The switch flag only sets visibility; the bind state below still updates the row
            // when it is hidden.
            if (wechatSwitchOn) {
                fragment.weChatLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.weChatLayout.setVisibility(View.GONE);
            }
            // This runs after setVisibility above, so the weChatLayout row is already shown or
            // hidden when both it and the netIdLayout row go to applyVisibleCardStyles.
            ArrayList list = new ArrayList<>();
            list.add(fragment.weChatLayout);
            list.add(fragment.netIdLayout);
            LoginUtils.applyVisibleCardStyles(list);
            // A bound row gets the colored icon and the have_bind text, and an unbound row gets
            // the gray icon and the oauth_unbind text; the summary color is the same in both
            // cases.
            if (hasBind) {
                fragment.weChatLayout.setIcon(fragment.getActivity().getDrawable(R.drawable.wechat_image_icon));
                fragment.weChatLayout.setSummary(BaseLib.getContext().getString(R.string.have_bind));
                fragment.weChatLayout.getSummaryView().setTextColor(fragment.getActivity().getColor(R.color.list_item_summary_color));
            } else {
                fragment.weChatLayout.setIcon(fragment.getActivity().getDrawable(R.drawable.wechat_image_gray_icon));
                fragment.weChatLayout.setSummary(BaseLib.getContext().getString(R.string.oauth_unbind));
                fragment.weChatLayout.getSummaryView().setTextColor(fragment.getActivity().getColor(R.color.list_item_summary_color));
            }
            // While bound, an empty nickname leaves any earlier subtitle in place; unbound clears it.
            if (!TextUtils.isEmpty(nickName)) {
                fragment.weChatLayout.setSubtitle(nickName);
            } else if (!hasBind) {
                fragment.weChatLayout.setSubtitle("");
            }
        }
    }
}
