/*
 * Integer codes naming image filters and blur options. They are compile-time constants, so the
 * literal values are inlined into callers, and a changed value reaches an already-compiled caller
 * only after that caller is rebuilt. The codes are not unique across groups: the blur shape,
 * FACULA and ORIGIN constants reuse small values from 0 to 4, so a number alone does not tell
 * which constant produced it.
 */
package com.vivo.imageprocess;

public class FilterType {
    public static final int FILTER_TYPE_ADJUST = 12544;
    public static final int FILTER_TYPE_AMBIANCE = 12304;
    public static final int FILTER_TYPE_AUTOADJUST = 33536;
    public static final int FILTER_TYPE_BEAUTY = 12310;
    public static final int FILTER_TYPE_BLUR = 24576;
    /**
     * Blur shape codes overlap other groups: BLUR_CIRCLE and BLUR_FACULA_NO are both 0;
     * BLUR_ELLIPSE, BLUR_FACULA_CIRCLE and ORIGIN are all 1; BLUR_LINE and BLUR_FACULA_STAR are
     * both 2.
     */
    public static final int FILTER_TYPE_BLUR_CIRCLE = 0;
    public static final int FILTER_TYPE_BLUR_ELLIPSE = 1;
    /**
     * The FACULA codes fill 0 to 4 with no gaps: NO, CIRCLE, STAR, HEART, HEXAGON.
     */
    public static final int FILTER_TYPE_BLUR_FACULA_CIRCLE = 1;
    public static final int FILTER_TYPE_BLUR_FACULA_HEART = 3;
    public static final int FILTER_TYPE_BLUR_FACULA_HEXAGON = 4;
    public static final int FILTER_TYPE_BLUR_FACULA_NO = 0;
    public static final int FILTER_TYPE_BLUR_FACULA_STAR = 2;
    public static final int FILTER_TYPE_BLUR_LINE = 2;
    public static final int FILTER_TYPE_BRIGHTNESS = 12294;
    public static final int FILTER_TYPE_COLORFADING = 32816;
    public static final int FILTER_TYPE_COLOR_BALANCE = 32790;
    public static final int FILTER_TYPE_COLOR_TONE = 34049;
    public static final int FILTER_TYPE_CONTRAST = 12295;
    public static final int FILTER_TYPE_CURVE = 12290;
    /**
     * Values 36864 to 36867 hold CUSTOM, CUSTOM_FILTER and DEFORM, and 36866 is not assigned in
     * this class.
     */
    public static final int FILTER_TYPE_CUSTOM = 36864;
    public static final int FILTER_TYPE_CUSTOM_FILTER = 36865;
    public static final int FILTER_TYPE_DARKCORNER = 12293;
    private static final int FILTER_TYPE_DEFAULT = 20482;
    public static final int FILTER_TYPE_DEFORM = 36867;
    public static final int FILTER_TYPE_DEHAZE = 32806;
    public static final int FILTER_TYPE_DENOISE = 32821;
    public static final int FILTER_TYPE_DETAILS = 12308;
    public static final int FILTER_TYPE_DRAMA1 = 32768;
    public static final int FILTER_TYPE_DRAMA2 = 32769;
    public static final int FILTER_TYPE_EXPOSURE = 32805;
    /**
     * SOFT_FOCUS, FILM_PORTRAIT and TEXT_STICKER are the only codes above 65535, at 98337, 98338
     * and 98341.
     */
    public static final int FILTER_TYPE_FILM_PORTRAIT = 98338;
    /**
     * The GALLERY block is contiguous: GALLERY is 768, and the named variants take each value from
     * 769 to 787 exactly once.
     */
    public static final int FILTER_TYPE_GALLERY = 768;
    public static final int FILTER_TYPE_GALLERY_AUTOADJUST = 32841;
    public static final int FILTER_TYPE_GALLERY_BLOND = 772;
    public static final int FILTER_TYPE_GALLERY_BLUETONE = 780;
    public static final int FILTER_TYPE_GALLERY_ELEGANT = 785;
    public static final int FILTER_TYPE_GALLERY_FASHION = 774;
    public static final int FILTER_TYPE_GALLERY_FILM = 787;
    public static final int FILTER_TYPE_GALLERY_FRESHNESS = 773;
    public static final int FILTER_TYPE_GALLERY_GENTLE = 784;
    public static final int FILTER_TYPE_GALLERY_GREENS = 776;
    public static final int FILTER_TYPE_GALLERY_GRILLED = 782;
    public static final int FILTER_TYPE_GALLERY_LOMO = 777;
    public static final int FILTER_TYPE_GALLERY_PORTRAIT = 769;
    public static final int FILTER_TYPE_GALLERY_REFRESHING = 781;
    public static final int FILTER_TYPE_GALLERY_SKETCH = 779;
    public static final int FILTER_TYPE_GALLERY_SOFTGRAY = 771;
    public static final int FILTER_TYPE_GALLERY_TASTY = 783;
    public static final int FILTER_TYPE_GALLERY_TIMES = 778;
    public static final int FILTER_TYPE_GALLERY_WARMTH = 786;
    public static final int FILTER_TYPE_GALLERY_WHITENING = 770;
    public static final int FILTER_TYPE_GALLERY_lIMPID = 775;
    public static final int FILTER_TYPE_GETHUMAN = 32817;
    public static final int FILTER_TYPE_HDR = 32784;
    public static final int FILTER_TYPE_HEALING = 33537;
    public static final int FILTER_TYPE_HIGHLIGHT = 12288;
    public static final int FILTER_TYPE_HUE_SATURATION = 32789;
    public static final int FILTER_TYPE_HUE_SATURATION_PS = 33544;
    public static final int FILTER_TYPE_IMG_LOOP = 33559;
    public static final int FILTER_TYPE_IN_LIGHTEFFECT = 32851;
    public static final int FILTER_TYPE_LIGHT_CAMERA_COLOR_SHIFT = 32857;
    /**
     * The LIGHT_CAMERA noise codes are 32864 and 32865; the fields are in alphabetical order, so
     * FLOAT_NOISE comes first despite its higher value.
     */
    public static final int FILTER_TYPE_LIGHT_CAMERA_FLOAT_NOISE = 32865;
    public static final int FILTER_TYPE_LIGHT_CAMERA_NOISE = 32864;
    public static final int FILTER_TYPE_LOOKUP = 12287;
    public static final int FILTER_TYPE_LUT_MASK = 32800;
    public static final int FILTER_TYPE_MATCHCOLOR = 12322;
    public static final int FILTER_TYPE_MOSAIC = 32853;
    public static final int FILTER_TYPE_MOTION_BLUR = 32852;
    public static final int FILTER_TYPE_NATURALSATURATION = 12297;
    public static final int FILTER_TYPE_OILPAINT = 33538;
    public static final int FILTER_TYPE_ORIGIN = 1;
    public static final int FILTER_TYPE_RADIAL_BLUR = 32854;
    public static final int FILTER_TYPE_RECTIFY_HOR = 12306;
    public static final int FILTER_TYPE_RECTIFY_VER = 12307;
    public static final int FILTER_TYPE_RETROLUX = 32787;
    public static final int FILTER_TYPE_SATURATION = 12296;
    public static final int FILTER_TYPE_SHADOW = 12289;
    public static final int FILTER_TYPE_SHARPEN = 12292;
    public static final int FILTER_TYPE_SIMPLE_MIX = 32855;
    public static final int FILTER_TYPE_SOFT_FOCUS = 98337;
    public static final int FILTER_TYPE_SPLIT_TONE = 32788;
    public static final int FILTER_TYPE_STARLIGHT = 32823;
    public static final int FILTER_TYPE_TEXT_STICKER = 98341;
    public static final int FILTER_TYPE_THICKGRAINFILM = 32786;
    public static final int FILTER_TYPE_TONALCONTRAST = 12305;
    public static final int FILTER_TYPE_TRIM = 256;
    public static final int FILTER_TYPE_VIBRACE = 32802;
    public static final int FILTER_TYPE_WATERMARK = 20481;
    public static final int FILTER_TYPE_WHITEBALANCE = 12291;
    public static final int FILTER_TYPE_WHITEGRADATION = 32808;
    public static final int FILTER_TYPE_WORD = 20480;
    public static final int FILTER_TYPE_X_Y = 32791;
    public static final int FILTER_TYPE_X_Y_ADJUST = 32792;
}
