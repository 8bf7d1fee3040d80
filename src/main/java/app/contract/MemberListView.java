/*
 * AccountView that exposes its current list of RangeItem entries.
 */
package app.contract;

import java.util.List;

import familyitem.RangeItem;
import app.account.view.AccountView;

public interface MemberListView extends AccountView {
    List<RangeItem> getMemberList();
}
