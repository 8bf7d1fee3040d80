/*
 * Builds the verification dialog for an incoming intent, works out which verify type a calling
 * package may use, and provides helpers around that flow. The helpers map method ids to report
 * names and string resources, send dialog-show trace events, read typed JSON values with
 * fallbacks, read range-checked system properties and decode Base64. The dialog factory picks a
 * dialog class from the intent's verifyMethod and verifyType extras. It then builds a presenter
 * for that dialog through VerifyHelper and links the two both ways, so callers get a dialog that
 * is ready to use. Apart from the Data Matrix Writer methods, which hold no fields, every member
 * is static and no state is shared between calls.
 */
package app.factory;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.feature.verify.mvp.AccountVerifyContract;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.vivo.ic.VLog;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.verify.view.AbstractVerifyView;
import app.account.ui.BaseDialogActivity;
import app.verify.dialog.BaseVerifyMethodDialog;
import app.verify.dialog.EmailVerifyDialog;
import app.verify.dialog.FingerprintVerifyDialog;
import app.verify.dialog.LockScreenVerifyDialog;
import app.verify.dialog2.BaseAccountVerifyDialog;
import app.verify.dialog2.ClearDataVerifyDialog;
import app.verify.dialog2.DeleteVerifyDialog;
import app.verify.dialog2.IdentifyVerifyDialog;
import app.verify.dialog2.IntentVerifyDialog;
import app.verify.dialog2.LogoutVerifyPanel;
import app.verify.dialog2.SwitchVerifyWayDialog;
import app.verify.dialog2.TokenVerifyPanel;
import account.verify.dialog.LogoutVerifyDialog;
import account.verify.dialog.SmsEmailVerifyDialog;
import account.verify.dialog.SmsVerifyDialog;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import datamatrix.VerifyHelper;

/**
 * Static helpers for the verify flow, plus a Writer implementation that passes Data Matrix
 * encoding to ZXing.
 */
public class AccountVerifyDialogFactory implements Writer {
    private static final String TAG = "AccountVerifyDialogFactory";

