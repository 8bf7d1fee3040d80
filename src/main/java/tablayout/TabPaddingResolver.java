package tablayout;

import androidx.annotation.NonNull;

/**
 * Tab padding resolution helper.
 *
 * This class holds padding configurations for different tab modes and drag states
 * and resolves padding values from them.
 */
public final class TabPaddingResolver {

    /**
     * A padding resolves to basePadding when the chosen config is null, the side is outside 0..3,
     * or the stored value is not positive.
     */
    public final TabLayout tabLayout;
    public PaddingConfig defaultPaddings;
    public PaddingConfig dragPaddings;
    public PaddingConfig scrollPaddings;

    public TabPaddingResolver(@NonNull final TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Padding configuration holding four padding values.
     */
    public static final class PaddingConfig {
        /**
         * Always four entries, indexed by side 0..3. A new config is all zeros, and zeros resolve
         * to the base padding.
         */
        public final int[] paddings;

        public PaddingConfig() {
            this.paddings = new int[4];
        }
    }

    /**
     * Get padding value with fallback to default base padding.
     *
     * @param side Padding index, 0 to 3
     * @param basePadding Fallback value if no specific padding is configured
     * @return Resolved padding value
     */
    public int getPadding(final int side, final int basePadding) {
        final PaddingConfig targetPaddingConfig;
        // Mode 0 uses defaultPaddings and every other mode uses scrollPaddings. This method never
        // reads dragPaddings.
        if (tabLayout.getTabMode() == 0) {
            targetPaddingConfig = this.defaultPaddings;
        } else {
            targetPaddingConfig = this.scrollPaddings;
        }
        if (targetPaddingConfig == null) {
            return basePadding;
        }
        final int result;
        if (side >= 0 && side <= 3) {
            result = targetPaddingConfig.paddings[side];
        } else {
            result = 0;
        }
        // Zero or negative entries count as unset.
        if (result > 0) {
            return result;
        }
        return basePadding;
    }

    /**
     * Get padding value with specific tab mode and drag state.
     *
     * @param side Padding index, 0 to 3
     * @param tabMode Tab mode
     * @param dragState Drag state
     * @param basePadding Fallback value if no specific padding is configured
     * @return Resolved padding value
     */
    public int getPaddingWithMode(final int side, final int tabMode, final int dragState, final int basePadding) {
        final PaddingConfig targetPaddingConfig;
        if (tabMode == 0) {
            // dragPaddings apply only in mode 0 with drag state 2. In other modes the drag state
            // is ignored.
            if (dragState == 2) {
                targetPaddingConfig = this.dragPaddings;
            } else {
                targetPaddingConfig = this.defaultPaddings;
            }
        } else {
            targetPaddingConfig = this.scrollPaddings;
        }
        if (targetPaddingConfig == null) {
            return basePadding;
        }
        final int result;
        if (side >= 0 && side <= 3) {
            result = targetPaddingConfig.paddings[side];
        } else {
            result = 0;
        }
        if (result > 0) {
            return result;
        }
        return basePadding;
    }
}
