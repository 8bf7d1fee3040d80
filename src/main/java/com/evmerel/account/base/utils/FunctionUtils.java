/*
 * Static helpers for the account app: device, ROM and window checks read from system properties,
 * settings, platform classes reached by reflection and other packages' manifest meta-data; masking
 * and formatting of phones and emails; link, font and margin helpers; grid rules for page and
 * button layouts; and launchers for other apps' screens. Device type, foldable flag, series and
 * ROM version are cached in static fields on first use, and isTablet, isFoldable and the
 * isRomNOrAbove checks read those caches. Many methods catch their own exceptions and return a
 * fixed fallback such as false, 0, -1, null or an empty string.
 */
package com.evmerel.account.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.BidiFormatter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.bean.AccountNameAndType;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.ConfigLogUtils;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.home.web.PropertyPayActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.evmerel.account.shell.main.LauncherActivity;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;
import app.fastscroll.FastScrollHelper;
import app.fastscroll.FastScrollerBuilder;
import grid.GridManager;
import grid.layout.BreakPoint;
import grid.layout.GridChild;
import grid.layout.GridOp;
import grid.layout.GridPair;
import gridrule.GridRule;
import ui.grid.GridSystemFactory;
import com.evmerel.account.base.listener.LinkClickListener;
import account.login.BaseLoginActivity;
import app.switchui.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members. The cached values below are plain static fields, filled on first use
 * and read without locking, and every caller in the process shares them.
 */
public final class FunctionUtils {

    private static final String TAG = "FunctionUtils";

    /**
     * Null until isFoldable first runs. After that it stays true or false for the rest of the
     * process, derived from getDeviceType.
     */
    public static Boolean sIsFoldable;
    /**
     * Written only by updateTalkBackState. Readers see whatever that method last stored, which is
     * false before its first call.
     */
    public static boolean sMIsTalkbackEnable = false;
    /**
     * Cache for getVivoSeries. While it is null or empty, the next call reads the system property
     * again.
     */
    public static String sVivoSeries;
    public static boolean sIsLogCtrl = false;
    /**
     * Cache for getDeviceType. Once it is non-empty, the platform lookup is never repeated.
     */
    public static String sDeviceType;
    /**
     * The elapsedRealtime time, in milliseconds, of the last call to isNotRapidClick. All its
     * callers share it.
     */
    public static long lastClickTime;
    /**
     * A negative value means the version has not been read yet. getRomVersion treats only positive
     * values as cached, so a version that resolves to 0 is looked up again on every call.
     */
    public static float romVersion = -1.0F;

    public static final String ROM_15_VERSION_CODE = "15.0";

    static {
        // Runs once when the class loads. The flag is true only when the property reads exactly
        // yes; the default no covers a missing property.
        sIsLogCtrl = SystemUtils.getSystemProperties("persist.sys.log.ctrl", "no").equals("yes");
    }


    /**
     * True only on a tablet with ROM 16 or above whose setup wizard package declares
     * support_split_mode true in its application meta-data. A missing package, missing meta-data
     * or any other failure leaves the result false, and the result is logged either way. Unlike
     * isSplitModeSupported, this method does not look at the window mode.
     */
    public static boolean isSplitModeSetupSupported(BaseLoginActivity baseActivity) {
        boolean support = false;
        try {
            if (FunctionUtils.isTablet() && FunctionUtils.isRom16OrAbove()) {
                PackageManager pm = baseActivity.getPackageManager();
                // GET_META_DATA is required for metaData to be filled. Without it the bundle is
                // null and the check below leaves the result false.
                ApplicationInfo info = pm.getApplicationInfo("com.vivo.setupwizard",
                        PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    support = info.metaData.getBoolean("support_split_mode", false);
                    VLog.v("support_split_mode", support + "");
                }
            }

        } catch (Exception e) {
            VLog.e(TAG, "isSetupwizarSplitMode", e);
        }
        VLog.v(TAG, "isSetupwizarSplitMode isSupport =" + support);
        return support;
    }

    /**
     * Calls the static getOsVersion of the platform build class by reflection and parses its
     * string as a float, so a string such as "13.0" gives 13.0f. A missing class or method, a null
     * or empty string, or an unparseable value all give 0.0. Catching Throwable also covers
     * linkage errors raised during the reflective lookup.
     */
    public static float getOsVersion() {
        float osVersion = 0.0f;
        try {
            Method get = Class.forName("android.os.FtBuild").getMethod("getOsVersion", new Class[0]);
            String version = (String) get.invoke(null, new Object[0]);
            if (StringUtils.isNotEmpty(version)) {
                osVersion = Float.parseFloat(version);
            }
        } catch (Throwable e) {
            VLog.e(TAG, "", e);
        }
        CommonUtils.logByMode(TAG, "Version is:" + osVersion);
        return osVersion;
    }

    /**
     * Maps the product series property to one of five labels by prefix, tested in this order:
     * IQOO, NEX, X, S. A series starting with none of them, including the property's default,
     * gives the fallback label. The label is cached in sVivoSeries, so the property is read only
     * while the cache is empty.
     */
    public static String getVivoSeries() {
        if (TextUtils.isEmpty(sVivoSeries)) {
            String series = SystemUtils.getSystemProperties("ro.vivo.product.series", "VIVO");
            CommonUtils.logByMode(TAG, "vivoSeries: " + series);
            if (series.startsWith("IQOO")) {
                sVivoSeries = "IQOO";
            } else if (series.startsWith("NEX")) {
                sVivoSeries = "NEX";
            } else if (series.startsWith("X")) {
                sVivoSeries = "X";
            } else if (series.startsWith("S")) {
                sVivoSeries = "S";
            } else {
                sVivoSeries = "VIVO";
            }
        }
        StringBuilder builder = new StringBuilder("vivoSeries = ");
        // Only logs the cached label through the helper; the returned value does not depend on
        // this call.
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(sVivoSeries, TAG, builder);
        return sVivoSeries;
    }


    /**
     * Gives false for a null context and on any device that isFoldable does not report as
     * foldable, so the layout test below applies only to foldables.
     */
    public static boolean isScreenNotLargeLayout(Context context) {
        if (context == null) {
            return false;
        }
        if (!isFoldable()) {
            return false;
        }
        // Keeps only the long-screen bits of screenLayout. LONG_NO and LONG_UNDEFINED both count
        // as not large; only LONG_YES makes the method return false.
        int screen = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        return screen != Configuration.SCREENLAYOUT_LONG_YES;
    }

    /**
     * Reads the setup wizard's integer meta-data flag, and only the value 1 counts as support. A
     * missing package, an absent meta-data bundle, or a missing key (which reads as 0) all leave
     * the result false.
     */
    public static boolean isSetupSupportLargeFontSize() {
        boolean result = false;
        try {
            PackageManager pm = BaseLib.getContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo("com.vivo.setupwizard",
                    PackageManager.GET_META_DATA);
            // getInt on a null metaData bundle throws, and the catch below turns that into false.
            int i = ai.metaData.getInt("setupwizard_support_large_font_size");
            result = 1 == i;
        } catch (Exception e) {
            VLog.e(TAG, "isSetupSupportLargeFontSize:", e);
        }
        return result;
    }

    /**
     * Recomputes sMIsTalkbackEnable in stages, and each stage can settle it early. Below ROM 13,
     * or with touch exploration off, it is false. If the enabled services list names the
     * screen-reader component built below, it is true. Otherwise it is true only when a package
     * listed in the secure setting for other screen readers appears in the enabled services text.
     * Any exception falls through to the final false.
     */
    public static void updateTalkBackState() {
        try {
            if (getRomVersion() < 13) {
                sMIsTalkbackEnable = false;
                return;
            }

            final AccessibilityManager am = (AccessibilityManager) BaseLib.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            boolean touchExplorationEnable = am.isTouchExplorationEnabled();
            if (!touchExplorationEnable) {
                sMIsTalkbackEnable = false;
                return;
            }
            final String services = Settings.Secure.getString(BaseLib.getContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(services)) {
                sMIsTalkbackEnable = false;
                return;
            }
            // The enabled services setting is a colon-separated list of flattened component names.
            // Each entry is parsed back into a ComponentName for an exact comparison, and entries
            // that do not parse give null and are skipped.
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(services);
            ComponentName talback = new ComponentName("com.google.android.marvin.talkback",
                    "com.google.android.marvin.talkback.TalkBackService");
            while (splitter.hasNext()) {
                final ComponentName enabledService = ComponentName.unflattenFromString(splitter.next());
                // compareTo returns 0 only when both the package and class names match, so another
                // service class from the same package does not count.
                if (enabledService != null && enabledService.compareTo(talback) == 0) {
                    CommonUtils.logByMode(TAG, "talkback====enabledService");
                    sMIsTalkbackEnable = true;
                    return;
                }
            }

            final String screenReadPkgs = Settings.Secure.getString(BaseLib.getContext().getContentResolver(),
                    "third_srceen_read_packages");
            if (TextUtils.isEmpty(screenReadPkgs)) {
                sMIsTalkbackEnable = false;
                return;
            }
            CommonUtils.logByMode(TAG, "talkback===screenReadPkgs=" + screenReadPkgs);
            // In this stage each package name is matched as a plain substring of the whole enabled
            // services string, not against parsed components.
            String[] screenReadPkg = screenReadPkgs.split(":");
            for (String pkg : screenReadPkg) {
                if (services.contains(pkg)) {
                    CommonUtils.logByMode(TAG, "screenReadPkgs=contains" + pkg);
                    sMIsTalkbackEnable = true;
                    return;
                }
            }
        } catch (Exception e) {
            //nothing to do
        }
        // Reached after an exception, or when no screen-reader package matched.
        sMIsTalkbackEnable = false;
    }

    /**
     * True when the app's own support_security_event meta-data is 1 or more. A missing value or a
     * failed lookup reads as level 0 and gives false.
     */
    public static boolean hasSecurityEvent(Context context) {
        if (getSecurityEventLevel(context) < 1) {
            return false;
        }
        return true;
    }

    /**
     * Reads an integer from this app's own application meta-data. It defaults to 0 both when the
     * key is absent and when the lookup throws, for example because the metaData bundle is null.
     */
    public static int getSecurityEventLevel(Context context) {
        int securityEventLevel = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            securityEventLevel = applicationInfo.metaData.getInt("support_security_event", 0);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return securityEventLevel;
    }


    /**
     * 对系统未截取的富文本中的超链接点击事件进行拦截,并从新设置到TextView中
     */
    public static void setLinkText(Spanned spanned, TextView tv, Context context, LinkClickListener listener) {
        // The link colour comes from the newest matching ROM level: ROM 15 and above overrides the
        // ROM 13 choice, which overrides the default. On ROM 14, for example, the ROM 13 colour is
        // used. The value is a colour resource id, not a colour.
        int color = R.color.colorPrimary_ROM11;
        if (FunctionUtils.isRom13OrAbove()) {
            color = R.color.colorPrimary_ROM13;
        }
        if (FunctionUtils.isRom15OrAbove()) {
            color = R.color.blue_0f77ff;
        }

        // The text is copied into a builder so the incoming Spanned is left unchanged. Spans are
        // read from and rewritten on the copy.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(spanned);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spannable);
        try {
            int spanBuilderLength = spanBuilder.length();
            Object[] spans = spanBuilder.getSpans(0, spanBuilderLength, URLSpan.class);
            URLSpan span;
            // Each URLSpan is removed and, when its range is valid, replaced by a UrlClickableSpan
            // over the same characters; the new span carries the listener, the original span and
            // the colour. A span whose start is -1 or whose range is empty is not replaced, so
            // that text stays plain.
            for (Object object : spans) {
                span = (URLSpan) object;
                int startPosition = spanBuilder.getSpanStart(span);
                int endPosition = spanBuilder.getSpanEnd(span);
                spanBuilder.removeSpan(span);
                UrlClickableSpan urlSpan = new UrlClickableSpan(listener, span, context, color);
                if (startPosition <= -1 || startPosition >= endPosition) {
                    continue;
                }
                // SPAN_POINT_MARK is exclusive at both ends, so text inserted at either edge of
                // the link does not join it.
                spanBuilder.setSpan(urlSpan, startPosition, endPosition, Spannable.SPAN_POINT_MARK);
            }
            // LinkMovementMethod is what delivers taps to the clickable spans; without it the
            // links would show but not react. If anything above throws, the TextView keeps its
            // previous text.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(spanBuilder);
        } catch (Throwable t) {
            VLog.e(TAG, "updateTextWithLink error", t);
        }
    }