    /**
     * The outer switch picks a dialog for verifyMethod 1, 2, 3 or 5. Any other method, including 4
     * and the -1 used when the extra is missing, falls through to a switch on verifyType. For
     * example, verifyMethod 3 with verifyType 11 yields an SmsEmailVerifyDialog whose texts come
     * from the host activity's intent.
     */
    public static BaseVerifyMethodDialog createVerifyDialog(AbstractVerifyView abstractVerifyView, AccountVerifyPresenter accountVerifyPresenter, Intent intent) {
        BaseVerifyMethodDialog dialog;
        // Both extras default to -1. With both missing, the default branch receives verifyType -1
        // and returns a BaseAccountVerifyDialog.
        int verifyMethod = intent.getIntExtra("verifyMethod", -1);
        int verifyType = intent.getIntExtra("verifyType", -1);
        switch (verifyMethod) {
            case 1: {
                FingerprintVerifyDialog fingerprintVerifyDialog = new FingerprintVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                dialog = fingerprintVerifyDialog;
                fingerprintVerifyDialog.dismissMarked = false;
                break;
            }
            case 2:
                dialog = new LockScreenVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                break;
            case 3: {
                ByteArrayUtilsKt.logPrefixedInt(verifyType, "createAccountVerifyDialog verifyType = ", TAG);
                // Inside the SMS method, type 3 gets the logout dialog, types 11 and 12 get the
                // SMS-or-email dialog, and every other type gets the plain SMS dialog.
                if (verifyType == 3) {
                    dialog = new LogoutVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                } else if (verifyType == 11 || verifyType == 12) {
                    SmsEmailVerifyDialog smsDialog = new SmsEmailVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                    dialog = smsDialog;
                    // The texts are read from the hosting activity's own intent, not the intent
                    // passed in. If the activity or its intent is null, the dialog keeps whatever
                    // values its constructor set.
                    BaseDialogActivity activity = abstractVerifyView.activity;
                    Intent activityIntent = activity == null ? null : activity.getIntent();
                    if (activityIntent != null) {
                        smsDialog.title = activityIntent.getStringExtra("verifytips");
                        smsDialog.content = activityIntent.getStringExtra("verifyContent");
                        smsDialog.hint = activityIntent.getStringExtra("verifyHint");
                    }
                } else {
                    dialog = new SmsVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                }
                break;
            }
            case 5: {
                ByteArrayUtilsKt.logPrefixedInt(verifyType, "createAccountVerifyDialog verifyType = ", TAG);
                if (verifyType == 11 || verifyType == 12) {
                    EmailVerifyDialog emailVerifyDialog = new EmailVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                    dialog = emailVerifyDialog;
                    BaseDialogActivity activity = abstractVerifyView.activity;
                    Intent activityIntent = activity == null ? null : activity.getIntent();
                    if (activityIntent != null) {
                        emailVerifyDialog.titleText = activityIntent.getStringExtra("verifytips");
                        emailVerifyDialog.messageText = activityIntent.getStringExtra("verifyContent");
                        emailVerifyDialog.hintText = activityIntent.getStringExtra("verifyHint");
                        // The returned content description is not stored on the dialog.
                        activityIntent.getStringExtra("verifyContentDescription");
                    }
                } else {
                    // Fully qualified because account.verify.dialog.SmsVerifyDialog is imported
                    // under the same simple name. This is a different class, used for the email
                    // method when the type is not 11 or 12.
                    dialog = new app.verify.dialog.SmsVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                }
                break;
            }
            default:
                ByteArrayUtilsKt.logPrefixedInt(verifyType, "createAccountVerifyDialog verifyType = ", TAG);
                // The verifyType alone decides the dialog here. Several types share one dialog
                // class, for example 3, 8 and 13 all open the logout panel.
                switch (verifyType) {
                    case 1:
                        dialog = new TokenVerifyPanel(abstractVerifyView, accountVerifyPresenter);
                        break;
                    case 2:
                    case 7:
                        dialog = new IdentifyVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        break;
                    case 3:
                    case 8:
                    case 13: {
                        LogoutVerifyPanel logoutVerifyPanel = new LogoutVerifyPanel(abstractVerifyView, accountVerifyPresenter);
                        dialog = logoutVerifyPanel;
                        // The logout panel is set up for multiple verify ways with no preselected
                        // way type.
                        logoutVerifyPanel.singleVerifyWay = false;
                        logoutVerifyPanel.verifyWayType = 0;
                        break;
                    }
                    case 4: {
                        DeleteVerifyDialog deleteVerifyDialog = new DeleteVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        dialog = deleteVerifyDialog;
                        BaseDialogActivity activity = abstractVerifyView.activity;
                        // When there is no host activity, break leaves the inner switch and
                        // deviceId keeps its constructor value.
                        if (activity == null) {
                            break;
                        }
                        Intent intentDelete = activity.getIntent();
                        if (intentDelete != null) {
                            // A missing "deviceID" extra gives 0.
                            deleteVerifyDialog.deviceId = intentDelete.getIntExtra("deviceID", 0);
                        }
                        break;
                    }
                    case 9:
                        dialog = new IntentVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        break;
                    case 10:
                        dialog = new ClearDataVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        break;
                    case 11:
                    case 12: {
                        SwitchVerifyWayDialog switchVerifyWayDialog = new SwitchVerifyWayDialog(abstractVerifyView, accountVerifyPresenter);
                        dialog = switchVerifyWayDialog;
                        // Set up like the logout panel: not limited to a single way, and way type
                        // 0.
                        switchVerifyWayDialog.singleWay = false;
                        switchVerifyWayDialog.singleWayType = 0;
                        break;
                    }
                    default:
                        // Types with no dedicated dialog, including -1 and 0, get the base dialog.
                        dialog = new BaseAccountVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        break;
                }
                break;
        }

        // This must run after the switch, because the presenter is built from the chosen dialog's
        // own getVerifyType(). Every branch assigns dialog, so it is never null here. The dialog
        // is then stored as the presenter's pendingRequest, giving the presenter a back-reference.
        dialog.presenter = VerifyHelper.createPresenter(abstractVerifyView, accountVerifyPresenter, dialog.getVerifyType());
        dialog.presenter.pendingRequest = dialog;

        return dialog;
    }

    /**
     * Maps a verify method id to the name sent in reports. For example, 4 gives
     * "account_password", and any id outside 1 to 5 gives an empty string with no log.
     */
    public static String getVerifyMethodName(int id) {
        String name = "";

        switch (id) {
            case 1:
                name = "fingerprint";
                break;
            case 2:
                name = "lock_screen";
                break;
            case 3:
                name = "short_message";
                break;
            case 4:
                name = "account_password";
                break;
            case 5:
                name = "email";
                break;
        }

        return name;
    }

