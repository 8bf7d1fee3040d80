package com.evmerel.cloud.coresdk.network;

/**
 * Request methods of the cloud core HTTP requests.
 */
public enum HttpMethod {
    GET,
    POST
}
