package checkbox;

/**
 * The drawables of a VCheckBox style, one row per check box type: [0] checked, [1] unchecked,
 * [2] check animation, [3] uncheck animation; and per type which vector paths take the colours
 * (a null row leaves the drawable's own colours).
 */
public interface CheckBoxStyleProvider {
    int[][] getResIds();

    boolean[][] getCheckVectorFillColors();

    boolean[][] getUncheckVectorFillColors();

    boolean[][] getCheckAnimFillColors();

    boolean[][] getCheckAnimTargetFillColors();

    boolean[][] getUncheckAnimFillColors();

    boolean[][] getUncheckAnimTargetFillColors();
}
