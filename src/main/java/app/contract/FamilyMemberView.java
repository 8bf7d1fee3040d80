/*
 * AccountView for a member details screen: toggles delete, shows an empty state, or renders a
 * FamilyMemDetailsRspBean.
 */
package app.contract;

import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;

import app.account.view.AccountView;

public interface FamilyMemberView extends AccountView {
    void setDeleteEnabled(boolean z);

    void showEmpty();

    void showMemberDetails(FamilyMemDetailsRspBean familyMemDetailsRspBean);
}
