/*
 * Assembles a FastScrollHelper for one ViewGroup: the constructor loads the thumb drawable and
 * popup styler, setPadding optionally adds padding, and build picks a scroll host and passes it
 * with those values and a new FabAnimator to the helper. The host is the indentHelper field when
 * it is non-null, otherwise one chosen from the view's type.
 */
package app.fastscroll;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmerel.account.R;
import com.torviria.widget.scrollbar.VFastScrollView;

import app.dialog.helper.ScrollDialogHelper;
import java.util.function.Consumer;

public final class FastScrollerBuilder {
    public final ViewGroup view;
    public ScrollDialogHelper.ScrollViewAdapter indentHelper;
    public Rect padding;
    public Drawable thumbDrawable;
    public Consumer<Object> style;
    public FastScrollHelper.ScrollHost delegate;

    public FastScrollerBuilder(ViewGroup view) {
        this.view = view;
        loadResources();
    }


    public final FastScrollHelper build() {
        FastScrollHelper.ScrollHost host = this.indentHelper;
        ViewGroup view = this.view;
        // Checks run in order, so a view implementing FastScrollerFactory supplies its own host
        // even if it is also a RecyclerView or ListView, and an unmatched view gets a null host. A
        // ListView must also be a FastListView, or the cast fails.
        if (host == null) {
            if (view instanceof FastScrollerFactory) {
                host = ((FastScrollerFactory) view).createDelegate();
            } else if (FastScrollUtils.isViewOfClassName(view, "androidx.recyclerview.widget.RecyclerView")) {
                host = new RecyclerFastScrollHost(view);
            } else if (view instanceof ListView) {
                host = new ListFastScrollHost((FastListView) view);
            } else if (view instanceof VFastScrollView) {
                host = new FastScrollViewHost((VFastScrollView) view);
            } else if (view instanceof FastNestedScrollView) {
                host = new NestedScrollHost((FastNestedScrollView) view);
            } else {
                host = null;
            }
        }
        this.delegate = host;
        Object defaultStyle = FastScrollHelper.defaultStyle;

        FastScrollHelper fastScrollHelper = null;
        ViewGroup scrollContainer = this.view;
        FastScrollHelper.ScrollHost delegate = this.delegate;
        Rect rect = this.padding;

        FabAnimator fabAnimator = new FabAnimator(view);
        fastScrollHelper = new FastScrollHelper(scrollContainer, delegate, rect, thumbDrawable, style, fabAnimator);

        return fastScrollHelper;
    }

    /**
     * Reuses the existing Rect and sets only the right edge; setPadding(24) leaves padding at (0,
     * 0, 24, 0) and clears any other edge.
     */
    public final void setPadding(int endPadding) {
        Rect rect = this.padding;
        if (rect == null) {
            rect = new Rect();
        }
        rect.set(0, 0, endPadding, 0);
        this.padding = rect;
    }

    public final void loadResources() {
        this.thumbDrawable = view.getContext().getResources().getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0);
        this.style = FastScrollUtils.popupStyler;
    }
}
