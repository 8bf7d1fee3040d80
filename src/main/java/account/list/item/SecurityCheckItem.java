/*
 * Security-check row whose only state is its level. Equality, hash and row type all derive from
 * that level.
 */
package account.list.item;

import java.util.Objects;

public final class SecurityCheckItem extends listitem.ListItem {
    public int level;

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object == null || SecurityCheckItem.class != object.getClass()) {
            return false;
        } else {
            SecurityCheckItem SecurityCheckItem = (SecurityCheckItem)object;
            // Two items are equal exactly when their levels match.
            if(this.level != SecurityCheckItem.level) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public String getItemType() {
        // For example, level 2 gives "SecurityCheckItem_2", so each level gets its own row type.
        return "SecurityCheckItem_" + this.level;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(this.level)});
    }
}
