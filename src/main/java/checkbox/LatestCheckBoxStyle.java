/*
 * Serves a fixed table of seven rows of four drawable ids, indexed first by check box type and
 * then by state, and answers all six fill-colour queries with one shared table of null rows.
 * Because NO_FILL is sized from RES_IDS.length, adding a type row to RES_IDS also adds its null
 * fill row. Every getter hands out the static array itself, not a copy, so callers must only read
 * it.
 */
package checkbox;

import com.evmerel.account.R;

/**
 * The check box drawables of ROM 14 and later, for types 0 (plain) to 6 (dialog): the check box
 * images of the app's resources. No path recolouring is set.
 */
public class LatestCheckBoxStyle implements CheckBoxStyleProvider {
    /**
     * Row order is the type number and column order follows the provider's state order; for
     * example RES_IDS[6][2] is the dialog type's check animation.
     */
    public static final int[][] RES_IDS = {
            {R.drawable.vigour_btn_check_on_normal_light, R.drawable.vigour_btn_check_off_normal_light,
                    R.drawable.vigour_btn_check_light_anim_on, R.drawable.vigour_btn_check_light_anim_off},
            {R.drawable.vigour_btn_check_part_all_on_normal_light, R.drawable.vigour_btn_check_part_all_off_normal_light,
                    R.drawable.vigour_btn_check_part_all_light_anim_on, R.drawable.vigour_btn_check_part_all_light_anim_off},
            {R.drawable.vigour_btn_check_part_none_on_normal_light, R.drawable.vigour_btn_check_part_none_off_normal_light,
                    R.drawable.vigour_btn_check_part_none_light_anim_on, R.drawable.vigour_btn_check_part_none_light_anim_off},
            {R.drawable.vigour_btn_check_all_none_picture_on_normal_light, R.drawable.vigour_btn_check_all_none_picture_off_normal_light,
                    R.drawable.vigour_btn_check_all_none_picture_light_anim_on, R.drawable.vigour_btn_check_all_none_picture_light_anim_off},
            {R.drawable.vigour_btn_check_part_all_picture_on_normal_light, R.drawable.vigour_btn_check_part_all_picture_off_normal_light,
                    R.drawable.vigour_btn_check_part_all_picture_light_anim_on, R.drawable.vigour_btn_check_part_all_picture_light_anim_off},
            {R.drawable.vigour_btn_check_part_none_picture_on_normal_light, R.drawable.vigour_btn_check_part_none_picture_off_normal_light,
                    R.drawable.vigour_btn_check_part_none_picture_light_anim_on, R.drawable.vigour_btn_check_part_none_picture_light_anim_off},
            {R.drawable.vigour_btn_check_on_normal_dialog_light, R.drawable.vigour_btn_check_off_normal_dialog_light,
                    R.drawable.vigour_btn_check_dialog_light_anim_on, R.drawable.vigour_btn_check_dialog_light_anim_off},
    };
    /** One null row per type: no path is recoloured. */
    public static final boolean[][] NO_FILL = new boolean[RES_IDS.length][];

    @Override
    public int[][] getResIds() {
        return RES_IDS;
    }

    @Override
    public boolean[][] getCheckVectorFillColors() {
        // All six fill getters return this same table, so NO_FILL[t] is null for each type t from
        // 0 to 6, and an index of 7 or more throws ArrayIndexOutOfBoundsException.
        return NO_FILL;
    }

    @Override
    public boolean[][] getUncheckVectorFillColors() {
        return NO_FILL;
    }

    @Override
    public boolean[][] getCheckAnimFillColors() {
        return NO_FILL;
    }

    @Override
    public boolean[][] getCheckAnimTargetFillColors() {
        return NO_FILL;
    }

    @Override
    public boolean[][] getUncheckAnimFillColors() {
        return NO_FILL;
    }

    @Override
    public boolean[][] getUncheckAnimTargetFillColors() {
        // The uncheck animation target also gets a null row, so no drawable of any type is
        // recoloured.
        return NO_FILL;
    }
}
