/*
 * EditText that groups typed characters as 3-4-4 with spaces. formatType comes from the first
 * styled attribute (default 0). Types 1 and 2 attach a FormatTextWatcher, which calls
 * applyFormatChange after each edit. applyFormatChange calls setText, so the watcher runs again on
 * the formatted text, and the comparison with mTextBuffer is what ends that loop. mTextBuffer
 * holds the last formatted string and textLength the last recorded length, and the watcher shares
 * both. Formatting takes effect only while mFormatEnabled is set through setFormatSwitch or
 * updateFormatSwitch.
 */
package com.evmerel.account.base.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import styleable.StyleableAttrs;

import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;

import edittext.StyledEditText;

import java.util.Arrays;
import java.util.List;

import logging.LogUtils;


public class BBKAccountEditTextView extends StyledEditText {
    /**
     * Caret indices just after the two inserted spaces: in "123 4567 8901" the spaces are at 3 and
     * 8, so 4 and 9 are the positions directly behind them.
     */
    public static final List<Integer> SEPARATOR_POSITIONS = Arrays.asList(4, 9);
    public OnAreaChangeListener areaChangeListener;
    public int formatType;
    public boolean mFormatEnabled;
    public String mOriginText;
    /**
     * A single buffer reused for every edit; comparing it with the editable tells the view's own
     * formatted setText calls apart from user edits.
     */
    public final StringBuffer mTextBuffer;
    public int textLength;
    private FormatTextWatcher mFormatWatcher;

    public interface OnAreaChangeListener {
        void onAreaChange(boolean enabled);
    }

