/*
 * Captures the generic type List<AddressRspBean> so that Gson can rebuild a typed address list
 * from JSON.
 */
package com.evmerel.account.feature.oauth.activity;

import com.evmerel.account.feature.oauth.bean.AddressRspBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<AddressRspBean>> {
    public AddressListTypeToken() {}
}
