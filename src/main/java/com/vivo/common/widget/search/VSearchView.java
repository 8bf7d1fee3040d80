/*
 * Implements a horizontal search bar: a container holding a search icon, a text field and a clear
 * button, followed by a right button that is transparent until search opens. Tapping or
 * long-pressing the field calls openSearch. That either starts a set of parallel value animators
 * or jumps straight to the end layout, and closeSearch reverses it. The animators share mutable
 * fields (startWidth, endWidth, searchOffset and the underline coordinates), and computeLayout
 * refreshes those from child bounds on each layout pass for onDraw to paint. Around each
 * transition, the optional result list and the toolbar, content view and fake view fields are
 * moved, faded, shown or hidden, and a SearchListener is told when a transition starts, when the
 * shown state changes and when the text changes.
 */
package com.vivo.common.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.common.core.utils.CanvasUtils;
import com.vivo.common.core.utils.DisplayUtils;
import com.vivo.common.core.utils.FontUtils;
import com.vivo.common.core.utils.Logger;

import java.lang.reflect.Method;

/**
 * Children are searchContent, which holds the icon, edit text and clear button, followed by
 * rightButton. searchActive holds the logical state, while the animator fields track the visual
 * transition, so the two can briefly disagree.
 */
public class VSearchView extends LinearLayout {

    /**
     * Unconstrained measured width of the right button. The initial 100 is replaced in
     * setupRightButton and again whenever the button's text or background changes. It is also the
     * amount by which the search content shrinks when search is open.
     */
    private int rightButtonWidth = 100;
    /**
     * Background for the result list once the query is non-empty. A ColorDrawable is applied as a
     * plain color; any other drawable is set as the background.
     */
    private Drawable resultBackground = null;
    private Button rightButton;
    private View.OnClickListener rightButtonClickListener;
    private EditText searchEditText;
    private SearchContentLayout searchContent;
    private ImageView clearButton;
    private ImageView searchIconView;
    /**
     * Flipped at the very start of openSearch and closeSearch, before any animation runs, so it
     * reflects the target state rather than what is on screen.
     */
    private boolean searchActive = false;
    /**
     * 切换动画的总时长
     */
    private static final int TIME_SWITCH_TOTAL = 500;
    /**
     * 切换时右侧按钮淡入的时长
     */
    private static final int TIME_SWITCH_RIGHT_BUTTON = 250;
    /**
     * 切换时搜索结果淡入的时长
     */
    private static final int TIME_SWITCH_RESULT_FADE_IN = 250;
    /**
     * 切换时搜索结果淡出的时长
     */
    private static final int TIME_SWITCH_RESULT_FADE_OUT = 500;
    /**
     * 收起时右侧分割线移动的时长
     */
    private static final int TIME_SWITCH_RIGHT_MOVE = 300;
    /**
     * FakeView淡出的时长
     */
    private static final int TIME_SWITCH_FAKE_FADE_OUT = 183;

