/*
 * Runs one-key phone verification as a bound and started service whose steps are delegated to a
 * swappable strategy. A client binds, registers VerifyListener callbacks and may call doPreProcess
 * early; onStartCommand then builds or reuses the strategy, starts the countdown timer and calls
 * doVerify. Cancels, timeouts and strategy results end in onVerifyResult, which notifies listeners
 * on the main thread, marks the run canceled or finished, stops the service and reports the
 * outcome. A shared ServiceState status (0 idle, 1 running, 2 canceled, 3 finished) gates each
 * entry point, and a finished or canceled service is reset before the next run.
 */
package onekey.verify;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.login.onekeyverify.strategy.BaseOneKeyStrategy;
import com.evmerel.account.feature.login.onekeyverify.strategy.OneKeyStrategy;
import com.evmerel.account.feature.login.onekeyverify.strategy.OneKeyStrategyFactory;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyListener;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import account.login.helper.LoginUtils;
import account.onekey.OneKeyHelper;
import app.switchui.CommonUtils;
import collection.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;

/**
 * Subclasses supply the business code put into strategy bundles and the scene type reported with
 * each result; onBizCodeChanged lets them react to a bizCode extra before getBizCode is read.
 */
public abstract class BaseOneKeyVerifyService extends Service {

    /**
     * The other status values appear as literals: 2 after a result with code "-10001" (canceled),
     * 3 after any other result (finished).
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;

    public abstract String getBizCode();

    /**
     * Maps a SIM slot index as a string ("0", "1") to that slot's ICCID; doPreProcess merges
     * entries into it and resetService does not clear it, so entries persist across runs.
     */
    public final HashMap iccidCache;
    public final ReportHelper reporter;
    public final ServiceBinder binder;
    /**
     * Holds VerifyListener objects added through the binder; as a HashSet, registering the same
     * listener twice keeps one entry.
     */
    public final HashSet listeners;
    /**
     * Null until the first run and again after resetService; createStrategy decides whether the
     * current one can be reused.
     */
    public OneKeyStrategy strategy;

    /**
     * Status of the current run plus its wall-clock start and end in milliseconds;
     * reportVerifyResult reports endTime - startTime as the cost.
     */
    public static final class ServiceState {
        public int status;
        public long startTime;
        public long endTime;
    }

    public final ServiceState state;
    /**
     * Counts the run down against totalTime; it is stopped and its elapsed count zeroed whenever a
     * result arrives or the service resets.
     */
    public final CountdownTimer timer;

    public interface VerifyListener {
        void onProgress(long remaining, long total);

        /**
         * Receives the final code, such as "0", "-10001" for a cancel or "-10006" for a changed
         * SIM; extras carry "accountPhone" and "isRegister" when account info was present.
         */
        void onVerifyResult(String code, String message, AccountInfoEx accountInfo, Bundle extras) throws JSONException;
    }

    public abstract String getSceneType(Bundle bundle);

    public BaseOneKeyVerifyService() {
        this.iccidCache = new HashMap();
        this.reporter = new ReportHelper();
        this.binder = new ServiceBinder();
        this.listeners = new HashSet();
        ServiceState serviceState = new ServiceState();
        serviceState.status = 0;
        this.state = serviceState;
        this.timer = new CountdownTimer(this);
    }

    /**
     * Returns the strategy to use without storing it; callers assign it. With no current strategy
     * it builds one from "strategyChoice", 10002 when absent. Otherwise the current id is the
     * default, and a new strategy is built only when the requested id or "simId" differs from
     * those of the current one; e.g. a strategy built for simId 0 and a bundle asking simId 1 give
     * a fresh strategy. WrongStrategyIdException from the factory reaches the callers' catch
     * blocks.
     */
    public final OneKeyStrategy createStrategy(Bundle arguments) throws OneKeyStrategyFactory.WrongStrategyIdException {
        int simId = arguments.getInt("simId", -1);
        if (this.strategy == null) {
            VLog.i("OneKeyVerifyService", "check strategy null. create strategy");
            int strategyChoice = arguments.getInt("strategyChoice", 10002);
            VLog.i("OneKeyVerifyService", "strategyChoice:" + strategyChoice);
            return OneKeyStrategyFactory.create(strategyChoice, new PopupLoginOneKeyListener(5, this), new DispatchingCallback(8, this), new PwdInputHelper());
        }
        int strategyChoice2 = arguments.getInt("strategyChoice", this.strategy.getStrategyId());
        DeviceCodeLogUtils.logInfo(strategyChoice2, "strategyChoice:", "OneKeyVerifyService");
        if (this.strategy.getStrategyId() != strategyChoice2 || simId != ((BaseOneKeyStrategy) this.strategy).params.getInt("simId", -1)) {
            VLog.i("OneKeyVerifyService", "check sim or strategy changed. recreate strategy");
            return OneKeyStrategyFactory.create(strategyChoice2, new PopupLoginOneKeyListener(5, this), new DispatchingCallback(8, this), new PwdInputHelper());
        }
        return this.strategy;
    }

