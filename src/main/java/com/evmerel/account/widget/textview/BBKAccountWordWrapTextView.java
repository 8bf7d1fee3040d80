/*
 * Measures a TextView that can wrap its text into lines of balanced width instead of filling each
 * line greedily. The wrap mode is read from a styled attribute in the constructor. onMeasure then
 * computes the full text width, the line count, the target width per line and the width of a
 * space, and stores them in fields that the title measurement reads. NORMAL defers to TextView.
 * TITLE takes its width from the balanced wrap and its height from the line count, unless the spec
 * is exact.
 */
package com.evmerel.account.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmerel.account.R;

import java.util.Arrays;

public class BBKAccountWordWrapTextView extends TextView {
    /**
     * Reused across measure passes; calculateWrappedWidth clears it, then fills it with the chosen
     * lines joined by newlines.
     */
    private StringBuilder textBuilder =  new StringBuilder();

    enum WordWrapMode {
        NORMAL,
        TITLE;

        /**
         * Matches the attribute value by position, so the attribute's values must follow the
         * declaration order; any other value throws, which fails the constructor.
         */
        static WordWrapMode fromOrdinal(int ordinal) {
            for(WordWrapMode mode : WordWrapMode.values()) {
                if (mode.ordinal() == ordinal) {
                    return mode;
                }
            }
            throw new IllegalArgumentException("the mode is not exist : " + ordinal);
        }
    }
    private WordWrapMode wrapMode;

    /**
     * Recomputed on each measure pass and read by the title measurement; calculateWrappedWidth may
     * raise lineCount while wrapping.
     */
    private int lineCount;
    private int lineWidth;
    private float textWidth;
    private float spaceWidth;

    public BBKAccountWordWrapTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBKAccountWordWrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final String text = getText().toString();
        final TextPaint paint = getPaint();

