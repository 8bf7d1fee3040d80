/*
 * Lays out one row of a popup list, themed by a style picked from the ROM version check, and keeps
 * list selection highlights off its divider. After inflation the divider is looked up by id, and
 * an owner-supplied Handler gets one delayed message after configuration changes.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {
    public View itemDivider;
    public Handler handler;

    public VListItemView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, VRomVersionUtils.isGreaterThanVos6_0(context)
                ? R.style.VListPopupWindowItemStyleOverSeas_Vos7_0
                : R.style.VListPopupWindowItemStyleCommon), attrs, 0, 0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.1");
    }

    @Override
    public final void adjustListItemSelectionBounds(Rect rect) {
        // Visibility 0 is View.VISIBLE; before onFinishInflate, or with a hidden divider, the
        // bounds stay unchanged.
        if (this.itemDivider == null || this.itemDivider.getVisibility() != 0) {
            return;
        }
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) this.itemDivider.getLayoutParams();
        // Moves the highlight's top below the divider: margins of 2 and 2 around a 1px divider
        // push top down by 5.
        rect.top += lParams.topMargin + this.itemDivider.getHeight() + lParams.bottomMargin;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.handler != null) {
            Message msg = this.handler.obtainMessage(100);
            // Removing pending messages with the same what before re-sending collapses a burst of
            // changes into one message, 100 ms after the last.
            this.handler.removeMessages(msg.what);
            this.handler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.itemDivider = findViewById(R.id.item_divider);
    }

    public void setHandler(Handler mHandler) {
        this.handler = mHandler;
    }
}
