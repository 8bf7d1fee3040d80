/*
 * Turns family-group server responses, stored through setters, into lists of Visitable items for
 * display: members and invitations, family-care benefit cards, and shared-service cards. Callers
 * set the response beans, account role and entry source first, then call
 * parserFamilyGroupVisitable, parserFamilyCare or parserSharedService, each of which builds a new
 * list per call. refreshBenefitsStatus turns the benefit codes in HasFamilyGroup into boolean
 * flags kept on the instance, and both card parsers read those flags. Subtitle helpers pick texts
 * from the cloud-space, health-care, security-event and location beans. As a side effect, member
 * parsing records the current user's role and the role-0 member's account and nickname.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.base.service.cloud.CloudServiceUtil;
import com.evmerel.account.base.service.location.LocationServiceUtil;
import com.evmerel.account.base.utils.CollectionUtil;
import com.evmerel.account.base.utils.DeviceUtil;
import com.evmerel.account.feature.FamilyPhotosUtil;
import com.evmerel.account.feature.HealthCareUtil;
import com.evmerel.account.feature.RemoteHelpUtil;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.tipssdk.TipsSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds mutable state that every parser call reads and some calls write, so a result depends on
 * which setters and parsers ran before it.
 */
public class FamilyGroupListData {
    private static final String TAG = "FamilyGroupListData";
    // 权益功能的默认状态false
    private static final boolean sDefaultStatus = false;

    /**
     * Each benefit flag starts false and changes only in refreshBenefitsStatus, when a benefit
     * with the matching code is found; a code missing from the list leaves its flag at the earlier
     * value, including one set by a previous refresh.
     */
    private boolean mBenefitCloud = sDefaultStatus;

    private boolean mBenefitPhotos = sDefaultStatus;

    private boolean mBenefitHealthCare = sDefaultStatus;

    private boolean mBenefitSecurityEvent = sDefaultStatus;

    private boolean mBenefitRemoteHelp = sDefaultStatus;

    private boolean mBenefitChildGuard = sDefaultStatus;

    private boolean mBenefitFindPhone = sDefaultStatus;

    /**
     * Set only through setDealMsgCount and returned by getMessageCount; the child-guard message
     * item counts messages with the response's getMsgCount instead.
     */
    private int mDealMsgCount;

    /**
     * Stays 0 until addFamilyMemberList meets a member whose getCurrentUser is 1, so it is
     * meaningful only after parserFamilyGroupVisitable has run.
     */
    private int mCurrentUserRole;

    /**
     * Copied from the response by parserFamilyGroupMemberCommonData, so both counts read 0 before
     * the first member parse.
     */
    private int mMaxMember;

    private int mAddMember;

    private FamilyGroupRspBean mFamilyGroupRspBean;

    private CloudSpaceInfo mCloudSpaceInfo;

    private HasFamilyGroup mHasFamilyGroup;

    private HealthCareInfo mHealthCareInfo;

    private SharedLocationMemberRspBean mSharedLocationMemberRspBean;

    /**
     * Role supplied by the caller, separate from mCurrentUserRole: a value of 2 turns off the
     * cloud and security-event benefits, and 1 selects the group-invite wording for the invite
     * button.
     */
    private int mAccountRole;

    /**
     * Taken from the member whose account role is 0; if several members have role 0, the last one
     * in list order wins, and both stay null until member parsing runs.
     */
    private String mOrgAccount;
    private String mOrgNickname;

    // 是否通过外部应用进入
    private boolean mIsFromExternalApp;
    // 外部应用的包名,是否是儿童守护过来的
    private String mPackage;

    // 平板上是否显示learnmore
    private boolean mShowLearnMoreInPad = false;

    /**
     * Stored by its setter and handed back by its getter; none of the parsers reads it.
     */
    private SecurityEventGuidRspBean mSecurityEventGuidRspBean;

    private SecurityEventUnreadRspBean mSecurityEventUnreadRspBean;

    public int getAddMember() {
        return mAddMember;
    }

    public CloudSpaceInfo getCloudSpaceInfo() {
        return mCloudSpaceInfo;
    }

    public int getCurrentUserRole() {
        return mCurrentUserRole;
    }

    public FamilyGroupRspBean getFamilyGroupRspBean() {
        return mFamilyGroupRspBean;
    }

    public HasFamilyGroup getHasFamilyGroup() {
        return mHasFamilyGroup;
    }

    public HealthCareInfo getHealthCareInfo() {
        return mHealthCareInfo;
    }

