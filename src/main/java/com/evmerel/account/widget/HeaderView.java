/*
 * Header bar layout with left and right buttons, a main title with an optional second title, a
 * left text with an image, a right text, a right-side button with a red dot, and a bottom line.
 * Each measure pass, and each text change on either button or either title, runs
 * TitleWidthCalculator against the last measured size. The calculator measures the button and
 * title text, caps each button's max width, and sets start and end padding on the titles. The
 * title is centred when there is room and otherwise pushed away from the wider button. Child
 * fields stay null until bindViews runs after inflation, and the many setters then change those
 * children's visibility, text, background and listeners.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class HeaderView extends RelativeLayout{
    private Button leftButton;

    private ViewGroup leftButtonLayout;

    private Button rightButton;

    private TextView title;

    private TextView secondTitle;

    private TextView leftText;

    private ImageView ivLeftText;

    private TextView rightText;

    private Button rightSideButton;

    private ImageView rightSideRedDot;

    /**
     * Shared by the four watched views and by onMeasure; it owns the one calculator, whose fields
     * persist between runs.
     */
    private HeaderTextWatcher textWatcher = null;

    private Resources resources = null;

    /**
     * titleContainer is set to this header itself in bindViews, so the scroll-to-top click covers
     * the whole header.
     */
    private View titleBottomLine , titleContainer;

    private ListView listView;

    /**
     * Sizes taken from the last measure specs; they stay 0 until the first onMeasure, and a text
     * change before that makes the calculator return false without touching any view.
     */
    int measuredWidth, measuredHeight;

    /**
     * Reruns the title layout whenever watched text changes, reusing the last measured container
     * size instead of waiting for a new measure pass.
     */
    class HeaderTextWatcher implements TextWatcher{

        private TitleWidthCalculator layoutHelper = null;

        HeaderTextWatcher(Context ctx){
            layoutHelper = new TitleWidthCalculator(ctx);
        }

        /**
         * Returns the calculator's result: false when no positive size has been measured yet, true
         * once widths and padding were applied.
         */
        boolean updateLayout(){
            return layoutHelper.updateWithContainerSize(HeaderView.this,
                    new int[]{measuredWidth, measuredHeight});
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the final text matters, so the two earlier callbacks stay empty.
            updateLayout();
        }
    }

    /**
     * Fields hold the results of the latest collectViews pass and are read by the layout steps.
     * titleTextWidth and the margins are overwritten only when their views qualify, so a value
     * from an earlier run can remain.
     */
    static class TitleWidthCalculator{

        private int containerWidth = 0;

        private int containerHeight = 0;

        public Context context = null;

        private HeaderView headerView = null;

        /**
         * Width left for both buttons after the shortened title is reserved; set only when
         * layoutTitleOnly finds that the buttons do not fit.
         */
        private int availableWidth = 0;

        /**
         * Full widths from measureButtonWidth, padding and margins included.
         */
        private int leftButtonWidth = 0;

        private int rightButtonWidth = 0;

        private int leftButtonMargin = 0;

        private int rightButtonMargin = 0;

        /**
         * Wider of the title and second title text widths, without padding.
         */
        private int titleTextWidth = 0;

        private Button leftButtonView = null;

        private Button rightButtonView = null;

        private TextView titleView = null;

        private TextView secondTitleView = null;
        /**
         * Titles longer than this keep maxEllipsisLength + 1 characters before the ellipsis when
         * reserving minimum title space, so "Settings" becomes "Set..." and "Hi" becomes "Hi...".
         */
        private int maxEllipsisLength = 2;

        TitleWidthCalculator(Context ctx){
            this.context = ctx;
        }

        /**
         * containerSize holds width, then height. Returns false and changes nothing on a
         * nonpositive size or a null header; otherwise refreshes the measurements, applies widths
         * and padding, and returns true.
         */
        boolean updateWithContainerSize(final HeaderView headerView,
                                        final int[] containerSize){
            this.headerView = headerView;
            containerWidth = containerSize[0];
            containerHeight = containerSize[1];
            if(containerWidth <=0 || containerHeight <=0){
                return false;
            }
            if(this.headerView==null){
                return false;
            }
            // Measurements must be refreshed first, because the layout steps read only the fields
            // collectViews fills.
            collectViews();
            return layoutTitleAndButtons();
        }

        /**
         * Tries the easy case first. When the buttons plus a shortened title overflow, it shares
         * availableWidth between the two buttons, letting each wrap onto two lines, and then pads
         * the title.
         */
        private boolean layoutTitleAndButtons(){
            if(layoutTitleOnly()){
                return true;
            }
            class TupleViewInfo {
                private TextView view = null;
                private int w, margin, target;
                TupleViewInfo(TextView v, int width, int lr_margin){
                    this.view = v; w=width; margin=lr_margin; target=w;
                }
            }
            // Sorted below so that index 0 is the button with the wider natural width; on a tie
            // the left button stays first.
            TupleViewInfo tvs[] = new TupleViewInfo[]{
                    new TupleViewInfo(leftButtonView, leftButtonWidth,
                            leftButtonMargin),
                    new TupleViewInfo(rightButtonView, rightButtonWidth,
                            rightButtonMargin)
            };
            if(tvs[0].w<tvs[1].w){
                TupleViewInfo temp = tvs[0];
                tvs[0]=tvs[1];
                tvs[1]=temp;
            }
            for(TupleViewInfo tv : tvs){
                // Each button first gets the width it needs if its text wraps over two balanced
                // lines, capped at the whole available width.
                tv.target = fitTextWidth(tv.view, availableWidth);

            }
            // When both together overflow, the narrower button is refitted to at most half the
            // space and the wider one to what remains. Example: availableWidth 400 with targets
            // 300 and 250 overflows; if the narrower refits to 200, the wider refits to at most
            // 400 - 200 = 200.
            if(tvs[0].target + tvs[1].target > availableWidth){
                tvs[1].target = fitTextWidth(tvs[1].view, availableWidth/2);
                tvs[0].target = fitTextWidth(tvs[0].view,
                        availableWidth - tvs[1].target);
            }else if(tvs[1].w < availableWidth - tvs[0].target){
                tvs[1].target = tvs[1].w;
            }
            // Targets include margins, which are removed before capping the view; padding stays
            // inside the max width.
            for(TupleViewInfo tv : tvs){
                if(tv.view!=null) {
                    tv.view.setMaxWidth(tv.target - tv.margin);
                }
            }
            // applyTitlePadding takes the left width first, so the sorted order is undone by
            // checking which entry holds the left button.
            if(tvs[0].view==leftButtonView) {
                applyTitlePadding(tvs[0].target, tvs[1].target);
            }else {
                applyTitlePadding(tvs[1].target, tvs[0].target);
            }
            return true;
        }

        /**
         * Reserves the width of a shortened title plus ellipsis. If both full button widths fit
         * around it, it caps the buttons at their own widths minus margins, pads the title and
         * returns true. Otherwise it records the space left for the buttons and returns false
         * without changing any view.
         */
        private boolean layoutTitleOnly(){
            boolean containable = true;
            // w stays 0 when the title has no visible text, so the button widths alone decide
            // whether everything fits.
            float w = 0;
            if(hasVisibleText(titleView)){


                String s = (titleView.getText().toString().length() > maxEllipsisLength) ?
                        titleView.getText().toString().substring(0,
                                maxEllipsisLength + 1 ) + "..." :
                        titleView.getText().toString() + "...";


                Paint p = titleView.getPaint();
                w = p.measureText(s);
            }
            if(leftButtonWidth + w + rightButtonWidth > containerWidth){
                containable = false;
                // Example: container 720 and a shortened title 120.4 wide give availableWidth 720
                // - 120 = 600.
                availableWidth = containerWidth - (int)Math.floor(w);
            }else{
                if(leftButtonView!=null){
                    leftButtonView.setMaxWidth(leftButtonWidth-leftButtonMargin);
                }
                if(rightButtonView!=null){
                    rightButtonView.setMaxWidth(rightButtonWidth -
                            rightButtonMargin);
                }
                applyTitlePadding(leftButtonWidth, rightButtonWidth);
            }
            return containable;
        }

        /**
         * Reads the children through the header's getters, then measures both buttons, their
         * horizontal margins and the wider title width. Always returns true, and the caller
         * ignores the result.
         */
        private boolean collectViews(){
            leftButtonView = headerView.getLeftButton();
            rightButtonView = headerView.getRightButton();
            titleView = headerView.getTitle();
            secondTitleView = headerView.getSecondTitle();
            // measureButtonWidth already adds the margins; the separate margin fields let the
            // layout steps subtract them again before calling setMaxWidth.
            leftButtonWidth = measureButtonWidth(leftButtonView);
            rightButtonWidth = measureButtonWidth(rightButtonView);
            if(leftButtonView!=null){
                // The cast needs MarginLayoutParams or a subclass; any other params type would
                // throw ClassCastException.
                MarginLayoutParams m =
                        (MarginLayoutParams)leftButtonView.getLayoutParams();
                leftButtonMargin = m.leftMargin + m.rightMargin;
            }
            if(rightButtonView!=null){
                MarginLayoutParams m =
                        (MarginLayoutParams)rightButtonView.getLayoutParams();
                rightButtonMargin = m.leftMargin + m.rightMargin;
            }
            // The second title counts only while the main title is visible with non-null text; the
            // larger of the two widths is kept, truncated to an int.
            if(titleView!=null && titleView.getVisibility()==VISIBLE
                    && titleView.getText()!=null){
                int w1 = (int)titleView.getPaint().measureText(titleView.getText()
                        .toString());
                int w2 = 0;
                if(secondTitleView!=null && secondTitleView.getVisibility()==VISIBLE
                        && secondTitleView.getText()!=null){
                    w2 = (int)secondTitleView.getPaint().measureText(secondTitleView.
                            getText().toString());
                }
                if (w1>w2){
                    titleTextWidth=w1;
                }else{
                    titleTextWidth=w2;
                }
            }
            return true;
        }

        /**
         * A visible button with text gets its text width, raised to the background's intrinsic
         * width when that is larger. A visible button without text gets the background width, and
         * an invisible or gone one gets 0. Any non-null button then adds horizontal padding and
         * margins, so even a hidden button reserves them. Example: text 80, background 96, padding
         * 8+8, margins 4+4 gives 120.
         */
        private int measureButtonWidth(TextView buttonView){
            int w = 0;
            if(buttonView!=null && buttonView.getVisibility()==VISIBLE){
                if(hasVisibleText(buttonView)) {
                    w = (int) buttonView.getPaint().
                            measureText(buttonView.getText().toString());
                    Drawable bg = buttonView.getBackground();
                    if (bg!= null && w < bg.getIntrinsicWidth()){
                        w = bg.getIntrinsicWidth();
                    }
                }else{
                    Drawable bg = buttonView.getBackground();
                    if(bg!=null){
                        w = bg.getIntrinsicWidth();
                    }
                }
            }
            if(buttonView!=null){
                MarginLayoutParams layout =
                        (MarginLayoutParams)buttonView.getLayoutParams();
                w+=buttonView.getPaddingLeft()+layout.leftMargin +
                        buttonView.getPaddingRight()+ layout.rightMargin;
            }
            return w;
        }

        /**
         * Only ordinary spaces are stripped, so text made only of spaces counts as empty, while
         * other whitespace still counts as text.
         */
        private boolean hasVisibleText(TextView v){
            return v!=null && v.getVisibility()==VISIBLE && v.getText()!=null &&
                    v.getText().toString().replaceAll(" ", "").length()>0;
        }

        /**
         * If the title and both buttons do not all fit, the title is padded by the button widths
         * so it fills the gap between them. If half the free width covers the bigger button, both
         * sides get equal padding to centre the title. Otherwise the wider side is padded by its
         * button and the other side takes the rest. Relative padding makes start and end follow
         * the layout direction.
         */
        private void applyTitlePadding(int leftW, int rightW){
            int biggerW = leftW<rightW ? rightW : leftW;
            if(titleView == null){
                return;
            }
            // Example for the last branches: container 1000, title 500, left 300, right 100; 900 <
            // 1000 and half the free width, 250, is below 300, so the start gets 300 and the end
            // 1000 - 300 - 500 = 200.
            if(containerWidth<=(leftW+rightW+titleTextWidth)){

                titleView.setPaddingRelative(leftW, titleView.getPaddingTop(),
                        rightW, titleView.getPaddingBottom());
                //修改两行title
                if(secondTitleView.getVisibility()==VISIBLE){
                    secondTitleView.setPaddingRelative(leftW,
                            secondTitleView.getPaddingTop(),
                            rightW, secondTitleView.getPaddingBottom());
                }
            }else if((containerWidth - titleTextWidth)/2>=biggerW){
                titleView.setPaddingRelative((containerWidth - titleTextWidth)/2,
                        titleView.getPaddingTop(),
                        (containerWidth-titleTextWidth)/2,
                        titleView.getPaddingBottom());
                // The second title gets the same padding only while it is visible, so both lines
                // stay aligned.
                if(secondTitleView.getVisibility()==VISIBLE) {
                    secondTitleView.setPaddingRelative((containerWidth - titleTextWidth) / 2,
                            secondTitleView.getPaddingTop(),
                            (containerWidth - titleTextWidth) / 2,
                            secondTitleView.getPaddingBottom());
                }
            }else if(leftW>rightW){
                titleView.setPaddingRelative(leftW, titleView.getPaddingTop(),
                        containerWidth-leftW-titleTextWidth,
                        titleView.getPaddingBottom());
                if(secondTitleView.getVisibility()==VISIBLE) {
                    secondTitleView.setPaddingRelative(leftW, secondTitleView.getPaddingTop(),
                            containerWidth - leftW - titleTextWidth,
                            secondTitleView.getPaddingBottom());
                }
            } else{
                titleView.setPaddingRelative(containerWidth-rightW-titleTextWidth,
                        titleView.getPaddingTop(), rightW,
                        titleView.getPaddingBottom());
                if(secondTitleView.getVisibility()==VISIBLE) {
                    secondTitleView.setPaddingRelative(containerWidth - rightW - titleTextWidth,
                            secondTitleView.getPaddingTop(), rightW,
                            secondTitleView.getPaddingBottom());
                }
            }
        }

        /**
         * Returns the width v needs, text plus padding and margins, capped at target. Text at
         * least twice target returns target at once. Shorter text is measured as if wrapped onto
         * two lines, using the wider half. With no visible text, only padding and margins count.
         * Example: text 100, target 80, padding 10; halves near 50 give 60.
         */
        int fitTextWidth(TextView v, int target){
            String str = v.getText().toString();
            Paint p = v.getPaint();
            int textWidth = 0;
            if(hasVisibleText(v)) {
                int singleTextWidth = (int) p.measureText(str);
                if (singleTextWidth >= target * 2) {
                    return target;
                } else {
                    // find the split position where both halves have about the same width
                    int pos = 0, l = 0, r = 0;
                    // pos advances inside the test, so the loop stops at the first prefix at least
                    // as wide as the remaining suffix, or at the string length.
                    for (; pos < str.length(); ) {
                        if ((int) p.measureText(str.substring(0, ++pos)) < (int)
                                p.measureText(str.substring(pos, str.length()))) {
                            continue;
                        } else {
                            break;
                        }
                    }
                    // Keeps at least one character in the suffix; for a one-character string the
                    // prefix is empty and the whole text forms the wider half.
                    if (pos >= str.length() - 1) {
                        pos = str.length() - 1;
                    }
                    l = (int) p.measureText(str.substring(0, pos));
                    r = (int) p.measureText(str.substring(pos, str.length()));
                    textWidth = l > r ? l : r;
                }
            }
            int w = textWidth + (v.getPaddingLeft() + v.getPaddingRight());
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Margins are added only when the params carry them, so no cast is forced here.
            if(lp instanceof MarginLayoutParams){
                MarginLayoutParams mp = (MarginLayoutParams)lp;
                w += (mp.leftMargin + mp.rightMargin);
            }
            return w>target ? target : w;
        }
    }

    /**
     * The watcher is created before inflation finishes so that bindViews can register it.
     */
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        resources = getResources();
        textWatcher = new HeaderTextWatcher(context);
    }

    public HeaderView(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public HeaderView(Context context){
        this(context, null);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Caches each child by id and registers the shared watcher on both buttons and both titles, so
     * their text changes rerun the title layout. Calling it again adds the watcher to each view a
     * second time.
     */
    public void bindViews(){
        leftButton = (Button)findViewById(R.id.left_button);
        leftButtonLayout = (ViewGroup) findViewById(R.id.left_button_layout);
        leftText = (TextView)findViewById(R.id.left_text);
        ivLeftText = (ImageView) findViewById(R.id.iv_left_text);
        rightButton = (Button)findViewById(R.id.right_button);
        title = (TextView)findViewById(R.id.middle_title);
        secondTitle = (TextView)findViewById(R.id.small_title);
        titleBottomLine = findViewById(R.id.title_bottom_line);
        rightSideButton = (Button) findViewById(R.id.right_side_button);
        rightSideRedDot = (ImageView) findViewById(R.id.iv_right_side_red_dot);
        leftButton.addTextChangedListener(textWatcher);
        rightButton.addTextChangedListener(textWatcher);
        title.addTextChangedListener(textWatcher);
        secondTitle.addTextChangedListener(textWatcher);
        rightText= (TextView) findViewById(R.id.right_text_layout);
        titleContainer = this;
    }

    public void setLineColor(int color){
        titleBottomLine.setBackgroundColor(color);
    }

    public void hideTitleBottomLine(){
        // INVISIBLE keeps the line's space in the layout.
        titleBottomLine.setVisibility(View.INVISIBLE);
    }

    public void setLineBackgroundAlpha(int alpha){
        // Alpha, 0 to 255, is applied to the line's background drawable; nothing happens without a
        // line or a background.
        if(titleBottomLine!=null && titleBottomLine.getBackground()!=null){
            titleBottomLine.getBackground().setAlpha(alpha);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come from the specs, not the final measured size. Padding and max widths are
        // applied before super.onMeasure, so children are measured with them in this same pass.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        textWatcher.updateLayout();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Button getLeftButton(){
        return leftButton;
    }

    public Button getRightButton(){
        return rightButton;
    }

    public TextView getTitle(){
        return title;
    }

    /**
     * Makes the left text bold every time it is set.
     */
    public void setTitleLeft(CharSequence text) {
        leftText.setVisibility(VISIBLE);
        if (leftText != null) {
            leftText.setText(text);
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    public void setTitleLeft(int text) {
        // A resource id of 0 hides the left text; otherwise the text is bolded and shown through
        // setLeftText, which hides it again when the string is empty.
        if (text == 0){
            setLeftTitleVisibility(View.GONE);
        }else {
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setLeftText(text);
        }
    }

    public void setTitleLeftTextSize(float size){
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * dpSize goes through FunctionUtils.dp2px and replaces only the start margin; the params are
     * reassigned so the change takes effect in layout.
     */
    public void setTitleLeftTextMarginStart(float dpSize){
        if (leftText != null){
            MarginLayoutParams params = (MarginLayoutParams) leftText.getLayoutParams();
            params.setMarginStart(FunctionUtils.dp2px(dpSize));
            leftText.setLayoutParams(params);
        }
    }

    public void setTitleLeftTextMarginEnd(float dpSize){
        if (leftText != null){
            MarginLayoutParams params = (MarginLayoutParams) leftText.getLayoutParams();
            params.setMarginEnd(FunctionUtils.dp2px(dpSize));
            leftText.setLayoutParams(params);
        }
    }

    /**
     * alpha runs from 0 to 255 and is scaled to the view's 0 to 1 range, so 128 gives about 0.5.
     */
    public void setTitleLeftAlpha(int alpha){
        if (leftText != null){
            leftText.setAlpha(alpha/255f);
        }
    }

    public void setTitleLeftColor(int color){
        if (leftText != null){
            leftText.setTextColor(color);
        }
    }

    public void setTitle(CharSequence title){
        setTitleVisibility(VISIBLE);
        if(this.title!=null){
            this.title.setText(title);
        }
    }

    public void setTitle(int resId){
        // An id of 0 hides the title instead of loading a resource.
        if (resId == 0){
            setTitleVisibility(View.GONE);
        }else {
            setTitleVisibility(View.VISIBLE);
            if(this.title!=null){
                this.title.setText(resId);
            }
        }
    }

    public void setLeftBtnLayoutVisibility(int visibility) {
        leftButtonLayout.setVisibility(visibility);
    }

    public void setTitleAlpha(int alpha){
        if(title!=null){
            title.setAlpha((float)alpha/255f);
        }
    }

    public void setTitleColor(int color){
        if(title!=null){
            title.setTextColor(color);
        }
    }

    public TextView getSecondTitle(){
        return secondTitle;
    }

    /**
     * Both second-title setters make it visible before setting text.
     */
    public void setSecondTitle(CharSequence title){
        setSecondTitleVisibility(VISIBLE);
        if(secondTitle!=null){
            secondTitle.setText(title);
        }
    }

    public void setSecondTitle(int resId){
        setSecondTitleVisibility(VISIBLE);
        if(secondTitle!=null){
            secondTitle.setText(resId);
        }
    }

    public void setSecondTitleColor(int color){
        if(secondTitle!=null){
            secondTitle.setTextColor(color);
        }
    }

    /**
     * Clearing the text makes measureButtonWidth size the button from its background.
     */
    public void setLeftButtonBackground(int resId){
        setLeftButtonVisibility(VISIBLE);
        if(leftButton!=null){
            leftButton.setText(null);
            leftButton.setBackgroundResource(resId);
        }
    }

    public void setLeftButtonBackground(Drawable drawable){
        setLeftButtonVisibility(VISIBLE);
        if(leftButton!=null){
            leftButton.setText(null);
            leftButton.setBackground(drawable);
        }
    }

    public void setRightButtonSize(int w,int h){
        if(rightButton!=null){
            ViewGroup.LayoutParams p = rightButton.getLayoutParams();
            p.width = w;
            p.height = h;
            rightButton.setLayoutParams(p);
        }
    }

    public void setLeftButtonSize(int w, int h){
        setLeftButtonVisibility(VISIBLE);
        if(leftButton!=null){
            ViewGroup.LayoutParams p = leftButton.getLayoutParams();
            p.width = w;
            p.height = h;
            leftButton.setLayoutParams(p);
        }
    }

    public void setLeftButtonText(int resId){
        setLeftButtonText( resources.getString(resId) );
    }

    /**
     * setLeftButtonBackground(null) also clears the text, so it must run before setText. The size
     * returns to wrap content, undoing any setLeftButtonSize.
     */
    public void setLeftButtonText(String text){
        setLeftButtonVisibility(VISIBLE);
        if(leftButton!=null){
            setLeftButtonBackground(null);
            leftButton.setText(text);
            ViewGroup.LayoutParams p = leftButton.getLayoutParams();
            p.width = LayoutParams.WRAP_CONTENT;
            p.height = LayoutParams.WRAP_CONTENT;
            leftButton.setLayoutParams(p);
        }
    }

    public void setLeftButtonTextColor(int color){
        if(leftButton!=null){
            leftButton.setTextColor(color);
        }
    }

    public void setLeftTextImageBackground(int resId) {
        if (ivLeftText != null) {
            ivLeftText.setVisibility(VISIBLE);
            ivLeftText.setBackgroundResource(resId);
        }
    }

    /**
     * Shows, clears and enables the side button so it appears as an icon only.
     */
    public void setRightSideButtonBackground(int resId) {
        if (rightSideButton != null) {
            rightSideButton.setVisibility(VISIBLE);
            rightSideButton.setText(null);
            rightSideButton.setBackgroundResource(resId);
            rightSideButton.setEnabled(true);
        }
    }
    /**
     * A null listener leaves any existing listener in place.
     */
    public void setRightSideButtonOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null && rightSideButton != null) {
            rightSideButton.setOnClickListener(onClickListener);
        }
    }

    public void setRightSideRedDotShow(boolean isShow) {
        if (rightSideRedDot != null) {
            if (isShow) {
                rightSideRedDot.setVisibility(VISIBLE);
            } else {
                rightSideRedDot.setVisibility(GONE);
            }
        }
    }

    /**
     *  设置右侧按钮可使用，默认值可见
     * @param resId
     */

    public void setRightButtonBackground(int resId){
        // Also clears the text and enables the button.
        setRightButtonVisibility(VISIBLE);
        if(rightButton!=null){
            rightButton.setText(null);
            rightButton.setBackgroundResource(resId);
            setRightButtonEnable(true);
        }
    }

    public void setRightButtonBackground(Drawable drawable){
        setRightButtonVisibility(VISIBLE);
        if(rightButton!=null){
            rightButton.setText(null);
            rightButton.setBackground(drawable);
            setRightButtonEnable(true);
        }
    }

    /**
     * An empty resolved string hides the left text; each outcome is logged.
     */
    public void setLeftText(int resId) {
        String text = getResources().getString(resId);
        if (!TextUtils.isEmpty(text)) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(text);

            VLog.d("HeaderView", "setLeftText11: " + text);
        } else {
            leftText.setVisibility(GONE);

            VLog.d("HeaderView", "setLeftText22: " + text);
        }
    }

    public void setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(text);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    /**
     * resId is a colour resource. If it cannot be resolved, the colour stays 0, which is fully
     * transparent, and the error is logged.
     */
    public void setLeftTextColor(int resId) {
        int color = 0;
        try {
            color = getResources().getColor(resId);
        } catch (Exception e) {
            VLog.e("HeaderView", "", e);
        }
        leftText.setTextColor(color);
    }

    public void setRightText(String text) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    public void setRightTextColor(int color) {
        // color is a resource id resolved with BaseLib.getContext() rather than this view's
        // context.
        rightText.setTextColor(ContextCompat.getColor(BaseLib.getContext(), color));
    }

    public void setRightButtonText(int resId){
        // 0 hides and disables the right button; any other id enables it and sets the text.
        if(resId==0){
            setRightButtonVisibility(GONE);
            setRightButtonEnable(false);
        }else{
            setRightButtonEnable(true);
            setRightButtonText(resources.getString(resId));
        }
    }

    /**
     * Unlike setLeftButtonText, this leaves the button's size unchanged.
     */
    public void setRightButtonText(String text){
        setRightButtonVisibility(VISIBLE);
        if(rightButton!=null){
            setRightButtonBackground(null);
            rightButton.setText(text);
        }
    }

    public void setRightButtonTextColor(int color){
        if(rightButton!=null){
            rightButton.setTextColor(color);
        }
    }

    public void setRightTextClickListener(final OnClickListener clickListener){
        if(clickListener!=null){
            rightText.setOnClickListener(clickListener);
        }
    }

    /**
     * The same listener goes on the button and on its surrounding layout, so taps on either act
     * alike.
     */
    public void setLeftButtonClickListener(final OnClickListener clickListener){
        setLeftButtonVisibility(VISIBLE);

        if(clickListener!=null){
            leftButton.setOnClickListener(clickListener);
            leftButtonLayout.setOnClickListener(clickListener);
        }
    }

    public void setRightButtonClickListener(final OnClickListener clickListener){
        if(clickListener!=null){
            rightButton.setOnClickListener(clickListener);
        }
    }

    public void setOnTitleClickListener(final OnClickListener clickListener){
        setTitleVisibility(VISIBLE);
        if(clickListener!=null){
            title.setOnClickListener(clickListener);
        }
    }

    public void setLeftButtonEnable(boolean enable){
        if(leftButton!=null){
            leftButton.setEnabled(enable);
        }
    }

    public void setRightButtonEnable(boolean enable){
        if(rightButton!=null){
            rightButton.setEnabled(enable);
        }
    }

    public void setLeftButtonVisibility(int visibility){
        if(leftButton!=null){
            leftButton.setVisibility(visibility);
        }
    }

    public void setRightButtonVisibility(int visibility){
        if(rightButton!=null){
            rightButton.setVisibility(visibility);
        }
    }

    public void setTitleVisibility(int visibility){
        if(title!=null){
            title.setVisibility(visibility);
        }
    }

    public void setLeftTitleVisibility(int visibility){
        if(leftText!=null){
            leftText.setVisibility(visibility);
        }
    }

    public void setIvLeftTextVisibility(int visibility){
        if(ivLeftText!=null){
            ivLeftText.setVisibility(visibility);
        }
    }

    public void setSecondTitleVisibility(int visibility){
        // Hiding the second title replaces the title's params with fresh wrap-width, full-height
        // RelativeLayout params, dropping any rules or margins the title had; showing it again
        // does not restore them.
        if(visibility==GONE){
            LayoutParams locp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            title.setLayoutParams(locp);
        }
        secondTitle.setVisibility(visibility);
    }

    /**
     * Only the last list passed is kept. The click on the whole header reads that field when
     * tapped and jumps the list to its first item. A null list leaves everything unchanged.
     */
    public void setTitleClickToListViewSelection0(ListView listView) {
        if (listView != null) {
            this.listView = listView;
            titleContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaderView.this.listView.setSelection(0);
                }
            });
        }
    }
}
