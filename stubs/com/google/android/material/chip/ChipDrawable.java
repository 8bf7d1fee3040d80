// Stand-in for com.google.android.material:material ChipDrawable (served only as an AAR): the
// rounded background of a chip.
package com.google.android.material.chip;

import android.graphics.drawable.GradientDrawable;

public class ChipDrawable extends GradientDrawable {
}