    public int getMaxMember() {
        return mMaxMember;
    }

    public int getMessageCount() {
        return mDealMsgCount;
    }

    public String getOrgAccount() {
        return mOrgAccount;
    }

    public String getOrgNickname() {
        return mOrgNickname;
    }

    public SecurityEventGuidRspBean getSecurityEventGuidRspBean() {
        return mSecurityEventGuidRspBean;
    }

    public SecurityEventUnreadRspBean getSecurityEventUnreadRspBean() {
        return mSecurityEventUnreadRspBean;
    }

    public boolean hasSharedLocation() {
        // True only when a location bean has been set and reports at least one sharer, e.g. a
        // count of 0 or a null bean both give false.
        return mSharedLocationMemberRspBean != null && mSharedLocationMemberRspBean.getLocationShareNum() > 0;
    }

    public boolean isShowLearnMore() {
        // A phone always passes the pad check, and a pad passes only if
        // setIsShowLearnMoreInPad(true) was called. The tips SDK must support tips and the ROM
        // version must be at least 12, so a pad without that flag, or a phone on ROM 11.5, returns
        // false.
        boolean showInPad = !DeviceUtil.isPad() || mShowLearnMoreInPad;
        return TipsSdk.getInstance().supportTips() && DeviceUtil.getRomVersion() >= 12.0f && showInPad;
    }

    public List<Visitable> parserFamilyCare() {
        List<Visitable> familyCareList = new ArrayList<>();
        if (mFamilyGroupRspBean == null) {
            return familyCareList;
        }

        // The negated isNotEmpty stops on both a null and an empty benefit list, so
        // refreshBenefitsStatus never runs without benefits to read.
        if (mHasFamilyGroup == null || !CollectionUtil.isNotEmpty(mHasFamilyGroup.getFamilyBenefits())) {
            return familyCareList;
        }

        // Must run before the flag checks below, because the flags depend on the current account
        // role and entry source as well as on the benefit list.
        refreshBenefitsStatus();

        // 远程救助权益
        if (mBenefitRemoteHelp) {
            familyCareList.add(new FamilyGroupServiceItemBean(4,
                    R.drawable.account_family_remote_help,
                    BaseLib.getContext().getResources().getString(R.string.account_family_group_remote_title),
                    BaseLib.getContext().getString(R.string.account_family_group_remote_tips)));
        }

        // 监测预警
        if (mBenefitSecurityEvent) {
            // The security-event card is the only card here built from an icon, an animation name
            // and a subtitle colour, all chosen by how many unread events there are.
            AnimTipsBean securityEventAnimTips = getSecurityEventAnimTips();
            familyCareList.add(new FamilyGroupServiceItemBean(6,
                    securityEventAnimTips.mIconResId,
                    securityEventAnimTips.mAnimResource, securityEventAnimTips.mTitle,
                    securityEventAnimTips.mSubTitle, securityEventAnimTips.mSubTitleColorResId));
        }

        // 儿童守护
        if (mBenefitChildGuard) {
            // The child-guard card is never added when the page was opened from the child-guard
            // app, because refreshBenefitsStatus clears that flag in that case.
            familyCareList.add(new FamilyGroupServiceItemBean(
                    5,
                    R.drawable.account_family_group_child_protect,
                    BaseLib.getContext().getResources().getString(R.string.account_family_group_child_card_title),
                    BaseLib.getContext().getResources().getString(R.string.account_family_group_child_card_tips)));
        }

        // 健康关怀权益
        if (mBenefitHealthCare) {
            familyCareList.add(new FamilyGroupServiceItemBean(3,
                    R.drawable.account_family_group_health,
                    BaseLib.getContext().getResources().getString(R.string.account_ghealth_care_title),
                    getHealthCareTips()));

        }
        // Cards come out in a fixed order: remote help, security event, child guard, health care;
        // each appears only if its flag is true.
        return familyCareList;
    }

