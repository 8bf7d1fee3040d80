// Stand-in for the vendor ROM's search view (com.vivo.common.animation.SearchView): a search box with a clear
// mark and a button beside it, built from framework views.
package com.vivo.common.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Builds a horizontal row of find mark, text field, clear mark and button from framework views,
 * and keeps one searching flag. Focusing the field enters searching and the button leaves it while
 * inner button handling is on. Leaving also clears the text and focus. Each change of the flag
 * shows or hides the button, locks or unlocks scrolling through the lock from setScrollLockImp and
 * tells the listener. The control from getSearchControl reads and ends the same state.
 */
public class SearchView extends LinearLayout {

    /** Locks the page's scrolling while searching. */
    public interface a {

        /** Locks (true) or unlocks (false) scrolling. */
        void lock(boolean locked);
    }

    /** Hears the search text and the search state. */
    public interface b_2 {

        /** The search text changed. */
        void onSearchTextChanged(String text);

        /** Searching started (true) or ended (false). */
        void onSearchStateChanged(boolean searching);
    }

    private final EditText edit;
    private final ImageView findMark;
    private final ImageView clearMark;
    private final Button button;
    private final com.vivo.common.animation.a control;
    private b_2 listener;
    private SearchView.a scrollLock;
    private boolean searching;
    private boolean innerButtonClickProcess = true;

    public SearchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        findMark = new ImageView(context);
        edit = new EditText(context);
        clearMark = new ImageView(context);
        button = new Button(context);
        addView(findMark, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(edit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(clearMark, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        control = new com.vivo.common.animation.a(this);
        clearMark.setOnClickListener(v -> edit.setText(""));
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setSearching(true, true);
            }
        });
        button.setOnClickListener(v -> {
            if (innerButtonClickProcess) {
                setSearching(false, true);
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearMark.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
        clearMark.setVisibility(GONE);
        button.setVisibility(GONE);
    }

    /** Returns the control that switches the search state. */
    public com.vivo.common.animation.a getSearchControl() {
        return control;
    }

    /** Enters or leaves searching: the button shows while searching and the scroll lock follows. */
    void setSearching(boolean value, boolean animate) {
        if (searching == value) {
            return;
        }
        searching = value;
        button.setVisibility(value ? VISIBLE : GONE);
        if (!value) {
            edit.setText("");
            edit.clearFocus();
        }
        if (scrollLock != null) {
            scrollLock.lock(value);
        }
        if (listener != null) {
            listener.onSearchStateChanged(value);
        }
    }

    /** Whether it is searching. */
    boolean isSearching() {
        return searching;
    }

    /** Starts searching. */
    public void showSearch() {
        edit.requestFocus();
        setSearching(true, true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        edit.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    public void setSearchHint(String hint) {
        edit.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        edit.setHintTextColor(color);
    }

    public void setSoftInputType(int type) {
        edit.setInputType(type);
    }

    public void setSearchContentBackground(Drawable drawable) {
        edit.setBackground(drawable);
    }

    public void setSearchResoultBackground(Drawable background) {
        setBackground(background);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonTextColor(ColorStateList color) {
        button.setTextColor(color);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    public void setButtonBackground(Drawable background) {
        button.setBackground(background);
    }

    public void setOnButtonClickLinster(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public String getSearchText() {
        return edit.getText().toString();
    }

    public void setQuery(CharSequence text) {
        edit.setText(text);
    }

    public void setTextColor(int color) {
        edit.setTextColor(color);
    }

    public void setScrollLockImp(SearchView.a lock) {
        scrollLock = lock;
    }

    /** Sets how far the shadow under the box shows; the framework box draws no shadow. */
    public void setDisableShadowProgess(float progress) {
        setElevation(0f);
    }

    public void setEnableInnerButtonClickProcess(boolean enable) {
        innerButtonClickProcess = enable;
    }

    public void setAnimatorDuration(int duration) {
        setLayoutTransition(new android.animation.LayoutTransition());
        getLayoutTransition().setDuration(duration);
    }

    /** Shows a divider above (first) or below the box. */
    public void a(boolean isFirstDivider) {
        setShowDividers(isFirstDivider ? SHOW_DIVIDER_BEGINNING : SHOW_DIVIDER_END);
    }

    /** Sets the shadow shown when the shadow is off. */
    public void setDisableShadow(Drawable drawable) {
        setForeground(drawable);
    }

    public void setSearchLinstener(b_2 searchListener) {
        listener = searchListener;
    }

    public void setSearchMarginLeft(int margin) {
        setPaddingRelative(margin, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }

    public void setSearchMarginRight(int margin) {
        setPaddingRelative(getPaddingStart(), getPaddingTop(), margin, getPaddingBottom());
    }

    public void setClearMarkImage(Drawable drawable) {
        clearMark.setImageDrawable(drawable);
    }

    public void setFindMarkImage(Drawable drawable) {
        findMark.setImageDrawable(drawable);
    }
}
