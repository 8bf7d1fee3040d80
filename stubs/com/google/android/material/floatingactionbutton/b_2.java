package com.google.android.material.floatingactionbutton;

/**
 * Stand-in for the floating action button's internal show/hide helper of the material library,
 * under the name the program's copies (app.fab) use. They only extend it and hand it around; none
 * of its members is called.
 */
public class b_2 {

    public b_2() {
    }
}
