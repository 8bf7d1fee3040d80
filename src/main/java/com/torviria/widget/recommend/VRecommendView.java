/*
 * Builds a card with a title above a vertical list of recommendation labels, taking corner radius,
 * padding, text weights and colors from resources chosen by merged ROM version, tablet detection
 * and the system fillet setting. Resources come through a ContextBridge picked for the ROM
 * version. The inner RecommendAdapter renders each LabelInfo as a TextView whose tap goes to a
 * RecommendItemClickListener. Row text color lives in the static recommendTextColor, and each time
 * the card becomes visible it re-applies system colors and may recompute its corner radius.
 */
package com.torviria.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.GeneralUtils;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import grid.GridManager;
import gridrule.GridRule;
import com.torviria.widget.recyclerview.GridRuleProvider;
import app.recolor.LabelInfo;
import app.recolor.RecommendColorUpdater;
import app.selector.ListSelectorDrawable;

import java.util.ArrayList;

public class VRecommendView extends FrameLayout implements GridRuleProvider {
    /**
     * Static, so every VRecommendView shares one row text color; each newly constructed instance
     * overwrites it with its theme main color.
     */
    public static int recommendTextColor;
    /**
     * Last radius applied to the container; onVisibilityChanged compares against it to skip
     * redundant corner updates.
     */
    public int cornerRadius;
    public final View recommendContainer;
    public final RecyclerView recommendContent;
    public final RecommendAdapter mRecommendAdapter;
    public final TextView title;
    public final int themeMainColor;
    /**
     * Read once at construction, so this instance does not see a later change of the follow-fillet
     * setting.
     */
    public final boolean followSystemFillet;
    /**
     * Used for inflation and resource lookups, so dimension and color ids resolve for the current
     * ROM version.
     */
    public final ContextBridge bridge;

    public VRecommendView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        bridge = ResMapManager.byRomVer(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.1");
        VLogUtils.d("VRecommendView", "vsettingsrecommend_6.0.0.1");
        // Must run first: every findViewById below needs the inflated layout attached to this
        // view.
        LayoutInflater.from(bridge).inflate(R.layout.torviria_recommend_view_layout_rom13_5, this, true);
        recommendContainer = findViewById(R.id.recommend_container);
        cornerRadius = bridge.getResources().getDimensionPixelOffset(R.dimen.torviria_recommend_container_corner_radius_rom13_5);
        GeneralUtils.applyRecommendBackground(bridge, recommendContainer);
        // Applies the initial radius from resources; onVisibilityChanged may later replace it with
        // the system fillet.
        setRecommendContainer(cornerRadius);
        themeMainColor = VThemeIconUtils.getThemeMainColor(bridge);
        recommendTextColor = themeMainColor;
        title = findViewById(R.id.recommend_title);
        setRecommendTitleStyle(-1);
        recommendContent = findViewById(R.id.recommend_content);
        setRecommendItemContainer(recommendContent);
        mRecommendAdapter = new RecommendAdapter();
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(getContext());
        recommendLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recommendContent.setLayoutManager(recommendLayoutManager);
        recommendContent.setNestedScrollingEnabled(false);
        recommendContent.setAdapter(mRecommendAdapter);
        VReflectionUtils.setNightMode(this, 0);
        int containerPaddingStart = VResUtils.getDimensionPixelSize(bridge, R.dimen.torviria_recommend_container_margin_start_end_rom13_5);
        int containerPaddingTop = VResUtils.getDimensionPixelSize(bridge, R.dimen.torviria_recommend_container_margin_top_rom13_5);
        int containerPaddingBottom = VResUtils.getDimensionPixelSize(bridge, R.dimen.torviria_recommend_container_margin_bottom_rom13_5);
        // Tablet values take priority: a tablet changes only start and end padding, a phone on ROM
        // 15 or later changes start, end and top, and bottom padding is never replaced.
        if (VDeviceUtils.isPad()) {
            containerPaddingStart = VResUtils.getDimensionPixelSize(bridge, R.dimen.torviria_recommend_container_margin_start_end_pad_rom13_5);
        } else if (VRomVersionUtils.getMergedRomVersion(bridge) >= 15.0f) {
            containerPaddingStart = VResUtils.getDimensionPixelSize(bridge, R.dimen.torviria_recommend_container_margin_start_end_rom15_0);
            containerPaddingTop = VResUtils.getDimensionPixelSize(bridge, R.dimen.torviria_recommend_container_margin_top_rom15_0);
            setPaddingRelative(containerPaddingStart, containerPaddingTop, containerPaddingStart, getPaddingBottom());
        }
        setPaddingRelative(containerPaddingStart, containerPaddingTop, containerPaddingStart, containerPaddingBottom);
        // Registers this view's attributes with the grid manager; getGridRule looks the rule up by
        // the same view.
        GridManager.getInstance().applyAttributes(getView(), attrs, 0, 0);
    }

