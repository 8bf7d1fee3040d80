/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): a path of
 * layer names in a composition ("**" matches any depth), for changing the properties of the layers
 * it names.
 */
package com.airbnb.lottie.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class KeyPath {
    private final List<String> keys;

    public KeyPath(String... keys) {
        this.keys = keys == null ? Collections.emptyList() : Arrays.asList(keys);
    }

}