        int maxWidth = getMaxWidth();
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // The spec size only narrows the limit when the parent imposes one, because an UNSPECIFIED
        // spec carries no meaningful size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && widthSpecSize > 0) {
            maxWidth = Math.min(maxWidth, widthSpecSize);
        }
        final int maxLines = getMaxLines();

        // Order matters: the line count needs textWidth, and the per-line target divides textWidth
        // by that count.
        setTextWidth(text, paint);
        setLineCount(maxLines, maxWidth);
        setLineWidth(maxWidth);
        setSpaceWidth(paint);

        switch (wrapMode) {
            case NORMAL :
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            case TITLE :
                measureTitle(widthMeasureSpec, heightMeasureSpec);
                break;
            default :
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BBKAccountWordWrapTextView);

        // Reads the styleable's first attribute; when it is absent the default 0 selects NORMAL.
        int index = typedArray.getInt(0, 0);
        wrapMode = WordWrapMode.fromOrdinal(index);

        typedArray.recycle();
    }

    private void measureTitle(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final String text = getText().toString();
        final TextPaint paint = getPaint();

        final int maxWidth = getMaxWidth();

        int width;
        int height;
        // An exact width is used as given; otherwise it is the widest wrapped line plus horizontal
        // padding, wrapped within the smaller of the spec size and the maximum width.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.min(widthSize, maxWidth);
            width = calculateWrappedWidth(text, paint, width);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = calculateHeight(paint);
        }

        setMeasuredDimension(width, height);
    }

    private void setTextWidth(String text, Paint textPaint) {
        textWidth = textPaint.measureText(text);
    }

    private void setLineCount(int maxLines, int maxWidth) {
        // For example 250 px of text in 100 px gives ceil(2.5) = 3 lines before the maxLines cap;
        // empty text gives 0 lines.
        int lineCount = (int) Math.ceil(textWidth/maxWidth);
        this.lineCount = Math.min(lineCount, maxLines);
    }

    private void setLineWidth(int maxWidth) {
        // Average width per line: 250 px over 2 lines is 125, capped to 100. With 0 lines the
        // float division gives NaN, which the int cast turns into 0.
        int lineWidth = (int) (textWidth/lineCount);
        this.lineWidth = Math.min(lineWidth, maxWidth);
    }

    private void setSpaceWidth(Paint textPaint) {
        spaceWidth = textPaint.measureText(" ");
    }

    private int calculateHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Each line takes the font's full extent from top to bottom; an extent of 20 over 2 lines
        // with 4 px padding at top and bottom gives 48.
        return (int) Math.ceil((metrics.bottom - metrics.top) * lineCount + getPaddingTop() + getPaddingBottom());
    }

    private int calculateWrappedWidth(String text, Paint paint, int maxWidth) {
        if (textBuilder.length() > 0) {
            textBuilder.delete(0, textBuilder.length());
        }
        // Sized from the line count computed in onMeasure, and copied larger when a line is added
        // below.
        String[] wrapLines = new String[lineCount];

        String[] words = text.split(" ");
        float[] wordWidths = new float[words.length];
        for (int i=0; i<words.length; i++) {
            wordWidths[i] = paint.measureText(words[i]);
        }

        float lineWidth = 0;
        int wrapWidth = 0;

        StringBuilder builder = new StringBuilder();
        int startWordIndex = 0;

// Each outer pass builds one line from startWordIndex; continue loop moves to the next line as
// soon as the current one closes.
loop:   for (int line = 0; line < lineCount; line++) {
            for (int i = startWordIndex; i < words.length; i++) {
                if (lineWidth == 0) {
                    // The word starts the line, add the first word directly, because the first word may exceed the target width
                    lineWidth += wordWidths[i];
                    wrapLines[line] = words[i];

                    wrapWidth = (int) Math.ceil(Math.max(wrapWidth, lineWidth));
                } else {
                    float wordLineWidth = lineWidth + spaceWidth + wordWidths[i];

                    // The last line is filled up to the max width.
                    float average = line == lineCount - 1 ? maxWidth : this.lineWidth;
                    float frontDiff = lineWidth - average;
                    float backDiff = wordLineWidth - average;

                    float frontAbsDiff = Math.abs(frontDiff);
                    float backAbsDiff = Math.abs(backDiff);

                    if (frontDiff < 0 || backDiff >= 0) {
                        // Appending the word reaches or passes the target, so the line closes with
                        // whichever width is nearer to it. Example: target 75, line at 60, at 90
                        // with the word; both are 15 away, the tie keeps the shorter line and the
                        // word starts the next one.
                        if (backDiff >= 0) {
                            // The back word line reaches the target width
                            if (frontAbsDiff > backAbsDiff) {
                                // The back word line is closer to the target, take it if it does not exceed the max width
                                if (wordLineWidth <= maxWidth) {
                                    lineWidth = wordLineWidth;
                                } else {
                                    // Stepping i back keeps the word out of this line, so the join
                                    // stops before it and startWordIndex points at it.
                                    i -= 1;
                                }
                            } else {
                                // The front word line is closer to the target width
                                i -= 1;
                            }

                            // Joins the closed line's words from its first word through i with
                            // single spaces.
                            for (int j = startWordIndex; j <= i; j++) {
                                if (startWordIndex == j) {
                                    builder.append(words[j]);
                                } else {
                                    builder.append(" ").append(words[j]);
                                }
                            }

                            startWordIndex = i+1;
                            wrapLines[line] = builder.toString();
                            wrapWidth = (int) Math.ceil(Math.max(wrapWidth, lineWidth));
                            builder.delete(0, builder.length());
                            // Zero makes the next line take its first word without the target
                            // check.
                            lineWidth = 0;
                            // Words left after the last line get another line, up to maxLines.
                            if (line == lineCount - 1 && startWordIndex < words.length && lineCount < getMaxLines()) {
                                lineCount++;
                                wrapLines = Arrays.copyOf(wrapLines, lineCount);
                            }
                            continue loop;
                        } else {
                            // Still short of the target, so the word joins the line and scanning
                            // goes on.
                            lineWidth += (spaceWidth + wordWidths[i]);
                            wrapWidth = (int) Math.ceil(Math.max(wrapWidth, lineWidth));
                        }
                    }
                }
            }
        }

        for (int i = 0; i < lineCount; i++) {
            if (i != 0) {
                textBuilder.append("\n");
            }
            textBuilder.append(wrapLines[i]);
        }

        // The widest line in whole pixels, plus start and end padding.
        return wrapWidth + getPaddingStart() + getPaddingEnd();
    }
}
