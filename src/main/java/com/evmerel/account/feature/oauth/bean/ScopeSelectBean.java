/*
 * Mutable selection state for one scope: callers set id, name and type through setters, and the
 * selected flag starts false until setSelected changes it. Unlike the Gson beans here, it has no
 * JSON key bindings.
 */
package com.evmerel.account.feature.oauth.bean;

public class ScopeSelectBean {
    private boolean mIsSelected;
    private String mScopeId;
    private String mScopeName;
    private String mScopeType;

    public final String getScopeId() {
        return mScopeId;
    }

    public final String getScopeName() {
        return mScopeName;
    }

    public final String getScopeType() {
        return mScopeType;
    }

    public final boolean isSelected() {
        return mIsSelected;
    }

    public final void setScopeId(String scopeId) {
        mScopeId = scopeId;
    }

    public final void setScopeName(String scopeName) {
        mScopeName = scopeName;
    }

    public final void setScopeType(String scopeType) {
        mScopeType = scopeType;
    }

    public final void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }
}
