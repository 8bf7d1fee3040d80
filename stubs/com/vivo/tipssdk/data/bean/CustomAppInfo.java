// Stand-in for the tips SDK's app of interest (com.vivo.tipssdk.data.bean.CustomAppInfo): a package and its version.
package com.vivo.tipssdk.data.bean;

public class CustomAppInfo {

    public String packageName;
    public long version;
}
