/*
 * Highlights the security center item named by the activity's search key. Each of seven known keys
 * maps to one item, and an unknown key highlights nothing.
 */
package com.evmerel.account.feature.security.ui;

import android.text.TextUtils;

import highlight.HighlightHelper;

public final class SecurityCenterRedDotRunnable implements Runnable {
    public final SecurityCenterActivity activity;
    public SecurityCenterRedDotRunnable(SecurityCenterActivity activity){ this.activity=activity; }
    @Override public void run(){
        SecurityCenterActivity a = activity;
        // Skipped when the activity is finishing or destroyed, or when the search key is empty or
        // null.
        if(a.isFinishing() || a.isDestroyed() || TextUtils.isEmpty(a.getSearchKey())) return;
        // The key is read again for each comparison. Any exception from highlighting is caught and
        // dropped without logging.
        try{
            if("update_pwd".equals(a.getSearchKey())) HighlightHelper.highlight(a.changePwdItem);
            else if("real_name".equals(a.getSearchKey())) HighlightHelper.highlight(a.realNameItem);
            else if("security_phone".equals(a.getSearchKey())) HighlightHelper.highlight(a.securityPhoneItem);
            else if("EM_CONTACT".equals(a.getSearchKey())) HighlightHelper.highlight(a.emergencyContactsItem);
            else if("PRIVATE_CENTER".equals(a.getSearchKey())) HighlightHelper.highlight(a.privacyCenterItem);
            else if("FREEZE".equals(a.getSearchKey())) HighlightHelper.highlight(a.safeCenterItem);
            else if("security_we_chat".equals(a.getSearchKey())) HighlightHelper.highlight(a.securityWechatItem);
        }catch(Exception e){}
    }
}
