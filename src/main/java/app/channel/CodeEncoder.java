/*
 * Gathers several unrelated helpers: the run penalty used when scoring QR mask patterns, random
 * digit and letter strings for CallbackHandler.buildCode, a Data Matrix Base 256 field encoder, a
 * drawable highlight check and task-finish callbacks. encode reads characters from the
 * EncoderContext until the look-ahead picks another mode. It then writes a length header and
 * randomised codewords into the context's codeword buffer. Both onFinish overloads send the same
 * final progress report to whichever listener they are given.
 */
package app.channel;

import android.graphics.drawable.Drawable;

import androidx.emoji2.text.InflateTextHelpers;

import app.callback.TaskCallback;
import app.helper.DisplayHelper;
import app.ui.listeners.BasePresenter;
import datamatrix.Encoder;
import datamatrix.EncoderContext;
import app.qrcode.ByteMatrix;
import app.selector.ListSelectorDrawable;

import avatar2.VideoUploader.VideoUploadCallback;
import com.torviria.widget.recyclerview.HighlightBackgroundChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Random;

public final class CodeEncoder implements Encoder, HighlightBackgroundChecker, TaskCallback {
    public static Object sharedObject;

    // Penalty for runs of five or more equal cells in a row or column
    public static int computeRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
        // outerLimit counts the lines scanned and innerLimit the cells along each line: rows of
        // width cells when horizontal, columns of height cells otherwise.
        int innerLimit = matrix.width;
        int height = matrix.height;
        int outerLimit = isHorizontal ? height : innerLimit;
        if (!isHorizontal) {
            innerLimit = height;
        }
        int penalty = 0;
        for (int i = 0; i < outerLimit; i++) {
            byte prevBit = -1;
            // The run state restarts on every line, so a run never continues across rows or
            // columns.
            int numSame = 0;
            for (int j = 0; j < innerLimit; j++) {
                byte[][] bytes = matrix.bytes;
                byte bit;
                if (isHorizontal) {
                    bit = bytes[i][j];
                } else {
                    bit = bytes[j][i];
                }
                if (bit == prevBit) {
                    numSame++;
                } else {
                    // A run of n cells (n at least 5) adds n minus 2, which is 3 plus 1 for each
                    // cell beyond five; a run of 7 adds 5.
                    if (numSame >= 5) {
                        numSame -= 2;
                        penalty += numSame;
                    }
                    numSame = 1;
                    prevBit = bit;
                }
            }
            // A line's last run ends without a change of value, so it is scored here instead.
            if (numSame >= 5) {
                numSame -= 2;
                penalty = numSame + penalty;
            }
        }
        return penalty;
    }

    /**
     * Builds ten decimal digits from a SHA1PRNG generator. If the generator can't be obtained it
     * returns the empty string; a later failure returns whatever digits were gathered so far.
     */
    public static String randomDigits() {
        String str = "";
        try {
            Random random = SecureRandom.getInstance("SHA1PRNG");
            for (int i = 0; i < 10; i++) {
                str = str + new Integer(random.nextInt(10)).toString();
                if (str.length() >= 10) {
                    break;
                }
            }
            return str.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Builds six letters; it returns the empty string if SecureRandom can't supply SHA1PRNG.
     */
    public static String randomLetters() {
        String str;
        try {
            Random random = SecureRandom.getInstance("SHA1PRNG");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < 6; i++) {
                // % on a negative int gives a negative remainder, so abs brings it into 0 to 51;
                // e.g. -30 becomes 30, which maps to 'e'.
                int abs = Math.abs(random.nextInt() % 52);
                // 0..25 map to 'A'..'Z', 26..51 to 'a'..'z'
                if (abs >= 26) {
                    abs += 71;
                    stringBuffer.append((char) abs);
                } else {
                    abs += 65;
                    stringBuffer.append((char) abs);
                }
            }
            str = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    @Override
    public void encode(EncoderContext encoderContext) {
        // Slot 0 is reserved for the length header, because the header can't be written until the
        // data count is known.
        StringBuilder buffer = new StringBuilder();
        int i = 0;
        buffer.append('\0');
        // Characters are taken until computeBreakIndex returns a mode other than 5. The decoder is
        // back in ASCII after the field, so newEncoding is set to 0 (ASCII), which latches onward.
        while (encoderContext.hasMoreChars()) {
            buffer.append(encoderContext.currentChar());
            int pos = ++encoderContext.pos;
            int newMode = DisplayHelper.computeBreakIndex(encoderContext.msg, pos, 5);
            if (newMode != 5) {
                encoderContext.newEncoding = 0;
                break;
            }
        }
        // dataCount leaves out the header slot; currentSize adds that slot back, together with the
        // codewords already written.
        int dataCount = buffer.length() - 1;
        StringBuilder codewords = encoderContext.codewords;
        int currentSize = codewords.length() + dataCount + 1;
        encoderContext.updateSymbolInfo(currentSize);
        // mustPad is true when the symbol chosen for currentSize still has room after this field.
        boolean mustPad = encoderContext.symbolInfo.getDataCapacity() - currentSize > 0;
        // If no input follows and the symbol has no spare room, the header stays 0, which in Base
        // 256 means the field runs to the end of the symbol.
        if (encoderContext.hasMoreChars() || mustPad) {
            // Counts up to 249 fit in one header byte. Larger counts use two bytes: 300 gives 250
            // and then 50. 1555 is the largest count whose first byte, 6 + 249, stays within 255.
            if (dataCount <= 249) {
                buffer.setCharAt(0, (char) dataCount);
            } else {
                if (dataCount > 1555) {
                    throw new IllegalStateException(InflateTextHelpers.concatTextValue(dataCount, "Message length not in valid ranges: "));
                }
                buffer.setCharAt(0, (char) (dataCount / 250 + 249));
                buffer.insert(1, (char) (dataCount % 250));
            }
        }
        int length = buffer.length();
        // i is still 0 from its declaration, so the header is randomised along with the data.
        for (; i < length; i++) {
            char charAt = buffer.charAt(i);
            // 255-state randomisation of each codeword
            int value = (codewords.length() + 1) * 149 % 255 + 1 + charAt;
            if (value > 255) {
                value -= 256;
            }
            encoderContext.appendCodeword((char) value);
        }
    }

    @Override
    public void onFinish(File source, File target, File temp, int type, WeakReference reference, BasePresenter presenter) {
        // Both overloads report code 3 with progress 100 and extra 0, whatever the files or type.
        presenter.report("3", 100, 0, "");
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean isHighlightBackground(Drawable drawable) {
        // Only a ListSelectorDrawable can answer, and any Throwable it raises also counts as no
        // highlight.
        if (!(drawable instanceof ListSelectorDrawable)) {
            return false;
        }
        try {
            return ((ListSelectorDrawable) drawable).highlightBackground();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void onFinish(File source, File target, File temp, int type, WeakReference reference, VideoUploadCallback callback) {
        callback.report("3", 100, 0, "");
    }
}
