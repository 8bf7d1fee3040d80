/*
 * Binds a solo family-group row: it applies night-mode styling to the invite button, and tapping
 * the row layout shows a tooltip pointing at that button. The tooltip popup is created on the
 * first tap and kept in the holder, so later taps reuse it.
 */
package com.evmerel.account.feature.family.adapter.viewholder

import android.view.Gravity
import android.view.View
import app.contract.FamilyPresenter
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder
import familyitem.SoloItem
import lorvovio.ToolLorvoVio

class FamilySoloGroupItemViewHolder(view: View?, presenter: FamilyPresenter) : SafeCheckBaseViewHolder(view, presenter) {

    private var recommendLorvoVio: ToolLorvoVio? = null

    private val inviteButton by lazy {
        view?.findViewById<View>(R.id.solo_invite_btn)
    }

    override fun bindData(bean: Any?) {
        // A non-null bean of another type throws ClassCastException here, while null passes. The
        // cast result is not kept.
        bean as SoloItem?
        FunctionUtils.setNightMode(FamilySoloGroupItemViewHolder.VIEW_TYPE, inviteButton)

        // Each bind replaces the previous click listener, because a view keeps only one.
        this.itemView?.findViewById<View>(R.id.solo_view_layout)?.setOnClickListener {
            showRecommendTips()
        }
    }

    fun showRecommendTips() {
        val itemView = itemView ?: return
        // Built once per holder with the text and top arrow, then reused by every later tap.
        if (recommendLorvoVio == null) {
            val popupWindow = ToolLorvoVio(itemView.context)
            recommendLorvoVio = popupWindow
            popupWindow.setTipsText(itemView.context.getString(R.string.recommend_tips))
            popupWindow.setArrowGravityCompat(Gravity.TOP)
            popupWindow.setOnDismissListener {

            }
        }
        val popup = recommendLorvoVio
        // A popup that is already visible is left as it is, so repeated taps don't show it twice.
        if (popup != null && !popup.isShowing) {
            popup.showPointTo(inviteButton, 0, 0, true)
        }
    }

    companion object {
        /**
         * Passed to FunctionUtils.setNightMode as this row's view type.
         */
        const val VIEW_TYPE = 0
    }
}
