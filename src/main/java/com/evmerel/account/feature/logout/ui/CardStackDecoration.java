/*
 * Applies the same card-stack offsets as CardOffsetDecoration, but the scale and pull-up distance
 * are given per instance, so animation listeners can rebuild the decoration on every frame. toGrow
 * picks the direction. When it is true, every matched card is made visible and card 1 scales up to
 * at most 1.0. When it is false, middle cards are hidden and card 1 scales down to at least 0.95.
 * With toGrow false and ty at or above the caps, the result matches CardOffsetDecoration.
 */
package com.evmerel.account.feature.logout.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

public final class CardStackDecoration extends RecyclerView.ItemDecoration {
    /**
     * Scale for card 1, clamped to at most 1.0 while growing and at least 0.95 while shrinking.
     */
    public final float scale;
    public final boolean toGrow;

    /**
     * Pull-up distance in dp; it is converted with dp2px, negated and capped at 196 for position 2
     * and the last item, and at 218 for the middle ones.
     */
    public final int ty;

    public CardStackDecoration(float scale, int delty, boolean toGrow){
        this.ty = delty;
        this.toGrow = toGrow;
        this.scale = scale;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        final int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Example of growing with ty 100 and scale 0.97: card 1 is drawn at 0.97, and all later
        // cards are visible and moved up 100dp. At ty 300, the middle cards stop at 218dp and the
        // others at 196dp.
        if(toGrow){
            if(childAdapterPosition == 1){
                rect.set(0, 0, 0, 0);
                // The clamp stops the repeated increments from the expand listener from pushing
                // card 1 past full size.
                if(scale >= 1.0f){
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                }else{
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }else if(childAdapterPosition == 2){
                // Visibility is set back explicitly because a view hidden earlier at a middle
                // position can be reused at this one.
                view.setVisibility(View.VISIBLE);
                if(ty >= 196){
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 196), 0, 0);
                }else{
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), ty), 0, 0);
                }
            }else if(childAdapterPosition >= 3 && childAdapterPosition < state.getItemCount() - 1){
                view.setVisibility(View.VISIBLE);
                if(ty >= 218){
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 218), 0, 0);
                }else{
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), ty), 0, 0);
                }
            }else if(childAdapterPosition == state.getItemCount() - 1){
                view.setVisibility(View.VISIBLE);
                if(ty >= 196){
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 196), 0, 0);
                }else{
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), ty), 0, 0);
                }
            }
        }else{
            if(childAdapterPosition == 1){
                rect.set(0, 0, 0, 0);
                // The clamp stops the repeated decrements from the collapse listener from
                // shrinking card 1 below 0.95.
                if(scale <= 0.95f){
                    view.setScaleX(0.95f);
                    view.setScaleY(0.95f);
                }else{
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }else if(childAdapterPosition == 2) {
                if(ty >= 196){
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 196), 0, 0);
                }else{
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), ty), 0, 0);
                }
            }else if(childAdapterPosition >= 3 && childAdapterPosition < state.getItemCount() - 1){
                view.setVisibility(View.GONE);
                if(ty >= 218){
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 218), 0, 0);
                }else{
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), ty), 0, 0);
                }
            }else if(childAdapterPosition == state.getItemCount() - 1){
                if(ty >= 196){
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 196), 0, 0);
                }else{
                    rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), ty), 0, 0);
                }
            }
        }
    }
}
