/*
 * A ProgressBuilderBase subclass that adds only the VProgressBar field progressBar.
 */
package app.dialog.helper;

import com.torviria.widget.components.progress.VProgressBar;

import progress.ProgressBuilderBase;

public final class ProgressDialogBuilder extends ProgressBuilderBase {
    public VProgressBar progressBar;
}
