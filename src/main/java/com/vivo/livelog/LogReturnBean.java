/*
 * Holds a single download code string that callers set and read back through plain accessors.
 */
package com.vivo.livelog;

import annotation.ReceiverMarker;

@ReceiverMarker
public class LogReturnBean {

    private String downloadCode;

    public String getDownloadCode() {
        return this.downloadCode;
    }

    public void setDownloadCode(String downloadCode) {
        this.downloadCode = downloadCode;
    }
}
