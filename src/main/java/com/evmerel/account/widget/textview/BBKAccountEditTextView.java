package com.evmerel.account.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.edittext.VEditText;
import com.vivo.ic.VLog;

import java.util.Arrays;
import java.util.List;

/**
 * An edit text that, for format types 1 and 2 with formatting enabled, rewrites up to 11 digits
 * into 3-4-4 groups separated by spaces while keeping the caret in place. A single TextWatcher,
 * installed by updateWatcher, sends each change to formatText, formatSimple or setTextWithFormat.
 * These methods share textBuffer, which holds the text this view last produced, and lastLength,
 * the previous length, which is used to tell a keystroke from a paste. Each setText re-enters the
 * watcher. setRegionCode turns formatting on only for "+86".
 */
public class BBKAccountEditTextView extends VEditText {
    /**
     * Caret indexes just after the spaces inserted at indexes 3 and 8, for example 4 and 9 in "138
     * 1234 5678".
     */
    private static final List<Integer> spacePositions = Arrays.asList(
            4, 9);

    private int lastLength = 0;
    private boolean formatEnabled = false;
    private int formatType;
    private String originText = "";

    private final StringBuffer textBuffer = new StringBuffer();
    private OnAreaChangeListener areaChangeListener;
    private TextWatcher textWatcher;

