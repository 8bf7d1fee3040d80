/*
 * ARouter provider that supplies a face verification token; init is a no-op default.
 */
package com.evmerel.account.base.abs;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFaceVerifyInterface extends IProvider {

    String getVerifyToken();

    @Override
    default void init(Context context) {

    }
}
