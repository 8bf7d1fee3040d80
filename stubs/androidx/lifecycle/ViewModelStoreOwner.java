// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModelStoreOwner (served only as an AAR).
package androidx.lifecycle;

public interface ViewModelStoreOwner {

    /** Returns the store of this owner's view models. */
    ViewModelStore getViewModelStore();
}
