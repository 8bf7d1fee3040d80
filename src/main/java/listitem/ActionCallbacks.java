/*
 * Declares enter and hide hooks whose empty defaults make overriding either one optional.
 */
package listitem;

public interface ActionCallbacks {

    default void onEnter() {
    }

    default void onHide() {
    }

}