    /**
     * Returns the title string resource for a method id. Unknown ids are logged as errors and give
     * 0.
     */
    public static int getVerifyMethodTitleRes(int id) {
        int res = 0;

        switch (id) {
            case 1:
                res = R.string.verify_method_bio;
                break;
            case 2:
                res = R.string.verify_method_lockscreen;
                break;
            case 3:
                res = R.string.verify_method_sms;
                break;
            case 4:
                res = R.string.verify_method_password;
                break;
            case 5:
                res = R.string.verify_method_email;
                break;
            default:
                VLog.e(TAG, "verify method id error: id: " + id);
        }

        return res;
    }

    /**
     * 根据来源和调用方包名获取 verifyType，调用方不在白名单时返回0
     */
    public static int getVerifyType2(AccountVerifyActivity accountVerifyActivity, int defaultVerifyType, String from, String pkgName) {
        // The builder is handed over unfinished, ending in "pkgName=", together with pkgName
        // itself for the helper to append and log.
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(pkgName, TAG,
                new StringBuilder("getVerifyType() defaultVerifyType=").append(defaultVerifyType).append("，from=").append(from)
                .append("。pkgName="));
        try {
            // A non-empty from overrides the caller's default: "exitaccount" gives 3,
            // "tokeninvalid" gives 1 and any other value gives 0. A null or empty from keeps the
            // default.
            if (!TextUtils.isEmpty(from)) {
                if ("exitaccount".equals(from)) {
                    defaultVerifyType = 3;
                } else if ("tokeninvalid".equals(from)) {
                    defaultVerifyType = 1;
                } else {
                    defaultVerifyType = 0;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // Runs after the from mapping, so the package installer gets 2 even when from was
        // "exitaccount". The only exception is a default that is already 7.
        if ("com.android.packageinstaller".equals(pkgName) && defaultVerifyType != 7) {
            defaultVerifyType = 2;
        }
        int verifyType = 0;
        // The type is checked against the actual calling package of the activity, not the pkgName
        // argument. A caller outside the whitelist always gets 0, whatever from and pkgName were.
        if (CallingPkgWhiteListManager.getInstance().isAllowedApp2(ActivityUtils.getCallingPackage(accountVerifyActivity))) {
            verifyType = defaultVerifyType;
        }
        DeviceCodeLogUtils.logInfo(verifyType, "verifyType=", TAG);
        return verifyType;
    }

    /**
     * Casts to AccountVerifyPresenter, so any other Presenter implementation throws
     * ClassCastException. Types 11 and 12 are the same pair that select the SMS-or-email, email
     * and switch-way dialogs in createVerifyDialog.
     */
    public static boolean isSpecialVerifyType(AccountVerifyContract.Presenter presenter) {
        int verifyType = ((AccountVerifyPresenter) presenter).scene.verifyType;
        return 11 == verifyType
                || 12 == verifyType;

    }

    /**
     * Data Matrix 编码：高层编码、纠错码、模块排布，最后转换为位矩阵
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // A new DataMatrixWriter is built on every call, and the format, size and hints are passed
        // through unchanged.
        return new DataMatrixWriter().encode(contents, format, width, height, hints);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // Same as the five-argument form with no hints.
        return encode(contents, format, width, height, null);
    }

    /**
     * Adds pop_reason as a decimal string to the presenter's base parameters, then sends the
     * limit-or-block dialog trace event.
     */
    public static void reportLimitOrBlockDialogShow(AccountVerifyPresenter presenter, int popReason) {
        HashMap<String, String> params = presenter.createParams();
        params.put("pop_reason", String.valueOf(popReason));
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_ALL_LIMIT_OR_BLK_DIALOG_SHOW, params);
    }

    /**
     * 计算 json串某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回-99999
     */
    public static int getJsonInt(String key, JSONObject jo) {
        // -99999 is the sentinel for a missing key, a JSON null, an empty value or text that is
        // not an integer. For example "12" gives 12, while 1.5 (read back as "1.5") and "abc" both
        // give -99999.
        String jsonString = getJsonString(key, jo);
        if (TextUtils.isEmpty(jsonString)) {
            return -99999;
        }
        int r = -99999;
        try {
            r = Integer.parseInt(jsonString);
        } catch (NumberFormatException e) {
        }
        return r;
    }

    /**
     * 获取 json串的某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回null
     */
    public static String getJsonString(String key, JSONObject jo) {
        String r = null;
        // isNull is true both for absent keys and for keys mapped to JSON null, so both return
        // null.
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return r;
        }

        try {
            // getString coerces numbers and booleans to their text form, which is what lets the
            // int and long readers parse numeric JSON values.
            r = jo.getString(key);
        } catch (JSONException e) {
            return null;
        }
        return r;
    }

    /**
     * 获取 json串的某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回0
     */
    public static long getJsonLong(String key, JSONObject jo) {
        // Returns 0 for a missing, empty or unparseable value, so a stored 0 cannot be told apart
        // from a missing key.
        String jsonString = getJsonString(key, jo);
        if (TextUtils.isEmpty(jsonString)) {
            return 0;
        }
        long r = 0;
        try {
            r = Long.parseLong(jsonString);
        } catch (NumberFormatException e) {
        }
        return r;
    }

    /**
     * 获取 json串的某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回false
     */
    public static Boolean getJsonBoolean(String key, JSONObject jo) {
        // The result is boxed but never null. On Android, getBoolean also accepts the strings
        // "true" and "false"; any other value makes it throw, which leaves false.
        Boolean r = false;
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return r;
        }

        try {
            r = jo.getBoolean(key);
        } catch (JSONException e) {
        }
        return r;
    }

