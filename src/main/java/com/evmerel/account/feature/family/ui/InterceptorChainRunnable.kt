/*
 * Builds and starts an interceptor chain for the family group list when the posted runnable runs.
 * It skips the work if the host activity is finishing or destroyed. The two scroll interceptors go
 * first, and only when the adapter has an add item; the expand interceptor for [index] is always
 * last.
 */
package com.evmerel.account.feature.family.ui

// Runs the scroll and expand interceptors for the group list unless the activity is going away.
class InterceptorChainRunnable(
    val holder: com.evmerel.account.feature.family.ui.FamilyGroupListActivity.SharedContent,
    val index: Int
) : java.lang.Runnable {
    override fun run() {
        val content = holder
        // The recommend group's context must be an Activity; otherwise the cast throws.
        val activity = content.recommendGroup!!.context as android.app.Activity
        if (activity.isFinishing ||
            activity.isDestroyed) {
            return
        }
        val list = java.util.ArrayList<app.chain.Interceptor>()
        if (content.adapter!!.indexOfAddItem() >= 0) {
            list.add(app.chain.ScrollToTopInterceptor(content.nestedScrollViewFamilyGroup!!))
            list.add(app.chain.ScrollToPositionInterceptor(content.layoutManager!!, content.adapter!!,
                content.recyclerView!!))
        }
        list.add(app.chain.ExpandInterceptor(content.recommendGroup!!, index))
        val chainContext = app.chain.Interceptor.ChainContext(activity)
        app.switchui.CommonUtils.logByMode("RealInterceptorChain",
            "proceed: 0 size:" + list.size
        )
        if (list.size <= 0) {
            app.switchui.CommonUtils.logByMode("RealInterceptorChain",
                "onComplete"
            )
        } else {
            // The chain is created with index 1 while list[0] is invoked directly, so the first
            // interceptor is not run twice.
            val realChain = app.chain.RealInterceptorChain(list, 1, chainContext)
            list[0].intercept(realChain)
        }
    }}
