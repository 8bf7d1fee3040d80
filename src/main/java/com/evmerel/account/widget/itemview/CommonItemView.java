/*
 * Builds a settings-style row on top of BaseItemView. The base constructor inflates getLayout()
 * and then calls initViews, which finds the left icon, main and sub text, red dot and right arrow
 * and fills them from the CommonItemView styleable attributes. Each public setter updates the
 * backing field along with its view, and skips the view when the layout lacks it, so subclasses
 * with other layouts can reuse the same logic. A hidden flag overrides setVisibility so that a
 * hidden row stays GONE whatever callers ask for.
 */
package com.evmerel.account.widget.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

public class CommonItemView extends BaseItemView {

    protected ImageView redDot;

    protected ImageView leftIcon;
    protected TextView mainTextView;
    protected TextView subTextView;
    protected ImageView rightIcon;
    protected Drawable leftIconDrawable;
    protected Drawable rightIconDrawable;
    protected String mainText;
    protected String subText;

    /**
     * Field initializers run only after the base constructor has finished its init pass, so a
     * non-default value here would not be seen during initViews.
     */
    private boolean hidden = false;

    public CommonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int getLayout() {
        // Raw layout resource id. getLayout is called from the base constructor before this
        // class's fields are initialized, so it must not read instance state.
        return 2131493078;
    }

    @Override
    public void initViews(Context context, AttributeSet attrs) {
        leftIcon = findViewById(R.id.iv_icon);
        mainTextView = findViewById(R.id.maintext);
        subTextView = findViewById(R.id.subtext);
        redDot = findViewById(R.id.dot);
        rightIcon = findViewById(R.id.right_arrow);
        // Attributes are applied only after all lookups, because applyAttributes writes into the
        // views found just above.
        applyAttributes(context, attrs);
    }

    @Override
    public void initContent(Context context, AttributeSet attrs) {
    }

    protected void applyAttributes(Context context, AttributeSet attrs) {
        // The indexes 0 to 5 used below follow the order of the CommonItemView styleable array,
        // not any attribute name.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);

        leftIconDrawable = typedArray.getDrawable(0);
        // The icon is forced square: width and height both take this size, which defaults to
        // FunctionUtils.dp2px(24f) when the attribute is unset.
        int leftIconWidth = typedArray.getDimensionPixelSize(1, FunctionUtils.dp2px(24f));
        if (leftIcon != null) {
            if (leftIconDrawable != null) {
                leftIcon.setImageDrawable(leftIconDrawable);
                ViewGroup.LayoutParams layoutParams = leftIcon.getLayoutParams();
                layoutParams.width = leftIconWidth;
                layoutParams.height = leftIconWidth;
                leftIcon.setLayoutParams(layoutParams);
                leftIcon.setVisibility(VISIBLE);
            } else {
                leftIcon.setVisibility(GONE);
            }
        }

        mainText = typedArray.getString(2);
        // An empty main text leaves whatever the layout already shows instead of clearing it.
        if (mainTextView != null && !TextUtils.isEmpty(mainText)) {
            mainTextView.setText(mainText);
        }

        subText = typedArray.getString(5);
        if (subTextView != null) {
            if (!TextUtils.isEmpty(subText)) {
                subTextView.setText(subText);
                subTextView.setVisibility(VISIBLE);
            } else {
                subTextView.setVisibility(GONE);
            }
        }

        rightIconDrawable = typedArray.getDrawable(4);
        if (rightIcon != null) {
            if (rightIconDrawable != null) {
                rightIcon.setImageDrawable(rightIconDrawable);
                rightIcon.setVisibility(VISIBLE);
            } else {
                rightIcon.setVisibility(GONE);
            }
        }

        typedArray.recycle();
    }

    /**
     * Setting true forces GONE at once; setting false only clears the flag, so the caller must
     * call setVisibility again to show the row.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            setVisibility(GONE);
        }
    }

    /**
     * Despite its name, this sets the icon's image drawable, and it makes the icon visible even
     * when the drawable is null.
     */
    public void setLeftIconBackground(Drawable drawable) {
        leftIconDrawable = drawable;
        if (leftIcon != null) {
            leftIcon.setImageDrawable(drawable);
            leftIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftIconNightMode(int nightMode) {
        FunctionUtils.setNightMode(nightMode, leftIcon);
    }

    public void setLeftIconVisibility(int visibility) {
        if (leftIcon != null) {
            leftIcon.setVisibility(visibility);
        }
    }

    public void setMainText(String text) {
        mainText = text;
        if (mainTextView != null) {
            mainTextView.setText(text);
        }
    }

    public void setRedDotVisibility(int visibility) {
        if (redDot != null) {
            redDot.setVisibility(visibility);
        }
    }

    /**
     * The listener is captured by the click handler; a null listener still installs a handler,
     * which then does nothing on click.
     */
    public void setRightIconClickListener(OnRightIconClickListener listener) {
        if (rightIcon != null) {
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick2();
                    }
                }
            });
        }
    }

    public void setRightIconVisibility(int visibility) {
        if (rightIcon != null) {
            rightIcon.setVisibility(visibility);
        }
    }

    /**
     * Unlike applyAttributes, this leaves the sub text visible even for an empty or null text.
     */
    public void setSubText(String text) {
        subText = text;
        if (subTextView != null) {
            subTextView.setVisibility(VISIBLE);
            subTextView.setText(text);
        }
    }

    public void setSubTextVisibility(int visibility) {
        if (subTextView != null) {
            subTextView.setVisibility(visibility);
        }
    }

    /**
     * While hidden is set, any requested visibility becomes GONE, including calls made by the
     * framework or by subclasses.
     */
    @Override
    public void setVisibility(int visibility) {
        if (hidden) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }

    public CommonItemView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }


    public interface OnRightIconClickListener {
        void onClick2();
    }
}
