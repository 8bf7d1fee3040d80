/*
 * Shows the recommendation tip on the row holding the add item, as one chain step. It asks the
 * RecyclerView for the holder bound at the add item's adapter position and calls showRecommendTips
 * on either of two holder types, then continues the chain whether or not a tip appeared.
 */
package app.chain

import androidx.recyclerview.widget.RecyclerView
import app.family.message.FamilyGroupAddMemberItemViewHolder
import app.family.message.SoloAddItemViewHolder
import family.invite.ui.FamilyGroupMemberAdapter

/**
 * 找到添加项对应的ViewHolder，展示推荐提示
 *
 */
class BindViewInterceptor(
    val mAdapter: FamilyGroupMemberAdapter,
    val mRecyclerView: RecyclerView
) : Interceptor {
    override fun intercept(chain: RealInterceptorChain) {
        if (!chain.mChainContext.isActive) {
            chain.reportContextError()
            return
        }
        try {
            val adapterPosition: Int = mAdapter.indexOfAddItem()
            val viewHolder: RecyclerView.ViewHolder? =
                mRecyclerView.findViewHolderForAdapterPosition(adapterPosition)
            if (viewHolder != null) {
                if (viewHolder is FamilyGroupAddMemberItemViewHolder) {
                    viewHolder.showRecommendTips()
                }
                if (viewHolder is SoloAddItemViewHolder) {
                    viewHolder.showRecommendTips()
                }
            }
            chain.proceed()
        } catch (e: Exception) {
            chain.proceed()
        }
    }
}
