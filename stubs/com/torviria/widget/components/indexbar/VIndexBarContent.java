package com.torviria.widget.components.indexbar;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for one entry of the widget library's index bar: its text, whether it is special, and the entries a "." placeholder stands for. */
public class VIndexBarContent {
    private final String content;
    private boolean special;
    private boolean placeHolder;
    private List<VIndexBarContent> placedContent = new ArrayList<>();

    public VIndexBarContent(String content, boolean special) {
        this.content = content;
        this.special = special;
    }

    /** Returns the text. */
    public String getContent() {
        return content;
    }

    /** Whether the entry is special (not a letter). */
    public boolean isSpecial() {
        return special;
    }

    /** Sets whether the entry is special. */
    public void setSpecial(boolean special) {
        this.special = special;
    }

    /** Whether the entry is a placeholder for hidden entries. */
    public boolean isPlaceHolder() {
        return placeHolder;
    }

    /** Sets whether the entry is a placeholder. */
    public void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    /** Returns the entries a placeholder stands for. */
    public List<VIndexBarContent> getPlacedContent() {
        return placedContent;
    }

    /** Sets the entries a placeholder stands for. */
    @SuppressWarnings("unchecked")
    public void setPlacedContent(List placed) {
        this.placedContent = placed != null ? new ArrayList<VIndexBarContent>(placed) : new ArrayList<>();
    }

    /** Adds entries a placeholder stands for; clears the old ones first when asked. */
    public void addPlacedContent(List<VIndexBarContent> placed, boolean clear) {
        if (clear) {
            placedContent.clear();
        }
        if (placed != null) {
            placedContent.addAll(placed);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            return o.equals(content);
        }
        return o instanceof VIndexBarContent && ((VIndexBarContent) o).content != null && ((VIndexBarContent) o).content.equals(content);
    }

    @Override
    public int hashCode() {
        return content != null ? content.hashCode() : 0;
    }
}
