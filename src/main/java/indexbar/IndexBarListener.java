/*
 * Declares the callbacks that receive index-bar state: current index, title, active text color,
 * icon bitmap with its size, text size and corner radius.
 */
package indexbar;

import android.graphics.Bitmap;

public interface IndexBarListener {
    void setCurrentIndex(int index);

    void setTitle(CharSequence currentChar);

    void setTextColor2(int activeColor);

    void setIcon(Bitmap iconBitmap, boolean hasIcon, int iconSize);

    void setTextSize(float tmbTextSize);

    void setCornerRadius(float radius);
}
