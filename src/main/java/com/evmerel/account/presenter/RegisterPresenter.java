package com.evmerel.account.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.contract.RegisterContract;
import com.vivo.ic.VLog;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter of the old register screens. The phone register screen sends its requests itself
 * (code, commit, fast sign-in) with this presenter's callbacks RegisterPresenter$1, $2 and $3; the
 * register account step asks checkAccount.
 */
public class RegisterPresenter implements RegisterContract.Presenter {
    private static final String TAG = "RegisterPresenter";
    /**
     * The main version's register account step (register/p1): it takes the same account, region,
     * area code and popup ticket, and answers 10110 when a verify popup is needed.
     */
    private static final String CHECK_ACCOUNT_URL = "https://account.example/usrprd/v5/register/p1";
    /** The stat by which the server asks for a verify popup (as the main version's register/p1). */
    private static final int CODE_NEED_VERIFY = 10110;
    /** Seconds before a new code may be asked for. */
    private static final int COUNTDOWN_SECONDS = 60;

    public final Context context;
    public final RegisterContract.RegisterCallback view;
    /** Request type the server gave with the last answer; sent with the commit. */
    public String reqType = "";
    /** Counts the seconds until a new code may be asked for. */
    public final CountDownTimer countDownTimer;

    /** The register account step; null for the phone register screen. */
    private RegisterContract.IView pageView;

    public RegisterPresenter(Context context, RegisterContract.RegisterCallback view) {
        this.context = context;
        this.view = view;
        this.countDownTimer = new Countdown(view);
    }

    /** The presenter of the register account step (the screen is a Context). */
    public RegisterPresenter(RegisterContract.IView pageView) {
        this.context = (Context) pageView;
        this.view = null;
        this.countDownTimer = null;
        this.pageView = pageView;
    }

    @Override
    public void checkAccount(int registerType, String account, String regionCode, String phoneCode,
                             String token, String constId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("regType", String.valueOf(registerType));
        params.put("account", account == null ? "" : account);
        params.put("regionCode", regionCode == null ? "" : regionCode);
        if (!TextUtils.isEmpty(phoneCode)) {
            params.put("areaCode", phoneCode);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("ticket", token);
        }
        if (!TextUtils.isEmpty(constId)) {
            params.put("constID", constId);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, CHECK_ACCOUNT_URL, params, new CheckAccountCallBack(), false);
    }

    @Override
    public void detachView(RegisterContract.IView view) {
        if (pageView == view) {
            pageView = null;
        }
    }

    /** Hands the check's answer to the register account step on the main thread. */
    private final class CheckAccountCallBack extends CallBack<String> {
        @Override
        public void onFailure(Call call, Exception e) {
            VLog.e(TAG, "checkAccount onFailure", e);
            deliver(-1, null, null);
        }

        @Override
        public void onResponse(Response response, String body, String obj) {
            int code = -1;
            String msg = null;
            JSONObject data = null;
            try {
                JSONObject json = new JSONObject(body);
                code = json.optInt("code", -1);
                msg = json.optString("msg");
                data = json.optJSONObject("data");
            } catch (Exception e) {
                VLog.e(TAG, "checkAccount parse", e);
            }
            deliver(code, msg, data);
        }
    }

    private void deliver(int code, String msg, JSONObject data) {
        MainHandlerHolder.getMainHandler().post(new Delivery(code, msg, data));
    }

    /**
     * The check's answer on the main thread. Named, as every class here: javac would name an
     * anonymous class RegisterPresenter$1, the name of the code request's callback class.
     */
    private final class Delivery implements Runnable {
        private final int code;
        private final String msg;
        private final JSONObject data;

        Delivery(int code, String msg, JSONObject data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        @Override
        public void run() {
            RegisterContract.IView page = pageView;
            if (page == null) {
                return;
            }
            page.dismissLoadingDialog();
            if (code == 0) {
                page.openRegisterSet();
            } else if (code == CODE_NEED_VERIFY) {
                String sdkUrl = null;
                String sdkParams = null;
                try {
                    JSONObject pic = new JSONObject(data == null ? "" : data.optString("picUrl"));
                    sdkUrl = pic.optString("sdkUrl");
                    sdkParams = pic.optString("sdkParams");
                } catch (Exception e) {
                    VLog.e(TAG, "checkAccount picUrl", e);
                }
                page.showVerifyPopup(sdkUrl, sdkParams);
            } else if (!TextUtils.isEmpty(msg)) {
                page.showToast(0, msg);
            }
        }
    }

    /**
     * A named class, not an anonymous one: javac would name an anonymous class here
     * RegisterPresenter$1, the name of the code request's callback class.
     */
    private static final class Countdown extends CountDownTimer {
        private final RegisterContract.RegisterCallback view;

        Countdown(RegisterContract.RegisterCallback view) {
            super(COUNTDOWN_SECONDS * 1000L, 1000L);
            this.view = view;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            view.startCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            view.resetCountdown();
        }
    }
}
