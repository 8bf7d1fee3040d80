/*
 * Abstract presenter contract for subclasses to fill in. It covers user info and loading display,
 * refresh and reset, an editability query, input clearing, and showing a FamilyGroupItem or a
 * dialog. It also handles a GuardMsgItem selection, with the outcome returned through a
 * ResultCallback.
 */
package app.contract;

import callback.ResultCallback;
import familyitem.FamilyGroupItem;
import familyitem.GuardMsgItem;
import app.ui.listeners.BasePresenter;

public abstract class FamilyPresenter extends BasePresenter {
    public abstract void showUserInfo(String userOpenId, String userAvatar, String userName, String unreadCount);

    public abstract void setLoading(boolean z);

    public abstract void refresh();

    public abstract void handleSelection(GuardMsgItem guardMsgItem, String currentKey, ResultCallback resultCallback);

    public abstract boolean isEditable();

    public abstract void clearInput();

    public abstract void reset();

    public abstract void display(FamilyGroupItem familyGroupItem);

    public abstract void showDialog(String currentKey, String trackId);
}
