/*
 * Callbacks whose hide hook throws, while enter keeps the empty default.
 */
package listitem;

public final class UnsupportedCallbacks extends BaseCallbacks {

    @Override
    public final void onHide() {
        throw null;
    }
}