    private void addFamilyInviteButton(List<Visitable> familyGroupListData) {
        if (familyGroupListData == null) {
            return;
        }

        // Relies on mFamilyGroupRspBean being non-null, which both callers check before building
        // member data; nothing is added unless the response asks to show the add-member entry with
        // value 1.
        if (mFamilyGroupRspBean.getShowAddMember() == 1) {
            if (isFromChildGuard()) {
                String inviteBottonString;
                if (mAccountRole == 1) {
                    inviteBottonString = BaseLib.getContext().getResources()
                            .getString(R.string.account_family_group_title_group_invite);
                } else {
                    inviteBottonString = BaseLib.getContext().getResources()
                            .getString(R.string.account_setting_title_mine);
                }
                // From child guard, the entry is a title row that carries the account role, and a
                // non-1 role gets the setting-title text instead of the invite text.
                familyGroupListData
                        .add(new FamilyGroupTitleItemBean(0,
                                inviteBottonString, true, this.mAccountRole));
            } else {
                String inviteBottonString;
                if (mAccountRole == 1) {
                    inviteBottonString = BaseLib.getContext().getResources()
                            .getString(R.string.account_family_group_title_group_invite);
                } else {
                    inviteBottonString = BaseLib.getContext().getResources()
                            .getString(R.string.account_family_group_title_member);
                }
                // Outside child guard, the entry is a dedicated add-member item whose label
                // depends only on whether the account role is 1.
                familyGroupListData.add(new FamilyGroupAddMemberBean(inviteBottonString));
            }
        }
    }

    /**
     * 添加要邀请成员的数据
     */
    private void addFamilyInviteList(List<Visitable> familyGroupListData) {
        if (familyGroupListData == null) {
            return;
        }

        // Pending invitations are listed only when adding members is allowed and the invite list
        // has items; null entries in the list are skipped.
        if ((mFamilyGroupRspBean.getShowAddMember() == 1) && (mFamilyGroupRspBean.getInviteList() != null)
                && (mFamilyGroupRspBean.getInviteList().size() > 0)) {
            for (FamilyGroupRspBean.InviteItemBean mInviteItem : mFamilyGroupRspBean.getInviteList()) {
                if (mInviteItem != null) {
                    familyGroupListData.add(new FamilyGroupListMemberItemBean(mInviteItem));
                }
            }
        }
    }

    private void addFamilyMemberList(List<Visitable> familyGroupListData) {
        if (familyGroupListData == null) {
            return;
        }
        // Members are appended after the invitations already in the list, except the current user,
        // who is inserted at index 0. For example, with invites [I1] and members [A, B(current)],
        // the list becomes [I1, A] and then [B, I1, A].
        if (mFamilyGroupRspBean.getFamilyGroupList() != null && mFamilyGroupRspBean.getFamilyGroupList().size() != 0) {
            for (FamilyGroupRspBean.FamilyGroupItemBean mFamilyNewGroup : mFamilyGroupRspBean.getFamilyGroupList()) {
                if (mFamilyNewGroup == null) {
                    continue;
                }
                // The role-0 check is independent of the current-user check, so a current user
                // with role 0 fills both the origin fields and mCurrentUserRole.
                if (mFamilyNewGroup.getAccountRole() == 0) {
                    mOrgAccount = mFamilyNewGroup.getAccount();
                    mOrgNickname = mFamilyNewGroup.getNickname();
                }
                if (mFamilyNewGroup.getCurrentUser() == 1) {
                    mCurrentUserRole = mFamilyNewGroup.getAccountRole();
                    familyGroupListData.add(0, new FamilyGroupListMemberItemBean(mFamilyNewGroup, true));
                } else {
                    familyGroupListData.add(new FamilyGroupListMemberItemBean(mFamilyNewGroup, false));
                }
            }
        }
    }

    private String getCloudSpaceSubTitle() {
        String tips = BaseLib.getContext().getResources().getString(R.string.account_family_group_check_your_space);
        // With no cloud info, or with status 0, the generic check-your-space text is shown.
        if (mCloudSpaceInfo == null) {
            return tips;
        }
        int status = mCloudSpaceInfo.getStatus();
        String unit = mCloudSpaceInfo.getUnit();
        // The used figure and unit are joined without a space, e.g. used 5 with unit "GB" gives
        // "5GB", which fills the placeholder in either formatted text.
        String usedSpace = mCloudSpaceInfo.getUsed() + unit;
        boolean currentUserIsOriginUser = mCloudSpaceInfo.isCurrentShare();
        if (status == 0) {
            tips = BaseLib.getContext().getResources().getString(R.string.account_family_group_check_your_space);
        } else if (currentUserIsOriginUser) {
            tips = String.format(BaseLib.getContext().getResources().getString(R.string.account_group_cloud_end_time),
                    usedSpace);
        } else {
            tips = String.format(BaseLib.getContext().getResources().getString(R.string.account_group_cloud_used),
                    usedSpace);
        }
        return tips;
    }

