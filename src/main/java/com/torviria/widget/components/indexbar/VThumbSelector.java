/*
 * Draws a vertical index bar into one bitmap and shows it as this button's image, with a rounded
 * rectangle marking the active row. Entries from setAlphabet or setAlphabetContent go into
 * alphabetBackup and alphabet. When rows do not fit the measured height, onMeasure switches to
 * simpled mode, and rebuildAlphabet collapses runs of entries into "." rows and fills positions.
 * onLayout and onDraw call updateLayout, which repaints the bitmap only while needsLayout is set.
 * Touches map a y coordinate to a row and then to a backup index, update currentIndex and
 * lastIndex, and notify the SlideListener. Empty protected hooks let subclasses apply theme
 * colours, radius and touch feedback.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VThumbSelector extends ImageButton {
    /**
     * Entries with these texts are always marked special. In simpled mode special entries keep
     * their own rows instead of being folded into a placeholder.
     */
    private static final List<String> specialKeys = Arrays.asList("#", "#", "A", "a", "Z", "z");
    /**
     * Reflective handle to SystemProperties.get, looked up once and then cached for every
     * instance.
     */
    private static Method systemPropertiesGet = null;
    /**
     * Static, so the value read by the most recently built instance applies to all instances. It
     * gates vibrateFeedback on touch.
     */
    private static boolean lraSupported = false;
    private String roleDescription;
    protected int toastBgColor;
    protected boolean toastBgSet;
    protected float romVersion;
    protected boolean touching;
    protected float touchY;
    protected boolean applyGlobalTheme;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel height of one row, header and footer bitmaps included. Set by updateItemHeight.
     */
    protected int itemHeight = 0;
    private int contentWidth = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int textHeight = 0;
    private int autoSwitchHeight;
    private int activeWidth = 0;
    private int activeHeight = 0;
    private int activeRadius = 0;
    /**
     * Rows actually drawn. Outside simpled mode this holds the same objects as alphabetBackup. In
     * simpled mode it holds special entries, single entries and "." placeholders.
     */
    private List<VIndexBarContent> alphabet = new ArrayList<>();
    /**
     * Simpled mode only: for each row of alphabet, the backup index of the first entry that row
     * stands for. Outside simpled mode it stays empty.
     */
    private List<Integer> positions = new ArrayList<>();
    /**
     * Full unsimplified entry list. Touch results and accessibility text index into this list.
     */
    private List<VIndexBarContent> alphabetBackup = new ArrayList<>();
    private List<Bitmap> headerBitmaps = new ArrayList<>();
    private List<Bitmap> footerBitmaps = new ArrayList<>();
    private boolean followColor;
    private boolean followRadius;
    /**
     * Set whenever size, content or selection changes, and cleared once updateLayout has repainted
     * the bitmap.
     */
    private boolean needsLayout = true;
    private boolean simpledMode = false;
    private boolean enableAutoSwitch = false;
    /**
     * Highlighted row key: in simpled mode a backup index found in positions, otherwise a row
     * number. -1 means nothing selected.
     */
    private int currentIndex = -1;
    /**
     * Exact backup index last selected, which can lie inside a placeholder row that currentIndex
     * only names by its start.
     */
    private int lastIndex = -1;
    protected int contentOffset = 0;
    private Context context = null;
    private Vibrator vibrator;
    private boolean hapticEnabled = false;
    private ContentObserver hapticObserver;
    private SlideListener slideListener = null;
    /**
     * Height the simpled layout must fit into. 0 means no limit, and rebuildAlphabet then shows
     * every entry.
     */
    private int limitHeight = 0;
    protected boolean roundEnabled = true;
    protected boolean autoAdaptNightMode = true;
    /**
     * 0 pins rows to the top, 2 to the bottom, and any other value centres them (see
     * updateLayout).
     */
    private int gravity = 1;

    public VThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VThumbSelector(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        // Re-reads the system haptic setting whenever it changes. Unset counts as enabled.
        // Registered only while attached to a window.
        hapticObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                hapticEnabled = Settings.System.getInt(VThumbSelector.this.context.getContentResolver(),
                        "haptic_feedback_enabled", 1) != 0;
            }
        };
        VReflectionUtils.setNightMode(this, 0);
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // Default dimensions below are dp values scaled by density. For example, a 12dp text size
        // becomes 36px at density 3.
        float f = context.getResources().getDisplayMetrics().density;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.VThumbSelector, i,
                R.style.Vigour_Widget_VThumbSelector);
        this.autoSwitchHeight = (int) obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_autoSwitchHeight,
                1000.0f * f);
        this.textPaint.setTextSize(obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_thumbSelectorTextSize,
                12.0f * f));
        this.textPaint.setColor(VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context,
                obtainStyledAttributes.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextColor,
                        R.color.torviria_vindexbar_text_color),
                this.applyGlobalTheme,
                "torviria_vindexbar_text_color", "color",
                "vivo")));
        this.romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // On merged ROM versions 13 and above, the text uses a weighted typeface from
        // VTextWeightUtils.
        if (this.romVersion >= 13.0f) {
            this.textPaint.setTypeface(
                    VTextWeightUtils.getHanYiTypeface(60));
        }
        this.textPaint.setAntiAlias(true);
        this.activeHeight = (int) obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveHeight,
                16.0f * f);
        this.activeWidth = (int) obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveWidth,
                16.0f * f);
        this.activeRadius = (int) obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveRadius,
                f * 3.0f);
        this.activePaint.setColor(VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context,
                obtainStyledAttributes.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor,
                        R.color.torviria_vindexbar_active_color_rom14_0),
                this.applyGlobalTheme,
                "torviria_vindexbar_active_color_rom14_0", "color",
                "vivo")));
        this.followColor = obtainStyledAttributes.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowColor,
                VThemeIconUtils.getFollowSystemColor());
        this.followRadius = obtainStyledAttributes.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowRadius,
                VThemeIconUtils.getFollowSystemFillet());
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The property must read exactly "1". A failed lookup returns the "0" default, which
        // leaves haptics off.
        lraSupported = "1".equals(getSystemProperty("persist.vivo.support.lra", "0"));
        obtainStyledAttributes.recycle();
        // context has to be stored before updateItemHeight at the end of the constructor, because
        // that method reads display density from this.context.
        this.context = context;
        this.hapticEnabled = Settings.System.getInt(this.context.getContentResolver(),
                "haptic_feedback_enabled", 1) != 0;
        // Runs after text size, typeface and activeHeight are known, since the row height depends
        // on all three.
        updateItemHeight();
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    /**
     * Row height is the spacing plus the font's text height, raised to activeHeight when the
     * indicator is taller. The int cast applies to density before multiplying, so density 2.75
     * gives spacing 8 in normal mode. With ascent -28, leading 0 and descent 7, textHeight is 35
     * and itemHeight is 43.
     */
    private void updateItemHeight() {
        float density = this.context.getResources().getDisplayMetrics().density;
        int spacing = this.simpledMode ? (int) density * 2 : (int) density * 4;
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        float textTop = fontMetrics.leading + fontMetrics.ascent;
        this.textHeight = (int) (Math.abs(textTop) + fontMetrics.descent);
        this.itemHeight = spacing + this.textHeight;
        if (this.activeHeight > this.itemHeight) {
            this.itemHeight = this.activeHeight;
        }
    }

    // In simpled mode, runs of ordinary entries are collapsed into "." placeholders so the bar fits limitHeight.
    private void rebuildAlphabet(boolean simpled) {
        // Special flags are re-derived from list position and key each time. An entry demoted in
        // an earlier pass stays ordinary unless it is first, last or a special key.
        int size = this.alphabetBackup.size();
        for (int i = 0; i < size; i++) {
            VIndexBarContent content = this.alphabetBackup.get(i);
            content.setSpecial(isSpecialContent(i, size, content));
        }
        List<VIndexBarContent> list = new ArrayList<>();
        list.addAll(this.alphabetBackup);
        this.alphabet.clear();
        this.positions.clear();
        if (simpled && this.limitHeight > 0) {
            // Rows available: for example, 600 / 43 = 13. With 3 or fewer rows the bar is hidden.
            int limitedCount = this.limitHeight / this.itemHeight;
            VLogUtils.d("VThumbSelector", "limitedCount=" + limitedCount);
            setVisibility(limitedCount > 3 ? View.VISIBLE : View.INVISIBLE);
            // Starts the special count with the header and footer rows. Specials beyond the row
            // budget are demoted to ordinary entries so they can be folded into placeholders.
            int size2 = this.headerBitmaps.size() + this.footerBitmaps.size();
            for (VIndexBarContent entry : list) {
                if (entry.isSpecial()) {
                    if (size2 >= limitedCount) {
                        entry.setSpecial(false);
                        continue;
                    }
                    size2++;
                }
            }
            VLogUtils.d("VThumbSelector", "specialNumber=" + size2);
            setVisibility(size2 < limitedCount ? View.VISIBLE : View.INVISIBLE);
            // size2 already includes the header and footer rows, so this works out to the number
            // of ordinary (non-special) entries.
            int size3 = list.size() - size2 + this.headerBitmaps.size() + this.footerBitmaps.size();
            int i6 = 2;
            // Each free row pairs a placeholder with a single shown entry, so half the free rows
            // become groups. i7 is the number of entries per placeholder.
            int slotCount = (limitedCount - size2 - 1) / 2;
            int i7 = (size3 - slotCount) / (slotCount + 1);
            int nextSize = i7 + 1;
            // Estimates the total rows for a group size of i7 + 1. If that estimate times
            // itemHeight exceeds limitHeight, the group size becomes i7 + 1.
            if ((size2 + ((size3 - i7) / nextSize + 1) * 2 - 1) * this.itemHeight > this.limitHeight) {
                i7 = nextSize;
            }
            // A computed size of 1 falls back to groups of 2. A size of 0 sends every entry down
            // the else branch, so each becomes its own row.
            if (i7 != 1) {
                i6 = i7;
            }
            List<VIndexBarContent> arrayList = new ArrayList<>();
            int listSize = list.size();
            int i8 = 0;
            // Worked example with A..Z, 13 rows and groups of 3: A, "." [B C D], E, "." [F G H],
            // and so on up to U, "." [V W X], then Y is appended to that placeholder and Z ends
            // the list, giving 13 rows. Each new row also adds its starting backup index to
            // positions, keeping positions parallel to alphabet.
            for (int index = 0; index < listSize; index++) {
                VIndexBarContent entry = list.get(index);
                if (!entry.isSpecial() && i8 != i6) {
                    if (i8 == 0) {
                        this.positions.add(Integer.valueOf(index));
                    }
                    arrayList.add(entry);
                    // A group becomes a "." placeholder only once it is full. A partial group has
                    // recorded its position but added no row yet.
                    if (i8 == i6 - 1) {
                        VIndexBarContent placeholder = new VIndexBarContent(".", false);
                        placeholder.setPlaceHolder(true);
                        placeholder.addPlacedContent(arrayList, true);
                        this.alphabet.add(placeholder);
                    }
                    i8++;
                } else if (i8 == i6 && index < listSize - 1 && list.get(index + 1).isSpecial()
                        && !entry.isSpecial()) {
                    if (entry.isSpecial()) {
                        this.alphabet.add(entry);
                        this.positions.add(Integer.valueOf(index));
                    } else {
                        int rowCount = this.alphabet.size();
                        arrayList.add(entry);
                        this.alphabet.get(rowCount - 1).addPlacedContent(arrayList, true);
                    }
                } else {
                    // The list ends with a special entry after a partial group. The last
                    // single-entry row and the partial group's position are dropped, and those
                    // entries move into the preceding placeholder. Lists too short for this throw,
                    // and the exception is only printed.
                    if (i8 < i6 && index == list.size() - 1) {
                        int previous = index - 1;
                        if (!list.get(previous).isSpecial()) {
                            try {
                                this.positions.remove(this.positions.size() - 1);
                                this.positions.remove(this.positions.size() - 1);
                                this.alphabet.remove(this.alphabet.size() - 1);
                                for (int placedIndex = previous - i8; placedIndex < index; placedIndex++) {
                                    this.alphabet.get(this.alphabet.size() - 1).getPlacedContent()
                                            .add(list.get(placedIndex));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    arrayList.clear();
                    this.alphabet.add(entry);
                    this.positions.add(Integer.valueOf(index));
                    i8 = 0;
                }
            }
        } else {
            // Without simpled mode or a height limit, every entry gets its own row and positions
            // stays empty.
            for (VIndexBarContent vIndexBarContent : list) {
                this.alphabet.add(vIndexBarContent);
            }
            setVisibility(View.VISIBLE);
        }
        refreshLayout();
    }

    private Bitmap drawIndexBitmap(int bitmapWidth, int bitmapHeight) {
        Canvas canvas = new Canvas();
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Bitmap createBitmap = Bitmap.createBitmap(this.context.getResources().getDisplayMetrics(), bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // Width and row height are read before updateItemHeight runs below, so rows are placed
        // with the itemHeight in effect when this method was entered.
        int width = this.contentWidth;
        int rowHeight = this.itemHeight;
        canvas.setBitmap(createBitmap);
        updateItemHeight();
        // The indicator is painted first so that text and bitmaps are drawn on top of it.
        drawActiveIndicator(bitmapWidth / 2, canvas);
        // Padding is not removed from the bitmap's coordinates, so rows start at contentOffset
        // plus top padding inside the bitmap.
        int contentTop = this.contentOffset + getPaddingTop();
        int row = 0;
        for (Bitmap bitmap : this.headerBitmaps) {
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Each header bitmap is scaled into one row. The destination runs from a centred left
            // edge to the full content width.
            float left = width > bitmap.getWidth() ? (float) ((width - bitmap.getWidth()) / 2) : 0.0f;
            float top = (float) (row * rowHeight + contentTop);
            canvas.drawBitmap(bitmap, rect, new Rect((int) left, (int) top, width, (int) (top + rowHeight)), this.textPaint);
            row++;
        }
        int size = this.alphabet.size();
        for (int index = 0; index < size; index++) {
            VIndexBarContent vIndexBarContent = this.alphabet.get(index);
            String content;
            if (vIndexBarContent == null || TextUtils.isEmpty(vIndexBarContent.getContent())) {
                content = "";
            } else {
                content = vIndexBarContent.getContent();
            }
            float textX = 0.0f;
            if (((float) width) > this.textPaint.measureText(content)) {
                textX = ((float) width - this.textPaint.measureText(content)) / 2.0f;
            }
            int rowTextHeight;
            float baseline;
            float baselineShift;
            // A "." placeholder sits textHeight/4 higher than a letter. With row 2, rowHeight 43,
            // textHeight 35 and descent 7, a letter's baseline is 86 + 4 + 35 - 7 = 118, while the
            // dot's is 86 + 4 + 35 - 7 - 8 = 110.
            if (content.equals(".")) {
                rowTextHeight = this.textHeight;
                baseline = row * rowHeight + (rowHeight - rowTextHeight) / 2 + rowTextHeight - Math.abs(fontMetrics.descent);
                baselineShift = (float) (this.textHeight / 4);
            } else {
                rowTextHeight = this.textHeight;
                baseline = row * rowHeight + (rowHeight - rowTextHeight) / 2 + rowTextHeight;
                baselineShift = Math.abs(fontMetrics.descent);
            }
            canvas.drawText(content, textX, (float) contentTop + (baseline - baselineShift), this.textPaint);
            row++;
        }
        for (Bitmap bitmap : this.footerBitmaps) {
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float left = width > bitmap.getWidth() ? (float) ((width - bitmap.getWidth()) / 2) : 0.0f;
            float top = (float) (row * rowHeight + contentTop);
            canvas.drawBitmap(bitmap, rect, new Rect((int) left, (int) top, width, (int) (top + rowHeight)), this.textPaint);
            row++;
        }
        return createBitmap;
    }

    /**
     * i3 == 1 comes from onDraw with the canvas size, where a positive measured size overrides it.
     * i3 == 2 comes from onLayout and keeps the given bounds.
     */
    private void updateLayout(int i, int i2, int i3) {
        if (i3 == 1) {
            int measuredHeight = getMeasuredHeight();
            if (measuredHeight > 0 && measuredHeight != i2) {
                i2 = measuredHeight;
            }
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth > 0 && measuredWidth != i) {
                i = measuredWidth;
            }
        }
        int width = i - getPaddingLeft() - getPaddingRight();
        int height = i2 - getPaddingTop() - getPaddingBottom();
        // Nothing happens until the content area, after padding, is positive in both directions.
        if (width > 0 && height > 0) {
            if (this.viewWidth != i || this.viewHeight != i2) {
                this.viewWidth = i;
                this.viewHeight = i2;
                this.needsLayout = true;
            }
            // Example with centred gravity: height 600 and 13 rows of 43 px give contentOffset
            // (600 - 559) / 2 = 20. Rows taller than the area clamp the offset to 0 and are drawn
            // from the top.
            if (this.needsLayout && getVisibleItemCount() > 0) {
                this.contentWidth = width;
                if (this.gravity == 0) {
                    this.contentOffset = 0;
                } else if (this.gravity == 2) {
                    this.contentOffset = height - (getVisibleItemCount() * this.itemHeight);
                } else {
                    this.contentOffset = (height - (getVisibleItemCount() * this.itemHeight)) / 2;
                }
                if (this.contentOffset <= 0) {
                    this.contentOffset = 0;
                }
                // The freshly drawn bitmap replaces the image, and needsLayout is cleared so later
                // draws reuse it until something marks it dirty again.
                setImageBitmap(drawIndexBitmap(width, height));
                this.needsLayout = false;
            }
        }
    }

    /**
     * Rounded rectangle of activeWidth by activeHeight, centred at x = i and at the row centre
     * from getActiveCenterY, with corner radius activeRadius.
     */
    private void drawActiveIndicator(int i, Canvas canvas) {
        int activeCenterY = getActiveCenterY();
        canvas.drawRoundRect(new RectF((float) (i - (this.activeWidth / 2)),
                        (float) (activeCenterY - (this.activeHeight / 2)),
                        (float) ((this.activeWidth / 2) + i),
                        (float) ((this.activeHeight / 2) + activeCenterY)),
                (float) this.activeRadius, (float) this.activeRadius, this.activePaint);
    }

    /**
     * Returns {row's starting backup index, exact backup index}, with -1000 when the touch is
     * below the view or the row has no positions entry. Outside simpled mode both values are the
     * row number itself.
     */
    private int[] resolveTouchPositions(MotionEvent motionEvent, int index, int yOffset) {
        int[] result = new int[]{0, 0};
        if (!this.simpledMode) {
            result[0] = index;
            result[1] = index;
            return result;
        }
        // y is measured from the top of the content. A touch at or above it selects index 0.
        float y = motionEvent.getY() - ((float) yOffset);
        if (y <= 0.0f) {
            result[0] = 0;
            result[1] = 0;
            return result;
        } else if (((float) getHeight()) <= y) {
            result[0] = -1000;
            result[1] = -1000;
            return result;
        } else {
            try {
                result[0] = this.positions.get(index).intValue();
                result[1] = result[0];
                try {
                    List<VIndexBarContent> placedContent = this.alphabet.get(index).getPlacedContent();
                    // A placeholder row is split evenly among its entries. With itemHeight 43 and
                    // three entries, each gets 14 px, so a touch 37 px into row 1 gives offset 37
                    // / 14 = 2, that is, the third placed entry.
                    if (placedContent != null && placedContent.size() > 0) {
                        int size = placedContent.size();
                        int entryHeight = this.itemHeight / size;
                        result[1] = result[1] + ((int) ((y - ((float) (index * this.itemHeight))) / ((float) entryHeight)));
                    }
                } catch (Exception e) {
                    VLogUtils.e("VThumbSelector", "getSimpledModePosition ex, ex=", e);
                }
                return result;
            } catch (Exception e) {
                result[0] = -1000;
                result[1] = -1000;
                return result;
            }
        }
    }

    /**
     * Reads an Android system property by reflection. Any failure, including a missing class or
     * method, returns the given default.
     */
    public static String getSystemProperty(String str, String str2) {
        try {
            if (systemPropertiesGet == null) {
                systemPropertiesGet = Class.forName("android.os.SystemProperties").getMethod("get",
                        String.class, String.class);
            }
            return (String) systemPropertiesGet.invoke(null, str, str2);
        } catch (Exception e) {
            return str2;
        }
    }

    /**
     * Row height for the given spacing mode, without the activeHeight floor and without storing
     * anything. onMeasure uses it to test whether normal rows fit.
     */
    private int getItemHeight(boolean booleanValue) {
        float f = this.context.getResources().getDisplayMetrics().density;
        int i = booleanValue ? (int) f * 2 : (int) f * 4;
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        return i + ((int) (Math.abs(fontMetrics.leading + fontMetrics.ascent) + fontMetrics.descent));
    }

    /**
     * Null or empty entries are never special. The first entry, the last entry and listed keys
     * always are. Any other entry keeps the flag it already carries.
     */
    private boolean isSpecialContent(int index, int size, VIndexBarContent vIndexBarContent) {
        if (vIndexBarContent == null || TextUtils.isEmpty(vIndexBarContent.getContent())) {
            return false;
        }
        if (index == 0 || index == size - 1 || specialKeys.contains(vIndexBarContent.getContent())) {
            return true;
        }
        return vIndexBarContent.isSpecial();
    }

    /**
     * Counts every entry before simplification, plus header and footer bitmaps.
     * getVisibleItemCount counts the drawn rows instead.
     */
    private int getTotalItemCount() {
        return this.alphabetBackup.size() + this.headerBitmaps.size() + this.footerBitmaps.size();
    }

    /**
     * z2 forces a rebuild even when the mode is unchanged. onMeasure passes it when limitHeight
     * changes, because the grouping depends on that height.
     */
    private void refreshSimpledMode(boolean z, boolean z2) {
        if (this.alphabetBackup != null) {
            if (this.simpledMode != z || z2) {
                this.simpledMode = z;
                updateItemHeight();
                rebuildAlphabet(z);
            }
        }
    }

    // Uses the vendor vibrator's "vibratorPro" method when it is available.
    private void vibrateFeedback() {
        // The method is looked up on each call. Its return value is discarded, and an exception
        // when it is absent is only printed.
        if (this.vibrator != null) {
            Class<?> vibratorClass = this.vibrator.getClass();
            try {
                Method declaredMethod = vibratorClass.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (declaredMethod != null) {
                    ((Long) declaredMethod.invoke(this.vibrator, 112, -1, -1)).longValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Indices outside the full entry count become -1 and are ignored. In simpled mode an index
     * inside a placeholder snaps to that row's start. With positions [0, 1, 4, 5], index 2 becomes
     * 1.
     */
    protected void updateActiveIndex(int i) {

        if (i >= getTotalItemCount() || i < 0) {
            i = -1;
        }

        if (simpledMode && !positions.contains(i)) {
            int size = positions.size();
            for (int j = 0; j < size; j++) {
                if (i > positions.get(j)) {
                    if (j != size - 1) {
                        int k = j + 1;
                        int n = positions.get(k);
                        if (i < n) {
                            i = positions.get(j);
                        }
                    } else {
                        i = positions.get(j);
                    }
                }
            }
        }

        // External selection sets currentIndex and lastIndex to the same value, then asks for a
        // relayout so updateLayout repaints the indicator.
        if (i >= 0 && i != currentIndex) {
            currentIndex = i;
            lastIndex = i;
            needsLayout = true;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Keeps parent views from intercepting the gesture from DOWN until UP, so vertical drags
        // stay on the bar.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Routes the system colour result to the protected hooks, which are empty here for subclasses
     * to fill in. followColor decides whether system colours are used.
     */
    protected void updateThemeColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), followColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] iArr) {
                VThumbSelector.this.setThumbSystemColorByDayModeRom14(iArr);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] iArr) {
                VThumbSelector.this.setThumbSystemColorNightModeRom14(iArr);
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                VThumbSelector.this.setThumbSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setViewDefaultColor() {
                VThumbSelector.this.resetThumbColor();
            }
        });
    }

    /**
     * Uses the system corner level when followRadius is set, and otherwise passes level 1.
     */
    protected void updateThumbRadius() {
        if (followRadius) {
            setThumbRadius(VThemeIconUtils.getSystemFilletLevel());
        } else {
            setThumbRadius(1);
        }
    }

    /**
     * Row centre y, for example contentTop 20, row 2 and itemHeight 43 gives 20 + 86 + 21 = 127.
     * In simpled mode the row is currentIndex's place in positions. Any row of 0 or less,
     * including no selection, gives the first row's centre.
     */
    protected int getActiveCenterY() {
        int activeIndex = contentOffset + getPaddingTop();
        int offset;
        int itemHeight;
        if (simpledMode) {
            int pos = 0;
            try {
                pos = positions.indexOf(currentIndex);
            } catch (Exception e) {
            }
            if (pos <= 0) {
                itemHeight = activeIndex;
                offset = this.itemHeight / 2;
                return itemHeight + offset;
            }
            offset = activeIndex + (pos * this.itemHeight);
            itemHeight = this.itemHeight / 2;
            return offset + itemHeight;
        } else {
            if (currentIndex <= 0) {
                offset = this.itemHeight / 2;
                return activeIndex + offset;
            }
            offset = activeIndex + (currentIndex * this.itemHeight);
            itemHeight = this.itemHeight / 2;
            return offset + itemHeight;
        }
    }

    /**
     * Returns the live list of drawn rows, not a copy.
     */
    public List<VIndexBarContent> getAlphabet() {
        return this.alphabet;
    }

    public List<VIndexBarContent> getAlphabetBackup() {
        return this.alphabetBackup;
    }

    public int getAutoSwitchHeight() {
        return this.autoSwitchHeight;
    }

    /**
     * No setter exists here for footer or header bitmaps. Callers change them through the lists
     * these getters return.
     */
    public List<Bitmap> getFooter() {
        return this.footerBitmaps;
    }

    public List<Bitmap> getHeader() {
        return this.headerBitmaps;
    }

    public int getTextColor() {
        return this.textPaint.getColor();
    }

    public float getTextSize() {
        return this.textPaint.getTextSize();
    }

    /**
     * Converts the colour for night mode only when autoAdaptNightMode is on and the system is in
     * night mode. Otherwise the colour is returned unchanged.
     */
    protected int adjustNightColor(Context context, int i) {
        if (this.autoAdaptNightMode && VThemeIconUtils.isNightMode(context)) {
            return VThemeIconUtils.changeToNightModeColor(i);
        }
        return i;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered in onDetachedFromWindow, so the observer only runs
        // while attached.
        this.context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("haptic_feedback_enabled"),
                false, this.hapticObserver);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Theme colour and corner radius can depend on the configuration, such as night mode, so
        // both are reapplied.
        updateThemeColor();
        updateThumbRadius();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.hapticObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.hapticObserver);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        // The current image is drawn first. If layout is dirty, updateLayout then sets a new
        // bitmap for the following frame.
        updateLayout(canvas.getWidth(), canvas.getHeight(), 1);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        String content;
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        if (this.alphabetBackup == null || this.alphabetBackup.size() <= 0) {
            content = "";
        } else {
            // Clamps lastIndex into the backup range, updating the field itself, before reading
            // that entry as the spoken description.
            if (this.lastIndex < 0) {
                this.lastIndex = 0;
            }
            if (this.lastIndex >= this.alphabetBackup.size()) {
                this.lastIndex = this.alphabetBackup.size() - 1;
            }
            content = this.alphabetBackup.get(this.lastIndex).getContent();
        }
        if (!TextUtils.isEmpty(content) && ("#".equals(content) || "#".equals(content))) {
            accessibilityNodeInfo.setContentDescription(content);
            // A custom role set through setCusRolDes takes priority over the default role string.
            accessibilityNodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription" ,
                    TextUtils.isEmpty(this.roleDescription) ? getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : this.roleDescription);
            return;
        }
        accessibilityNodeInfo.setContentDescription(content);
        accessibilityNodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription" ,
                TextUtils.isEmpty(this.roleDescription) ? getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : this.roleDescription);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes the laid-out size straight through, without the measured-size override that
        // onDraw's path applies.
        updateLayout(right - left, bottom - top, 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        updateItemHeight();
        int maxTextWidth = 0;
        // The fit test uses normal-mode spacing, so simpled mode is chosen by whether normal rows
        // would fit.
        int itemHeight = getItemHeight(false);
        boolean limitChanged;
        if (this.enableAutoSwitch) {
            if (measuredHeight <= 0) {
                this.limitHeight = 0;
                setSimpledMode(false);
            } else if (this.autoSwitchHeight > 0 && measuredHeight < this.autoSwitchHeight) {
                limitChanged = measuredHeight != this.limitHeight;
                this.limitHeight = measuredHeight;
                refreshSimpledMode(true, limitChanged);
            } else if (measuredHeight < itemHeight * getTotalItemCount() + getPaddingTop() + getPaddingBottom()) {
                limitChanged = measuredHeight != this.limitHeight;
                this.limitHeight = measuredHeight;
                refreshSimpledMode(true, limitChanged);
            } else {
                this.limitHeight = 0;
                setSimpledMode(false);
            }
        } else {
            this.limitHeight = 0;
            setSimpledMode(false);
            // Without auto switch the bar stays in normal mode and grows to hold every row. For
            // example, 26 entries at 43 px with no padding gives 1118 px.
            if (measuredHeight < getTotalItemCount() * itemHeight + getPaddingTop() + getPaddingBottom()) {
                measuredHeight = ((itemHeight * getTotalItemCount()) + getPaddingTop()) + getPaddingBottom();
            }
        }
        // When width is not exact, it becomes the widest drawn entry, or activeWidth if that is
        // wider, plus horizontal padding. The width only grows.
        if (widthMode != MeasureSpec.EXACTLY) {
            String content;
            for (VIndexBarContent vIndexBarContent : this.alphabet) {
                if (vIndexBarContent == null || TextUtils.isEmpty(vIndexBarContent.getContent())) {
                    content = "";
                } else {
                    content = vIndexBarContent.getContent();
                }
                if (maxTextWidth < ((int) this.textPaint.measureText(content))) {
                    maxTextWidth = (int) this.textPaint.measureText(content);
                }
            }
            if (maxTextWidth < this.activeWidth) {
                maxTextWidth = this.activeWidth;
            }
            maxTextWidth += getPaddingLeft() + getPaddingRight();
            if (maxTextWidth > measuredWidth) {
                measuredWidth = maxTextWidth;
            }
        }
        // An unconstrained zero height becomes the full row total, clamped between the minimum
        // height and getMaxHeight.
        if (heightMode != MeasureSpec.EXACTLY && measuredHeight == 0) {
            measuredHeight = ((this.itemHeight * getTotalItemCount()) + getPaddingTop()) + getPaddingBottom();
            if (measuredHeight > getMaxHeight()) {
                measuredHeight = getMaxHeight();
            } else if (measuredHeight < getMinimumHeight()) {
                measuredHeight = getMinimumHeight();
            }
        }
        // Re-measures with exact specs so the parent applies the sizes computed here.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // A DOWN outside the span of drawn rows returns false, so this view receives none of the
        // gesture's later events.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int contentTop = this.contentOffset + getPaddingTop();
            int contentBottom = contentTop + (this.itemHeight * (getVisibleItemCount() - 1)) + this.itemHeight;

            if (motionEvent.getY() < (float) contentTop) {
                return false;
            }
            if (motionEvent.getY() > (float) contentBottom) {
                return false;
            }

        }

        int contentTop = this.contentOffset + getPaddingTop();
        if (getVisibleItemCount() <= 0 || this.itemHeight <= 0) {
            return true;
        }
        // Row is the floor of the offset divided by row height, clamped to the drawn rows. With
        // contentTop 20, itemHeight 43 and y 150, it is row 3, centred at 170.
        int row = (int) ((motionEvent.getY() - ((float) contentTop)) / ((float) this.itemHeight));
        if (row < 0) {
            row = 0;
        }
        if (row >= getVisibleItemCount()) {
            row = getVisibleItemCount() - 1;
        }
        int itemCenterY;
        if (row > 0) {
            itemCenterY = (this.itemHeight * row) + contentTop + (this.itemHeight / 2);
        } else {
            itemCenterY = (this.itemHeight / 2) + contentTop;
        }
        int[] resolveTouchPositions = resolveTouchPositions(motionEvent, row, contentTop);
        int position = resolveTouchPositions[0];
        int i3 = resolveTouchPositions[1];
        this.touchY = motionEvent.getY();
        // Sentinel results skip all state changes. A DOWN also needs a non-negative row start.
        if (position != -1000 && (position >= 0 || motionEvent.getAction() != MotionEvent.ACTION_DOWN)) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // touching is cleared here and set only on MOVE, so setActivePostion is
                    // ignored from the first MOVE until UP or CANCEL.
                    this.touching = false;
                    this.needsLayout = true;
                    invalidate();
                    if (this.slideListener != null) {
                        this.slideListener.onSlideEnd(this);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (lraSupported && this.hapticEnabled) {
                        vibrateFeedback();
                    }
                    if (this.slideListener != null) {
                        this.slideListener.onSlideStart(this, i3);
                    }
                    // DOWN moves the highlight to the touched row at once. The listener hears the
                    // exact entry index.
                    if (position != this.currentIndex && position >= 0) {
                        this.currentIndex = position;
                        this.lastIndex = i3;
                        this.needsLayout = true;
                        invalidate();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.touching = true;
                    // action is reused here as a changed flag: 1 when the row start or the exact
                    // entry differs from the last one.
                    if ((position != this.currentIndex && position >= 0) || (i3 != this.lastIndex && i3 >= 0)) {
                        action = 1;
                    } else {
                        action = 0;
                    }
                    if (position != this.currentIndex && position >= 0) {
                        this.needsLayout = true;
                        invalidate();
                    }
                    // Announcements, the listener call, the index updates and haptics all happen
                    // only when a listener is set and something changed.
                    if (!(this.slideListener == null || action == 0)) {
                        try {
                            this.announceForAccessibility(
                                    VResUtils.getString(this.context, R.string.torviria_vindex_selected,
                                            new Object[]{this.getAlphabetBackup().get(i3).getContent()}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        this.slideListener.onSlideChange(this, i3);
                        this.currentIndex = position;
                        this.lastIndex = i3;
                        if (lraSupported && this.hapticEnabled) {
                            vibrateFeedback();
                        }
                    }
                    break;
            }
        }
        // Subclasses receive every accepted event, including -1000 results, with the exact entry
        // and the row centre y.
        onTouchPositionChanged(motionEvent, position, i3, itemCenterY);
        return true;
    }

    public void setActiveColor(int i) {
        this.activePaint.setColor(i);
        refreshLayout();
    }

    public void setActiveHeight(int i) {
        this.activeHeight = i;
        refreshLayout();
    }

    /**
     * Applies an external position only when no drag is in progress, so it cannot move the
     * highlight away from the finger.
     */
    public void setActivePostion(int i) {
        VLogUtils.d("VThumbSelector", "setActivePostion, isTouching=" + this.touching);
        if (!this.touching) {
            updateActiveIndex(i);
        }
    }

    public void setActiveRadius(int i) {
        this.activeRadius = i;
        refreshLayout();
    }

    public void setActiveWidth(int i) {
        this.activeWidth = i;
        refreshLayout();
    }

    /**
     * Wraps each string in a new entry shared by both lists, then resets simpled mode so the next
     * measure can rebuild the grouping.
     */
    public void setAlphabet(List<String> list) {
        boolean isSpecialContent;
        this.alphabet.clear();
        this.alphabetBackup.clear();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                VIndexBarContent vIndexBarContent = new VIndexBarContent(list.get(i), false);
                isSpecialContent = isSpecialContent(i, size, vIndexBarContent);
                vIndexBarContent.setSpecial(isSpecialContent);
                this.alphabet.add(vIndexBarContent);
                this.alphabetBackup.add(vIndexBarContent);
            }
        }
        this.simpledMode = false;
        refreshLayout();
    }

    /**
     * The caller's entry objects are stored directly, and their special flags are overwritten.
     */
    public void setAlphabetContent(List<VIndexBarContent> list) {
        boolean isSpecialContent;
        this.alphabet.clear();
        this.alphabetBackup.clear();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                VIndexBarContent vIndexBarContent = list.get(i);
                isSpecialContent = isSpecialContent(i, size, vIndexBarContent);
                vIndexBarContent.setSpecial(isSpecialContent);
                this.alphabet.add(vIndexBarContent);
                this.alphabetBackup.add(vIndexBarContent);
            }
        }
        this.simpledMode = false;
        refreshLayout();
    }

    public void setAutoAdaptNightMode(boolean z) {
        this.autoAdaptNightMode = z;
    }

    public void setAutoSwitchHeight(int i) {
        this.autoSwitchHeight = i;
    }

    public void setCusRolDes(String str) {
        this.roleDescription = str;
    }

    public void setEnableAutoSwitchMode(boolean z) {
        this.enableAutoSwitch = z;
    }

    public void setFollowColor(boolean z) {
        this.followColor = z;
        updateThemeColor();
    }

    public void setFollowRadius(boolean z) {
        this.followRadius = z;
        updateThumbRadius();
    }

    /**
     * Takes effect on the next layout pass. See gravity for the values.
     */
    public void setGravity(int i) {
        this.gravity = i;
        if (getVisibility() == 0) {
            this.needsLayout = true;
            requestLayout();
        }
    }

    /**
     * Rebuilds only when the mode actually changes. Height-driven rebuilds go through
     * refreshSimpledMode.
     */
    public void setSimpledMode(boolean z) {
        if (this.alphabetBackup != null) {
            if (this.simpledMode != z) {
                this.simpledMode = z;
                updateItemHeight();
                rebuildAlphabet(z);
            }
        }
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setTextColor(int i) {
        this.textPaint.setColor(i);
        refreshLayout();
    }

    /**
     * Font metrics change with size, so row height is recomputed before the relayout.
     */
    public void setTextSize(float f) {
        this.textPaint.setTextSize(f);
        updateItemHeight();
        refreshLayout();
    }

    public void setToastBgColor(int i) {
        this.toastBgColor = i;
        this.toastBgSet = true;
        updateThemeColor();
    }

    public void setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        updateItemHeight();
        refreshLayout();
    }

    /**
     * The outline reads the view's size each time it is queried, so the rounded clip follows later
     * resizes.
     */
    protected void setRoundOutline(View view, final float f) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), f);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * Counts drawn rows, so in simpled mode this is smaller than getTotalItemCount.
     */
    protected int getVisibleItemCount() {
        return (this.alphabet.size() + this.headerBitmaps.size()) + this.footerBitmaps.size();
    }

    protected void onTouchPositionChanged(MotionEvent motionEvent, int position, int entryPosition, int itemCenterY) {
    }

    protected void resetThumbColor() {
    }

    /**
     * Does nothing while the view is not VISIBLE, for example after rebuildAlphabet has hidden it
     * for lack of room.
     */
    public void refreshLayout() {
        if (getVisibility() == 0) {
            this.needsLayout = true;
            requestLayout();
        }
    }

    protected void setThumbRadius(int i) {
    }

    protected void setThumbSystemColorByDayModeRom14(int[] iArr) {
    }

    protected void setThumbSystemColorNightModeRom14(int[] iArr) {
    }

    protected void setThumbSystemColorRom13AndLess(float f) {
    }

    /**
     * Start and change receive exact indices into alphabetBackup. End reports only the view.
     */
    public interface SlideListener {
        void onSlideEnd(View view);

        void onSlideChange(View view, int i);

        void onSlideStart(View view, int i);
    }
}