    /**
     * Only re-binds the rows; a new recommendTextColor reaches them because onBindViewHolder reads
     * the static field on every bind.
     */
    public static void updateTextColor(VRecommendView recommendView) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VRecommendView", "updateTextColor:" + Integer.toHexString(recommendTextColor));
        }
        recommendView.mRecommendAdapter.notifyDataSetChanged();
    }

    public static void applyRecommendTitleStyle(VRecommendView recommendView, int color) {
        recommendView.setRecommendTitleStyle(color);
    }

    /**
     * 按系统圆角等级返回对应的圆角尺寸资源
     *
     * @return 控件对应的圆角资源id
     */
    private int getSystemFilletRadiusResIdByLevel() {
        return VThemeIconUtils.getSystemFilletRadiusResIdByLevel(
                R.dimen.torviria_recommend_corner_radius_small_rom13_5,
                R.dimen.torviria_recommend_corner_radius_default_rom13_5,
                R.dimen.torviria_recommend_corner_radius_medium_rom13_5,
                R.dimen.torviria_recommend_corner_radius_large_rom13_5);
    }

    private void setRecommendContainer(int radius) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VRecommendView", "setRecommendContainer mCurrentCornerRadius:" + radius);
        }
        G2CornerUtil.setViewG2Corner(recommendContainer, radius);
    }

    private void setRecommendItemContainer(RecyclerView recommendContent) {
        // Tablets get the ROM 14 top and bottom list padding even on older ROMs; start and end
        // padding are kept.
        boolean isOverRom14 = VRomVersionUtils.getMergedRomVersion(bridge) >= 14.0f;
        boolean isPad = VDeviceUtils.isPad();
        if (isOverRom14 || isPad) {
            int containerPaddingTopBottom = VResUtils.getDimensionPixelSize(bridge, R.dimen.torviria_recommend_content_padding_top_bottom_rom14_0);
            recommendContent.setPaddingRelative(recommendContent.getPaddingStart(), containerPaddingTopBottom, recommendContent.getPaddingEnd(), containerPaddingTopBottom);
        }
    }

    /**
     * Applies weight 65, then takes the title color from the ROM 14 resource on tablets or ROM 14
     * and later, otherwise from the ROM 13.5 resource.
     */
    private void setRecommendTitleStyle(int color) {
        VTextWeightUtils.setTextWeight65(title);
        boolean isOverRom14 = VRomVersionUtils.getMergedRomVersion(bridge) >= 14.0f;
        boolean isPad = VDeviceUtils.isPad();
        if (isPad || isOverRom14) {
            title.setTextColor(VResUtils.getColor(bridge, R.color.torviria_recommend_title_text_color_rom14_0));
        } else {
            title.setTextColor(VResUtils.getColor(bridge, R.color.torviria_recommend_title_text_color_rom13_5));
        }
        // From ROM 15 the title also gets equal start and end padding, keeping its top and bottom
        // padding.
        if (VRomVersionUtils.getMergedRomVersion(bridge) >= 15.0f) {
            int titlePadding = VResUtils.getDimensionPixelSize(bridge, R.dimen.torviria_recommend_title_padding_start_end_rom15_0);
            title.setPadding(titlePadding, title.getPaddingTop(), titlePadding, title.getPaddingBottom());
        }
    }

    public void setRecommendTitle(String titleText) {
        title.setText(titleText);
    }

    /**
     * Stored on the adapter, and each row's listener reads it at tap time, so setting it after
     * rows are bound still works.
     */
    public void setRecommendItemClickCallback(ItemClickCallback callback) {
        if (mRecommendAdapter != null) {
            mRecommendAdapter.listener = callback;
        } else {
            VLogUtils.e("VRecommendView", "mRecommendAdapter is null");
        }
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs on each change to VISIBLE, so system color and fillet changes made while the card
        // was hidden apply when it shows again.
        if (visibility == View.VISIBLE) {
            boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
            VThemeIconUtils.setSystemColorOS4(bridge, followSystemColor, new RecommendColorUpdater(this));
            if (followSystemFillet) {
                int currentFillet;
                float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(bridge);
                // Overseas merged ROMs, and domestic ROMs up to 14.0, use the fixed dimension for
                // the current fillet level; for example a domestic 15.0 ROM instead goes to
                // getFilletByStyle.
                if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion) ||
                        (!VReflectionUtils.isOverSeas() && mergedRomVersion <= 14.0f)) {
                    currentFillet = VResUtils.getDimensionPixelSize(bridge, getSystemFilletRadiusResIdByLevel());
                } else {/*获取就近圆角，proportion 传 100*/
                    currentFillet = VThemeIconUtils.getFilletByStyle(bridge, 100, followSystemFillet);
                }
                // Redraws only on a change: a computed 24 against a stored 24 leaves the container
                // untouched.
                if (currentFillet != cornerRadius) {
                    cornerRadius = currentFillet;
                    G2CornerUtil.setViewG2Corner(recommendContainer, currentFillet);
                }
            }
        }
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getRule(getView());
    }

    public View getView() {
        return this;
    }

    public static final class RecommendViewHolder extends RecyclerView.ViewHolder {
        public TextView itemText;

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickCallback {

    }

    /**
     * Holds the label list and builds one styled TextView per row; items is filled from outside,
     * and rows update only after a notify call.
     */
    public static final class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {
        public final ArrayList<LabelInfo> items = new ArrayList<>();
        /**
         * Null means taps do nothing; otherwise each row's click listener uses it when tapped.
         */
        public ItemClickCallback listener;

        @NonNull
        @Override
        public final RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.torviria_recommend_list_item_rom13_5, parent, false);
            view.setIncludeFontPadding(false);
            Context context = parent.getContext();
            VTextWeightUtils.setTextWeight65(view);
            // Version checks and resources here go through the parent's context, not the card's
            // bridge.
            boolean isOverRom14 = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
            boolean isPad = VDeviceUtils.isPad();
            ListSelectorDrawable mSelectorDrawable = new ListSelectorDrawable(context);
            // Tablets or ROM 14 and later get ROM 14 top and bottom padding; from ROM 15 the
            // start/end padding and pressed color change too, otherwise start and end stay.
            if (isOverRom14 || isPad) {
                int containerPaddingTopBottom = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_recommend_list_item_padding_top_bottom_rom14_0);
                int paddingStartEnd = view.getPaddingStart();
                if (VRomVersionUtils.getMergedRomVersion(context) >= 15.0f) {
                    paddingStartEnd = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_recommend_list_item_padding_start_end_rom15_0);
                    int paddingStart = paddingStartEnd;
                    int paddingEnd = paddingStartEnd;
                    mSelectorDrawable.setPressColor(VResUtils.getColorStateList(context, R.color.torviria_recommend_item_click_color_rom15_0));
                    view.setPaddingRelative(paddingStart, containerPaddingTopBottom, paddingEnd, containerPaddingTopBottom);
                } else {
                    int paddingStart = paddingStartEnd;
                    int paddingEnd = view.getPaddingEnd();
                    view.setPaddingRelative(paddingStart, containerPaddingTopBottom, paddingEnd, containerPaddingTopBottom);
                }
            } else {
                // Older phone ROMs replace the weight 65 set above with weight 60.
                VTextWeightUtils.setTextWeight60(view);
            }
            VViewUtils.setTextViewLineHeight(view, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_recommend_list_item_text_line_height_rom13_5));
            view.setBackground(mSelectorDrawable);
            RecommendViewHolder ret = new RecommendViewHolder(view);
            ret.itemText = view;
            return ret;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
            LabelInfo item = items.get(position);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecommendView", "onBindViewHolder mRecommendItemTextColor:" + Integer.toHexString(recommendTextColor));
            }
            // Read at every bind, which is how updateTextColor's rebind applies a new color.
            holder.itemText.setTextColor(recommendTextColor);
            holder.itemText.setText(item.label);
            // A new listener per bind carries the row's current item, replacing the one left on a
            // recycled view.
            holder.itemText.setOnClickListener(new RecommendItemClickListener(this, item));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }
}
