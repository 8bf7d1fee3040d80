/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): the
 * type of a module class named in the manifest, which app.glide.GlideModuleLoader instantiates by
 * name. Its callers call none of its members.
 */
package com.bumptech.glide.module;

public interface GlideModule {
}
