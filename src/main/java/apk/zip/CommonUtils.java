package apk.zip;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.emoji2.text.InflateTextHelpers;

import app.factory.AccountVerifyDialogFactory;
import app.helper.SystemUtils2;
import auth.wrapper.OAuthCallback;
import auth.wrapper.WeChatAuthHelper;
import auth.wrapper.WeChatAuthState;
import channel.BlockChannel;
import channel.ChannelResult;
import channel.CommentChannel;
import com.alipay.ma.common.result.ResultMaType;
import com.alipay.ma.decode.DecodeResult;
import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.unionsdk.utils.UnionLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.StringTransformer;
import th.DataReporter;

import sybenix.SybeNixLog;

public class CommonUtils implements StringTransformer {

    public static boolean initialized = false;
    public static Boolean cachedFlag;
    public static String packageShortName = "";
    public static String sdkName = "";
    public static WeakReference contextRef = null;
    public static PowerManager powerManager = null;
    public static Field cachedField;

    public static ChannelResult readChannelInfo(File file, String pkgName) {
        ChannelResult channelResult = ChannelResult.EMPTY;
        try {
            CommentChannel zipChannel = ApkArchiveReader.readZipInfo(file);
            if (zipChannel.isValid()) {
                return zipChannel;
            }
        } catch (Exception e) {
            channelResult.exception = e;
        }
        try {
            BlockChannel signingInfo = ApkSigningInfoReader.readSigningInfo(file, -2012129793);
            if (signingInfo.isValid()) {
                return signingInfo;
            }
        } catch (Exception e) {
            channelResult.exception = e;
        }
        UnionLog.d("ChannelUnit", "read channel " + pkgName + ", info EmptyChannel");
        return channelResult;
    }

    public static void updateRealNameStat(int realNameStat) {
        String region = BBKAccountManager.getInstance().getUserData("regionCode");
        if (TextUtils.isEmpty(region) || !"CN".equals(region)) {
            AccountPreferencesHelper.putInt(BaseLib.getContext(), -1, "real_name_stat");
        } else if (realNameStat == 1) {
            if (AccountPreferencesHelper.getInt2(BaseLib.getContext(), "real_name_stat") != -1) {
                AccountPreferencesHelper.putInt(BaseLib.getContext(), 1, "real_name_stat");
            }
        } else if (realNameStat == -1) {
            AccountPreferencesHelper.putInt(BaseLib.getContext(), -1, "real_name_stat");
        } else if (realNameStat == 0) {
            AccountPreferencesHelper.putInt(BaseLib.getContext(), 0, "real_name_stat");
        }
    }

    public static String getActionName(int actionType) {
        switch (actionType) {
            case 21310:
                return "init_d";
            case 21311:
                return "key_u";
            case 21312:
                return "aes_e";
            case 21313:
                return "aes_d";
            case 21314:
                return "rsa_e";
            case 21315:
                return "rsa_d";
            case 21316:
                return "sign_s";
            case 21317:
                return "sign_v";
            case 21318:
                return "data_s";
            case 21319:
                return "data_r";
            case 21320:
                return "risk_exit";
            case 21321:
                return "fast_sign";
            case 21322:
                return "fast_verify";
            default:
                SystemUtils2.logWarning("unknown actiontype: " + actionType);
                return "unknown";
        }
    }

    public static void reportSecurityDataSimple(Context context, int funcId, int callCount, int eventId, int retCode) {
        reportSecurityData(context, funcId, callCount, eventId, retCode, "");
    }

