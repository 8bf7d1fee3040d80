/*
 * Implemented by adapters that supply the fast-scroll popup with a title for an adapter position,
 * which the hosts take from the first visible row.
 */
package app.fastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int i);
}
