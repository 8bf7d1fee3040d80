/*
 * Empty holder class with no fields or methods.
 */
package com.evmerel.account.base.utils;

public final class FileUtilsHolder {
}
