/*
 * Breaks a TextView's text into lines itself so that each line fits the view's inner width,
 * inserting '\n' wherever the next token would overflow. splitWithSafeWords cuts the text into
 * one-character tokens and keeps each safeWords entry whole. splitTextToFit then measures those
 * tokens with the view's Paint, builds the broken string and carries the original spans over
 * through copySpansShifted. After every layout, onLayout re-runs the split; when autoSplit is on
 * and the result differs from the shown text, it hands the flat text to setAdaptiveText, which
 * sets it again.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.switchui.CommonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 可对中英文进行分割的 TextView
 */
public class BreakTextView extends TextView {
    /**
     * setAdaptiveText and onLayout read this flag; when it is false the text is set without splitting.
     */
    public boolean autoSplit = true;

    /**
     * 简单防止一些词被分割，可禁止词语出现在换行处，但是无法禁止词语被 TextView 进行软换行
     */
    public final String[] safeWords = {
            "acme"
    };

    public BreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Splits only when a width is already known; otherwise the inflated text stays as it is
        // and onLayout does the split later.
        if (getWidth() > 0) {
            setText(splitTextToFit(getText(), this));
        }
    }

    /**
     * 自动调整字符串至不超出textview
     */
    public final CharSequence splitTextToFit(CharSequence text, BreakTextView textView) {
        CommonUtils.logByMode("BreakTextView", "autoSplitText");
        try {
            String origin = text.toString();
            Paint paint = textView.getPaint();
            // Available line width in pixels: the text must fit between the left and right
            // paddings, not across the whole view.
            float widthLimit = textView.getWidth() - textView.getPaddingLeft()
                    - textView.getPaddingRight();
            // Carriage returns are dropped so they are neither measured nor kept; copySpansShifted
            // skips them the same way when it maps span offsets.
            origin = origin.replaceAll("\r", "");
            String[] wordsColl = splitWithSafeWords(origin);
            int index = 0;
            StringBuilder sub = new StringBuilder();
            for (String word : wordsColl) {
                index++;
                //sub 里面参与测量的上一行
                int newLineIndex = sub.lastIndexOf("\n");
                // A result of -1 means no break has been inserted yet, so the whole buffer counts
                // as the current line.
                newLineIndex = newLineIndex == -1 ? 0 : newLineIndex;
                //超过文本框长度则换行处理。
                float measureText = paint.measureText(sub.substring(newLineIndex) + word);
                // Greedy fill: with widthLimit 100, a current line measuring 90 and a token
                // measuring 15, the total of 105 exceeds the limit, so a '\n' goes in before the
                // token.
                if (measureText <= widthLimit) {
                    sub.append(word);
                } else {
                    //如果是最后一个字符，且是标点符号的话，同一行显示标点符号
                    if (index == wordsColl.length && !TextUtils.isEmpty(word) && word.length() == 1) {
                        // Only a single-character final token can stay on the line, so a lone
                        // closing mark at the very end may run past the limit rather than sit
                        // alone on a new line.
                        try {
                            int type = Character.getType(word.charAt(0));
                            if (type == Character.START_PUNCTUATION ||
                                    type == Character.END_PUNCTUATION ||
                                    type == Character.INITIAL_QUOTE_PUNCTUATION ||
                                    type == Character.FINAL_QUOTE_PUNCTUATION ||
                                    type == Character.CONNECTOR_PUNCTUATION ||
                                    type == Character.DASH_PUNCTUATION ||
                                    type == Character.OTHER_PUNCTUATION) {
                                sub.append(word);
                                continue;
                            }
                        } catch (Exception e) {
                            VLog.e("StringUtils", "isPunctuation error", e);
                        }
                    }
                    sub.append("\n");
                    sub.append(word);
                }
            }
            // The broken string is wrapped in a SpannableString so that spans from a Spanned input
            // can be re-attached at their shifted offsets.
            SpannableString result = new SpannableString(sub.toString());
            if (text instanceof Spanned) {
                copySpansShifted((Spanned) text, result);
            }
            return result;
        } catch (Exception e) {
            VLog.e("BreakTextView", " throw exception ", e);
        }
        // Any exception thrown while measuring or building the string falls back to returning the
        // unchanged input.
        return text;
    }

    /**
     * Re-attaches every span of source to target, where target is source with '\r' removed and
     * '\n' inserted. map[i] is the target index of source char i: j walks forward past inserted
     * characters until it meets the same char, and a '\r' maps to the current j without consuming
     * it. For source "ab" and target "a\nb", map is [0, 2, 3], so a span over "b" (1..2) becomes
     * 2..3. The extra last slot maps span ends at the text length to the end of target.
     */
    private static void copySpansShifted(Spanned source, SpannableString target) {
        int[] map = new int[source.length() + 1];
        int j = 0;
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            while (ch != '\r' && j < target.length() && target.charAt(j) != ch) {
                j++;
            }
            map[i] = j;
            if (ch != '\r' && j < target.length()) {
                j++;
            }
        }
        map[source.length()] = target.length();
        for (Object span : source.getSpans(0, source.length(), Object.class)) {
            target.setSpan(span, map[source.getSpanStart(span)], map[source.getSpanEnd(span)],
                    source.getSpanFlags(span));
        }
    }

    /**
     * 分割中英文
     */
    public final String[] splitWithSafeWords(String origin) {
        CommonUtils.logByMode("BreakTextView", "splitWithSafeWords");
        ArrayList<String> targets = new ArrayList<>();
        // Empty or null input gives a single empty token, so the caller's loop still runs once and
        // appends nothing.
        if (TextUtils.isEmpty(origin)) {
            return new String[]{""};
        }
        int length = origin.length();

        for (int i = 0; i < length; ++i) {
            char ch = origin.charAt(i);
            for (int j = 0; j < safeWords.length; ++j) {
                String safeStr = safeWords[j];
                final int safeStrLen = safeStr.length();
                // A match needs the first char and enough characters left, so the inner comparison
                // never reads past the end of origin.
                if (ch == safeStr.charAt(0) && (i + safeStrLen) <= length) {
                    boolean equals = true;
                    for (int k = 1; k < safeStrLen; ++k) {
                        char nextCh = origin.charAt(i + k);
                        if (nextCh != safeStr.charAt(k)) {
                            equals = false;
                            break;
                        }
                    }
                    if (equals) {
                        targets.add(safeStr);
                        // Skips the rest of the matched word; together with the loop's ++i, the
                        // next pass starts just after it. For example, "xacmey" yields x, acme, y.
                        i += (safeStrLen - 1);
                    } else {
                        targets.add(String.valueOf(ch));
                    }
                } else {
                    targets.add(String.valueOf(ch));
                }
            }
        }

        return targets.toArray(new String[0]);
    }

    /**
     * 这个方法的作用是在TextView的文本内容或者大小发生改变的时候，调用此方法来完成子视图的布局，来达到自适应的效果。
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        CharSequence originText = getText();
        if (TextUtils.isEmpty(originText)) {
            originText = "";
        }

        // Existing line breaks are removed first, so each pass splits the same flat text and the
        // comparison below sees stable input.
        String text = originText.toString().replaceAll("\r", "").replaceAll("\n", "");
        CharSequence autoSplitText = splitTextToFit(text, this);
        // Re-setting only when the result differs is what ends the cycle: after setAdaptiveText
        // the shown text already equals the split, so the next layout pass changes nothing.
        if (autoSplit && !TextUtils.isEmpty(autoSplitText) && !TextUtils.isEmpty(originText)
                && !autoSplitText.toString().equals(originText.toString())) {
            setAdaptiveText(text);
        }
    }

    /**
     * 设置文本内容
     */
    public void setAdaptiveText(String text) {
        CommonUtils.logByMode("BreakTextView", "setAdaptiveText, getWidth() is: " + getWidth() + " getHeight() is: " + getHeight());
        // Splitting needs a measured size; before layout the plain text is set unchanged.
        if (getWidth() > 0 && getHeight() > 0 && autoSplit) {
            // 得到原始文本
            setText(text);
            // 得到自动分割后的文本
            CharSequence autoSplitText = splitTextToFit(text, this);
            // splitTextToFit returns its input on failure, so the result is empty only when the
            // text itself is.
            if (!TextUtils.isEmpty(autoSplitText)) {
                setText(autoSplitText);
            }
        } else {
            setText(text);
        }
    }

    /**
     * 设置自动分割
     */
    public void setAutoSplit(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    /**
     * Calls TextView's declared setEnableFLayout(boolean) by reflection, and only when
     * FunctionUtils.isRom14OrAbove() is true; a missing method or a failed call is logged and
     * ignored.
     */
    public void setEnableFlayout(boolean enable) {
        if (!FunctionUtils.isRom14OrAbove()) {
            return;
        }
        try {
            Class clazz = TextView.class;
            Method setEnableFLayout = clazz.getDeclaredMethod("setEnableFLayout", new Class[]{boolean.class});
            setEnableFLayout.invoke(this, enable);
        } catch (Exception e) {
            VLog.e("BreakTextView", "setEnableFlayout error", e);
        }
    }

}
