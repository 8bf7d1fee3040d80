/*
 * Builds the ordered list of display items for a family member details screen. The caller fills
 * the fields through the setters, including the response bean, and then calls
 * parserFamilyMemDetailsVisitable. That method picks one of eight builders from the viewer's role
 * and the viewed account's role, both read from the response. The builders share helpers that
 * append a header, account, role, relation and birthday/gender items in a fixed order. Some
 * helpers read the setter-supplied fields, such as mAccountRole and mGender, and others read the
 * response bean directly, so the two sources can disagree.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.evmerel.account.manager.FamilyStateManager;
import com.evmerel.account.utils.AccountUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemDetailsData {
    private static final String TAG = "FamilyMemDetailsData";

    /**
     * Recomputed on every parse as getCurrentUser() == 1; when true, the relation item is skipped
     * and familyQueryFamily adds its type 3 button.
     */
    private boolean mIsSelf = false;
    private String mAccount;
    /**
     * Set only through setAccountRole. setRole maps 0, 1 and 2 to labels, and organizeQueryFamily
     * compares it to 2; dispatch uses the response's role instead.
     */
    private int mAccountRole;
    private String mBirthday;
    private int mCurrentUserRole; // 当前登录用户角色
    private int mGender;
    private FamilyMemDetailsRspBean mMemDetailsRspBean;
    private String mRelation;
    private boolean mIsLoading = false;
    private boolean mIsGuard = false;
    private boolean mCurrentIsGuard; // 当前用户是否是监护者
    /**
     * Read only by childQueryChild, which passes it to its button item.
     */
    private boolean mIsFirstItem;
    /**
     * Must be empty, null or numeric text, because isfistTimeKidSpace parses it with
     * Integer.parseInt.
     */
    private String mSpaceId;

    /**
     * For a child viewing itself, the role and birthday/gender items are read-only; the blank and
     * button items are added only when AccountUtils.shouldHideChildButton() is false.
     */
    private void childQueryChild(List<Visitable> itemList) {
        setChildDetails(itemList, false, false);
        if (!AccountUtils.shouldHideChildButton()) {
            itemList.add(new FamilyGroupBlankBean());
            itemList.add(new FamilyMemTextBtnItemBean(5, true, mIsFirstItem));
        }
    }

    private void childQueryFamily(List<Visitable> itemList) {
        setMemDetails(itemList, false);
    }

    private void familyQueryChild(List<Visitable> itemList) {
        setChildDetails(itemList, false, false);
        itemList.add(new FamilyGroupBlankBean());
        // The button type depends on the viewer: a guard viewer gets type 4, and any other viewer
        // gets type 0.
        itemList.add(new FamilyMemTextBtnItemBean(mCurrentIsGuard, mCurrentIsGuard ? 4 : 0,isfistTimeKidSpace(mSpaceId)));
    }

    private void familyQueryFamily(List<Visitable> itemList) {
        setMemDetails(itemList, false);
        // Only a member viewing their own details gets the type 3 button.
        if (mIsSelf){
            itemList.add(new FamilyMemTextBtnItemBean(3));
        }
    }

    private void familyQueryOrganize(List<Visitable> itemList) {
        setMemDetails(itemList, false);
    }
    /**
     * A null or empty id counts as a first visit without a lookup. Otherwise, for example "12",
     * the id is parsed and the result is the inverse of isKidSpaceVisited(12); non-numeric text
     * throws NumberFormatException.
     */
    private boolean isfistTimeKidSpace(String spaceId){
        boolean isFirstTime;
        if (TextUtils.isEmpty(spaceId)){
            isFirstTime = true;
        }else {
            isFirstTime = !FamilyStateManager.getInstance().isKidSpaceVisited(Integer.parseInt(spaceId));
        }
        return isFirstTime;
    }
    private void organizeQueryChild(List<Visitable> itemList) {
        VLog.d(TAG, "---- organizeQueryChild ----");
        // The notify item is added only when this openid has not been notified and
        // getChildIsAdult() is 1. Because it is added first, it sits above the info header.
        if (!AccountUtils.hasNotifiedAdult(BaseLib.getContext(), mMemDetailsRspBean.getOpenid())) {
            // 孩子已成年时添加通知项
            if (mMemDetailsRspBean.getChildIsAdult() == 1) {
                itemList.add(new FamilyMemNotifyBean(mMemDetailsRspBean.getOpenid()));
            }
        }

        // Passing true for both flags makes the role item receive true as its last argument and
        // makes birthday/gender editable.
        setChildDetails(itemList, true, true);
        itemList.add(new FamilyGroupBlankBean());
        itemList.add(new FamilyMemTextBtnItemBean(mCurrentIsGuard, 2,isfistTimeKidSpace(mSpaceId)));
    }

    private void organizeQueryFamily(List<Visitable> itemList) {
        VLog.d(TAG, "---- organizeQueryFamily ----");
        setMemDetails(itemList, true);

        // The extra type 3 item needs the response's getHasChild() to be 1 and the setter-supplied
        // mAccountRole to be other than 2.
        if (mMemDetailsRspBean.getHasChild() == 1 && mAccountRole != 2){
            itemList.add(new FamilyGroupBlankBean());
            itemList.add(new FamilyMemListItemBean(3,
                    BaseLib.getContext().
                            getResources().
                            getString(2131821034),
                    BaseLib.getContext().getResources().getString(2131821035),mIsGuard,mIsLoading));
        }

        // The type 2 button is added whether or not the extra item above was added.
        itemList.add(new FamilyMemTextBtnItemBean(2));
    }

    private void organizeQueryOrganize(List<Visitable> itemList) {
        VLog.d(TAG, "---- organizeQueryOrganize ----");
        setMemDetails(itemList, false);

        FamilyMemTextBtnItemBean textBtnItem = new FamilyMemTextBtnItemBean(1);
        // Disband tips are shown when getAllowExit() is 0 and hidden for any other value.
        textBtnItem.setShowDisbandTips(mMemDetailsRspBean.getAllowExit() == 0);
        itemList.add(textBtnItem);
    }

    /**
     * The birthday item is always added with mBirthday. The gender text comes from mGender, and a
     * value outside 0 to 2 leaves it as the empty string.
     */
    private void setChildBirthGender(List<Visitable> itemList, boolean isEditable) {
        itemList.add(new FamilyMemListItemBean(4,
                BaseLib.getContext().getResources().getString(2131821011), true,
                mBirthday, isEditable));
        String genType = "";
        switch (mGender) {
            case 0:
                genType = BaseLib.getContext().getResources().getString(2131821025);
                break;
            case 1:
                genType = BaseLib.getContext().getResources().getString(2131820692);
                break;
            case 2:
                genType = BaseLib.getContext().getResources().getString(2131820693);
                break;
        }
        // When editable and mGender is 0, the shorter constructor adds the item without a value.
        // When not editable, gender 0 shows the case 0 string.
        if (isEditable) {
            if (mGender != 0) {
                itemList.add(new FamilyMemListItemBean(5,
                        BaseLib.getContext().getResources().getString(2131820690), true,
                        genType, true));
            } else {
                itemList.add(new FamilyMemListItemBean(5,
                        BaseLib.getContext().getResources().getString(2131820690), true));
            }
        } else {
            itemList.add(new FamilyMemListItemBean(5,
                    BaseLib.getContext().getResources().getString(2131820690), true, genType,
                    false));
        }
    }

    /**
     * The items are appended in this order: info header, blank, account, role, birthday, gender
     * and, for someone other than the viewer, relation.
     */
    private void setChildDetails(List<Visitable> itemList, boolean isAdult, boolean isEditable) {
        setInfoAccount(itemList);
        setRole(itemList, isAdult);
        setChildBirthGender(itemList, isEditable);

        if (!mIsSelf) {
            itemList.add(new FamilyMemListItemBean(2,
                    BaseLib.getContext().getResources().getString(2131821027), true,
                    mRelation, true));
        }
    }

    private void setInfoAccount(List<Visitable> itemList) {
        // The guard flag and account role here come straight from the response bean, not from the
        // setter-supplied mCurrentIsGuard and mAccountRole.
        boolean isGuard = mMemDetailsRspBean.mCurrentIsGuard == 1;
        itemList.add(new FamilyMemInfoBean(mMemDetailsRspBean.getAvatarUrl(),
                mMemDetailsRspBean.getNickname(), mMemDetailsRspBean.getJoinTime(),
                mIsSelf, mMemDetailsRspBean.mAccountRole, isGuard));
        itemList.add(new FamilyGroupBlankBean());
        itemList.add(new FamilyMemListItemBean(0,
                BaseLib.getContext().getResources().getString(2131821010), true,
                mMemDetailsRspBean.getAccount(), false));
    }

    /**
     * This is the same sequence as setChildDetails without birthday and gender; setRoleRelation
     * adds role and then relation.
     */
    private void setMemDetails(List<Visitable> itemList, boolean isAdult) {
        setInfoAccount(itemList);
        setRoleRelation(itemList, isAdult);
    }

    /**
     * A role outside 0 to 2 leaves the value as the empty string. The boolean argument becomes the
     * item's last constructor argument.
     */
    private void setRole(List<Visitable> itemList, boolean isAdult) {
        String roleType = "";
        switch (mAccountRole) {
            case 0:
                roleType = BaseLib.getContext().getResources().getString(2131821663);
                break;
            case 1:
                roleType = BaseLib.getContext().getResources().getString(2131821662);
                break;
            case 2:
                roleType = BaseLib.getContext().getResources().getString(2131821661);
                break;
        }


        FamilyMemListItemBean roleItem = new FamilyMemListItemBean(1,
                BaseLib.getContext().getResources().getString(2131821031),
                true, roleType, isAdult);
        itemList.add(roleItem);
    }

    private void setRoleRelation(List<Visitable> itemList, boolean isAdult) {
        setRole(itemList, isAdult);

        if (!mIsSelf) {
            itemList.add(new FamilyMemListItemBean(2,
                    BaseLib.getContext().getResources().getString(2131821027),
                    true, mRelation, true));
        }
    }

    public String getAccount() {
        return mAccount;
    }

    public int getAccountRole() {
        return mAccountRole;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public int getCurrentUserRole() {
        return mCurrentUserRole;
    }

    public int getGender() {
        return mGender;
    }

    public FamilyMemDetailsRspBean getMemDetailsRspBean() {
        return mMemDetailsRspBean;
    }

    public String getRelation() {
        return mRelation;
    }

    public String getSpaceId(){
        return mSpaceId;
    }

    public boolean isCurrentIsGuard() {
        return mCurrentIsGuard;
    }

    public boolean isGuard() {
        return mIsGuard;
    }

    public boolean isIsLoading() {
        return mIsLoading;
    }

    /**
     * Returns a new list on each call, and an empty one when no response bean is set. The call
     * also overwrites mIsSelf, mAccount and mCurrentUserRole from the response.
     */
    public List<Visitable> parserFamilyMemDetailsVisitable() {
        VLog.d(TAG, "----parserFamilyMemDetailsVisitable-----");
        List<Visitable> itemList = new ArrayList<>();
        if (mMemDetailsRspBean == null) {
            return itemList;
        }

        mIsSelf = mMemDetailsRspBean.getCurrentUser() == 1;
        mAccount = mMemDetailsRspBean.getAccount();
        mCurrentUserRole = mMemDetailsRspBean.getCurrentUserRole();
        // Any viewer role other than 0 or 1 takes the child branch, for example 5. In that branch
        // only account role 2 uses childQueryChild and every other role uses childQueryFamily.
        if (mCurrentUserRole == 0) {
            // 当前用户组织者
            if (mMemDetailsRspBean.getAccountRole() == 0) {
                // 组织者自己
                organizeQueryOrganize(itemList);
            } else if (1 == mMemDetailsRspBean.getAccountRole()) {
                // 查询家庭成员
                organizeQueryFamily(itemList);
            } else {
                // 查询孩子
                organizeQueryChild(itemList);
            }
        } else if (1 == mCurrentUserRole) {
            // 当前用户家庭成员
            if (mMemDetailsRspBean.getAccountRole() == 0) {
                // 查询组织者
                familyQueryOrganize(itemList);
            } else if (1 == mMemDetailsRspBean.getAccountRole()) {
                // 查询家庭成员
                familyQueryFamily(itemList);
            } else {
                // 查询孩子
                familyQueryChild(itemList);
            }
        } else {
            // 当前用户是孩子
            if (2 == mMemDetailsRspBean.getAccountRole()) {
                // 查询孩子自己
                childQueryChild(itemList);
            } else {
                // 查询家庭成员
                childQueryFamily(itemList);
            }
        }

        return itemList;
    }

    public void setAccountRole(int accountRole) {
        mAccountRole = accountRole;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public void setCurrentIsGuard(boolean currentIsGuard) {
        mCurrentIsGuard = currentIsGuard;
    }

    public void setFirstItem(boolean firstItem) {
        mIsFirstItem = firstItem;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public void setIsGuard(boolean isGuard) {
        mIsGuard = isGuard;
    }

    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public void setMemDetailsRspBean(FamilyMemDetailsRspBean memDetailsRspBean) {
        mMemDetailsRspBean = memDetailsRspBean;
    }

    public void setRelation(String relation) {
        mRelation = relation;
    }

    public void setSpaceId(String spaceId) {
        mSpaceId = spaceId;
    }
}
