/*
 * Reacts to each layout pass of the login sheet's content. It turns the scroll layout's top and
 * bottom overscroll on only when the NestedScrollView can scroll either way. Below Android 11 in
 * landscape, it also fixes the heights of the scroll view, the scroll layout and the sheet's
 * rounded container. This happens once per sheet and is recorded in the sheet's isHeightFixed
 * flag.
 */
package com.evmerel.account.feature.login.popuplogin.dialog

import android.content.res.Configuration
import android.os.Build
import android.view.View
import androidx.core.widget.NestedScrollView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.switchui.CommonUtils

class SheetLayoutChangeListener(
    val scrollView: NestedScrollView,
    val scrollLayout: NestedScrollLayout,
    val sheetDialog: LoginSheetDialog
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // canScrollVertically(1) checks downward and -1 upward; content that fits gives false both
        // ways and turns overscroll off.
        val scrollable =
            scrollView.canScrollVertically(1) || scrollView.canScrollVertically(-1)
        scrollLayout.setBottomOverScrollEnable(scrollable)
        scrollLayout.setTopOverScrollEnable(scrollable)
        // Below Android 11 in landscape, pin the heights once the sheet has been laid out
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val context = sheetDialog.getActivity()
            val config = context?.resources?.configuration
            // Both heights must be nonzero, so a pass before measurement is skipped and a later
            // one fixes them; isHeightFixed limits this to once per sheet.
            if (config?.orientation == Configuration.ORIENTATION_LANDSCAPE
                &&
                !sheetDialog.isHeightFixed
                && view!!.height != 0
                && sheetDialog.vBottomSheetDialog.roundRectLayout.height != 0) {
                    logging.LogUtils.d("LoginSheetDialog", "onLayoutChange: fix height, view height: " + view.height + "; dialog height: " + sheetDialog.vBottomSheetDialog.roundRectLayout?.height)
                    val scrollViewLayoutParams = scrollView.layoutParams
                    // The changed view's current height becomes the fixed height of both scroll
                    // containers, so a 600 px view pins both at 600 px and later content changes
                    // no longer resize them.
                    scrollViewLayoutParams.height = view.height
                    scrollView.layoutParams = scrollViewLayoutParams
                    scrollView.requestLayout()
                    val scrollLayoutParams = scrollLayout.layoutParams
                    scrollLayoutParams.height = view.height
                    scrollLayout.layoutParams = scrollLayoutParams
                    scrollLayout.requestLayout()
                    val roundLayoutParams = sheetDialog.vBottomSheetDialog.roundRectLayout.layoutParams
                    // The container's layout height becomes its measured pixel height, replacing
                    // any wrap or match value.
                    roundLayoutParams.height = sheetDialog.vBottomSheetDialog.roundRectLayout.height
                    sheetDialog.vBottomSheetDialog.roundRectLayout.layoutParams = roundLayoutParams
                    sheetDialog.vBottomSheetDialog.roundRectLayout.requestLayout()
                    // Set after the layout requests, so the passes they trigger skip this block.
                    sheetDialog.isHeightFixed = true
                }
            }
    }
}
