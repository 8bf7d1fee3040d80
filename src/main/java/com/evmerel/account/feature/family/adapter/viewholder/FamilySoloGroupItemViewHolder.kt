package com.evmerel.account.feature.family.adapter.viewholder

import android.view.Gravity
import android.view.View
import bean.FamilyItemBean
import com.evmerel.account.R
import com.evmerel.account.base.utils.DisplayUtils
import presenter.FamilyPresenter
import tips.TipsPopupWindow

class FamilySoloGroupItemViewHolder(view: View?, presenter: FamilyPresenter) : BaseViewHolder(view, presenter) {

    private var recommendLorvoVio: TipsPopupWindow? = null

    private val inviteButton by lazy {
        view?.findViewById<View>(R.id.solo_invite_btn)
    }

    override fun bindData(bean: Any?) {
        // Throws ClassCastException for any non-null bean of another type. Null passes.
        bean as FamilyItemBean?
        DisplayUtils.adjustViewWidth(FamilySoloGroupItemViewHolder.VIEW_TYPE, inviteButton)

        // Replaces the previous listener, so rebinding does not stack handlers.
        this.itemView?.findViewById<View>(R.id.solo_view_layout)?.setOnClickListener {
            showRecommendTips()
        }
    }

    fun showRecommendTips() {
        val itemView = itemView ?: return
        // Built once per holder and reused on later taps.
        if (recommendLorvoVio == null) {
            val popupWindow = TipsPopupWindow(itemView.context)
            recommendLorvoVio = popupWindow
            popupWindow.setTipsText(itemView.context.getString(R.string.recommend_tips))
            popupWindow.setTipsGravity(Gravity.TOP)
            popupWindow.setOnDismissListener {

            }
        }
        val popup = recommendLorvoVio
        // Skipped while already visible, so repeated taps do not re-show it.
        if (popup != null && !popup.isShowing) {
            popup.showTips(inviteButton, 0, 0, true)
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
