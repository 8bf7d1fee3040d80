/*
 * Captures the generic type List of ScopeListBean so Gson can deserialize the scope JSON into
 * typed elements.
 */
package com.evmerel.account.feature.oauth.activity;

import com.evmerel.account.feature.oauth.bean.NewAppInfoBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScopeListTypeToken extends TypeToken<List<NewAppInfoBean.ScopeListBean>> {
  public ScopeListTypeToken() {
  }
}
