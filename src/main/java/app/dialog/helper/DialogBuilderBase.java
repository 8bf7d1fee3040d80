package app.dialog.helper;

/**
 * Base of the dialog helper's builders. SimpleDialogBuilder, its one subclass, adds nothing to it.
 */
public abstract class DialogBuilderBase {
}
