/*
 * Opens the WeChat info confirm screen with a nickname, an encrypted open id, two boolean flags
 * and a from_type string as extras. A null activity skips navigation, and no result is awaited.
 */
package app.navigation;

import android.app.Activity;

import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface WechatInfoNavigator {
    static void openWechatInfoConfirm(final Activity activity, final String nickName, final String encryptOpenId, final boolean isFamilyWeCharLogin, final boolean isFromExtremSurvival, final String from_type) {
        if (activity == null) {
            return;
        }

        ARouterWrapper.buildPostcard(activity, "/feature_info/WechatInfoConfirmActivity").withString("wechatNickname", nickName).withString("wechatAvatar", encryptOpenId).withBoolean("nicknameState", isFamilyWeCharLogin).withBoolean("avatarState", isFromExtremSurvival).withString("randomNum", from_type).navigation(activity);
    }
}
