package keyboard;

/**
 * Asks the page that holds an input to hide the soft keyboard.
 */
public interface HideInputKeyboardCallback {
    void onHideInputKeyboard();
}
