package style;

import com.evmerel.account.R;

/**
 * The drawables of a VRadioButton: [0] background, [1] frame, [2] check animation, [3] uncheck
 * animation; and which vector paths take the colours (null rows: the drawables keep their own).
 */
public final class BitmapProvider {
    public final int[][] drawableIndex = {
            {R.drawable.torviria_vradio_background, R.drawable.torviria_vradio_frame,
                    R.drawable.torviria_vradio_check_anim, R.drawable.torviria_vradio_uncheck_anim}
    };
    public final boolean[][] backgroundFill = new boolean[1][];
    public final boolean[][] frameFill = new boolean[1][];
    public final boolean[][] checkAnimPathFill = new boolean[1][];
    public final boolean[][] checkAnimTargetFill = new boolean[1][];
    public final boolean[][] uncheckAnimPathFill = new boolean[1][];
    public final boolean[][] uncheckAnimTargetFill = new boolean[1][];
}
