/*
 * Extends VTabLayoutInternal with two indicator modes. Move type 0 uses the superclass's own
 * indicator, and move type 1 gives each tab a VTabItem that draws its own text and indicator.
 * setMoveType creates or detaches those items and keeps tabItems in step with them. The animation,
 * colour and indicator setters either call the superclass or loop over tabItems depending on
 * moveType. The indicator colour is reapplied on every window visibility change, optionally from
 * the system colour, and touch handling can be turned off while still consuming events.
 */
package com.vivo.common.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.tabs.VTabLayoutInternal;
import com.vivo.common.core.utils.SystemColorUtils;

import java.util.ArrayList;
import java.util.List;

public class VTabLayout extends VTabLayoutInternal {

    // 滚动开关
    private boolean scrollEnabled = true;

    // 移动类型：0为使用布局自带指示器，1为使用自定义标签项
    private int moveType = 0;
    /**
     * Stored so that items created later by setMoveType get the current type.
     */
    private int animType = 0;

    private int indicatorColor;

    private final Context context;

    /**
     * Holds only the VTabItem views created by setMoveType. The move-type-1 setters reach tabs
     * only through this list.
     */
    private final List<VTabItem> tabItems= new ArrayList<>();

    /**
     * Applied only when setFontScaleLevel runs, and only to the items tracked at that moment.
     */
    private int fontScaleLevel = 7;

    // 指示器颜色跟随系统色，可选，默认关闭
    private boolean followSystemColor = false;

