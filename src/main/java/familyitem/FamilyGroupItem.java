/*
 * Row model for one family member, built from a FamilyGroupItemBean plus owner and expanded flags
 * supplied by the caller. The constructor copies bean values, picks a display name, maps the
 * numeric account role to role text and an admin flag, and derives the guard state. The
 * no-argument constructor leaves every field at its default for callers to fill in. equals covers
 * most fields including expanded, hashCode omits expanded, and neither uses isAdmin or
 * guardStatus.
 */
package familyitem;

import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;

import listitem.ListItem;
import com.evmerel.account.R;
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean;

import java.util.Objects;

public final class FamilyGroupItem extends ListItem {
    public String groupId;
    public String groupName;
    public String displayName;
    public String roleText;
    public boolean isGuard;
    public String guardText;
    public boolean enabled;
    public boolean hidden;
    public int level;
    public boolean isOwner = false;
    public boolean isAdmin = false;
    public String avatar;
    public String phone;
    public int age;
    public String signature;
    public boolean expanded;
    public boolean selected;
    public int guardStatus;

    /**
     * The bean must be non-null, because its getters are called without a check.
     */
    public FamilyGroupItem(final FamilyGroupRspBean.FamilyGroupItemBean persentMemberInfo,
            final boolean isOwner, final boolean expanded) {
        this.groupId = persentMemberInfo.getOpenid();
        this.groupName = persentMemberInfo.getAvatar();
        this.isOwner = isOwner;
        this.expanded = expanded;

        String remark = persentMemberInfo.getAccountRemark();
        // TextUtils.isEmpty treats null and "" alike, so an empty or missing remark falls back to
        // the nickname.
        this.displayName = TextUtils.isEmpty(remark) ?
                persentMemberInfo.getNickname() : remark;
        this.avatar = persentMemberInfo.getBirthday4Widget();
        this.phone = persentMemberInfo.getOpenid();
        this.age = persentMemberInfo.getShowBirthdayType();
        this.signature = persentMemberInfo.getBorn();

        // Only roles 0, 1 and 2 set roleText, and only role 0 sets isAdmin. Any other value leaves
        // roleText null and isAdmin false.
        switch (persentMemberInfo.getAccountRole()) {
            case 0:
                this.roleText = RequestTextHelpers.appString(R.string.role_organize);
                isAdmin = true;
                break;
            case 1:
                this.roleText = RequestTextHelpers.appString(R.string.role_family);
                break;
            case 2:
                this.roleText = RequestTextHelpers.appString(R.string.role_child);
                break;
        }

        // 处理守护状态
        guardStatus = persentMemberInfo.getBeGuarded();
        // Any value other than 1, such as 0 or 2, clears isGuard and leaves guardText null.
        if (guardStatus == 1) {
            isGuard = true;
            this.guardText = RequestTextHelpers.appString(R.string.family_guard);
        } else {
            isGuard = false;
        }

        // Rows built by this constructor are always enabled, visible and at level 1, so their type
        // key reads FamilyGroupItem_1_ followed by groupId.
        this.enabled = true;
        this.hidden = false;
        this.level = 1;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FamilyGroupItem.class != o.getClass()) {
            return false;
        }
        final FamilyGroupItem persentMember = (FamilyGroupItem) o;
        return isGuard == persentMember.isGuard
                && enabled == persentMember.enabled
                && hidden == persentMember.hidden
                && level == persentMember.level
                && isOwner == persentMember.isOwner
                && Objects.equals(groupId, persentMember.groupId)
                && Objects.equals(groupName, persentMember.groupName)
                && Objects.equals(displayName, persentMember.displayName)
                && Objects.equals(roleText, persentMember.roleText)
                && Objects.equals(guardText, persentMember.guardText)
                && Objects.equals(avatar, persentMember.avatar)
                && Objects.equals(phone, persentMember.phone)
                && Integer.valueOf(age).equals(Integer.valueOf(persentMember.age))
                && Objects.equals(signature, persentMember.signature)
                && expanded == persentMember.expanded
                && selected == persentMember.selected;
    }

    public FamilyGroupItem() {
    }

    @Override
    public String getItemType() {
        // Both level and groupId enter the key, so level 1 and id "g7" give FamilyGroupItem_1_g7.
        return FamilyGroupItem.class.getSimpleName() + "_" + this.level + "_" + this.groupId;
    }

    @Override
    public int hashCode() {
        // expanded is left out of the hash. This stays consistent with equals, since items that
        // are equal must also match on expanded.
        return Objects.hash(this.groupId, this.groupName, this.displayName, this.roleText, this.isGuard, this.guardText,
                this.enabled, this.hidden, this.level, this.isOwner, this.avatar, this.phone, this.age, this.signature,
                this.selected);
    }
}
