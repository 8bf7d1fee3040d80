// Stand-in for the vendor ROM search view's control (com.vivo.common.animation.a, named as its callers name it):
// switches the search view between its normal and searching states.
package com.vivo.common.animation;

public class a {

    private final SearchView view;
    private boolean animate = true;

    a(SearchView view) {
        this.view = view;
    }

    /** Sets whether the switch to searching animates. */
    public void f(boolean withAnimator) {
        animate = withAnimator;
    }

    /** Goes back to the normal (not searching) state. */
    public void g() {
        view.setSearching(false, animate);
    }
}