    static {
        PathInterpolatorCompat.create(0.33f,0f,0.67f,1f);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Kept for inflating tab items and resolving colour resources after construction.
        this.context = context;

        // l0 and m0 are assigned from the select and normal item colour resources here, and again
        // in setTabItemColors.
        l0 = ContextCompat.getColor(context, R.color.vigour_tab_layout_item_select_color);
        m0 = ContextCompat.getColor(this.context, R.color.vigour_tab_layout_item_normal_color);

        indicatorColor = ContextCompat.getColor(this.context, R.color.vigour_tab_layout_item_indicator_color);

        getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_select_text_size);
        getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_normal_text_size);

        getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_custom_item_indicator_offset);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Re-reads the system colour each time the window's visibility changes.
        updateIndicatorColor();
    }

    @Override
    public void I() {
        super.I();
        // Emptied after super.I(), so the move-type-1 setters stop reaching the items tracked
        // before.
        tabItems.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, every touch is reported as handled and the superclass never sees it.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * Only color modes 1 and 2 use the system color, and a system color of -1 leaves the current
     * color as is. setIndicatorColor stores its argument in indicatorColor, so the stored color is
     * kept while the system color is applied, and the other branches reapply that stored color.
     */
    private void updateIndicatorColor() {
        if(followSystemColor) {
            int themeType = SystemColorUtils.getColorMode();
            if(themeType == 1 || themeType == 2) {
                int color = SystemColorUtils.getSystemColor();
                if(color != -1) {
                    int savedColor = indicatorColor;
                    setIndicatorColor(color);
                    indicatorColor = savedColor;
                }
            } else {
                setIndicatorColor(indicatorColor);
            }
        } else {
            setIndicatorColor(indicatorColor);
        }
    }

    public void setAnimationDuration(int animationDuration) {
        // Move type 0 stores the duration in the superclass field K; otherwise only the items in
        // tabItems receive it.
        if(moveType == 0) {
            K = animationDuration;
        } else {
            for(VTabItem tabItem : tabItems) {
                tabItem.setAnimationDuration(animationDuration);
            }
        }
    }

    public void setAnimationType(int type) {
        // Pushed to existing items only in move type 1, but always stored for items made later.
        if(moveType != 0) {
            for(VTabItem tabItem : tabItems) {
                tabItem.setAnimType(type);
            }
        }
        animType = type;
    }

    public void setFollowSystemColor(boolean enable) {
        // Acts only on a change, and then reapplies the indicator colour at once.
        if(followSystemColor != enable) {
            this.followSystemColor = enable;
            updateIndicatorColor();
        }
    }

    public void setFontScaleLevel(int level) {
        this.fontScaleLevel = level;
        for(VTabItem tabItem : tabItems) {
            tabItem.applyFontScale(context, fontScaleLevel);
        }
    }

    /**
     * In move type 0 the superclass indicator takes the colour; otherwise each tracked item does.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        if(moveType == 0) {
            setSelectedTabIndicatorColor(color);
        } else {
            for(VTabItem tabItem : tabItems) {
                tabItem.setIndicatorColor(color);
            }
        }
    }

    public void setIndicatorHeight(int height) {
        if(moveType == 0) {
            setSelectedTabIndicatorHeight(height);
        } else {
            for(VTabItem tabItem : tabItems) {
                tabItem.setIndicatorHeight(height);
            }
        }
    }

    public void setIndicatorOffsetY(int offsetY) {
        // In move type 0 the offset goes to the superclass field i0; otherwise each tracked item
        // receives it.
        if(moveType == 0) {
            i0 = offsetY;
        } else {
            for(VTabItem tabItem : tabItems) {
                tabItem.setIndicatorOffsetY(offsetY);
            }
        }
    }

    public void setMoveType(int moveType) {
        // Does nothing when the type is unchanged. Switching to 1 zeroes the superclass indicator
        // height. Then, for each tab, it inflates a VTabItem, sets its text from the tab's i()
        // value and the current anim type, passes it to o(), and tracks it. Any other value takes
        // the second path: each tab's VTabItem has its text passed to r(), o(null) is called, and
        // the item is dropped from tabItems.
        if (this.moveType !=  moveType)  {
            this.moveType = moveType;
            int tabCount = getTabCount();

            if(this.moveType == 1) {
                setSelectedTabIndicatorHeight(0);

                for(int i=0; i<tabCount; i++) {
                    VTabLayoutInternal.j tab = D(i);
                    if(tab != null) {
                        // Inflated without a parent, and the cast requires the layout's root to be
                        // a VTabItem; by now its onFinishInflate has run, so textView is set.
                        VTabItem tabItem = (VTabItem) LayoutInflater.from(context).inflate(R.layout.vigour_tab_layout_item, null);
                        tabItem.textView.setText(tab.i());
                        tabItem.setAnimType(this.animType);

                        tab.o(tabItem);
                        tabItems.add(tabItem);
                    }
                }
            } else {
                for(int i=0; i < tabCount; i++) {
                    VTabLayoutInternal.j tab = D(i);
                    if(tab != null) {
                        View view = tab.e();
                        if(view instanceof VTabItem) {
                            VTabItem tabItem = (VTabItem) view;
                            tab.r(tabItem.textView.getText());
                            tab.o(null);

                            tabItems.remove(tabItem);
                        }
                    }
                }
            }
        }
    }

    public void setScroll(boolean enable) {
        this.scrollEnabled = enable;
    }


    public void setSelectTab(int position) {
        int tabCount = getTabCount();
        // Out-of-range positions are ignored: with 3 tabs, a position of -1 or 3 does nothing.
        if (position >= 0 && position < tabCount) {
            VTabLayoutInternal.j tab = D(position);
            if(tab != null) {
                L(tab);
            }
        }
    }

    // 子元素颜色
    public void setTabItemColors(ColorStateList colors) {
        // l0 and m0 are refreshed in both move types, falling back to the resource colours when
        // the list has no entry for a state.
        if(moveType == 0) {
            setTabTextColors(colors);
        } else {
            for(VTabItem tabItem : tabItems) {
                tabItem.setColors(colors);
            }
        }

        l0 = colors.getColorForState(HorizontalScrollView.ENABLED_SELECTED_STATE_SET, ContextCompat.getColor(this.context, R.color.vigour_tab_layout_item_select_color));
        m0 = colors.getColorForState(HorizontalScrollView.ENABLED_STATE_SET, ContextCompat.getColor(this.context, R.color.vigour_tab_layout_item_normal_color));
    }
}
