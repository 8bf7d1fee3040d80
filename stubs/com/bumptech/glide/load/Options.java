/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): the
 * options of one load, handed to decoders and transcoders.
 */
package com.bumptech.glide.load;

public final class Options {
}
