/*
 * Declares one callback that receives an int count when the number of columns changes.
 */
package com.torviria.widget.recyclerview;

public interface ColumnChangeListener {
    void onColumnChanged(int nowSpaceCount);
}