    /**
     * Handed to every binding client by onBind; its methods act directly on the enclosing
     * service's listener set and state.
     */
    public final class ServiceBinder extends Binder {

        /**
         * Null callbacks are ignored, so this path never adds null to the listener set.
         */
        public final void addCallback(VerifyListener callback) {
            if (callback != null) {
                BaseOneKeyVerifyService.this.listeners.add(callback);
            }
        }

        public final void removeCallback(VerifyListener callback) {
            if (callback != null) {
                BaseOneKeyVerifyService.this.listeners.remove(callback);
            }
        }

        /**
         * Prepares a run ahead of onStartCommand. Returns true when a run is already active, when
         * the strategy was already pre-processed, or when preProcess ran; returns false when simId
         * is missing (-1), the ICCID cache is invalid, or anything throws. The strategy is stored
         * before the parameter check, so a later start can reuse it.
         */
        public final boolean doPreProcess(Bundle bundle) {
            BaseOneKeyVerifyService service = BaseOneKeyVerifyService.this;
            ServiceState state = service.state;
            VLog.i("OneKeyVerifyService", "doPreProcess called. this: " + service);
            boolean result = false;
            try {
                if (1 == state.status) {
                    CommonUtils.logByMode("OneKeyVerifyService", "doPreProcess, check status in running. skip pre process.");
                } else {
                    boolean finishedOrCanceled = true;
                    if (3 != state.status && 2 != state.status) {
                        finishedOrCanceled = false;
                    }
                    if (finishedOrCanceled) {
                        CommonUtils.logByMode("OneKeyVerifyService", "doPreProcess check status already finished or canceled. reset service");
                        service.resetService();
                    }
                    // The merge only adds or overwrites slots; ICCIDs from earlier calls stay.
                    int simId = bundle.getInt("simId", -1);
                    HashMap iccidCache = service.iccidCache;
                    iccidCache.putAll(OneKeyHelper.bundleToMap(bundle.getBundle("simid2IccidCacheMap")));
                    // bizCode goes into the bundle before createStrategy, so a newly built
                    // strategy sees the subclass's code.
                    bundle.putString("bizCode", service.getBizCode());
                    service.strategy = service.createStrategy(bundle);
                    if (((BaseOneKeyStrategy) service.strategy).preProcessed) {
                        CommonUtils.logByMode("OneKeyVerifyService", "preprocess already run. skip this time");
                    } else if (simId == -1 || CollectionUtils.isInvalidParams(iccidCache)) {
                        CommonUtils.logByMode("OneKeyVerifyService", "check param invalid. skip pre process");
                        return result;
                    } else {
                        service.strategy.preProcess(bundle);
                    }
                }
                return true;
            } catch (Exception e) {
                VLog.e("OneKeyVerifyService", "onBind exception.", e);
                return result;
            }
        }

        /**
         * The service this binder belongs to.
         */
        public final BaseOneKeyVerifyService getService() {
            return BaseOneKeyVerifyService.this;
        }

        /**
         * Reports the result of a run of this service with the given bundle and code.
         */
        public final void reportVerifyResult(Bundle bundle, String code) {
            BaseOneKeyVerifyService.this.reportVerifyResult(bundle, code);
        }
    }

