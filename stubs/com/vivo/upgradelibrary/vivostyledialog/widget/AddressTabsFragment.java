// Stand-in for the self-upgrade SDK's progress view interface of its dialog
// (com.vivo.upgradelibrary.vivostyledialog.widget.AddressTabsFragment, named as ProgressBarHolder names it).
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.widget.ProgressBar;

import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public interface AddressTabsFragment {
    /** The progress bar. */
    ProgressBar getView();

    /** Styles the bar for the dialog screen. */
    void configure(VivoUpgradeActivityDialog activity, int value);

    /** Whether the bar follows the system colour. */
    void setFollowSystemColor(boolean follow);
}
