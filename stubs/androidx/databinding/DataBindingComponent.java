// Stand-in for androidx.databinding:databinding-runtime DataBindingComponent (served only as an
// AAR): the binding adapters' holder, which this app does not use.
package androidx.databinding;

public interface DataBindingComponent {
}
