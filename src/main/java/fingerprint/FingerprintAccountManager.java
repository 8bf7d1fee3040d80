/*
 * Front for fingerprint checks and authentication that picks an engine by platform level: API S
 * and later get BiometricManagerImpl, earlier levels get a FingerprintManagerImp holding the
 * system FingerprintManager. Capability queries for hardware, enrollment, lockout and enrolled ids
 * go straight to FingerprintManager, partly through reflection on hidden methods. Listener,
 * dialog, start and cancel calls are forwarded to the chosen engine. Each query catches its own
 * exceptions and returns false, -1, an empty list or an empty string. On API S and later,
 * showDialog must come before startAuthenticate because the engine builds its prompt there.
 */
package fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.evmerel.account.base.hardware.fingerprint.bean.FingerprintBean;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.helper.SystemUtils2;
import app.switchui.CommonUtils;

@TargetApi(23)
public final class FingerprintAccountManager {
    public Context context;
    public FingerprintManager fingerprintManager;
    /**
     * Engine chosen in init; it is null only when init fails before assigning it.
     */
    public AvatarConfig fingerprintImpl;
    /**
     * Shared provider set by initOpticalFingerprint above API Q; null otherwise.
     */
    public BitmapProvider opticalManager = null;
    /**
     * Receives setFingerprintRect at API Q and below.
     */
    public SystemUtils2 listener;

    public interface AuthListener {
        void onError(int i, CharSequence charSequence);

        void onFailed();

        void onSuccess(int i);
    }

    public FingerprintAccountManager() {
        init(null);
    }

    public FingerprintAccountManager(Context context) {
        init(context);
    }

