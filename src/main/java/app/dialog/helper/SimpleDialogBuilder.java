/*
 * A DialogBuilderBase subclass that adds no members of its own.
 */
package app.dialog.helper;

public final class SimpleDialogBuilder extends DialogBuilderBase {
}
