/*
 * Resolves a badge's appearance by merging three sources in order: values already set on a raw
 * State, attributes from an optional badge XML resource and its style, and fixed resource or
 * ROM-supplied defaults. The constructor parses the XML through getBadgeAttributeSet and reads the
 * styled attributes twice, once to check a text-appearance requirement and once to fill
 * resolvedState, recycling each TypedArray. The accessors read only resolvedState, which the
 * constructor fills once. State is Parcelable, and writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import badge.BadgeStyleables;

import com.evmerel.account.R;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;

import account.login.helper.LoginUtils;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VBadgeState {
    /**
     * Stays -1 until the constructor stores the merged ROM version, which is then passed on to
     * pick the configured badge colors.
     */
    public float romVersion = -1f;
    public final State resolvedState = new State();
    /**
     * A fresh State made in the constructor; its fields act as overrides that win over attributes
     * and defaults, with -2 or null meaning unset.
     */
    public final State rawState;

    /**
     * The int argument is a badge XML resource id; 0 means no XML, so only the styled attributes
     * and defaults apply.
     */
    public VBadgeState(Context context, int i) {
        State state = new State();
        this.rawState = state;
        // Only a nonzero id is copied to the raw state, while resolvedState takes the id as given,
        // so an id of 0 leaves both at 0.
        if (i != 0) {
            state.badgeResId = i;
        }
        this.resolvedState.badgeResId = i;
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        AttributeSet attributeSet = getBadgeAttributeSet(context, state.badgeResId);
        // The style named on the XML root tag is used when present; with no XML or no style
        // attribute the fixed fallback style is used.
        int attributeSetStyleRes = attributeSet != null ? attributeSet.getStyleAttribute() : 0;
        if (attributeSetStyleRes == 0) {
            attributeSetStyleRes = R.style.TorviRia_VBadgeDrawable_Style_Rom13_5;
        }
        int[] iArr = BadgeStyleables.badgeStyleable;
        // 若要求强制设置文字外观，则必须指定有效的文字外观属性
        TypedArray enforcementArray = context.obtainStyledAttributes(attributeSet, BadgeStyleables.badgeStyleable, R.attr.vbadgeStyle, attributeSetStyleRes);
        // The throwing path also recycles the array before it throws.
        if (!enforcementArray.getBoolean(2, false)) {
            enforcementArray.recycle();
        } else {
            boolean hasTextAppearance = enforcementArray.getResourceId(0, -1) != -1;
            enforcementArray.recycle();
            if (!hasTextAppearance) {
                throw new IllegalArgumentException("This component requires that you specify a valid VTextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
            }
        }
        // Same source, styleable, default attribute and style as the check above, but this array
        // stays open until every attribute read below is done.
        TypedArray vObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, iArr, R.attr.vbadgeStyle, attributeSetStyleRes);
        Resources res = context.getResources();
        // Each dimension falls back to its resource default when the attribute is absent, and is
        // stored as a float.
        this.resolvedState.cornerRadius = vObtainStyledAttributes.getDimensionPixelSize(17, res.getDimensionPixelSize(R.dimen.torviria_vbadge_radius_default_rom13_5));
        this.resolvedState.longTextHorizontalPadding = vObtainStyledAttributes.getDimensionPixelSize(22, res.getDimensionPixelSize(R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5));
        this.resolvedState.cornerRadiusWithText = vObtainStyledAttributes.getDimensionPixelSize(23, res.getDimensionPixelSize(R.dimen.torviria_vbadge_with_text_radius_default_rom13_5));
        this.resolvedState.edgeHorizontalOffset = vObtainStyledAttributes.getDimensionPixelSize(13, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5));
        this.resolvedState.edgeHorizontalOffsetWithText = vObtainStyledAttributes.getDimensionPixelSize(19, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5));
        // Only the integer 1 turns hideWhenZero on; an absent attribute reads as 0 and leaves it
        // off.
        this.resolvedState.hideWhenZero = vObtainStyledAttributes.getInt(16, 0) == 1;

        // -2 marks an unset alpha, which resolves to fully opaque 255.
        this.resolvedState.alpha = state.alpha != -2 ? state.alpha : 255;
        Boolean bool = state.visible;
        // A null visible flag counts as visible.
        this.resolvedState.visible = bool == null || bool.booleanValue();
        // Example: a raw count of -2 with no attribute resolves to 4; a raw count of 3 stays 3
        // whatever the attribute says.
        this.resolvedState.maxCharacterCount = state.maxCharacterCount != -2 ? state.maxCharacterCount : vObtainStyledAttributes.getInt(14, 4);
        // The string "-2" means no text. Example: a raw "-2" and an attribute value of 7 give "7";
        // with neither set, the result stays "-2".
        if (!VStringUtils.equalNoNull(state.numberText, String.valueOf(-2))) {
            this.resolvedState.numberText = state.numberText;
        } else if (vObtainStyledAttributes.hasValue(15)) {
            this.resolvedState.numberText = String.valueOf(vObtainStyledAttributes.getInt(15, 0));
        } else {
            this.resolvedState.numberText = String.valueOf(-2);
        }
        // 获取配置颜色
        int[] badgeColors = LoginUtils.getBadgeColors(context, romVersion, i);
        // Precedence is raw value, then XML attribute, then ROM-configured colors (index 0 for
        // background, 1 for text), then the resource default.
        if (state.backgroundColor != null) {
            this.resolvedState.backgroundColor = state.backgroundColor;
        } else if (vObtainStyledAttributes.hasValue(9)) {
            this.resolvedState.backgroundColor = vObtainStyledAttributes.getColor(9, VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5));
        } else if (badgeColors != null) {
            this.resolvedState.backgroundColor = badgeColors[0];
        } else {
            this.resolvedState.backgroundColor = VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5);
        }
        if (state.textColor != null) {
            this.resolvedState.textColor = state.textColor;
        } else if (vObtainStyledAttributes.hasValue(18)) {
            this.resolvedState.textColor = vObtainStyledAttributes.getColor(18, VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5));
        } else if (badgeColors != null) {
            this.resolvedState.textColor = badgeColors[1];
        } else {
            this.resolvedState.textColor = VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5);
        }

        State state7 = this.resolvedState;
        Integer valueOf = state.gravity;
        // Raw Integer overrides take priority, and only null falls through to the attribute or its
        // default.
        state7.gravity = valueOf == null ? vObtainStyledAttributes.getInt(10, 8388661) : valueOf.intValue();
        State state8 = this.resolvedState;
        Integer valueOf2 = state.horizontalOffset;
        state8.horizontalOffset = valueOf2 == null ? vObtainStyledAttributes.getDimensionPixelOffset(11, 0) : valueOf2.intValue();
        State state9 = this.resolvedState;
        Integer valueOf3 = state.verticalOffset;
        state9.verticalOffset = valueOf3 == null ? vObtainStyledAttributes.getDimensionPixelOffset(20, 0) : valueOf3.intValue();
        State state10 = this.resolvedState;
        Integer valueOf4 = state.horizontalOffsetWithText;
        // The with-text offset defaults to the plain offset resolved just above. Example:
        // horizontalOffset 6 and no attribute at index 12 give 6 here too; the same holds for the
        // vertical pair below.
        state10.horizontalOffsetWithText = valueOf4 == null ? vObtainStyledAttributes.getDimensionPixelOffset(12, state10.horizontalOffset.intValue()) : valueOf4.intValue();
        State state11 = this.resolvedState;
        Integer valueOf5 = state.verticalOffsetWithText;
        state11.verticalOffsetWithText = valueOf5 == null ? vObtainStyledAttributes.getDimensionPixelOffset(21, state11.verticalOffset.intValue()) : valueOf5.intValue();
        State state12 = this.resolvedState;
        Integer valueOf6 = state.extraOffset;
        // The extra offset and padding never come from attributes; unset means 0.
        state12.extraOffset = valueOf6 == null ? 0 : valueOf6.intValue();
        State state13 = this.resolvedState;
        Integer valueOf7 = state.extraPadding;
        state13.extraPadding = valueOf7 != null ? valueOf7.intValue() : 0;
        // Recycled after the last attribute read; the locale step below needs no array.
        vObtainStyledAttributes.recycle();
        Locale locale = state.locale;
        if (locale == null) {
            // With no raw locale, the default locale for number formatting is used.
            this.resolvedState.locale = Locale.getDefault(Locale.Category.FORMAT);
        } else {
            this.resolvedState.locale = locale;
        }
    }

    public final int getGravity() {
        // Uses the constructor's gravity fallback as the fallback value for the unboxing.
        return VStringUtils.safeUnboxInteger(this.resolvedState.gravity, 8388661);
    }

    // 解析角标 XML 资源（根节点须为 <VBadge>），资源 Id 为 0 时返回 null
    private static AttributeSet getBadgeAttributeSet(Context context, int i) {
        AttributeSet attributeSetAsAttributeSet;
        if (i != 0) {
            try {
                XmlPullParser xml = context.getResources().getXml(i);
                int next;
                // Skips the XML prolog and other leading events until the first start tag or the
                // end of the document.
                do {
                    next = xml.next();
                } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT);
                if (next != XmlPullParser.START_TAG) {
                    throw new XmlPullParserException("No start tag found");
                }
                // The attribute set is built from the parser while it sits on the root tag, so
                // attributes are read from that element.
                if (TextUtils.equals(xml.getName(), "VBadge")) {
                    attributeSetAsAttributeSet = Xml.asAttributeSet(xml);
                } else {
                    throw new XmlPullParserException("Must have a <" + "VBadge" + "> start tag");
                }
            } catch (XmlPullParserException | IOException e) {
                // Both parse and IO failures are rethrown as one resource error carrying the hex
                // id, with the original as cause; for example, id 255 yields "#0xff".
                Resources.NotFoundException notFoundException = new Resources.NotFoundException("Can't load badge resource ID #0x" + Integer.toHexString(i));
                notFoundException.initCause(e);
                throw notFoundException;
            }
        } else {
            attributeSetAsAttributeSet = null;
        }
        return attributeSetAsAttributeSet;
    }

    public final boolean hasCustomText() {
        // Custom text means numberText differs from the "-2" marker.
        return !VStringUtils.equalNoNull(this.resolvedState.numberText, String.valueOf(-2));
    }

    public final int getHorizontalOffset() {
        // Picks the text variant of the edge offset when custom text is set. Example: numberText
        // "5" uses edgeHorizontalOffsetWithText, and "-2" uses edgeHorizontalOffset. The float is
        // truncated to int.
        return hasCustomText() ? (int) this.resolvedState.edgeHorizontalOffsetWithText : (int) this.resolvedState.edgeHorizontalOffset;
    }

    /**
     * Holds either raw overrides or resolved values; boxed fields let null mean unset.
     */
    public static final class State implements Parcelable {
        public int badgeResId;
        public int alpha = 255;
        public Integer backgroundColor;
        public Integer textColor;
        public Integer gravity;
        public Integer horizontalOffset;
        public Integer verticalOffset;
        public Integer horizontalOffsetWithText;
        public Integer verticalOffsetWithText;
        public Integer extraOffset;
        public Integer extraPadding;
        public boolean hideWhenZero = false;
        public Boolean visible;
        public int maxCharacterCount;
        public Locale locale;
        public int displayMode;
        /**
         * Starts as the "-2" marker, meaning no text.
         */
        public String numberText = String.valueOf(-2);
        public float scale = 1.0f;
        public float cornerRadius;//角标边角
        public float cornerRadiusWithText;
        public float longTextHorizontalPadding;
        public float edgeHorizontalOffset;
        public float edgeHorizontalOffsetWithText;

        /**
         * maxCharacterCount starts as -2 so the resolver falls back to the attribute value.
         */
        public State() {
            this.maxCharacterCount = -2;
            this.displayMode = 1;
            this.visible = Boolean.TRUE;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            // Write order must match the read order in CREATOR exactly, since Parcel fields are
            // positional.
            parcel.writeInt(this.badgeResId);
            parcel.writeSerializable(this.backgroundColor);
            parcel.writeSerializable(this.textColor);
            parcel.writeInt(this.alpha);
            parcel.writeString(this.numberText);
            parcel.writeInt(this.maxCharacterCount);
            parcel.writeInt(this.displayMode);
            parcel.writeSerializable(this.gravity);
            parcel.writeSerializable(this.horizontalOffset);
            parcel.writeSerializable(this.verticalOffset);
            parcel.writeSerializable(this.horizontalOffsetWithText);
            parcel.writeSerializable(this.verticalOffsetWithText);
            parcel.writeSerializable(this.extraOffset);
            parcel.writeSerializable(this.extraPadding);
            parcel.writeSerializable(this.visible);
            parcel.writeSerializable(this.locale);
            // The primitive flag is autoboxed to Boolean so it can be written as Serializable; the
            // float fields follow it.
            parcel.writeSerializable(this.hideWhenZero);

            parcel.writeFloat(this.cornerRadius);
            parcel.writeFloat(this.cornerRadiusWithText);
            parcel.writeFloat(this.longTextHorizontalPadding);
            parcel.writeFloat(this.edgeHorizontalOffset);
            parcel.writeFloat(this.edgeHorizontalOffsetWithText);
        }

        public static final Creator<State> CREATOR = new Creator() {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                // Reads mirror writeToParcel one by one; any field added there must be read here
                // at the same position.
                State state = new State();
                state.badgeResId = parcel.readInt();
                state.backgroundColor = (Integer) parcel.readSerializable();
                state.textColor = (Integer) parcel.readSerializable();
                state.alpha = parcel.readInt();
                state.numberText = parcel.readString();
                state.maxCharacterCount = parcel.readInt();
                state.displayMode = parcel.readInt();
                state.gravity = (Integer) parcel.readSerializable();
                state.horizontalOffset = (Integer) parcel.readSerializable();
                state.verticalOffset = (Integer) parcel.readSerializable();
                state.horizontalOffsetWithText = (Integer) parcel.readSerializable();
                state.verticalOffsetWithText = (Integer) parcel.readSerializable();
                state.extraOffset = (Integer) parcel.readSerializable();
                state.extraPadding = (Integer) parcel.readSerializable();
                state.visible = (Boolean) parcel.readSerializable();
                state.locale = (Locale) parcel.readSerializable();
                // Read back as a Boolean and unboxed into the primitive field.
                state.hideWhenZero = (Boolean) parcel.readSerializable();

                state.cornerRadius = parcel.readFloat();
                state.cornerRadiusWithText = parcel.readFloat();
                state.longTextHorizontalPadding = parcel.readFloat();
                state.edgeHorizontalOffset = parcel.readFloat();
                state.edgeHorizontalOffsetWithText = parcel.readFloat();

                return state;
            }

            @Override
            public final Object[] newArray(int i) {
                // Empty array of the requested length, as Parcelable.Creator expects.
                return new State[i];
            }
        };
    }
}