    /**
     * Cubic Bezier easing curves with fixed end points at (0,0) and (1,1), shared by every
     * instance. Each animator below picks one, and some open and close pairs deliberately use
     * different curves.
     */
    private static final Interpolator interpolatorOpen = PathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1f);
    private static final Interpolator interpolatorFadeOut = PathInterpolatorCompat.create(0.28f, 0.21f, 0.2f, 1f);
    private static final Interpolator interpolatorFadeIn = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);
    private static final Interpolator interpolatorEaseIn = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
    private static final Interpolator interpolatorLineOpen = PathInterpolatorCompat.create(0.28f, 0.13f, 0f, 1f);
    private static final Interpolator interpolatorMoveOpen = PathInterpolatorCompat.create(0.28f, 0.4f, 0f, 1f);
    private static final Interpolator interpolatorMoveClose = PathInterpolatorCompat.create(0.18f, 0.15f, 0.36f, 0.95f);

    /**
     * Each animator is built lazily by its create*Animator method on first use and reused for
     * every later switch, so its listeners are attached exactly once.
     */
    private ValueAnimator openSearchAnimator;
    private ValueAnimator closeSearchAnimator;
    private ValueAnimator buttonFadeInAnimator;
    private ValueAnimator buttonFadeOutAnimator;
    private ValueAnimator listFadeInAnimator;
    private ValueAnimator listFadeOutAnimator;
    private ValueAnimator searchLineOpenAnimator;
    private ValueAnimator searchLineCloseAnimator;
    private ValueAnimator rightLineOpenAnimator;
    private ValueAnimator rightLineCloseAnimator;
    private ValueAnimator fakeViewFadeInAnimator;
    private ValueAnimator fakeViewFadeOutAnimator;
    private ValueAnimator toolbarScaleAnimator;
    private ValueAnimator toolbarRestoreAnimator;

    /**
     * Captured just before opening: startWidth is the right button's width and endWidth is the
     * search content's full closed width.
     */
    private int startWidth;
    private int endWidth;
    // 是否播放切换动画
    private boolean animateSwitch = true;

    /**
     * Underline geometry in pixels. The search underline runs from lineStartX to searchLineEndX,
     * and the right-button underline runs from buttonLineStartX to rightEdgeX, both at height
     * lineY. Animators move only searchLineEndX and buttonLineStartX; the other values come from
     * computeLayout.
     */
    private float lineStartX;
    private float lineEndX;
    private float buttonStartX;
    private float rightEdgeX;
    private float searchLineEndX;
    private float buttonLineStartX;
    private float lineY;
    private Paint linePaint;

    private Context context;
    /**
     * Kept from the constructor because init reads the styled attributes from it.
     */
    private AttributeSet attrs;
    private SearchListener searchListener;
    /**
     * Result view set through setSearchList. It may be null, in which case every list step
     * (visibility, alpha, scrim, adapter) is skipped.
     */
    private View searchList;

    private FakeView fakeView;
    private View toolbar;
    private View contentView;
    private int listOffset = 0;
    /**
     * Alpha, from 0 to 255, of the black scrim drawn behind the list while the query is empty. It
     * is 35 by default and init raises it to 220 in night mode.
     */
    private int backgroundAlpha = 35;
    /**
     * True from the end of an open until the end of a close. computeLayout uses it to decide where
     * a changed layout places the underline ends.
     */
    private boolean listShown = false;
    /**
     * Lets computeLayout clear searchContent's weight once, after the first layout pass.
     */
    private boolean firstLayout = true;
    /**
     * Captured in prepareSearchList as the toolbar height minus listOffset. The toolbar is pulled
     * up by this amount through a negative top margin, and the content view's y moves between this
     * value and 0 as progress changes.
     */
    private int searchOffset;

    // 为true时忽略文本变化回调
    private boolean suppressTextCallback = false;

    /**
     * Colors of the two underlines, read from style attributes. Both default to 0, which as an
     * ARGB int is fully transparent, and both can be changed by setters.
     */
    private int searchLineColor;
    private int rightLineColor;

    /**
     * Shared by rightButton, searchEditText and clearButton. The branch is chosen by comparing the
     * clicked view against each of them.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (rightButton.equals(v)) {
                // The built-in close runs only when search is open and no open or close animation
                // is running, but the external right-button listener below is called on every
                // click regardless.
                if (searchActive && !isAnimating()) {
                    closeSearch();
                }
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onClick(rightButton);
                }
            } else if (searchEditText.equals(v)) {
                // canSearch lets the host veto opening. When no listener is set, a tap always
                // tries to open.
                if (searchListener != null) {
                    if ((!searchListener.canSearch())) {
                        return;
                    }
                }
                if (!searchActive && !isAnimating()) {
                    openSearch();
                }
            } else if (clearButton.equals(v)) {
                // Shows the keyboard first so focus stays in the field. Clearing the text then
                // triggers the watcher, which hides the clear button and puts the scrim back.
                showSoftInput();
                searchEditText.setText("");
            }
        }
    };

    /**
     * Returns false while search is open so the edit text's own long-press handling runs;
     * otherwise the event is consumed. Unlike a tap, a long press opens search only when a
     * listener is set.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (searchActive) {
                return false;
            }
            if (searchEditText.equals(view) && searchListener != null) {
                if ((!searchListener.canSearch())) {
                    return true;
                }
                if (!searchActive && !isAnimating()) {
                    openSearch();
                }
            }
            return true;
        }
    };

    /**
     * Only the XML inflation constructor exists. attrs must be stored before init, because init
     * passes it to obtainStyledAttributes.
     */
    public VSearchView(Context context, AttributeSet set) {
        super(context, set);
        this.attrs = set;
        init(context);
    }

    // 收起时清空搜索内容
    private void clearSearchText() {
        // The flag makes afterTextChanged ignore this clear, so closing neither calls
        // onSearchTextChanged("") nor touches the list background or the clear button. The flag is
        // reset right after setText, since the watcher runs synchronously inside it.
        suppressTextCallback = true;
        searchEditText.setText("");
        suppressTextCallback = false;
    }

    // 清空搜索列表的Adapter
    private void clearListAdapter() {
        // Handles both RecyclerView and ListView; any other view type keeps its content.
        if (searchList instanceof RecyclerView) {
            ((RecyclerView) searchList).setAdapter(null);
        }
        if (searchList instanceof ListView) {
            ((ListView) searchList).setAdapter(null);
        }
    }

    /**
     * Returns the cached driver animator, building it on the first call: 0 to 1 for open and 1 to
     * 0 for close, both over 500 ms. Its progress drives the content width and the content
     * position. For close, the keyboard is hidden as soon as the animator is fetched, before the
     * set starts.
     */
    private ValueAnimator createSearchAnimator(final boolean open) {
        ValueAnimator animator;
        if (open) {
            if (openSearchAnimator == null) {
                openSearchAnimator = ValueAnimator.ofFloat(0, 1);
                openSearchAnimator.setDuration(TIME_SWITCH_TOTAL);
                openSearchAnimator.setInterpolator(interpolatorOpen);
                openSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Progress value, where 0 means collapsed and 1 means fully open.
                        float open = (Float) animation.getAnimatedValue();
                        setContentWidth(open);
                        setContentOffset(open);

                    }
                });
                openSearchAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Keyboard, list preparation and weight are applied once at the start
                        // rather than per frame. The weight goes back to 1 because computeLayout
                        // cleared it after the first layout.
                        showSoftInput();
                        prepareSearchList();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent
                                .getLayoutParams();
                        params.weight = 1;
                        searchContent.setLayoutParams(params);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onOpenEnd();
                    }

                });
            }
            animator = openSearchAnimator;
        } else {
            if (closeSearchAnimator == null) {
                closeSearchAnimator = ValueAnimator.ofFloat(1, 0);
                closeSearchAnimator.setDuration(TIME_SWITCH_TOTAL);
                closeSearchAnimator.setInterpolator(interpolatorOpen);
                closeSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float open = (Float) animation.getAnimatedValue();
                        setContentWidth(open);
                        // Closing uses setContentTranslation, which fades the list's alpha instead
                        // of changing its scrim.
                        setContentTranslation(open);
                    }
                });
                closeSearchAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        onCloseStart();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Android also calls onAnimationEnd after a cancel, so resetAfterClose
                        // still runs. This block only restores full width with no weight ahead of
                        // that.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent
                                .getLayoutParams();
                        params.width = LayoutParams.MATCH_PARENT;
                        params.weight = 0;
                        searchContent.setLayoutParams(params);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        resetAfterClose();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent
                                .getLayoutParams();
                        // Restores the closed sizing, MATCH_PARENT with no weight, so the field
                        // spans the row as it does before any open.
                        params.width = LayoutParams.MATCH_PARENT;
                        params.weight = 0;
                        searchContent.setLayoutParams(params);
                    }
                });
            }
            animator = closeSearchAnimator;
            hideSoftInput();
        }
        return animator;
    }

    /**
     * Fade-in takes 250 ms. Fade-out takes 250 - 100 = 150 ms on an ease-in curve, so the right
     * button is gone well before the 500 ms close ends.
     */
    private ValueAnimator createButtonAlphaAnimator(boolean open) {
        ValueAnimator animator;
        if (open) {
            if (buttonFadeInAnimator == null) {
                buttonFadeInAnimator = ValueAnimator.ofFloat(0, 1);
                buttonFadeInAnimator.setDuration(TIME_SWITCH_RIGHT_BUTTON);
                buttonFadeInAnimator.setInterpolator(interpolatorOpen);
                buttonFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        rightButton.setAlpha(alpha);
                    }
                });
            }
            animator = buttonFadeInAnimator;
        } else {
            if (buttonFadeOutAnimator == null) {
                buttonFadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                buttonFadeOutAnimator.setDuration(TIME_SWITCH_RIGHT_BUTTON - 100);
                buttonFadeOutAnimator.setInterpolator(interpolatorEaseIn);
                buttonFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        rightButton.setAlpha(alpha);
                    }
                });
            }
            animator = buttonFadeOutAnimator;
        }
        return animator;
    }

    /**
     * Moves buttonLineStartX between rightEdgeX at progress 0, where the line has zero length, and
     * buttonStartX at progress 1. For example, rightEdgeX 1056, buttonStartX 936 and progress 0.25
     * give 1056 - 120 * 0.25 = 1026. Closing takes 300 ms, less than the 500 ms driver.
     */
    private ValueAnimator createRightButtonMoveAnimator(boolean open) {
        ValueAnimator animator;
        if (open) {
            if (rightLineOpenAnimator == null) {
                rightLineOpenAnimator = ValueAnimator.ofFloat(0, 1);
                rightLineOpenAnimator.setDuration(TIME_SWITCH_TOTAL);
                rightLineOpenAnimator.setInterpolator(interpolatorMoveOpen);
                rightLineOpenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float startX = (float) animation.getAnimatedValue();
                        buttonLineStartX = rightEdgeX - (rightEdgeX - buttonStartX) * startX;
                        invalidate();
                    }
                });
            }
            animator = rightLineOpenAnimator;
        } else {
            if (rightLineCloseAnimator == null) {
                rightLineCloseAnimator = ValueAnimator.ofFloat(1, 0);
                rightLineCloseAnimator.setDuration(TIME_SWITCH_RIGHT_MOVE);
                rightLineCloseAnimator.setInterpolator(interpolatorMoveClose);
                rightLineCloseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float startX = (float) animation.getAnimatedValue();
                        buttonLineStartX = rightEdgeX - (rightEdgeX - buttonStartX) * startX;
                        invalidate();
                    }
                });
            }
            animator = rightLineCloseAnimator;
        }
        return animator;
    }

    /**
     * Moves searchLineEndX from rightEdgeX (progress 0, the underline spans the full row) to
     * lineEndX (progress 1, it stops at the search content edge). Opening uses its own curve;
     * closing reuses interpolatorOpen.
     */
    private ValueAnimator createSearchLineAnimator(boolean open) {

        ValueAnimator animator;
        if (open) {
            if (searchLineOpenAnimator == null) {
                searchLineOpenAnimator = ValueAnimator.ofFloat(0, 1);
                searchLineOpenAnimator.setDuration(TIME_SWITCH_TOTAL);
                searchLineOpenAnimator.setInterpolator(interpolatorLineOpen);
                searchLineOpenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float line = (float) animation.getAnimatedValue();
                        searchLineEndX = rightEdgeX - (rightEdgeX - lineEndX) * line;
                        invalidate();
                    }
                });
            }
            animator = searchLineOpenAnimator;
        } else {
            if (searchLineCloseAnimator == null) {
                searchLineCloseAnimator = ValueAnimator.ofFloat(1, 0);
                searchLineCloseAnimator.setDuration(TIME_SWITCH_TOTAL);
                searchLineCloseAnimator.setInterpolator(interpolatorOpen);
                searchLineCloseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float line = (float) animation.getAnimatedValue();
                        searchLineEndX = rightEdgeX - (rightEdgeX - lineEndX) * line;
                        invalidate();
                    }
                });
            }
            animator = searchLineCloseAnimator;
        }
        return animator;
    }

    /**
     * Fades the result list in over 250 ms or out over 500 ms. During a close,
     * setContentTranslation also writes the list alpha each frame, driven by the close driver.
     */
    private ValueAnimator createListAlphaAnimator(boolean open) {
        ValueAnimator animator;
        if (open) {
            if (listFadeInAnimator == null) {
                listFadeInAnimator = ValueAnimator.ofFloat(0, 1);
                listFadeInAnimator.setDuration(TIME_SWITCH_RESULT_FADE_IN);
                listFadeInAnimator.setInterpolator(interpolatorOpen);
                listFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        if (searchList != null) {
                            searchList.setAlpha(alpha);
                        }
                    }
                });
            }
            animator = listFadeInAnimator;
        } else {
            if (listFadeOutAnimator == null) {
                listFadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                listFadeOutAnimator.setDuration(TIME_SWITCH_RESULT_FADE_OUT);
                listFadeOutAnimator.setInterpolator(interpolatorOpen);
                listFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        if (searchList != null) {
                            searchList.setAlpha(alpha);
                        }
                    }
                });
            }
            animator = listFadeOutAnimator;
        }
        return animator;
    }

    /**
     * The mapping is inverted: opening fades the fake view out from 1 to 0 over 183 ms, and
     * closing fades it back in from 0 to 1 over 500 ms.
     */
    private ValueAnimator createFakeViewAnimator(boolean open) {

        ValueAnimator animator;
        if (open) {
            if (fakeViewFadeOutAnimator == null) {
                fakeViewFadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                fakeViewFadeOutAnimator.setDuration(TIME_SWITCH_FAKE_FADE_OUT);
                fakeViewFadeOutAnimator.setInterpolator(interpolatorFadeOut);
                fakeViewFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        if (fakeView != null) {
                            fakeView.setAlpha(alpha);
                        }
                    }
                });
            }
            animator = fakeViewFadeOutAnimator;
        } else {
            if (fakeViewFadeInAnimator == null) {
                fakeViewFadeInAnimator = ValueAnimator.ofFloat(0, 1);
                fakeViewFadeInAnimator.setDuration(TIME_SWITCH_TOTAL);
                fakeViewFadeInAnimator.setInterpolator(interpolatorFadeIn);
                fakeViewFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        if (fakeView != null) {
                            fakeView.setAlpha(alpha);
                        }
                    }
                });
            }
            animator = fakeViewFadeInAnimator;
        }
        return animator;
    }

    /**
     * Scales the toolbar title from 1 to 0.8 on open and from 0.8 back to 1 on close, each over
     * 500 ms. Frames are skipped while toolbar is null.
     */
    private ValueAnimator createToolbarScaleAnimator(boolean open) {
        ValueAnimator animator;
        if (open) {
            if (toolbarScaleAnimator == null) {
                toolbarScaleAnimator = ValueAnimator.ofFloat(1, 0.8f);
                toolbarScaleAnimator.setDuration(TIME_SWITCH_TOTAL);
                toolbarScaleAnimator.setInterpolator(interpolatorOpen);
                toolbarScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        if (toolbar != null) {
                            scaleToolbarTitle(scale);
                        }
                    }
                });
            }
            animator = toolbarScaleAnimator;
        } else {
            if (toolbarRestoreAnimator == null) {
                toolbarRestoreAnimator = ValueAnimator.ofFloat(0.8f, 1);
                toolbarRestoreAnimator.setDuration(TIME_SWITCH_TOTAL);
                toolbarRestoreAnimator.setInterpolator(interpolatorFadeIn);
                toolbarRestoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        if (toolbar != null) {
                            scaleToolbarTitle(scale);
                        }
                    }
                });
            }
            animator = toolbarRestoreAnimator;
        }
        return animator;
    }

    /**
     * Making the field unfocusable first makes it drop focus and keeps touch from refocusing it
     * until showSoftInput turns focus back on. The keyboard is then hidden using the field's
     * window token.
     */
    private void hideSoftInput() {
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.requestFocus();
        InputMethodManager imm = ContextCompat
                .getSystemService(context, InputMethodManager.class);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        // Attribute lookup falls back from the XML attrs to the searchViewStyle theme attribute,
        // and then to the VSearchView_Widget style.
        TypedArray arr = this.context.obtainStyledAttributes(attrs, R.styleable.VSearchView,
                R.attr.searchViewStyle, R.style.VSearchView_Widget);
        setPadding(
                arr.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingStart, 0),
                arr.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingTop, 0),
                arr.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingEnd, 0),
                arr.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingBottom, 0));
        // The order matters: searchContent must exist before the icon, edit text and clear button
        // are added to it, which gives icon, text and clear from start to end. The right button is
        // added to this view after searchContent.
        setupSearchContent(arr);
        setupSearchImage(arr);
        setupEditText();
        setupSearchClear(arr);
        setupRightButton(arr);
        initPaint(arr);

        resultBackground = arr.getDrawable(R.styleable.VSearchView_searchResultBg);

        // Recycled only after every attribute read, including resultBackground.
        arr.recycle();

        // Night mode uses a much denser scrim: 220 instead of 35 out of 255.
        if (isDarkMode()) {
            backgroundAlpha = 220;
        }
        // LinearLayout skips onDraw by default; the underlines need it.
        setWillNotDraw(false);
    }

    /**
     * Derives the underline coordinates from the current child bounds after every layout, mirrored
     * for RTL. For example, in LTR with width 1080, paddingEnd 24 and a 120 px button: rightEdgeX
     * = 1056 and buttonStartX = 936.
     */
    private void computeLayout(boolean changed) {
        boolean rtl = (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL);
        lineStartX = rtl ? searchContent.getRight() : searchContent.getLeft();
        lineEndX =  rtl ? searchContent.getLeft() : searchContent.getRight();
        buttonStartX = rtl ? getPaddingEnd() + rightButton.getWidth() : getWidth() - getPaddingEnd() - rightButton.getWidth();
        rightEdgeX = rtl ? getPaddingEnd() : (getWidth() - getPaddingEnd());

        Logger.debug("start1: " + lineStartX + ", end1: " + lineEndX + ", start2: " + buttonStartX + ", end2: " + rightEdgeX);

        // Only a changed layout snaps the animated ends to the open or closed position. An
        // unchanged pass keeps whatever values an animator is currently writing.
        if (changed) {
            // 分割线的初始位置，根据布局状态来设为终点或起点
            if (listShown) {
                searchLineEndX = lineEndX;
                buttonLineStartX = buttonStartX;
            } else {
                searchLineEndX = rightEdgeX;
                buttonLineStartX = rightEdgeX;
            }

            // The underline sits 3 dp below the bottom edge of the search content.
            lineY = searchContent.getBottom() + DisplayUtils.dp2px(3f);
        }

        if (firstLayout) {
            // The content is created with weight 1. Clearing the weight once after the first pass
            // leaves the closed layout sized by MATCH_PARENT alone; opening sets the weight back
            // to 1.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent.getLayoutParams();
            params.weight = 0;
            searchContent.setLayoutParams(params);
            firstLayout = false;
        }
    }

    private void initPaint(TypedArray arr) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke width comes from a dimension resource. The paint is shared by both lines, and
        // onDraw sets its color before each one.
        linePaint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.vigour_search_line_stroke_width));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        searchLineColor = arr.getColor(R.styleable.VSearchView_searchContentLineColor, 0);
        rightLineColor = arr.getColor(R.styleable.VSearchView_rightButtonLineColor, 0);
    }

    /**
     * Counts only the two driver animators. Every other animator in the same set runs 500 ms or
     * less, so the drivers cover the whole transition.
     */
    private boolean isAnimating() {
        return (openSearchAnimator != null && openSearchAnimator.isStarted()) ||
            (closeSearchAnimator != null && closeSearchAnimator.isStarted());
    }

    private boolean isDarkMode() {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * An empty query shows a black scrim with only the alpha byte set (35 << 24 is 0x23000000) and
     * drops the list adapter. A non-empty query applies resultBackground instead.
     */
    private void updateResultBackground(String text) {
        if (searchList == null) {
            return;
        }
        if (text.equals("")) {
            searchList.setBackgroundColor(backgroundAlpha << 24);
            clearListAdapter();
        } else {
            if (resultBackground instanceof ColorDrawable) {
                searchList.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
            } else {
                searchList.setBackground(resultBackground);
            }
        }
    }

    /**
     * Undoes prepareSearchList: toolbar top margin back to 0, content view back to y 0, fake view
     * and list hidden. It then reports the not-shown state and clears listShown.
     */
    private void resetAfterClose() {
        if (toolbar != null) {
            ViewGroup.MarginLayoutParams toolbarLayoutParams =
                    (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            toolbarLayoutParams.topMargin = 0;
        }

        if (contentView != null) {
            contentView.setY(0);
        }
        if (fakeView != null) {
            fakeView.setVisibility(View.INVISIBLE);
        }
        if (searchList != null) {
            searchList.setVisibility(View.INVISIBLE);
        }
        if (searchListener != null) {
            searchListener.onSearchShown(false);
        }
        listShown = false;
    }

    private void onCloseStart() {
        if (searchListener != null) {
            searchListener.onSearchAnimating(false);
        }
    }

    private void onOpenEnd() {
        if (searchListener != null) {
            searchListener.onSearchShown(true);
        }
        listShown = true;
    }

    /**
     * Runs when an open starts. It makes the list visible and opaque on a transparent background,
     * empties its adapter, places its top at getHeight() - 1 + listOffset and pulls the toolbar up
     * by searchOffset. For example, toolbar height 168 and listOffset 0 give searchOffset 168 and
     * a toolbar topMargin of -168. The list and toolbar must have margin layout params or the
     * casts fail.
     */
    private void prepareSearchList() {
        if (searchList == null) {
            return;
        }
        searchList.setBackgroundColor(0);
        searchList.setVisibility(View.VISIBLE);
        searchList.setAlpha(1.0f);
        // 清空Adapter
        clearListAdapter();

        if (toolbar != null) {
            // With no toolbar, searchOffset keeps the value from the previous open.
            searchOffset = toolbar.getHeight() - listOffset;
        }

        ViewGroup.LayoutParams searchParams = searchList.getLayoutParams();
        ViewGroup.MarginLayoutParams searchLayoutParams =
                (ViewGroup.MarginLayoutParams) searchParams;
        searchLayoutParams.topMargin = (getHeight() - 1) + listOffset;

        if (toolbar != null) {
            ViewGroup.MarginLayoutParams toolbarLayoutParams =
                    (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            toolbarLayoutParams.topMargin = -searchOffset;
        }

        if (fakeView != null) {
            fakeView.setVisibility(View.VISIBLE);
        }

        if (searchListener != null) {
            searchListener.onSearchAnimating(true);
        }
    }

    /**
     * Per-frame close step: content y = searchOffset * (1 - alpha) and list alpha = alpha. For
     * example, alpha 0.5 with searchOffset 168 puts the content at y 84 with the list half
     * transparent.
     */
    private void setContentTranslation(float alpha) {
        if (contentView != null) {
            contentView.setY(searchOffset * (1.0f - alpha));
        }
        if (searchList != null) {
            searchList.setAlpha(alpha);
        }
    }

    /**
     * Per-frame open step: the same content slide, plus the scrim alpha scaled by progress. At
     * alpha 0.5 with backgroundAlpha 35 the scrim alpha is (int) 17.5 = 17. With no list set, the
     * method returns before moving the content view.
     */
    private void setContentOffset(float alpha) {
        if (searchList == null) {
            return;
        }
        if (contentView != null) {
            contentView.setY(searchOffset * (1.0f - alpha));
        }
        int rgbAlpha = (int) (alpha * backgroundAlpha);
        searchList.setBackgroundColor(rgbAlpha << 24);
    }

    /**
     * Re-measures after a text or background change and writes the new width into the button's
     * existing layout params.
     */
    private void updateRightButtonWidth() {
        rightButtonWidth = getRightButtonWidth();
        rightButton.getLayoutParams().width = rightButtonWidth;
        rightButton.requestLayout();
    }

    /**
     * Looks up a scaleTitle(float) method by class name on each frame and invokes it on toolbar.
     * Any exception, such as a missing class or a toolbar of another type, is swallowed and the
     * title stays unscaled.
     */
    private void scaleToolbarTitle(float scale) {
        try {
            Class<?> clazz = Class.forName("com.vivo.common.widget.toolbar.VToolbar");
            Method scaleToolbar = clazz.getDeclaredMethod("scaleTitle", float.class);
            scaleToolbar.setAccessible(true);
            scaleToolbar.invoke(toolbar, scale);
        } catch (Exception ignored) {
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped during clearSearchText, so the silent clear on close neither re-adds the
            // scrim nor notifies the listener.
            if (!suppressTextCallback) {
                if (s.toString().equals("")) {
                    // Clear button visibility follows whether the text is empty, and is written
                    // only when it actually changes.
                    if (clearButton.getVisibility() != View.GONE) {
                        clearButton.setVisibility(View.GONE);
                    }
                } else if (clearButton.getVisibility() == View.GONE) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // 更新list背景
                updateResultBackground(s.toString());
                if (searchListener != null) {
                    searchListener.onSearchTextChanged(s.toString());
                }
            }
        }
    };

    private void setupEditText() {
        searchEditText = new EditText(context, null, R.attr.searchViewEditStyle);
        // Input is capped at 255 characters. The field gets weight 1 inside searchContent so it
        // fills the space between the icon and the clear button.
        searchEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(255)
        });
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnClickListener(clickListener);
        searchEditText.setOnLongClickListener(longClickListener);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        searchContent.addView(searchEditText, params);
    }

    /**
     * Restores the focusability that hideSoftInput removed, takes focus, then asks the input
     * method to show the keyboard for the field.
     */
    private void showSoftInput() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        InputMethodManager imm = ContextCompat
                .getSystemService(context, InputMethodManager.class);
        if (imm != null) {
            imm.showSoftInput(searchEditText, 0);
        }
    }

    /**
     * Measures with UNSPECIFIED specs, so the result is the button's natural width for its current
     * text, typeface and background, whatever space is available. It installs WRAP_CONTENT params
     * when there are none, which is the case for the fresh button in setupRightButton.
     */
    private int getRightButtonWidth() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightButton
                .getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        rightButton.setLayoutParams(params);
        int widthSpec , heightSpec;
        widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        rightButton.measure(widthSpec, heightSpec);
        return rightButton.getMeasuredWidth();
    }

    /**
     * Hides the clear button immediately, then starts all seven close animators together.
     * createSearchAnimator(false) also hides the keyboard while the set is being built.
     */
    private void playCloseAnimation() {
        if (clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.GONE);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createToolbarScaleAnimator(false), createFakeViewAnimator(false),
                createRightButtonMoveAnimator(false), createButtonAlphaAnimator(false),
                createSearchLineAnimator(false),
                createListAlphaAnimator(false), createSearchAnimator(false));
        set.start();
    }

    private void playOpenAnimation() {
        // Widths are captured before the set starts so setContentWidth has fixed end points even
        // though the layout changes during the animation.
        startWidth = rightButtonWidth;
        endWidth = searchContent.getWidth();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createToolbarScaleAnimator(true), createFakeViewAnimator(true),
                createRightButtonMoveAnimator(true), createButtonAlphaAnimator(true),
                createSearchLineAnimator(true),
                createListAlphaAnimator(true), createSearchAnimator(true));
        set.start();
    }

    /**
     * Jumps straight to the end state. Opening sets weight 1, then posts the rest so
     * searchContent's width is read after that layout. A second post puts the underlines in their
     * open positions and redraws after the next pass.
     */
    private void switchWithoutAnimation(boolean open) {
        if (open) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent
                    .getLayoutParams();
            params.weight = 1;
            searchContent.setLayoutParams(params);

            post(new Runnable() {

                @Override
                public void run() {
                    showSoftInput();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent
                            .getLayoutParams();
                    params.weight = 1;
                    startWidth = rightButtonWidth;
                    endWidth = searchContent.getWidth();
                    rightButton.setAlpha(1);
                    // Fixes the width at the open target; for example, 800 - 120 = 680.
                    params.width = endWidth - startWidth;
                    searchContent.setLayoutParams(params);
                    prepareSearchList();
                    if (fakeView != null) {
                        fakeView.setVisibility(View.INVISIBLE);
                    }

                    // Applies the final scrim and content position in one step, then reports the
                    // open state the same way the animated path does.
                    setContentOffset(1.0f);
                    onOpenEnd();

                    post(new Runnable() {

                        @Override
                        public void run() {
                            searchLineEndX = lineEndX;
                            buttonLineStartX = buttonStartX;
                            invalidate();
                        }
                    });
                }
            });
        } else {
            // Mirrors the animated close without frames: keyboard hidden, right button
            // transparent, full-width content, collapsed underlines and a start callback.
            // setContentTranslation(0) then fades the list, and resetAfterClose hides it and moves
            // the content back to y 0.
            hideSoftInput();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent
                    .getLayoutParams();
            params.weight = 0;
            endWidth = searchContent.getWidth();
            rightButton.setAlpha(0);
            params.width = LayoutParams.MATCH_PARENT;
            searchContent.setLayoutParams(params);
            if (clearButton.getVisibility() == View.VISIBLE) {
                clearButton.setVisibility(View.GONE);
            }
            searchLineEndX = rightEdgeX;
            buttonLineStartX = rightEdgeX;
            invalidate();
            onCloseStart();
            setContentTranslation(0);
            resetAfterClose();
        }
    }

    /**
     * Width = endWidth - alpha * startWidth, truncated to int. With endWidth 800 and startWidth
     * 120, progress 0.5 gives 740 and progress 1 gives 680.
     */
    private void setContentWidth(float alpha) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent
                .getLayoutParams();
        params.width = (int) (endWidth - alpha * startWidth);
        searchContent.setLayoutParams(params);
    }

    private void setupRightButton(TypedArray arr) {
        rightButton = new Button(context, null, R.attr.searchViewRightButtonStyle);
        // The button starts fully transparent and is faded in on open. Its width is fixed to the
        // measured width taken at creation.
        rightButton.setTypeface(FontUtils.getTypeface(70, true));
        rightButton.setText(android.R.string.cancel);
        rightButtonWidth = getRightButtonWidth();
        rightButton.setOnClickListener(clickListener);
        rightButton.setAlpha(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rightButtonWidth,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMarginStart(arr
                .getDimensionPixelOffset(R.styleable.VSearchView_rightButtonMarginStart, 0));
        addView(rightButton, params);
    }

    private void setupSearchClear(TypedArray arr) {
        clearButton = new ImageView(context);
        // Starts GONE and becomes visible only when the text watcher sees non-empty text. Its
        // content description comes from a string resource for accessibility.
        setClearIcon(arr.getDrawable(R.styleable.VSearchView_clearIcon));
        clearButton.setOnClickListener(clickListener);
        // Clear button is gone at first
        clearButton.setVisibility(View.GONE);
        clearButton.setContentDescription(context.getString(R.string.vigour_common_accessibility_empty));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        searchContent.addView(clearButton, params);
    }

    private void setupSearchContent(TypedArray arr) {
        // Created with MATCH_PARENT and weight 1; computeLayout clears the weight after the first
        // layout. Its bottom edge sets the underline's y position.
        searchContent = new SearchContentLayout(context);
        searchContent.setMinimumHeight(arr.getDimensionPixelOffset(
                R.styleable.VSearchView_searchContentMinHeight, 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(searchContent, params);
    }

    private void setupSearchImage(TypedArray arr) {
        searchIconView = new ImageView(context);
        setSearchIcon(arr.getDrawable(R.styleable.VSearchView_searchIcon));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMarginEnd(arr.getDimensionPixelOffset(
                R.styleable.VSearchView_searchIconMarginEnd, 0));
        // Added first, so the icon sits at the start of the search content.
        searchContent.addView(searchIconView, params);
    }

    // APIs
    /**
     * 供外部调用的收起方法。有动画在进行时不做处理。
     */
    public void closeSearch() {
        if (!searchActive || isAnimating()) {
            return;
        }
        // The text is cleared silently before the transition, so the listener gets no empty-text
        // callback on close.
        searchActive = false;

        clearSearchText();
        if (animateSwitch) {
            playCloseAnimation();
        } else {
            switchWithoutAnimation(false);
        }

    }

    public String getSearchText() {
        return searchEditText.getText().toString();
    }

    /**
     * 供外部调用的展开方法。有动画在进行时不做处理。
     */
    public void openSearch() {
        // Does not check canSearch; only the tap and long-press paths do.
        if (searchActive || isAnimating()) {
            return;
        }
        searchActive = true;
        if (animateSwitch) {
            playOpenAnimation();
        } else {
            switchWithoutAnimation(true);
        }
    }

    /**
     * Draws both underlines on every pass using the current animated end points. When closed, the
     * search line runs all the way to rightEdgeX and the right-button line has zero length.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CanvasUtils.setupCanvas(canvas, 0);

        linePaint.setColor(searchLineColor);
        canvas.drawLine(lineStartX, lineY, searchLineEndX, lineY, linePaint);

        linePaint.setColor(rightLineColor);
        canvas.drawLine(buttonLineStartX, lineY, rightEdgeX, lineY, linePaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after children are placed, because computeLayout reads their bounds.
        computeLayout(changed);
    }

    public void setClearIcon(Drawable icon) {
        clearButton.setImageDrawable(icon);
    }

    /**
     * Passes the state on to the field and its container. The right button's enabled state is left
     * unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        searchEditText.setEnabled(enabled);
        searchContent.setEnabled(enabled);
    }

    /**
     * A background's padding can change the measured width, hence the re-measure.
     */
    public void setRightButtonBackground(Drawable drawable) {
        rightButton.setBackground(drawable);
        updateRightButtonWidth();
    }

    public void setRightButtonLineColor(int color) {
        // Redraws only when the color actually changes.
        if (rightLineColor != color) {
            rightLineColor = color;
            invalidate();
        }
    }

    /**
     * Called after the built-in close handling on every right-button click.
     */
    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        rightButtonClickListener = listener;
    }

    /**
     * New text changes the natural width, so the button is re-measured and resized.
     */
    public void setRightButtonText(String text) {
        rightButton.setText(text);
        updateRightButtonWidth();
    }

    /**
     * A color change does not affect width, so no re-measure is needed.
     */
    public void setRightButtonTextColor(int buttonTextColor) {
        rightButton.setTextColor(buttonTextColor);
    }

    public void setRightButtonTextColor(ColorStateList buttonTextColor) {
        rightButton.setTextColor(buttonTextColor);
    }

    public void setSearchContentBackground(Drawable contentBackground) {
        searchContent.setBackground(contentBackground);
    }

    public void setSearchContentBackgroundColor(int contentBackgroundColor) {
        searchContent.setBackgroundColor(contentBackgroundColor);
    }

    public void setSearchContentLineColor(int color) {
        if (searchLineColor != color) {
            searchLineColor = color;
            invalidate();
        }
    }

    public void setSearchHint(String hint) {
        searchEditText.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        searchEditText.setHintTextColor(color);
    }

    public void setSearchIcon(Drawable icon) {
        searchIconView.setImageDrawable(icon);
    }

    public void setSearchInputType(int type) {
        searchEditText.setInputType(type);
    }

    /**
     * 设置搜索结果视图，例如ListView或RecyclerView
     *
     * @param list 搜索结果视图，可为null
     */
    public void setSearchList(View list) {
        searchList = list;
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;

    }

    /**
     * Applied the next time the query becomes non-empty.
     */
    public void setSearchResultBackground(Drawable background) {
        resultBackground = background;
    }

    /**
     * Goes through the text watcher, so it updates the clear button and list background and
     * notifies the listener. The caret is then placed at the end of the text.
     */
    public void setSearchText(String text) {
        searchEditText.setText(text);
        searchEditText.setSelection(TextUtils.isEmpty(text) ? 0 : searchEditText.getText().length());
    }

    public void setSearchTextColor(int textColor) {
        searchEditText.setTextColor(textColor);
    }

    /**
     * 设置进入/退出时是否播放动画。
     *
     * @param withAnimator
     *            false时不播放动画
     */
    public void setSwitchWithAnimator(boolean withAnimator) {
        animateSwitch = withAnimator;
    }

    /**
     * Plain LinearLayout subclass used as the search field container.
     */
    private class SearchContentLayout extends LinearLayout {

        SearchContentLayout(Context context) {
            super(context);
        }
    }

    /**
     * Host callbacks. For an open, onSearchAnimating(true) fires at the start and
     * onSearchShown(true) at the end; for a close, onSearchAnimating(false) fires first and
     * onSearchShown(false) last.
     */
    public interface SearchListener {

        /**
         * Consulted on a tap or long press of the field before opening; returning false blocks the
         * open.
         */
        boolean canSearch();

        /***
         * 搜索展开或收起开始时回调
         *
         * @see VSearchView#onCloseStart()
         * @see VSearchView#prepareSearchList()
         * @param isStart
         *            true 展开, false 收起
         */
        void onSearchAnimating(boolean isStart);

        /**
         * Receives every user or programmatic text change except the silent clear performed by
         * closeSearch.
         */
        void onSearchTextChanged(String text);

        /***
         * 搜索是否处于显示的状态
         *
         * @see VSearchView#onOpenEnd()
         * @see VSearchView#resetAfterClose()
         * @param isShow
         *            true 显示中, false 收起
         */
        void onSearchShown(boolean isShow);
    }
}
