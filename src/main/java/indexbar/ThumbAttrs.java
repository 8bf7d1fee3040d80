/*
 * Holds a fixed public table of nine integer attribute identifiers, kept in this order.
 */
package indexbar;

public final class ThumbAttrs {

    public static final int[] attrIds =
            {
                    2130968678,
                    2130970095,
                    2130970096,
                    2130970097,
                    2130970098,
                    2130970099,
                    2130970100,
                    2130970101,
                    2130970102
            };
}
