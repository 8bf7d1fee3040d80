/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): an
 * animation from the old content of a target to a new resource.
 */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
