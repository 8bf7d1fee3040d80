/*
 * Holds one mutable static counter shared by all users, starting at zero.
 */
package app.tabs;

public final class TabState {
	public static int sequence = 0;
}