    /**
     * Compares the cached ICCIDs of slots 0 and 1 with those the device reports now.
     * TextUtils.equals treats two nulls as equal, so a slot missing from the cache and reported as
     * null counts as unchanged, while a cached value against a current null counts as changed.
     */
    public final boolean isSimChanged() {
        HashMap iccidCache = this.iccidCache;
        String iccid1 = (String) iccidCache.get(String.valueOf(0));
        SimInfoHelper.getInstance().getClass();
        if (!TextUtils.equals(SimInfoHelper.getIccId(0), iccid1)) {
            return true;
        }
        String iccid2 = (String) iccidCache.get(String.valueOf(1));
        SimInfoHelper.getInstance().getClass();
        if (!TextUtils.equals(SimInfoHelper.getIccId(1), iccid2)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Requests a cellular network as soon as the service is created, before any run starts.
        OkHttpManager.getInstance().requestCellularNetwork();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.listeners.clear();
        // Only a running verification is canceled; doCancel repeats the status check itself.
        if (1 == this.state.status) {
            doCancel();
        }
    }

    @Override
    public final android.os.IBinder onBind(android.content.Intent intent) {
        return this.binder;
    }

    @Override
    public final int onStartCommand(android.content.Intent intent, int flags, int startId) {
        CountdownTimer countdownTimer = this.timer;
        VLog.i("OneKeyVerifyService", "onStartCommand. this: " + this);
        ServiceState state = this.state;
        int status = state.status;
        // A second start while a run is active is ignored, leaving the current run and its timer
        // untouched.
        if (1 == status) {
            CommonUtils.logByMode("OneKeyVerifyService", "onStartCommand, check already in running.");
            return super.onStartCommand(intent, flags, startId);
        }
        if (3 == status || 2 == status) {
            CommonUtils.logByMode("OneKeyVerifyService", "onStartCommand check status already finished or canceled. reset service");
            resetService();
        }
        try {
            // A null intent throws here and ends in the catch below, which reports "-10004".
            Objects.requireNonNull(intent);
            SecureIntent secureIntent = new SecureIntent(intent);
            Bundle arguments = secureIntent.getExtras();
            if (isSimChanged()) {
                CommonUtils.logByMode("OneKeyVerifyService", "simId changed.");
                // The "-10006" result is posted rather than delivered directly: onVerifyResult
                // skips unless status is running, and since onStartCommand runs on the main
                // thread, posting lets the status and start time below be set first.
                MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        BaseOneKeyVerifyService.this.onVerifyResult("-10006", "sim changed.", null, arguments);
                    }
                });
                state.status = 1;
                state.startTime = System.currentTimeMillis();
                return super.onStartCommand(intent, flags, startId);
            }
            String bizCode = secureIntent.getStringExtra("bizCode");
            VLog.i("OneKeyVerifyService", "onStartCommand, bizCode: " + bizCode);
            // onBizCodeChanged runs before getBizCode is read on the next lines, so a code the
            // subclass updates there ends up in the bundle.
            if (StringUtils.isNotEmpty(bizCode)) {
                onBizCodeChanged(bizCode);
            }
            arguments.putString("bizCode", getBizCode());
            // Defaults to 20000 ms and becomes the countdown's limit.
            long totalTime = arguments.getLong("totalTime", 20000L);
            int simId = arguments.getInt("simId", -1);
            String iccId = (String) iccidCache.get(String.valueOf(simId));
            // A slot with no cached ICCID passes "" to the auth key generation.
            if (StringUtils.isEmpty(iccId)) {
                iccId = "";
            }
            OneKeyHelper.tryGenerateIccidAuthKeySync(iccId);
            strategy = createStrategy(arguments);
            // Skipped when doPreProcess already ran it on this strategy; a strategy rebuilt
            // because the SIM or id changed starts unprocessed.
            if (!((BaseOneKeyStrategy) strategy).preProcessed) {
                strategy.preProcess(arguments);
            }
            // Status must be running before the timer and doVerify start, since onTimerFinish and
            // onVerifyResult do nothing otherwise.
            state.status = 1;
            state.startTime = System.currentTimeMillis();
            countdownTimer.totalTime = totalTime;
            // Fires the timeout at once when the elapsed count already exceeds the new limit;
            // after a reset elapsed is 0, so this only matters for a timer that was not reset.
            if (countdownTimer.elapsed > countdownTimer.totalTime) {
                countdownTimer.service.onTimerFinish();
            }
            // When tick reports time left, the timer re-posts itself on its handler every 1000 ms.
            if (countdownTimer.tick()) {
                countdownTimer.handler.postDelayed(countdownTimer, 1000L);
            }
            strategy.doVerify(arguments);
        } catch (Exception e) {
            VLog.e("OneKeyVerifyService", "onStartCommand exception.", e);
            // A start that fails before the run begins (e.g. an unknown strategy id) ends as a run
            // with no usable method, so the listeners get a result and the service stops.
            if (1 != state.status) {
                state.status = 1;
                state.startTime = System.currentTimeMillis();
                onVerifyResult("-10004", "no support methods", null, new Bundle());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onBizCodeChanged(String newBizCode) {
    }

    /**
     * Cancels only a running run that has a strategy, using code "-10001", which onVerifyResult
     * turns into status 2 and the report into outcome 5; stopSelf follows at once rather than
     * waiting for the result.
     */
    public final void doCancel() {
        if (strategy == null) {
            CommonUtils.logByMode("OneKeyVerifyService", "doCancel, check strategy null. skip cancel.");
            return;
        }
        if (STATE_RUNNING != this.state.status) {
            CommonUtils.logByMode("OneKeyVerifyService", "doCancel, check not in running state. skip cancel.");
            return;
        }
        strategy.stopVerify("-10001");
        stopSelf();
    }

    /**
     * A timeout asks the strategy to stop with "-10002"; unlike doCancel it does not stop the
     * service here.
     */
    public final void onTimerFinish() {
        if (strategy == null) {
            CommonUtils.logByMode("OneKeyVerifyService", "onTimerFinish, check strategy null. skip.");
            return;
        }
        if (STATE_RUNNING != state.status) {
            CommonUtils.logByMode("OneKeyVerifyService", "onTimerFinish, check not running. skip.");
            return;
        }
        strategy.stopVerify("-10002");
    }

    public void onVerifyResult(final String code, final String message, final AccountInfoEx accountInfo, final Bundle extras) {
        // Guards against a second result for the same run: the first one sets status 2 or 3 below,
        // so later calls are dropped.
        if (STATE_RUNNING != state.status) {
            CommonUtils.logByMode("OneKeyVerifyService", "onVerifyResult, check not in running status. skip callback.");
            return;
        }
        // The reported phone is the account's phone number when it is a valid +86 number, else the
        // account name when that is a valid +86 number, else "". extras must be non-null whenever
        // accountInfo is.
        if (accountInfo != null) {
            String phoneNum = FunctionUtils.removeAreaCode(accountInfo.getPhoneNum());
            String accountName = FunctionUtils.removeAreaCode(accountInfo.getAccount());
            if (StringUtils.isNotEmpty(phoneNum) && apk.zip.CommonUtils.isValidPhoneFormat(phoneNum, "+86")) {
                accountName = phoneNum;
            } else if (!StringUtils.isNotEmpty(accountName) || !apk.zip.CommonUtils.isValidPhoneFormat(accountName, "+86")) {
                accountName = "";
            }
            extras.putString("accountPhone", accountName);
            extras.putBoolean("isRegister", accountInfo.getIsLoginOneKeyRegister());
        }
        // Listeners are notified on the main thread with the same extras that are then reported.
        OneKeyHelper.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() throws JSONException {
                Iterator it = BaseOneKeyVerifyService.this.listeners.iterator();
                while (it.hasNext()) {
                    VerifyListener l = (VerifyListener) it.next();
                    if (l != null) {
                        l.onVerifyResult(code, message, accountInfo, extras);
                    }
                }
            }
        });
        CountdownTimer countdownTimer = this.timer;
        // Stops the countdown so no further ticks are posted for this run.
        countdownTimer.handler.removeCallbacks(countdownTimer);
        countdownTimer.elapsed = 0;
        if ("-10001".equals(code)) {
            this.state.status = 2;
            this.state.endTime = System.currentTimeMillis();
        } else {
            this.state.status = 3;
            this.state.endTime = System.currentTimeMillis();
        }
        // The service stops itself after every result that passes the status check, then reports
        // it.
        stopSelf();
        reportVerifyResult(extras, code);
    }

    /**
     * Builds one report from the bundle's "commonEventParams" plus the run's details; nothing is
     * sent until privacy is agreed. Missing string values are reported as "null" and false flags
     * as "2".
     */
    public final void reportVerifyResult(Bundle bundle, String code) {
        int result;
        if (!PrivacyUtils.isPrivacyAgreed()) {
            CommonUtils.logByMode("OneKeyVerifyService", "reportVerifyResult, not allow use network. skip result report.");
            return;
        }
        HashMap params = new HashMap(OneKeyHelper.bundleToMap(bundle.getBundle("commonEventParams")));
        // Maps the code to the reported outcome: "0" gives 1, the four listed codes give 4,
        // "-10001" (cancel) gives 5, and any other code, including "-10002" and "-10006", gives 2.
        switch (code) {
            case "0":
                result = 1;
                break;
            case "10152":
            case "10153":
            case "15044":
            case "15211":
                result = 4;
                break;
            case "-10001":
                result = 5;
                break;
            default:
                result = 2;
                break;
        }
        androidx.appcompat.widget.RequestParamTextHelpers.putTwo(result, params, "issuc", "reason", code);
        // Cost is end minus start; e.g. start 1000 and end 4500 give "3500". Called through the
        // binder after resetService, both are 0 and it gives "0".
        params.put("costtime", String.valueOf(this.state.endTime - this.state.startTime));
        params.put("sceneType", getSceneType(bundle));
        int degrade = bundle.getInt("degrade", -1);
        // A missing degrade (-1) is reported as "null" rather than "-1".
        params.put("degrade", degrade == -1 ? "null" : String.valueOf(degrade));
        params.put("messageId", bundle.getString("messageId", "null"));
        params.put("uuid", bundle.getString("uuid", "null"));
        params.put("details", bundle.getString("details", "null"));
        params.put("lastPollingState", bundle.getString("lastPollingState", "null"));
        params.put("type", String.valueOf(bundle.getInt("currentMethodId", 0)));
        int simId = bundle.getInt("simId", -1);
        int dataSlotId = SimInfoHelper.getInstance().getDataSimSlot();
        params.put("operator_type", String.valueOf(SimInfoHelper.getInstance().getOperatorType(simId)));
        // Network type and SIM slots are shifted by one, so slot 0 reports "1" and a missing simId
        // of -1 reports "0".
        params.put("data_net_type", String.valueOf(NetUtil.getNetworkType(BaseLib.getContext()) + 1));
        boolean mobileDataEnabled = SimInfoHelper.getInstance().isMobileDataEnabled();
        String negative = "2";
        params.put("mobile_data_enable", mobileDataEnabled ? "1" : negative);
        params.put("login_sim", String.valueOf(simId + 1));
        params.put("sms_sim", String.valueOf(SimInfoHelper.getInstance().getDefaultMsgNum() + 1));
        params.put("data_sim", String.valueOf(dataSlotId + 1));
        params.put("isTriggerAccMnoToken", bundle.getBoolean("isTriggerAccMnoToken", false) ? "1" : negative);
        params.put("isTriggerMnoVerify", bundle.getBoolean("isTriggerMnoVerify", false) ? "1" : negative);
        params.put("isRestoreLogin", negative);
        boolean shouldCallInCellular = bundle.getBoolean("shouldCallInCellular", false);
        // "1" only when the bundle asked for a cellular call and both the cellular network and
        // mobile data are available now.
        params.put("isFallbackDataNetwork", shouldCallInCellular
                && OkHttpManager.getInstance().isCellularNetworkAvailable()
                && SimInfoHelper.getInstance().isMobileDataEnabled() ? "1" : negative);
        params.put("fallbackDataNetworkAPI", bundle.getString("fallbackDataNetworkAPI", "null"));
        params.put("cost_iccid", bundle.getString("cost_iccid", "null"));
        params.put("cost_upSmsNum", bundle.getString("cost_upSmsNum", "null"));
        params.put("cost_sendMsg", bundle.getString("cost_sendMsg", "null"));
        params.put("cost_loopQueryAvg", bundle.getString("cost_loopQueryAvg", "null"));
        params.put("cost_mnoGetToken", bundle.getString("cost_mnoGetToken", "null"));
        params.put("cost_mnoVerify", bundle.getString("cost_mnoVerify", "null"));
        params.put("reason_iccid", bundle.getString("reason_iccid", "null"));
        params.put("reason_upsms", bundle.getString("reason_upsms", "null"));
        params.put("reason_mnoverify", bundle.getString("reason_mnoverify", "null"));
        SimInfoHelper.getInstance().getClass();
        SimStateBean simState = SimInfoHelper.getSimState(simId);
        // Without a SIM state only the service state is reported, taken from a second source;
        // networkType and signalStrength are left out.
        if (simState != null) {
            params.put("networkType", String.valueOf(simState.mNetworkType));
            params.put("signalStrength", String.valueOf(simState.mSignalStrengthValue));
            params.put("serviceState", String.valueOf(simState.mServiceStateCode));
        } else {
            params.put("serviceState", String.valueOf(SimInfoHelper.getInstance().getServiceState2(simId)));
        }
        params.put("login_degrade", bundle.getString("login_degrade", "0"));
        params.put("degrade_reason", bundle.getString("degrade_reason", "null"));
        boolean dualSim = SimInfoHelper.getInstance().isDualSimDomestic();
        // On a dual-SIM device the data SIM fits when the data slot is the login slot; a
        // single-SIM device always reports a fit.
        if (dualSim) {
            params.put("mobile_data_fit", dataSlotId == simId ? "1" : negative);
        } else {
            params.put("mobile_data_fit", "1");
        }
        params.put("double_sim", dualSim ? "2" : "1");
        // "1" marks a run with no listener registered, "2" a run with at least one.
        params.put("background_login", CollectionUtils.isEmpty(this.listeners) ? "1" : "2");
        String simPhone = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getPhoneNumber(simId));
        params.put("isRegister", bundle.getBoolean("isRegister", false) ? "1" : negative);
        // Only an 11-digit SIM number is reported, as its first seven digits; any other length
        // gives "null".
        if (!TextUtils.isEmpty(simPhone) && simPhone.length() == 11) {
            params.put("phNm7", TextUtils.substring(simPhone, 0, 7));
        } else {
            params.put("phNm7", "null");
        }
        String accountPhone = bundle.getString("accountPhone", "");
        // IMS_phonenum is 1 when the account phone matches the SIM number, 3 when there is no
        // account phone, 0 when the SIM has no number, and 2 when both exist and differ; e.g. an
        // account phone with no SIM number gives 0.
        if (!TextUtils.isEmpty(accountPhone) && accountPhone.equals(simPhone)) {
            params.put("IMS_phonenum", String.valueOf(1));
        } else if (TextUtils.isEmpty(accountPhone)) {
            params.put("IMS_phonenum", String.valueOf(3));
        } else if (TextUtils.isEmpty(simPhone)) {
            params.put("IMS_phonenum", String.valueOf(0));
        } else {
            params.put("IMS_phonenum", String.valueOf(2));
            // On a mismatch at API level 33 or higher, the credentials stored for this slot's
            // cached ICCID are replaced with an empty value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                VLog.w("OneKeyVerifyService", "check login phonenum not same as ims. clear iccidCredentials.");
                IccIdLoginAuthKeyManager instance = IccIdLoginAuthKeyManager.getInstance();
                String iccId = (String) iccidCache.get(String.valueOf(simId));
                String iccIdOrEmpty = StringUtils.isEmpty(iccId) ? "" : iccId;
                instance.getClass();
                IccIdLoginAuthKeyManager.saveIccidCredentials(iccIdOrEmpty, "");
            }
        }
        String packageName = bundle.getString("loginpkgName");
        params.put("isInSetupwizard", FunctionUtils.isInSetupWizard(packageName) ? "1" : "0");
        params.putAll(LoginUtils.getSimEventParams());
        ReportSingleton.getInstance().getClass();
        ReportConstants reportConstants = ReportConstants.ONE_KEY_VERIFY_RESULT;
        this.reporter.getClass();
        ReportHelper.reportTraceEvent(true, reportConstants, params);
        // The trace event is always sent; the vcode event is skipped during the setup wizard
        // unless the outcome is success (1).
        if (!FunctionUtils.isInSetupWizard(packageName) || result == 1) {
            ReportVCodeConstants reportVCodeConstants = ReportVCodeConstants.ONE_KEY_VERIFY_RESULT;
            this.reporter.getClass();
            ReportHelper.reportVCodeEvent(reportVCodeConstants, packageName, params);
        }
    }

    /**
     * Returns the service to idle for a new run: drops the strategy so createStrategy builds a
     * fresh one, stops the timer and zeroes the times; listeners and the ICCID cache are kept.
     */
    public final void resetService() {
        CommonUtils.logByMode("OneKeyVerifyService", "resetService called.");
        strategy = null;
        CountdownTimer countdownTimer = timer;
        countdownTimer.handler.removeCallbacks(countdownTimer);
        countdownTimer.elapsed = 0;
        state.status = STATE_IDLE;
        ServiceState state2 = this.state;
        state2.startTime = 0;
        state2.endTime = 0;
    }
}