    private String getHealthCareTips() {
        String healthCareTips = BaseLib.getContext().getResources().getString(R.string.account_family_discover_guard);
        VLog.d(TAG, "mHealthCareInfo" + this.mHealthCareInfo);
        // With no health-care info, the discover-guard text stays. Pending invite-share info takes
        // priority over having viewing or sharing members, and when neither holds, the
        // discover-guard text is used again.
        if (mHealthCareInfo != null) {
            boolean hasInviteShareInfo = mHealthCareInfo.isHasInviteShareInfo();
            mHealthCareInfo.getRemarkOrNickName();
            mHealthCareInfo.getInviteShareNum();
            boolean hasViewOrSharedMember = mHealthCareInfo.isHasViewOrShareMember();
            if (hasInviteShareInfo) {
                healthCareTips = BaseLib.getContext().getResources()
                        .getString(R.string.account_family_health_care_notify_more);
            } else if (hasViewOrSharedMember) {
                healthCareTips = BaseLib.getContext().getResources().getString(2131821097);
            } else {
                healthCareTips = BaseLib.getContext().getResources().getString(R.string.account_family_discover_guard);
            }
        }
        return healthCareTips;
    }

    private AnimTipsBean getSecurityEventAnimTips() {
        AnimTipsBean animTipsBean = new AnimTipsBean();
        animTipsBean.mTitle = BaseLib.getContext().getString(R.string.account_family_security_event_title);
        // A null bean or a count of zero or less falls through to the no-message branch.
        if (mSecurityEventUnreadRspBean != null && mSecurityEventUnreadRspBean.getNumber() > 0) {
            // One unread event shows that event's own content, while more use the plural text,
            // e.g. a count of 3 selects the plural form for 3 and formats 3 into it.
            if (mSecurityEventUnreadRspBean.getNumber() == 1) {
                animTipsBean.mSubTitle = mSecurityEventUnreadRspBean.getEventContent();
            } else {
                String tips = BaseLib.getContext().getResources().getQuantityString(
                        R.plurals.account_security_event_notify, mSecurityEventUnreadRspBean.getNumber());
                animTipsBean.mSubTitle = String.format(tips, mSecurityEventUnreadRspBean.getNumber());
            }
            // Only the unread case sets an animation name and the failure colour; otherwise
            // mAnimResource stays null and the colour keeps AnimTipsBean's default.
            animTipsBean.mIconResId = R.drawable.account_security_event_notify;
            animTipsBean.mAnimResource = "family_security_event_notify_anim.json";
            // 有消息的时候 字体颜色需要为 failure颜色
            animTipsBean.mSubTitleColorResId = R.color.vigour_color_state_failure;
        } else {
            animTipsBean.mSubTitle = BaseLib.getContext().getString(R.string.account_family_security_event_no_msg);
            animTipsBean.mIconResId = R.drawable.account_no_security_event_notify;
        }
        return animTipsBean;
    }

    private String getSharedLocationSubTitle() {
        // A count of 1 names the single sharer from the first list entry and falls back to an
        // empty string when the list or that entry is null. Higher counts use the plural text with
        // the count, and none uses the no-sharing text.
        if (mSharedLocationMemberRspBean != null && mSharedLocationMemberRspBean.getLocationShareNum() > 0) {
            if (mSharedLocationMemberRspBean.getLocationShareNum() == 1) {
                if (mSharedLocationMemberRspBean.getLocationShareList() != null
                        && mSharedLocationMemberRspBean.getLocationShareList().get(0) != null) {
                    return BaseLib.getContext().getResources().getString(R.string.account_ls_location_share_tips_1,
                            mSharedLocationMemberRspBean.getLocationShareList().get(0).getRemarkOrNickName());
                } else {
                    return "";
                }
            } else {
                String tips = BaseLib.getContext().getResources().getQuantityString(
                        R.plurals.account_ls_location_share_tips_other,
                        mSharedLocationMemberRspBean.getLocationShareNum());
                return String.format(tips, mSharedLocationMemberRspBean.getLocationShareNum());
            }
        } else {
            return BaseLib.getContext().getResources().getString(R.string.account_ls_location_share_tips_none);
        }
    }

    private boolean isFromChildGuard() {
        // Calling equals on the constant keeps a null mPackage from throwing; both conditions must
        // hold, so a matching package without the external-app flag does not count.
        return this.mIsFromExternalApp && "com.vivo.familycare".equals(mPackage);
    }

