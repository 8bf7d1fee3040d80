package app.chain

import androidx.recyclerview.widget.RecyclerView
import com.evmerel.account.base.widget.RecommendSmoothScrollLayoutManager
import callback.ScrollCallback
import family.invite.ui.FamilyGroupMemberAdapter

class ScrollToPositionInterceptor(
    val mLayoutManager: RecommendSmoothScrollLayoutManager,
    val mAdapter: FamilyGroupMemberAdapter,
    private val mRecyclerView: RecyclerView
) : Interceptor {
    override fun intercept(chain: RealInterceptorChain) {
        if (!chain.mChainContext.isActive) {
            chain.reportContextError()
            return
        }
        try {
            // The scroll's end continues the chain.
            mLayoutManager.familyFeature = ScrollCallback { chain.proceed() }
            val scrollPosition: Int = mAdapter.indexOfAddItem()
            // A negative index means there is no add item: nothing scrolls, and the chain
            // continues from here.
            if (scrollPosition >= 0) {
                mRecyclerView.smoothScrollToPosition(scrollPosition)
            } else {
                chain.proceed()
            }
        } catch (e: Exception) {
            // Any failure skips the scroll and continues the chain.
            chain.proceed()
        }
    }
}
