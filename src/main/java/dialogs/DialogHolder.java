package dialogs;

import android.app.AlertDialog;
import android.view.View;

/**
 * Holds a framework alert dialog while it is built and shown: its builder, its content view and
 * the dialog the builder created.
 */
public final class DialogHolder {
    public AlertDialog.Builder builder;
    public View contentView;
    public AlertDialog dialog;
}
