/*
 * Stand-in for the network-identity authentication SDK (cn.wh.auth, an Android SDK not served
 * here): the parameters of an authentication request.
 */
package cn.wh.auth.bean;

public final class WParams {
    public final String orgId;
    public final String appId;
    public final String bizSeq;
    public final int type;

    public WParams(String orgId, String appId, String bizSeq, int type) {
        this.orgId = orgId;
        this.appId = appId;
        this.bizSeq = bizSeq;
        this.type = type;
    }
}