    /**
     * A null context makes init use the application context from BaseLib.
     */
    public final void init(Context context) {
        try {
            if (context == null) {
                context = BaseLib.getContext();
            }
            this.context = context;
            Context savedContext = this.context;
            int sdkInt = Build.VERSION.SDK_INT;
            // Obtained at every level, because the capability queries use it even when the
            // biometric engine is chosen.
            this.fingerprintManager = (FingerprintManager) savedContext.getSystemService("fingerprint");
            if (sdkInt >= Build.VERSION_CODES.S) {
                this.fingerprintImpl = new BiometricManagerImpl(this.context);
            } else {
                Context implContext = this.context;
                FingerprintManagerImp fingerprintManagerImp = new FingerprintManagerImp();
                try {
                    // A failure here is logged, and the engine is still installed without a
                    // FingerprintManager.
                    fingerprintManagerImp.fingerprintManager = (FingerprintManager) (implContext == null ? BaseLib.getContext() : implContext).getSystemService("fingerprint");
                } catch (Exception e) {
                    VLog.e("FingerprintManagerImp", "", e);
                }
                this.fingerprintImpl = fingerprintManagerImp;
            }
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "", e);
        }
    }

    public final boolean canUseFingerprint() {
        boolean z = false;
        try {
            // A lockout of 0 or below counts as usable; this includes the -1 that getLockoutState
            // returns when the manager is absent or the reflective call fails.
            z = getLockoutState() <= 0;
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "checkFingerprintUse err ", e);
        }
        VLog.e("AccountFingerprintManager", "checkFingerprintUse(),  canUse= " + z);
        return z;
    }

    public final int getLockoutState() {
        int i = -1;
        try {
            FingerprintManager fingerprintManager = this.fingerprintManager;
            if (fingerprintManager != null) {
                // Hidden API, reached through reflection
                i = ((Integer) invokeNoArgMethod(fingerprintManager, "getLockoutState")).intValue();
            }
        } catch (Exception e) {
            // A null from invokeNoArgMethod fails at intValue and lands here, leaving -1.
            VLog.e("AccountFingerprintManager", "getFingerprintState()", e);
        }
        DeviceCodeLogUtils.logInfo(i, "getFingerprintState(),fingerState= ", "AccountFingerprintManager");
        return i;
    }

    public final boolean isHardwareDetected() {
        boolean z = false;
        try {
            FingerprintManager fingerprintManager = this.fingerprintManager;
            if (fingerprintManager != null) {
                z = fingerprintManager.isHardwareDetected();
            }
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "isHardwareDetected err ", e);
        }
        VLog.e("AccountFingerprintManager", "isHardwareDetected(),  isHardwareSupport= " + z);
        return z;
    }

    public final boolean hasEnrolledFingerprints() {
        boolean z = false;
        try {
            FingerprintManager fingerprintManager = this.fingerprintManager;
            if (fingerprintManager != null) {
                z = fingerprintManager.hasEnrolledFingerprints();
            }
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "hasEnrolledFingerprints err ", e);
        }
        VLog.e("AccountFingerprintManager", "hasEnrolledFingerprints(),  hasEnrolledFinger= " + z);
        return z;
    }

    public void initOpticalFingerprint(SystemUtils2 systemUtils2) {
        VLog.i("AccountFingerprintManager", "isOpticalFingerprint()--------- ");
        this.listener = systemUtils2;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            BitmapProvider bitmapProvider = null;
            // Above Q the shared BitmapProvider is created under double-checked locking and
            // started once; only the manager that creates it becomes its accountManager.
            if (sdkInt > Build.VERSION_CODES.Q) {
                VLog.i("AccountFingerprintManager", ">29  , use listener.onReady()... ");
                Context savedContext = this.context;
                // When this device check fails, the provider stays null and opticalManager is set
                // to null.
                if (SystemUtils.isVivoPhone()) {
                    if (BitmapProvider.instance == null) {
                        synchronized (BitmapProvider.class) {
                            if (BitmapProvider.instance == null) {
                                BitmapProvider createdProvider = new BitmapProvider(savedContext);
                                BitmapProvider.instance = createdProvider;
                                createdProvider.accountManager = this;
                                createdProvider.start();
                            }
                        }
                    }
                    bitmapProvider = BitmapProvider.instance;
                }
                this.opticalManager = bitmapProvider;
            } else {
                // Under-display fingerprint sensors report a type starting with "udfp"
                boolean startsWith = SystemUtils.getSystemProperties("persist.sys.fptype", "unknown").startsWith("udfp");
                VLog.i("AccountFingerprintManager", "<=29  , isUpFinger=" + startsWith);
                SystemUtils2 systemUtils22 = this.listener;
                if (systemUtils22 != null) {
                    // Passes a null rectangle together with the under-display flag.
                    systemUtils22.setFingerprintRect(null, startsWith);
                }
            }
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "error", e);
        }
    }

    public final String getAllFingerIds() {
        String str2 = "";
        try {
            ArrayList<String> fingerIdList = getFingerIdList();
            // Produces a JSON array; for example, ids 3 and 7 give ["3","7"], while no ids give an
            // empty string rather than [].
            str2 = fingerIdList.size() > 0 ? new Gson().toJson(fingerIdList) : "";
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "getAllFingerId()", e);
        }
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("fingerIds=", str2, "AccountFingerprintManager");
        return str2;
    }

    public final ArrayList<String> getFingerIdList() {
        Object obj;
        VLog.i("AccountFingerprintManager", "-----getFingerIdList()------");
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            FingerprintManager fingerprintManager = this.fingerprintManager;
            if (fingerprintManager != null) {
                try {
                    // A null result from the reflective call flows on and yields an empty list.
                    obj = invokeNoArgMethod(fingerprintManager, "getEnrolledFingerprints");
                } catch (Exception e) {
                    VLog.e("AccountFingerprintManager", "getEnrolledFingerprints()", e);
                    obj = null;
                }
            } else {
                obj = null;
            }
            // Round-trips the platform objects through JSON so Gson maps their fields onto
            // FingerprintBean; a null source serializes to "null" and parses back to null.
            String json = gson.toJson(obj);
            CommonUtils.logByMode("AccountFingerprintManager", "fingerListString" + json);
            List<FingerprintBean> list = gson.fromJson(json, new FingerprintBeanListType().getType());
            CommonUtils.logByMode("AccountFingerprintManager", "list" + list);
            if (list != null && list.size() > 0) {
                for (FingerprintBean fingerprintBean : list) {
                    // API P and below read fingerId, later levels read biometricId; each id is
                    // stored as its decimal string.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        arrayList.add(String.valueOf(fingerprintBean.getFingerId()));
                    } else {
                        arrayList.add(String.valueOf(fingerprintBean.getBiometricId()));
                    }
                }
            }
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "getFingerIdList()", e);
        }
        CommonUtils.logByMode("AccountFingerprintManager", "fingerIdList=" + arrayList);
        return arrayList;
    }

    public void setListener(AuthListener authListener) {
        this.fingerprintImpl.setListener(authListener);
    }

    /**
     * Each failed precondition is only logged, and the listener is not notified.
     */
    public void startAuthenticate() {
        VLog.i("AccountFingerprintManager", "------startFingerAuthenticate() enter --------");
        try {
            if (this.fingerprintManager == null) {
                VLog.e("AccountFingerprintManager", "------mFingerprintManager is null !!!--------");
            } else if (!isHardwareDetected()) {
                VLog.e("AccountFingerprintManager", "------hardware detected!!!--------");
            } else if (!hasEnrolledFingerprints()) {
                VLog.e("AccountFingerprintManager", "-----has no Fingerprints!!!--------");
            } else {
                this.fingerprintImpl.startAuthenticate();
            }
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "startFingerAuthenticate()", e);
        }
    }

    public final void showDialog(AvatarConfig.FingerVerifyConfig fingerVerifyConfig) {
        this.fingerprintImpl.showDialog(fingerVerifyConfig);
    }

    public final void cancelAuthenticate() {
        VLog.i("AccountFingerprintManager", "------cancelAuthenticate()--------");
        try {
            // Exceptions from the engine, including those from a null engine, are logged here
            // instead of propagating.
            this.fingerprintImpl.cancelAuthenticate();
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "cancelAuthenticate()", e);
        }
    }

    /**
     * Looks only at methods declared on the object's own runtime class, not inherited ones, and
     * opens private ones with setAccessible; any failure is logged and returns null.
     */
    public static Object invokeNoArgMethod(Object obj, String str) {
        try {
            Method declaredMethod = obj.getClass().getDeclaredMethod(str, new Class[0]);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, new Object[0]);
        } catch (Exception e) {
            VLog.e("AccountFingerprintManager", "invokeMethod()", e);
            return null;
        }
    }
}
