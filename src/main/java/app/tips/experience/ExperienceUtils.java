/*
 * Turns tip content into launchable Android intents and reports how each launch went.
 * parseContentInfo builds a ContentInfo, with optional IntentInfo and RecallInfo, from the JSON a
 * tip carries. isIntentAvailable tells whether that IntentInfo can be acted on, and startIntent
 * performs it. Both choose a branch by the same flag string and try the same order of candidates:
 * an intent parsed from a URI string, then an action-based intent, then a package/component
 * intent. reportExperienceEvent then sends the outcome with the resolved target package. The
 * gallery-edit case relies on an image that isIntentAvailable may download into the shared image
 * cache dir before startIntent reads it.
 */
package app.tips.experience;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.CommonUtils;
import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.data.bean.ContentInfo;
import com.vivo.tipssdk.data.bean.IntentInfo;
import com.vivo.tipssdk.data.bean.RecallInfo;
import com.vivo.tipssdk.fetch.ImageCacheDir;
import com.vivo.tipssdk.fetch.ImageDownloader;

import account.login.helper.LoginUtils;
import report.DataReporter;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless: every method works only on its arguments and on process-wide singletons such as the
 * SDK instance, the image cache dir, the data reporter and TipsUtil.cfrom.
 */
public final class ExperienceUtils {


    /**
     * Returns null for a null or empty string and for malformed JSON; otherwise always returns a
     * ContentInfo, even when every key is absent. The nested intentInfo and recallInfo objects are
     * attached only when present and are JSON objects, so callers must null-check getIntentInfo()
     * and getRecallInfo().
     */
    public static ContentInfo parseContentInfo(String contentJson) {
        if (TextUtils.isEmpty(contentJson)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(contentJson);
            ContentInfo contentInfo = new ContentInfo();
            // optInt and optString never throw on a missing key: an absent id or type becomes 0
            // and an absent string becomes "", so a JSONException can only come from the outer
            // constructor.
            int id = json.optInt("id");
            int type = json.optInt("type");
            contentInfo.setId(id);
            contentInfo.setType(type);
            contentInfo.setTitle(json.optString("title"));
            contentInfo.setBaseUrl(json.optString("baseUrl"));
            JSONObject intentJson = json.optJSONObject("intentInfo");
            if (intentJson != null) {
                IntentInfo intentInfo = new IntentInfo();
                intentInfo.setAction(intentJson.optString("intentAction"));
                intentInfo.setCategory(intentJson.optString("intentCategory"));
                intentInfo.setPackageName(intentJson.optString("jumpPackage"));
                intentInfo.setComponentName(intentJson.optString("jumpPage"));
                intentInfo.setPermission(intentJson.optString("jumpPermission"));
                intentInfo.setIntentUri(intentJson.optString("intentExtra"));
                // jumpApp is read as a flag where only the exact value 1 counts; 0, 2 or a missing
                // key all leave the intent unavailable, which makes isIntentAvailable reject flags
                // "0" (non-gallery), "1" and "2".
                intentInfo.setAvailable(intentJson.optInt("jumpApp") == 1);
                // jumpType is stored as the decimal string of the int, so a missing key gives "0"
                // rather than "".
                intentInfo.setType(String.valueOf(intentJson.optInt("jumpType")));
                // The template picture path is joined onto baseUrl, which must already be set on
                // contentInfo at this point. The resulting string is later hashed to name the
                // cached image file in both the availability check and the gallery launch.
                intentInfo.setFileUri(DeviceUtil.joinUrl(contentInfo.getBaseUrl(), intentJson.optString("templatePicUri")));
                intentInfo.setsDataFilled(true);
                contentInfo.setIntentInfo(intentInfo);
            }
            JSONObject recallJson = json.optJSONObject("recallInfo");
            if (recallJson != null) {
                RecallInfo recallInfo = new RecallInfo();
                recallInfo.setRecallFlag(recallJson.optInt("recallFlag"));
                recallInfo.setAppPackage(recallJson.optString("appPackage"));
                recallInfo.setThirdAppId(recallJson.optString("thirdAppId"));
                recallInfo.setThirdParam(recallJson.optString("thirdParam"));
                contentInfo.setRecallInfo(recallInfo);
            }
            LoginUtils.logTipsInfo("ExperienceUtils", "convertData2ContentInfo type:" + type + " id:" + id);
            return contentInfo;
        } catch (JSONException e) {
            LoginUtils.logTipsInfo("ExperienceUtils", "convertData2ContentInfo error:" + e.toString());
            return null;
        }
    }

