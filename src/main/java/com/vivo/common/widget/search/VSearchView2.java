/*
 * A search bar: a horizontal row holding a weighted content box (search icon, text field, clear
 * button) followed by a button labelled with the platform cancel string. The constructor reads the
 * styled attributes once and builds the children in a fixed order. Clicks and long clicks on the
 * children go through shared listeners that switch the field's focus and the soft keyboard and
 * report to an optional SearchListener. A text watcher shows the clear button only while there is
 * text. Public setters restyle the children after construction.
 */
package com.vivo.common.widget.search;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * 搜索框：内容区域包含搜索图标、输入框和清除按钮，右侧为“取消”按钮。
 */
public class VSearchView2 extends LinearLayout {
    private Context context;
    /**
     * Reused by ContentLayout.onDraw for the overlay bounds, so drawing allocates no new Rect.
     */
    private final Rect contentRect = new Rect();
    private Drawable searchContentBackground;
    private Drawable searchContentDisableBackground;
    private ContentLayout contentLayout;
    private EditText searchEdit;
    private ImageView searchIcon;
    private ImageView clearButton;
    private DrawableButton rightButton;
    private SearchListener listener;
    /**
     * Margins last set through the public setters; both start at 0, which setRightButtonVisibility
     * reads as no custom end margin.
     */
    private int contentMarginStart = 0;
    private int contentMarginEnd = 0;
    /**
     * One listener for the three clickable children, dispatched by identity: a tap on the field
     * starts the search, the trailing button cancels it, the clear button empties the text.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            if (v == searchEdit) {
                activateSearch();
            } else if (v == rightButton) {
                cancelSearch();
            } else if (v == clearButton) {
                clearSearch();
            }
        }
    };
    private final OnLongClickListener longClickListener = new OnLongClickListener() {
        public boolean onLongClick(View v) {
            // Only the field's long clicks reach the listener, whose return value decides whether
            // the event is consumed; with no listener false is returned and the field's default
            // long-press handling runs.
            if (listener != null && v == searchEdit) {
                return listener.onSearchLongClick();
            }
            return false;
        }
    };
    private final TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(final Editable editContent) {
            // The visibility checks avoid redundant setVisibility calls: the clear button is
            // hidden only when the text becomes empty and shown only when it becomes non-empty.
            if (editContent.toString().equals("") && clearButton.getVisibility() != View.GONE) {
                clearButton.setVisibility(View.GONE);
            } else if (!editContent.toString().equals("") && clearButton.getVisibility() == View.GONE) {
                clearButton.setVisibility(View.VISIBLE);
            }
            onSearchTextChanged(editContent.toString());
            if (listener != null) {
                // Fires for every change, including programmatic ones from setSearchText and
                // clearSearch.
                listener.onQueryChanged(editContent.toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

    public VSearchView2(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle2);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VSearchView2, defStyleAttr, 0);
        // Padding is read from the styled attributes, with missing values as 0, and applied as
        // start/end so it mirrors in right-to-left layouts.
        final int paddingTop = a.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingTop, 0);
        final int paddingBottom = a.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingBottom, 0);
        setPaddingRelative(a.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingStart, 0),
                paddingTop,
                a.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingEnd, 0),
                paddingBottom);
        // Order matters: setupSearchContent creates contentLayout, which the next three calls add
        // to, fixing the content order as icon, field, clear button; the trailing button is added
        // last so it follows the content box. The array is recycled afterwards, so no setup method
        // may keep it.
        setupSearchContent(a);
        setupSearchImage(a);
        setupSearchEdit(a);
        setupSearchClearButton(a);
        setupRightButton();
        a.recycle();
    }

    /**
     * Reads direction from the resource configuration; it is called from the constructor, before
     * the view is attached.
     */
    private boolean isLayoutRtl(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private void onSearchTextChanged(String searchText) {
    }

    private void clearSearch() {
        // Setting empty text runs the text watcher, which already hides the clear button and
        // reports onQueryChanged("") before onClear is called below.
        searchEdit.setText("");
        setImeVisibility(true);
        clearButton.setVisibility(GONE);
        if (listener != null) {
            listener.onClear();
        }
    }

    private void cancelSearch() {
        // With focusability off, including in touch mode, a later tap on the field arrives as a
        // click, which routes back to activateSearch.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        setImeVisibility(false);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void activateSearch() {
        // Both focus flags are restored before requestFocus, which fails on a view that is not
        // focusable.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        setImeVisibility(true);
        if (listener != null) {
            listener.onSearchStart();
        }
    }

    private void setupRightButton() {
        // The style attribute supplies text appearance and padding; that padding is reused below
        // as margins.
        rightButton = new DrawableButton(context, null, R.attr.searchView2RightButtonStyle);

        rightButton.setText(android.R.string.cancel);

        rightButton.setBackground(null);
        rightButton.setOnClickListener(clickListener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(rightButton.getPaddingStart(), 0, rightButton.getPaddingEnd(), 0);
        addView(rightButton, lp);
    }

    private void setImeVisibility(final boolean visible) {
        // Hiding uses the field's window token; showing is requested only when the input method is
        // already serving the field, otherwise nothing happens.
        final InputMethodManager imm = ContextCompat.getSystemService(context, InputMethodManager.class);
        if (!visible) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            return;
        }

        if (imm.isActive(searchEdit)) {
            imm.showSoftInput(searchEdit, 0);
        }
    }

    private void setupSearchClearButton(TypedArray a) {
        clearButton = new ImageView(context);
        Drawable clearDrawable = a.getDrawable(R.styleable.VSearchView2_clearImg);
        clearButton.setImageDrawable(clearDrawable);

        int iconPaddingStart = a.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingStart, 0);
        int iconPaddingEnd = a.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingEnd, 0);
        clearButton.setPaddingRelative(iconPaddingStart, 0, iconPaddingEnd, 0);

