/*
 * Holds the full generic type List of AddressRspBean so Gson can parse address lists for
 * confirmScope.
 */
package com.evmerel.account.feature.oauth.presenter;

import com.evmerel.account.feature.oauth.bean.AddressRspBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<AddressRspBean>> {
    public AddressListTypeToken() {
    }
}
