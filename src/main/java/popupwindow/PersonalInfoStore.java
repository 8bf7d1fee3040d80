/*
 * The untyped owner and storage fields take a different role per method. saveInfo casts them to
 * Gson and VivoPreference. onStateChanged casts them to a list popup and a Drawable. Calling a
 * method whose role does not match the fields throws ClassCastException.
 */
package popupwindow;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.google.gson.Gson;
import com.vivo.ic.spmanager.VivoPreference;

public final class PersonalInfoStore {
    public Object owner;
    public Object storage;

    public void saveInfo(PersonalInfoVO info) {
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        // Nothing is saved without a non-empty openid or with a null info. The openid is used as
        // the preference key.
        if (!TextUtils.isEmpty(openId) && info != null) {
            String encodedValue = FunctionUtils.getBytesOrNull(((Gson) this.owner).toJson(info));
            ((VivoPreference) this.storage).putString(openId, encodedValue);
        }
    }

    /**
     * Popup role: applies the auto-dismiss state to the list popup held in owner.
     */
    public void onStateChanged(boolean enabled) {
        TorviRiaListPopupWindow popupMenu = (TorviRiaListPopupWindow) this.owner;
        popupMenu.autoDismissEnabled = enabled;
        if (popupMenu.getListView() != null) {
            // The list view background is cleared on every call. The parent receives the stored
            // drawable only when auto-dismiss is off, and is left unchanged otherwise.
            popupMenu.getListView().setBackground(null);
        }
        if (!popupMenu.autoDismissEnabled) {
            popupMenu.listViewParent.setBackground((Drawable) this.storage);
        }
    }
}
