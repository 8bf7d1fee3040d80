/*
 * Turns family group server responses, handed in through the setters, into the item lists for a
 * family group screen: one member list and two lists of service entries. parseFamilyGroupItems is
 * the entry point for the member list, and it adds a count row and a tips row around
 * buildFamilyGroupItems only in family care mode (see isFromFamilyCareApp). buildServiceItems and
 * parseSharedServiceItems each refresh the benefit flags from the group's benefit list and then
 * add one SubtitleItem per enabled benefit. The setters must run before the builders, because the
 * builders read only the stored responses and return an empty list while the group response is
 * null. Building the member list also writes state back: the member limits go into HasFamilyGroup,
 * and the current user's role, the owner account and the index of the delete row can be read later
 * through the getters.
 */
package com.evmerel.account.feature.family.data;

import collection.CollectionUtils;

import cloudutil.CloudAccountHelper;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.appcompat.widget.RequestTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.FamilyDealMsgRspBean;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.bean.CloudSpaceInfo;
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean;
import com.evmerel.account.feature.family.bean.HealthCareInfo;
import com.evmerel.account.feature.family.bean.SecurityEventGuidRspBean;
import com.evmerel.account.feature.family.bean.SecurityEventUnreadRspBean;
import com.evmerel.account.feature.family.bean.SharedLocationMemberRspBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.tipssdk.TipsSdk;

import app.helper.DisplayHelper;
import app.helper.SystemUtils2;
import app.switchui.CommonUtils;
import findphone.FindPhoneHelper;

import java.util.ArrayList;
import java.util.List;

import familyitem.TitleItem;
import familyitem.CountItem;
import familyitem.FamilyGroupItem;
import familyitem.SubtitleItem;
import familyitem.SoloItem;
import familyitem.StatItem;
import familyitem.ToggleItem;

public class FamilyGroupListData {

    /**
     * Holder for the title, subtitle, icon, optional animation file and subtitle color of the
     * security event entry. buildServiceItems fills one and passes its fields to a SubtitleItem.
     * The subtitle color defaults to the regular subtitle color, and only the unread case
     * overrides it.
     */
    public class AnimTipsBean {
        public String mAnimResource;
        public int mIconResId;
        public String mSubTitle;
        public int mSubTitleColorResId = R.color.account_subtitle_text_color;
        public String mTitle;

        public AnimTipsBean() {
        }
    }

    private static final boolean DEFAULT_STATUS = false;
    private static final String TAG = "FamilyGroupListData";
    /**
     * Role set by the caller through setAccountRole, unlike mCurrentUserRole, which comes from the
     * response. A value of 2 removes the cloud and security event entries. In family care mode it
     * also picks the toggle text and becomes the toggle's position.
     */
    private int mAccountRole;
    private int mAddMember;

    private CloudSpaceInfo mCloudSpaceInfo;
    /**
     * Role of the entry flagged as the current user, copied during buildFamilyGroupItems. Until
     * that entry is reached, the value from the previous build remains, so the delete-row and
     * preselection checks for entries before it use the older value.
     */
    private int mCurrentUserRole;
    private int mDealMsgCount;
    private FamilyDealMsgRspBean mDealMsgRspBean;
    /**
     * Index of the delete TitleItem in the list last returned by buildFamilyGroupItems. It is set
     * only when that row is added and is not cleared otherwise; resetDeleteItemPosition returns it
     * to 0.
     */
    private int mDeleteItemPosition = 0;
    private FamilyGroupRspBean mFamilyGroupRspBean;
    private HasFamilyGroup mHasFamilyGroup;
    private HealthCareInfo mHealthCareInfo;
    private int mInvitedMsgCount;
    /**
     * Delete mode replaces the add and delete rows with a single done row and preselects members.
     * The solo-group path turns it off.
     */
    private boolean mIsDeleteMode = false;
    private boolean mIsFromExternalApp;
    /**
     * Recomputed for every non-null member entry, so the last entry decides; with an empty member
     * list the value from the previous build remains.
     */
    private boolean mIsShowDeleteItem = false;


    private int mMaxMember;
    /**
     * Account and nickname of the member whose role is 0. With several such entries the last one
     * wins, and both keep their earlier values when no such entry is found.
     */
    private String mOrgAccount;
    private String mOrgNickname;
    private String mPackage;
    private SecurityEventGuidRspBean mSecurityEventGuidRspBean;


