/*
 * Row model for one authorized member, copied field by field from an AuthListItem when it is
 * constructed. equals and hashCode use the same seven fields and leave isEnabled out, so two rows
 * that differ only in isEnabled compare equal.
 */
package familyitem;

import listitem.ListItem;
import com.evmerel.account.feature.family.bean.AuthManageListRspBean;

import java.util.Objects;

public final class AuthMemberItem extends ListItem {
    public final String memberId;
    public final String memberName;
    public final String memberPhone;
    public final String memberAvatar;
    /**
     * This is the only mutable field. Changing it after the item is placed in a hashed collection
     * changes its hashCode.
     */
    public int authType;
    public final String authText;
    public final boolean isAuthorized;
    public final boolean isEnabled;

    /**
     * The argument must not be null, because every getter is called on it directly.
     * AuthItemConverter filters out nulls before calling this.
     */
    public AuthMemberItem(final AuthManageListRspBean.AuthListItem authListItem) {
        this.memberId = authListItem.getOpenid();
        this.memberName = authListItem.getRemark();
        this.memberPhone = authListItem.getEncryptAccount();
        this.memberAvatar = authListItem.getAvatar();
        this.authType = authListItem.getAuthStatus();
        this.authText = authListItem.getAuthTip();
        this.isAuthorized = authListItem.getChild();
        this.isEnabled = authListItem.getRemarkIsExist();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AuthMemberItem.class != o.getClass()) {
            return false;
        }
        final AuthMemberItem authItem = (AuthMemberItem) o;
        return this.authType == authItem.authType
                && this.isAuthorized == authItem.isAuthorized
                && Objects.equals(this.memberId, authItem.memberId)
                && Objects.equals(this.memberName, authItem.memberName)
                && Objects.equals(this.memberPhone, authItem.memberPhone)
                && Objects.equals(this.memberAvatar, authItem.memberAvatar)
                && Objects.equals(this.authText, authItem.authText);
    }

    /**
     * Appending memberId gives each member its own type key: id "a1" yields the base string
     * followed by "a1", and a null id appends "null".
     */
    @Override
    public String getItemType() {
        return "SecurityEventMyFollowMemberItem" + this.memberId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                this.memberId,
                this.memberName,
                this.memberPhone,
                this.memberAvatar,
                this.authType,
                this.authText,
                this.isAuthorized);
    }

}
