/*
 * Opens the family group list, passing where it was started from, the family-group bean as a
 * Serializable, and the page origin. A null activity skips navigation.
 */
package app.navigation;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface FamilyGroupNavigator {
    static void openFamilyGroupList(final Activity activity, final int startFrom, final HasFamilyGroup hasFamilyGroup, final int pageFrom) {
        if (activity == null) {
            return;
        }

        final Postcard buildPostcard = ARouterWrapper.buildPostcard(activity, "/feature_family/FamilyGroupListActivity");
        // Started without a request code, so the caller gets no result.
        buildPostcard.withInt("jumpFrom", startFrom).withSerializable("hasFamilyGroup", hasFamilyGroup).withInt("pageFrom", pageFrom).navigation(activity);
    }
}
