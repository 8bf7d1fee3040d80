/*
 * Three mutable static int codes, numbered consecutively from zero.
 */
package com.vivo.imageprocess;

public class DngTags {
    public static int BITSPERSAMPLE = 0;
    public static int TEMPERATURE = 1;
    public static int TINT = 2;
}
