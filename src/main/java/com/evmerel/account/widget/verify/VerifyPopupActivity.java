/*
 * Shows a captcha in a popup window and returns its outcome to the calling activity. onCreate
 * reads the launch extras, sizes the captcha from the screen width, and adds the web view from the
 * shared VerifyCoder. It registers a listener that reveals the page once it loads and resizes the
 * window as the page asks. On success the result intent carries the ticket and randstr; on failure
 * or close the result code is 0. onDestroy tears down the web view and releases the VerifyCoder.
 */
package com.evmerel.account.widget.verify;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evmerel.account.R;
import com.evmerel.account.utils.FunctionUtils;
import com.token.verifysdk.VerifyCoder;

public class VerifyPopupActivity extends Activity {

	/**
	 * When this extra is true, the popup can appear over the lock screen.
	 */
	public static final String KEY_FINDPHONE = "findphone";
	public static final String KEY_TICKET = "ticket";
	public static final String KEY_RANDSTR = "randstr";
	public static final String KEY_JSURL = "jsurl";
	/**
	 * 出错时返回结果为cancel的code
	 */
	private static final int ERROR_RESULT_CODE = 0;
    /**
     * Screen density, set in onCreate before the web view exists, so the resize callback can use
     * it to turn the page's dp sizes into pixels.
     */
    private float density;
    private WebView webView;
    private FrameLayout webViewContainer;
    private ProgressBar progressBar;
    private ImageView closeButton;
    // 验证码显示宽高 百分比 ratio
    private float widthRatio = 0.90f;
    private VerifyCoder.VerifyListener verifyListener = new VerifyCoder.VerifyListener() {
        @Override
        public final void onVerifySucc(String ticket, String randstr) {
        	Intent intent = new Intent();
        	intent.putExtra(KEY_TICKET, ticket);
        	intent.putExtra(KEY_RANDSTR, randstr);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public final void onVerifyFail() {
            setResult(ERROR_RESULT_CODE);
            finish();
        }

        @Override
        public final void onIframeLoaded(int width, String url) {
        	progressBar.setVisibility(View.INVISIBLE);
        	webView.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onIFrameResize(float width, float height) {
            WindowManager.LayoutParams wmlp = getWindow().getAttributes();
            wmlp.width = (int) (density * width);
            wmlp.height = (int) (density * height);
            getWindow().setAttributes(wmlp);
        }
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(FunctionUtils.isAboveRom4() ? R.layout.activity_verify_popup_rom4 : R.layout.activity_verify_popup);
		
		Intent intent = getIntent();
		if(intent.getBooleanExtra(KEY_FINDPHONE, false)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
        webViewContainer = (FrameLayout) findViewById(R.id.vivo_verify_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        closeButton = (ImageView) findViewById(R.id.account_vsb_verify_close_btn);

        String jsUrl = intent.getStringExtra(KEY_JSURL);
        // Without a script URL there is nothing to load, so the activity closes without setting a
        // result, which the caller receives as a cancel.
        if (jsUrl == null) {
			finish();
			return;
		}
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;

        // Takes 90% of the screen width in pixels and converts it to dp. For example, 1080 px at
        // density 3 gives 972 px, which is 324 dp, and 324 is passed on. A wide screen is capped
        // at 582.
        int width2 = (int) (widthRatio * displayMetrics.widthPixels);
        float width = width2 / density;
        if (width < 582) {
            VerifyCoder.getPopupIframeHeightByWidthAndCaptype((int) width, 7);
        } else {
            VerifyCoder.getPopupIframeHeightByWidthAndCaptype(582, 7);
        }

        VerifyCoder verifyCoder = VerifyCoder.getVerifyCoder();
        verifyCoder.setShowtitle(false);
        webView = verifyCoder.getWebView(VerifyPopupActivity.this, jsUrl, verifyListener);
        webView.requestFocus();
        webView.forceLayout();
        // Kept hidden behind the progress bar until onIframeLoaded reports that the page has
        // loaded.
        webView.setVisibility(View.INVISIBLE);
        webViewContainer.addView(webView);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	setResult(ERROR_RESULT_CODE);
                finish();
            }
        });
	}

	
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		// Resets the configuration to defaults on every call, so resources ignore user settings
		// such as font scale.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

        // Null when onCreate finished early because the URL was missing. Otherwise the view is
        // detached from its parent before destroy.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // Runs even when no web view was created, so the shared coder is always released.
        VerifyCoder.getVerifyCoder().release();
	}
}
