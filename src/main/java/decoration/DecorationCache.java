package decoration;

import android.text.TextUtils;

import com.evmerel.account.base.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.google.gson.Gson;
import com.vivo.ic.spmanager.VivoPreference;
import com.vivo.ic.spmanager.VivoPreferenceManager;

/**
 * Local JSON cache of decoration data, one entry per account openid. The pages that cache their
 * own list set gson and preference; load and save keep the account's current decorations.
 */
public final class DecorationCache {
    public Gson gson = new Gson();
    public VivoPreference preference = VivoPreferenceManager.getInstance().getPreference("current_decoration_data");

    /**
     * Returns the cached current decorations of the logged-in account, or null without one.
     */
    public CurrentUserDecorationRspListBean load() {
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        if (TextUtils.isEmpty(openId)) {
            return null;
        }
        return gson.fromJson(preference.getString(openId, null), CurrentUserDecorationRspListBean.class);
    }

    /**
     * Stores the current decorations under the logged-in account; nothing without an openid.
     */
    public void save(CurrentUserDecorationRspListBean decorations) {
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        if (!TextUtils.isEmpty(openId) && decorations != null) {
            preference.putString(openId, gson.toJson(decorations));
        }
    }
}
