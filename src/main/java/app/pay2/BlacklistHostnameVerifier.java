/*
 * Decides whether a TLS host name is accepted. A host found in the hostBlackList config is
 * rejected at once. Any other host is passed to the config manager's cookie store check, and that
 * result is returned.
 */
package app.pay2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.UnionLog;

import app.config.CallbackDispatcher;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class BlacklistHostnameVerifier implements HostnameVerifier {
    public final UnionConfigManager configManager;

    public BlacklistHostnameVerifier(UnionConfigManager unionConfigManager) {
        this.configManager = unionConfigManager;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        String blackList = CallbackDispatcher.Holder.INSTANCE.configStore.getConfig("hostBlackList", "");
        // The test is a substring match over the whole list string, so with the list
        // "a.example,b.example" the host "b.example" is rejected. An empty list skips this step.
        if (!TextUtils.isEmpty(blackList) && blackList.contains(hostname)) {
            UnionLog.e("SwitchPolicyManager", "verify, is in the blacklist");
            return false;
        }
        try {
            return this.configManager.cookieStore.verify(hostname, session);
        } catch (Exception e) {
            // If the cookie store's check throws, the host is rejected.
            UnionLog.e("SwitchPolicyManager", "verify, hostname check failed");
            return false;
        }
    }
}
