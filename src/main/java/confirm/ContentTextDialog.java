package confirm;

/**
 * The confirm dialog that shows a content text (e.g. a new vivo ID) above its message; its host
 * hears the button clicks through ContentTextClickListener.
 */
public final class ContentTextDialog {

    /** Told of the confirm dialog's button clicks. */
    public interface ContentTextClickListener {
        /** The positive button of the dialog shown under the tag was clicked. */
        void onContentTextPositiveClick(String tag);

        /** The negative button was clicked. */
        void onContentTextNegativeClick();
    }
}
