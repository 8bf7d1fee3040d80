package com.evmerel.account.widget.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;

/**
 * Extends the common row with an end area that shows an arrow, a button or plain text. It also has
 * an optional end icon, a loading indicator and a container for views supplied by the caller.
 * initContent is run by the base constructor after CommonItemView has applied its own attributes;
 * it finds these views and reads the TextArrowButtonItemView attributes, ending with setViewType
 * to choose which end controls are visible. The subclass constructor then runs the attribute pass
 * a second time, and later setters change the end text, color and visibility directly.
 */
public class TextArrowButtonItemView extends CommonItemView {

    // 按钮
    private VButton button;
    // 右箭头
    private ImageView arrowIcon;
    // 右结尾文本
    private TextView endTextView;
    // 加载进度条
    private VProgressBar loadingProgress;
    // 右结尾图标
    private ImageView endIcon;
    // 右结尾容器（用于存放自定义视图）
    private LinearLayout endContainer;
    // 显示类型：0 箭头，1 按钮，2 纯文字
    private int viewType;
    //结尾的文本
    private String endText;
    /**
     * Holds a resolved color, not a resource id; setEndTextColor stores the resolved value here.
     */
    private int endTextColor;
    //按钮文本
    private String buttonText;
    private int buttonTextColor;

    private Drawable endIconDrawable;

    public TextArrowButtonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public int getLayout() {
        return 2131493379;
    }

    @Override
    public void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
    }

    @Override
    public void initContent(Context context, AttributeSet attrs) {
        RelativeLayout rlArrow = findViewById(R.id.rl_arrow); // 右箭头
        RelativeLayout rlText = findViewById(R.id.rl_text); // 右文本
        arrowIcon = findViewById(R.id.iv_arrow);
        endTextView = findViewById(R.id.tv_right);
        loadingProgress = findViewById(R.id.pb_loading);
        button = findViewById(R.id.button);
        endIcon = findViewById(R.id.iv_icon_right);
        endContainer = findViewById(R.id.fl_end_container); // 初始化容器
        applyTextArrowAttributes(context, attrs);
    }

    /**
     * 读取属性
     *
     * @param context
     * @param attrs
     */
    private void applyTextArrowAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextArrowButtonItemView);

        // Indexes follow the order of the TextArrowButtonItemView styleable array. viewType
        // defaults to 0, the arrow layout.
        viewType = typedArray.getInt(5, 0);
        endText = typedArray.getString(3);
        endTextColor = typedArray.getColor(4, getResources().getColor(2131099852));

        buttonText = typedArray.getString(0);
        buttonTextColor = typedArray.getColor(1, Color.BLUE);

        endIconDrawable = typedArray.getDrawable(2);
        if (!TextUtils.isEmpty(endText)) {
            endTextView.setText(endText);
        }
        // A color of 0, which is fully transparent, counts as unset and leaves the color from the
        // layout.
        if (endTextColor != 0) {
            endTextView.setTextColor(endTextColor);
        }
        // The button color is applied only together with a non-empty button text; otherwise the
        // Color.BLUE default read above is never used.
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
            if (buttonTextColor != 0) {
                button.setTextColor(buttonTextColor);
            }
        }

        if (endIconDrawable != null) {
            endIcon.setImageDrawable(endIconDrawable);
            endIcon.setVisibility(VISIBLE);
        } else {
            endIcon.setVisibility(GONE);
        }

        // Called last so that case 0 sees the endText read above when it decides whether to show
        // the end text.
        setViewType(viewType);

        typedArray.recycle();

    }


    public TextArrowButtonItemView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        // Reads the same attributes again after the base constructor has already done so through
        // initContent. These fields have no initializers, so the values from that first pass are
        // still in place at this point.
        applyTextArrowAttributes(context, attrs);
    }

    /**
     * 根据View类型显示按钮、文字、隐藏箭头
     *
     * @param viewType
     */
    public void setViewType(int viewType) {
        // Values other than 0, 1 and 2 change nothing. For 0, the end text follows endText at call
        // time, so calling setEndText(null) and then setViewType(0) keeps it hidden.
        switch (viewType) {
            case 0: // 显示可跳转文字
                button.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);
                endTextView.setVisibility(TextUtils.isEmpty(endText) ? View.GONE : View.VISIBLE);
                break;
            case 1: // 显示按钮
                button.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
                endTextView.setVisibility(View.GONE);
                break;
            case 2: // 显示纯文字
                button.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.GONE);
                endTextView.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 设置右箭头显隐
     *
     * @param visibility
     */
    public void setArrowVisibility(int visibility) {
        arrowIcon.setVisibility(visibility);
    }

    /**
     * 自定义设置结尾视图
     * 用于动态添加自定义视图（例如:自己生成的imageView等）
     *
     * @param view
     */
    public void setCustomEndView(View view) {
        // Only one custom end view is shown at a time, because each call replaces the previous
        // one.
        endContainer.removeAllViews(); // 先清空原有内容
        endContainer.addView(view); // 添加新视图
    }

    /**
     * 设置结尾文字
     *
     * @param text
     */
    public void setEndText(String text) {
        this.endText = text;
        if (!TextUtils.isEmpty(text)) {

            // When the current language is Uyghur ("ug"), the end text width is capped by a
            // dimension resource before the text is set.
            if (FunctionUtils.isCurrentLanguageIn(new ArrayList<String>() {
                {
                    add("ug");
                }
            })) {
                setEndTextMaxWidth(getResources().getDimension(2131166749));
            }
            endTextView.setText(text);
            endTextView.setVisibility(VISIBLE);
        } else {
            endTextView.setVisibility(GONE);
        }
    }

    /**
     * 设置结尾文字最大宽度
     *
     * @param width
     */
    public void setEndTextMaxWidth(float width) {
        endTextView.setMaxWidth((int) width);
    }

    /**
     * 结尾文本颜色，必须传颜色资源ID
     *
     * @param color
     */
    public void setEndTextColor(int color) {
        // Takes a color resource id and resolves it twice: once through this view's resources for
        // the field, and once through BaseLib's context for the view. It also forces the end text
        // to be visible.
        endTextColor = getResources().getColor(color);
        endTextView.setTextColor(androidx.core.content.ContextCompat.getColor(BaseLib.getContext(), color));
        endTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置结尾文字显隐
     *
     * @param visibility
     */
    public void setEndTextVisibility(int visibility) {
        endTextView.setVisibility(visibility);
    }

    /**
     * 设置LoadingView显隐
     *
     * @param visibility
     */
    public void setIvLoadingVisibility(int visibility) {
        loadingProgress.setVisibility(visibility);
    }
}
