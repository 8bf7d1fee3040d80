/*
 * Plain mutable holder for one float field, with no methods.
 */
package briveno;

public final class BriveNo {

    public float v;

}