    /**
     * 当前日期 年-月-日
     *
     * @return
     */
    public static String getCurrentDate() {
        // Uses the default locale and time zone. The same Date is formatted twice, once for the
        // log and once for the result, so the two strings match.
        DateFormat dataF = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        VLog.i(TAG, dataF.format(date));
        return dataF.format(date);
    }

    //判断时间是否为当天
    public static boolean isSameDay(long noDate, long actionDate) {
        // A zero actionDate is treated as never set, so it is never the same day, even when noDate
        // is also zero.
        if (actionDate == 0L) {
            return false;
        }
        boolean flag = false;
        Calendar calendarNoDay = null;

        Date dateNo = null;
        Date dateAc = null;
        try {
            calendarNoDay = Calendar.getInstance();
            Calendar calendarAcDay = Calendar.getInstance();

            // Formatting to a string and parsing it back keeps the time to the second in the
            // default time zone, so the day comparison below uses that zone's calendar days.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            String noDateString = formatter.format(noDate);
            dateNo = formatter.parse(noDateString);

            String acDateString = formatter.format(actionDate);
            dateAc = formatter.parse(acDateString);

            calendarNoDay.setTime(dateNo);
            calendarAcDay.setTime(dateAc);

            // Two times are on the same day only when era, year and day of year all agree. For
            // example, 23:59:59 and 00:00:01 of the following day differ in day of year and give
            // false.
            if (calendarNoDay.get(Calendar.ERA) == calendarAcDay.get(Calendar.ERA)
                    && calendarNoDay.get(Calendar.YEAR) == calendarAcDay.get(Calendar.YEAR)
                    && calendarNoDay.get(Calendar.DAY_OF_YEAR) == calendarAcDay.get(Calendar.DAY_OF_YEAR)) {
                flag = true;
            } else {
                flag = false;
            }


        } catch (Exception e) {
            VLog.e(TAG, "compare error ", e);
            flag = false;
        }

        return flag;
    }


    /**
     * The limit is 312 dp converted with the application density, which is 936 px at density 3.0.
     */
    public static boolean isNarrowScreen(Activity activity) {
        return DeviceInfo.getScreenWidth(activity) < dp2px(312);
    }


    /**
     * 判断手机类型是否是root手机
     *
     * @return
     */
    public static boolean isPhoneRoot() {
        // Either property reading exactly 1 is enough. Both default to 0 when absent, which gives
        // false.
        String isRoot = SystemUtils.getSystemProperties("sys.vusbd.root", "0");
        String isDebuggable = SystemUtils.getSystemProperties("ro.debuggable", "0");
        androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("isPhoneRoot, root=", isRoot, "; debuggable=",
                isDebuggable, TAG);

        return "1".equals(isRoot) || "1".equals(isDebuggable);
    }


    public static void logEightSdkVersion() {
        final String SDK_VERSION = Build.VERSION.SDK;
        String str = "7" + SDK_VERSION;
        VLog.i(TAG, "isEightSdkVersion=" + str.startsWith("7"));
    }

    /**
     * Asks the platform device-info class for the device type by reflection, making the method
     * accessible first. An empty answer, or any failure such as the class not existing, falls back
     * to phone. The first result is kept in sDeviceType and returned on every later call.
     */
    public static String getDeviceType() {
        if (!TextUtils.isEmpty(sDeviceType)) {
            return sDeviceType;
        }
        try {
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            Method deviceType = cls.getDeclaredMethod("getDeviceType");
            deviceType.setAccessible(true);
            String getDeviceType = (String) deviceType.invoke(null);

            if (!TextUtils.isEmpty(getDeviceType)) {
                sDeviceType = getDeviceType;
            } else {
                sDeviceType = "phone";
            }
        } catch (Exception e) {
            CommonUtils.logByMode(TAG, "getDeviceType is not rom ");
            sDeviceType = "phone";
        }
        VLog.i(TAG, "getDeviceType: " + sDeviceType);

        return sDeviceType;
    }

    /**
     * The Boolean cache means the first call decides for the whole process; a later change of
     * device type is not seen.
     */
    public static boolean isFoldable() {
        if (sIsFoldable != null) {
            return sIsFoldable;
        }

        if (getDeviceType().equals("foldable")) {
            sIsFoldable = true;
        } else {
            sIsFoldable = false;
        }

        return sIsFoldable;
    }


    /**
     * Whether the device supports the grid indent of the page layout. Always (nothing in
     * the tree says which devices lack it).
     */
    public static boolean supportsGridIndent() {
        return true;
    }

    /**
     * Whether the game assets item can be shown: the game centre app is installed. (as the
     * balance page checks com.vivo.game).
     */
    public static boolean isGameAssetSupported() {
        return isAppInstalled("com.vivo.game");
    }

    /**
     * Whether the NFC entry is switched off. Never (the entry is then hidden only where NFC
     * is unsupported or in the time-manage role).
     */
    public static boolean isNfcEntryDisabled() {
        return false;
    }

    /**
     * 判断设备类型是否为平板
     *
     * @return true：是
     */
    public static boolean isTablet() {
        // Only the exact type string tablet counts, so foldables and the phone fallback give
        // false. A true result is logged at error level with a fixed message.
        final String deviceType = getDeviceType();
        boolean result = "tablet".equals(deviceType);
        if (result) {
            VLog.e(TAG, "check apk flavor error! buildConfig.FLAVOR: phone; getDeviceType: " + deviceType);
        }
        return result;
    }

