package com.torviria.widget.blank;

import android.util.Pair;

import java.util.ArrayList;

/** Stand-in for a colour group of the widget library's blank view: pairs of (source colour, new colour). */
public class ColorGroup {
    private final ArrayList<Pair<Integer, Integer>> pairs = new ArrayList<>();

    /** Adds a colour pair. */
    public ColorGroup add(int from, int to) {
        pairs.add(new Pair<>(from, to));
        return this;
    }

    /** Returns the colour pairs. */
    public ArrayList<Pair<Integer, Integer>> getPairs() {
        return pairs;
    }
}
