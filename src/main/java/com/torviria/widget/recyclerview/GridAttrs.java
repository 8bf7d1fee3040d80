/*
 * Keeps one public static array of seven fixed int entries, and the class holds nothing else.
 */
package com.torviria.widget.recyclerview;

public final class GridAttrs {
    // 栅格相关属性的资源 id
    public static final int[] gridAttrs = new int[]{
        2130970238, 2130970250, 2130970261
            , 2130970262, 2130970263, 2130970264
            , 2130970265
    };
}
