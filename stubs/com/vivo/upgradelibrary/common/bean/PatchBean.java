// Stand-in for the upgrade SDK's patch record (com.vivo.upgradelibrary.common.bean.PatchBean): the version a
// patch brings.
package com.vivo.upgradelibrary.common.bean;

public class PatchBean {
    public String version;
}
