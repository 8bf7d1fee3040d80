package app.contract;

import callback.ResultCallback;
import familyitem.FamilyGroupItem;
import familyitem.GuardMsgItem;
import app.ui.listeners.BasePresenter;

/**
 * Abstract presenter contract with no state or logic of its own. Each subclass must implement
 * every method declared below.
 */
public abstract class FamilyPresenter extends BasePresenter {
    public abstract void showUserInfo(String str, String str1, String str2, String str3);

    public abstract void setLoading(boolean z);

    public abstract void refresh();

    public abstract void handleSelection(GuardMsgItem guardMsgItem, String str, ResultCallback resultCallback);

    public abstract boolean isEditable();

    public abstract void clearInput();

    public abstract void reset();

    public abstract void display(FamilyGroupItem familyGroupItem);

    public abstract void showDialog(String str, String str2);
}
