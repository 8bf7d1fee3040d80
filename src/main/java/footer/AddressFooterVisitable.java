package footer;

import listitem.ListItem;

/**
 * The footer row at the end of a list (device list, address picker); the list's type mapper
 * shows it with the common page footer layout.
 */
public final class AddressFooterVisitable extends ListItem {
}