    /**
     * Reports only for type 1 or 2; any other type builds the map and then returns without
     * sending. The jump package is filled only when contentInfo matches both the given type and
     * id. Example: type 1, id 5, a matching contentInfo with recall info and pkgInstallType 0
     * sends event "S714|2|2|122" with jmp_pkg set to the recall app package.
     */
    public static void reportExperienceEvent(int type, int id, boolean isSuccess, ContentInfo contentInfo, int pkgInstallType) {
        DataReporter reporter;
        HashMap hashMap = new HashMap();
        // str first serves as the empty default for title, id and jmp_pkg, then is reused to hold
        // the event id once jmp_pkg has been stored.
        String str = "";
        hashMap.put("title", contentInfo != null ? contentInfo.getTitle() : str);
        hashMap.put("id", contentInfo != null ? String.valueOf(contentInfo.getId()) : str);
        hashMap.put("status", String.valueOf(isSuccess ? 1 : 0));
        hashMap.put("pkg_install_type", String.valueOf(pkgInstallType));
        hashMap.put("e_from", TextUtils.isEmpty(TipsUtil.cfrom) ? "" : TipsUtil.cfrom);
        // A contentInfo for a different tip still supplies title and id above, but its packages
        // are not used; jmp_pkg stays "" then.
        if (contentInfo != null
                && contentInfo.getType() == type
                && contentInfo.getId() == id) {
            LoginUtils.logTipsInfo("ExperienceUtils", "pickUpPackageName contentInfo type:" + type + "  id:" + id);
            RecallInfo recallInfo = contentInfo.getRecallInfo();
            // Recall info wins for install types 0 and 1. The intent's package is used only for
            // -1. Any other value, for example 2, leaves jmp_pkg as "" even if both infos exist.
            if (recallInfo != null
                    && (pkgInstallType == 0
                    || pkgInstallType == 1)) {
                str = recallInfo.getAppPackage();
            } else {
                IntentInfo intentInfo = contentInfo.getIntentInfo();
                if (intentInfo != null
                        && pkgInstallType == -1) {
                    str = intentInfo.getPackageName();
                }
            }
        }
        hashMap.put("jmp_pkg", str);
        // Type 2 maps to "S714|1|1|122" and type 1 to "S714|2|2|122"; the mapping is crossed
        // relative to the digits, so keep the pairs as they stand when editing.
        if (type != 1) {
            if (type != 2) {
                return;
            }
            reporter = DataReporter.InstanceHolder.INSTANCE;
            str = "S714|1|1|122";
        } else {
            reporter = DataReporter.InstanceHolder.INSTANCE;
            str = "S714|2|2|122";
        }
        // The map is put into the reporter only after jmp_pkg is stored, since str is overwritten
        // with the event id just above.
        reporter.reportEvent(str, hashMap);
    }

