/*
 * Holds one account's profile fields as a list row that always inflates
 * R.layout.avatar_library_item_layout. equals and hashCode let a list compare rows by content, so
 * two separate instances with the same account data count as the same row.
 */
package app.profile.item;

import com.evmerel.account.R;

import listitem.ListItem;

import java.util.Objects;

/**
 * Account item
 */
public final class AccountItem extends ListItem {

    /** Account name */
    public String accountName;
    /** Nick name */
    public String nickname;
    /** Avatar url */
    public String avatarUrl;
    /** Mobile number */
    public String phone;
    /** Email address */
    public String email;
    /** Verified status */
    public boolean verified;
    /** Locked status */
    public boolean locked;
    /** User level */
    public int level;
    /** Remark */
    public String remark;
    /** Price text ("0" shows as free) */
    public String value;

    /**
     * Every AccountItem maps to the same layout resource, whatever its field values.
     */
    @Override
    public int type() {
        return R.layout.avatar_library_item_layout;
    }

    @Override
    public String getItemType() {
        return AccountItem.class.getSimpleName();
    }

    /**
     * Compares the three primitive fields first, then five strings with null-safe Objects.equals;
     * remark and value take no part, so rows that differ only in those two are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AccountItem that = (AccountItem) obj;
        return verified == that.verified &&
                locked == that.locked &&
                level == that.level&&
                Objects.equals(accountName, that.accountName) &&
                Objects.equals(nickname, that.nickname) &&
                Objects.equals(avatarUrl, that.avatarUrl) &&
                Objects.equals(phone, that.phone) &&
                Objects.equals(email, that.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                accountName, nickname, avatarUrl,
                verified, phone, email,
                Boolean.FALSE, locked, level);
    }
}
