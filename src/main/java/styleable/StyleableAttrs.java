package styleable;

import com.evmerel.account.R;

/**
 * The styleable attribute arrays the account widgets read in their constructors; each index
 * named at the widget is the index in its array here.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    /** CustomEditView attributes. */
    public static final int[] CUSTOM_EDIT_VIEW = R.styleable.CustomEditView;

    /** CustomRoundAngleImageView attributes. */
    public static final int[] CUSTOM_ROUND_ANGLE_IMAGE_VIEW = R.styleable.Custom_Round_Angle_Image_View;

    /** ErrorTipsLayout attributes. */
    public static final int[] ERROR_TIPS_LAYOUT = R.styleable.ErrorTipsLayout;

    /** SpinnerEditView attributes. */
    public static final int[] SPINNER_EDIT_VIEW = R.styleable.SpinnerEditView;

    /** BBKAccountButton attributes: 0 buttonType, 1 layoutStyle, 2 romStyle. */
    public static final int[] ACCOUNT_BUTTON = R.styleable.BBKAccountButton;

    /** ClickableTextView attributes: 0 followOriginColor, 1 touchPassThrough. */
    public static final int[] CLICKABLE_TEXT_VIEW = R.styleable.ClickableTextView;

    /** Transformer corner adaptation views: 0 the corner adaptation mode. */
    public static final int[] TRANSFORMER_CORNER_ADAPTATION = R.styleable.TransformerCornerAdaptation;

    /** Transformer color adaptation views: 0 whether the color adapts. */
    public static final int[] TRANSFORMER_COLOR_ADAPTATION = R.styleable.TransformerColorAdaptation;

    /** AccountVButton attributes: 0 whether the OS 3 style is enabled. */
    public static final int[] accountVButton = R.styleable.AccountVButton;

    /** BBKAccountEditTextView attributes: 0 formatType. */
    public static final int[] bbk_account_edit_text_view = R.styleable.BBKAccountEditTextView;

    /** ProgressBarAnimButton attributes: 0 btnText. */
    public static final int[] progressBarAnimButton = R.styleable.ViewProgressAnimBtn;

    /** SVGImageView night mode: 0 nightModeFlag. */
    public static final int[] svgNightMode = R.styleable.SVGImageView;

    /** SVGImageView: 0 whether night mode is used. */
    public static final int[] svgUseNightMode = R.styleable.SVGImageViewNightMode;
}
