/*
 * Index bar that takes its letters from the keys of an address group map, in the map's own
 * iteration order.
 */
package com.torviria.widget.address.dialog.uilayer;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import app.tree.Item;

import indexbar.ThumbToastView;

public class VAddressIndex extends ThumbToastView {

    public VAddressIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateAlphabet(ArrayMap<String, List<Item>> map) {
        setAlphabet(map == null ? null : new ArrayList<String>(map.keySet()));
        // Asks for a new layout so the bar is measured again for the new set of letters.
        requestLayout();
    }

}
