/*
 * Mutable hour-and-minute row that binds to its own fixed layout. Two rows are equal when both
 * hour and minute match.
 */
package familyitem;

import listitem.ListItem;
import com.evmerel.account.R;
import itemtype.ItemTypeMapper;

import java.util.Objects;

public final class GuardMsgTimeItem extends ListItem {
    /**
     * No range is enforced, so values such as hour 25 or minute -1 are stored as given.
     */
    public int hour;
    public int minute;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || GuardMsgTimeItem.class != o.getClass()) {
            return false;
        }
        final GuardMsgTimeItem that = (GuardMsgTimeItem) o;
        return this.hour == that.hour && this.minute == that.minute;
    }

    /**
     * Returns the layout id without consulting the mapper.
     */
    @Override
    public int type(final ItemTypeMapper mapper) {
        return R.layout.layout_cd_guard_msg_time;
    }

    @Override
    public String getItemType() {
        return GuardMsgTimeItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.hour, this.minute);
    }
}