    // flag: "0" starts an activity, "1" sends a broadcast, "2" starts a service, "3" opens a hiboard card
    public static boolean startIntent(Context context, IntentInfo intentInfo, String flag) {
        Intent intentForUri;
        Intent intentForUri2;
        Intent intentForAction2;
        Intent intentForUri3;
        boolean cardExists;
        // Each flag case builds and fires its own intent and returns true only when something was
        // started or sent. A false result means nothing resolved or an exception was caught. The
        // intent locals above are used per branch, not across them.
        switch (flag) {
            case "3":
                String intentUri = intentInfo.getIntentUri();
                try {
                    // A blank URI string and an unparsable one both lead to a null intent, and in
                    // that case this branch returns false without querying anything.
                    intentForUri3 = !TextUtils.isEmpty(intentUri) ? parseIntentUri(intentUri.trim()) : null;
                } catch (URISyntaxException e) {
                    LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                    intentForUri3 = null;
                }
                if (intentForUri3 != null) {
                    // The card type comes from an int extra of the parsed intent; -1 when absent,
                    // which is still used as a query value below.
                    int cardType = intentForUri3.getIntExtra("card_type", -1);
                    LoginUtils.logTipsVerbose("ExperienceUtils", "card id = " + cardType);
                    Cursor cursor = null;
                    try {
                        // Queries the card provider for rows whose type column equals the card
                        // type; one or more rows means the card already exists.
                        cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.hiboard/cards"), null, "type=?", new String[]{String.valueOf(cardType)}, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cardExists = true;
                        } else {
                            cardExists = false;
                        }
                    } catch (Exception e) {
                        LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                        cardExists = false;
                    } finally {
                        // The cursor is closed in finally so it is released on both the found and
                        // the failed path.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    LoginUtils.logTipsVerbose("ExperienceUtils", "isHiboardCardIsExist = " + cardExists);
                    // An existing card is reached by broadcasting the parsed intent itself. An
                    // absent one falls back to opening a details page for that card type instead.
                    if (cardExists) {
                        context.sendBroadcast(intentForUri3);
                        return true;
                    }
                    String detailsUri = "vivocard://details/" + cardType;
                    try {
                        Intent detailsIntent = Intent.parseUri(detailsUri, 0);
                        detailsIntent.setPackage("com.vivo.hiboard");
                        detailsIntent.putExtra("come_from", "com.vivo.Tips");
                        return ExtraUtils.startActivitySafely(context, detailsIntent);
                    } catch (URISyntaxException e) {
                        return false;
                    }
                }
                return false;
            case "2":
                // A null intentInfo returns false here, unlike flags "0" and "3", which read it
                // directly.
                if (intentInfo != null) {
                    String action = intentInfo.getAction();
                    String packageName = intentInfo.getPackageName();
                    String componentName = intentInfo.getComponentName();
                    String intentUri2 = intentInfo.getIntentUri();
                    try {
                        intentForUri2 = !TextUtils.isEmpty(intentUri2) ? parseIntentUri(intentUri2.trim()) : null;
                    } catch (URISyntaxException e) {
                        LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                        intentForUri2 = null;
                    }
                    try {
                        Intent intentForAction3 = new Intent();
                        if (action != null && !action.equals("")) {
                            intentForAction3.setAction(action);
                        }
                        if (packageName != null && !packageName.equals("")) {
                            intentForAction3.setPackage(packageName);
                        }
                        // The parsed URI intent is preferred, but only when a service resolves for
                        // it. A non-empty configured package overrides any package the URI
                        // carried.
                        if (intentForUri2 != null && ExtraUtils.isServiceAvailable(context, intentForUri2)) {
                            intentForUri2.putExtra("from", "com.vivo.Tips");
                            if (packageName != null && !packageName.equals("")) {
                                intentForUri2.setPackage(packageName);
                            }
                            context.startService(intentForUri2);
                            LoginUtils.logTipsVerbose("ExperienceUtils", "startService with intentForExtra");
                            return true;
                        } else if (ExtraUtils.isServiceAvailable(context, intentForAction3) && action != null && !action.equals("")) {
                            intentForAction3.putExtra("from", "com.vivo.Tips");
                            context.startService(intentForAction3);
                            LoginUtils.logTipsVerbose("ExperienceUtils", "startService with intentForAction");
                            return true;
                        } else {
                            Intent intentForComponent = new Intent();
                            if (packageName != null && !packageName.equals("")) {
                                intentForComponent.setPackage(packageName);
                            }
                            // The component is set only when both names are non-empty. With just a
                            // package, the intent names no component.
                            if (componentName != null && !componentName.equals("") && packageName != null && !packageName.equals("")) {
                                intentForComponent.setComponent(new ComponentName(packageName, componentName));
                            }
                            intentForComponent.putExtra("from", "com.vivo.Tips");
                            // This last fallback starts the service without a resolve check and
                            // returns true whenever startService itself does not throw.
                            context.startService(intentForComponent);
                            LoginUtils.logTipsVerbose("ExperienceUtils", "startService with intentForComponent");
                            return true;
                        }
                    } catch (SecurityException e) {
                        LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                        return false;
                    } catch (Exception e) {
                        LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                        return false;
                    }
                }
                return false;
            case "1":
                if (intentInfo != null) {
                    String action2 = intentInfo.getAction();
                    String packageName2 = intentInfo.getPackageName();
                    // The component name is read but not used; broadcasts here target only the URI
                    // or the action, with no component fallback.
                    intentInfo.getComponentName();
                    String intentUri3 = intentInfo.getIntentUri();
                    try {
                        intentForUri = !TextUtils.isEmpty(intentUri3) ? parseIntentUri(intentUri3.trim()) : null;
                    } catch (URISyntaxException e) {
                        LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                        intentForUri = null;
                    }
                    try {
                        Intent intentForAction4 = new Intent();
                        if (action2 != null && !action2.equals("")) {
                            intentForAction4.setAction(action2);
                        }
                        if (packageName2 != null && !packageName2.equals("")) {
                            intentForAction4.setPackage(packageName2);
                        }
                        // Broadcasts to the app's own package skip the receiver check, so the URI
                        // intent is sent even when no receiver is resolved for it.
                        if (intentForUri != null && (ExtraUtils.isReceiverAvailable(context, intentForUri) || TextUtils.equals("com.vivo.Tips", packageName2))) {
                            intentForUri.putExtra("from", "com.vivo.Tips");
                            if (packageName2 != null && !packageName2.equals("")) {
                                intentForUri.setPackage(packageName2);
                            }
                            context.sendBroadcast(intentForUri);
                            LoginUtils.logTipsVerbose("ExperienceUtils", "intentForExtra");
                            return true;
                        } else if ((!ExtraUtils.isReceiverAvailable(context, intentForAction4) && !TextUtils.equals("com.vivo.Tips", packageName2)) || action2 == null || action2.equals("")) {
                            return false;
                        } else {
                            intentForAction4.putExtra("from", "com.vivo.Tips");
                            context.sendBroadcast(intentForAction4);
                            LoginUtils.logTipsVerbose("ExperienceUtils", " intentForAction");
                            return true;
                        }
                    } catch (Exception e) {
                        LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                        return false;
                    }
                }
                return false;
            case "0":
                // Every intent except the gallery EDIT pair takes the generic activity path. Both
                // the action and the package must match for the gallery path below.
                if (!TextUtils.equals(intentInfo.getAction(), "com.vivo.Tips.EDIT") || !TextUtils.equals(intentInfo.getPackageName(), "com.vivo.gallery")) {
                    String action3 = intentInfo.getAction();
                    String category = intentInfo.getCategory();
                    String packageName3 = intentInfo.getPackageName();
                    String componentName3 = intentInfo.getComponentName();
                    String intentUri4 = intentInfo.getIntentUri();
                    // Tablet status decides whether FLAG_ACTIVITY_NEW_TASK is added to each
                    // activity intent in this branch.
                    boolean isTablet = DeviceUtil.isTablet();
                    try {
                        intentForAction2 = !TextUtils.isEmpty(intentUri4) ? parseIntentUri(intentUri4.trim()) : null;
                    } catch (URISyntaxException e) {
                        LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                        intentForAction2 = null;
                    }
                    try {
                        Intent intentForAction5 = new Intent();
                        if (action3 != null && !action3.equals("")) {
                            intentForAction5.setAction(action3);
                        }
                        if (category != null && !category.equals("")) {
                            intentForAction5.addCategory(category);
                        }
                        if (packageName3 != null && !packageName3.equals("")) {
                            intentForAction5.setPackage(packageName3);
                        }
                        // The parsed URI intent is launched only if an activity resolves for it.
                        // It gets the fromPkg extra and the configured package, which overrides
                        // any package from the URI.
                        if (intentForAction2 != null && ExtraUtils.isActivityAvailable(context, intentForAction2)) {
                            intentForAction2.putExtra("fromPkg", "com.vivo.Tips");
                            if (packageName3 != null && !packageName3.equals("")) {
                                intentForAction2.setPackage(packageName3);
                            }
                            if (!isTablet) {
                                intentForAction2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            LoginUtils.logTipsVerbose("ExperienceUtils", "startActivity with intentForExtra");
                            return ExtraUtils.startActivitySafely(context, intentForAction2);
                        }
                        // The action intent keeps the category added above; it is used only with a
                        // non-empty action that resolves to an activity.
                        if (ExtraUtils.isActivityAvailable(context, intentForAction5) && action3 != null && !action3.equals("")) {
                            intentForAction5.putExtra("fromPkg", "com.vivo.Tips");
                            if (!isTablet) {
                                intentForAction5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            LoginUtils.logTipsVerbose("ExperienceUtils", "startActivity with intentForAction");
                        } else {
                            intentForAction5 = new Intent();
                            if (packageName3 != null && !packageName3.equals("")) {
                                intentForAction5.setPackage(packageName3);
                            }
                            if (componentName3 != null && !componentName3.equals("") && packageName3 != null && !packageName3.equals("")) {
                                intentForAction5.setComponent(new ComponentName(packageName3, componentName3));
                            }
                            intentForAction5.putExtra("fromPkg", "com.vivo.Tips");
                            if (!isTablet) {
                                intentForAction5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            LoginUtils.logTipsVerbose("ExperienceUtils", "startActivity with intentForComponent");
                        }
                        // Both the action and the component forms reach this single start call,
                        // whose result becomes the method's result.
                        return ExtraUtils.startActivitySafely(context, intentForAction5);
                    } catch (Exception e) {
                        LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                        return false;
                    }
                }
                // Gallery edit path: a missing file URI or an image not yet in the cache gives
                // false. Nothing is downloaded here; isIntentAvailable does that.
                String fileUri = intentInfo.getFileUri();
                if (TextUtils.isEmpty(fileUri)) {
                    return false;
                }
                ImageCacheDir imageCacheDir = ImageCacheDir.InstanceHolder.INSTANCE;
                // The cache file name is sha256ToBase36 of the full file URI, the same derivation
                // isIntentAvailable uses, so both must stay in step.
                File file = new File(imageCacheDir.dir, CommonUtils.sha256ToBase36(fileUri));
                if (!file.exists()) {
                    return false;
                }
                String savePath = context.getResources().getString(R.string.tips_sdk_alums_save_path);
                StringBuilder sb = new StringBuilder();
                sb.append(TipsSdk.getInstance().getAppContext().getPackageName());
                sb.append(".sdk.FileProvider");
                // Maps the cached file to a content URI under the authority "<app
                // package>.sdk.FileProvider", built from the SDK's app context rather than the
                // given context.
                Uri uri = FileProvider.getPathStrategy(context, sb.toString()).getUriForFile(file);
                Intent intent = new Intent("android.intent.action.EDIT");
                intent.setPackage("com.vivo.gallery");
                intent.putExtra("fromPackage", "com.vivo.Tips");
                intent.putExtra("savepath", savePath);
                // setFlags replaces all flags, so it must run before the read-grant flag is added
                // on the next line; swapping them would drop the grant.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the gallery open the content URI, since it has no direct
                // access to this app's cache file.
                intent.setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return ExtraUtils.startActivitySafely(context, intent);
            // Any flag other than "0" to "3" does nothing and returns false.
            default:
                return false;
        }
    }

    /**
     * Returns false for a null context or intentInfo, for a permission that this app's package
     * does not hold, and for unknown flags. For flags "1", "2" and non-gallery "0" it also needs
     * isAvailable(). The probe order mirrors startIntent. With flag "0" on the gallery path it may
     * download the image, synchronously when syncDownload is true.
     */
    public static boolean isIntentAvailable(Context context, IntentInfo intentInfo, String flag, boolean syncDownload) {
        boolean permissionGranted;
        if (!(intentInfo == null || context == null)) {
            String permission = intentInfo.getPermission();
            if (TextUtils.isEmpty(permission)) {
                permissionGranted = true;
            } else {
                // The permission is checked for the SDK's app package; a result of 0 is
                // PackageManager.PERMISSION_GRANTED. An empty permission counts as granted.
                permissionGranted = TipsSdk.getInstance().getAppContext().getPackageManager().checkPermission(permission, TipsSdk.getInstance().getAppContext().getPackageName()) == 0;
                LoginUtils.logTipsInfo("IntentUtils", "permission:" + permission + "   check:" + permissionGranted);
            }
            if (permissionGranted) {
                switch (flag) {
                    case "3":
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be
                            // filled. A missing package throws NameNotFoundException, which the
                            // catch below turns into false.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.evmerel.launcher2", 128);
                            boolean launcherSupport;
                            if (applicationInfo == null || applicationInfo.metaData == null) {
                                launcherSupport = false;
                            } else {
                                launcherSupport = applicationInfo.metaData.getBoolean("vivo.launcher.suport.moveto.hiboard");
                            }
                            ApplicationInfo applicationInfo2 = packageManager.getApplicationInfo("com.vivo.hiboard", 128);
                            boolean hiboardSupport;
                            if (applicationInfo2 == null || applicationInfo2.metaData == null) {
                                hiboardSupport = false;
                            } else {
                                hiboardSupport = applicationInfo2.metaData.getBoolean("vivo.hiboard.support.cardlocate");
                            }
                            if (context.getContentResolver() != null) {
                                // An unset setting defaults to 1, so it counts as enabled; all
                                // three conditions must be true for the card route to be usable.
                                boolean hiboardEnabled = Settings.System.getInt(context.getContentResolver(), "hiboard_enabled", 1) == 1;
                                LoginUtils.logTipsVerbose("IntentUtils", "isLaucherSupport = " + launcherSupport + " isHiboardSupport =" + hiboardSupport);
                                if (launcherSupport && hiboardSupport && hiboardEnabled) {
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                            LoginUtils.logTipsError("IntentUtils", e.getMessage());
                        }
                        return false;
                    case "2":
                        // Unlike startIntent, a service is checked only when the content marked
                        // the jump as available.
                        if (intentInfo.isAvailable()) {
                            String action = intentInfo.getAction();
                            String packageName = intentInfo.getPackageName();
                            String componentName = intentInfo.getComponentName();
                            String intentUri = intentInfo.getIntentUri();
                            if (!(intentUri == null || intentUri.equals(""))) {
                                try {
                                    Intent uriIntent = parseIntentUri(intentUri.trim());
                                    if (uriIntent != null && ExtraUtils.isServiceAvailable(context, uriIntent)) {
                                        LoginUtils.logTipsVerbose("ExperienceUtils", "intentServiceForUri is Avaliable");
                                        return true;
                                    }
                                } catch (URISyntaxException e) {
                                    LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                                }
                            }
                            Intent intent = new Intent();
                            if (!(action == null || action.equals(""))) {
                                intent.setAction(action);
                            }
                            if (!(packageName == null || packageName.equals(""))) {
                                intent.setPackage(packageName);
                            }
                            // The component fallback is used when there is no action or the action
                            // intent does not resolve. Unlike startIntent, it must resolve too or
                            // the result is false.
                            if (action == null || action.equals("") || !ExtraUtils.isServiceAvailable(context, intent)) {
                                Intent componentIntent = new Intent();
                                if (!(packageName == null || packageName.equals(""))) {
                                    componentIntent.setPackage(packageName);
                                }
                                if (!(componentName == null || componentName.equals("") || packageName == null || packageName.equals(""))) {
                                    componentIntent.setComponent(new ComponentName(packageName, componentName));
                                }
                                if (!ExtraUtils.isServiceAvailable(context, componentIntent)) {
                                    return false;
                                }
                                LoginUtils.logTipsVerbose("ExperienceUtils", "intentServiceForComponent is Avaliable");
                            } else {
                                LoginUtils.logTipsVerbose("ExperienceUtils", "intentServiceForAction is Avaliable");
                            }
                            return true;
                        }
                        return false;
                    case "1":
                        // Receivers are probed in the same order startIntent sends: the URI
                        // intent, then the action intent; the component name is read and unused.
                        if (intentInfo.isAvailable()) {
                            String action2 = intentInfo.getAction();
                            String packageName2 = intentInfo.getPackageName();
                            intentInfo.getComponentName();
                            String intentUri2 = intentInfo.getIntentUri();
                            if (!(intentUri2 == null || intentUri2.equals(""))) {
                                try {
                                    Intent uriIntent = parseIntentUri(intentUri2.trim());
                                    if (uriIntent != null && ExtraUtils.isReceiverAvailable(context, uriIntent)) {
                                        LoginUtils.logTipsVerbose("ExperienceUtils", "Uri is Avaliable");
                                        return true;
                                    }
                                } catch (URISyntaxException e) {
                                    LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                                }
                            }
                            Intent actionIntent = new Intent();
                            if (!(action2 == null || action2.equals(""))) {
                                actionIntent.setAction(action2);
                            }
                            if (!(packageName2 == null || packageName2.equals(""))) {
                                actionIntent.setPackage(packageName2);
                            }
                            if (action2 != null && !action2.equals("") && ExtraUtils.isReceiverAvailable(context, actionIntent)) {
                                LoginUtils.logTipsVerbose("ExperienceUtils", "Action is Avaliable");
                                return true;
                            }
                            // The own package counts as available even when no action or URI
                            // resolved.
                            if (TextUtils.equals("com.vivo.Tips", packageName2)) {
                                return true;
                            }
                        }
                        return false;
                    case "0":
                        // Gallery EDIT jumps do not depend on isAvailable(); their availability
                        // means the template image is cached and can be exposed through the
                        // FileProvider.
                        if (TextUtils.equals(intentInfo.getAction(), "com.vivo.Tips.EDIT") && TextUtils.equals(intentInfo.getPackageName(), "com.vivo.gallery")) {
                            String fileUri = intentInfo.getFileUri();
                            ImageCacheDir imageCacheDir = ImageCacheDir.InstanceHolder.INSTANCE;
                            // Uses the same sha256ToBase36 file name that startIntent looks up, in
                            // the shared image cache dir.
                            boolean exists = new File(imageCacheDir.dir, CommonUtils.sha256ToBase36(fileUri)).exists();
                            LoginUtils.logTipsInfo("ImageDownloadManager", "isDownloadSucceed:" + exists);
                            if (!exists) {
                                ImageDownloader imageDownloader = new ImageDownloader(fileUri);
                                // A synchronous run fills the cache before the recheck below. A
                                // queued download usually has not finished by then, so that call
                                // returns false and a later call can succeed.
                                if (syncDownload) {
                                    imageDownloader.run();
                                } else {
                                    ThreadPoolHolder.execute(imageDownloader);
                                }
                            }
                            String fileUri2 = intentInfo.getFileUri();
                            // The file URI is read again, and an empty one gives false, since no
                            // cached file can match it.
                            if (!TextUtils.isEmpty(fileUri2)) {
                                File file = new File(imageCacheDir.dir, CommonUtils.sha256ToBase36(fileUri2));
                                if (file.exists()) {
                                    LoginUtils.logTipsVerbose("ExperienceUtils", "file = " + file.getAbsolutePath());
                                    try {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(TipsSdk.getInstance().getAppContext().getPackageName());
                                        sb.append(".sdk.FileProvider");
                                        // The URI is built only as a check that the file falls
                                        // under the provider's configured paths; a throw is logged
                                        // and gives false.
                                        FileProvider.getPathStrategy(context, sb.toString()).getUriForFile(file);
                                        return true;
                                    } catch (Exception e) {
                                        LoginUtils.logTipsException("ExperienceUtils", "e = " + e.getMessage(), e);
                                    }
                                }
                            }
                            return false;
                        } else if (intentInfo.isAvailable()) {
                            String action3 = intentInfo.getAction();
                            String category = intentInfo.getCategory();
                            String packageName3 = intentInfo.getPackageName();
                            String componentName2 = intentInfo.getComponentName();
                            String intentUri3 = intentInfo.getIntentUri();
                            if (!(intentUri3 == null || intentUri3.equals(""))) {
                                try {
                                    Intent uriIntent = parseIntentUri(intentUri3.trim());
                                    if (uriIntent != null && ExtraUtils.isActivityAvailable(context, uriIntent)) {
                                        LoginUtils.logTipsVerbose("ExperienceUtils", "intentForUri is Avaliable");
                                        return true;
                                    }
                                } catch (URISyntaxException e) {
                                    LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                                }
                            }
                            Intent actionIntent = new Intent();
                            if (!(action3 == null || action3.equals(""))) {
                                actionIntent.setAction(action3);
                            }
                            if (!(category == null || category.equals(""))) {
                                actionIntent.addCategory(category);
                            }
                            if (!(packageName3 == null || packageName3.equals(""))) {
                                actionIntent.setPackage(packageName3);
                            }
                            if (action3 == null || action3.equals("") || !ExtraUtils.isActivityAvailable(context, actionIntent)) {
                                Intent componentIntent = new Intent();
                                if (!(packageName3 == null || packageName3.equals(""))) {
                                    componentIntent.setPackage(packageName3);
                                }
                                if (!(componentName2 == null || componentName2.equals("") || packageName3 == null || packageName3.equals(""))) {
                                    componentIntent.setComponent(new ComponentName(packageName3, componentName2));
                                }
                                if (!ExtraUtils.isActivityAvailable(context, componentIntent)) {
                                    return false;
                                }
                                LoginUtils.logTipsVerbose("ExperienceUtils", "intentForComponent is Avaliable");
                            } else {
                                LoginUtils.logTipsVerbose("ExperienceUtils", "intentForAction is Avaliable");
                            }
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    /**
     * Parses an intent URI string with flags 0 and strips its selector and every URI-permission
     * grant flag. An intent built from content data therefore cannot redirect through a selector
     * or pass on read, write, persistable or prefix grants. Throws URISyntaxException on a
     * malformed string; callers map that to null or to false.
     */
    private static Intent parseIntentUri(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, 0);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }
}
