/*
 * Supplies login and profile-guide screens to other modules through an ARouter service. It builds
 * Intents for account, settings, WeChat binding and personal-info guide activities and copies
 * caller values into named extras. It also returns the class lists that the caller uses as a
 * whitelist, a blacklist and a set of guide activities. No state is kept, so every call builds a
 * new Intent, list or array.
 */
package com.evmerel.account.shell.artservice;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.login.ILoginGuidInterface;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.InviteMemberCommitActivity;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.ConfirmScanLoginActivity;
import com.evmerel.account.feature.home.ui.QRCodeOverdueActivity;
import com.evmerel.account.feature.home.ui.ScanResultActivity;
import com.evmerel.account.feature.home.web.ThirdWebActivity;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.feature.info.ui.PersonalInfoGuideActivity;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.BBkCloudLoginGuideActivity;
import com.evmerel.account.feature.login.ui.FingerprintLoginGuideActivity;
import com.evmerel.account.feature.login.ui.SetPwdLoginOneKeyRegisterActivity;
import com.evmerel.account.feature.login.ui.UpFingerprintLoginGuideActivity;
import com.evmerel.account.feature.oauth.activity.AuthorizeActivity;
import com.evmerel.account.feature.oauth.activity.AuthorizeDialogActivity;
import com.evmerel.account.feature.oauth.activity.AuthorizeSmallActivity;
import com.evmerel.account.feature.oauth.activity.AuthorizeWebViewActivity;
import com.evmerel.account.function.web.BannerWebActivity;

import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import findphone.FindPhoneHelper;

import java.util.Arrays;
import java.util.List;

@Route(path = "/app/LoginGuidARouteService")
public class LoginGuidARouteService implements ILoginGuidInterface {
    @Override
    public final Intent createSettingsGuideIntent(Activity activity, int showBirth, int showLocation, int showGender) {
        // The three int flags are passed through unchanged under the same extra names.
        Intent intent = new Intent(activity, CompleteUserInfoActivity.class);
        intent.putExtra("showBirth", showBirth);
        intent.putExtra("showLocation", showLocation);
        intent.putExtra("showGender", showGender);
        return intent;
    }

    @Override
    public final Intent createLoginIntent(Activity activity) {
        // The activity argument is not used, and the intent comes from FindPhoneHelper with 0 and
        // an empty string.
        return FindPhoneHelper.createFindPhoneIntent(0, "");
    }

    @Override
    public final List<String> getWhitelist() {
        // Arrays.asList gives a fixed-size list, so callers can read it but cannot add or remove
        // entries, and each call builds a new one.
        return Arrays.asList(new String[]{ConfirmScanLoginActivity.class.getName(), ScanResultActivity.class.getName(), QRCodeOverdueActivity.class.getName(), BannerWebActivity.class.getName(), ThirdWebActivity.class.getName(), InviteMemberCommitActivity.class.getName()});
    }

    @Override
    public final Intent createAccountIntent(Activity activity, String loginPkgName) {
        Intent intent = new Intent(activity, AccountMainActivity.class);
        // The key is spelled "loginpkgName" with a lowercase p, the same key that
        // createGuideIntent uses.
        intent.putExtra("loginpkgName", loginPkgName);
        return intent;
    }

    @Override
    public final Intent createBindIntent(Activity activity, String wechatNickname, String wechatAvatar, boolean nicknameState, boolean avatarState) {
        // Both strings and both state booleans are copied as given, so nulls pass through as null
        // extras.
        Intent intent = new Intent(activity, WechatInfoGuideActivity.class);
        intent.putExtra("wechatNickname", wechatNickname);
        intent.putExtra("wechatAvatar", wechatAvatar);
        intent.putExtra("nicknameState", nicknameState);
        intent.putExtra("avatarState", avatarState);
        return intent;
    }

    @Override
    public final List<String> getBlacklist() {
        // Holds the four authorize activity class names, again as a fixed-size list.
        return Arrays.asList(new String[]{AuthorizeActivity.class.getName(), AuthorizeDialogActivity.class.getName(), AuthorizeSmallActivity.class.getName(), AuthorizeWebViewActivity.class.getName()});
    }

    @Override
    public final Intent createSettingsIntent(Activity activity) {
        // Despite the method name, this opens the family group list screen.
        return new Intent(activity, FamilyGroupListActivity.class);
    }

    @Override
    public final Class<?>[] getGuideActivities() {
        // Ten activity classes, returned in a new array on each call.
        return new Class[]{AccountMainActivity.class, FamilyGroupListActivity.class, BBkCloudLoginGuideActivity.class, WechatInfoGuideActivity.class, CompleteUserInfoActivity.class, UpFingerprintLoginGuideActivity.class, FingerprintLoginGuideActivity.class, PersonalInfoGuideActivity.class, AccountBindPhoneActivity.class, SetPwdLoginOneKeyRegisterActivity.class};
    }

    @Override
    public final Intent createGuideIntent(BaseLoginActivity baseLoginActivity, AccountInfoGuideBean accountInfoGuideBean, String loginPkgName, String fromDetail) {
        // Returns null when there is no bean or no guide content, so callers must check before
        // starting the intent.
        if (accountInfoGuideBean == null || accountInfoGuideBean.getGuideContent() == null) {
            return null;
        }
        // Both log lines print through the bean's and the content's toString.
        CommonUtils.logByMode("LoginGuidARouteService", "accountInfoGuideBean=" + accountInfoGuideBean);
        CommonUtils.logByMode("LoginGuidARouteService", "accountInfoGuideConfig=" + accountInfoGuideBean.getGuideContent());
        // Every content field below is read from the same getGuideContent result that was
        // null-checked above.
        Intent intent = new Intent(baseLoginActivity, PersonalInfoGuideActivity.class);
        intent.putExtra("guideTitle", accountInfoGuideBean.getGuideTitle());
        intent.putExtra("birthday", accountInfoGuideBean.getGuideContent().getBirthdayContent());
        intent.putExtra("local", accountInfoGuideBean.getGuideContent().getLocalContent());
        intent.putExtra("defaultSmallAvatar", accountInfoGuideBean.getGuideContent().getDefaultSmallAvatar());
        intent.putExtra("defaultBigAvatar", accountInfoGuideBean.getGuideContent().getDefaultBigAvatar());
        intent.putExtra("defaultTinyAvatar", accountInfoGuideBean.getGuideContent().getDefaultTinyAvatar());
        intent.putExtra("defaultWebpAvatar", accountInfoGuideBean.getGuideContent().getDefaultWebpAvatar());
        intent.putExtra("defaultNickname", accountInfoGuideBean.getGuideContent().getDefaultNickname());
        // The default gender goes under the shorter key "gender".
        intent.putExtra("gender", accountInfoGuideBean.getGuideContent().getDefaultGender());
        intent.putExtra("loginpkgName", loginPkgName);
        intent.putExtra("fromDetail", fromDetail);
        return intent;
    }
}
