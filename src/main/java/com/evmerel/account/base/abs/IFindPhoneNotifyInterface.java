/*
 * ARouter provider that shows and cancels the find-phone notification; init does nothing by
 * default.
 */
package com.evmerel.account.base.abs;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFindPhoneNotifyInterface extends IProvider {

    void showFindPhoneNotify();

    void cancelFindPhoneNotify();

    @Override
    default void init(Context context) {

    }

}
