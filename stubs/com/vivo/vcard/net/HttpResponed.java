// Stand-in for the data-card SDK's request callback (com.vivo.vcard.net.HttpResponed): the answer of one
// HttpConnect request, with the caller's id, a result code (300 success, 201/202/205 failures) and the body.
package com.vivo.vcard.net;

public interface HttpResponed {
    void respond(HttpConnect connect, Object connectionId, int code, String content);
}
