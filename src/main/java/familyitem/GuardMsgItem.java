/*
 * Mutable row for one guard message, filled in through its public fields. It binds to a fixed
 * layout resource and shares one type key across all instances, while equality covers all six
 * fields.
 */
package familyitem;

import listitem.ListItem;
import com.evmerel.account.R;
import itemtype.ItemTypeMapper;

import java.util.Objects;

public final class GuardMsgItem extends ListItem {
    public String title;
    public String content;
    public String time;
    public int type;
    public String avatarUrl;
    public String name;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || GuardMsgItem.class != o.getClass()) {
            return false;
        }
        final GuardMsgItem that = (GuardMsgItem) o;
        // The int type is compared directly and the strings with Objects.equals, so null strings
        // match each other.
        return this.type == that.type
                && Objects.equals(this.title, that.title)
                && Objects.equals(this.content, that.content)
                && Objects.equals(this.time, that.time)
                && Objects.equals(this.avatarUrl, that.avatarUrl)
                && Objects.equals(this.name, that.name);
    }

    /**
     * The mapper argument is ignored, and every instance returns the same layout id.
     */
    @Override
    public int type(final ItemTypeMapper mapper) {
        return R.layout.layout_cd_guard_msg;
    }

    @Override
    public String getItemType() {
        return GuardMsgItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.title, this.content, this.time, this.type, this.avatarUrl, this.name);
    }
}
