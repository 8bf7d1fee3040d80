package com.evmerel.cloud.coresdk.interf;

/**
 * Hears how binding to the cloud core service went.
 */
public interface IBindCloudCoreServiceListener {

    /** The service is connected. */
    void onSuccess();

    /** Binding failed with the code and message. */
    void onError(int errorCode, String errorMsg);

    /** The connected service died. */
    void onDeath();

    /** The callback that gets the final result, may be null. */
    Callback<?> getCallback();

    /** Tag for the log. */
    String getTag();
}