    private SecurityEventUnreadRspBean mSecurityEventUnreadRspBean;
    private SharedLocationMemberRspBean mSharedLocationMemberRspBean;
    private boolean mShowLearnMoreInPad = false;

    /**
     * Written only by updateBenefitFlags; each service builder reads them right after calling it.
     */
    private boolean mBenefitBirthday = false;
    private boolean mBenefitChildGuard = false;
    private boolean mBenefitCloud = false;
    private boolean mBenefitFindPhone = false;
    private boolean mBenefitHealthCare = false;
    private boolean mBenefitPhotos = false;
    private boolean mBenefitRemoteHelp = false;
    private boolean mBenefitSecurityEvent = false;

    public final ArrayList buildFamilyGroupItems() {
        ArrayList arrayList = new ArrayList();
        FamilyGroupRspBean familyGroupRspBean = this.mFamilyGroupRspBean;
        if (familyGroupRspBean == null) {
            return arrayList;
        }
        // The limits are also copied into HasFamilyGroup, so code holding that object sees the
        // same values as getMaxMember and getAddMember.
        this.mMaxMember = familyGroupRspBean.getFamilyGroupMaxMember();
        this.mAddMember = this.mFamilyGroupRspBean.getFamilyGroupAddMember();
        HasFamilyGroup hasFamilyGroup = this.mHasFamilyGroup;
        if (hasFamilyGroup != null) {
            hasFamilyGroup.setFamilyGroupMaxMember(this.mMaxMember);
            this.mHasFamilyGroup.setFamilyGroupAddMember(this.mAddMember);
        }
        // Pending invitations are listed first for the managing member
        if (this.mFamilyGroupRspBean.getShowAddMember() == 1 && this.mFamilyGroupRspBean.getInviteList() != null && this.mFamilyGroupRspBean.getInviteList().size() > 0) {
            // Invitation rows exist only when the response allows adding members and holds at
            // least one invitation; null invitations are skipped.
            for (FamilyGroupRspBean.InviteItemBean inviteItemBean : this.mFamilyGroupRspBean.getInviteList()) {
                if (inviteItemBean != null) {
                    FamilyGroupItem familyGroupItem = new FamilyGroupItem();
                    familyGroupItem.isOwner = false;
                    familyGroupItem.isAdmin = false;
                    familyGroupItem.groupName = inviteItemBean.getAvatar();
                    // An empty or null nickname falls back to the account remark.
                    String nickName = inviteItemBean.getNickname();
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = inviteItemBean.getAccountRemark();
                    }
                    familyGroupItem.displayName = nickName;
                    // Type 2 shows the remaining time in hours and type 3 in days, each using the
                    // plural form chosen by getEffectTime. For example, type 3 with an effect time
                    // of 5 formats 5 into the day plural for 5. Any other type leaves roleText
                    // unset.
                    int effectType = inviteItemBean.getEffectTimeType();
                    if (effectType != 2) {
                        if (effectType == 3) {
                            familyGroupItem.roleText = String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.family_invite_effect_tips_day, inviteItemBean.getEffectTime()), new Object[]{Integer.valueOf(inviteItemBean.getEffectTime())});
                        }
                    } else {
                        familyGroupItem.roleText = String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.family_invite_effect_tips_hour, inviteItemBean.getEffectTime()), new Object[]{Integer.valueOf(inviteItemBean.getEffectTime())});
                    }
                    // Every invitation row gets the same fixed pending flags, level 2 and the
                    // to-be-agreed text, and keeps the invite's openid as its id.
                    familyGroupItem.isGuard = true;
                    familyGroupItem.enabled = true;
                    familyGroupItem.hidden = true;
                    familyGroupItem.level = 2;
                    familyGroupItem.guardText = BaseLib.getContext().getString(R.string.family_to_be_agreed);
                    familyGroupItem.groupId = inviteItemBean.getOpenid();
                    arrayList.add(familyGroupItem);
                }
            }
        }
        if (this.mFamilyGroupRspBean.getFamilyGroupList() != null && this.mFamilyGroupRspBean.getFamilyGroupList().size() != 0) {
            // Computed once, so the SoloItem choice, the delete-row rule and every member item see
            // the same answer.
            boolean isSoloFamilyGroup = isSoloFamilyGroup();
            // Outside family care mode, a solo group with no invitations collapses to one
            // SoloItem. Delete mode is switched off because there are no member rows to select.
            if (isSoloFamilyGroup && CollectionUtils.isEmpty(this.mFamilyGroupRspBean.getInviteList()) && !isFromFamilyCareApp()) {
                arrayList.add(new SoloItem());
                this.mIsDeleteMode = false;
            } else {
                for (FamilyGroupRspBean.FamilyGroupItemBean familyGroupItemBean : this.mFamilyGroupRspBean.getFamilyGroupList()) {
                    if (familyGroupItemBean != null) {
                        if (familyGroupItemBean.getAccountRole() == 0) {
                            this.mOrgAccount = familyGroupItemBean.getAccount();
                            this.mOrgNickname = familyGroupItemBean.getNickname();
                        }
                        // With role 0, deleting is offered whenever the group is not solo. Other
                        // roles need the entry's canDelete to be 1, and role 2 never gets it.
                        if (this.mCurrentUserRole == 0) {
                            this.mIsShowDeleteItem = !isSoloFamilyGroup;
                        } else {
                            this.mIsShowDeleteItem = familyGroupItemBean.getCanDelete() == 1 && this.mCurrentUserRole != 2;
                        }
                        if (familyGroupItemBean.getCurrentUser() == 1) {
                            // The current user is always shown at the top
                            this.mCurrentUserRole = familyGroupItemBean.getAccountRole();
                            // Inserting at index 0 also puts the current user ahead of any
                            // invitation rows added earlier.
                            arrayList.add(0, new FamilyGroupItem(familyGroupItemBean, true, isSoloFamilyGroup));
                        } else {
                            FamilyGroupItem memberItem = new FamilyGroupItem(familyGroupItemBean, false, isSoloFamilyGroup);
                            // In delete mode, other members start selected when the viewer's role
                            // is 0 or the member's guardStatus is 1.
                            if (this.mIsDeleteMode && (this.mCurrentUserRole == 0 || memberItem.guardStatus == 1)) {
                                memberItem.selected = true;
                            }
                            arrayList.add(memberItem);
                        }
                    }
                }
            }
        }
        // Footer rows depend on whether adding is allowed. Without it, only a done row or a delete
        // row can appear, and neither appears in family care mode.
        if (this.mFamilyGroupRspBean.getShowAddMember() != 1) {
            if (!isFromFamilyCareApp()) {
                if (this.mIsDeleteMode) {
                    arrayList.add(new TitleItem("done"));
                } else if (this.mIsShowDeleteItem) {
                    arrayList.add(new TitleItem("delete"));
                    // The delete row is the last item, so its index is size minus one; with three
                    // rows before it, the index is 3.
                    this.mDeleteItemPosition = arrayList.size() - 1;
                }
            }
        } else if (isFromFamilyCareApp()) {
            String joinFamilyText = this.mAccountRole == 1 ? RequestTextHelpers.appString(R.string.family_add_child) : RequestTextHelpers.appString(R.string.invite_family);
            ToggleItem toggleItem = new ToggleItem();
            toggleItem.text = joinFamilyText;
            toggleItem.checked = true;
            toggleItem.position = this.mAccountRole;
            arrayList.add(toggleItem);
        } else if (!isSoloFamilyGroup() || !CollectionUtils.isEmpty(this.mFamilyGroupRspBean.getInviteList())) {
            if (this.mIsDeleteMode) {
                arrayList.add(new TitleItem("done"));
            } else {
                arrayList.add(new TitleItem("add"));
                if (this.mIsShowDeleteItem) {
                    arrayList.add(new TitleItem("delete"));
                    this.mDeleteItemPosition = arrayList.size() - 1;
                }
            }
        }
        return arrayList;
    }

    /**
     * Builds the remote help, child guard, security event and health care entries, in that order,
     * for the flags set by updateBenefitFlags. It returns an empty list when the group response or
     * HasFamilyGroup is null or the benefit list is empty.
     */
    public final ArrayList buildServiceItems() {
        ArrayList arrayList = new ArrayList();
        if (this.mFamilyGroupRspBean == null) {
            return arrayList;
        }
        HasFamilyGroup hasFamilyGroup = this.mHasFamilyGroup;
        if (hasFamilyGroup != null) {
            List familyBenefits = hasFamilyGroup.getFamilyBenefits();
            if (CollectionUtils.isNotEmpty(familyBenefits)) {
                updateBenefitFlags();
                if (this.mBenefitRemoteHelp) {
                    String remoteHelpText = RequestTextHelpers.appString(R.string.family_remote_assistant);
                    String remoteHelpGuideText = BaseLib.getContext().getString(R.string.family_remote_assistant_new);
                    arrayList.add(new SubtitleItem(remoteHelpText, 4, R.drawable.family_service_remote_assis_icon, remoteHelpGuideText));
                }
                if (this.mBenefitChildGuard) {
                    String childGuardText = RequestTextHelpers.appString(R.string.child_guard);
                    String guardGuideText = RequestTextHelpers.appString(R.string.child_guard_guide_title_new);
                    arrayList.add(new SubtitleItem(childGuardText, 5, R.drawable.family_service_child_guard_icon, guardGuideText));
                }
                if (this.mBenefitSecurityEvent) {
                    AnimTipsBean securityInfo = new AnimTipsBean();
                    securityInfo.mTitle = BaseLib.getContext().getString(R.string.family_security_event);
                    // With unread events, the subtitle is the event's content for a count of 1, or
                    // otherwise a plural message carrying the count (a count of 4 is formatted
                    // into the plural form for 4). The notify icon, animation file and red color
                    // mark it as new. Without unread events, the default subtitle and icon are
                    // used with no animation.
                    if (this.mSecurityEventUnreadRspBean != null && this.mSecurityEventUnreadRspBean.getNumber() > 0) {
                        securityInfo.mSubTitle = this.mSecurityEventUnreadRspBean.getNumber() == 1 ? this.mSecurityEventUnreadRspBean.getEventContent() : String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.family_security_event_notify, this.mSecurityEventUnreadRspBean.getNumber()), new Object[]{Integer.valueOf(this.mSecurityEventUnreadRspBean.getNumber())});
                        securityInfo.mIconResId = R.drawable.family_service_security_notify_icon;
                        securityInfo.mAnimResource = "family_security_event_notify_anim.json";
                        securityInfo.mSubTitleColorResId = R.color.text_color_FF3636;
                    } else {
                        securityInfo.mSubTitle = BaseLib.getContext().getString(R.string.person_security_event_title_new);
                        securityInfo.mIconResId = R.drawable.family_service_security_icon;
                    }
                    arrayList.add(new SubtitleItem(6, securityInfo.mIconResId, securityInfo.mAnimResource, securityInfo.mTitle, securityInfo.mSubTitle, securityInfo.mSubTitleColorResId));
                }
                if (this.mBenefitHealthCare) {
                    String healthCareText = RequestTextHelpers.appString(R.string.family_health_care);
                    String healthCareTips = RequestTextHelpers.appString(R.string.family_list_tips_health_care);
                    CommonUtils.logByMode(TAG, "mHealthCareInfo" + this.mHealthCareInfo);
                    // An invitation to share takes priority over having members who view or share.
                    // Without health care info the default tip stays.
                    if (this.mHealthCareInfo != null) {
                        boolean inviter = this.mHealthCareInfo.isHasInviteShareInfo();
                        boolean member = this.mHealthCareInfo.isHasViewOrShareMember();
                        healthCareTips = inviter ? RequestTextHelpers.appString(R.string.family_list_tips_invite_member_new) : member ? RequestTextHelpers.appString(R.string.family_list_tips_has_health_care_new) : RequestTextHelpers.appString(R.string.family_list_tips_health_care);
                    }
                    arrayList.add(new SubtitleItem(healthCareText, 3, R.drawable.family_service_health_icon, healthCareTips));
                }
            }
        }
        return arrayList;
    }

    /**
     * Builds the cloud, location, photos and birthday entries, in that order, under the same
     * preconditions as buildServiceItems.
     */
    public final ArrayList parseSharedServiceItems() {
        VLog.i(TAG, "parserSharedService");
        ArrayList arrayList = new ArrayList();
        if (this.mFamilyGroupRspBean == null) {
            return arrayList;
        }
        HasFamilyGroup hasFamilyGroup = this.mHasFamilyGroup;
        if (hasFamilyGroup != null) {
            List familyBenefits = hasFamilyGroup.getFamilyBenefits();
            if (CollectionUtils.isNotEmpty(familyBenefits)) {
                updateBenefitFlags();
                if (this.mBenefitCloud) {
                    String cloudText = RequestTextHelpers.appString(R.string.family_cloud);
                    String cloudGuideText = RequestTextHelpers.appString(R.string.family_list_cloud_tips);
                    if (this.mCloudSpaceInfo != null) {
                        // getStatus, held in the variable named used, decides which tip is shown
                        // below; getUsed and getUnit only supply the size text.
                        int used = this.mCloudSpaceInfo.getStatus();

                        String unit = this.mCloudSpaceInfo.getUnit();

                        String pres = SearchItemTextHelpers.concat2(this.mCloudSpaceInfo.getUsed(), unit);
                        boolean current = this.mCloudSpaceInfo.getCurrentShare();
                        // With zero used space the default tip stays. Otherwise the formatted
                        // space size goes into the owner or family text depending on getCurrentShare.
                        cloudGuideText = used == 0 ? RequestTextHelpers.appString(R.string.family_list_cloud_tips) : current ? String.format(RequestTextHelpers.appString(R.string.cloud_sub_title_owner), new Object[]{pres}) : String.format(RequestTextHelpers.appString(R.string.cloud_sub_title_family), new Object[]{pres});
                    }
                    arrayList.add(new SubtitleItem(cloudText, 2, R.drawable.family_service_cloud_icon, cloudGuideText));
                }
                if (this.mBenefitFindPhone) {
                    String locationText = RequestTextHelpers.appString(R.string.family_shared_location_new);
                    String locationGuideText2 = RequestTextHelpers.appString(R.string.family_shared_location_tips);
                    // One sharing member gives a text naming that member by remark or nickname, or
                    // an empty tip when the share list or its first entry is null. More than one
                    // gives a plural text with the count; 3 is formatted into the plural form for
                    // 3. A zero count or a missing response keeps the default tip.
                    if (this.mSharedLocationMemberRspBean != null && this.mSharedLocationMemberRspBean.getLocationShareNum() > 0) {
                        boolean shared2 = this.mSharedLocationMemberRspBean.getLocationShareNum() == 1;
                        locationGuideText2 = shared2 ? (this.mSharedLocationMemberRspBean.getLocationShareList() == null || this.mSharedLocationMemberRspBean.getLocationShareList().get(0) == null) ? "" : BaseLib.getContext().getResources().getString(R.string.family_shared_location_member_new, new Object[]{this.mSharedLocationMemberRspBean.getLocationShareList().get(0).getRemarkOrNickName()}) : String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.family_shared_location_number_new, this.mSharedLocationMemberRspBean.getLocationShareNum()), new Object[]{Integer.valueOf(this.mSharedLocationMemberRspBean.getLocationShareNum())});
                    }
                    arrayList.add(new SubtitleItem(locationText, 7, R.drawable.family_service_location_icon, locationGuideText2));
                }
                if (this.mBenefitPhotos) {
                    String galleryText = RequestTextHelpers.appString(R.string.share_photo_title);
                    String galleryGuideText = RequestTextHelpers.appString(R.string.share_photo_sub_title);
                    arrayList.add(new SubtitleItem(galleryText, 1, R.drawable.family_service_gallery_icon, galleryGuideText));
                }
                if (this.mBenefitBirthday) {
                    String shareBirthdayText = RequestTextHelpers.appString(R.string.family_share_birthday);
                    String shareBirthdayTips = RequestTextHelpers.appString(R.string.family_share_birthday_tips);
                    arrayList.add(new SubtitleItem(shareBirthdayText, 8, R.drawable.family_service_birthday_icon, shareBirthdayTips));
                }
            }
        }
        return arrayList;
    }

    /**
     * Walks the benefit list and sets each flag from its code. A benefit counts as open when its
     * status is not 0, and every code except Birthday also needs a device capability check, a
     * non-tablet device, family care mode off or an account role other than 2. Unknown codes are
     * ignored, a repeated code takes the later entry's value, and a flag whose code is absent
     * keeps its previous value.
     */
    public final void updateBenefitFlags() {
        HasFamilyGroup hasFamilyGroup = this.mHasFamilyGroup;
        if (hasFamilyGroup != null && !CollectionUtils.isEmpty(hasFamilyGroup.getFamilyBenefits())) {
            for (HasFamilyGroup.FamilyBenefit familyBenefit : this.mHasFamilyGroup.getFamilyBenefits()) {
                String benefitCode = familyBenefit.getBenefitCode();
                boolean isOpened = familyBenefit.getBenefitStatus() != 0;
                if ("Cloud".equals(benefitCode)) {
                    this.mBenefitCloud = isOpened && CloudAccountHelper.isSupportShareCloudSpace(BaseLib.getContext()) && this.mAccountRole != 2;
                } else if ("Child".equals(benefitCode)) {
                    this.mBenefitChildGuard = isOpened && !isFromFamilyCareApp();
                } else if ("Health".equals(benefitCode)) {
                    this.mBenefitHealthCare = isOpened && SystemUtils2.isHealthCareSupported(BaseLib.getContext()) && !FunctionUtils.isTablet();
                } else if ("Photos".equals(benefitCode)) {
                    this.mBenefitPhotos = isOpened && GeneralUtils.isSharePhotoSupported(BaseLib.getContext());
                } else if ("Remote".equals(benefitCode)) {
                    this.mBenefitRemoteHelp = isOpened && DisplayHelper.isRemoteAssistantFamilySupported(BaseLib.getContext()) && !FunctionUtils.isTablet();
                } else if ("Location".equals(benefitCode)) {
                    this.mBenefitFindPhone = isOpened && FindPhoneHelper.isSupportShareLocation(BaseLib.getContext());
                } else if ("SecurityEvent".equals(benefitCode)) {
                    this.mBenefitSecurityEvent = isOpened && FunctionUtils.hasSecurityEvent(BaseLib.getContext()) && this.mAccountRole != 2;
                } else if ("Birthday".equals(benefitCode)) {
                    this.mBenefitBirthday = isOpened;
                }
            }
        }
    }

    public final int getAccountRole() {
        return this.mAccountRole;
    }

    public final int getAddMember() {
        return this.mAddMember;
    }

    public final int getCurrentUserRole() {
        return this.mCurrentUserRole;
    }

    public final int getDeleteItemPosition() {
        return this.mDeleteItemPosition;
    }

    public final FamilyGroupRspBean getFamilyGroupRspBean() {
        return this.mFamilyGroupRspBean;
    }

    public final HasFamilyGroup getHasFamilyGroup() {
        return this.mHasFamilyGroup;
    }

    public final int getInvitedMsgCount() {
        return this.mInvitedMsgCount;
    }

    public final int getMaxMember() {
        return this.mMaxMember;
    }

    public final String getOrgAccount() {
        return this.mOrgAccount;
    }

    public final String getOrgNickname() {
        return this.mOrgNickname;
    }

    public final SecurityEventGuidRspBean getSecurityEventGuidRspBean() {
        return this.mSecurityEventGuidRspBean;
    }

    public final SecurityEventUnreadRspBean getSecurityEventUnreadRspBean() {
        return this.mSecurityEventUnreadRspBean;
    }

    public final boolean hasSharedLocationMembers() {
        return this.mSharedLocationMemberRspBean != null && this.mSharedLocationMemberRspBean.getLocationShareNum() > 0;
    }

    public final boolean isDeleteMode() {
        return this.mIsDeleteMode;
    }

    /**
     * True only when the caller marked the launch as external and the stored package equals this
     * exact name; a null package gives false.
     */
    public final boolean isFromFamilyCareApp() {
        return this.mIsFromExternalApp && "com.vivo.familycare".equals(this.mPackage);
    }

    /**
     * On a tablet the tips row also needs setShowLearnMoreInPad(true). On any device it needs tips
     * support from the tips SDK and a ROM version of at least 12.
     */
    public final boolean shouldShowTips() {
        boolean showLearnMore;
        if (FunctionUtils.isTablet() && !this.mShowLearnMoreInPad) {
            showLearnMore = false;
        } else {
            showLearnMore = true;
        }
        return TipsSdk.getInstance().supportTips() && FunctionUtils.getRomVersion() >= 12.0f && showLearnMore;
    }

    /**
     * A null HasFamilyGroup counts as not solo. Otherwise, a solo flag of 1 or a group count of 0
     * makes the group solo.
     */
    public final boolean isSoloFamilyGroup() {
        return this.mHasFamilyGroup != null && (this.mHasFamilyGroup.getIsSoloGroup() == 1 || this.mHasFamilyGroup.getFamGroupCount() == 0);
    }

    /**
     * Outside family care mode this simply returns buildFamilyGroupItems. In that mode a count row
     * comes first: the invited count when it is positive, otherwise mDealMsgCount when the invited
     * count is 0 and the response reports messages. For example, an invited count of 0 and a
     * response count of 2 show mDealMsgCount. The tips row is appended last when shouldShowTips
     * allows it.
     */
    public final ArrayList parseFamilyGroupItems() {
        CommonUtils.logByMode(TAG, "----parserFamilyGroupItem-----");
        if (isFromFamilyCareApp()) {
            VLog.i(TAG, "parseFamilyGroupFromChildGuard");
            ArrayList arrayList = new ArrayList();
            FamilyGroupRspBean familyGroupRspBean = this.mFamilyGroupRspBean;
            // With no group response, this path returns an empty list, as buildFamilyGroupItems
            // does.
            if (familyGroupRspBean != null) {
                if (this.mInvitedMsgCount > 0) {
                    // Prepending here cannot shift mDeleteItemPosition, because
                    // buildFamilyGroupItems adds no delete row in family care mode.
                    arrayList.add(new CountItem(this.mInvitedMsgCount));
                } else if (familyGroupRspBean.getMsgCount() > 0 && this.mInvitedMsgCount == 0) {
                    arrayList.add(new CountItem(this.mDealMsgCount));
                }
                arrayList.addAll(buildFamilyGroupItems());
                if (shouldShowTips()) {
                    String tips = BaseLib.getContext().getString(R.string.know_more_about_family_shared);
                    StatItem item = new StatItem();
                    item.label = tips;
                    item.intValue = R.color.text_color_selector_primary;
                    item.ratio = 14.0f;
                    item.first = 30;
                    item.second = 33;
                    arrayList.add(item);
                }
            }
            return arrayList;
        }
        return buildFamilyGroupItems();
    }

    public final void resetDeleteItemPosition() {
        this.mDeleteItemPosition = 0;
    }

    public final void setAccountRole(int accountRole) {
        this.mAccountRole = accountRole;
    }

    public final void setCloudSpaceInfo(CloudSpaceInfo cloudSpaceInfo) {
        this.mCloudSpaceInfo = cloudSpaceInfo;
    }

    public final void setDealMsgCount(int count) {
        this.mDealMsgCount = count;
    }

    public final void setDealMsgRspBean(FamilyDealMsgRspBean familyDealMsgRspBean) {
        this.mDealMsgRspBean = familyDealMsgRspBean;
    }

    /**
     * Takes effect on the next buildFamilyGroupItems call, which may itself turn it off for a solo
     * group.
     */
    public final void setDeleteMode(boolean deleteMode) {
        this.mIsDeleteMode = deleteMode;
    }

    public final void setFamilyGroupRspBean(FamilyGroupRspBean familyGroupRspBean) {
        this.mFamilyGroupRspBean = familyGroupRspBean;
    }

    public final void setHasFamilyGroup(HasFamilyGroup hasFamilyGroup) {
        this.mHasFamilyGroup = hasFamilyGroup;
    }

    public final void setHealthCareInfo(HealthCareInfo familyHealthCareBean) {
        this.mHealthCareInfo = familyHealthCareBean;
    }

    public final void setInvitedMsgCount(int msgCount) {
        this.mInvitedMsgCount = msgCount;
    }

    public final void setFromExternalApp(boolean fromExternalApp) {
        this.mIsFromExternalApp = fromExternalApp;
    }

    public final void setShowLearnMoreInPad(boolean showLearnMoreInPad) {
        this.mShowLearnMoreInPad = showLearnMoreInPad;
    }

    public final void setPackage(String pkg) {
        this.mPackage = pkg;
    }

    public final void setSecurityEventGuidRspBean(SecurityEventGuidRspBean securityEventGuidRspBean) {
        this.mSecurityEventGuidRspBean = securityEventGuidRspBean;
    }

    public final void setSecurityEventUnreadRspBean(SecurityEventUnreadRspBean securityEventUnreadRspBean) {
        this.mSecurityEventUnreadRspBean = securityEventUnreadRspBean;
    }

    public final void setSharedLocationMemberRspBean(SharedLocationMemberRspBean sharedLocationMemberRspBean) {
        this.mSharedLocationMemberRspBean = sharedLocationMemberRspBean;
    }
}
