package com.evmerel.account.widget.guidpage;

/**
 * Told when a guide closes.
 */
public interface GuideCloseListener {
    void onClose();
}
