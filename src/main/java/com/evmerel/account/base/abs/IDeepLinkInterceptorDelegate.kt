/*
 * ARouter provider that is also a ListViewDelegate and handles a given list of DeepLinkDispatch
 * registries.
 */
package com.evmerel.account.base.abs

import com.airbnb.deeplinkdispatch.BaseRegistry
import com.alibaba.android.arouter.facade.template.IProvider
import delegate.ListViewDelegate

interface IDeepLinkInterceptorDelegate : ListViewDelegate, IProvider {
    fun handleDeepLinks(deepLinks: List<BaseRegistry>)
}