    public static void reportSecurityData(Context context, int funcId, int callCount, int eventId, int retCode, String extraInfo) {
        try {
            boolean hasPermission = true;
            if (context == null || context.checkCallingOrSelfPermission("com.evmerel.iqoo.logsystem.permission.READ_DATA") != 0 || context.checkCallingOrSelfPermission("com.evmerel.iqoo.logsystem.permission.WRITE_DATA") != 0) {
                SystemUtils2.logError("SecurityKey", "check collect data permisson: PERMISSION_DENIED");
                hasPermission = false;
            }
            DataReporter reporter = DataReporter.getInstance(context);
            HashMap<String, String> paramMap = new HashMap();
            if (reporter != null) {
                if (TextUtils.isEmpty(packageShortName)) {
                    String packageName = context.getPackageName();
                    if (packageName == null || TextUtils.isEmpty(packageName)) {
                        packageName = "unknown";
                    } else {
                        int lastDot = packageName.lastIndexOf(46);
                        if (lastDot != -1) {
                            packageName = packageName.substring(lastDot + 1);
                        }
                    }
                    if (packageName.length() > 16) {
                        packageName = packageName.substring(0, 15);
                    }
                    packageShortName = packageName;
                }
                paramMap.put("p_n", packageShortName);
                paramMap.put("type", Integer.toString(funcId));
                if (powerManager == null) {
                    powerManager = (PowerManager) context.getSystemService("power");
                }
                boolean isScreenOn = powerManager != null && powerManager.isScreenOn();
                paramMap.put("is_on", isScreenOn ? "1" : "0");
                paramMap.put("err", Integer.toString(retCode));
                paramMap.put("count", Integer.toString(callCount));
                if (TextUtils.isEmpty(sdkName)) {
                    sdkName = "seckeysdk-V3.3.0.2-c2f4fa3".replace("seckeysdk-", "");
                }
                paramMap.put("sdk_name", sdkName);
                paramMap.put("msg", extraInfo);

                reporter.report(hasPermission, Integer.toString(eventId), System.currentTimeMillis(), System.currentTimeMillis(), paramMap);
            }
        } catch (Exception e) {
            SystemUtils2.logError("SecurityKey", "Data collection Exception: " + e.getMessage());
        }
    }

    public static boolean isMobileNumber(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        return InflateTextHelpers.matchesRegex("^1[0-9]{10}$", input);
    }

    public static int compareSpaceAndIllegalChar(String input) {
        if (TextUtils.isEmpty(input)) {
            return 0;
        }

        String pattern = "[^a-zA-Z0-9(~!@#$%^&*_\\.?\\\\\\/:;()\\\"\\[\\]\\{\\}=+\\-\\'‘`,\\|<>)]+";

        String normalizedStr = input;
        int spaceIndex = normalizedStr.indexOf(" ");
        int invalidIndex = -1;

        if (!TextUtils.isEmpty(normalizedStr)) {
            Pattern r = Pattern.compile(pattern);
            Matcher matcher = r.matcher(normalizedStr);
            if (matcher.find()) {
                invalidIndex = matcher.start();
            }
        }

        if (spaceIndex >= 0 && invalidIndex >= 0) {
            return spaceIndex > invalidIndex ? 1 : -1;
        } else if (spaceIndex >= 0) {
            return -1;
        } else if (invalidIndex >= 0) {
            return 1;
        }
        return 0;
    }

    public static boolean isDigitsOnly(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String pattern = "[0-9]+";
        return InflateTextHelpers.matchesRegex(pattern, input);
    }

