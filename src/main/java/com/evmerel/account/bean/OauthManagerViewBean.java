/*
 * Turns one OauthManagerRspBean.OauthManagerItemBean into a Visitable holding its logo, app name,
 * authorization time and client id, copied once in the constructor. Equality and hashing cover all
 * four values, while the item type depends on the client id alone.
 */
package com.evmerel.account.bean;

import java.util.Objects;
import com.evmerel.account.feature.security.bean.OauthManagerRspBean;

public class OauthManagerViewBean extends Visitable {

    private String mAppLogo;
    private String mAppName;
    private String mOauthTime;
    private String mClientId;

    /**
     * Reads each value once, so later changes to the source item are not seen here; a null bean
     * throws NullPointerException at the first getter call.
     */
    public OauthManagerViewBean(OauthManagerRspBean.OauthManagerItemBean bean) {
        mAppLogo = bean.getAppLogoUrl();
        mAppName = bean.getAppName();
        mOauthTime = bean.getOauthTime();
        mClientId = bean.getClientId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Compares exact classes, so a subclass instance never equals this one even with matching
        // fields.
        if (o == null || OauthManagerViewBean.class != o.getClass()) {
            return false;
        }

        OauthManagerViewBean bean = (OauthManagerViewBean) o;
        return Objects.equals(mAppName, bean.mAppName)
                && Objects.equals(mAppLogo, bean.mAppLogo)
                && Objects.equals(mOauthTime, bean.mOauthTime)
                && Objects.equals(mClientId, bean.mClientId);
    }

    public String getAppLogo() {
        return mAppLogo;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getClientId() {
        return mClientId;
    }

    @Override
    public String getItemType() {
        // With client id "abc" this yields "OauthManagerViewBean_abc", and a null id yields
        // "OauthManagerViewBean_null"; two entries sharing an id share one type.
        return OauthManagerViewBean.class.getSimpleName() + "_" + mClientId;
    }

    public String getOauthTime() {
        return mOauthTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAppName, mAppLogo, mOauthTime, mClientId);

    }

    public void setAppLogo(String appLogo) {
        mAppLogo = appLogo;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setOauthTime(String oauthTime) {
        mOauthTime = oauthTime;
    }
}