    /**
     * 解析儿童守护的数据
     */
    private List<Visitable> parserFamilyGroupFromChildGuardData() {
        VLog.i(TAG, "parseFamilyGroupFromChildGuard");
        List<Visitable> familyVisitableData = new ArrayList<>();
        if (mFamilyGroupRspBean == null) {
            return familyVisitableData;
        }
        // A pending-message item goes first, only when the response reports a count above zero,
        // ahead of the shared member and invite rows.
        if (mFamilyGroupRspBean.getMsgCount() > 0) {
            familyVisitableData.add(new FamilyGroupDealMsgBean(mFamilyGroupRspBean.getMsgCount()));
        }
        familyVisitableData.addAll(parserFamilyGroupMemberCommonData());
        // The learn-more text row is added last, under the same ROM, tips-support and pad rules as
        // isShowLearnMore.
        if (isShowLearnMore()) {
            familyVisitableData.add(
                    new FamilyGroupTextItemBean(BaseLib.getContext().getString(R.string.account_family_group_learn),
                            R.color.vigour_text_color_secondary, 14.0f, 30, 33));
        }
        return familyVisitableData;
    }

    private List<Visitable> parserFamilyGroupMemberCommonData() {
        List<Visitable> familyVisitableData = new ArrayList<>();
        if (mFamilyGroupRspBean == null) {
            return familyVisitableData;
        }

        // Pushing the limits back into mHasFamilyGroup keeps that bean's counts equal to the
        // latest response for other readers of it.
        this.mMaxMember = mFamilyGroupRspBean.getFamilyGroupMaxMember();
        this.mAddMember = mFamilyGroupRspBean.getFamilyGroupAddMember();
        if (mHasFamilyGroup != null) {
            mHasFamilyGroup.setFamilyGroupMaxMember(mMaxMember);
            mHasFamilyGroup.setFamilyGroupAddMember(mAddMember);
        }
        // The order matters: invitations first, then members (with the current user moved to the
        // top), then the invite button at the very end.
        addFamilyInviteList(familyVisitableData);
        addFamilyMemberList(familyVisitableData);
        addFamilyInviteButton(familyVisitableData);
        return familyVisitableData;
    }

    private void refreshBenefitsStatus() {

        // Codes other than the seven listed are ignored, and if a code appears twice, the later
        // entry decides the flag.
        if (mHasFamilyGroup != null && !CollectionUtil.isEmpty(mHasFamilyGroup.getFamilyBenefits())) {
            for (HasFamilyGroup.FamilyBenefit familyBenefit : mHasFamilyGroup.getFamilyBenefits()) {
                String benefitCode = familyBenefit.getBenefitCode();
                // Any nonzero status counts as enabled, e.g. a status of 1 or -1 both give true
                // before the device and role checks.
                boolean benefitStatus = (familyBenefit.getBenefitStatus() != 0);
                if ("Cloud".equals(benefitCode)) {
                    this.mBenefitCloud = benefitStatus && CloudServiceUtil.isCloudServiceSupported(BaseLib.getContext())
                            && (mAccountRole != 2);
                } else if ("Child".equals(benefitCode)) {
                    // Clearing this flag on the child-guard entry path stops the child-guard card
                    // from showing inside that app's own flow.
                    this.mBenefitChildGuard = benefitStatus && !isFromChildGuard();
                } else if ("Health".equals(benefitCode)) {
                    this.mBenefitHealthCare = benefitStatus && HealthCareUtil.isHealthCareSupported(BaseLib.getContext())
                            && !DeviceUtil.isPad();
                } else if ("Photos".equals(benefitCode)) {
                    this.mBenefitPhotos = benefitStatus && FamilyPhotosUtil.isFamilyPhotosSupported(BaseLib.getContext());
                } else if ("Remote".equals(benefitCode)) {
                    this.mBenefitRemoteHelp = benefitStatus && RemoteHelpUtil.isRemoteHelpSupported(BaseLib.getContext())
                            && !DeviceUtil.isPad();
                } else if ("Location".equals(benefitCode)) {
                    this.mBenefitFindPhone = benefitStatus && DeviceUtil.isFindPhoneSupported()
                            && LocationServiceUtil.isLocationServiceSupported(BaseLib.getContext());
                } else if ("SecurityEvent".equals(benefitCode)) {
                    // Security events require find-phone support as well as security-event
                    // support, and they are hidden for account role 2, like the cloud benefit.
                    this.mBenefitSecurityEvent = benefitStatus && DeviceUtil.isFindPhoneSupported()
                            && DeviceUtil.isSecurityEventSupported(BaseLib.getContext())
                            && (mAccountRole != 2);
                }
            }
        }

    }