    public static boolean isValidPhoneFormat(String input, String areaCode) {
        String pattern = "[0-9]+";
        String normalizedInput = input;
        String mobileRegex = "^1[3-9]\\d{9}$";
        if (TextUtils.equals(areaCode, "+86")) {
            pattern = mobileRegex;
        }

        String configStr = AccountPreferencesHelper.getString2(BaseLib.getContext(), "configInfo");
        try {
            JSONArray phonePatternArray = new JSONArray(AccountVerifyDialogFactory.getJsonString("phonePattern", new JSONObject(configStr)));

            if (phonePatternArray.length() > 0) {
                for (int i = 0; i < phonePatternArray.length(); i++) {
                    JSONObject phoneItem = phonePatternArray.getJSONObject(i);
                    if (TextUtils.equals(areaCode, phoneItem.getString("areaCode"))) {
                        String dynamicPattern = phoneItem.getString("pattern");
                        if (!TextUtils.isEmpty(dynamicPattern)) {
                            pattern = dynamicPattern;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            VLog.e("CheckFormatUtil", "", e);
        }

        return InflateTextHelpers.matchesRegex(pattern, normalizedInput);
    }

    public static boolean checkPhoneInput(Context context, String input) {
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(context, R.string.msg_login_phone_hint, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isDigitsOnly(input)) {
            Toast.makeText(context, R.string.msg_login_phone_error, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    public static boolean isValidPassword(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String pattern = "^(?![0-9]+$)(?![A-Za-z]+$)(?![~!@#$%^&*_\\.?\\\\\\/:;()\\\"\\[\\]\\{\\}=+\\-\\'‘`,\\|<>)]+$)[a-zA-Z0-9~!@#$%^&*_\\.?\\\\\\/:;()\\\"\\[\\]\\{\\}=+\\-\\'‘'`,\\|<>)]{8,16}$";
        return InflateTextHelpers.matchesRegex(pattern, input);
    }

    public static boolean isSixDigitCode(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String pattern = "^[0-9]{6}$";
        return InflateTextHelpers.matchesRegex(pattern, input);
    }

    // Counts characters outside NUL, tab, LF, CR, U+0020..U+D7FF and U+E000..U+FFFD.
    public static int countInvalidChars(String input) {
        if (input == null) {
            return 0;
        }
        int count = 0;
        int length = input.length();
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            if (c != '\u0000' && c != '\t' && c != '\n' && c != '\r'
                    && (c < ' ' || c > '\ud7ff') && (c < '\ue000' || c > '\ufffd')) {
                count++;
            }
        }
        return count;
    }

    public static WeChatAuthHelper createWxApiFromActivity(Activity activity, OAuthCallback callback) {
        Context context = activity.getApplicationContext();
        Context appContext = context != null ? context.getApplicationContext() : null;
        WeChatAuthHelper wxApi = new WeChatAuthHelper();
        WeChatAuthHelper.AuthConfig config = new WeChatAuthHelper.AuthConfig();
        config.appId = "YOUR_WECHAT_APP_ID";
        config.context = appContext;
        WeChatAuthState state = new WeChatAuthState();
        state.config = config;
        state.receiver = state.new RefreshReceiver();
        wxApi.state = state;
        wxApi.prepare();
        wxApi.requestAuth(callback);
        return wxApi;
    }

    public static WeChatAuthHelper createWxApiFromContext(Context context, OAuthCallback callback) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        WeChatAuthHelper wxApi = new WeChatAuthHelper();
        WeChatAuthHelper.AuthConfig config = new WeChatAuthHelper.AuthConfig();
        config.appId = "YOUR_WECHAT_APP_ID";
        config.context = appContext;
        WeChatAuthState state = new WeChatAuthState();
        state.config = config;
        state.receiver = state.new RefreshReceiver();
        wxApi.state = state;
        wxApi.prepare();
        wxApi.requestAuth(callback);
        return wxApi;
    }

    public static Boolean getBooleanOrDefault(String key, JSONObject obj, Boolean defaultVal) {
        if (!TextUtils.isEmpty(key) && !obj.isNull(key)) {
            try {
                return obj.getBoolean(key);
            } catch (JSONException e) {
                return defaultVal;
            }
        }
        return defaultVal;
    }

    public static int getDeviceIconRes(int pcType) {
        int resId = R.drawable.default_device_phone;
        if (0 == pcType) {
            resId = R.drawable.default_device_phone;
        } else if (1 == pcType) {
            resId = R.drawable.default_device_tablet;
        } else if (2 == pcType) {
            resId = R.drawable.default_device_pc;
        } else if (3 == pcType) {
            resId = R.drawable.default_device_ear;
        } else if (4 == pcType) {
            resId = R.drawable.default_device_watch;
        } else if (5 == pcType) {
            resId = R.drawable.iphone_default;
        } else if (6 == pcType) {
            resId = R.drawable.default_ipad;
        } else if (7 == pcType) {
            resId = R.drawable.default_device_icon;
        }
        return resId;
    }

    public static int getIntOrDefault(String key, JSONObject obj, int defaultVal) {
        String val = getStringOrEmpty(key, obj);
        int intVal = defaultVal;

        if (!TextUtils.isEmpty(val)) {
            try {
                intVal = Integer.parseInt(val);
            } catch (Exception e) {
                // Silently ignore parsing errors
            }
        }
        return intVal;
    }

    @Override
    public String transform(String input) {
        return input;
    }

    public static ResultMaType getScanResultType(DecodeResult decodeResult) {
        switch (decodeResult.type) {
            case 0:
                return ResultMaType.PRODUCT;
            case 1:
                String url = decodeResult.strCode;
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri == null || TextUtils.isEmpty(uri.getHost()) || !TextUtils.equals("s.tb.cn", uri.getHost().toLowerCase())) {
                        return ResultMaType.QR;
                    }
                    return ResultMaType.TB_ANTI_FAKE;
                }
                return ResultMaType.QR;
            case 2:
                String code = decodeResult.strCode;
                return (TextUtils.isEmpty(code) || (!code.startsWith("8") || code.length() != 20) && !((code.startsWith("10") || code.startsWith("11")) && code.length() == 16)) ? ResultMaType.EXPRESS : ResultMaType.MEDICINE;
            case 1024:
                return ResultMaType.DM;
            case 2048:
                return ResultMaType.PDF417;
            case 65536:
                int subtype = decodeResult.subType;
                ResultMaType arCode = ResultMaType.ARCODE;
                return (decodeResult.type == arCode.getType() && subtype == arCode.getDiscernType()) ? arCode : null;
            case 131072:
                return ResultMaType.NARROW;
            default:
                return null;
        }
    }

    public static int getChannelMode(File apkFile, String packageName) {
        try {
            BlockChannel v2Info = ApkSigningInfoReader.readSigningInfo(apkFile, 1896449818);
            if (v2Info.id > 0 && v2Info.exception == null) {
                UnionLog.d("ChannelUnit", "getMode pkg " + packageName + ", type V2");
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try (JarFile jarFile = new JarFile(apkFile)) {
            JarEntry manifestEntry = jarFile.getJarEntry("META-INF/MANIFEST.MF");
            JarEntry sfEntry = null;
            Enumeration entryEnum = jarFile.entries();

            while (entryEnum.hasMoreElements()) {
                JarEntry entry = (JarEntry) entryEnum.nextElement();
                if (entry.getName().endsWith(".SF")) {
                    sfEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }

            if (manifestEntry != null && sfEntry != null) {
                UnionLog.d("ChannelUnit", "getMode pkg " + packageName + ", type V1");
                return 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        UnionLog.d("ChannelUnit", "getMode pkg " + packageName + ", cannot find mode");
        return -1;
    }
    
    public static float getSystemFloat(String key, float defaultVal) {
        return Float.parseFloat(getSystemProperty(key, String.valueOf(defaultVal)));
    }

    public static String getSystemProperty(String key, String defaultVal) {
        String result;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            result = (String) getMethod.invoke(systemProperties, new Object[]{key, defaultVal});
        } catch (Exception e) {
            result = defaultVal;
        }
        return result;
    }

    public static int getRefreshRateFps(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        float refreshRate = windowManager.getDefaultDisplay().getRefreshRate();
        SybeNixLog.logVerbose("getRefreshRate", "rate=" + refreshRate);
        if (refreshRate >= 20.0f && refreshRate < 59.0f) {
            return 30;
        }
        if (refreshRate >= 59.0f && refreshRate < 65.0f) {
            return 60;
        }
        if (refreshRate >= 65.0f && refreshRate < 90.0f) {
            return 72;
        }
        if (refreshRate >= 90.0f && refreshRate < 120.0f) {
            return 90;
        }
        if (refreshRate >= 120.0f && refreshRate < 140.0f) {
            return 120;
        }
        if (refreshRate >= 140.0f && refreshRate < 150.0f) {
            return 144;
        }
        return (int) refreshRate;
    }

    public static String stripPlusPrefix(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        if (phoneNumber.startsWith("+")) {
            return phoneNumber.replace("+", "");
        }
        return phoneNumber;
    }

    public static String getStringOrEmpty(String key, JSONObject obj) {
        if (!TextUtils.isEmpty(key) && !obj.isNull(key)) {
            try {
                return obj.getString(key);
            } catch (JSONException e) {
                return "";
            }
        }
        return "";
    }

    public static boolean startsWithDigit(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        Pattern digitPattern = Pattern.compile("[0-9]*");
        String firstChar = str.substring(0, 1);
        Matcher matcher = digitPattern.matcher(firstChar);
        VLog.i("CheckFormatUtil", "isCharStartNum():" + matcher.matches());
        return matcher.matches();
    }

    public static boolean isDigitsIgnoringSpaces(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        String pattern = "[0-9]+";
        String trimmedStr = input.toString().replace(" ", "");
        return Pattern.compile(pattern).matcher(trimmedStr).matches();
    }
}
