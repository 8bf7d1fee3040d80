/*
 * Declares an empty final class with no fields or methods.
 */
package com.evmerel.account.base.utils;

public final class PlaceholderO1 {}
