/*
 * Fades in the privacy center toolbar's title divider as the list scrolls. The alpha comes from
 * how far the first item has moved up on screen.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ic.VLog;

public final class PrivacyCenterScrollListener extends RecyclerView.OnScrollListener {
    public final PrivacyCenterActivity activity;
    public PrivacyCenterScrollListener(PrivacyCenterActivity activity){ this.activity=activity; }
    @Override public void onScrolled(RecyclerView recyclerView,int dx2,int dy) {
        try {
            PrivacyCenterActivity a = activity;
            // Only while item 0 is the first visible one. Further down, the alpha stays as last
            // set.
            if(a.layoutManager.getChildCount()>0 && a.layoutManager.findFirstVisibleItemPosition()==0){
                View firstVisibleItemView=a.layoutManager.getChildAt(0);
                if(firstVisibleItemView==null){ return; }
                int[] location=new int[2];
                firstVisibleItemView.getLocationOnScreen(location);
                // A negative screen top means the item has scrolled up by that many pixels.
                int hasMoveHeight=-location[1];
                if(hasMoveHeight>=0){
                    // Scaled against SafeCheckActivity.gridIndentPx, so half of it gives about
                    // 127. Values above 252 snap to 255 and values below 3 snap to 0.
                    int srcAlphaValue=(int)((hasMoveHeight*1.0f/SafeCheckActivity.gridIndentPx)*255);
                    if(srcAlphaValue>252){ srcAlphaValue=255; } else if(srcAlphaValue<3){ srcAlphaValue=0; }
                    if(a.toolbar!=null){ a.toolbar.setTitleDividerAlpha(srcAlphaValue); }
                }
            }
        }catch(Exception e){ VLog.e("PrivacyCenterActivity","onScrolled()",e); }
    }
    @Override public void onScrollStateChanged(RecyclerView recyclerView,int newState){}
}
