package com.evmerel.cloud.coresdk.interf;

/**
 * Who calls the cloud core: the account's open id and token and the device's emmc id, added to
 * every cloud request.
 */
public interface IIdentifierInter {

    /** The signed-in account's open id. */
    String getOpenId();

    /** The signed-in account's token. */
    String getToken();

    /** The device's emmc id. */
    String getEmmcid();

    /** The signed-in account's user id. */
    String getUid();
}
