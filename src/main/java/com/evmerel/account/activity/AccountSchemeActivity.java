/*
 * Routes incoming deep links. A path of exactly /securityEventList is handled here by opening the
 * security event list with the URI. Every other link goes to DeepLinkRouter with a
 * DeepLinkRegistry, and a failed dispatch opens the launcher. The activity finishes after routing.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseDialogActivity;
import com.evmerel.account.base.utils.PackageHelper;
import com.evmerel.account.family.securityevent.SecurityEventListActivity;
import com.evmerel.account.utils.DeepLinkRegistry;
import com.vivo.ic.VLog;

/**
 * deeplink做路由分发
 */
public class AccountSchemeActivity extends BaseDialogActivity {

    private boolean isSecurityEventPath(String securityEventPath) {
        return TextUtils.equals(securityEventPath, "/securityEventList");
    }

    private void handleSecurityEvent(Uri uri, String securityEventPath) {
        if (uri == null) {
            return;
        }
        if (TextUtils.equals(securityEventPath, "/securityEventList")) {
            SecurityEventListActivity.startFromDeeplink(this, uri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // callerPackage comes from the base class and is filled in here only when it is still
        // empty.
        if (TextUtils.isEmpty(callerPackage)) {
            callerPackage = PackageHelper.getCallerPackage(this);
        }
        // 本地处理
        if (getIntent() != null && getIntent().getData() != null) {
            try {
                Uri uri = getIntent().getData();
                String securityEventPath = uri.getPath();
                // getPath() excludes the query, so a link with path /securityEventList and a query
                // still matches. The comparison is exact, so /securityEventList/ does not match.
                if (isSecurityEventPath(securityEventPath)) {
                    handleSecurityEvent(uri, securityEventPath);
                    finish();
                    return;
                }
            } catch (Exception e) {
                // After an error the link is not dropped; control falls through to the router
                // below.
                VLog.e("AccountSchemeActivity", "start singleTop activity error");
            }
        }
        // 交给router处理
        if (!new DeepLinkRouter(new DeepLinkRegistry()).dispatch(this).isSuccess()) {
            VLog.e("AccountSchemeActivity", "deeplink result failed! turn to Launcher.");
            Intent intent = new Intent(this, LauncherActivity.class);
            startActivity(intent);
        }
        finish();
    }

}
