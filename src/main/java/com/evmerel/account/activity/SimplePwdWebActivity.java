/*
 * Shows a web page in a CommonWebView after setting the openid and token from the intent as
 * cookies, and exposes two JavaScript handlers to the page. checkNetwork answers the page's
 * callback with a netEnable flag. simplePwd reads stat and msg, shows msg as a toast, and on stat
 * 200 opens ChangePassWordActivity with request code 1; otherwise it finishes. The child's result
 * is then passed back as this activity's own result. The nested client supplies no user details
 * and cancels every load that raises an SSL error.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.vivo.frameworksupport.widget.b;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;

public class SimplePwdWebActivity extends BaseActivity {

    CommonWebView webView;

    private Context context;

    /**
     * Appended to the page address as lang; for example, an en_US locale yields lang=en_US.
     */
    public String locale = "";

    String openid;

    String userToken;

    String uuid;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.web_common_activity);

        Intent intent = getIntent();
        if (intent != null) {
            openid = intent.getStringExtra("openid");
            userToken = intent.getStringExtra("vivotoken");
            uuid = intent.getStringExtra("uuid");
        }

        Log.i("SimplePwdWebActivity", "initView() enter ");
        // Set before the web view client is created, because the client's SSL handling checks this
        // field.
        context = this;
        locale = getResources().getConfiguration().locale.toString();
        String simplePwdURL = "https://passport.example/pass/getUserIdendifyTypes?fromtype=account&lang=" + locale;
        Log.d("SimplePwdWebActivity", "simplePwdURL=" + simplePwdURL);
        webView = (CommonWebView) this.findViewById(R.id.webview);
        webView.loadUrl(simplePwdURL);
        webView.setWebViewClient(new SslErrorWebViewClient(this, webView, webView));
        webView.enableCookie(false);
        syncCookies();
        // The page calls this handler by name and gets its answer through callJs on the callback
        // name it passed, for example {"netEnable":true}.
        webView.addJavaHandler("checkNetwork", new CallBack() {
            @Override
            public void onCallBack(String arg, String cbName) {
                boolean isNetWorkAvailable = NetUtil.isNetworkConnected(SimplePwdWebActivity.this);
                Map<String, Boolean> jsonMap = new HashMap<String, Boolean>();
                jsonMap.put("netEnable", isNetWorkAvailable);
                JSONObject jsonObject = new JSONObject(jsonMap);
                webView.callJs(cbName, null, jsonObject.toString());
            }
        });
        webView.addJavaHandler("simplePwd", new CallBack() {
            @Override
            public void onCallBack(String arg, String cbName) {
                // An empty argument is ignored and malformed JSON is only logged, so in both cases
                // the activity stays open.
                if (!TextUtils.isEmpty(arg)) {
                    try {
                        JSONObject json = new JSONObject(arg);
                        int stat = JsonUtils.getInt(json, "stat");
                        String msg = JsonUtils.getString(json, "msg");
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(SimplePwdWebActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        // Any stat other than 200 or 20002 finishes without setting a result.
                        if (stat == 200) {
                            // 进入修改、重置密码页面
                            Intent intent = new Intent();
                            intent.putExtra("uuid", uuid);
                            intent.putExtra("resPwdType", 2);
                            intent.putExtra("vivotoken", userToken);
                            intent.putExtra("openid", openid);
                            intent.setClassName("com.evmerel.account", "com.evmerel.account.feature.login.ui.ChangePassWordActivity");
                            // Request code 1 links this launch to the handling in
                            // onActivityResult.
                            startActivityForResult(intent, 1);
                        } else if (stat == 20002) {
                            // 将20002作为结果码返回上一页面
                            setResult(20002);
                            SimplePwdWebActivity.this.finish();
                        } else {
                            SimplePwdWebActivity.this.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.webview_background));
    }

    /**
     * Writes vvc_openid and vvc_r for the page address with path=/ and then syncs. Each cookie
     * string is built by concatenation, key=value;path=/;, so a null openid or token is written as
     * the text null.
     */
    private void syncCookies() {
        // h5 安全 cookie,key:vvc_openid,vvc_r,value:openid,token
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Map<String, String> cookieMap = new HashMap<String, String>();
        cookieMap.put("vvc_openid", openid);
        cookieMap.put("vvc_r", userToken);
        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            String cookieStr = entry.getKey() + "=" + entry.getValue() + ";path=/;";
            cookieManager.setCookie("https://passport.example/pass/getUserIdendifyTypes?fromtype=account", cookieStr);
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Only request code 1 is handled. RESULT_OK passes the child's data on, and every other result
     * code becomes RESULT_CANCELED with no data; either way this activity finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                this.finish();
            } else {
                setResult(Activity.RESULT_CANCELED, null);
                this.finish();
            }
        }
    }

    /**
     * Every user-detail getter returns null and isLogin returns false.
     */
    private final class SslErrorWebViewClient extends HtmlWebViewClient {

        b sslDialog;

        public SslErrorWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
            super(context, bridge, webView);
        }

        @Override
        public String getToken() {
            return null;
        }

        @Override
        public String getOpenId() {
            return null;
        }

        @Override
        public String getUfsid() {
            return null;
        }

        @Override
        public String getElapsedtime() {
            return null;
        }

        @Override
        public String getImei() {
            return null;
        }

        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public String getUserName() {
            return null;
        }

        @Override
        public String getValueForCookies(HashMap<String, String> arg0) {
            return null;
        }

        /**
         * Every path here ends in handler.cancel, so the page that raised the error is not loaded.
         * The two listeners assigned to sslDialog differ only in that the second also calls
         * onBackPressed on the activity.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            Log.i("SimplePwdWebActivity", "onReceivedSslError()--------");
            if (SimplePwdWebActivity.this.context != null) {
                sslDialog = new b(SimplePwdWebActivity.this.context);
                sslDialog.a(getResources().getString(R.string.vivo_account_web_ssl_error_title));
                sslDialog.d = getResources().getString(R.string.vivo_account_web_ssl_error_content);
                sslDialog.b(getResources().getString(R.string.vivo_account_web_ssl_error_continue));
                sslDialog.c(getResources().getString(R.string.vivo_account_web_ssl_error_exit));
                sslDialog.f_3 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                };

                sslDialog.g = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        ((Activity) SimplePwdWebActivity.this.context).onBackPressed();
                    }
                };

                sslDialog.c();
                sslDialog.d();
            } else {
                // 无法询问用户时不接受有问题的证书
                handler.cancel();
            }
        }
    }
}
