/*
 * Lets a view supply its own scroll host for FastScrollerBuilder.
 */
package app.fastscroll;

public interface FastScrollerFactory {
    FastScrollHelper.ScrollHost createDelegate();
}
