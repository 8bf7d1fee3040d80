/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): the
 * transition a request builder applies when its resource arrives. This stand-in shows resources
 * without animation.
 */
package com.bumptech.glide;

public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType> {
}
