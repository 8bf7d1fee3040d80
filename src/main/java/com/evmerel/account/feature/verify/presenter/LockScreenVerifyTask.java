/*
 * Runs on the main thread after the lock-screen dialog's delay to build, sign and send the
 * lock-screen verification request. It makes a fresh 128-byte random challenge. It then joins the
 * account openid, the SystemUtils.getUfsid value, the challenge, biz code, source tag and
 * timestamp with underscores. That string is signed with the lock-screen key when the user is
 * logged in. The scene's params plus sign, randomNum, timeStamp and challenge go through the
 * view's buildRequest and are posted asynchronously, with LockScreenVerifyDialogCallback handling
 * the reply.
 */
package com.evmerel.account.feature.verify.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.attest.LockScreenAuthKeyManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import app.verify.view.AbstractVerifyView;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;

public final class LockScreenVerifyTask extends SafeRunnable {
    public final LockScreenVerifyDialogPresenter presenter;
    public final HashMap verifyParams;

    public LockScreenVerifyTask(LockScreenVerifyDialogPresenter presenter, HashMap verifyParams) {
        this.presenter = presenter;
        this.verifyParams = verifyParams;
    }

    @Override
    public final void safeRun() {
        LockScreenVerifyDialogPresenter presenter = this.presenter;
        AbstractVerifyView view = presenter.view;
        // If the view or its activity is gone, nothing is built or sent.
        if (view != null && view.activity != null) {

            // 签名
            final long sourceLongTimeMillis = System.currentTimeMillis();
            byte[] bytes = new byte[128];
            final SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(bytes);
            // Flag 0 is Base64.DEFAULT, which inserts line breaks; 128 bytes encode to 172
            // characters. The breaks are stripped so the challenge is identical in the signed data
            // and in the challenge parameter.
            String base64 = Base64.encodeToString(bytes, 0);
            base64 = base64.replace("\n", "");

            BaseVerifyScene scene = presenter.scene;
            HashMap params = scene.buildParams(this.verifyParams);
            final HashMap verifyParamsCopy;
            // A new map is built from the scene's params so the signing fields are added to this
            // copy.
            verifyParamsCopy = new HashMap(params);
            // Shape: openid_ufsid_challenge_bizCode_sourceTag_millis; TextUtils.join writes a null
            // element as the text null.
            final String dataString = TextUtils.join("_", new String[]{
                    BBKAccountManager.getInstance().getUserData("openid"),
                    SystemUtils.getUfsid(),
                    base64,
                    scene.getBizCode(),
                    scene.sourceTag,
                    String.valueOf(sourceLongTimeMillis)});
            LockScreenAuthKeyManager keyManager = LockScreenAuthKeyManager.getInstance();
            String signString = null;
            // When no user is logged in, no signature is made and sign stays null.
            if (!BBKAccountManager.getInstance().isLogin()) {
                VLog.e("LockScreenAuthKeyManager", "signByLockScreenAuthKey, check user not login. skip.");
            } else {
                String signData = !TextUtils.isEmpty(dataString) ? dataString : "";
                try {
                    // The signature is encoded with java.util.Base64, which adds no line breaks,
                    // unlike the Android encoder used for the challenge.
                    byte[] signature = keyManager.keyManager.signAndVerify(LockScreenAuthKeyManager.getKeyAlias(),
                            signData.getBytes(StandardCharsets.UTF_8));
                    signString = java.util.Base64.getEncoder().encodeToString(signature);
                } catch (Throwable e) {
                    keyManager.reportApiMonitor("signByPINAuthKey", e.getClass().toString());
                    VLog.e("LockScreenAuthKeyManager", "signByLockScreenAuthKey failed: ", e);
                }
            }
            verifyParamsCopy.put("sign", signString);
            // randomNum carries the scene's sourceTag, the same value that is part of the signed
            // string.
            verifyParamsCopy.put("randomNum", scene.sourceTag);
            verifyParamsCopy.put("timeStamp", String.valueOf(sourceLongTimeMillis));
            verifyParamsCopy.put("challenge", base64);
            view.buildRequest(verifyParamsCopy);
            OkHttpManager.getInstance().submitAsync(Method.POST,
                    "https://usrsys.example/usrprd/v5/common/verifyLockScreenNotLogin",
                    verifyParamsCopy, new LockScreenVerifyDialogCallback(presenter), false);
        }
    }
}
