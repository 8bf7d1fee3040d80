package app.nickname;

import com.evmerel.account.feature.info.ui.NicknameDialogActivity;

/**
 * Shared state for the nickname dialog. setupViews dereferences views that only showDialog
 * assigns, so showDialog must run first, and host must be set before any listener fires.
 */
public abstract class NicknameView {
    public NicknameDialogActivity activity;
    public String title;
    public String tips;
    public String initialNickname;
    public boolean fromSdk = false;
    public NicknameDialogActivity host;
    public String nickname;
    /** when set, the next tap on the input selects all of its text */
    public boolean selectAllPending = false;

    /** binds views and listeners */
    public abstract void setupViews();

    public abstract void submitInput();

    public abstract void validateLength(CharSequence s);

    /**
     * Listeners call this through host.dialogDelegate, not through their owning view.
     */
    public abstract void selectAllIfPending();

    public abstract void submitNickname();

    public abstract void dismissDialog();

    public abstract void showError(String msg);

    public abstract void setLayoutHidden(boolean hidden);

    public abstract void fillNickname(String nickName);

    public abstract void showDialog();
}
