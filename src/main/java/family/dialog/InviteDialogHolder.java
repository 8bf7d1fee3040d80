/*
 * Wraps the invite dialog; InviteSelectDialog sets it as the channel adapter's listener.
 */
package family.dialog;

public final class InviteDialogHolder {

    public final InviteSelectDialog inviteDialog;

    public InviteDialogHolder(InviteSelectDialog dialog) {
        this.inviteDialog = dialog;
    }

}
