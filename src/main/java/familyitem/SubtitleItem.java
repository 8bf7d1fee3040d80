package familyitem;

import listitem.ListItem;
import com.evmerel.account.R;

import java.util.Objects;

public final class SubtitleItem extends ListItem {
    public final int color;
    public final String subtitle;
    public final String label;
    public final String hint;
    public final int textSize;
    public final int textColor;

    /**
     * Argument order is textColor (the service type the card's tap reads), color (the icon), subtitle, label, hint,
     * textSize.
     */
    public SubtitleItem(int textColor, int color, String subtitle, String label, String hint, int textSize) {
        this.color = color;
        this.subtitle = subtitle;
        this.label = label;
        this.hint = hint;
        this.textSize = textSize;
        this.textColor = textColor;
    }


    /**
     * Delegates with an empty subtitle. Here label comes first, but in the full constructor it
     * comes fourth; then the service type and the icon.
     */
    public SubtitleItem(final String label, final int textColor, final int color, final String hint) {
        this(textColor, color, "", label, hint, R.color.account_subtitle_text_color);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SubtitleItem.class != o.getClass()) {
            return false;
        }
        final SubtitleItem that = (SubtitleItem) o;
        return this.textColor == that.textColor
                && this.textSize == that.textSize
                && this.color == that.color
                && Objects.equals(this.label, that.label)
                && Objects.equals(this.hint, that.hint)
                && Objects.equals(this.subtitle, that.subtitle);
    }

    @Override
    public String getItemType() {
        // The type key varies with color, so subtitles of different colors never share a type.
        return SubtitleItem.class.getSimpleName() + "_" + this.color;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.textColor, this.label, this.hint, this.textSize, this.subtitle, this.color);
    }
}