    public final class SpaceInputFilter implements InputFilter {
        public SpaceInputFilter() {
        }

        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // For type 2, an insertion that is exactly one space is dropped by returning an empty
            // string; returning null keeps any other input unchanged, as the InputFilter contract
            // allows.
            if (!" ".equals(source.toString()) || BBKAccountEditTextView.this.formatType != 2) {
                return null;
            }
            return "";
        }
    }

    public BBKAccountEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.textLength = 0;
        this.mFormatEnabled = false;
        this.mOriginText = "";
        this.mTextBuffer = new StringBuffer();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.bbk_account_edit_text_view);
        // Reads index 0 of the styleable array; with the default 0, updateFormatWatcher adds no
        // watcher.
        this.formatType = a.getInt(0, 0);
        a.recycle();
        setFocusableInTouchMode(true);
        // Replaces any filters set from XML, such as a maximum length, with only the space filter.
        setFilters(new InputFilter[]{new SpaceInputFilter()});
        updateFormatWatcher();
        FunctionUtils.setNightMode(FunctionUtils.isNightModeUsed() ? 1 : 0, this);
        FontSizeUtils.limitFontSize(getContext(), this, 6);
    }

    public final void updateFormatSwitch(boolean formatEnable, boolean reformat) {
        this.mFormatEnabled = formatEnable;
        Editable textStr = getText();
        // Reformatting uses the added-text path, which rebuilds the whole string; if formatting is
        // off, that path removes the existing spaces instead.
        if (reformat && !TextUtils.isEmpty(textStr)) {
            applyFormatChange(textStr, true);
        }
    }

    public void setFormatSwitch(boolean enable) {
        updateFormatSwitch(enable, true);
    }

    public void setFormatType(int type) {
        this.formatType = type;
        updateFormatWatcher();
    }

    /**
     * The first call with type 1 or 2 adds a FormatTextWatcher. Later calls reuse it. None is removed here.
     */
    public final void updateFormatWatcher() {
        int formatType = this.formatType;
        if ((formatType == 1 || formatType == 2) && this.mFormatWatcher == null) {
            this.mFormatWatcher = new FormatTextWatcher(this);
            addTextChangedListener(this.mFormatWatcher);
        }
    }

    private int getMaxLengthOfCurrentFormat() {
        // 13 is 11 characters plus two spaces. Every other type is unbounded, so the Math.min
        // calls in applyFormatChange clamp the caret only for type 1.
        return this.formatType != 1 ? Integer.MAX_VALUE : 13;
    }

    public void setOnAreaChangeListener(OnAreaChangeListener areaChangeListener) {
        this.areaChangeListener = areaChangeListener;
    }

    @Override
    public void setSelection(int start) {
        // Selection errors, such as an index past the end of the text, are logged instead of
        // thrown.
        try {
            super.setSelection(start);
        } catch (Exception e) {
            LogUtils.logByModeWithThrowable("BBKAccountEditTextView", "", e);
        }
    }

    /**
     * Removes all spaces, refills mTextBuffer with the result and inserts a space at index 3, then
     * another at index 8 counted after the first insert; for example "12345678901" becomes "123
     * 4567 8901". Text containing '*' is copied without any spaces.
     */
    public final String formatWithSpaces(CharSequence text, boolean force) {
        String tempStr = text.toString().replace(" ", "");
        int textLength = tempStr.length();
        StringBuffer stringBuffer = this.mTextBuffer;
        // With more than 11 characters, force without '*' cuts the text to its first 11; otherwise
        // the previous buffer contents are returned and the buffer is left unchanged.
        if (textLength > 11) {
            if (force && !tempStr.contains("*")) {
                tempStr = tempStr.substring(0, 11);
            } else {
                return stringBuffer.toString();
            }
        }
        stringBuffer.delete(0, stringBuffer.length());
        stringBuffer.append(tempStr);
        // The test is on the buffer length, so "123" gets no space while "1234" becomes "123 4".
        if (stringBuffer.length() > 3 && !tempStr.contains("*")) {
            stringBuffer.insert(3, ' ');
        }
        // Measured after the first space is in: 8 digits become "123 4567 8", while 7 digits give
        // "123 4567" with no trailing space.
        if (stringBuffer.length() > 8 && !tempStr.contains("*")) {
            stringBuffer.insert(8, ' ');
        }
        return stringBuffer.toString();
    }

    public void setTextWithFormat(CharSequence text) {
        // textLength is set from the raw input before setText, so the watcher's growth check then
        // counts only the spaces that formatting added.
        this.textLength = text.length();
        if (this.mFormatEnabled) {
            // Type 1 formats any input; type 2 formats only input that is all digits (spaces
            // ignored) with at most 11 digits; any other type sets the text unchanged, as when
            // formatting is off.
            int formatType = this.formatType;
            if (formatType != 1) {
                if (formatType != 2) {
                    setText(text);
                    setSelection(text.length());
                    return;
                }
                boolean onlyNumber = apk.zip.CommonUtils.isDigitsIgnoringSpaces(text.toString());
                String tempStr = text.toString().replace(" ", "");
                if (!onlyNumber || tempStr.length() > 11) {
                    setText(text);
                    setSelection(text.length());
                    return;
                }
                String formatPhoneNumber = formatWithSpaces(text, true);
                if (formatPhoneNumber != null) {
                    setText(formatPhoneNumber);
                    setSelection(formatPhoneNumber.length());
                    return;
                }
                return;
            }
            // With force set, type 1 input longer than 11 characters and without '*' is cut to 11
            // before the spaces go in.
            String formatIdCardNum = formatWithSpaces(text, true);
            if (formatIdCardNum != null) {
                setText(formatIdCardNum);
                setSelection(formatIdCardNum.length());
            }
        } else {
            setText(text);
            setSelection(text.length());
        }
    }

    /**
     * Two paths. isAdded rebuilds the whole text through setTextWithFormat, or removes spaces when
     * formatting is off. Otherwise, with formatting on, an edit that differs from mTextBuffer is
     * reformatted in place and the caret is moved.
     */
    public final void applyFormatChange(Editable s, boolean isAdded) {
        this.textLength = s.length();
        if (!isAdded) {
            if (this.mFormatEnabled) {
                StringBuffer stringBuffer = this.mTextBuffer;
                String originChar = stringBuffer.toString();
                // Text equal to the buffer is the view's own earlier setText, so nothing is done.
                if (!originChar.contentEquals(s)) {
                    this.mOriginText = s.toString();
                    int selection = getSelectionStart();
                    boolean isDel = originChar.length() < s.length();
                    // force is false, so an edit that goes past 11 characters gets the previous
                    // formatted text back.
                    String formatText = formatWithSpaces(s, false);
                    boolean shouldSetText = getText() == null || !formatText.toString().equals(getText().toString());
                    if (shouldSetText) {
                        setText(formatText);
                        int position = 0;
                        if (this.formatType == 2) {
                            int selStart = Selection.getSelectionEnd(s);
                            // A caret at the end of the edited text goes to the end of the
                            // formatted text.
                            boolean isEnd = selStart == s.length();
                            // If formatting changed nothing, the caret stays where it was.
                            if (formatText.equals(s.toString())) {
                                position = selStart;
                            } else if (!isEnd) {
                                // Keep the cursor after the same count of non-space characters
                                int originNum = 0;
                                // Example: edited "12345" with the caret at 4 has 4 digits before
                                // the caret; in "123 45" the fourth digit ends at index 5, so
                                // position becomes 5.
                                for (int index = 0; index < s.length() && index < selStart; index++) {
                                    if (s.charAt(index) != ' ') {
                                        originNum++;
                                    }
                                }
                                int number = 0;
                                int formattedIndex = 0;
                                while (true) {
                                    if (formattedIndex >= formatText.length()) {
                                        break;
                                    } else if (number == originNum) {
                                        position = formattedIndex;
                                        break;
                                    } else {
                                        if (formatText.charAt(formattedIndex) != ' ') {
                                            number++;
                                        }
                                        formattedIndex++;
                                    }
                                }
                            } else {
                                position = formatText.length();
                            }
                            // Moves the caret back over any spaces directly before it, so that it
                            // follows a digit: position 4 in "123 4567" becomes 3. The index > 0
                            // bound stops at the first character.
                            if (!isEnd) {
                                for (int index = position - 1; index > 0 && formatText.charAt(index) == ' '; index--) {
                                    position--;
                                }
                            }
                            setSelection(position);
                            return;
                        }
                        // For the other types the caret moves by extra, the length difference
                        // between the new formatted text and the raw edit, which is the number of
                        // spaces added or removed.
                        boolean isAllSame = originChar.contentEquals(formatText);
                        LogUtils.logByMode("BBKAccountEditTextView", "mTextBuffer:" + stringBuffer + "\tmOriginText:" + this.mOriginText);
                        int extra = Math.abs(stringBuffer.length() - this.mOriginText.length());
                        LogUtils.logByMode("BBKAccountEditTextView", "selectionStart is " + selection + ", extra is " + extra);
                        if (isAllSame) {
                            if (isDel) {
                                // Example: typing a 12th digit at the end of "123 4567 8901"
                                // restores that same text, and the caret moves from 14 to 13,
                                // which is also the type 1 maximum.
                                setSelection(Math.min(getMaxLengthOfCurrentFormat(), selection - extra));
                                return;
                            }
                            setSelection(Math.min(getMaxLengthOfCurrentFormat(), selection));
                        } else if (isDel) {
                            // When the text grew and the caret sits at 4 or 9, it moves forward by
                            // extra; for example, 4 with extra 1 becomes 5.
                            if (SEPARATOR_POSITIONS.contains(Integer.valueOf(selection))) {
                                selection = selection + extra;
                            }
                            setSelection(Math.min(getMaxLengthOfCurrentFormat(), selection));
                        } else if (SEPARATOR_POSITIONS.contains(Integer.valueOf(selection))) {
                            setSelection(Math.min(getMaxLengthOfCurrentFormat(), selection - extra));
                        } else {
                            setSelection(Math.min(getMaxLengthOfCurrentFormat(), selection));
                        }
                    }
                }
            }
        } else if (this.mFormatEnabled) {
            // Multi-character insertions, such as a paste, are formatted again from scratch.
            setTextWithFormat(s);
        } else {
            // With formatting off, a bulk insertion has its spaces removed and the caret placed at
            // the end.
            String tempStr = s.toString().replace(" ", "");
            setText(tempStr);
            setSelection(tempStr.length());
        }
    }
}
