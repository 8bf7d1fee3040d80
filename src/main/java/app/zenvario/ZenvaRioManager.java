/*
 * Drives a real-name play-time limit from one shared instance, Holder.INSTANCE. Its context and
 * openId must be set before fillParams or showAttention run, because both read them. restartTimer
 * keeps one OnlineReportTask pending on the main-looper handler, due every minutes minutes, and
 * ZenvaRioUpdater swaps in a new config, interval and RealNameCountTimer. showAttention reports a
 * status and opens a jump link inside the game's own package, and it retries every 2 seconds while
 * no foreground state is true. The countdown timer shows a one-time toast when about ten minutes
 * remain.
 */
package app.zenvario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.load.engine.OnlineReportTask;
import com.vivo.unionsdk.utils.UnionLog;

import app.garlevex.ChannelInfoReporter;
import app.pay2.ForegroundState;
import app.dorrelor.PrefsStore;
import app.realname.ZenvaRioConfig;
import app.util.DeviceIdInfo;
import app.util.DeviceIdReader;
import util.UrlBuilder;
import util.VersionUtils;

import java.util.HashMap;

public final class ZenvaRioManager {
    /** Where the game's online state is reported; the answer is the current real-name config. */
    public static final String ONLINE_URL = "https://joint.example/account-event/union/game-login";

    public Context context;
    public String openId;
    public long minutes;
    public RealNameCountTimer timer;
    /**
     * The pending report task, kept so restartTimer can remove it before posting the next one.
     */
    public OnlineReportTask r;
    public ZenvaRioConfig config;
    /**
     * Holder sets this flag, so showAttention skips the connectivity query and takes the
     * no-network jump unless the flag is cleared.
     */
    public boolean skipNetworkCheck;
    public Handler handler;
    /** The last online report's data and flag, as the web page handed them over. */
    public String requestData;
    public boolean requestFlag;

    /**
     * The static block fills in the instance's defaults on the first use of Holder, before any
     * caller can read INSTANCE.
     */
    public static final class Holder {
        public static final ZenvaRioManager INSTANCE = new ZenvaRioManager();

        static {
            INSTANCE.config = new ZenvaRioConfig();
            INSTANCE.minutes = 10L;
            INSTANCE.skipNetworkCheck = true;
            INSTANCE.handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Keeps one report pending by removing the old task and then posting a new one. With minutes
     * at 10 the delay is 10*60*1000 = 600000 ms; because minutes is a long, the product is a long
     * too.
     */
    public static void restartTimer(ZenvaRioManager manager) {
        Handler antiAddcitionHandler = manager.handler;
        try {
            antiAddcitionHandler.removeCallbacks(manager.r);
        } catch (Exception e) {
            UnionLog.i("ZenvaRioManager", "poolGetTime error\uff1a" + e);
        }

        manager.r = new OnlineReportTask(2, manager);

        antiAddcitionHandler.postDelayed(manager.r, manager.minutes*60*1000);
    }

    /**
     * 参数统一填写
     *
     * @param urlParam 请求参数
     */
    public void fillParams(HashMap<String, String> urlParam) {
        urlParam.put("openid", openId);
        if (!VersionUtils.isVivoDevice()) {
            urlParam.put("isThird", "1");
        }
        // A null context throws here, before any device id is read.
        urlParam.put("gamePackage", context.getPackageName());
        urlParam.put("requestFrom", "0");
        // Below API 29 the IMEI is sent, and from API 28 on the vaid is sent, so API 28 sends
        // both. On API 28 and up the vaid key is always present, empty when no id is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            urlParam.put("imei", DeviceIdReader.getImei(context));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DeviceIdInfo deviceIdInfo = DeviceIdReader.getIdInfo(context);
            if (deviceIdInfo != null) {
                urlParam.put("vaid", deviceIdInfo.vaid != null ? deviceIdInfo.vaid : "");
            } else {
                urlParam.put("vaid", "");
            }
        }
    }

