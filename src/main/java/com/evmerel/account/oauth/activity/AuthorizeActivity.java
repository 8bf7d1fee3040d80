/*
 * Runs an OAuth authorization page in a WebView for the request named by the "unique_index" extra
 * and reports the outcome back to the requesting app. initContent checks permission and reads the
 * intent extras. It then rewrites the given URL onto the fixed authorize endpoint, sets the
 * current account's cookies and loads the page. AuthWebViewClient watches each navigation; a
 * redirect that parses into arguments ends the flow through finishWithResult. That method builds
 * an OauthResult and passes it to the callback found in OauthService.pendingRequests, on a
 * background thread. Back navigation and destruction report a cancel unless the request came from
 * small oauth, and a JavaScript bridge named "android" reports page timing and load errors.
 */
package com.evmerel.account.oauth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.widget.WebProgressBar;
import com.evmerel.account.oauth.OauthOperation;
import com.evmerel.account.oauth.OauthReporter;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.OauthService;
import com.evmerel.account.oauth.util.AuthorizeChecker;
import com.evmerel.account.oauth.util.OauthCallbackHelper;
import com.evmerel.account.oauth.util.RedirectParser;
import com.torviria.widget.dialog.i;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AuthorizeActivity extends BaseWhiteActivity {

	private WebView webView;

	private AccountManager2 accountHelper;

	/**
	 * uniqueIndex is cleared once a result has been reported, while oauthIndex keeps the same
	 * value for unregistering in onDestroy.
	 */
	private String uniqueIndex, oauthIndex;
	
	protected WebProgressBar progressBar;
	
	private boolean cookiesKept = false;
	
	private JsBridge jsBridge;
	
	private boolean smallOauth;
	
	/**
	 * Set on the first full page load, on a load error or on an SSL error, so page timing is
	 * reported at most once per activity and never after an error.
	 */
	private AtomicBoolean webLoadFinished = new AtomicBoolean(false);
	
	private boolean defaultAccountEnabled = true;

    private boolean forcePortrait = false;
    
    protected RelativeLayout webContainer;
	
	/**
	 * Matches http, https and file URLs and the inline, data, about and javascript schemes,
	 * case-insensitively; such URLs are left for the WebView to load.
	 */
	public static final Pattern URL_PATTERN = Pattern
			.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

	/**
	 * Returns true to stop the WebView loading the URL. A URL that cannot be parsed as an intent
	 * URI returns false, and so does one matching URL_PATTERN. Any other URL returns true only
	 * when no activity resolves its intent; when one does, the result is false and nothing here
	 * launches it.
	 */
	private boolean handleExternalUrl(String url) {
		Intent i;
		try {
			i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		} catch (Exception ex) {
			VLog.e("shouldOverrideUrl", "Bad URI " + url + ": " + ex.getMessage());
			return false;
		}

		// Web and inline schemes
		if (URL_PATTERN.matcher(url).matches()) {
			// Other normal url, just let WebView load
			return false;
		}

		// Check whether any activity can handle the intent
		ResolveInfo info = getPackageManager().resolveActivity(i, 0);

		if (info == null) {
			// No application can handle this intent
			VLog.w("AuthorizeActivity", "this is strange url: " + url);
			return true;
		} else {
			return false;
		}
	}

	private String buildAuthorizeUrl(String urlExtra) {
		if (TextUtils.isEmpty(urlExtra)) {
			return "";
		}
		String returnUrl;
		try {
			Uri original = Uri.parse(urlExtra);
			VLog.d("AuthorizeActivity", "original url: " + urlExtra);
			Uri.Builder builder = original.buildUpon();
			builder.scheme("https");
			builder.authority("passport.account.example");
			builder.path("/oauth/2.0/authorize");
			Uri url = builder.build();
			returnUrl = url.toString();
			VLog.d("AuthorizeActivity", "replaced url: " + returnUrl);

		} catch (Exception e) {
			e.printStackTrace();
			returnUrl = "https://passport.account.example/oauth/2.0/authorize";
		}
		return returnUrl;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView != null) {
			// The WebView is detached from its parent before destroy, so the container no longer
			// holds a destroyed view.
			ViewParent parent = webView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		// A non-empty uniqueIndex means finishWithResult never reported this request, so it is
		// reported as cancelled here.
		if (!TextUtils.isEmpty(uniqueIndex)) {
			notifyCancelled();
		}
		VLog.i("AuthorizeActivity", "onDestory");
		OauthCallbackHelper.removeActivity(oauthIndex, this);
		uniqueIndex = null;
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VLog.e("AuthorizeActivity", "on newIntent");
    }

    /**
     * Sends status 12 inside the bundle but 6 as the onResult code, on a background thread. If the
     * request is no longer pending, because it was removed or its caller died, nothing is sent.
     */
    private void abortOauth(final String uniqueIndex) {
		final Bundle resultBundle = new Bundle();

		OauthResult result = new OauthResult();
        result.setStatusCode(12);
        result.setStatusMessage("operation abort");
        resultBundle.putParcelable("oauth_result", result);

		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The lookup happens when the task runs, so a request removed after posting but
				// before running gets no callback.
				OauthOperation operation = OauthService.pendingRequests.get(uniqueIndex);
				VLog.i("AuthorizeActivity", "cancel operation begin");
				if (operation != null) {
					try {
						IOauthCallBack callback = operation.deathWatcher.getCallback();
						callback.onResult(6, resultBundle);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					VLog.i("AuthorizeActivity", "callback onresult null");
				}
				VLog.i("AuthorizeActivity", "cancel operation end");
			}
		});
	}

	/**
	 * Delivers the bundle with onResult code 5, using the same deferred lookup as abortOauth.
	 */
	private void notifySuccess(final String uniqueIndex, final Bundle result) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				OauthOperation operation = OauthService.pendingRequests.get(uniqueIndex);
				VLog.i("AuthorizeActivity", "succeed operation begin");

				if (operation != null) {
					try {
						IOauthCallBack callback = operation.deathWatcher.getCallback();
						callback.onResult(5, result);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					VLog.i("AuthorizeActivity", "callback onresult succeed");
				}
				VLog.i("AuthorizeActivity", "succeed operation end");
			}
		});
	}

	private void notifyCancelled() {
		// Small oauth flows get no cancel callback when this screen closes.
		if (!smallOauth) {
            VLog.d("AuthorizeActivity", "not start from small oauth");
			abortOauth(uniqueIndex);
		} else {
            VLog.d("AuthorizeActivity", "start from small oauth, don't callback when AuthorizeActivity finish");
        }
	}

	/**
	 * Sets the activity result with the given extras, then reports to the caller only if the
	 * request is still open. RESULT_CANCELED counts as a cancel, and any other code as a
	 * completion. The status is 200 when access_token or code is non-empty, otherwise 14 with the
	 * "error" value as message. A missing or non-numeric expires_in becomes 0. For example,
	 * {code:"abc"} gives 200 with expiresIn 0, and {error:"denied"} gives 14 with message
	 * "denied".
	 */
	void finishWithResult(int resultCode, Bundle result) {
        try {
            Intent i = new Intent();
            if (result != null) {
                i.putExtras(result);
            }
            setResult(resultCode, i);

            if (!TextUtils.isEmpty(uniqueIndex)) {
                if (resultCode == RESULT_CANCELED) {
                    OauthReporter.getInstance().reportCancel(3);
                    notifyCancelled();
                } else {
                    final Bundle resultBundle = new Bundle();
                    OauthResult oauthResult = new OauthResult();

                    String accessToken = null;
                    String code = null;
                    String scope = null;
                    String error = null;
                    int expiresIn = 0;
                    if (result != null) {
                        accessToken = result.getString("access_token");
                        code = result.getString("code");
                        scope = result.getString("scope");
                        error = result.getString("error");
                        try {
                            expiresIn = Integer.parseInt(result.getString("expires_in"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    oauthResult.setAccessToken(accessToken);
                    oauthResult.setExpiresIn(expiresIn);
                    oauthResult.setScope(scope);
                    oauthResult.setCode(code);
                    if (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(code)) {
                        oauthResult.setStatusCode(14);
                        oauthResult.setStatusMessage(error);
                    } else {
                        oauthResult.setStatusCode(200);
                    }
                    resultBundle.putParcelable("oauth_result", oauthResult);
                    OauthReporter.getInstance().reportComplete(3);
                    notifySuccess(uniqueIndex, resultBundle);
                    VLog.d("AuthorizeActivity", "oncallback success");
                }
                // Cleared so that onDestroy does not report this request a second time.
                uniqueIndex = null;
            }
            clearCookies();
            finish();
        } catch (Exception e) {
            VLog.e("AuthorizeActivity", "", e);
        }
    }
	
	/**
	 * Removes all WebView cookies, including any set by syncCookies, unless cookiesKept is set.
	 */
	private void clearCookies() {
		if (!cookiesKept) {
			CookieSyncManager.createInstance(this);
			CookieManager cm = CookieManager.getInstance();
			cm.removeAllCookie();
		}
	}

	/**
	 * Both values must be non-empty; otherwise no cookie is set and only the sync runs. The
	 * cookies are scoped to the authorize URL with path=/.
	 */
	private void syncCookies(String openid ,String vvcR) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		Map<String, String> cookies = new HashMap<String, String>();

		if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(vvcR)) {
			cookies.put("vvc_openid", openid);
			cookies.put("vvc_r", vvcR);
		}
		Set<Map.Entry<String, String>> entries = cookies.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			cookieManager.setCookie("https://passport.account.example/oauth/2.0/authorize",
					entry.getKey() + "=" + entry.getValue() + ";path=/;");
		}
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void applyNavigationIcon() {
		super.applyNavigationIcon();
		if(toolbar != null) {
			toolbar.setTitle(getString(2131820756));
		}
	}

	@Override
	protected void onNavigateBack() {
		// Leaving through the toolbar counts as a user cancel.
		finishWithResult(RESULT_CANCELED, null);
	}

	/**
	 * Exposed to page scripts as "android"; setCurrentUrl is called before each report so the
	 * report carries that page's URL.
	 */
	public class JsBridge {
		
		private String currentUrl;
		
		public JsBridge(Context context) {
		}
		
		public void setCurrentUrl(String currentUrl) {
			this.currentUrl = currentUrl;
		}
		
		@JavascriptInterface
	    public void sendError(String msg) {
	        VLog.d("AuthorizeActivity", "sendError(),msg=" + msg);
	        OauthReporter.getInstance().reportPageLoad(false, "null", currentUrl, msg); 
	    }
		
		@JavascriptInterface
	    public void sendResource(String jsonStr) {
	        // Reads the page's performance.timing JSON. Load time is |loadEventEnd -
	        // navigationStart|, so 1500 and 1000 give 500; a missing field reads as 0, and
	        // malformed JSON is only logged.
	        VLog.d("AuthorizeActivity", "handleResource(),jsonStr=" + jsonStr);
	        try {
	            JSONObject json = new JSONObject(jsonStr);
	            long loadEventEnd = json.optLong("loadEventEnd");
	            long navigationStart = json.optLong("navigationStart");
	            long LoadTime = Math.abs(loadEventEnd - navigationStart);//总耗时
	            VLog.d("AuthorizeActivity", "pageLoadTotalTime=" + LoadTime);
	            OauthReporter.getInstance().reportPageLoad(true, String.valueOf(LoadTime),currentUrl,"null");
	        } catch (Exception e) {
	        	VLog.e("AuthorizeActivity", "handleResource()",e);
	        }
	    }

	}
	
	public class AuthWebViewClient extends WebViewClient {

			private String baseUrl;

			public AuthWebViewClient(String baseUrl) {
				this.baseUrl = baseUrl;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (view == null) {
					return;
				}

				VLog.d("AuthorizeActivity",
						"---onPageFinished---view.getProgress()=" + view.getProgress()
								+ "\tmIsWebLoadFinished=" + webLoadFinished.get() + "\turl=" + url);

				if (webView.getVisibility() != View.VISIBLE) {
					webView.setVisibility(View.VISIBLE);
				}

				if (view.getProgress() == 100 && !webLoadFinished.get()) {
					VLog.d("AuthorizeActivity", "---------page finished, inject timing js--------------");
					webLoadFinished.set(true);
					jsBridge.setCurrentUrl(url);
					view.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));",
							"android"));

				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				VLog.d("AuthorizeActivity", "---onPageStarted---");
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (!isFinishing()) {
					showNetError(false, new NetUtil.NetRetryCallback() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onRetry() {
							AuthWebViewClient.this.reloadWebView();
						}
					});
					webLoadFinished.set(true);
					jsBridge.setCurrentUrl(failingUrl);
					jsBridge.sendError(description);
				}
				VLog.e("AuthorizeActivity", " error : " + description + "\t url: " + failingUrl);
			}
			
			private void reloadWebView() {
				hideNetError();
				if (webView != null) {
					webView.reload();
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				VLog.d("AuthorizeActivity", "---------onReceivedSslError----------");
				handleSslError(handler, view);
		    }
	
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VLog.d("AuthorizeActivity", "start shouldOverrideUrlLoading");
            if (baseUrl == null || url.toLowerCase().startsWith(baseUrl.toLowerCase())) {
                Bundle arguments = RedirectParser.parse(url);
                if (arguments != null) {
                    VLog.d("AuthorizeActivity", "it's redirect url");
                    // It's redirect url, end this session
                    finishWithResult(RESULT_OK, arguments);
                    return true;
                }
            }else{
				VLog.d("AuthorizeActivity", "not redirect url");
			}
            return handleExternalUrl(url);
        }
	}
	
	/**
	 * Cancels the load, and reports "SSLError" only when the bridge exists and no load has yet
	 * been marked finished. It then marks loading finished so no timing report follows.
	 */
	private void handleSslError(SslErrorHandler handler , WebView view) {
		if (handler != null) {
			handler.cancel();
		}
		if (view != null && jsBridge != null && !webLoadFinished.get()) {
			jsBridge.setCurrentUrl(view.getUrl());
			jsBridge.sendError("SSLError");
		}
		webLoadFinished.set(true);
	}
	
	@Override
	public void onBackPressed() {
		// The WebView's own history is walked back first; the flow is cancelled only when there is
		// no earlier page.
		if(webView.canGoBack()) {
			webView.goBack();
		} else {
			finishWithResult(RESULT_CANCELED, null);
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// When permission is denied the activity finishes before any content is built or
		// registered. onDestroy then sees a null WebView and a null index, so no callback is sent.
		boolean permit = new AuthorizeChecker().isAllowed(this);
		if(!permit) {
			finish();
			return;
		}
		setContentView(2131493256);
		webView = new WebView(this);
		webContainer = (RelativeLayout) findViewById(R.id.web_container);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webContainer.addView(webView, layoutParams);
		progressBar = (WebProgressBar) findViewById(R.id.pb_progress_bar);
		
		accountHelper = AccountManager2.getInstance();

		// Defaults used when the intent is missing or reading it throws; an empty urlExtra makes
		// the WebView load "".
		String urlExtra = "";
        String baseUrl = "";

		try {
			Intent intent = getIntent();
			if (intent != null) {
				uniqueIndex = intent.getStringExtra("unique_index");
				oauthIndex = uniqueIndex;
				smallOauth = intent.getBooleanExtra("small_oauth", false);
				defaultAccountEnabled = intent.getBooleanExtra("default_account_enabled", true);
                forcePortrait = intent.getBooleanExtra("force_portrait_oauth", false);
				urlExtra = intent.getStringExtra("url");
                baseUrl = intent.getStringExtra("redirect_uri");
			}
		} catch (Exception e) {
			VLog.e("AuthorizeActivity", "", e);
		}
		
		String openid = accountHelper.getAccountInfo("openid");
		String vvcR = accountHelper.getVvcR();
		if (savedInstanceState == null) {
			// do not clear cookies when change orientation
			clearCookies();
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		try {
			// Invoked by reflection; any failure, such as the method being absent, leaves the
			// default mode.
			webSettings.getClass().getMethod("setMixedContentMode", int.class).invoke(webSettings, 1);
		} catch (Exception e) {
			// Ignored when the method is unavailable
		}

		webView.setWebViewClient(new AuthWebViewClient(baseUrl));
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (progressBar != null) {
					progressBar.updateProgress(newProgress);
				}
			}
		});
		// With the default account enabled, the page gets that account's sign-in cookies;
		// otherwise cookies are cleared so the page starts with no session.
		if (defaultAccountEnabled) {
			syncCookies(openid, vvcR);
		} else {
			clearCookies();
		}

        // Portrait is forced unless the index contains the hybrid package string checked below and
        // neither flag demands portrait.
        if (forcePortrait || !defaultAccountEnabled) {
            VLog.d("AuthorizeActivity", "force portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 如果是hybrid 不设置竖屏，否则执行竖屏
            if (TextUtils.isEmpty(uniqueIndex) || !uniqueIndex.contains("com.vivo.hybrid")) {
                VLog.d("AuthorizeActivity", "other apps, force portrait: " + uniqueIndex);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                VLog.i("AuthorizeActivity", "it's hybrid oauth, do not portrait");
            }
        }

        String requestUrl = buildAuthorizeUrl(urlExtra);
		webView.loadUrl(requestUrl);
		jsBridge = new JsBridge(this);
		webView.addJavascriptInterface(jsBridge,"android");
		VLog.d("AuthorizeActivity", "webview loadurl: " + requestUrl);
		OauthReporter.getInstance().reportPageStart();
		
		// Registered under oauthIndex, the key OauthService passes to
		// OauthCallbackHelper.finishActivity when the caller dies, and removed again in onDestroy.
		OauthCallbackHelper.addActivity(oauthIndex, this);

		// The page text zoom follows the value from ViewUtils.getTextZoom rather than the WebView
		// default.
		int fontScale = ViewUtils.getTextZoom(this);
		webView.getSettings().setTextZoom(fontScale);
	}
}
