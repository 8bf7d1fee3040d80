/*
 * Stand-in for Baidu's OAuth SDK (com.baidu.oauth, an Android SDK not served here): the dialog
 * sign-in of the overseas edition, the same as BaiduOAuthViaDialog here.
 */
package com.baidu.oauth;

class BaiduOAuthViaDialogGO extends BaiduOAuthViaDialog {

    public BaiduOAuthViaDialogGO(String secretKey) {
        super(secretKey, null);
    }

    public BaiduOAuthViaDialogGO(String secretKey, String secretSecret) {
        super(secretKey, secretSecret);
    }
}
