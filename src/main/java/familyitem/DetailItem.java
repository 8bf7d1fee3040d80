/*
 * Mutable row whose nine public fields are assigned by callers after construction. equals and
 * hashCode cover all nine fields, while the type key depends on category alone.
 */
package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class DetailItem extends ListItem {
    /**
     * Because the fields stay mutable, changing one after the item is stored in a hashed
     * collection alters its hashCode.
     */
    public String avatar;
    public String nickName;
    public String inviteeRemark;
    public String inviteFrom;
    public String randomNum;
    public String phoneEncrypt;
    public String category;
    public String inviteFromType;
    public int status;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DetailItem.class != o.getClass()) {
            return false;
        }
        final DetailItem that = (DetailItem) o;
        // Fields are compared with Objects.equals, so two null values count as equal.
        return Objects.equals(this.avatar, that.avatar)
                && Objects.equals(this.nickName, that.nickName)
                && Objects.equals(this.inviteeRemark, that.inviteeRemark)
                && Objects.equals(this.inviteFrom, that.inviteFrom)
                && Objects.equals(this.randomNum, that.randomNum)
                && Objects.equals(this.phoneEncrypt, that.phoneEncrypt)
                && Objects.equals(this.category, that.category)
                && Objects.equals(this.inviteFromType, that.inviteFromType)
                && this.status == that.status;
    }

    @Override
    public String getItemType() {
        // Rows with different categories get different type keys: category "x" gives DetailItem_x,
        // and a null category gives DetailItem_null.
        return DetailItem.class.getSimpleName() + "_" + this.category;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.avatar, this.nickName, this.inviteeRemark, this.inviteFrom, this.randomNum, this.phoneEncrypt,
                this.category, this.inviteFromType, this.status);
    }
}
