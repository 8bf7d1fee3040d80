/*
 * Adapts an android AlertDialog.Builder to the a_2 fluent API. Each setter forwards to builder,
 * reassigns builder from the returned value and ORs a bit into a. a() then creates the dialog and
 * uses those bits to choose the content padding, and z(dialog) restyles the buttons and the list
 * choice mode of an existing dialog. titleView and title are shared between setTitle and n(), so a
 * title set before n() is replayed into the inflated custom title. Negative theme ids select
 * delete or cancel button styling, which only z reads.
 */
package app.dialog.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.widget.dialog.a_2;

import java.lang.ref.WeakReference;

public final class CompatAlertDialogBuilder extends a_2 {
    /**
     * Null until n() inflates it; once it is set, setTitle writes into it instead of setting a
     * plain builder title.
     */
    public View titleView = null;
    /**
     * Kept so that n() can replay a title that was set before the custom view existed.
     */
    public CharSequence title = null;
    /**
     * Reassigned after each call from the value the AlertDialog.Builder setter returns; create()
     * in a() reads the final one.
     */
    public AlertDialog.Builder builder = null;
    /**
     * True for theme ids -3 and -6; read only by z, which gives the positive button the delete
     * color and background.
     */
    public boolean deleteStyle = false;
    /**
     * True for theme ids -2 and -5; the two sets of ids never overlap, so cancelStyle alone gives
     * the positive button the ok styling in z.
     */
    public boolean cancelStyle = false;

