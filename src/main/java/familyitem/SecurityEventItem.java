/*
 * Row wrapping one security event bean, together with an id and an expanded flag. equals and
 * hashCode rest on eventId alone, so toggling expanded or replacing event keeps an item equal to
 * its earlier state.
 */
package familyitem;

import listitem.ListItem;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;

import java.util.Objects;

public final class SecurityEventItem extends ListItem {
    public String eventId;
    public boolean expanded;
    public SecurityEventListRspBean.SecurityEventItem event;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SecurityEventItem.class != o.getClass()) {
            return false;
        }
        final SecurityEventItem securityEvent = (SecurityEventItem) o;
        return Objects.equals(this.eventId, securityEvent.eventId);
    }

    @Override
    public String getItemType() {
        return SecurityEventItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.eventId);
    }
}
