package com.evmerel.account.widget.guidpage;

/**
 * Callbacks of a shown guide.
 */
public interface GuideCallbacks {

    /** Told when the guide has been removed from the screen. */
    interface GuideDismissListener {
        void onDismiss();
    }
}
