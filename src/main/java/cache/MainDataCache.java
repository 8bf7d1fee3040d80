package cache;

import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.home.data.AccountMainData;
import com.google.gson.Gson;
import com.vivo.ic.spmanager.VivoPreference;

/**
 * Local JSON cache of the main screen's data, one entry per account openid (the
 * "account_main_data_2.0" file that the phone-transfer backup also reads). The presenter sets gson
 * and preference.
 */
public final class MainDataCache {
    public final int type;
    public Gson gson;
    public VivoPreference preference;

    public MainDataCache(int type) {
        this.type = type;
    }

    /**
     * Stores the main data under the logged-in account; nothing without an openid.
     */
    public void save(AccountMainData data) {
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        if (!TextUtils.isEmpty(openId) && data != null) {
            preference.putStringAsync(openId, gson.toJson(data));
        }
    }
}
