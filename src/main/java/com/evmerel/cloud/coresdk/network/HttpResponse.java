/*
 * Holds one HTTP answer that stays fixed once built. A Builder collects the code, message, method,
 * content type, length and body through chained setters, and build() copies them into final
 * fields. Parts never set keep Java defaults: 0 for code and length, null for the strings.
 */
package com.evmerel.cloud.coresdk.network;

/**
 * Answer of a cloud core HTTP request: status, headers of interest and the body text.
 */
public final class HttpResponse {

    private final int code;
    private final String message;
    private final String method;
    private final String contentType;
    private final long contentLength;
    private final String body;

    /**
     * Copies each value once, so later changes to the Builder leave this response as it was.
     */
    private HttpResponse(Builder builder) {
        code = builder.code;
        message = builder.message;
        method = builder.method;
        contentType = builder.contentType;
        contentLength = builder.contentLength;
        body = builder.body;
    }

    /** Whether the status is 2xx. */
    public boolean isSuccessful() {
        // Only 200 through 299 pass: 204 passes, while 304 and the 0 of an unset code fail.
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getBody() {
        return body;
    }

    /** Collects the parts of a response. */
    public static class Builder {
        private int code;
        private String message;
        private String method;
        private String contentType;
        private long contentLength;
        private String body;

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public HttpResponse build() {
            // Makes a new response from the Builder's current values on every call, so one Builder
            // can yield several.
            return new HttpResponse(this);
        }
    }
}
