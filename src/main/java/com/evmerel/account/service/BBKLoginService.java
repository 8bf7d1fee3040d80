/*
 * Acts as the Android account authenticator for this app's account type. When AccountManager binds
 * with the authenticator action, onBind hands out the inner BBKAccountAuthenticator's binder.
 * Adding an account never creates one directly: addAccount asks getTargetIntent for an intent to a
 * login screen, tags that intent with a chain id, and stores the caller's response in
 * LoginCallRegistry under the same id. getTargetIntent copies selected caller options into extras,
 * and getTargetActivity picks the screen from login state, device type (tablet or phone),
 * setup-wizard state, admin restrictions and caller hints. Credential checks and token requests
 * fall back to returning an intent for a verify screen.
 */
package com.evmerel.account.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserManager;
import android.text.TextUtils;

import com.evmerel.account.activity.AccountDisableByAdminActivity;
import com.evmerel.account.activity.AccountMainActivity;
import com.evmerel.account.activity.AccountVerifyActivity;
import com.evmerel.account.activity.LoginActivityNewVersion;
import com.evmerel.account.activity.LoginChildAccountActivity;
import com.evmerel.account.activity.LoginChooseActivity;
import com.evmerel.account.activity.LoginGuideSetupActivity;
import com.evmerel.account.activity.LoginMsgSetupActivity;
import com.evmerel.account.activity.LoginSetupActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.login.callback.LoginCallRegistry;
import com.evmerel.account.pad.login.PadMsgLoginActivity;
import com.evmerel.account.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.pad.login.PadScanLoginActivity;
import com.evmerel.account.pad.setup.PadSetupHasLoginActivity;
import com.evmerel.account.pad.setup.PadSetupPasswordLoginActivity;
import com.evmerel.account.pad.setup.PadSetupScanLoginActivity;
import com.evmerel.account.utils.AreaCodeUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONObject;

public class BBKLoginService extends Service {
    private static final String TAG = "BBKLoginService";
    /**
     * Created in onCreate, which the system runs before any onBind, so onBind can use it without a
     * null check.
     */
    private BBKAccountAuthenticator mAuthenticator;
    public static final String OPTIONS_USERNAME = "username";

    public static final String OPTIONS_PASSWORD = "password";

    public static final String OPTIONS_CONTACTS_SYNC_ENABLED =
        "contacts";

    public static final String OPTIONS_CALENDAR_SYNC_ENABLED =
        "calendar";

