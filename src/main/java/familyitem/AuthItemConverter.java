/*
 * Turns an auth-list response into display rows, skipping null entries. Each AuthListItem becomes
 * an AuthMemberItem, and toItemListWithMore can also append one MoreItem.
 */
package familyitem;

import com.evmerel.account.feature.family.bean.AuthManageListRspBean;

import java.util.ArrayList;
import java.util.List;

import collection.CollectionUtils;

public final class AuthItemConverter {

    public static ArrayList toItemList(final List list) {
        ArrayList items = new ArrayList();
        if(CollectionUtils.isNotEmpty(list)) {
            // The raw list is cast element by element, so any element that is not an AuthListItem
            // throws ClassCastException here.
            for (AuthManageListRspBean.AuthListItem authListItem : (List<AuthManageListRspBean.AuthListItem>) list) {
                if (authListItem != null) {
                    items.add(new AuthMemberItem(authListItem));
                }
            }
        }
        return items;
    }

    public static ArrayList toItemListWithMore(final AuthManageListRspBean response) {
        ArrayList items = new ArrayList();
        if(response != null && CollectionUtils.isNotEmpty(response.mAuthInfoList)) {
            for (AuthManageListRspBean.AuthListItem authListItem : response.mAuthInfoList) {
                if (authListItem != null) {
                    items.add(new AuthMemberItem(authListItem));
                }
            }
        }
        // Any positive mRemainCount, e.g. 3, adds a single trailing MoreItem. Zero or a negative
        // count adds none, and a null response yields an empty list.
        if (response != null && response.mRemainCount > 0) {
            items.add(new MoreItem());
        }
        return items;
    }

}