    public BBKAccountEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBKAccountEditTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.BBKAccountEditTextView);
        formatType = typedArray.getInt(0, 0);
        typedArray.recycle();

        setFocusableInTouchMode(true);

        resetWatcher();

        FunctionUtils.setNightMode(this, FunctionUtils.isNightModeUsed() ? 1 : 0);
        ViewUtils.applyTextStyle(getContext(), this, 6);
    }

    /**
     * Caps caret positions for type 1 at 13, which is 11 digits plus two spaces; other types are
     * not capped.
     */
    private int getMaxLengthOfCurrentFormat() {
        switch (formatType) {
            case 0:
            default:
                return Integer.MAX_VALUE;
            case 1:
                return (11 + 2); // 13
        }
    }

    /**
     * A flag of true means the text arrived in bulk or from setFormatEnabled, and it goes through
     * setTextWithFormat. A flag of false means a single edit, which is reformatted in place with
     * the caret adjusted.
     */
    private void formatText(CharSequence charSequence, boolean flag) {
        lastLength = charSequence.length();
        if (!flag) {
            if (formatEnabled) {
                String oldText = textBuffer.toString();
                // Text equal to the buffer is the echo of this view's own setText, so returning
                // here ends the re-entry from the watcher.
                if (oldText.contentEquals(charSequence)) {
                    return;
                }
                originText = charSequence.toString();
                int start = getSelectionStart();
                boolean isAdd = oldText.length() < charSequence.length();
                CharSequence formatText = formatWithSpaces(charSequence, false);
                if (getText() != null && formatText.toString().equals(getText().toString())) {
                    return;
                }
                setText(formatText);
                // Type 2 places the caret by counting characters; type 1 uses the space-position
                // rules in adjustSelection.
                if (formatType == 2) {
                    restoreSelection(charSequence, formatText);
                } else {
                    boolean textChanged = !oldText.contentEquals(formatText);
                    adjustSelection(isAdd, start, textChanged);
                }
            }
        } else if (formatEnabled) {
            setTextWithFormat(charSequence);
        } else {
            // With formatting off, bulk text is stored with all spaces removed and the caret
            // placed at its end.
            String replace = charSequence.toString().replace(" ", "");
            setText(replace);
            setSelection(replace.length());
        }
    }

    /**
     * 去掉空格后按 3-4-4 插入空格，超过11位时按 truncate 截断或保留原内容
     *
     * @param charSequence
     * @param truncate
     * @return
     */
    private CharSequence formatWithSpaces(CharSequence charSequence, boolean truncate) {
        // Without truncate, input over 11 digits returns the previous buffer, so the extra
        // keystroke is undone; with truncate, the first 11 digits are kept. Example: "13812345678"
        // becomes "138 12345678" after the first insert, then "138 1234 5678", since the second
        // check sees a length of 12.
        StringBuffer stringBuffer = textBuffer;
        String trimmedInput = charSequence.toString().replace(" ", "");
        if (trimmedInput.length() > 11) {
            if (!truncate) {
                return stringBuffer.toString();
            }
            trimmedInput = trimmedInput.substring(0, 11);
        }
        stringBuffer.delete(0, stringBuffer.length());
        stringBuffer.append(trimmedInput);
        if (stringBuffer.length() > 3) {
            stringBuffer.insert(3, ' ');
        }
        if (stringBuffer.length() > 8) {
            stringBuffer.insert(8, ' ');
        }
        return stringBuffer.toString();
    }

    /**
     * Used by type 2 for text that is not numeric or has more than 11 digits: spaces are stripped
     * and restoreSelection maps the caret.
     */
    private void formatSimple(CharSequence charSequence) {
        lastLength = charSequence.length();
        if (formatEnabled) {
            if (textBuffer.toString().contentEquals(charSequence)) {
                return;
            }
            originText = charSequence.toString();
            CharSequence removedSpace = stripSpaces(charSequence);
            setText(removedSpace);
            restoreSelection(charSequence, removedSpace);
        }
    }

    private CharSequence stripSpaces(CharSequence charSequence) {
        StringBuffer stringBuffer = textBuffer;
        String noSpaceText = charSequence.toString().replace(" ", "");
        stringBuffer.delete(0, stringBuffer.length());
        stringBuffer.append(noSpaceText);
        return stringBuffer.toString();
    }

    private void resetWatcher() {
        updateWatcher();
    }

    private void updateWatcher() {
        if (textWatcher != null) {
            // The old watcher is removed first so that a type change never leaves two watchers
            // formatting the same edit.
            removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        // Types other than 1 and 2 are left with no watcher, so typed text is not reformatted.
        switch (formatType) {
            case 1:
            case 2:
                addWatcher();
                break;
        }
    }

    private void addWatcher() {
        textWatcher =
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Type 2 formats only numeric input of at most 11 digits and only strips
                        // spaces from anything else. areaChangeListener is called without a null
                        // check, so it must be set before type 2 input arrives.
                        if (formatType == 2) {
                            String trimmedInput = editable.toString().replace(" ", "");
                            boolean isNumeric = PasswordUtils.isNumeric(editable.toString());
                            if (isNumeric && trimmedInput.length() <= 11) {
                                // A jump of more than one character since the last pass is treated
                                // as a paste. With 5 or more digits the listener is told true,
                                // while non-numeric text reports false.
                                boolean expectChanged = (editable.length() - lastLength) > 1;
                                formatText(editable, expectChanged);
                                if (trimmedInput.length() >= 5 && expectChanged) {
                                    areaChangeListener.onAreaChanged(true);
                                }
                            } else {
                                formatSimple(editable);
                            }
                            if (!isNumeric) {
                                areaChangeListener.onAreaChanged(false);
                            }
                        } else {
                            formatText(editable, (editable.length() - lastLength) > 1);
                        }
                    }
                };
        addTextChangedListener(textWatcher);
    }

    private boolean setFormattedText(CharSequence charSequence) {
        if (charSequence != null) {
            CharSequence formatText = formatWithSpaces(charSequence, true);
            if (formatText == null) {
                return false;
            }
            setText(formatText);
            setSelection(formatText.length());
            return true;
        }
        return false;
    }

    /**
     * Counts the non-space characters before the old caret and places the new caret after the same
     * number of them; a caret at the end stays at the end. Example: a caret after "1381" in
     * "13812" has a count of 4 and lands at index 5 in "138 12". A caret that was not at the end
     * then steps back over any spaces just before it.
     */
    private void restoreSelection(CharSequence oldText, CharSequence newText) {
        int oldSelection = Selection.getSelectionEnd(oldText);
        boolean selectionAtEnd = oldSelection == oldText.length();
        int newSelection;
        if (newText.equals(oldText.toString())) {
            newSelection = oldSelection;
        } else if (selectionAtEnd) {
            newSelection = newText.length();
        } else {
            int charCount = 0;
            for (int i = 0; i < oldText.length() && i < oldSelection; i++) {
                if (oldText.charAt(i) != ' ') {
                    charCount++;
                }
            }
            int count = 0;
            newSelection = 0;
            for (int j = 0; j < newText.length(); j++) {
                if (count == charCount) {
                    newSelection = j;
                    break;
                }
                if (newText.charAt(j) != ' ') {
                    count++;
                }
            }
        }
        if (!selectionAtEnd) {
            while (newSelection - 1 > 0 && newText.charAt(newSelection - 1) == ' ') {
                newSelection--;
            }
        }
        setSelection(newSelection);
    }

    /**
     * Used for type 1; changesCount is the length difference between the formatted text and the
     * raw input. Example: typing a fourth digit gives "1381" with start 4; the result "138 1" is
     * one character longer and 4 is a space position, so the caret moves to 5. When an over-long
     * keystroke is rejected, textChanged is false and the caret moves back by the difference, for
     * example from 14 to 13.
     */
    private void adjustSelection(boolean isAdd, int start, boolean textChanged) {
        VLog.d("BBKAccountEditTextView", "mTextBuffer:" + textBuffer + "\tmOriginText:" + originText);
        int changesCount = Math.abs(textBuffer.length() - originText.length());
        VLog.d("BBKAccountEditTextView", "selectionStart is " + start + ", extra is " + changesCount);
        int newSelectionPosition = Math.min(getMaxLengthOfCurrentFormat(), start);
        boolean isAtFormatPosition = spacePositions.contains(start);

        // 根据增删情况及是否处于空格位置调整光标
        if (textChanged) {
            if (isAdd) {
                if (isAtFormatPosition) {
                    newSelectionPosition = Math.min(getMaxLengthOfCurrentFormat(), start + changesCount);
                }
            } else {
                if (isAtFormatPosition) {
                    newSelectionPosition = Math.min(getMaxLengthOfCurrentFormat(), start - changesCount);
                }
            }
        } else {
            if (isAdd) {
                newSelectionPosition = Math.min(getMaxLengthOfCurrentFormat(), start - changesCount);
            } else {
                newSelectionPosition = Math.min(getMaxLengthOfCurrentFormat(), start);
            }
        }
        setSelection(newSelectionPosition);
    }

    public boolean isFormatEnabled() {
        return formatEnabled;
    }

    /**
     * @param flag        是否开启格式化
     * @param allowFormat 是否立即格式化当前文本
     */
    public void setFormatEnabled(boolean flag, boolean allowFormat) {
        // With allowFormat false, only the flag changes and the current text stays as it is until
        // the next edit.
        formatEnabled = flag;
        Editable editable = getText();
        if (allowFormat && !TextUtils.isEmpty(editable)) {
            formatText(editable, true);
        }
    }

    public void setFormatSwitch(boolean flag) {
        setFormatEnabled(flag, true);
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
        updateWatcher();
    }

    public void setOnAreaChangeListener(OnAreaChangeListener listener) {
        areaChangeListener = listener;
    }

    /**
     * Logs and swallows any exception thrown by super, such as one for an index past the text
     * length, instead of throwing it.
     */
    @Override
    public void setSelection(int i) {
        try {
            super.setSelection(i);
        } catch (Exception e) {
            VLog.d("BBKAccountEditTextView", "", e);
        }
    }

    /**
     * Type 1 always formats, keeping at most 11 digits. Type 2 formats only numeric text of up to
     * 11 digits and sets anything else as given. In every other case the text goes in unchanged,
     * with the caret at its end.
     */
    public void setTextWithFormat(CharSequence charSequence) {
        if (formatEnabled) {
            switch (formatType) {
                case 1:
                    setFormattedText(charSequence);
                    break;
                case 2:
                    String trimmedText = charSequence.toString().replace(" ", "");
                    if (PasswordUtils.isNumeric(charSequence.toString()) && trimmedText.length() <= 11) {
                        setFormattedText(charSequence);
                    } else {
                        setText(charSequence);
                        setSelection(charSequence.length());
                    }
                    break;
                default:
                    setText(charSequence);
                    setSelection(charSequence.length());
                    break;
            }
        } else {
            setText(charSequence);
            setSelection(charSequence.length());
        }
    }

    public void setRegionCode(String regionCode) {
        setRegionCodeWithFormat(regionCode, true);
    }

    /**
     * Only the exact string "+86" enables formatting. Any other code, including null, disables it,
     * and with allowFormat also strips spaces from non-empty current text.
     */
    public void setRegionCodeWithFormat(String regionCode, boolean allowFormat) {
        setFormatEnabled("+86".equals(regionCode), allowFormat);
    }

    public interface OnAreaChangeListener {
        void onAreaChanged(boolean isAreaChanged);
    }
}
