// Stand-in for androidx.databinding:databinding-runtime ViewDataBinding (served only as an AAR):
// the base of generated binding classes, which hold the views of one layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /** Returns the root view of the bound layout. */
    public View getRoot() {
        return root;
    }
}
