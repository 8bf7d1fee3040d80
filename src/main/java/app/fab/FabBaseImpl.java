/*
 * Final subclass of b_2 that adds no fields, methods or constructors of its own.
 */
package app.fab;

import com.google.android.material.floatingactionbutton.b_2;

public final class FabBaseImpl extends b_2 {
}
