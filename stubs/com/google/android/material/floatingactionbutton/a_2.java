package com.google.android.material.floatingactionbutton;

/**
 * Stand-in for the material library's internal listener told when a floating action button was
 * shown or hidden, under the name the program's copies (app.fab) use. They only keep it in a field.
 */
public interface a_2 {
}
