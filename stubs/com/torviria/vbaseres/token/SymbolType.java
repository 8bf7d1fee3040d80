package com.torviria.vbaseres.token;

/** Stand-in for the icon size tokens of the widget library's base resources: size (dp) and stroke weight of each kind of icon. */
public enum SymbolType {
    VLISTITEM_ARROW(16, 400),
    VLISTITEM_ICON(24, 400),
    VBUTTON_NORMAL_ICON(20, 500),
    VBANNERTIP_CLOSE(16, 400),
    VTOOLBAR_ICON(24, 400),
    VTOOLBAR_ICON_SLIDE(24, 400);

    private final int size;
    private final int wght;

    SymbolType(int size, int wght) {
        this.size = size;
        this.wght = wght;
    }

    /** Returns the icon size in dp. */
    public int getSize() {
        return size;
    }

    /** Returns the stroke weight. */
    public int getWght() {
        return wght;
    }
}
