/*
 * An empty final class with no members or behavior.
 */
package com.evmerel.account.base.utils;

public final class ReservedUtils {
}
