/*
 * Fetches the registration agreement as HTML, shows it in a WebView, and returns RESULT_OK when
 * the user taps the agree button. A background HandlerThread runs LoadHandler, whose message 1
 * sends the request. ProtocolResponseListener turns the reply into message 2 (page HTML) or 3
 * (error) for ContentHandler on the main thread. ProgressClient then hides the progress bar,
 * reveals the page and enables agreeing. The retry button re-sends message 1 after a failure or
 * when the screen opens offline, and onDestroy quits the worker thread and cancels outstanding
 * requests.
 */
package com.evmerel.account.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.HttpRequest;
import com.evmerel.account.net.ResponseListener;
import com.evmerel.account.base.utils.NetUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import com.evmerel.account.base.activity.BaseActivity;

/**
 * 申明.
 */
public class RegisterProtocolActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Worker thread whose looper backs loadHandler, so the network request is issued off the main
	 * thread.
	 */
	private HandlerThread handlerThread = null;
	private LoadHandler loadHandler = null;
	/**
	 * Main-thread handler that receives load results, because views may only be touched on the UI
	 * thread.
	 */
	private Handler uiHandler = null;
	private ProgressBar progressBar = null;
	private WebView protocolView = null;
	private TextView agreeButton = null;
	private TextView retryButton = null;

	Configuration configuration = null;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		Log.d("RegisterProtocolActivityLog", "***********************onCreate");
		setContentView(R.layout.registe_confirm_protocol);
		setTitle(R.string.account_agreement_title);

		progressBar = (ProgressBar) findViewById(R.id.load_progress);
		protocolView = (WebView) findViewById(R.id.protocol_content);
		protocolView.getSettings().setSupportZoom(false);
		protocolView.setWebChromeClient(new ProgressClient());
		protocolView.setBackgroundColor(getResources().getColor(
				android.R.color.white));

		agreeButton = (TextView) findViewById(R.id.agree_btn);
		agreeButton.setText(R.string.agree_label);
		agreeButton.setOnClickListener(this);
		// Agreeing stays disabled until ProgressClient reports the page, so the user cannot accept
		// text that was never shown.
		agreeButton.setEnabled(false);

		retryButton = (TextView) findViewById(R.id.retry_btn);
		retryButton.setClickable(true);
		retryButton.setOnClickListener(this);
		configuration = getResources().getConfiguration();
		// The null checks keep this to a single worker thread and handler per activity instance.
		if (this.handlerThread == null) {
			this.handlerThread = new HandlerThread(
					"com.evmerel.Account.HandlerThread");
			this.handlerThread.start();
			this.loadHandler = new LoadHandler(handlerThread.getLooper());
		}
		if (this.uiHandler == null) {
			// Built without a Looper, ContentHandler binds to the thread running initContent, the
			// main thread, so listener results reach the views safely.
			this.uiHandler = new ContentHandler();
		}

		// Offline, no request is sent and only the retry button is shown; tapping it later starts
		// the load through onClick.
		if (NetUtil.isNetworkConnected(this)) {
			this.retryButton.setVisibility(View.GONE);
			this.protocolView.setVisibility(View.GONE);
			this.progressBar.setVisibility(View.VISIBLE);
			this.agreeButton.setEnabled(false);

			// Message 1 is the only code LoadHandler acts on; any other code is ignored.
			this.loadHandler.sendEmptyMessage(1);
		} else {
			this.retryButton.setVisibility(View.VISIBLE);
			this.protocolView.setVisibility(View.GONE);

		}

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onNavigateBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Agree returns RESULT_OK to the caller; retry repeats the load from the same worker
		// handler.
		if (v == this.agreeButton) {
			this.setResult(RESULT_OK);
			this.finish();
		} else if (v == this.retryButton) {
			// The WebView stays hidden here; ProgressClient shows it once content starts
			// rendering.
			this.retryButton.setVisibility(View.GONE);
			this.progressBar.setVisibility(View.VISIBLE);
			this.loadHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("RegisterProtocolActivityLog",
				"***********************onDestroy");
		if (this.handlerThread != null) {
			// Quitting the looper drops any load message still queued, so no request starts after
			// the screen is gone.
			this.handlerThread.quit();
		}
		HttpClient.cancelAll();
	}

	private final class LoadHandler extends Handler {
		public LoadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HashMap<String, String> params = new HashMap<String, String>();
				HttpRequest req=new HttpRequest(RegisterProtocolActivity.this);
				req.request("https://accounts.example/pro/regpro", params, 
						1, 1,
						new ProtocolResponseListener());
				break;
			}
		}
	}

	private final class ContentHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			// For code 2 obj is the page HTML; for code 3 it is an error string that is only
			// logged, while the user sees the retry button.
			String result = (String) msg.obj;
			Log.d("RegisterProtocolActivityLog", "load result is " + result);
			switch (msg.what) {
			case 2:
				protocolView.getSettings().setDefaultTextEncodingName("utf-8");
				// With a null base URL the HTML is loaded as data with no origin, decoded as UTF-8
				// to match the default encoding set just above.
				protocolView.loadDataWithBaseURL(null, result,
						"text/html", "UTF-8", null);
				Log.d("RegisterProtocolActivityLog",
						"mProtocalContentView.loadDataWithBaseURL");
				break;
			case 3:
				progressBar.setVisibility(View.GONE);
				retryButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private final class ProgressClient extends WebChromeClient {

		@Override
		public final void onProgressChanged(WebView view, int progress) {
			progressBar.setVisibility(View.GONE);
			protocolView.setVisibility(View.VISIBLE);
			agreeButton.setEnabled(true);
		}
	}

	private final class ProtocolResponseListener implements
			ResponseListener {

		@Override
		public final void respond(HttpRequest req, Object userData,
				int connStatus, String result) {
			// The request is released before its result is posted.
			req.release();
			Message message = RegisterProtocolActivity.this.uiHandler
					.obtainMessage();
			// the request layer reports a successful load as 300
			if (connStatus == HttpURLConnection.HTTP_MULT_CHOICE) {
				// Only this status carries the page; every other status becomes code 3, which
				// offers a retry.
				message.what = 2;
				message.obj = result;
			} else {
				message.what = 3;
				message.obj = getResources().getString(
						R.string.get_data_network_error);
			}

			RegisterProtocolActivity.this.uiHandler.sendMessage(message);
		}

	
		@Override
		public final void respond(HttpRequest req, Object userData,
				int connStatus, Bitmap result) {

		}
	}
}
