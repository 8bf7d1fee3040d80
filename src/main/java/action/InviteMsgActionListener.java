package action;

import com.evmerel.account.feature.family.ui.MemInvitedMsgListActivity;

/**
 * Hands a tap on an invitation row to the invitation list screen (InviteMsgItemClickListener
 * selects the message on it).
 */
public final class InviteMsgActionListener {
    public final MemInvitedMsgListActivity delegate;

    public InviteMsgActionListener(MemInvitedMsgListActivity delegate) {
        this.delegate = delegate;
    }
}
