/*
 * Rewrites a TextView's text with explicit '\n' breaks so that each line fits the width inside the
 * padding, while keeping safe words unbroken. splitWithSafeWords cuts the text into single
 * characters or whole safe words. splitText then packs those pieces into lines greedily, measuring
 * with the view's own Paint, and copySpansShifted moves any spans to their new positions. onLayout
 * repeats the split after every layout and passes the text to setAdaptiveText when the result
 * differs from what is shown. setAutoSplit can turn this rewriting off.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

public class BreakTextView extends TextView {

    /**
     * When false, onLayout changes nothing and setAdaptiveText sets the text as given.
     */
    private boolean autoSplit = true;
    /**
     * splitWithSafeWords keeps these tokens whole; each must have at least one character because
     * charAt(0) is read.
     */
    private final String[] safeWords = new String[]{"vivo"};

    public BreakTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 按控件可用宽度在文案中插入换行符，安全词不会被拆开
     */
    private CharSequence splitText(CharSequence text, TextView textView) {
        VLog.d("BreakTextView", "autoSplitText");
        try {
            String textStr = text.toString();
            Paint tvPaint = textView.getPaint();
            // The usable width excludes padding. If it is zero or less, every piece fails the
            // measure test below and is put on its own line.
            float tvWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            String textViewStr = textStr.replaceAll("\r", "");

            String[] splitedStrArr = splitWithSafeWords(textViewStr);

            StringBuilder currentLineSB = new StringBuilder();
            //逐句检测并添加换行符
            for (String splitedStr : splitedStrArr) {
                // The string to measure starts at the last '\n', with that newline included, or at
                // index 0. Only the current line plus the next piece is measured: with "ab\ncd"
                // and next piece "e", the measured string is "\ncde".
                int lastIndexOfEnter = currentLineSB.lastIndexOf("\n");
                //每次都从最后一个换行符（如果没有则为首个字符位置）开始检测，后半部分为下一个字符
                String detectingStr = currentLineSB.substring(lastIndexOfEnter == -1 ? 0 : lastIndexOfEnter) + splitedStr;

                //实际放入检测
                if (tvPaint.measureText(detectingStr) <= tvWidth) {
                    // A piece that fits stays on the current line. Otherwise the break goes before
                    // the piece, so the piece opens the next line; a piece wider than the whole
                    // line is still added in one piece.
                    currentLineSB.append(splitedStr);
                } else {
                    //换行，并加入当前字符
                    currentLineSB.append('\n').append(splitedStr);
                }
            }

            // The rebuilt string holds no spans, so spans from a Spanned input are copied over
            // with shifted offsets.
            SpannableString spannableString = new SpannableString(currentLineSB.toString());
            if (text instanceof Spanned) {
                copySpansShifted((Spanned) text, spannableString);
            }
            return spannableString;
        } catch (Exception ex) {
            VLog.e("BreakTextView", " throw exception ", ex);
            // On any exception the input is returned unchanged, so the caller shows unsplit text.
            return text;
        }
    }

    /**
     * Builds map[i] = the target index of source char i, then re-applies each span through the
     * map. j walks the target and skips inserted characters (the new '\n's) until it finds the
     * same char. A source '\r', which splitText removed, maps to the current j without advancing.
     * Example: source "abc" and target "ab\nc" give a→0, b→1, c→3 (skipping '\n'), and the end
     * maps to 4.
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
        // The end position maps to the target length, so spans that end at the last character
        // still end there.
        map[source.length()] = target.length();
        for (Object span : source.getSpans(0, source.length(), Object.class)) {
            target.setSpan(span, map[source.getSpanStart(span)], map[source.getSpanEnd(span)],
                    source.getSpanFlags(span));
        }
    }

    private String[] splitWithSafeWords(String textViewStr) {
        VLog.d("BreakTextView", "splitWithSafeWords");
        List<String> ret = new ArrayList<>();
        // Empty text yields one empty piece, so splitText produces "" instead of an empty array.
        if (TextUtils.isEmpty(textViewStr)) {
            return new String[]{""};
        }
        int textViewStrLen = textViewStr.length();
        for (int i = 0; i < textViewStrLen; i++) {
            char textCharAtIndex = textViewStr.charAt(i);
            for (int j = 0; j < safeWords.length; j++) {
                String safeWord = safeWords[j];
                int safeWordLen = safeWord.length();
                // Either this char does not start the safe word, or too few chars remain to hold
                // it, so it becomes a one-char piece.
                if (textCharAtIndex != safeWord.charAt(0) || (i + safeWordLen) > textViewStrLen) {
                    ret.add(String.valueOf(textCharAtIndex));
                } else {
                    boolean hit = true;
                    for (int k = 1; k < safeWordLen; k++) {
                        if (textViewStr.charAt(i + k) != safeWord.charAt(k)) {
                            hit = false;
                            break;
                        }
                    }
                    if (hit) {
                        ret.add(safeWord);
                        // Jump to the last char of the safe word so the loop's i++ lands after it.
                        // Example: in "avivo" a match at i=1 adds "vivo" and sets i to 4, which
                        // ends the loop.
                        i += (safeWordLen - 1);

                    } else {
                        ret.add(String.valueOf(textCharAtIndex));
                    }
                }
            }
        }

        return ret.toArray(new String[0]);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // Existing '\r' and '\n' are stripped so that old breaks do not affect the measuring. The
        // text is set again only when the fresh split differs from what is shown, so text that
        // already matches its split form is left alone.
        String textViewStr = text.toString().replaceAll("\r", "").replaceAll("\n", "");
        CharSequence adptiveContent = splitText(textViewStr, this);
        if (autoSplit && !TextUtils.isEmpty(adptiveContent) && !TextUtils.isEmpty(text) && !adptiveContent.toString().equals(text.toString())) {
            setAdaptiveText(textViewStr.toString());
        }
    }

    public void setAdaptiveText(String text) {
        VLog.d("BreakTextView", "setAdaptiveText, getWidth() is: " + getWidth() + " getHeight() is: " + getHeight());
        // Splitting needs a measured size. Without one the raw text is set, and the split happens
        // in a later onLayout.
        if (getWidth() > 0 && getHeight() > 0 && autoSplit) {
            setText(text);
            CharSequence adptiveContent = splitText(text, this);
            if (!TextUtils.isEmpty(adptiveContent)) {
                setText(adptiveContent);
            }
        } else {
            setText(text);
        }
    }

    public void setAutoSplit(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    public BreakTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A view has no width until it is laid out, so in practice the split happens in onLayout
        // and not here.
        if (getWidth() > 0) {
            setText(splitText(getText(), this));
        }
    }
}
