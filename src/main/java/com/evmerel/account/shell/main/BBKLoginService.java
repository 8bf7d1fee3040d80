/*
 * Hosts the account authenticator that the platform AccountManager binds to, and builds the intent
 * that opens the right login page. buildLoginIntent copies a fixed set of caller extras into a
 * fresh bundle and attaches the authenticator response. It then either targets LauncherActivity or
 * asks getTargetActivity to choose a page from device form, sign-in state, the calling package and
 * the preference flags. addAccount builds a LauncherActivity intent and parks the response in
 * AuthResponseCache under a chain id, so the login flow can answer AccountManager later.
 * LauncherActivity then calls buildLoginIntent again without auto-finish to reach the real page.
 * The authenticator is created in onCreate, which must run before onBind hands out its binder.
 */
package com.evmerel.account.shell.main;

import app.switchui.CommonUtils;

import account.fbe.FbeUtils;

import account.login.helper.LoginUtils;

import account.login2.AuthResponseCache;

import account.login2.AuthenticatorResponseHolder;

import cache.SizedCache;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.feature.home.ui.AccountDisableByAdminActivity;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupHasLoginActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity;
import com.evmerel.account.feature.login.setup.HasLoginSetupActivity;
import com.evmerel.account.feature.login.setup.LoginMsgSetupActivity;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.login.ui.FbeTipsActivity;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;
import com.evmerel.account.feature.login.ui.LoginFingerprintActivity;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.evmerel.account.feature.login.ui.LoginUpFingerprintActivity;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 底层账号认证的Service
 *
 */
public class BBKLoginService extends Service {
    private static final String TAG = "BBKLoginService";
    /**
     * Created in onCreate and dereferenced by onBind, so it is null only before the service has
     * been created.
     */
    public LoginAuthenticator authenticator;

