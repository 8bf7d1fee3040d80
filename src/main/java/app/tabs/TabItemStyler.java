/*
 * Contract for a tab item view: only the text and icon view getters must be implemented, and every
 * setter defaults to doing nothing, so an implementer overrides just the styling it supports.
 */
package app.tabs;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

public interface TabItemStyler {
	default void setAnimType(int type) {}

	default void setAnimationDuration(int duration) {}

	default void setAnimationEnabled(boolean enabled) {}

	default void setOffset(float x, float y) {}

	default void setTabLayoutArea(int area) {}

	default void setSelected2(boolean selected) {}

	default void setColors(ColorStateList colors) {}

	default void setIndicatorColor(int color) {}

	default void setFollowSystemColor(boolean follow) {}

	default void setFollowNightSystemColor(boolean follow) {}

	default void setLightEffectEnable(boolean enable) {}

	default void setIndicatorHeight(int height) {}

	default void setIndicatorOffsetY(int offsetY) {}

	TextView getTextView();

	ImageView getIconView();
}
