/*
 * Holds a VProgressBar for the upgrade dialog and exposes it through AddressTabsFragment, and
 * configure() colours it from the dialog's theme.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.content.res.TypedArray;
import android.widget.ProgressBar;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class ProgressBarHolder implements AddressTabsFragment {
    public final VProgressBar progressBar;

    public ProgressBarHolder(VProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.AddressTabsFragment
    public final ProgressBar getView() {
        return this.progressBar;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.AddressTabsFragment
    public final void configure(VivoUpgradeActivityDialog vivoUpgradeActivityDialog, int i) {
        // Reads the theme's upgrade_color attribute set. When the progress background attribute is
        // undefined, the white colour resource is used instead.
        TypedArray obtainStyledAttributes = vivoUpgradeActivityDialog.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        int color = obtainStyledAttributes.getColor(R.styleable.upgrade_color_vivo_upgrade_os20_download_progress_bg_color, vivoUpgradeActivityDialog.getResources().getColor(R.color.vivo_upgrade_white));
        // Recycling returns the TypedArray to the system and must come after the last read, which
        // is why the colour is read first.
        obtainStyledAttributes.recycle();
        VProgressBar vProgressBar = this.progressBar;
        // Stores the resolved colour, the caller's i and -1 in the bar's fields, and then calls
        // n() on it.
        vProgressBar.k0 = color;
        vProgressBar.e0 = i;
        vProgressBar.f0 = -1;
        vProgressBar.n();
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.AddressTabsFragment
    public final void setFollowSystemColor(boolean z) {
        this.progressBar.setFollowSystemColor(z);
    }
}