    /**
     * Returns an intent for the login flow. olderbundle may be null; then only the response, if
     * any, is added, and the defaults apply: loginType 0, package and detail "null", and jump page
     * "2". response may also be null, as it is when LauncherActivity calls this.
     */
    public static Intent buildLoginIntent(Context context, Bundle olderbundle,
                                          AccountAuthenticatorResponse response,
                                          boolean autoFinish) {
        CommonUtils.logByMode(TAG, "bbkloginservice add account");
        long start = System.currentTimeMillis();
        int loginType = 0;
        String loginpkgName = "null";
        String fromcontext = "";
        String fromDetail = "null";
        String loginJumpPage = "2";
        boolean activityNote = false;
        // Fresh bundle: only the keys copied below reach the target activity, and any other caller
        // extra is dropped.
        Bundle bundle = new Bundle();
        if (olderbundle != null) {
            // 是否快应用跳转
            String fromRpk = olderbundle.getString("fromRpk", "");
            if (!TextUtils.isEmpty(fromRpk)) {
                bundle.putString("fromRpk", fromRpk);
            }
            // Defaults to 0 when absent. Types 3 and 4 also carry credentials further down.
            loginType = olderbundle.getInt("loginType", 0);
            DeviceCodeLogUtils.logInfo(loginType, "loginType=", TAG);
            bundle.putInt("loginType", loginType);
            loginpkgName = olderbundle.getString("loginpkgName");
            // An empty or missing package is stored as the literal text "null", so the later
            // checks and logs always see a non-null string.
            if (TextUtils.isEmpty(loginpkgName)) {
                loginpkgName = "null";
            }
            bundle.putString("loginpkgName", loginpkgName);
            fromcontext = olderbundle.getString("fromcontext");
            bundle.putString("fromcontext", fromcontext);
            VLog.i(TAG, "--------------fromcontext:" + fromcontext);
            fromDetail = olderbundle.getString("fromDetail");
            if (TextUtils.isEmpty(fromDetail)) {
                fromDetail = "null";
            }
            bundle.putString("fromDetail", fromDetail);
            // If the key is absent, this overwrites the "2" default with null, nothing is copied,
            // and getTargetActivity receives null.
            loginJumpPage = olderbundle.getString("loginJumpPage");
            if (!TextUtils.isEmpty(loginJumpPage)) {
                bundle.putString("loginJumpPage", loginJumpPage);
            }
            String appId = olderbundle.getString("appId");
            if (!TextUtils.isEmpty(appId)) {
                bundle.putString("appId", appId);
            }
            String pathway = olderbundle.getString("pathway");
            if (!TextUtils.isEmpty(pathway)) {
                bundle.putString("pathway", pathway);
            }
            // When activityNote is true, FLAG_ACTIVITY_CLEAR_TOP is not added below. It starts
            // from the caller's KEY_MULTI_LOGIN flag and is forced on for the package installer,
            // the permission manager and setup-wizard callers.
            activityNote = olderbundle.getBoolean("KEY_MULTI_LOGIN", false);

            if ("com.android.packageinstaller".equals(loginpkgName)
                    || "com.vivo.permissionmanager".equals(loginpkgName)
                    || FunctionUtils.isInSetupWizard(loginpkgName)) {
                activityNote = true;
            }
            VLog.i(TAG, "--------------loginPkgName:" + loginpkgName + ",multiLoginActivity=" + activityNote);
            // Only login types 3 and 4 forward userName, passWord and pcs_logined. For any other
            // type these keys are never copied.
            if (loginType == 4 || loginType == 3) {
                bundle.putString("userName", olderbundle.getString("userName"));
                bundle.putString("passWord", olderbundle.getString("passWord"));
                bundle.putBoolean("pcs_logined", olderbundle.getBoolean("pcs_logined"));
            }
            bundle.putBoolean("is_from_log_out", olderbundle.getBoolean("is_from_log_out"));
            boolean isPopupWinLogin = olderbundle.getBoolean("isPopupWinLogin");
            bundle.putBoolean("isPopupWinLogin", isPopupWinLogin);
            // Custom UI bundles are copied only for popup-window logins. The casts sit inside try,
            // so a value of another type is logged and skipped instead of aborting the whole
            // intent build.
            if (isPopupWinLogin) {
                try {
                    Bundle customControlConfig = (Bundle) olderbundle.get("customControlConfig");
                    Bundle customTextConfig = (Bundle) olderbundle.get("customTextConfig");
                    if (customControlConfig != null) {
                        bundle.putBundle("customControlConfig", customControlConfig);
                    }
                    if (customTextConfig != null) {
                        bundle.putBundle("customTextConfig", customTextConfig);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }

        }
        if (response != null) {
            bundle.putParcelable("accountAuthenticatorResponse", response);
        }
        Class<?> targetActivity;
        // Example: addAccount passes true, so the intent targets LauncherActivity.
        // LauncherActivity passes false, so the page comes from getTargetActivity.
        if (autoFinish) {
            targetActivity = LauncherActivity.class;
        } else {
            targetActivity = getTargetActivity(context, olderbundle, loginType, loginpkgName, fromDetail, loginJumpPage);
        }
        Intent intent = new Intent(context, targetActivity);
        intent.putExtras(bundle);
        // Callers whose fromcontext contains the settings secret marker get SINGLE_TOP plus
        // CLEAR_TOP. All other callers get CLEAR_TOP only when activityNote is false.
        if (StringUtils.isNotEmpty(fromcontext) && fromcontext.contains("com.vivo.settings.secret")) {
            VLog.i(TAG, "creat custom intent for secret");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);//加入一个标志（只适合于Activity），表明如果已经在运行给Activity不要创建新的实例。
        } else {
            if (!activityNote) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        long cost = System.currentTimeMillis() - start;
        CommonUtils.logByMode(TAG, "timeCost:" + cost);
        return intent;
    }

    /**
     * Picks the login-flow activity class, and the order of checks matters. For setup-wizard
     * callers, the FBE check on ROM 13.0 or later wins over everything else. After that, tablets
     * and phones take separate trees, each first split on whether an account already exists. The
     * early returns skip the final targetActivity assignment.
     */
    private static Class<?> getTargetActivity(Context context, Bundle olderbundle,
                                              int loginType, String loginpkgName, String fromDetail, String loginJumpPage) {
        Class<?> targetActivity;
        VLog.i(TAG, "getTargetActivity(),loginType=" + loginType);

        boolean isLogin = BBKAccountManager.getInstance().isAccountExist();
        boolean isSkipSetupApp = FunctionUtils.isInSetupWizard(loginpkgName);
        if (isSkipSetupApp && FunctionUtils.getRomVersion() >= 13.0F
                && FbeUtils.isInFbeState()) {
            //skip-setup Fbe 态,使用FbeActivity
            return FbeTipsActivity.class;
        }

        if (FunctionUtils.isTablet()) {
            // 是否偏好密码登录
            boolean loginPreferPwd = false;
            boolean loginNotSupportMsg = false;
            boolean isPopupWinLogin = false;
            // A missing bundle leaves all three flags false. The prefer-password key is read
            // exactly as spelled, login_perfer_pwd.
            if (olderbundle != null) {
                loginNotSupportMsg = olderbundle.getBoolean("login_not_support_msg", false);
                loginPreferPwd = olderbundle.getBoolean("login_perfer_pwd", false);
                isPopupWinLogin = olderbundle.getBoolean("isPopupWinLogin", false);
            }
            VLog.i(TAG, "launch by pad");
            if (!isLogin) {
                // On tablets the admin restriction is checked before autoLoginFailed. The phone
                // branch checks them in the opposite order, so on a restricted phone
                // autoLoginFailed still reaches LoginChildAccountActivity.
                if (UserManagerHelper.getInstance().isAccountModificationDisabled()) {
                    targetActivity = AccountDisableByAdminActivity.class;
                } else if ("autoLoginFailed".equals(fromDetail)) {
                    targetActivity = LoginChildAccountActivity.class;
                } else {
                    if (isPopupWinLogin) {
                        return PopupLoginActivity.class;
                    }
                    // Setup-wizard and cloud-setup callers both get the pad setup pages: the
                    // password page when login_perfer_pwd is set, and the scan page otherwise.
                    if (isSkipSetupApp) {
                        if (loginPreferPwd) {
                            return PadSetupPasswordLoginActivity.class;
                        }
                        return PadSetupScanLoginActivity.class;
                    }
                    if (FunctionUtils.isCloudInSetupWizard(loginpkgName)) {
                        if (loginPreferPwd) {
                            return PadSetupPasswordLoginActivity.class;
                        }
                        return PadSetupScanLoginActivity.class;
                    }

                    // Trace: a family-care caller with isSupportNoLogin true and no flags gets
                    // PadMsgLoginActivity. The same caller with login_perfer_pwd gets
                    // PadPasswordLoginActivity. Any other caller without prefer-password falls
                    // through to PadScanLoginActivity.
                    if ("com.vivo.familycare.local".equals(loginpkgName)
                            || "com.vivo.familycare".equals(loginpkgName)
                            || loginPreferPwd) {
                        if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())
                                && !loginNotSupportMsg && !loginPreferPwd) {
                            return PadMsgLoginActivity.class;
                        }
                        return PadPasswordLoginActivity.class;
                    }
                    return PadScanLoginActivity.class;
                }
            } else {
                CommonUtils.logByMode(TAG, "login already...");
                // On a signed-in tablet, setup-wizard callers get PadSetupHasLoginActivity on any
                // ROM version; the phone branch also requires ROM 13.0.
                if (isSkipSetupApp) {
                    return PadSetupHasLoginActivity.class;
                }
                targetActivity = AccountMainActivity.class;
            }
        } else {
            boolean loginPreferPwd = false;
            boolean loginNotSupportMsg = false;
            boolean isPopupWinLogin = false;
            if (olderbundle != null) {
                loginNotSupportMsg = olderbundle.getBoolean("login_not_support_msg", false);
                loginPreferPwd = olderbundle.getBoolean("login_perfer_pwd", false);
                isPopupWinLogin = olderbundle.getBoolean("isPopupWinLogin", false);
            }
            VLog.i(TAG, "isLogin=" + isLogin + ",loginType=" + loginType + ",pkgName=" + loginpkgName
                    + ",fromDetail=" + fromDetail + ",loginJumpType=" + loginJumpPage
                    + ",isNotSupportMsg=" + loginNotSupportMsg + ",isPreferPwd=" + loginPreferPwd);
            if (!isLogin) {
                if ("autoLoginFailed".equals(fromDetail)) {
                    targetActivity = LoginChildAccountActivity.class;
                } else if (UserManagerHelper.getInstance().isAccountModificationDisabled()) {
                    targetActivity = AccountDisableByAdminActivity.class;
                } else { // 一般账号登录界面
                    if (isPopupWinLogin) {
                        return PopupLoginActivity.class;
                    }
                    // The phone cascade skips each step when login_perfer_pwd is set. First comes
                    // the fingerprint page when its check returns 0, using
                    // LoginUpFingerprintActivity if isUpScreenFingerprint2 is true. Next comes
                    // one-key login when its check returns 0, and last a message or password page.
                    if (FingerprintHelper.isSupportFingerLoginActivity2(loginpkgName) == 0 && !loginPreferPwd) {
                        if (DeviceInfo.isUpScreenFingerprint2()) {
                            return LoginUpFingerprintActivity.class;
                        }
                        return LoginFingerprintActivity.class;
                    } else if (LoginUtils.checkOneKeyLoginSupport(loginpkgName, fromDetail, loginJumpPage, true) == 0 && !loginPreferPwd) {
                        return LoginUtils.getOneKeyActivityClass(loginpkgName);
                    } else {
                        // Within the message and password pages, the same split applies. The main
                        // user inside the setup wizard gets the setup variant, and a secondary
                        // user with incomplete setup gets SubuserSetupActivity. Everyone else gets
                        // the common page.
                        if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())
                                && !loginNotSupportMsg && !loginPreferPwd) {
                            if (FunctionUtils.isMainUser() && FunctionUtils.isInSetupWizard(loginpkgName)) {
                                return LoginMsgSetupActivity.class;
                            } else if (!FunctionUtils.isMainUser() && FunctionUtils.isUserSetupNotComplete(BaseLib.getContext())) {
                                return SubuserSetupActivity.class;
                            } else {
                                return LoginMsgCommonActivity.class;
                            }
                        } else {
                            if (FunctionUtils.isMainUser() && FunctionUtils.isInSetupWizard(loginpkgName)) {
                                return LoginSetupActivity.class;
                            } else if (!FunctionUtils.isMainUser() && FunctionUtils.isUserSetupNotComplete(BaseLib.getContext())) {
                                return SubuserSetupActivity.class;
                            } else {
                                return LoginActivityNewVersion.class;
                            }
                        }
                    }
                }
            } else {
                CommonUtils.logByMode(TAG, "login already...");
                // On a signed-in phone, only setup-wizard callers on ROM 13.0 or later get
                // HasLoginSetupActivity; all others land on AccountMainActivity.
                if (isSkipSetupApp && FunctionUtils.getRomVersion() >= 13.0F) {
                    return HasLoginSetupActivity.class;
                }
                targetActivity = AccountMainActivity.class;
            }
        }
        return targetActivity;
    }


    @Override
    public IBinder onBind(Intent intent) {
        CommonUtils.logByMode(TAG, "***************BBKLoginService.onBind()" + intent.getStringExtra("androidPackageName"));
        IBinder ret = null;
        if ("android.accounts.AccountAuthenticator".equals(intent.getAction())) {
            ret = authenticator.getIBinder();
        }
        return ret;
    }

    @Override
    public void onCreate() {
        CommonUtils.logByMode(TAG, "***************" + TAG + ".onCreate()");
        // Must run before onBind, which reads this field.
        authenticator = new LoginAuthenticator(this);
    }


    @Override
    public void onDestroy() {
        CommonUtils.logByMode(TAG, "***************" + TAG + ".onDestroy()");
    }

    /**
     * 对外为android.accounts.AccountManager提供服务。
     */
    public final class LoginAuthenticator extends AbstractAccountAuthenticator {
        public LoginAuthenticator(BBKLoginService context) {
            super(context);
            VLog.i(TAG, "context" + context.getPackageName());
        }

        /**
         * 添加账号
         */
        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                 String authTokenType, String[] requiredFeatures,
                                 Bundle options) {
            // Returns KEY_INTENT so that AccountManager launches LauncherActivity. The response is
            // not answered here; it is parked in AuthResponseCache so the login flow can reply
            // later.
            Bundle result = new Bundle();
            Intent intent = buildLoginIntent(BBKLoginService.this, options, response, true);
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            //注册AccountAuthenticatorResponse到login，以便login回传返回后，使用
            VLog.i(TAG, "initLoginCall");
            // The chain id is the caller package taken from the built intent. With null options
            // the extra is absent and the timestamp is used. With options but an empty package,
            // buildLoginIntent stored "null", which becomes the id.
            String id = intent.getStringExtra("loginpkgName");
            if (TextUtils.isEmpty(id)) {
                id = String.valueOf(System.currentTimeMillis());
            }
            // The same Intent object already sits in result, so this extra still travels with it.
            intent.putExtra("loginChainId", id);
            VLog.i(TAG, "saveCall");
            AuthResponseCache responseCache = AuthResponseCache.getInstance();
            if (!TextUtils.isEmpty(id)) {
                androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("save account login call. id = ", id,
                        "LoginResponseManager");
                // Removing before putting replaces any earlier holder under the same id, so
                // repeated add-account calls from one package keep only the latest response.
                SizedCache<String, AuthenticatorResponseHolder> calls = responseCache.calls;
                calls.remove(id);
                calls.put(id, new AuthenticatorResponseHolder(response));
            }
            return result;
        }

        @Override
        public Bundle confirmCredentials(
                AccountAuthenticatorResponse response, Account account, Bundle options) {
            // When options carry a password, it is checked locally against the stored one. The
            // result is false if either is null. Otherwise their UTF-8 bytes are compared with
            // MessageDigest.isEqual, whose running time does not depend on where the arrays
            // differ.
            if (options != null && options.containsKey(AccountManager.KEY_PASSWORD)) {
                AccountManager am = AccountManager.get(BBKLoginService.this);
                String storedPassword = am.getPassword(account);
                String suppliedPassword = options.getString(AccountManager.KEY_PASSWORD);
                final boolean verified = storedPassword != null && suppliedPassword != null
                        && MessageDigest.isEqual(storedPassword.getBytes(StandardCharsets.UTF_8),
                        suppliedPassword.getBytes(StandardCharsets.UTF_8));
                Bundle result = new Bundle();
                result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, verified);
                return result;
            } else {
                // Without a supplied password, AccountManager gets an intent to a login page that
                // carries the account name and the response.
                Class<?> targetActivity = LoginUtils.getLoginActivityClass(null);
                // 打开登录页面，要求用户输入信息
                Intent intent = new Intent(BBKLoginService.this, targetActivity);
                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                intent.putExtra("accountAuthenticatorResponse", response);
                Bundle result = new Bundle();
                result.putParcelable(AccountManager.KEY_INTENT, intent);
                return result;
            }
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Property editing is not supported, so AccountManager callers receive this exception.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response,
                                   Account account, String authTokenType, Bundle loginOptions) {
            CommonUtils.logByMode(TAG, "getAuthken --------------------------------------------------");

            // When a password is stored, the empty check on resultnull is always true, so the
            // method returns null with neither a token nor an intent. The login intent below is
            // built only when no password is stored.
            AccountManager am = AccountManager.get(BBKLoginService.this);
            String password = am.getPassword(account);
            if (password != null) {
                Map<String, String> mplatform = new HashMap<String, String>();
                mplatform.put("account", account.name);
                mplatform.put("pwd", password);
                mplatform.put("from", "mmusic");

                try {
                    String resultnull = null;
                    CommonUtils.logByMode(TAG, "getAuthoken is resultnull");
                    if (TextUtils.isEmpty(resultnull)) {
                        return null;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "set auth token error ", e);
                }
            }

            // 如果没有登录，尝试调起登录的Activity
            Class<?> targetActivity = LoginUtils.getLoginActivityClass(null);
            Intent intent = new Intent(BBKLoginService.this, targetActivity);
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            intent.putExtra("accountAuthenticatorResponse", response);
            Bundle result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            CommonUtils.logByMode(TAG, "getAuthTokenLabel --------------------------------------------------");
            // No label is given for any token type.
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response,
                                  Account account, String[] features) {
            CommonUtils.logByMode(TAG, "hasFeatures --------------------------------------------------");
            // Reports false for every feature list, including an empty one.
            final Bundle result = new Bundle();
            final boolean value = false;
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, value);
            return result;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response,
                                        Account account, String authTokenType, Bundle loginOptions) {
            CommonUtils.logByMode(TAG, "updateCredentials --------------------------------------------------");
            // 调起AccountVerifyActivity 进行验证
            final Intent intent = new Intent(BBKLoginService.this, AccountVerifyActivity.class);
            intent.putExtra("verifyType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            intent.putExtra("accountAuthenticatorResponse", response);
            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }
    }
}