    /**
     * Requests the keyboard for the given view with no flags. A null view or a missing input
     * service does nothing.
     */
    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Hides the keyboard only for the view that currently has focus in the activity; with no
     * focused view nothing happens. The input service comes from the application context, and any
     * exception is logged rather than thrown.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) BaseLib.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "hideKeyboard error", e);
        }
    }

    /**
     * 设置弹窗背景的暗度为0.4
     *
     * @param baseActivity
     */
    public static void setDialogDim(android.app.Activity baseActivity) {
        // The dim amount applies only while the window has the dim-behind flag, the flag that
        // clearDimBehind removes.
        if (baseActivity.getWindow() == null) {
            CommonUtils.logByMode(TAG, "activity is null");
            return;
        }
        baseActivity.getWindow().setDimAmount(0.4f);

    }

    /**
     * Builds a JSON array string of the device's phone numbers. Each entry is an object with a
     * fixed areaCode of 86 and the phone digits. On multi-SIM devices slots 0 and 1 are read
     * separately; otherwise getPhoneNumber supplies at most one entry. With no number the result
     * is the empty array "[]", and an exception part way through keeps the entries added before
     * it.
     */
    public static String getPhoneNumbersJson(Context context) {
        SimInfoHelper simInfoHelper = SimInfoHelper.getInstance();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        try {
            if (simInfoHelper.isMultiSimSupported()) {
                if (simInfoHelper.isSimInserted2(0)) {
                    String num = simInfoHelper.getSimNumber(0, false);
                    // getValidPhone strips the configured area code and returns null for anything
                    // that is not a mobile number, so such a slot adds nothing.
                    String phoneNum = FunctionUtils.getValidPhone(num);

                    if (!TextUtils.isEmpty(phoneNum)) {
                        jsonObject = new JSONObject();
                        jsonObject.put("areaCode", "86");
                        jsonObject.put("phone", phoneNum);
                        jsonArray.put(jsonObject);
                    }
                }
                if (simInfoHelper.isSimInserted2(1)) {
                    String num = simInfoHelper.getSimNumber(1, false);
                    String phoneNum = FunctionUtils.getValidPhone(num);

                    if (!TextUtils.isEmpty(phoneNum)) {
                        jsonObject = new JSONObject();
                        jsonObject.put("areaCode", "86");
                        jsonObject.put("phone", phoneNum);
                        jsonArray.put(jsonObject);
                    }
                }
            } else {
                String phoneNum = FunctionUtils.getPhoneNumber(context);
                if (!TextUtils.isEmpty(phoneNum)) {
                    jsonObject = new JSONObject();
                    jsonObject.put("areaCode", "86");
                    jsonObject.put("phone", phoneNum);
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception is: ", TAG, e);
        }
        return jsonArray.toString();
    }

    /**
     * All the isRomNOrAbove checks share getRomVersion. When the version cannot be read it is 0,
     * and each of them answers false.
     */
    public static boolean isRom12OrAbove() {
        boolean result = true;
        if (FunctionUtils.getRomVersion() < 12) {
            result = false;
        }
        return result;
    }

    public static boolean isRom13OrAbove() {
        boolean result = true;
        if (FunctionUtils.getRomVersion() < 13) {
            result = false;
        }
        return result;
    }

    /**
     * True for API level 28 (Android 9) and above, so Android 9 itself counts. The result is
     * logged.
     */
    public static boolean isAboveAndroid9() {
        boolean result = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            result = false;
        }
        AccountDialogUtils.logInfoWithFlag("aboveAndroid9=", TAG, result);
        return result;
    }

    public static boolean isRom14OrAbove() {
        boolean result = true;
        if (FunctionUtils.getRomVersion() < 14) {
            result = false;
        }
        return result;
    }

    public static boolean isRom15OrAbove() {
        boolean result = true;
        if (FunctionUtils.getRomVersion() < 15) {
            result = false;
        }
        return result;
    }

    public static boolean isRom16OrAbove() {
        boolean result = true;
        if (FunctionUtils.getRomVersion() < 16) {
            result = false;
        }
        return result;
    }


    /**
     * Resolution order: first a cached positive value; then, on SDK levels above Q (29), the
     * platform OS version from getOsVersion; on older levels, the ROM version property with its
     * first four characters dropped and the rest parsed as a float. A value of 0 is stored but not
     * treated as cached, so failed lookups are tried again on later calls.
     */
    public static float getRomVersion() {
        if (romVersion > 0) {
            return romVersion;
        }

        // The getOsVersion result is stored as it is. A 0.0 from a failed reflection call is
        // therefore not positive, and the next call tries again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            romVersion = getOsVersion();
            return romVersion;
        }

        float parsedVersion = 0f;
        String version = SystemUtils.getSystemProperties("ro.vivo.rom.version", null);
        // The helper logs the value and reports whether it is empty. Only a non-empty property is
        // cut and parsed; otherwise the version stays 0.
        if (!androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("romVersion: ", version, TAG, version)) {
            version = version.substring(4);
            try {
                parsedVersion = Float.parseFloat(version);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        CommonUtils.logByMode(TAG, "romVersion = " + parsedVersion);
        romVersion = parsedVersion;
        return romVersion;
    }


    // 返回第一个冒号之前的部分，没有冒号时原样返回
    public static String getPrefixBeforeColon(String name) {
        // For example, "a:b:c" gives "a", and ":x" gives an empty string because split keeps the
        // leading empty piece. A lone ":" splits into no pieces at all, so the length check leaves
        // it as ":".
        if (!TextUtils.isEmpty(name) && name.contains(":")) {
            String[] tmpArr = name.split(":");
            if (tmpArr.length >= 1) {
                name = tmpArr[0];
            }
        }
        return name;
    }

    /**
     * 检查指定包名的签名是否与系统签名一致
     *
     * @param packageName 指定包名
     * @return 检查当前包名所对应的签名和系统签名是否一致
     */
    public static boolean isSystemSign(Context context, String packageName) {
        try {
            // 获取包管理器
            PackageManager pm = context.getPackageManager();
            // The uid stays -1 when the package is not found, and the signature check still runs
            // with it. Only PackageManager.SIGNATURE_MATCH counts as true; any other result, or an
            // exception, gives false.
            int uid = -1;
            try {
                uid = pm.getApplicationInfo(packageName, 0).uid;
            } catch (PackageManager.NameNotFoundException e) {
                VLog.e(TAG, "[getPackagesForUid], e = ", e);
            }
            // 检查签名
            if (pm.checkSignatures(uid, Process.SYSTEM_UID) == PackageManager.SIGNATURE_MATCH) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            VLog.e(TAG, "[isSystemSign], e = ", e);
            return false;
        }
    }


    /**
     * Starts the given action on the named activity class of the music package, with an
     * intent_from extra of account. It then replaces the transition with the framework's open
     * animations, looked up by name. getIdentifier returns 0 for a missing name, which means that
     * side is not animated. Failures, including a missing target activity, are only logged.
     */
    public static void jumpToMusicApp(PropertyPayActivity payActivity, String action, String cmpClassName) {
        try {
            Intent intent = new Intent(action);
            ComponentName componentName = new ComponentName("com.android.bbkmusic", cmpClassName);
            intent.setComponent(componentName);
            intent.putExtra("intent_from", "account");
            payActivity.startActivity(intent);
            int animEnterId = payActivity.getResources().getIdentifier("activity_open_enter", "anim", "android");
            int animExitId = payActivity.getResources().getIdentifier("activity_open_exit", "anim", "android");
            payActivity.overridePendingTransition(animEnterId, animExitId);
        } catch (Exception e) {
            androidx.activity.result.TextLogHelpers.appendAndLogError(e, new StringBuilder("jumpToApp error "), TAG);
        }
    }

    /**
     * Opens the store page without auto-download, so the app id and the third-party parameters are
     * not sent.
     */
    public static void jumpToAppStoreByPackage(Activity activity, String packageName) {
        jumpToAppStore2(activity, null, null, null, packageName, false);
    }

    public static void jumpToAppStore2(Activity activity, String thirdParam,
                                       String thirdStParam, String appId,
                                       String packageName, boolean isAutoDown) {
        DeviceCodeLogUtils.logFlag(androidx.appcompat.widget.SearchItemTextHelpers.builderOf5("jumpToAppStore(), pkName=",
                packageName, ",appId=", appId, ",autoDownload="), isAutoDown, TAG);
        try {
            Intent intent = new Intent();
            Uri uri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", packageName)
                    .build();
            // setPackage limits resolution to the store app, so if the store is absent
            // startActivity throws rather than offering another market handler.
            intent.setPackage("com.evmerel.appstore");
            intent.setData(uri);

            // putExtra stores the raw HashMap through its Serializable overload, with every value
            // a string.
            HashMap extraDatas = new HashMap();
            extraDatas.put("is_auto_down", String.valueOf(isAutoDown));
            extraDatas.put("th_name", "com.evmerel.account");
            extraDatas.put("th_version", Integer.toString(7040210));

            if (isAutoDown) {
                extraDatas.put("id", appId);
                extraDatas.put("third_param", thirdParam);
                extraDatas.put("third_st_param", thirdStParam);
            }

            intent.putExtra("param", extraDatas);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.app_not_exists), Toast.LENGTH_SHORT).show();
            VLog.e(TAG, "", e);
        }

    }

    /**
     * 通过包名获取软件版本名称
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 软件版本名称
     */
    public static String getAppVersionName(Context context, String packageName) {
        // Returns an empty string for an empty name, the installed package's versionName (which
        // may itself be null), or the literal app not exist when the lookup fails for any reason.
        String versionName;
        VLog.i(TAG, "getAppVersionName package : " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            VLog.i(TAG, "packageName is empty");
            return "";
        }

        // A name containing a colon is cut at the first one, so "pkg:sub" is looked up as "pkg".
        if (packageName.contains(":")) {
            packageName = packageName.substring(0, packageName.indexOf(":"));
        }
        androidx.viewpager2.adapter.LogHelpers.logValue("Real package Name : ", packageName, TAG);

        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            VLog.i(TAG, "version" + versionName);
            return versionName;
        } catch (Exception e) {
            VLog.e(TAG, "error", e);
            return "app not exist";
        }
    }

    /**
     * 对当前用户
     *
     * @return true, 是当前app主用户
     */
    public static boolean isMainUser() {
        // Looks up UserHandle.myUserId by reflection, first as a public method and then as a
        // declared one. The id is 0 for the primary user. Any failure, including both lookups
        // missing and leaving method null, also leaves userId at 0, so the method answers true.
        Method method = null;
        try {
            method = UserHandle.class.getMethod("myUserId");
        } catch (NoSuchMethodException e) {
            CommonUtils.logByMode("ReflectUtils", e.toString());
            try {
                method = UserHandle.class.getDeclaredMethod("myUserId");
            } catch (NoSuchMethodException e2) {
                CommonUtils.logByMode("ReflectUtils", e2.toString());
            }
        }

        int userId = 0;
        try {
            Object result = method.invoke(null);
            userId = (int) result;
            VLog.i(TAG, "userId is " + userId);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        if (userId == 0) {
            return true;
        }
        return false;
    }

    /**
     * Gets the context's display id by reflection, then asks the cast manager class whether that
     * display is in custom desktop mode. A missing method or class, or a null Boolean (unboxed
     * inside the try), gives false.
     */
    public static boolean isInPcMode(Context context) {
        try {
            Method getDisplayIdMethod = Context.class.getMethod("getDisplayId", new Class[0]);
            int displayId = (int) getDisplayIdMethod.invoke(context, new Object[0]);

            Class vivocastCls = Class.forName("vivo.app.vivocast.VivoCastAppManager");
            Method method = vivocastCls.getMethod("isCustomDesktopModeById", new Class[]{Integer.TYPE});
            Boolean result = (Boolean) method.invoke(null, new Object[]{displayId});
            return result;
        } catch (Exception e) {
            VLog.e(TAG, "isInPcModel:", e);
        }
        return false;
    }


    /**
     * Needs both the stored improveuserinfo flag and a device that is not a tablet.
     */
    public static boolean shouldImproveUserInfo() {
        Context context = BaseLib.getContext();
        boolean supportUserInfo = AccountPreferencesHelper.getBoolean2(context, "improveuserinfo");
        return supportUserInfo && !isTablet();
    }

    /**
     * True for an empty id and for either of two fixed ids; any other string counts as valid,
     * whatever its form.
     */
    public static boolean isInvalidUserId(String userId) {

        return TextUtils.isEmpty(userId) || "10001".equals(userId) || "10011".equals((userId));
    }

    /**
     * Only right-to-left locales are wrapped, using a formatter whose context direction is RTL.
     * unicodeWrap isolates the name from the surrounding text, so an email or number keeps its
     * character order inside RTL text. Left-to-right locales and failures return the name
     * unchanged.
     */
    public static String wrapBidiText(Context context, String accountName) {
        if (TextUtils.getLayoutDirectionFromLocale(
                context.getResources().getConfiguration().locale)
                == View.LAYOUT_DIRECTION_RTL) {
            try {
                BidiFormatter bidiFormatterRtl = BidiFormatter.getInstance(true);
                return bidiFormatterRtl.unicodeWrap(accountName);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        return accountName;
    }

    /**
     * Reads the stored limit as year_month_day with a 1-based month, matching Calendar.MONTH + 1
     * below. No stored value, or an empty part, counts as expired. Each field is compared on its
     * own in the order year, month, day, and the first current field larger than the stored one
     * gives true. For example, stored month 5 day 20 gives true on month 5 day 21 of the same year
     * and false on month 5 day 19. Fewer than three parts, or a part that is not a number, throws
     * inside the try and gives false.
     */
    public static boolean isFingerLimitExpired() {
        try {
            String fingerLimitTime = AccountPreferencesHelper.getUserString("sp_finger_time");
            CommonUtils.logByMode(TAG, "fingerLimitTime=" + fingerLimitTime);
            if (TextUtils.isEmpty(fingerLimitTime)) {
                return true;
            }
            String[] fingerTimeArray = fingerLimitTime.split("_");
            int oldYear = 0;
            int oldMonth = 0;
            int oldDay = 0;

            if (TextUtils.isEmpty(fingerTimeArray[0])) {
                return true;
            }

            oldYear = Integer.parseInt(fingerTimeArray[0]);
            if (TextUtils.isEmpty(fingerTimeArray[1])) {
                return true;
            }

            oldMonth = Integer.parseInt(fingerTimeArray[1]);
            if (TextUtils.isEmpty(fingerTimeArray[2])) {
                return true;
            }

            oldDay = Integer.parseInt(fingerTimeArray[2]);

            CommonUtils.logByMode(TAG, "oldYear=" + oldYear + ",oldMonth=" + oldMonth + ",oldDay=" + oldDay);

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            CommonUtils.logByMode(TAG, "year=" + year + ",month=" + month + ",day=" + day);

            if (year > oldYear) {
                return true;
            }

            if (month > oldMonth) {
                return true;
            }

            if (day > oldDay) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A pure check against a time the caller keeps: true when at least 500 ms of elapsedRealtime
     * have passed. For example, a last click at 1000 gives false at 1499 and true at 1500. It does
     * not touch the shared lastClickTime.
     */
    @Deprecated
    public static boolean isNotRapidClickSince(long lastClickTime) {
        CommonUtils.logByMode(TAG, "lastClickTime:" + lastClickTime);
        long curClickTime = SystemClock.elapsedRealtime();
        CommonUtils.logByMode(TAG, "curClickTime:" + curClickTime);
        return curClickTime - lastClickTime >= 500L;
    }

    /**
     * Stores every call's time in the shared lastClickTime, rejected calls included, so the 500 ms
     * window restarts on each tap. Taps at 0, 300 and 700 ms after an old click give true, false,
     * false, because each gap is measured from the tap just before.
     */
    @Deprecated
    public static boolean isNotRapidClick() {
        boolean isNotRapid = true;
        long curClickTime = SystemClock.elapsedRealtime();
        if (curClickTime - lastClickTime < 500L) {
            isNotRapid = false;
        } else {
            isNotRapid = true;
        }
        lastClickTime = curClickTime;
        return isNotRapid;
    }


    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the find-phone app's integer meta-data, where any value of 1 or more means closing is
     * supported. A missing app, bundle or key gives false.
     */
    public static boolean isFindPhoneSupportClose(Context context) {
        CommonUtils.logByMode(TAG, "isFindPhoneSupportClose");
        boolean support = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo("com.vivo.findphone", PackageManager.GET_META_DATA);
            String closeKey = "account_support_close_findphone";
            int flag = ai.metaData.getInt(closeKey);
            CommonUtils.logByMode(TAG, "account_level is: " + flag);
            support = 1 <= flag;
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return support;
    }

    /**
     * 获取账号类型及名称和类型
     *
     * @return
     */
    public static AccountNameAndType getAccountNameType2(String accountName, String phoneNumber, String eMail, String upemail) {
        // Picks the display name by priority: a non-empty phone number first, then the email
        // unless upemail is exactly "0", then the account name. With none of them, both name and
        // type are empty strings. For example, an empty phone, a set email and upemail "0" give
        // the account name with type name.
        VLog.i(TAG, "getAccountNameType() enter ");
        String nickName;
        String type;
        CommonUtils.logByMode(TAG, "upemail=" + upemail);

        if (!TextUtils.isEmpty(phoneNumber)) {
            nickName = phoneNumber;
            type = "phonenum";
        } else if (!TextUtils.isEmpty(eMail) && !"0".equals(upemail)) {
            nickName = eMail;
            type = "email";
        } else if (!TextUtils.isEmpty(accountName)) {
            nickName = accountName;
            type = "name";
        } else {
            nickName = "";
            type = "";
        }

        return new AccountNameAndType(nickName, type);
    }

    /**
     * True only for the IQOO series label on SDK levels above P with a ROM version of exactly
     * 11.0; 11.5, for example, does not match.
     */
    public static boolean isIqooRom11() {
        return getVivoSeries().equals("IQOO") && Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                && FunctionUtils.getRomVersion() == 11.0F;
    }

    /**
     * Tablets only. Sets equal left and right padding from the OS5 list margin dimension and the
     * given top padding, and forces the bottom padding to 0, replacing whatever bottom padding the
     * view had.
     */
    public static void setListContentPadding(Context context, View view, int paddingTop) {
        if (!FunctionUtils.isTablet() || view == null) {
            return;
        }
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5);
        view.setPadding(dimensionPixelSize, paddingTop, dimensionPixelSize, 0);
    }

    /**
     * Converts each dp value with the application density. The cast assumes MarginLayoutParams and
     * throws ClassCastException otherwise. Calling setLayoutParams makes the view lay out again
     * with the new margins.
     */
    @Deprecated
    public static void setMarginsDp(View view, int leftDp, int topDp, int rightDp, int bottomDp) {
        if (view == null) {
            return;
        }
        int left = dp2px(leftDp);
        int top = dp2px(topDp);
        int right = dp2px(rightDp);
        int bottom = dp2px(bottomDp);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }

    /**
     * Changes the params object in place without calling setLayoutParams, so the new margin shows
     * at the view's next layout pass. The float pixel size is truncated, so 12.7 px becomes 12.
     */
    @Deprecated
    public static void setBottomMargin(Context context, View view, int bottomDimenId) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.bottomMargin = (int) getDimension2(context, bottomDimenId);
    }

    /**
     * A dimen id of 0 leaves that side unchanged, so callers can set any subset of the three
     * margins.
     */
    @Deprecated
    public static void setLeftRightTopMargin(Context context, View view, int lDimenId, int rDimenId, int tDimenId) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (lDimenId != 0) {
            lp.leftMargin = (int) getDimension2(context, lDimenId);
        }
        if (rDimenId != 0) {
            lp.rightMargin = (int) getDimension2(context, rDimenId);
        }
        if (tDimenId != 0) {
            lp.topMargin = (int) getDimension2(context, tDimenId);
        }
    }

    /**
     * The second id, tDimenId, supplies the right margin. Both values are float pixels truncated
     * to int.
     */
    @Deprecated
    public static void setLeftRightMargin(Context context, View view, int lDimenId, int tDimenId) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = (int) getDimension2(context, lDimenId);
        lp.rightMargin = (int) context.getResources().getDimension(tDimenId);
    }

    @Deprecated
    public static void setTopMargin(Context context, View view, int topDimenId) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = (int) getDimension2(context, topDimenId);
    }

    /**
     * Returns the dimension in pixels for the current display as a float. The margin setters above
     * cast it to int, which drops the fraction.
     */
    public static float getDimension2(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    /**
     * Uses the application context. A NameNotFoundException or any other failure is logged and
     * reported as not installed.
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager pm = BaseLib.getContext().getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (Exception ex) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("isAppInstalled error", TAG, ex);
            info = null;
        }
        return info != null;
    }

    /**
     * A string value read from the accounts-extras provider, as handed to its callers. What
     * was filtered out is not known from the tree, so the value is returned as it is.
     */
    public static String sanitize(String value) {
        return value;
    }

    /**
     * Empty input gives null; any other value is passed to the helper's decryptString.
     */
    public static String getStringOrNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return androidx.appcompat.widget.SecurityWrapHelpers.decryptString(value);
    }

    /**
     * Empty input gives null; any other value is passed to the helper's encryptString.
     */
    public static String getBytesOrNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return androidx.appcompat.widget.SecurityWrapHelpers.encryptString(value);
    }

    /** Shows the message as a short toast. */
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when the package is not found; otherwise the label loaded through the package
     * manager.
     */
    public static String getAppLabel(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        String appNameStr = null;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            appNameStr = appInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return appNameStr;
    }

    /**
     * True only while night mode is in use and the code is one of the two listed values.
     */
    public static boolean isNightModeExempt(String code) {
        return isNightModeUsed() && !TextUtils.isEmpty(code) &&
                (code.equals("10200030") ||
                        code.equals("10200025"));
    }

    /**
     * Reads a system setting string, where only the exact value 1 means in use. A missing setting
     * or a failed read gives false.
     */
    public static boolean isNightModeUsed() {
        boolean nightModeUsed = false;
        try {
            String settings = Settings.System.getString(BaseLib.getContext().getContentResolver(), "vivo_nightmode_used");
            if (!TextUtils.isEmpty(settings)) {
                nightModeUsed = "1".equals(settings);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return nightModeUsed;
    }

    /**
     * Divides by the application density and rounds half up. For example, 300 px at density 2.75
     * is 109.09; adding 0.5 and truncating gives 109.
     */
    public static int px2dp(float pxValue) {
        final float scale = BaseLib.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * On a tablet, gives the view the wider start and end margins of pad pages; elsewhere the
     * layout's margins stay.
     */
    public static void adaptPadWidth(View view) {
        if (view != null && isTablet()) {
            com.torviria.core.utils.VViewUtils.setMarginStartEnd(view,
                    view.getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5));
        }
    }

    /**
     * Only an 11-character value is spaced as 3-4-4. The second insert index, 8, already counts
     * the first space, so "12345678901" becomes "123 4567 8901". Other lengths, null and empty
     * values are returned unchanged.
     */
    public static String formatPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            StringBuilder sb = new StringBuilder(phone);
            sb.insert(3, " ");
            sb.insert(8, " ");
            return sb.toString();
        }
        return phone;
    }

    /**
     * Unit 0 gives the just-now string, and units 1 to 3 fill the minute, hour or day string with
     * time. Any other unit gives an empty string.
     */
    public static String formatTimeUnit(int unit, int time) {
        Context context = BaseLib.getContext();
        switch (unit) {
            case 0:
                return context.getString(R.string.msg_time_now);
            case 1:
                return String.format(context.getString(R.string.msg_time_min), String.valueOf(time));
            case 2:
                return String.format(context.getString(R.string.msg_time_hour), String.valueOf(time));
            case 3:
                return String.format(context.getString(R.string.msg_time_day), String.valueOf(time));
            default:
                break;
        }
        return "";
    }

    public static void overrideOpenTransition(Activity activity) {
        if (activity == null) {
            return;
        }

        // Only on API 33 exactly: the enter animation comes from the framework by name and the
        // exit animation from this app's own resource. Other API levels keep the default
        // transition.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            activity.overridePendingTransition(activity.getResources().
                    getIdentifier("activity_open_enter", "anim", "android"), R.anim.activity_open_exit);
        }
    }

    public static void overrideCloseTransition(BaseLoginActivity baseActivity) {
        // From API 32 (S_V2) on, replaces the close transition with the framework's close
        // animations, looked up by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            final String androidRes = "android";
            final String animRes = "anim";
            baseActivity.overridePendingTransition(
                    baseActivity.getResources().getIdentifier("activity_close_enter", animRes, androidRes),
                    baseActivity.getResources().getIdentifier("activity_close_exit", animRes, androidRes));
        }
    }

    public static void clearDimBehind(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            CommonUtils.logByMode(TAG, "activity is null");
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Stores one flag per phone number by appending the number to the key, so each number is
     * marked on its own.
     */
    public static void setChildAdultNotifyShown(Context context, String phoneNumber) {
        AccountPreferencesHelper.putBoolean(context, "childAdultNotify_" + phoneNumber, true);
    }

    /**
     * False when there is no telephony service, airplane mode is on, or the default SIM is not in
     * SIM_STATE_READY. A locked, absent or unknown SIM all give false.
     */
    public static boolean hasSimAndEnable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        boolean isAirplaneModeOn = false;
        int absent = telephonyManager.getSimState();
        if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0) {
            isAirplaneModeOn = true;
        }

        VLog.i(TAG, "hasSimAndEnable, absent = "
                + absent + ", isAirplaneModeOn = " + isAirplaneModeOn);
        // Both operands are already computed booleans, so the non-short-circuit | gives the same
        // result as ||.
        if (isAirplaneModeOn | (absent != TelephonyManager.SIM_STATE_READY)) {
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when the package is not installed; otherwise the installed package's integer
     * versionCode.
     */
    public static int getInstalledAppVersionCode(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        int versionCode = -1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG, "getInstalledAppVersion error " + e);
        }

        return versionCode;
    }

    /**
     * 获取行业版本标志
     */
    public static String getIndentVersionFlag() {
        // Reads the indent version system property through reflection on SystemProperties, with
        // unknown as the default. The answer is "1" only when the ROM is 15.0 or more, the indent
        // version is at least 5.1 and the device is foldable. Unlike most helpers here, a
        // reflection or parse failure is rethrown as a RuntimeException.
        float indentVersion;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getSystemPropteries = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            getSystemPropteries.setAccessible(true);
            String indentOsVersion = (String) getSystemPropteries.invoke(null, new Object[]{
                    "ro.vivo.os.indent_version",
                    "unknown"});
            // A null value or the default unknown gives "0" before any parsing.
            if (indentOsVersion == null || TextUtils.equals(indentOsVersion, "unknown")) {
                return "0";
            }
            // Float.valueOf("5.1") and the literal 5.1F are the same float, so a property of
            // exactly 5.1 passes the check below.
            indentVersion = Float.valueOf(indentOsVersion);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // This ROM check goes through the widget library's version call, not through the cached
        // getRomVersion.
        if (VRomVersionUtils.getCurrentRomVersion() >= 15.0F && indentVersion >= 5.1F && isFoldable()) {
            return "1";
        }

        return "0";
    }

    /**
     * Requires three things: ROM 15 or above with the setup wizard declaring support_split_mode,
     * the activity being in split mode, and isScreenNotLargeLayout, which in turn requires a
     * foldable. The split-mode and layout checks run even when the meta-data check failed.
     */
    public static boolean isSplitModeSupported(Activity activity) {
        boolean isSupport = false;
        if (isRom15OrAbove()) {
            try {
                PackageManager pm = activity.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo("com.vivo.setupwizard", PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    isSupport = info.metaData.getBoolean("support_split_mode", false);
                    VLog.v("support_split_mode", isSupport + "");
                }
            } catch (Exception e) {
                VLog.e(TAG, "isSetupwizarSplitMode", e);
            }
        }

        VLog.v(TAG, "isSetupwizarSplitMode isSupport =" + isSupport);
        boolean inSplitMode = isInSplitMode(activity);
        boolean notLargeLayout = isScreenNotLargeLayout(activity);
        return isSupport && inSplitMode && notLargeLayout;
    }

    /**
     * From API 33, split mode means multi-window mode. Before that, the hidden Activity method
     * canBeBreak is called by reflection, and its absence or failure gives false.
     */
    public static boolean isInSplitMode(Activity activity) {
        if (activity == null) {
            return false;
        }

        boolean inSplitMode = false;
        boolean isSupportMultiPage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

        if (isSupportMultiPage) {
            inSplitMode = activity.isInMultiWindowMode();
            AccountDialogUtils.logInfoWithFlag("isInSplitMode " +
                    "isInMultiWindowMode: ", TAG, inSplitMode);
        } else {
            try {
                Method canBeBreak = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
                canBeBreak.setAccessible(true);

                inSplitMode = (boolean) canBeBreak.invoke(activity);
            } catch (Exception ex) {
                CommonUtils.logByModeWithThrowable(TAG, "", ex);
            }
            AccountDialogUtils.logInfoWithFlag("isInSplitMode " +
                    "canBeBreak: ", TAG, inSplitMode);
        }

        return inSplitMode;
    }


    /**
     * Calls the static getOrCreateInstance(Activity, boolean) of the given class with the launcher
     * activity and true, and returns whatever it gives. A missing method or a throwing call gives
     * null.
     */
    public static Object getVivoPerfInstance(Class vivoCBSClass, LauncherActivity launcherActivity) {
        try {
            Method getOrCreateInstance = vivoCBSClass.getMethod("getOrCreateInstance", new Class[]{
                    Activity.class, boolean.class});
            Object mPerf = getOrCreateInstance.invoke(null, new Object[]{launcherActivity, true});
            CommonUtils.logByMode(TAG, "getOrCreateInstance(), mPerf:" + mPerf);
            return mPerf;
        } catch (Exception e) {
            VLog.e(TAG, "addVivoFlags error", e);
        }
        return null;
    }


    /**
     * Uses the application density, not that of any particular context. For example, 312 dp at
     * density 3.0 is 936 + 0.5, truncated to 936.
     */
    public static int dp2px(float value) {
        final float scale = BaseLib.getContext().getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Same half-up rounding as dp2px, but with the density of the given context's resources.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    /** Converts dp to pixels with the density of the given context. */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    //判断用户是否是新安装设备
    public static boolean isUserSetupNotComplete(Context context) {
        // Reads the secure user_setup_complete setting, where 0 or a missing value means setup has
        // not finished. The catch path returns false.
        boolean isNewInstall = false;
        try {
            int code = Settings.Secure.getInt(context.getContentResolver(), "user_setup_complete", 0);
            VLog.i(TAG, "multi user code is:" + code);
            return code == 0;
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return isNewInstall;
    }

    // 判断手机是否已经开始初始化设置了
    public static boolean isDeviceNotProvisioned(Context context) {
        // The same test on the global device_provisioned setting; an absent value counts as not
        // provisioned.
        boolean isNewInstall = false;
        try {
            int code = Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0);
            VLog.i(TAG, "code is:" + code);
            return code == 0;
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return isNewInstall;
    }

    /**
     * Builds a GridRule of five operations, one for each breakpoint level 1, 2, 4, 8 and 16, and
     * binds it to the view through the shared GridManager. Every breakpoint gets height level 2,
     * the level list 2, 4, 8 and the width list 480, 920, 2400; the switch on each level then
     * fills in its threshold, column count, column value, margin and gutter. A null view does
     * nothing.
     */
    public static void setupViewLayout(View view) {

        if (view == null) {
            return;
        }

        GridManager gridManager = GridManager.getInstance();
        GridRule rule = new GridRule();
        BreakPoint bp1 = new BreakPoint();
        // The level set here is overwritten a few lines below, and the later value is the one the
        // switch reads.
        bp1.level = 1;
        bp1.heightLevel = 2;
        bp1.levels = new ArrayList<>();
        bp1.widths = new ArrayList<>();
        bp1.level = 1;
        bp1.levels.add(2);
        bp1.levels.add(4);
        bp1.levels.add(8);
        bp1.widths.add(480);
        bp1.widths.add(920);
        bp1.widths.add(2400);

        // Level 1 uses literal values: threshold 200, 2 columns, column value 8, margin 8, gutter
        // 8. Levels 2, 4 and 8 take the card margin and margin from the default, medium and
        // compact factory sets, with 4, 8 and 12 columns. Level 16 repeats the compact values of
        // level 8.
        switch (bp1.level) {
            case 1:
                bp1.value = 200;
                bp1.column = 2;
                bp1.columnValue = 8;
                bp1.margin = 8;
                bp1.gutter = 8;
                break;
            case 2:
                bp1.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp1.column = 4;
                bp1.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp1.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp1.gutter = 8;
                break;
            case 4:
                bp1.value = 920;
                bp1.column = 8;
                bp1.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp1.margin = GridSystemFactory.MediumGridMargins.margin;
                bp1.gutter = 8;
                break;
            case 8:
                bp1.value = 2400;
                bp1.column = 12;
                bp1.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp1.margin = GridSystemFactory.CompactGridMargins.margin;
                bp1.gutter = 8;
                break;
            case 16:
                bp1.value = 2400;
                bp1.column = 12;
                bp1.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp1.margin = GridSystemFactory.CompactGridMargins.margin;
                bp1.gutter = 8;

        }
        GridPair gp1 = new GridPair();
        GridChild gc1 = new GridChild();
        BreakPoint bp2 = new BreakPoint();
        bp2.level = 1;
        bp2.heightLevel = 2;
        bp2.levels = new ArrayList<>();
        bp2.widths = new ArrayList<>();
        bp2.level = 2;
        bp2.levels.add(2);
        bp2.levels.add(4);
        bp2.levels.add(8);
        bp2.widths.add(480);
        bp2.widths.add(920);
        bp2.widths.add(2400);

        switch (bp2.level) {
            case 1:
                bp2.value = 200;
                bp2.column = 2;
                bp2.columnValue = 8;
                bp2.margin = 8;
                bp2.gutter = 8;
                break;
            case 2:
                bp2.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp2.column = 4;
                bp2.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp2.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp2.gutter = 8;
                break;
            case 4:
                bp2.value = 920;
                bp2.column = 8;
                bp2.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp2.margin = GridSystemFactory.MediumGridMargins.margin;
                bp2.gutter = 8;
                break;
            case 8:
                bp2.value = 2400;
                bp2.column = 12;
                bp2.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp2.margin = GridSystemFactory.CompactGridMargins.margin;
                bp2.gutter = 8;
                break;
            case 16:
                bp2.value = 2400;
                bp2.column = 12;
                bp2.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp2.margin = GridSystemFactory.CompactGridMargins.margin;
                bp2.gutter = 8;

        }
        GridPair gp2 = new GridPair();
        GridChild gc2 = new GridChild();
        BreakPoint bp3 = new BreakPoint();
        bp3.level = 1;
        bp3.heightLevel = 2;
        bp3.levels = new ArrayList<>();
        bp3.widths = new ArrayList<>();
        bp3.level = 4;
        bp3.levels.add(2);
        bp3.levels.add(4);
        bp3.levels.add(8);
        bp3.widths.add(480);
        bp3.widths.add(920);
        bp3.widths.add(2400);

        switch (bp3.level) {
            case 1:
                bp3.value = 200;
                bp3.column = 2;
                bp3.columnValue = 8;
                bp3.margin = 8;
                bp3.gutter = 8;
                break;
            case 2:
                bp3.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp3.column = 4;
                bp3.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp3.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp3.gutter = 8;
                break;
            case 4:
                bp3.value = 920;
                bp3.column = 8;
                bp3.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp3.margin = GridSystemFactory.MediumGridMargins.margin;
                bp3.gutter = 8;
                break;
            case 8:
                bp3.value = 2400;
                bp3.column = 12;
                bp3.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp3.margin = GridSystemFactory.CompactGridMargins.margin;
                bp3.gutter = 8;
                break;
            case 16:
                bp3.value = 2400;
                bp3.column = 12;
                bp3.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp3.margin = GridSystemFactory.CompactGridMargins.margin;
                bp3.gutter = 8;

        }
        GridPair gp3 = new GridPair();
        GridChild gc3 = new GridChild();
        BreakPoint bp4 = new BreakPoint();
        bp4.level = 1;
        bp4.heightLevel = 2;
        bp4.levels = new ArrayList<>();
        bp4.widths = new ArrayList<>();
        bp4.level = 8;
        bp4.levels.add(2);
        bp4.levels.add(4);
        bp4.levels.add(8);
        bp4.widths.add(480);
        bp4.widths.add(920);
        bp4.widths.add(2400);

        switch (bp4.level) {
            case 1:
                bp4.value = 200;
                bp4.column = 2;
                bp4.columnValue = 8;
                bp4.margin = 8;
                bp4.gutter = 8;
                break;
            case 2:
                bp4.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp4.column = 4;
                bp4.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp4.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp4.gutter = 8;
                break;
            case 4:
                bp4.value = 920;
                bp4.column = 8;
                bp4.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp4.margin = GridSystemFactory.MediumGridMargins.margin;
                bp4.gutter = 8;
                break;
            case 8:
                bp4.value = 2400;
                bp4.column = 12;
                bp4.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp4.margin = GridSystemFactory.CompactGridMargins.margin;
                bp4.gutter = 8;
                break;
            case 16:
                bp4.value = 2400;
                bp4.column = 12;
                bp4.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp4.margin = GridSystemFactory.CompactGridMargins.margin;
                bp4.gutter = 8;

        }
        GridPair gp4 = new GridPair();
        GridChild gc4 = new GridChild();
        BreakPoint bp5 = new BreakPoint();
        bp5.level = 1;
        bp5.heightLevel = 2;
        bp5.levels = new ArrayList<>();
        bp5.widths = new ArrayList<>();
        bp5.level = 16;
        bp5.levels.add(2);
        bp5.levels.add(4);
        bp5.levels.add(8);
        bp5.widths.add(480);
        bp5.widths.add(920);
        bp5.widths.add(2400);

        switch (bp5.level) {
            case 1:
                bp5.value = 200;
                bp5.column = 2;
                bp5.columnValue = 8;
                bp5.margin = 8;
                bp5.gutter = 8;
                break;
            case 2:
                bp5.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp5.column = 4;
                bp5.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp5.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp5.gutter = 8;
                break;
            case 4:
                bp5.value = 920;
                bp5.column = 8;
                bp5.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp5.margin = GridSystemFactory.MediumGridMargins.margin;
                bp5.gutter = 8;
                break;
            case 8:
                bp5.value = 2400;
                bp5.column = 12;
                bp5.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp5.margin = GridSystemFactory.CompactGridMargins.margin;
                bp5.gutter = 8;
                break;
            case 16:
                bp5.value = 2400;
                bp5.column = 12;
                bp5.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp5.margin = GridSystemFactory.CompactGridMargins.margin;
                bp5.gutter = 8;

        }
        GridPair gp5 = new GridPair();
        GridChild gc5 = new GridChild();

        // The pairs for levels 2, 4 and 8 span 4, 6 and 8 columns; the pairs for levels 1 and 16
        // keep their default span.
        gp2.span = 4.0F;
        gp3.span = 6.0F;
        gp4.span = 8.0F;

        GridOp gridOp1 = new GridOp();

        gridOp1.breakPoint = bp1;

        gridOp1.gridPair = gp1;
        gridOp1.gridChild = gc1;
        // The ops go into the rule's own list. Each op is passed with the list to addAndStartNext,
        // and the op it returns is filled in for the next level; the last op is added to the list
        // directly.
        ArrayList<GridOp> gridOps = rule.gridOps;
        GridOp gridOp2 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOps, gridOp1);
        gridOp2.breakPoint = bp2;

        gridOp2.gridPair = gp2;
        gridOp2.gridChild = gc2;
        GridOp gridOp3 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOps, gridOp2);
        gridOp3.breakPoint = bp3;

        gridOp3.gridPair = gp3;
        gridOp3.gridChild = gc3;
        GridOp gridOp4 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOps, gridOp3);
        gridOp4.breakPoint = bp4;

        gridOp4.gridPair = gp4;
        gridOp4.gridChild = gc4;
        GridOp gridOp5 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOps, gridOp4);
        gridOp5.breakPoint = bp5;

        gridOp5.gridPair = gp5;
        gridOp5.gridChild = gc5;
        gridOps.add(gridOp5);
        // The view is bound only after all five ops are in the list.
        gridManager.bindView(view, rule);
    }

    /**
     * Builds the same five-breakpoint rule as setupViewLayout and binds it to the confirm button,
     * but only on tablets and with fixed widths instead of column spans. A non-tablet device, a
     * null context or a null button leaves the button's layout untouched.
     */
    public static void setupButtonLayout(Context context, VButton mConfirmBtn) {

        if (context == null || mConfirmBtn == null) {
            return;
        }


        if (!FunctionUtils.isTablet()) {
            return;
        }
        GridManager gridManager = GridManager.getInstance();
        GridRule rule = new GridRule();
        BreakPoint bp1 = new BreakPoint();
        bp1.level = 1;
        bp1.heightLevel = 2;
        bp1.levels = new ArrayList<>();
        bp1.widths = new ArrayList<>();
        bp1.level = 1;
        bp1.levels.add(2);
        bp1.levels.add(4);
        bp1.levels.add(8);
        bp1.widths.add(480);
        bp1.widths.add(920);
        bp1.widths.add(2400);

        switch (bp1.level) {
            case 1:
                bp1.value = 200;
                bp1.column = 2;
                bp1.columnValue = 8;
                bp1.margin = 8;
                bp1.gutter = 8;
                break;
            case 2:
                bp1.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp1.column = 4;
                bp1.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp1.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp1.gutter = 8;
                break;
            case 4:
                bp1.value = 920;
                bp1.column = 8;
                bp1.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp1.margin = GridSystemFactory.MediumGridMargins.margin;
                bp1.gutter = 8;
                break;
            case 8:
                bp1.value = 2400;
                bp1.column = 12;
                bp1.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp1.margin = GridSystemFactory.CompactGridMargins.margin;
                bp1.gutter = 8;
                break;
            case 16:
                bp1.value = 2400;
                bp1.column = 12;
                bp1.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp1.margin = GridSystemFactory.CompactGridMargins.margin;
                bp1.gutter = 8;

        }
        GridPair gp1 = new GridPair();
        GridChild gc1 = new GridChild();
        BreakPoint bp2 = new BreakPoint();
        bp2.level = 1;
        bp2.heightLevel = 2;
        bp2.levels = new ArrayList<>();
        bp2.widths = new ArrayList<>();
        bp2.level = 2;
        bp2.levels.add(2);
        bp2.levels.add(4);
        bp2.levels.add(8);
        bp2.widths.add(480);
        bp2.widths.add(920);
        bp2.widths.add(2400);

        switch (bp2.level) {
            case 1:
                bp2.value = 200;
                bp2.column = 2;
                bp2.columnValue = 8;
                bp2.margin = 8;
                bp2.gutter = 8;
                break;
            case 2:
                bp2.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp2.column = 4;
                bp2.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp2.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp2.gutter = 8;
                break;
            case 4:
                bp2.value = 920;
                bp2.column = 8;
                bp2.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp2.margin = GridSystemFactory.MediumGridMargins.margin;
                bp2.gutter = 8;
                break;
            case 8:
                bp2.value = 2400;
                bp2.column = 12;
                bp2.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp2.margin = GridSystemFactory.CompactGridMargins.margin;
                bp2.gutter = 8;
                break;
            case 16:
                bp2.value = 2400;
                bp2.column = 12;
                bp2.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp2.margin = GridSystemFactory.CompactGridMargins.margin;
                bp2.gutter = 8;

        }
        GridPair gp2 = new GridPair();
        GridChild gc2 = new GridChild();
        BreakPoint bp3 = new BreakPoint();
        bp3.level = 1;
        bp3.heightLevel = 2;
        bp3.levels = new ArrayList<>();
        bp3.widths = new ArrayList<>();
        bp3.level = 4;
        bp3.levels.add(2);
        bp3.levels.add(4);
        bp3.levels.add(8);
        bp3.widths.add(480);
        bp3.widths.add(920);
        bp3.widths.add(2400);

        switch (bp3.level) {
            case 1:
                bp3.value = 200;
                bp3.column = 2;
                bp3.columnValue = 8;
                bp3.margin = 8;
                bp3.gutter = 8;
                break;
            case 2:
                bp3.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp3.column = 4;
                bp3.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp3.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp3.gutter = 8;
                break;
            case 4:
                bp3.value = 920;
                bp3.column = 8;
                bp3.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp3.margin = GridSystemFactory.MediumGridMargins.margin;
                bp3.gutter = 8;
                break;
            case 8:
                bp3.value = 2400;
                bp3.column = 12;
                bp3.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp3.margin = GridSystemFactory.CompactGridMargins.margin;
                bp3.gutter = 8;
                break;
            case 16:
                bp3.value = 2400;
                bp3.column = 12;
                bp3.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp3.margin = GridSystemFactory.CompactGridMargins.margin;
                bp3.gutter = 8;

        }
        GridPair gp3 = new GridPair();
        GridChild gc3 = new GridChild();
        BreakPoint bp4 = new BreakPoint();
        bp4.level = 1;
        bp4.heightLevel = 2;
        bp4.levels = new ArrayList<>();
        bp4.widths = new ArrayList<>();
        bp4.level = 8;
        bp4.levels.add(2);
        bp4.levels.add(4);
        bp4.levels.add(8);
        bp4.widths.add(480);
        bp4.widths.add(920);
        bp4.widths.add(2400);

        switch (bp4.level) {
            case 1:
                bp4.value = 200;
                bp4.column = 2;
                bp4.columnValue = 8;
                bp4.margin = 8;
                bp4.gutter = 8;
                break;
            case 2:
                bp4.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp4.column = 4;
                bp4.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp4.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp4.gutter = 8;
                break;
            case 4:
                bp4.value = 920;
                bp4.column = 8;
                bp4.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp4.margin = GridSystemFactory.MediumGridMargins.margin;
                bp4.gutter = 8;
                break;
            case 8:
                bp4.value = 2400;
                bp4.column = 12;
                bp4.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp4.margin = GridSystemFactory.CompactGridMargins.margin;
                bp4.gutter = 8;
                break;
            case 16:
                bp4.value = 2400;
                bp4.column = 12;
                bp4.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp4.margin = GridSystemFactory.CompactGridMargins.margin;
                bp4.gutter = 8;

        }
        GridPair gp4 = new GridPair();
        GridChild gc4 = new GridChild();
        BreakPoint bp5 = new BreakPoint();
        bp5.level = 1;
        bp5.heightLevel = 2;
        bp5.levels = new ArrayList<>();
        bp5.widths = new ArrayList<>();
        bp5.level = 16;
        bp5.levels.add(2);
        bp5.levels.add(4);
        bp5.levels.add(8);
        bp5.widths.add(480);
        bp5.widths.add(920);
        bp5.widths.add(2400);

        switch (bp5.level) {
            case 1:
                bp5.value = 200;
                bp5.column = 2;
                bp5.columnValue = 8;
                bp5.margin = 8;
                bp5.gutter = 8;
                break;
            case 2:
                bp5.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp5.column = 4;
                bp5.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp5.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp5.gutter = 8;
                break;
            case 4:
                bp5.value = 920;
                bp5.column = 8;
                bp5.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp5.margin = GridSystemFactory.MediumGridMargins.margin;
                bp5.gutter = 8;
                break;
            case 8:
                bp5.value = 2400;
                bp5.column = 12;
                bp5.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp5.margin = GridSystemFactory.CompactGridMargins.margin;
                bp5.gutter = 8;
                break;
            case 16:
                bp5.value = 2400;
                bp5.column = 12;
                bp5.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp5.margin = GridSystemFactory.CompactGridMargins.margin;
                bp5.gutter = 8;

        }
        GridPair gp5 = new GridPair();
        GridChild gc5 = new GridChild();

        // Here the spans are pixel widths: 264, 310 and 388 dp, converted by the widget library,
        // for levels 2, 4 and 8.
        gp2.span = VPixelUtils.dp2Px(264.0F);
        gp3.span = VPixelUtils.dp2Px(310.0F);
        gp4.span = VPixelUtils.dp2Px(388.0F);


        // All five pairs are marked fixed-width, including those for levels 1 and 16, which keep
        // their default span.
        gp1.isFixedWidth = true;
        gp2.isFixedWidth = true;
        gp3.isFixedWidth = true;
        gp4.isFixedWidth = true;
        gp5.isFixedWidth = true;

        GridOp gridOp1 = new GridOp();

        gridOp1.breakPoint = bp1;

        gridOp1.gridPair = gp1;
        gridOp1.gridChild = gc1;
        ArrayList<GridOp> gridOps = rule.gridOps;
        GridOp gridOp2 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOps, gridOp1);
        gridOp2.breakPoint = bp2;

        gridOp2.gridPair = gp2;
        gridOp2.gridChild = gc2;
        GridOp gridOp3 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOps, gridOp2);
        gridOp3.breakPoint = bp3;

        gridOp3.gridPair = gp3;
        gridOp3.gridChild = gc3;
        GridOp gridOp4 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOps, gridOp3);
        gridOp4.breakPoint = bp4;

        gridOp4.gridPair = gp4;
        gridOp4.gridChild = gc4;
        GridOp gridOp5 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOps, gridOp4);
        gridOp5.breakPoint = bp5;

        gridOp5.gridPair = gp5;
        gridOp5.gridChild = gc5;
        gridOps.add(gridOp5);
        gridManager.bindView(mConfirmBtn, rule);
    }

    /**
     * vivo/bbk 设备上系统 uid 直接返回传入的包名，否则通过 uid 查找调用方包名。
     */
    public static String getCallingPackage(Context context, int uid, String callingPackage) {
        if (context == null) {
            return null;
        }

        // The manufacturer shortcut applies to uids below 10000, the range below
        // Process.FIRST_APPLICATION_UID. For those uids the given name is returned without asking
        // the package manager.
        String manufacturer = Build.MANUFACTURER;
        if (("vivo".equalsIgnoreCase(manufacturer) || "bbk".equalsIgnoreCase(manufacturer))
                && uid < 10000) {
            return callingPackage;
        }

        PackageManager pm = context.getPackageManager();
        // Several packages can share one uid. With a single package it is returned directly; with
        // more, the given name wins when it is among them, and otherwise the first one listed. For
        // example, uid packages [a, b] give b for callingPackage b and a for callingPackage c. No
        // package for the uid gives null.
        String[] callPackageNames = pm.getPackagesForUid(uid);
        if (callPackageNames == null) {
            VLog.e(TAG, "callPackageNames is null");
            return null;
        }

        if (callPackageNames.length == 1) {
            return callPackageNames[0];
        }

        if (!TextUtils.isEmpty(callingPackage)) {
            for (String callPackage : callPackageNames) {
                if (callingPackage.equals(callPackage)) {
                    return callingPackage;
                }
            }
        }

        return callPackageNames[0];
    }

    /**
     * Values containing @, and empty input, are returned as they are. When the configured area
     * code occurs in the phone, every occurrence is removed and the rest is trimmed and masked.
     * The code is then put back in front through concat2, so with code C, "C12345678901" gives C
     * joined to "123******01".
     */
    public static String getSecretPhoneWithAreaCode(String phone) {
        if (!TextUtils.isEmpty(phone) && !phone.contains("@")) {
            String areaCode = AccountConfig.getInstance().getPhoneCodePrefix();
            if (!TextUtils.isEmpty(areaCode) && phone.contains(areaCode)) {
                return androidx.appcompat.widget.SearchItemTextHelpers.concat2(areaCode, getSecretPhone(phone.replace(areaCode, "").trim()));
            }
            phone = getSecretPhone(phone);
        }
        return phone;
    }

    /**
     * Real metrics include the space taken by system bars, so the height can exceed the app's
     * usable area. -1 means the lookup failed.
     */
    public static int getRealWindowHeight(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            VLog.e(TAG, "getRealWindowHeight Exception: ", e);
            return -1;
        }
    }

    /**
     * Same as the height lookup but for width, with -1 on failure.
     */
    public static int getRealWindowWidth(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            VLog.e(TAG, "getRealWindowWidth Exception: ", e);
            return -1;
        }
    }

    /**
     * True only when the daemon service declares the account recovery meta-data string as exactly
     * 1st. A missing app, bundle or key gives false.
     */
    public static boolean isDaemonSupportRecovery(Context context) {
        try {
            return "1st".equals(context.getPackageManager()
                    .getApplicationInfo("com.vivo.daemonService", PackageManager.GET_META_DATA).metaData
                    .getString("com.evmerel.account.recovery"));
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            return false;
        }
    }

    public static String getSecretEmail(String email) {
        String stars = "";
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            String[] parts = email.split("@");
            int length = parts[0].length();
            if (length <= 5) {
                if (length >= 3) {
                    email = "**" + parts[0].substring(2) + "@" + parts[1];
                }
            } else {
                int starCount = length - 3;
                for (int i = 0; i < starCount; i++) {
                    stars = androidx.appcompat.widget.SearchItemTextHelpers.concat2(stars, "*");
                }
                email = parts[0].substring(0, 3) + stars + "@" + parts[1];
            }
            return email;
        }
        return "";
    }

    /**
     * Keeps the first three and last two characters and puts length - 5 stars between them, so
     * "12345678901" gives "123******01". A five-character value gets no stars. Values shorter than
     * 5, empty, or containing @ are returned unchanged.
     */
    public static String getSecretPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && !phone.contains("@")) {
            try {
                int length = phone.length();
                if (length >= 5) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(phone.substring(0, 3));
                    for (int i = 0; i < length - 5; i++) {
                        builder.append("*");
                    }
                    phone = builder.append(phone.substring(length - 2)).toString();
                }
                return phone;
            } catch (Exception e) {
                VLog.e(TAG, "get secret phone error, e = ", e);
                return phone;
            }
        }
        return phone;
    }

    /**
     * Returns "" without READ_PHONE_STATE and null when no number can be read. Otherwise it
     * returns the number with the area code removed if that passes the mobile check, else "". From
     * API 33 the SIM helper is asked first; the telephony line-1 number is the fallback at every
     * API level.
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        if (!PermissionsHelper.isPermissionGranted(android.Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        String number;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            number = SimInfoHelper.getInstance().getFirstPhoneNumber();
        } else {
            number = "";
        }
        if (TextUtils.isEmpty(number)) {
            try {
                number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String phone = removeAreaCode(number);
        return apk.zip.CommonUtils.isMobileNumber(phone) ? phone : "";
    }

    /**
     * Supported only when getNoLoginSupportState reports 0, meaning none of its checks failed.
     */
    public static boolean isSupportNoLogin(Context context) {
        int state = getNoLoginSupportState(context);
        DeviceCodeLogUtils.logInfo(state, "isSupportNoLogin() result=", TAG);
        return state == 0;
    }

    /**
     * Needs both the wizard activelock system property set to 1 and the find-phone app's integer
     * meta-data for the activate lock equal to 1. A failed meta-data read counts as no support.
     */
    public static boolean isSupportReinstallRomActiveLock(Context context) {
        VLog.i(TAG, "isSetUpWizardSupportReinstallRomActiveLock called");
        boolean systemSupport = "1".equals(SystemUtils.getSystemProperties("persist.sys.wizard.activelock", "0"));
        AccountDialogUtils.logInfoWithFlag("is system support reinstall-rom active lock: ", TAG, systemSupport);
        boolean findPhoneSupport;
        try {
            findPhoneSupport = 1 == context.getPackageManager()
                    .getApplicationInfo("com.vivo.findphone", PackageManager.GET_META_DATA).metaData
                    .getInt("com.vivo.findphone.activate.lock");
        } catch (Exception e) {
            VLog.e(TAG, "isSupportReinstallRomActiveLock error", e);
            findPhoneSupport = false;
        }
        AccountDialogUtils.logInfoWithFlag("is findphone support reinstall-rom active lock: ", TAG, findPhoneSupport);
        return systemSupport && findPhoneSupport;
    }

    /**
     * Sizes the buffer from available() and reads once. An empty asset gives a zero-length buffer;
     * read then returns 0, not -1, so the result is an empty string. A missing file gives null,
     * and the stream is closed in every case.
     */
    public static String readAssetString(Context context, String fileName) {
        InputStream stream = null;
        try {
            stream = context.getResources().getAssets().open(fileName);
            byte[] buffer = new byte[stream.available()];
            if (stream.read(buffer) == -1) {
                return null;
            }
            return new String(buffer, "utf-8");
        } catch (Exception e) {
            VLog.e(TAG, "get cache json error", e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    VLog.e(TAG, "get cache close error", e);
                }
            }
        }
    }

    /**
     * A view counts when it is visible, shown (all ancestors visible) and has some on-screen
     * rectangle, and that rectangle is more than half its measured height or more than half its
     * measured width. For example, with a measured height of 200, 101 visible pixels pass but 100
     * do not, unless the width test passes.
     */
    public static boolean isViewHalfVisible(View view) {
        boolean visible = false;
        if (view != null && view.getVisibility() == View.VISIBLE && view.isShown()
                && view.getGlobalVisibleRect(new Rect())) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            boolean heightHalfVisible = rect.height() > view.getMeasuredHeight() / 2;
            boolean widthHalfVisible = rect.width() > view.getMeasuredWidth() / 2;
            if (heightHalfVisible || widthHalfVisible) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * The checks run in order and the first failure decides: a find-phone versionCode of 200, 3410
     * or 4000 gives 2, a cloud app without a positive account_level gives 1, and a ROM below 2.5
     * gives 4; otherwise the result is 0. A missing find-phone app is treated as version 1 and so
     * passes the first check.
     */
    public static int getNoLoginSupportState(Context context) {
        int result = 0;
        int findVersion;
        try {
            findVersion = context.getApplicationContext().getPackageManager()
                    .getPackageInfo("com.vivo.findphone", 0).versionCode;
            VLog.i(TAG, "version" + findVersion);
        } catch (Exception e) {
            VLog.e(TAG, "get version error, e = ", e);
            findVersion = 1;
        }
        DeviceCodeLogUtils.logInfo(findVersion, "com.vivo.find , findVersion= ", TAG);
        if (findVersion == 200 || findVersion == 3410 || findVersion == 4000) {
            return 2;
        }
        int accountLevel;
        try {
            accountLevel = context.getPackageManager()
                    .getApplicationInfo("com.evmerel.cloud", PackageManager.GET_META_DATA).metaData
                    .getInt("account_level");
        } catch (Exception e) {
            VLog.e(TAG, "get account level error, e = ", e);
            accountLevel = 0;
        }
        ConfigLogUtils.logInt(accountLevel, "com.evmerel.cloud: account_level:", TAG);
        if (accountLevel <= 0) {
            return 1;
        }
        float currentRomVersion = getRomVersion();
        CommonUtils.logByMode(TAG, "romVersion:" + currentRomVersion);
        return currentRomVersion < 2.5F ? 4 : result;
    }

    /**
     * Resolves the theme attribute, following references. An unresolved attribute, or one without
     * a resource id such as a literal colour, falls back to the ROM 15 primary colour.
     */
    public static int getThemeAttrResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            int resourceId = value.resourceId;
            if (resourceId != 0) {
                return resourceId;
            }
        }
        return R.color.colorPrimary_ROM15;
    }

    /**
     * Returns -1 when the package is missing or the lookup fails.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            VLog.i(TAG, "version" + versionCode);
            return versionCode;
        } catch (Exception e) {
            VLog.e(TAG, "getVersionCode error", e);
            return -1;
        }
    }

    /**
     * Opens the URL with ACTION_VIEW, limited to packageName when one is given, and returns false
     * if anything throws, for example when no activity can handle it. Task flags depend on the
     * target. Wallet deep links get FLAG_ACTIVITY_NEW_TASK only when started from a BaseActivity,
     * and only below API 31 or when the wallet is installed. Links to a package other than this
     * app, including a null package, get NEW_TASK with CLEAR_TASK. Links into this app get no
     * flags.
     */
    public static boolean jumpToUri(Activity activity, String url, String packageName, boolean withAnim) {
        try {
            Uri uri = Uri.parse(url).buildUpon().build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            if (!TextUtils.isEmpty(url) && url.startsWith("vivowallet://com.vivo.wallet/")) {
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || isAppInstalled("com.vivo.wallet"))
                        && activity instanceof BaseActivity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else if (!"com.evmerel.account".equals(packageName)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.setData(uri);
            activity.startActivity(intent);
            // The open animations are looked up in the framework by name; a missing one resolves
            // to 0, and that side is not animated.
            if (withAnim) {
                activity.overridePendingTransition(activity.getResources()
                                .getIdentifier("activity_open_enter", "anim", "android"),
                        activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
            }
            return true;
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Returns -1 for an empty package or key, a null context, or a failed lookup. An installed
     * package without the key reads as 0, because Bundle.getInt defaults to 0.
     */
    public static int queryAppMetaData(Context context, String packageName, String metaDataKey) {
        androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues(" pgName is :", packageName, "  metaDataKey is: ",
                metaDataKey, TAG);
        int metaDataValue = -1;
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(metaDataKey) && context != null) {
            try {
                int value = context.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getInt(metaDataKey);
                CommonUtils.logByMode(TAG, " pgName is :" + packageName + "  metaDataKey is: " + metaDataKey
                        + ",metaDataValue=" + value);
                metaDataValue = value;
            } catch (Exception e) {
                VLog.e(TAG, "queryAppMetaData()", e);
            }
            ConfigLogUtils.logInt(metaDataValue, "metaDataValue=", TAG);
        }
        return metaDataValue;
    }

    /**
     * Removes every occurrence of the configured area code (replace is global), then keeps the
     * rest only if it passes the mobile check. Empty or non-mobile input gives null, and unlike
     * removeAreaCode the result is not trimmed.
     */
    public static String getValidPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String areaCode = AccountConfig.getInstance().getPhoneCodePrefix();
        if (!TextUtils.isEmpty(areaCode) && number.contains(areaCode)) {
            number = number.replace(areaCode, "");
        }
        if (apk.zip.CommonUtils.isMobileNumber(number)) {
            return number;
        }
        return null;
    }

    /**
     * When a package file exists at the fixed path, starts a VIEW intent for it with the
     * package-archive type, and a failure there is only logged. Without the file, the store page
     * for the package opens instead.
     */
    public static void installFamilyCare(Activity activity) {
        File file = new File("system/custom/app/FamilyCare/FamilyCare.apk");
        if (file.exists()) {
            try {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
            } catch (Exception e) {
                VLog.e(TAG, "installApp : Install com.vivo.familycare failed, exception : " + e.toString());
            }
        } else {
            jumpToAppStoreByPackage(activity, "com.vivo.familycare");
        }
    }

    public static void setScreenSecure(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays. It is
        // added unless the screenshot config allows screenshots, and nothing here clears it again.
        if (window != null && !ScreenshotConfig.getInstance().allowScreenshot) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void invokeViewMethod(View view, String methodName, Class[] paramTypes, Object[] args) {
        if (view == null) {
            VLog.w(TAG, "Unexpected error receiver is null!");
            return;
        }
        Method method;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly these
            // parameter types. A missing method or a failing call is logged as a warning and
            // otherwise ignored.
            method = view.getClass().getMethod(methodName, paramTypes);
        } catch (Exception e) {
            VLog.w(TAG, "Unexpected error while finding method ".concat(methodName), e);
            return;
        }
        try {
            method.invoke(view, args);
        } catch (Exception e) {
            VLog.w(TAG, "Unexpected error while invoking ".concat(methodName), e);
        }
    }

    /**
     * The weight uses a scale of tens. On ROM 14 and above (API 26+), weight*10 picks a named
     * sans-serif family: 10 thin, 20 extra light, 30 light, 50 medium, 60 semibold, 70 bold, 80
     * extra bold, and anything else, such as 40, the default typeface. Below ROM 14, 50 maps to
     * 60, 60 to 70, 70 to 85 and any other weight to 55; the 'wght' axis value is ten times that
     * (600 for weight 50) and is used only while the system font is active. A null view or a
     * weight of 0 does nothing.
     */
    public static void setTextWeight(TextView textView, int weight) {
        if (textView == null || weight == 0) {
            return;
        }
        if (isRom14OrAbove()) {
            // 访问缓存以确保字体工具类已初始化
            HashMap<String, Typeface> typefaceCache = FontFamilyUtils.vivoTypefaceCache;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isRom14OrAbove()) {
                Typeface typeface;
                switch (weight * 10) {
                    case 100:
                        typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
                        break;
                    case 200:
                        typeface = Typeface.create("sans-serif-extrallight", Typeface.NORMAL);
                        break;
                    case 300:
                        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
                        break;
                    case 500:
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                        break;
                    case 600:
                        typeface = Typeface.create("sans-serif-semibold", Typeface.NORMAL);
                        break;
                    case 700:
                        typeface = Typeface.create("sans-serif-bold", Typeface.NORMAL);
                        break;
                    case 800:
                        typeface = Typeface.create("sans-serif-extrabold", Typeface.NORMAL);
                        break;
                    default:
                        typeface = Typeface.DEFAULT;
                        break;
                }
                textView.setTypeface(typeface);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 访问缓存以确保字体工具类已初始化
            HashMap<String, Typeface> typefaceCache = FontFamilyUtils.vivoTypefaceCache;
            int fontWeight;
            if (weight == 50) {
                fontWeight = 60;
            } else if (weight == 60) {
                fontWeight = 70;
            } else if (weight == 70) {
                fontWeight = 85;
            } else {
                fontWeight = 55;
            }
            textView.setTypeface(FontFamilyUtils.isVivoFontActive()
                    ? fontWeight == 0 ? FontFamilyUtils.getTypefaceByName("")
                    : FontFamilyUtils.getTypefaceByName("'wght' " + fontWeight * 10)
                    : Typeface.DEFAULT);
        }
    }

    /**
     * The name has one-second resolution in the default time zone, so two calls within the same
     * second produce the same name.
     */
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(date) + ".jpg";
    }

    /**
     * Compares the stored regionCode user data with CN exactly; a missing value gives false.
     */
    public static boolean isChinaRegion() {
        return "CN".equals(BBKAccountManager.getInstance().getUserData("regionCode"));
    }

    /**
     * Loads the font from the app's assets each time it is called. A missing asset is logged and
     * leaves the view's typeface unchanged.
     */
    public static void setTextHYQiHei65(TextView textView) {
        if (textView != null) {
            try {
                textView.setTypeface(Typeface.createFromAsset(BaseLib.getContext().getAssets(),
                        "fonts/HYQiHei-65_DvpNumber.ttf"));
            } catch (Exception e) {
                VLog.e(TAG, "setTextHYQiHei65", e);
            }
        }
    }

    /**
     * Calls a public setNightMode(int) on the view by reflection. A view without that method only
     * causes a warning in the log.
     */
    public static void setNightMode(int mode, View view) {
        invokeViewMethod(view, "setNightMode", new Class[]{int.class}, new Object[]{mode});
    }

    public static FastScrollHelper createFastScroller(RecyclerView recyclerView) {
        FastScrollerBuilder builder = new FastScrollerBuilder(recyclerView);
        return builder.build();
    }

    /**
     * Only the cloud package can get true, and then only while setup has not finished.
     */
    public static boolean isCloudInSetupWizard(String packageName) {
        if (!"com.evmerel.cloud".equals(packageName)) {
            return false;
        }
        return isInSetupWizard(packageName);
    }

    /**
     * True for the setup wizard package itself; otherwise true when the device is not provisioned
     * or the user setup is not complete. The package name plays no part in those last two checks.
     */
    public static boolean isInSetupWizard(String packageName) {
        if ("com.vivo.setupwizard".equals(packageName)) {
            return true;
        }
        if (isDeviceNotProvisioned(BaseLib.getContext())) {
            return true;
        }
        return isUserSetupNotComplete(BaseLib.getContext());
    }

    /**
     * Reads the first OS version by reflection. A failure leaves 0.0, which is below 16.
     */
    public static boolean isFirstOsVersionRom16OrAbove() {
        float firstOsVersion = 0.0F;
        try {
            String version = (String) Class.forName("android.os.FtBuild").getMethod("getFirstOsVersion")
                    .invoke(null);
            if (StringUtils.isNotEmpty(version)) {
                firstOsVersion = Float.parseFloat(version);
            }
        } catch (Exception e) {
            VLog.e(TAG, "firstOsVersionIsRom16()", e);
        }
        CommonUtils.logByMode(TAG, "Version is:" + firstOsVersion);
        return firstOsVersion >= 16.0;
    }

    public static SpannableString getHighlightSpannable(Activity activity, int resId, String highlight) {
        // The string is formatted with highlight as its argument, so highlight normally appears in
        // the text. If it does not, start is -1 and setSpan throws.
        String text = activity.getString(resId, highlight);
        SpannableString spannable = new SpannableString(text);
        // The span starts at the first place the highlight appears in the formatted text, and
        // covers highlight.length() characters from there.
        int start = text.indexOf(highlight);
        spannable.setSpan(new ForegroundColorSpan(activity.getColor(R.color.black)), start,
                highlight.length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Returns an empty string when getCallingPackage throws; otherwise its result, which may be
     * null.
     */
    public static String getCallingPkgName(ContentProvider provider) {
        String callingPackage;
        try {
            callingPackage = provider.getCallingPackage();
        } catch (Exception e) {
            VLog.e(TAG, "--getCallingPkgName()--", e);
            callingPackage = "";
        }
        return callingPackage;
    }

    /**
     * Reads support_jump_to_purchase from the named activity of the music package. Only a missing
     * activity is caught, giving 0, and a missing key also reads as 0.
     */
    public static int getMetaDataFromApp(Activity activity, String className) {
        try {
            ComponentName name = new ComponentName("com.android.bbkmusic", className);
            int value = activity.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA).metaData
                    .getInt("support_jump_to_purchase");
            VLog.i(TAG, value + "---getMetaDataFromApp");
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG, "getMetaDataFromApp error", e);
            return 0;
        }
    }

    /**
     * Empty input gives "", not null. Every occurrence of the area code is removed and the result
     * trimmed, so with code C, "C 123" becomes "123".
     */
    public static String removeAreaCode(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String areaCode = AccountConfig.getInstance().getPhoneCodePrefix();
        return (!TextUtils.isEmpty(areaCode) && number.contains(areaCode) ? number.replace(areaCode, "") : number).trim();
    }

    /**
     * Both sizes are -1 on failure, which compares as not wider.
     */
    public static boolean isWidthGreaterThanHeight(Context context) {
        return getRealWindowWidth(context) > getRealWindowHeight(context);
    }

    /** True while the account centre is shown to a visitor (no account signed in on this device). */
    public static boolean isVisitor;

    /** Set when a bind finished elsewhere and the home screen should show its success tip once. */
    public static boolean needShowBindSuccess;

    /** Caps the text size of the view at the given font level (60 is level 6, 50 is level 5). */
    public static void limitFontScale(TextView textView, int level) {
        if (textView == null) {
            return;
        }
        // Integer division drops the units digit, so 65 is treated as level 6.
        FontSizeUtils.limitFontSize(textView.getContext(), textView, level / 10);
    }

    /** Whether the anti-fraud provider of the safe centre app is present (else the iQOO one is used). */
    public static boolean isVivoSafeCenter() {
        return isAppInstalled("com.vivo.safecenter");
    }

    /** Whether the payment and scan functions are offered: only in the China region. */
    public static boolean isFunctionAvailable() {
        return isChinaRegion();
    }

    /** Lays out the view on the grid of the current window, as setupViewLayout does. */
    public static void updateGridLayout(Activity activity, View view, int offset) {
        setupViewLayout(view);
    }

    /** Whether a started screen needs its own task: on tablets, where the account centre is embedded. */
    public static boolean needNewTask() {
        return isTablet();
    }

    /** Whether the activity is shown embedded beside the system settings (split mode). */
    public static boolean isSettingsEmbedded(Activity activity) {
        return isInSplitMode(activity);
    }

    /** Whether the OS version is 4 or above. */
    public static boolean isOs4() {
        return getOsVersion() >= 4.0F;
    }

    /** Whether the user-centre app can be recommended: the app store it is installed from is present. */
    public static boolean isUserCenterRecommendSupported() {
        return isAppInstalled("com.evmerel.appstore");
    }

    /** Whether the user turned the user-centre recommendation away (its stored flag). */
    public static boolean isUserCenterRecommendHidden() {
        return AccountPreferencesHelper.getUserBoolean("vivo_usercenter_app_recommend_hidden", false);
    }

    /** Whether the find-phone app is installed. */
    public static boolean isFindPhoneSupported() {
        return isAppInstalled("com.vivo.findphone");
    }

    /** Whether the calling package is installed but disabled, so it may not use the account centre. */
    public static boolean isAppForbidden(String packageName) {
        // An empty name, or a package that cannot be found, counts as not forbidden. Only an
        // installed but disabled package gives true.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = BaseLib.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return !info.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether an account is signed in. */
    public static boolean isAccountLoggedIn() {
        return BBKAccountManager.getInstance().isLogin();
    }

    /** Whether the signed-in account also holds a token. */
    public static boolean hasValidAccount(Context context) {
        // Both must hold: an account is signed in and its token user data is non-empty.
        return BBKAccountManager.getInstance().isLogin()
                && !TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("vivotoken"));
    }

    /** Leaves the account centre, which is finishing: finishes every other open screen. */
    public static void exitAccountCenter(Activity activity) {
        // The finishing screen leaves the stack first, so that finishing the others does not finish it again.
        ActivityStack.getInstance().popActivity(activity);
        ActivityStack.getInstance().finishAll();
    }

    /** Which app hosts the account pages: 1 the cloud app, 2 the find-phone app, 0 the account centre. */
    public static int getHostAppType(Context context) {
        // The cloud package is checked before the find-phone package; any other host gives 0.
        String packageName = context.getPackageName();
        if ("com.evmerel.cloud".equals(packageName)) {
            return 1;
        }
        if ("com.vivo.findphone".equals(packageName)) {
            return 2;
        }
        return 0;
    }

    /** The hybrid container type told to web pages: 0, the plain system WebView of this app. */
    public static int getHybridType() {
        return 0;
    }

    /** Whether the cloud app signs in with the account token (its meta-data cloud_sso is 1 or more). */
    public static boolean isCloudSsoSupported(Context context) {
        return queryAppMetaData(context, "com.evmerel.cloud", "cloud_sso") >= 1;
    }

    /** Whether the caller is another app than this one. */
    public static boolean isFromExternalApp(String callerPackage) {
        return !TextUtils.isEmpty(callerPackage) && !callerPackage.equals(BaseLib.getContext().getPackageName());
    }

    /** Whether the setup screens use the new navigation icons (ROM 13 and above). */
    public static boolean isNewNavigationStyle() {
        return isRom13OrAbove();
    }

    /** Whether screens put their title into the toolbar; tablets show it in the content instead. */
    public static boolean shouldShowToolbarTitle() {
        return !isTablet();
    }

    /** Whether any network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkConnected(context);
    }

    /**
     * Whether the related apps allow the fast sign-in offers: no find-phone build that lacks it
     * (versions 200, 3410, 4000), a cloud client that declares an account level, and a ROM above
     * 2.5.
     */
    public static boolean isReleativeAppVersionSupport(Context context) {
        return checkOneKeyLoginSupport(context) == 0;
    }

    /**
     * Why the fast sign-in offers are not available: 0 available, 2 a find-phone build that lacks
     * them, 1 no account level in the cloud client, 4 a ROM of 2.5 or below (the last one found).
     */
    public static int checkOneKeyLoginSupport(Context context) {
        // Unlike getNoLoginSupportState, all three checks run and a later failure overwrites an
        // earlier one, so find-phone version 3410 with a cloud app lacking account_level gives 1,
        // not 2. A missing find-phone app has version -1 here and passes the first check. The ROM
        // test is <= 2.5, so an unreadable ROM version of 0 gives 4.
        int result = 0;
        int findVersion = getVersionCode(context, "com.vivo.findphone");
        if (findVersion == 200 || findVersion == 3410 || findVersion == 4000) {
            result = 2;
        }
        int accountLevel = 0;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("com.evmerel.cloud", PackageManager.GET_META_DATA);
            accountLevel = info.metaData.getInt("account_level");
        } catch (Exception e) {
            VLog.e(TAG, "checkOneKeyLoginSupport", e);
        }
        if (accountLevel <= 0) {
            result = 1;
        }
        if (getRomVersion() <= 2.5f) {
            result = 4;
        }
        return result;
    }

    /** Formats the number with the default locale's grouping and digits (1000 gives "1,000"). */
    public static String changeNumberToString(float number) {
        return java.text.NumberFormat.getInstance().format(number);
    }

    /** Opens the deep link in the given app, without transition animation; false when nothing opened. */
    public static boolean openDeepLink(Activity activity, String url, String packageName) {
        return jumpToUri(activity, url, packageName, false);
    }

    /** The package that started the activity: its calling package, else the referrer's package. */
    public static String getCallingPackageName(Activity activity) {
        // Falls back to the referrer's host when there is no calling package, which is the case
        // when the activity was not started for a result. An android-app referrer URI carries the
        // package name as its host.
        String callingPackage = activity.getCallingPackage();
        if (TextUtils.isEmpty(callingPackage) && activity.getReferrer() != null) {
            callingPackage = activity.getReferrer().getHost();
        }
        return callingPackage;
    }

    /** The optional avatar SDK features this app asks for: none (0). */
    public static Object getAvatarOption() {
        return 0;
    }

    /** Whether the screen is tablet-sized (smallest width of 600 dp or more, e.g. an unfolded phone). */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Whether the launcher shortcut takes the alternate ("privated") title. No condition for
     * it is known in this tree, so the plain title is used.
     */
    public static boolean useAlternateLauncherTitle() {
        return false;
    }

    /**
     * Whether the bottom page indicator uses the wide form (9 dots). No condition for it is
     * known in this tree, so the 8-dot form is used.
     */
    public static boolean useWideIndicator() {
        return false;
    }

    /**
     * Whether the avatar clip circle is drawn without its border. No condition for it is
     * known in this tree, so the border is drawn.
     */
    public static boolean isClipBorderHidden() {
        return false;
    }
}
