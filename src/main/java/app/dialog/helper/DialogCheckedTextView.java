/*
 * A CheckedTextView for dialog list items. It installs a ListSelectorDrawable background, which
 * uses a rom-15 color on merged ROM 15 and above, and applies the global text color when the
 * global theme is enabled. The background is rebuilt on each configuration change after the
 * updateTheme hook runs. Backgrounds and text pass through TorviRiaDebugUtils wrappers before
 * reaching the base class.
 */
package app.dialog.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;

import app.selector.ListSelectorDrawable;

public class DialogCheckedTextView extends CheckedTextView {

    public DialogCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0, 0);
        // Any exception is logged and leaves whatever was applied before it, for example a
        // background without the global text color.
        try {
            if (VRomVersionUtils.getMergedRomVersion(context) >= 15) {
                setBackground(new ListSelectorDrawable(context, context.getResources().getColor(R
                        .color.torviria_dialog_item_background_selector_color_rom15_0)));
            } else {
                setBackground(new ListSelectorDrawable(context));
            }
            if (DialogThemeUtils.isGlobalThemeEnabled(context)) {
                int globalColor = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color",
                        "vivo");
                // A zero id means no global color was found, so getColor is skipped; the id, even
                // 0, is still handed to a TextViewAttr.
                if (globalColor != 0) {
                    this.setTextColor(context.getResources().getColor(globalColor));
                }
                BaseViewAttr viewAttr = ParserUtil.getOrCreateViewAttr(this);
                if (viewAttr instanceof TextViewAttr) {
                    ((TextViewAttr)viewAttr).setGlobalTextColor(globalColor);
                }
            }
        } catch (Exception e) {
            VLogUtils.e("error = " + e);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updateTheme runs before the background is rebuilt; it is empty here and may be
        // overridden by subclasses.
        updateTheme();
        // A new ListSelectorDrawable is created so the rom-15 color is read from resources again
        // after the change.
        if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 15) {
            setBackground(new ListSelectorDrawable(getContext(), getContext().getResources().getColor(R
                    .color.torviria_dialog_item_background_selector_color_rom15_0)));
        } else {
            setBackground(new ListSelectorDrawable(getContext()));
        }
    }

    public void updateTheme() {
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // View.setBackground routes through here, so the constructor's backgrounds also pass
        // through TorviRiaDebugUtils.
        super.setBackgroundDrawable(TorviRiaDebugUtils.getDebugDrawable(background, "6.1.0.4"));
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // TextView's other setText overloads also end up in this override, so displayed text is
        // wrapped by getDebugString.
        super.setText(TorviRiaDebugUtils.getDebugString(text, "6.1.0.4"), type);
    }

}
