// Stand-in for the tips SDK's dialog report listener (com.vivo.tipssdk.callback.DialogReportListener).
package com.vivo.tipssdk.callback;

public interface DialogReportListener {
}
