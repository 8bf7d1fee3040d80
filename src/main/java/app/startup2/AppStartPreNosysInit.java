/*
 * Startup task that makes the current system account visible to each package on the
 * calling-package whitelist. It reads the whitelist, and when the list has entries it records
 * setVisibility as "1" in the account manager info. It then sets visibility for each package on
 * API 26 and above. Everything runs inside one try, so the first exception ends the loop, is
 * logged, and leaves the remaining packages unchanged.
 */
package app.startup2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;

import com.evmerel.account.base.bean.PackageSignatureRspBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

import compat.AccountManagerApi26;

public final class AppStartPreNosysInit implements Runnable {
    @Override
    public final void run() {
        try {
            VLog.i("AppStartPreNosysInit", "setAccountVisibility start");
            CallingPkgWhiteListManager.getInstance();
            PackageSignatureRspBean psBean = CallingPkgWhiteListManager.getWhitePkgList2();
            // Fetched once and shared by every package in the loop.
            Account currentAccount = BBKAccountManager.getInstance().getSystemAccount();
            if (null != psBean) {
                List<PackageSignatureRspBean.PackageSignature> signatureList = psBean.getPackageSignatures();
                if (signatureList != null && signatureList.size() > 0) {
                    // Written before the loop and regardless of SDK level, so below API 26 only
                    // this marker changes.
                    BBKAccountManager.getInstance().updateInfoInAccountManager("setVisibility", "1");
                    for (PackageSignatureRspBean.PackageSignature signatureInfo : signatureList) {
                        // Null entries are skipped, but a null package name inside an entry is
                        // passed on as it is.
                        if (null != signatureInfo) {
                            String packageName = signatureInfo.getPackageName();
                            AccountManager am = AccountManager.get(BaseLib.getContext());
                            // 高版本才用公开方法
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                AccountManagerApi26.setAccountVisibility(am, currentAccount, packageName);
                            }
                        }
                    }
                }
            }

            VLog.i("AppStartPreNosysInit", "setAccountVisibility end");
        } catch (Exception e) {
            VLog.e("AppStartPreNosysInit", "", e);
        }
    }
}
