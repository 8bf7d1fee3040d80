/*
 * Loads a customer-service web page whose address comes from the "url" intent extra. getStartUrl,
 * which the base web activity uses as the first page, appends region, country, device type, a
 * fixed version code, the package name and the locale as query parameters through UrlHelpers. A
 * missing or empty URL loads about:blank instead. Titles reported by the page become the
 * activity's title.
 */
package com.evmerel.account.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.account.config.ConfigManager;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

@Route(path = "/app/CustomerServiceWebActivity")
public class CustomerServiceWebActivity extends BaseWebActivity {
	private static final String TAG = "CustomerServiceWebActivity";

	private String url;


	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		readUrlFromIntent();
	}

	private void readUrlFromIntent() {
		try {
			if (getIntent() != null) {
				url = getIntent().getStringExtra("url");
			}
		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
	}


	@Override
	public String getStartUrl() {
		if (TextUtils.isEmpty(url)) {
			return "about:blank";
		}
		HashMap<String, String> param = new HashMap<>();
		String regionCode = ConfigManager.getInstance().getRegionCode();
		param.put("regionCode", regionCode);
		param.put("country", CountryHelper.getInstance().getCountryCode());
		param.put("deviceType", "app");
		param.put("verCode", "6.9.7.10");
		param.put("from", "com.evmerel.account");
		// Locale.toString joins language and country with an underscore, for example "en_US".
		param.put("lang", Locale.getDefault().toString());
		return UrlHelpers.appendParams(url, param);
	}

	@Override
	public void onReceivedTitle(String title) {
		setTitleText(title);
	}
}
