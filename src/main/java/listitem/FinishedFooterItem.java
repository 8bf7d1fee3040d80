package listitem;

/** The footer shown when a list has loaded all its items. */
public final class FinishedFooterItem extends ListItem {

    @Override
    public String getItemType() {
        return FinishedFooterItem.class.getSimpleName();
    }
}