    /** 实名制弹窗逻辑 */
    @SuppressLint("LongLOGTag")
    public void showAttention() {
        UnionLog.i("ZenvaRioManager",
                "showZenvaRioAttention: "
                        + "isForeGround "
                        + ForegroundState.getInstance()
                                .foregroundStates
                                .containsValue(Boolean.TRUE));
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("key", "00083|" + 114);
        // The game counts as foreground when any entry in the foreground map is TRUE.
        if (!ForegroundState.getInstance().foregroundStates.containsValue(Boolean.TRUE)) {
            // 游戏在后台运行，不拉起弹窗
            reportParams.put("status", "3");
            ChannelInfoReporter.sendReport(context, reportParams);
            // Each background check reports status 3 and retries after 2 seconds, so the reports
            // repeat until the game returns to the foreground.
            handler.postDelayed(new ShowAttentionTask(), 2000L);
            return;
        }
        try {
            Intent intentSchema = new Intent(Intent.ACTION_VIEW);
            HashMap<String, String> jumpParams = new HashMap<>();
            boolean netConnected = false;
            if (!skipNetworkCheck) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager)
                                context.getSystemService("connectivity");
                NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                // -1 stands for no active network or no connected network; any connected network's
                // type differs from it, so that network counts as online.
                if ((ni == null || ni.getState() != NetworkInfo.State.CONNECTED ? -1 : ni.getType())
                        != -1) {
                    netConnected = true;
                }
            }
            if (netConnected) {
                reportParams.put("status", "2");
                // 有网络，拉起自己的弹窗
                jumpParams.put("webUrl", "https://joint.vivo.com.cn/game-subaccount-login");
                jumpParams.put("forceKillGame", "true");
                jumpParams.put("j_type", String.valueOf(1001));
            } else {
                reportParams.put("status", "1");
                //  无网络，拉起断网弹窗
                jumpParams.put("j_type", String.valueOf(1004));
                // Without a config the prompt key is left out of the link.
                if (config != null) {
                    jumpParams.put("prompt", config.quitWarnPrompt);
                }
                jumpParams.put("clientPkg", context.getPackageName());
            }

            // The status is reported before the jump; any failure while building or starting the
            // intent is only logged.
            ChannelInfoReporter.sendReport(context, reportParams);
            jumpParams.put("clientPkg", context.getPackageName());
            intentSchema.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentSchema.setData(
                    Uri.parse(
                            UrlBuilder.buildUrl(
                                    "vivounion://union.vivo.com/openjump",
                                    jumpParams)));
            intentSchema.setPackage(context.getPackageName());
            context.startActivity(intentSchema);

        } catch (Exception e) {
            UnionLog.e("ZenvaRioManager", "showZenvaRioAttention: " + e);
        }
    }

    public final class RealNameCountTimer extends FixedTickCountDownTimer {

        /**
         * Set once the toast step runs, so each timer instance toasts at most once;
         * ZenvaRioUpdater creates a fresh timer for each config it applies.
         */
        public boolean attentionShown = false;

        public RealNameCountTimer(long millisInFuture) {
            super(millisInFuture);
        }

        // 外部管理器实例
        ZenvaRioManager getManager() {
            return ZenvaRioManager.this;
        }

        @SuppressLint("LongLOGTag")
        @Override
        public void onTick(long millisUntilFinished) {
            UnionLog.i("RealNameCountTimer", "RealNameCountTimer: onTick : " + millisUntilFinished);
            // Rounds the remaining time up to whole minutes. 540001 ms gives (540001+59999)/60000
            // = 10, and 600000 also gives 10, so 10 covers just over 9 up to 10 minutes left.
            int minutes = (int) ((millisUntilFinished + 59999L) / 60000L);
            if (minutes == 10 && !attentionShown) {
                attentionShown = true;
                ZenvaRioManager manager = ZenvaRioManager.this;
                Context context = manager.context;
                HashMap<String, String> map = new HashMap<>();
                boolean customText = false;
                String key = "zenvaRioAttention";
                String real = "";
                if (!TextUtils.isEmpty(key)) {
                    String customAttentionText;
                    // The map is new and empty, so this lookup gives null and the text falls back
                    // to the prefs value or its built-in default.
                    real = map.get("zenvaRioAttention");
                    customText = !TextUtils.isEmpty(real);
                    if (customText) {
                        customAttentionText = real;
                    } else {
                        customAttentionText = PrefsStore.getInstance(context).prefs.getString(
                                "prefs.commonConfig.zenvaRioAttention",
                                "\u8ddd\u79bb\u6e38\u620f\u4e0b\u7ebf\u8fd8\u670910\u5206\u949f");
                    }
                    real = customAttentionText;
                }
                // The flag is already set at this point, so a tick that happens in the background
                // drops the toast for this timer.
                if (ForegroundState.getInstance().foregroundStates.containsValue(Boolean.TRUE)) {
                    Toast.makeText(
                                    manager.context,
                                    real,
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }
}
