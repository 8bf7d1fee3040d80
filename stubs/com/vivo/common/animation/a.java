// Stand-in for the vendor ROM search view's control (com.vivo.common.animation.a, named as its callers name it):
// switches the search view between its normal and searching states.
package com.vivo.common.animation;

import android.widget.ListView;

public class a {

    private final SearchView view;
    private boolean animate = true;
    private a_2 animationListener;
    private int searchType;
    private ListView resultList;
    private int shadowAlpha = 255;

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

    /** Returns the search state: 1 while searching, else 0. */
    public int a() {
        return view.isSearching() ? 1 : 0;
    }

    /** Sets the listener of the switch animation (the stand-in switches without one). */
    public void b(a_2 listener) {
        this.animationListener = listener;
    }

    /** Sets the search type. */
    public void c(int type) {
        this.searchType = type;
    }

    /** Sets the list that shows the search results. */
    public void d(ListView list) {
        this.resultList = list;
    }

    /** Sets the alpha of the shadow over the results. */
    public void e(int alpha) {
        this.shadowAlpha = alpha;
    }

    /** Listener of the search view's switch animation. */
    public interface a_2 {
    }
}
