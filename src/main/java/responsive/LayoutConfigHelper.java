/*
 * Reads once, at construction, the resource ids behind a view's width, height and relative padding
 * attributes in the android namespace. Later, apply re-reads those resources, so the view takes
 * whatever values the current configuration gives for them. An attribute that is absent, or that
 * gives a literal value instead of a resource reference, yields id 0 and is left as the view
 * already has it.
 */
package responsive;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the resources a layout's size and padding attributes name, so that after a configuration
 * change (screen size, orientation) the layout takes the values those resources give now.
 */
public final class LayoutConfigHelper {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final Context context;
    public final int widthRes;
    public final int heightRes;
    public final int paddingStartRes;
    public final int paddingEndRes;
    public final int paddingTopRes;
    public final int paddingBottomRes;

    public LayoutConfigHelper(Context context, AttributeSet attrs) {
        this.context = context;
        this.widthRes = resId(attrs, "layout_width");
        this.heightRes = resId(attrs, "layout_height");
        this.paddingStartRes = resId(attrs, "paddingStart");
        this.paddingEndRes = resId(attrs, "paddingEnd");
        this.paddingTopRes = resId(attrs, "paddingTop");
        this.paddingBottomRes = resId(attrs, "paddingBottom");
    }

    /**
     * Returns 0 when attrs is null or the attribute holds no resource reference; in apply, 0 means
     * leave that value unchanged.
     */
    private static int resId(AttributeSet attrs, String name) {
        return attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
    }

    /** Applies the current values of the named resources to the view. */
    public void apply(View view) {
        Resources res = context.getResources();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params are changed only when the view has them and at least one size came from a
        // resource, so setLayoutParams and the relayout it triggers are skipped otherwise.
        if (params != null && (widthRes != 0 || heightRes != 0)) {
            if (widthRes != 0) {
                params.width = res.getDimensionPixelSize(widthRes);
            }
            if (heightRes != 0) {
                params.height = res.getDimensionPixelSize(heightRes);
            }
            view.setLayoutParams(params);
        }
        // Padding is always set again, but a side with no resource keeps its current value; e.g.
        // with only paddingTopRes set, start, end and bottom stay as they are. The relative setter
        // maps start and end to left or right by layout direction.
        view.setPaddingRelative(
                paddingStartRes != 0 ? res.getDimensionPixelSize(paddingStartRes) : view.getPaddingStart(),
                paddingTopRes != 0 ? res.getDimensionPixelSize(paddingTopRes) : view.getPaddingTop(),
                paddingEndRes != 0 ? res.getDimensionPixelSize(paddingEndRes) : view.getPaddingEnd(),
                paddingBottomRes != 0 ? res.getDimensionPixelSize(paddingBottomRes) : view.getPaddingBottom());
    }
}
