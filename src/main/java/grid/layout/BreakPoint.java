/*
 * Mutable record of one grid breakpoint: level, threshold value, column count, gutter, margin and
 * column value, plus lists of levels and widths. GridOp.Builder fills one per level, clone gives a
 * shallow copy, and toString renders most fields for logs.
 */
package grid.layout;

import java.util.ArrayList;

public final class BreakPoint implements Cloneable {
    public int level;
    public int heightLevel;
    public int value;
    public int heightValue;
    public String adapter;
    public String reference;
    public int column;
    public int gutter;
    public int margin;
    public int columnValue;
    public ArrayList levels;
    public ArrayList widths;
    public int mode;
    /** The scope the breakpoint belongs to, e.g. "component". */
    public String componentName;

    /**
     * Object.clone already copies every field, including mode and componentName, which the lines
     * below do not repeat; levels and widths are shared, so changing a clone's list also changes
     * the original's.
     */
    public BreakPoint clone() {
        BreakPoint clone = null;

        try {
            clone = (BreakPoint) super.clone();
            clone.level = this.level;
            clone.heightLevel = this.heightLevel;
            clone.levels = this.levels;
            clone.adapter = this.adapter;
            clone.reference = this.reference;
            clone.value = this.value;
            clone.heightValue = this.heightValue;
            clone.widths = this.widths;
            clone.column = this.column;
            clone.gutter = this.gutter;
            clone.margin = this.margin;
           clone.columnValue = this.columnValue;
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable this branch is not reached; it would return
            // the same instance.
            clone = this;
        }

        return clone;
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("BreakPoint{");
        buffer.append("level=").append(this.level);
        buffer.append(", heightLevel=").append(this.heightLevel);
        buffer.append(", value=").append(this.value);
        buffer.append(", heightValue=").append(this.heightValue);
        buffer.append(", adapter=").append(this.adapter);
        buffer.append(", reference=").append(this.reference);
        // referenceComponentId is always printed as 0, and levels, widths, mode and componentName
        // are left out.
        buffer.append(", referenceComponentId=").append(0);
        buffer.append(", value=").append(this.value);
        buffer.append(", column=").append(this.column);
        buffer.append(", gutter=").append(this.gutter);
        buffer.append(", margin=").append(this.margin);
        buffer.append(", columnValue=").append(this.columnValue);
        buffer.append('}');
        return buffer.toString();
    }
}