        clearButton.setOnClickListener(clickListener);
        // Hidden at first because the field starts empty; the text watcher toggles it afterwards.
        clearButton.setVisibility(View.GONE);
        clearButton.setContentDescription(context.getString(R.string.vigour_common_accessibility_empty));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(clearButton, lp);
    }

    private void setupSearchContent(TypedArray a) {
        contentLayout = new ContentLayout(context);

        final int minHeight = getResources().getDimensionPixelSize(R.dimen.vigour_search2_content_minHeight);
        contentLayout.setMinimumHeight(minHeight);

        Drawable contentBackground = a.getDrawable(R.styleable.VSearchView2_searchContentBackground);
        contentLayout.setBackground(contentBackground);

        boolean mDirectionRTL = isLayoutRtl(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin_top = getResources().getDimensionPixelSize(R.dimen.vigour_search2_content_margin_top);
        int margin_bottom = getResources().getDimensionPixelSize(R.dimen.vigour_search2_content_margin_bottom);
        int margin_end = getResources().getDimensionPixelSize(R.dimen.vigour_search2_content_margin_end);
        // setMargins takes left and right, so the end gap goes on the side matching the direction:
        // with margin_end 8px, left-to-right gives left 0 and right 8, right-to-left gives left 8
        // and right 0.
        lp.setMargins(mDirectionRTL ? margin_end : 0, margin_top, mDirectionRTL ? 0 : margin_end, margin_bottom);
        // Weight 1 lets the content box take the width left after the trailing button.
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(contentLayout, lp);
    }

    private void setupSearchEdit(TypedArray a) {
        searchEdit = new EditText(context, null, R.attr.searchViewEditStyle);
        // Input is capped at 255 characters; longer typed or pasted text is cut at that length.
        searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        searchEdit.setBackground(null);
        searchEdit.addTextChangedListener(textWatcher);
        if (a.hasValue(R.styleable.VSearchView2_queryHint)) {
            setSearchHint(a.getText(R.styleable.VSearchView2_queryHint).toString());
        }

        searchEdit.setOnClickListener(clickListener);
        searchEdit.setOnLongClickListener(longClickListener);

        // Zero width with weight 1 makes the field fill the space between the icon and the clear
        // button.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);

        lp.weight = 1;
        lp.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(searchEdit, lp);

    }

    private void setupSearchImage(TypedArray a) {
        searchIcon = new ImageView(context);
        Drawable dIcon = a.getDrawable(R.styleable.VSearchView2_searchImg);
        searchIcon.setImageDrawable(dIcon);

        int iconPaddingStart = a.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingStart, 0);
        int iconPaddingEnd = a.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingEnd, 0);
        searchIcon.setPaddingRelative(iconPaddingStart, 0, iconPaddingEnd, 0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(searchIcon, lp);
    }

    public String getSearchText() {
        return searchEdit.getText().toString();
    }

    public void setClearIcon(final int resId) {
        clearButton.setImageResource(resId);
    }

    public void setClearIcon(Bitmap resId) {
        clearButton.setImageBitmap(resId);
    }

    public void setClearIcon(Drawable resId) {
        clearButton.setImageDrawable(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The field and the content box follow the bar's enabled state; the content box state
        // drives the overlay in ContentLayout.onDraw, while the icon and trailing button are left
        // unchanged.
        searchEdit.setEnabled(enabled);
        contentLayout.setEnabled(enabled);
    }

    public void setRightButtonIcon(final int resId) {
        setRightButtonIcon(getResources().getDrawable(resId));
    }

    public void setRightButtonIcon(final Drawable resId) {
        // Icon and text exclude each other: the text is cleared so the centred drawable is not
        // painted over a label, and setRightButtonText clears the drawable in turn.
        rightButton.setText("");
        rightButton.setDrawable(resId);
    }

    public void setRightButtonText(final int resId) {
        setRightButtonText(getResources().getText(resId));
    }

    public void setRightButtonText(final CharSequence text) {
        if (rightButton.getDrawable() != null) {
            rightButton.setDrawable(null);
        }

        rightButton.setText(text);
    }

    public void setRightButtonVisibility(final boolean visibility) {
        if (!visibility) {
            // When the button is hidden and no end margin was set through
            // setSearchContentMarginEnd, the content box's end margin drops to 0 so the box
            // reaches the bar's end padding.
            if (contentMarginEnd == 0) {
                LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                mp.setMarginEnd(0);
                contentLayout.setLayoutParams(mp);
            }
        }

        rightButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setSearchContentBackground(final int resId) {
        contentLayout.setBackgroundResource(resId);
        // The drawable is read back after setBackgroundResource so the stored field matches what
        // is shown.
        searchContentBackground = contentLayout.getBackground();
    }

    public void setSearchContentBackground(final Bitmap b) {
        searchContentBackground = new BitmapDrawable(b);
        contentLayout.setBackground(searchContentBackground);
    }

    public void setSearchContentBackground(final Drawable resId) {
        contentLayout.setBackground(resId);
        searchContentBackground = resId;
    }

    public void setSearchContentDisableBackground(final Drawable resId) {
        // Only stored; it appears at the content box's next draw while that box is disabled.
        searchContentDisableBackground = resId;
    }

    public void setSearchContentDisableBackground(final Bitmap b) {
        searchContentDisableBackground = new BitmapDrawable(b);
    }

    public void setSearchContentMarginEnd(final int marginEnd) {
        // An unchanged value returns early, so no layout pass is requested.
        if (contentMarginEnd == marginEnd) {
            return;
        }

        contentMarginEnd = marginEnd;

        LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        mp.setMarginEnd(marginEnd);
        contentLayout.setLayoutParams(mp);
    }

    public void setSearchContentMarginStart(final int marginStart) {
        if (contentMarginStart == marginStart) {
            return;
        }

        contentMarginStart = marginStart;

        LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        mp.setMarginStart(marginStart);
        contentLayout.setLayoutParams(mp);
    }

    public void setSearchHint(final String text) {
        searchEdit.setHint(text);
    }

    public void setSearchHintTextColor(final int color) {
        searchEdit.setHintTextColor(color);
    }

    public void setSearchIcon(final int resId) {
        searchIcon.setImageResource(resId);
    }

    public void setSearchIcon(final Drawable resId) {
        searchIcon.setImageDrawable(resId);
    }

    public void setSearchIcon(final Bitmap resId) {
        searchIcon.setImageBitmap(resId);
    }

    public void setSearchListener(final SearchListener listener) {
        this.listener = listener;
    }

    public void setSearchText(final CharSequence text) {
        searchEdit.setText(text);
        // Null or empty text puts the cursor at 0; otherwise at the end of the stored text.
        searchEdit.setSelection(TextUtils.isEmpty(text) ? 0 : searchEdit.getText().length());
    }

    public void setSearchTextColor(final int color) {
        searchEdit.setTextColor(color);
    }

    public void setSearchTextSize(final int size) {
        // The size is taken as density-independent pixels: 16 gives 16dp, not 16sp, so it does not
        // follow the user's font scale.
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) size);
    }

    /**
     * Content box that draws normally and, while disabled, paints the disable background over its
     * drawing rectangle, above its own background but below its children, which are drawn after
     * onDraw.
     */
    private class ContentLayout extends LinearLayout {
        ContentLayout(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // 禁用状态下在内容区域上叠加禁用背景
            if (!isEnabled() && searchContentDisableBackground != null) {
                getDrawingRect(contentRect);
                searchContentDisableBackground.setBounds(contentRect);
                searchContentDisableBackground.draw(canvas);
            }
        }
    }

    /**
     * Callbacks from the search bar, set through setSearchListener; each call is skipped while no
     * listener is set.
     */
    public interface SearchListener {

        /**
         * Called after the field is made focusable, given focus and the keyboard is requested.
         */
        void onSearchStart();

        void onQueryChanged(final String s);

        void onClear();

        /**
         * Return true to consume the field's long click.
         */
        boolean onSearchLongClick();

        /**
         * Called after the field stops being focusable and the keyboard is asked to hide.
         */
        void onCancel();
    }
}
