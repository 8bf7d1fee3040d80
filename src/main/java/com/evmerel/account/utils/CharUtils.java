package com.evmerel.account.utils;

/**
 * Character width checks for the length limits of name inputs.
 */
public final class CharUtils {

    private CharUtils() {
    }

    /**
     * True for the full-width characters of Unicode's East Asian Width class F: the ideographic
     * space U+3000, the full-width forms U+FF01..U+FF60 and the full-width signs U+FFE0..U+FFE6.
     */
    public static boolean isDoubleWidthChar(char c) {
        return c == '\u3000' || (c >= '\uFF01' && c <= '\uFF60') || (c >= '\uFFE0' && c <= '\uFFE6');
    }
}
