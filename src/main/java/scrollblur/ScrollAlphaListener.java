package scrollblur;

/**
 * Receives the blur alphas a scrolling view computes: the top alpha for the bar above the content
 * and the bottom alpha for the bar below it, each from 0 (none) to 1 (full).
 */
public interface ScrollAlphaListener {

    /** The alpha of the area above the content. */
    void setTopAlpha(float alpha);

    /** The alpha of the area below the content. */
    void setBottomAlpha(float alpha);
}