    public List<Visitable> parserFamilyGroupVisitable() {
        VLog.d(TAG, "----parserFamilyGroupItem-----");
        // The entry source picks the builder: the child-guard path adds the message and learn-more
        // items around the same member data.
        if (isFromChildGuard()) {
            return parserFamilyGroupFromChildGuardData();
        } else {
            return parserFamilyGroupMemberCommonData();
        }
    }

    public List<Visitable> parserSharedService() {
        VLog.i(TAG, "parserSharedService");
        List<Visitable> sharedServiceList = new ArrayList<>();
        if (mFamilyGroupRspBean == null) {
            return sharedServiceList;
        }

        // Shares the same guards as parserFamilyCare, so both return an empty list until the group
        // response and a non-empty benefit list are set.
        if (mHasFamilyGroup == null || !CollectionUtil.isNotEmpty(mHasFamilyGroup.getFamilyBenefits())) {
            return sharedServiceList;
        }

        refreshBenefitsStatus();

        // for item: 家庭相册
        if (mBenefitPhotos) {
            sharedServiceList.add(new FamilyGroupServiceItemBean(1,
                    R.drawable.account_family_group_photos,
                    BaseLib.getContext().getResources().getString(R.string.account_family_group_photos_title),
                    BaseLib.getContext().getResources().getString(R.string.account_family_group_photos_title_tips)));
        }

        // for item: 定位手机
        if (mBenefitFindPhone) {
            sharedServiceList
                    .add(new FamilyGroupServiceItemBean(7,
                            R.drawable.account_family_group_location_phone,
                            BaseLib.getContext().getResources().getString(R.string.account_ls_location_phone_title),
                            getSharedLocationSubTitle()));
        }

        // for item: 家庭空间
        if (mBenefitCloud) {
            sharedServiceList
                    .add(new FamilyGroupServiceItemBean(2,
                            R.drawable.account_family_group_cloud,
                            BaseLib.getContext().getResources().getString(R.string.account_family_group_cloud_title),
                            getCloudSpaceSubTitle()));
        }

        // Service cards come out in a fixed order: family photos, phone location, family cloud
        // space.
        return sharedServiceList;
    }

    /**
     * Setters only store values; because the benefit flags and list shapes read the role and entry
     * source, these must be set before calling a parser.
     */
    public void setAccountRole(int role) {
        this.mAccountRole = role;
    }

    public void setCloudSpaceInfo(CloudSpaceInfo cloudSpaceInfo) {
        this.mCloudSpaceInfo = cloudSpaceInfo;
    }

    public void setDealMsgCount(int dealMsgCount) {
        this.mDealMsgCount = dealMsgCount;
    }

    public void setFamilyGroupRspBean(FamilyGroupRspBean familyGroupRspBean) {
        this.mFamilyGroupRspBean = familyGroupRspBean;
    }

    public void setHasFamilyGroup(HasFamilyGroup hasFamilyGroup) {
        this.mHasFamilyGroup = hasFamilyGroup;
    }

    public void setHealthCareInfo(HealthCareInfo healthCareInfo) {
        this.mHealthCareInfo = healthCareInfo;
    }

    public void setIsFromExternalApp(boolean isFromExternalApp) {
        this.mIsFromExternalApp = isFromExternalApp;
    }

    public void setIsShowLearnMoreInPad(boolean show) {
        this.mShowLearnMoreInPad = show;
    }

    public void setPackage(String packageName) {
        this.mPackage = packageName;
    }

    public void setSecurityEventGuidRspBean(SecurityEventGuidRspBean securityEventGuidRspBean) {
        this.mSecurityEventGuidRspBean = securityEventGuidRspBean;
    }

    public void setSecurityEventUnreadRspBean(SecurityEventUnreadRspBean securityEventUnreadRspBean) {
        this.mSecurityEventUnreadRspBean = securityEventUnreadRspBean;
    }

    public void setSharedLocationMemberRspBean(SharedLocationMemberRspBean sharedLocationMemberRspBean) {
        this.mSharedLocationMemberRspBean = sharedLocationMemberRspBean;
    }

    /**
     * Mutable holder that getSecurityEventAnimTips fills in and parserFamilyCare reads to build
     * the security-event card.
     */
    private class AnimTipsBean {
        public int mIconResId;
        public String mAnimResource;
        public String mTitle;
        public String mSubTitle;
        /**
         * The subtitle colour keeps this initial resource id unless getSecurityEventAnimTips finds
         * unread events and replaces it.
         */
        public int mSubTitleColorResId = 2131099694;
    }
}
