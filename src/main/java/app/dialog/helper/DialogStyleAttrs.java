package app.dialog.helper;

/**
 * Attributes of the vendor dialog style that the dialog builders read by index (107: title
 * layout, 120: loading layout). The vendor dialog library does not declare them in this build, so
 * no entry resolves and every read falls back to its default layout.
 */
public final class DialogStyleAttrs {
    public static final int[] DIALOG_ATTRS = new int[121];

    private DialogStyleAttrs() {
    }
}
