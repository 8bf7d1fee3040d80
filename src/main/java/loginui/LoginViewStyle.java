package loginui;

/**
 * Style of the setup login page, read when the page is built. 0 is the default style.
 */
public final class LoginViewStyle {
    public static int type;

    private LoginViewStyle() {
    }
}