    public CompatAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        // Zero or negative ids are markers, not styles. They set the style flags (for example, -5
        // sets only cancelStyle) and are then replaced by a theme looked up by name, which stays 0
        // if the name is not found.
        if (themeResId <= 0) {
            deleteStyle =  themeResId == -3 || themeResId == -6;
            cancelStyle = themeResId == -2 || themeResId == -5;
            themeResId = b.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
        }
        // A found theme is passed to the builder; otherwise the builder uses the context's default
        // alert dialog theme.
        if (themeResId > 0) {
            builder = new AlertDialog.Builder(b, themeResId);
        } else {
            builder = new AlertDialog.Builder(b);
        }
    }

    @Override
    public final a_2 o(int titleId) {
        // Sets bit 1 before resolving the text from b; setTitle sets the same bit again.
        a |= 1;
        setTitle(b.getText(titleId));
        return this;
    }

    @Override
    public final a_2 p(String title) {
        setTitle(title);
        return this;
    }

    public final void setTitle(CharSequence title) {
        a |= 1;
        this.title = title;
        // With a custom title view, the text goes into alertTitle with weight 75 on API 26 and
        // above, or bold below that, and the view becomes the custom title. Without one, the plain
        // builder title is used.
        if (titleView != null) {
            ((TextView)titleView.findViewById(R.id.alertTitle)).setText(this.title);
            titleView.findViewById(R.id.alertTitle).setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VTextWeightUtils.setTextWeight75(((TextView)titleView.findViewById(R.id.alertTitle)));
            } else {
                ((TextView)titleView.findViewById(R.id.alertTitle)).setTypeface(Typeface.DEFAULT_BOLD);
            }
            builder = builder.setCustomTitle(titleView);
        } else {
            builder = builder.setTitle(title);
        }
    }

    @Override
    public final a_2 n() {
        // Sets bit 4, which, like bit 1, falls in the low four bits that make a() drop the top
        // content padding.
        a |= 4;
        // The layout comes from style attribute index 107, with the bundled title layout as
        // fallback, and is inflated only once; repeated calls reuse titleView.
        if (titleView == null) {
            TypedArray a = b.obtainStyledAttributes(null, DialogStyleAttrs.DIALOG_ATTRS, 0, R.style.Vigour_VDialog_Alert);
            int titleResId = a.getResourceId(107, R.layout.torviria_dialog_title_view_rom12_0);
            a.recycle();
            titleView = LayoutInflater.from(b).inflate(titleResId, null);
            // Replays an earlier title, because when it was set there was no view for setTitle to
            // write into.
            if (title != null) {
                setTitle(title);
            }
        }
        ((TextView)titleView.findViewById(R.id.description_title)).setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VTextWeightUtils.setTextWeight55(((TextView)titleView.findViewById(R.id.description_title)));
        }
        titleView.findViewById(R.id.description_title).setVisibility(View.VISIBLE);
        builder = builder.setCustomTitle(titleView);
        return this;
    }

    @Override
    public final a_2 f(String description) {
        // 0x10 % 16 is 0, so a message alone does not remove the top padding in a().
        a |= 0x10;
        builder = builder.setMessage(description);
        return this;
    }

    /**
     * The cast throws ClassCastException unless the base method returns a
     * CompatAlertDialogBuilder; the other pass-through overrides below share this rule.
     */
    @Override
    public final a_2 r() {
        return (CompatAlertDialogBuilder) super.r();
    }

    @Override
    public final a_2 t() {
        return (CompatAlertDialogBuilder) super.t();
    }

    @Override
    public final a_2 v() {
        return (CompatAlertDialogBuilder) super.v();
    }

    @Override
    public final a_2 s(View view) {
        return (CompatAlertDialogBuilder) super.s(view);
    }

    @Override
    public final a_2 q(View view) {
        // Bit 0x80000 equals 524288, so the modulo test in a() discards it.
        a |= 0x80000;
        // A view other than c is wrapped in a full-width vertical LinearLayout whose bottom
        // padding comes from the button_panel_top_stub dimen (the other sides use the no_dp
        // dimen). c itself is set unwrapped.
        if (c != view) {
            LinearLayout mResultContentView = new LinearLayout(b);
            mResultContentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mResultContentView.setOrientation(LinearLayout.VERTICAL);
            ParserUtil.setViewPadding(mResultContentView, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_button_panel_top_stub);
            mResultContentView.addView(view);
            builder = builder.setView(mResultContentView);
        } else {
            builder = builder.setView(view);
        }
        return this;
    }

    @Override
    public final a_2 u(String content) {
        return (CompatAlertDialogBuilder) super.u(content);
    }

    @Override
    public final a_2 x() {
        return (CompatAlertDialogBuilder) super.x();
    }

    @Override
    public final a_2 w() {
        return (CompatAlertDialogBuilder) super.w();
    }

    @Override
    public final a_2 l(int textId, DialogInterface.OnClickListener listener) {
        // Positive, negative and neutral buttons set bits 0x100000, 0x200000 and 0x400000; the int
        // and String overloads behave the same.
        a |= 0x100000;
        builder = builder.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public final a_2 m(String text, DialogInterface.OnClickListener listener) {
        a |= 0x100000;
        builder = builder.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public final a_2 g(int textId, DialogInterface.OnClickListener listener) {
        a |= 0x200000;
        builder = builder.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public final a_2 h(String text, DialogInterface.OnClickListener listener) {
        a |= 0x200000;
        builder = builder.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public final a_2 i(int textId, DialogInterface.OnClickListener listener) {
        a |= 0x400000;
        builder = builder.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public final a_2 j(String text, DialogInterface.OnClickListener listener) {
        a |= 0x400000;
        builder = builder.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public final a_2 e() {
        // Only disables cancelling; no bit is recorded in a.
        builder = builder.setCancelable(false);
        return this;
    }

    @Override
    public final a_2 k(DialogInterface.OnKeyListener onKeyListener) {
        builder = builder.setOnKeyListener(onKeyListener);
        return this;
    }

    @Override
    public final Dialog a() {
        // create() builds the dialog from the accumulated builder, so setter calls made after this
        // do not change the returned dialog.
        Dialog dialog = builder.create();
        super.y(dialog);
        // Padding is adjusted only when c is non-null and a % 524288 is at most 32768. The button
        // bits are multiples of 524288 and drop out. For example, a = 0x80011 from q, setTitle and
        // f leaves 0x11 = 17, so the block runs.
        if (c != null && a % 524288 <= 32768) {
            //兼容弹窗样式
            TypedArray a = b.obtainStyledAttributes(null, DialogStyleAttrs.DIALOG_ATTRS, 0, R.style.Vigour_VDialog_Alert);
            int paddingTop;
            int paddingBottom;
            // Bit 0x2000 selects the loading paddings (attribute indices 60 and 59) over the
            // centered-content ones (33 and 27), each with a bundled fallback dimen.
            if ((this.a & 0x2000) == 0x2000) {
                paddingTop = a.getResourceId(60, R.dimen.torviria_dialog_loading_padding_top_no_title);
                paddingBottom = a.getResourceId(59, R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
            } else {
                paddingTop = a.getResourceId(33, R.dimen.torviria_dialog_center_content_padding_top_no_title);
                paddingBottom = a.getResourceId(27, R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
            }
            a.recycle();
            // Any of the low four bits, such as 1 from a title or 4 from n(), sets the top padding
            // to the no_dp dimen; the chosen bottom padding is always applied.
            ParserUtil.setViewPadding(c, R.dimen.torviria_dialog_no_dp, this.a % 16 > 0 ? R.dimen.torviria_dialog_no_dp : paddingTop, R.dimen.torviria_dialog_no_dp, paddingBottom);
        }
        // A dim amount set by the theme is kept; only a zero dim is replaced, with 0.6 in night
        // mode and 0.3 otherwise.
        if (dialog.getWindow().getAttributes().dimAmount == 0f) {
            dialog.getWindow().setDimAmount(VThemeIconUtils.isNightMode(b) ? 0.6f : 0.3f);
        }
        dialog.setOnShowListener(v);
        // s gets only a WeakReference, so holding it does not keep the dialog reachable.
        if (s != null) {
            s.z = new WeakReference<>(dialog);
        }
        ConfigMonitor.get().onDialogCreate(dialog);
        return dialog;
    }

    @Override
    public final void z(Dialog dialog) {
        try {
            // Dialogs that are not AlertDialogs are left untouched. getButton(-1), (-2) and (-3)
            // are BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
            if (dialog instanceof AlertDialog) {
                // okColor is a global-theme color id. It is 0 when the global theme is off or the
                // lookup gives 0, and 0 means the theme main color is used instead.
                int okColor = DialogThemeUtils.isGlobalThemeEnabled(b) ? VGlobalThemeUtils.getGlobalIdentifier(b, "dialog_btn_text_normal_light", "color", "vivo") : 0;
                // Merged ROM 13 and above take the branches below. Earlier versions color all
                // three buttons with okColor or the main color, and deleteStyle changes only the
                // positive text color.
                if (VRomVersionUtils.getMergedRomVersion(b()) >= 13.0f) {
                    // The main-color path needs a set main color, no global color, and system
                    // color not being followed or not enabled. Because okColor is 0 here, the
                    // plain case always paints buttonColor.
                    if (VThemeIconUtils.themeMainColorSet && okColor == 0 && (!VThemeIconUtils.getFollowSystemColor() || !VThemeIconUtils.isSystemColorModeEnable())) {
                        int buttonColor = VThemeIconUtils.getThemeMainColor(b);
                        if (cancelStyle || deleteStyle) {
                            if (deleteStyle) {
                                ((AlertDialog)dialog).getButton(-1).setTextColor(b().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                                ((AlertDialog)dialog).getButton(-1).setBackground(b().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_del));
                            } else {
                                ((AlertDialog)dialog).getButton(-1).setTextColor(buttonColor);
                                // mutate() gives this button its own drawable state, so the 3 dp
                                // stroke in the main color does not alter other users of the same
                                // drawable resource.
                                Drawable drawable = b().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_ok).mutate();
                                if (drawable instanceof GradientDrawable) {
                                    ((GradientDrawable) drawable).setStroke(VPixelUtils.dp2Px(3.0f), buttonColor);
                                }
                                ((AlertDialog)dialog).getButton(-1).setBackground(drawable);
                            }
                            ((AlertDialog)dialog).getButton(-2).setTextColor(b().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                            ((AlertDialog)dialog).getButton(-3).setTextColor(b().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                        } else {
                            ((AlertDialog)dialog).getButton(-1).setTextColor(okColor != 0 ? b.getResources().getColor(okColor) : buttonColor);
                            ((AlertDialog)dialog).getButton(-2).setTextColor(okColor != 0 ? b.getResources().getColor(okColor) : buttonColor);
                            ((AlertDialog)dialog).getButton(-3).setTextColor(okColor != 0 ? b.getResources().getColor(okColor) : buttonColor);
                        }
                    } else if (cancelStyle || deleteStyle) {
                        // Without the main-color path, delete and cancel styles use fixed resource
                        // colors and a weight-70 positive label; plain dialogs only get weight 60
                        // on the positive label.
                        if (deleteStyle) {
                            ((AlertDialog)dialog).getButton(-1).setTextColor(b().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                            ((AlertDialog)dialog).getButton(-1).setBackground(b().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_del));
                        } else {
                            ((AlertDialog)dialog).getButton(-1).setTextColor(b().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_ok));
                            ((AlertDialog)dialog).getButton(-1).setBackground(b().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_ok));
                        }
                        VTextWeightUtils.setTextWeight70(((AlertDialog)dialog).getButton(-1));
                        ((AlertDialog)dialog).getButton(-2).setTextColor(b().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                        ((AlertDialog)dialog).getButton(-3).setTextColor(b().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                    } else {
                        VTextWeightUtils.setTextWeight60(((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE));
                    }
                } else {
                    int buttonColor = VThemeIconUtils.getThemeMainColor(b);
                    if (deleteStyle) {
                        ((AlertDialog)dialog).getButton(-1).setTextColor(b().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                    } else {
                        ((AlertDialog)dialog).getButton(-1).setTextColor(okColor != 0 ? b.getResources().getColor(okColor) : buttonColor);
                    }
                    ((AlertDialog)dialog).getButton(-2).setTextColor(okColor != 0 ? b.getResources().getColor(okColor) : buttonColor);
                    ((AlertDialog)dialog).getButton(-3).setTextColor(okColor != 0 ? b.getResources().getColor(okColor) : buttonColor);
                }
                // When 0x20000 is clear, bit 0x40000 puts the dialog's list into single-choice
                // mode.
                if ((this.a & 0x20000) == 0x20000) {
                    ((AlertDialog)dialog).getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    throw null;
                } else if ((this.a & 0x40000) == 0x40000) {
                    ((AlertDialog)dialog).getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
            }
        } catch (Throwable e) {
            // Any failure, such as getButton returning null before the dialog is created, is only
            // logged, and the steps after the failing one are skipped.
            VLogUtils.e("error = " + e.toString());
        }

    }
}
