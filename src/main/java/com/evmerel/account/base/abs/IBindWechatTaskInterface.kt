/*
 * Empty ARouter IProvider interface that declares no methods of its own.
 */
package com.evmerel.account.base.abs

import com.alibaba.android.arouter.facade.template.IProvider

interface IBindWechatTaskInterface : IProvider {
}