    public BBKLoginService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        VLog.d(TAG, "***************BBKLoginService.onBind()" + intent.getStringExtra("androidPackageName"));
        IBinder ret = null;
        // Only the authenticator bind action gets a binder; a bind with any other action gets null
        // back.
        if (android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            ret = mAuthenticator.getIBinder();
        }
        return ret;
    }

    @Override
    public void onCreate() {
        VLog.d(TAG, "***************BBKLoginService.onCreate()");
        mAuthenticator = new BBKAccountAuthenticator(this);
    }

    @Override
    public void onDestroy() {
        VLog.d(TAG, "***************BBKLoginService.onDestroy()");
    }

    /**
     * Most operations answer with a Bundle holding KEY_INTENT, so the caller is given an activity
     * to show instead of an immediate result.
     */
    class BBKAccountAuthenticator extends AbstractAccountAuthenticator {
        public BBKAccountAuthenticator(Context context) {
            super(context);
            VLog.i(TAG, "context" + context.getPackageName());
        }

        /*
         * The user has requested to add a new account to the system. We return
         * an intent that launches the screen chosen for the caller.
         */
        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
                throws NetworkErrorException {
            Bundle reply = new Bundle();
            // getTargetIntent already copies a non-null response into the intent's extras; the
            // same response is also registered by initLoginCall below.
            Intent i = getTargetIntent(BBKLoginService.this, options, response);
            // The intent goes into the reply before initLoginCall adds the chain id. The extra
            // still goes out with the reply, because the bundle keeps the same Intent object until
            // it is returned across the binder.
            reply.putParcelable(AccountManager.KEY_INTENT, i);
            initLoginCall(i, response);
            return reply;
        }

        /**
         * Uses the caller package copied into the intent by getTargetIntent as the key. When
         * options were null there is no such extra, so the current time in milliseconds is used
         * instead. When options had no package, getTargetIntent wrote the literal string "null",
         * so all such requests share the key "null", and two requests from one package share that
         * package's key. The key is written back as loginChainId, so the launched screen receives
         * the key its response was saved under.
         */
        private void initLoginCall(Intent intent, AccountAuthenticatorResponse source) {
            VLog.i(TAG, "initLoginCall");
            String key = intent.getStringExtra("loginpkgName");

            if (TextUtils.isEmpty(key)) {
                key = String.valueOf(System.currentTimeMillis());
            }
            intent.putExtra("loginChainId", key);

            VLog.i(TAG, "saveCall");
            LoginCallRegistry.getInstance().saveCall(key, source);
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            // With a password in the options the check is done here with no UI: the supplied and
            // stored passwords are compared as UTF-8 bytes with MessageDigest.isEqual, and the
            // outcome goes back in KEY_BOOLEAN_RESULT.
            if (options != null && options.containsKey(AccountManager.KEY_PASSWORD)) {
                final String supplied = options.getString(AccountManager.KEY_PASSWORD);
                final String stored = AccountManager.get(BBKLoginService.this).getPassword(account);
                if (supplied != null && stored != null) {
                    final boolean verified = MessageDigest.isEqual(
                            supplied.getBytes(StandardCharsets.UTF_8),
                            stored.getBytes(StandardCharsets.UTF_8));
                    final Bundle result = new Bundle();
                    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, verified);
                    return result;
                }
            }
            // Reached when no password was supplied or either value is null. The verify screen is
            // given the account name and the response to answer with.
            final Intent intent = new Intent(BBKLoginService.this, AreaCodeUtils.getVerifyActivity(null));
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Property editing is not offered; every call throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {

            VLog.d(TAG, "getAuthken --------------------------------------------------");
            AccountManager manager = AccountManager.get(BBKLoginService.this);
            final String password = manager.getPassword(account);
            if (password != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("account", account.name);
                params.put("pwd", password);
                params.put("from", "mmusic");
                try {
                    String result = null;
                    VLog.d(TAG, "getAuthoken is result" + result);
                    if (TextUtils.isEmpty(result)) {
                        return null;
                    }
                    JSONObject object = new JSONObject(result);
                    int stat = object.getInt("stat");
                    if ((stat) == 0) {
                        int accountId = object.getInt("id");
                        String authToken = object.getString("authtoken");
                        final Bundle bundle = new Bundle();
                        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, "BBKOnLineService");
                        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                        bundle.putString(AccountManager.KEY_PASSWORD, password);
                        bundle.putString(AccountManager.KEY_AUTHTOKEN, authToken);
                        bundle.putInt("accountId", accountId);
                        manager.setAuthToken(account, "BBKOnLineServiceAuthToken", authToken);
                        manager.setUserData(account, "accountId", String.valueOf(accountId));
                        return bundle;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Fallback when no token bundle was returned above, including an account with no
            // stored password. The caller is sent to the verify screen with the account name and
            // the response.
            final Intent intent = new Intent(BBKLoginService.this, AreaCodeUtils.getVerifyActivity(null));
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            VLog.d(TAG, "getAuthTokenLabel --------------------------------------------------");
            // No label is provided for any token type.
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
            VLog.d(TAG, "hasFeatures --------------------------------------------------");
            final Bundle result = new Bundle();
            // Reports false for any requested features, whatever the account.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) {
            VLog.d(TAG, "updateCredentials --------------------------------------------------");

            // The verify screen is used to re-enter account credentials
            final Intent intent = new Intent(BBKLoginService.this, AccountVerifyActivity.class);
            intent.putExtra("verifyType", 1);
            // SINGLE_TOP with CLEAR_TOP brings an existing verify screen back to the top instead
            // of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

    }

    /**
     * Builds the launch intent for addAccount. The locals start at the defaults used when options
     * are null: loginType 0, package "null", empty fromcontext, fromDetail "null" and multi-login
     * off. With options, only the known keys are copied into the extras, and an empty package or
     * fromDetail becomes the string "null". loginJumpType starts at "2" but is overwritten by
     * whatever the options hold, possibly null, so "2" reaches getTargetActivity only when options
     * are null.
     */
    public static Intent getTargetIntent(Context context, Bundle mBundle, AccountAuthenticatorResponse mResponse) {

        VLog.d(TAG, "bbkloginservice add account");

        final long startTime = System.currentTimeMillis();
        int loginType = 0;
        String loginPkgName = "null";
        String fromcontext = "";
        String fromDetail = "null";
        String loginJumpType = "2";
        boolean isKeyBiometricsAuth = false;
        Bundle toLogin = new Bundle();

        if (mBundle != null) {
            loginType = mBundle.getInt("loginType", 0);
            VLog.i(TAG, "loginType=" + loginType);
            toLogin.putInt("loginType", loginType);

            loginPkgName = mBundle.getString("loginpkgName");

            if (TextUtils.isEmpty(loginPkgName)) {
                loginPkgName = "null";
            }
            toLogin.putString("loginpkgName", loginPkgName);
            fromcontext = mBundle.getString("fromcontext");
            toLogin.putString("fromcontext", fromcontext);
            VLog.i(TAG, "--------------fromcontext:" + fromcontext);
            fromDetail = mBundle.getString("fromDetail");

            if (TextUtils.isEmpty(fromDetail)) {
                fromDetail = "null";
            }
            toLogin.putString("fromDetail", fromDetail);
            loginJumpType = mBundle.getString("loginJumpPage");
            if (!TextUtils.isEmpty(loginJumpType)) {
                toLogin.putString("loginJumpPage", loginJumpType);
            }

            String appId = mBundle.getString("appId");
            if (!TextUtils.isEmpty(appId)) {
                toLogin.putString("appId", appId);
            }
            // Multi-login comes from KEY_MULTI_LOGIN and is forced on for the package installer,
            // permission manager and setup wizard packages; it only decides whether CLEAR_TOP is
            // added below. Example: options with loginpkgName "com.vivo.setupwizard" and no
            // fromcontext give an intent without CLEAR_TOP.
            isKeyBiometricsAuth = mBundle.getBoolean("KEY_MULTI_LOGIN", false);
            if ("com.android.packageinstaller".equals(loginPkgName)
                    || "com.vivo.permissionmanager".equals(loginPkgName)
                    || "com.vivo.setupwizard".equals(loginPkgName)) {
                isKeyBiometricsAuth = true;
            }
            VLog.i(TAG, "--------------loginPkgName:" + loginPkgName + ",multiLoginActivity=" + isKeyBiometricsAuth);

            // Only login types 3 and 4 pass the caller's user name, password and pcs_logined flag
            // on to the screen; other types drop them.
            if (loginType == 4 || loginType == 3) {
                toLogin.putString("userName", mBundle.getString("userName"));
                toLogin.putString("passWord", mBundle.getString("passWord"));
                toLogin.putBoolean("pcs_logined", mBundle.getBoolean("pcs_logined"));
            }
        } else {
            // Repeats the initial defaults; toLogin then holds at most the response.
            loginPkgName = "null";
            fromcontext = "";
            fromDetail = "null";
            isKeyBiometricsAuth = false;
        }


        if (mResponse != null) {
            toLogin.putParcelable(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, mResponse);
        }

        // Bundle.EMPTY stands in for null options so the routing helpers can read flags without
        // null checks. On an empty bundle, login_not_support_msg and login_perfer_pwd both read as
        // false.
        final Intent i = new Intent(context, getTargetActivity(loginType, loginPkgName, fromDetail, loginJumpType,
                mBundle != null ? mBundle : Bundle.EMPTY));
        i.putExtras(toLogin);
        // A fromcontext containing the settings secret marker gets SINGLE_TOP and CLEAR_TOP
        // whatever the multi-login value. Any other caller gets CLEAR_TOP unless multi-login is
        // on.
        if (!TextUtils.isEmpty(fromcontext) && fromcontext.contains("com.vivo.settings.secret")) {
            VLog.i(TAG, "creat custom intent for secret");
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            if (!isKeyBiometricsAuth) {
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        // The elapsed time is only logged.
        final long timeCost = System.currentTimeMillis() - startTime;
        VLog.d(TAG, "timeCost:" + timeCost);
        return i;
    }
    /**
     * Reports whether the current user has DISALLOW_MODIFY_ACCOUNTS set. Any exception, such as a
     * null context or service, is swallowed and read as not restricted.
     */
    public static boolean isDisableByAdmin() {
        VLog.d(TAG, "isDisableByAdmin()");
        boolean disable = false;
        try {
            Context context = BaseLib.getContext();
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            disable = userManager.hasUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS);
        } catch (Exception e) {

        }
        VLog.d(TAG, "isDisableByAdmin(),disable=" + disable);
        return disable;
    }

    /**
     * Login state is read once here and passed down. Device type alone chooses between the tablet
     * rules and the phone rules.
     */
    private static Class getTargetActivity(int source, String loginPkgName, String fromDetail, String loginJumpType, Bundle mBundle) {
        VLog.i(TAG, "getTargetActivity(),loginType=" + source);
        boolean isLogin = AccountManager2.getInstance().isLogin();

        if (FunctionUtils.isTablet()) {
            return getPadTargetActivity(isLogin, source, loginPkgName, fromDetail, loginJumpType, mBundle);
        } else {
            return getPhoneTargetActivity(isLogin, source, loginPkgName, fromDetail, loginJumpType, mBundle);
        }
    }


    /**
     * Phone rules, checked in order, where the first match wins. The order is: logged in, setup
     * wizard, autoLoginFailed, admin restriction, quick login, guide, jump, SMS, setup package,
     * then the default. The password preference suppresses every quick, guide, jump and SMS route.
     * Example: not logged in, outside the setup wizard, preferPwd true, an ordinary package, no
     * restriction and another fromDetail skip every branch and give LoginActivityNewVersion.
     */
    private static Class getPhoneTargetActivity(boolean isLogin, int source, String loginPkgName, String fromDetail, String loginJumpType, Bundle mBundle) {
        final boolean isNotSupportMsg = mBundle.getBoolean("login_not_support_msg", false);
        final boolean isPreferPwd = mBundle.getBoolean("login_perfer_pwd", false);
        VLog.i(TAG, "isLogin=" + isLogin + ",loginType=" + source + ",pkgName=" + loginPkgName + ",fromDetail=" + fromDetail + ",loginJumpType=" + loginJumpType
                + ",isNotSupportMsg=" + isNotSupportMsg + ",isPreferPwd=" + isPreferPwd);
        if (isLogin) {
            VLog.d(TAG, "login already...");
            return AreaCodeUtils.getLoggedInActivity(loginPkgName);
        }

        // Inside the setup wizard, non-guide callers never reach the later checks, including the
        // admin restriction. They get the SMS setup screen when SMS login is available and
        // allowed, otherwise the password setup screen.
        if (FunctionUtils.isInSetupWizard()) {
            if (!FunctionUtils.isGuidePackage(loginPkgName)) {
                if (FunctionUtils.isMsgLoginSupported(BaseLib.getContext()) && !isNotSupportMsg && !isPreferPwd) {
                    return LoginMsgSetupActivity.class;
                }
                return LoginSetupActivity.class;
            }
        }

        // Here autoLoginFailed is tested before the admin restriction, the reverse of the tablet
        // order.
        if ("autoLoginFailed".equals(fromDetail)) {
            return LoginChildAccountActivity.class;
        }
        if (isDisableByAdmin()) {
            return AccountDisableByAdminActivity.class;
        }
        // The quick and jump routes are taken when the helper returns 0 for this caller.
        if (AreaCodeUtils.getQuickLoginType(loginPkgName) == 0 && !isPreferPwd) {
            return AreaCodeUtils.getQuickLoginActivity();
        }

        if (FunctionUtils.isGuidePackage(loginPkgName) && FunctionUtils.isGuideEnabled() && !isPreferPwd) {
            return LoginGuideSetupActivity.class;
        }

        if (AreaCodeUtils.getJumpLoginType(loginPkgName, fromDetail, loginJumpType) == 0 && !isPreferPwd) {
            return AreaCodeUtils.getJumpLoginActivity(loginPkgName);
        }


        // With SMS available and allowed, setup packages go to SMS setup and others to a chooser
        // screen. Without SMS, setup packages still get the setup screen below.
        if (FunctionUtils.isMsgLoginSupported(BaseLib.getContext()) && !isNotSupportMsg && !isPreferPwd) {
            if (FunctionUtils.isSetupPackage(loginPkgName)) {
                return LoginMsgSetupActivity.class;
            }
            else return LoginChooseActivity.class;
        }

        if (FunctionUtils.isSetupPackage(loginPkgName)) {
            return LoginSetupActivity.class;
        }
        return LoginActivityNewVersion.class;
    }

    /**
     * Tablet rules, where the first match wins. The admin restriction is checked right after login
     * state, and the setup wizard itself is not consulted, only the setup package. Example:
     * preferPwd true with a non-setup package gives PadPasswordLoginActivity, because the inner
     * SMS check also requires preferPwd to be false.
     */
    private static Class getPadTargetActivity(boolean isLogin, int source, String loginPkgName, String fromDetail, String loginJumpType, Bundle mBundle) {

        final boolean isNotSupportMsg = mBundle.getBoolean("login_not_support_msg", false);
        final boolean isPreferPwd = mBundle.getBoolean("login_perfer_pwd", false);
        VLog.i(TAG, "launch by pad");
        if (isLogin) {
            VLog.d(TAG, "login already...");
            // A logged-in setup caller sees the tablet setup screen for that state; any other
            // logged-in caller gets the main account screen.
            if (FunctionUtils.isSetupPackage(loginPkgName)) {
                return PadSetupHasLoginActivity.class;
            }
            return AccountMainActivity.class;
        }
        if (isDisableByAdmin()) {
            return AccountDisableByAdminActivity.class;
        }

        if ("autoLoginFailed".equals(fromDetail)) {
            return LoginChildAccountActivity.class;
        }

        // Setup packages get the scan screen by default, or the password screen when a password is
        // preferred.
        if (FunctionUtils.isSetupPackage(loginPkgName)) {
            if (isPreferPwd) {
                return PadSetupPasswordLoginActivity.class;
            }
            return PadSetupScanLoginActivity.class;
        }

        // Family-care packages get SMS login when it is supported and not refused, otherwise the
        // password screen. A password preference always lands on the password screen.
        if ("com.vivo.familycare.local".equals(loginPkgName) || "com.vivo.familycare".equals(loginPkgName) || isPreferPwd) {

            if (FunctionUtils.isMsgLoginSupported(BaseLib.getContext()) && !isNotSupportMsg && !isPreferPwd) {
                return PadMsgLoginActivity.class;
            }

            return PadPasswordLoginActivity.class;
        }

        // Any other caller gets the scan screen.
        return PadScanLoginActivity.class;
    }
}