    /**
     * 获取 json串的某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回null
     */
    public static JSONObject getJsonObject(String key, JSONObject jo) {
        // Returns null for an absent key, a JSON null or a value that is not an object.
        JSONObject r = null;
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return r;
        }

        try {
            r = jo.getJSONObject(key);
        } catch (JSONException e) {
        }
        return r;
    }
    /**
     * 上报：账号冻结弹窗展示
     */
    public static void reportFrozenDialogShow(AccountVerifyPresenter presenter, boolean limited) {
        HashMap<String, String> params = presenter.createParams();
        // freeze_prompt is "yes" when limited, and an empty string otherwise.
        params.put("freeze_prompt", limited ? "yes" : "");
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_FROZEN_DIALOG_SHOW, params);
    }

    /**
     * 上报：验证限制弹窗展示
     */
    public static void reportLimitDialogShow(AccountVerifyPresenter presenter, int mLastVerifyMethod) {
        // A null presenter means nothing is reported.
        if (presenter == null) {
            return;
        }

        HashMap<String, String> params = presenter.createParams();
        // The last method id is turned into its report name; unknown ids give an empty string.
        params.put("verify_way", getVerifyMethodName(mLastVerifyMethod));
        params.put("", presenter.getVerifyMethodNames());
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_LIMIT_DIALOG_SHOW, params);
    }

    /**
     * Reads a long system property. An absent property gives defaultValue, and so does a
     * SecurityException while reading it. A value that is not a number, or one outside
     * minValue..maxValue inclusive, throws IllegalStateException, which the catch does not
     * intercept. For example, "50" with range 1..100 returns 50, while "500" throws.
     */
    public static final long getSystemLong(String propertyName, long defaultValue, long minValue, long maxValue) {
        Long parsedValue = null;
        try {
            String property = System.getProperty(propertyName);
            if (property != null) {
                Long parsed = StringsKt.toLongOrNull(property);
                if (parsed == null) {
                    throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + property + '\'');
                }
                parsedValue = parsed;
            }
            if (parsedValue == null) {
                return defaultValue;
            }
            long value = parsedValue.longValue();
            if (minValue <= value && value <= maxValue) {
                return value;
            }
            throw new IllegalStateException(("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + value + '\'').toString());
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    public static int getSystemInt(String propertyName, int defaultValue, int minValue, int maxValue, int defaultsMask) {
        // Bit 4 of defaultsMask replaces the minimum with 1, and bit 8 replaces the maximum with
        // Integer.MAX_VALUE. A mask of 12 therefore allows 1..Integer.MAX_VALUE. The range never
        // leaves int bounds, so the cast does not truncate.
        return (int) getSystemLong(propertyName, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static String decodeBase64(String encoded) {
        try {
            // Flag 0 is Base64.DEFAULT, and the decoded bytes become a String in the platform
            // default charset. A null input throws NullPointerException, and the
            // IllegalArgumentException that Base64.decode throws on malformed input is not caught.
            return new String(Base64.decode(encoded.getBytes("UTF-8"), 0));
        } catch (UnsupportedEncodingException exc) {
            com.vivo.unionsdk.utils.UnionLog.d("Base64Util", "decodeToString exception: " + exc.toString());
            // If UTF-8 is reported unsupported, the undecoded input is returned as is.
            return encoded;
        }
    }
}
