/*
 * Lets the user pick a new nickname, cleans it and measures it while it is typed, checks it on
 * commit and posts it with the stored openid and token. launchForNickname starts the screen for a
 * result. initContent wires the views. NickNameWatcher filters each edit and refreshes the counter
 * through updateCountView. onClick runs calcNameLength and isAllNumberic before sending the
 * request. Only a stat of 200 saves the name, reports an event and finishes with RESULT_OK; every
 * other outcome shows a toast and leaves the screen open.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.data.AccountPrefs;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.RequestError;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.ReportHelper;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.JsonUtils;

public class VivoNikeNameActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	EditText nikeNameEdit;
	TextView countView;
	Button commitButton;
	AccountPrefs accountPrefs;

	@Override
	protected void onNavigateBack() {
		// Finishing without setResult gives the caller RESULT_CANCELED, so only a successful
		// commit returns RESULT_OK.
		finish();
	}

	public static void launchForNickname(Activity activity, String oldname) {
		Intent intent = new Intent(activity, VivoNikeNameActivity.class);
		intent.putExtra("vivo_nikename", oldname);
		// The caller must match request code 4 in its result handling; the old name travels in the
		// vivo_nikename extra.
		activity.startActivityForResult(intent, 4);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.activity_vivo_nike_name);
		accountPrefs = new AccountPrefs(this.getApplication());
		
		nikeNameEdit = (EditText) findViewById(R.id.et_vivo_nike_name);
		countView = (TextView) findViewById(R.id.tv_input_count);
		commitButton = (Button) findViewById(R.id.btn_commit);
		
		setTitle(R.string.vivo_space_nikename);
		commitButton.setOnClickListener(this);
		String oldname = getIntent().getStringExtra("vivo_nikename");
		if (!TextUtils.isEmpty(oldname)) {
			// The old name is shown only as a hint, not as text, so the field starts empty and the
			// counter below starts at 0.
			nikeNameEdit.setHint(oldname);
		}
		updateCountView(this,countView,0);
		nikeNameEdit.addTextChangedListener(new NickNameWatcher());
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_commit) {
			// The checks run in order and stop at the first failure: empty, under 2 units, over 7
			// units, then digits only. For example, "a" is 1 unit and fails the minimum, while
			// "123" is 2 units and is rejected as all digits.
			final String nickName = nikeNameEdit.getText().toString();
			if (TextUtils.isEmpty(nickName)) {
				Toast.makeText(this, R.string.input_nickname_hint_tips, Toast.LENGTH_SHORT).show();
			} else if (calcNameLength(nickName) < 2) {
				Toast.makeText(this, R.string.input_nickname_length_error, Toast.LENGTH_SHORT).show();
			} else if (calcNameLength(nickName) > 7) {
				Toast.makeText(this, R.string.content_over_limit, Toast.LENGTH_SHORT).show();
			} else if (isAllNumberic(nickName)) {
				Toast.makeText(this, R.string.input_nickname_number_error, Toast.LENGTH_SHORT).show();
			} else {
				final Map<String, String> params = new HashMap<String, String>();
				AccountPrefs sPrefs = new AccountPrefs(this.getApplication());
				params.put("openid", sPrefs.getUserData("openid"));
				params.put("vivotoken", sPrefs.getUserData("vivotoken"));
				params.put("nickname", nickName);
				HttpClient.request(getApplication(),
						"https://usrsys.account.example/user/addNickName", params,
						new HttpCallback() {

							@Override
							public void onFailure(RequestError error) {
								Toast.makeText(VivoNikeNameActivity.this, R.string.account_vsb_network_error_tips, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(Object data) {
								String result = (String)data;
								try {
									JSONObject jsonResult = new JSONObject(result);
									// getInt throws JSONException when stat is missing or not
									// numeric, which ends in the commit_error toast below.
									int stat = jsonResult.getInt("stat");
									if (stat == 200) {
										accountPrefs.putString("officialNickName", nickName);
										accountPrefs.putString("isDefaultNick", "1");
										HashMap<String, String> eventParams = new HashMap<String, String>();
										eventParams.put("dataname", "3");
										ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_COMMIT_SUCCESS, eventParams);
										setResult(RESULT_OK);
										finish();
									} else if (stat == 514) {
										Toast.makeText(VivoNikeNameActivity.this, R.string.nikename_contain_illegal_word, Toast.LENGTH_SHORT).show();
									} else {
										String msg =JsonUtils.getString(jsonResult, "msg");
										if (!TextUtils.isEmpty(msg)) {
											Toast.makeText(VivoNikeNameActivity.this, msg, Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(VivoNikeNameActivity.this, R.string.commit_error, Toast.LENGTH_SHORT).show();
										}
									}
								} catch (JSONException e) {
									Toast.makeText(VivoNikeNameActivity.this, R.string.commit_error, Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}
	}

	
	final class NickNameWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// filterName returns its input unchanged for already filtered text, so the setText
			// below re-enters this callback without looping.
			String filter = filterName(s.toString());
			if (!filter.equals(s.toString())) {
				// lenCha is count minus the number of removed characters, so start plus lenCha
				// lands after the kept part of the insert. For example, typing "!" after "ab"
				// gives s="ab!", start=2, count=1, filter="ab", lenCha=2+1-3=0, and the cursor
				// returns to 2.
				int lenCha = filter.length() + count - s.length();
				nikeNameEdit.setText(filter);
				int selectPosition = lenCha + start;
				// Removing characters before start, such as leading underscores, can push the
				// position outside the new text, so out-of-range values skip setSelection.
				if (selectPosition >= 0 && selectPosition <= filter.length()) {
					nikeNameEdit.setSelection(selectPosition);
				}
			}
			
			updateCountView(VivoNikeNameActivity.this,countView,calcNameLength(filter));
		}

		// Keeps letters, digits, CJK characters and '_', then strips leading '_'
		private String filterName(String filterStr) {
			String fixStr = "";
			try {
				String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5_]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(filterStr);
				fixStr = m.replaceAll("");

				// start defaults to the length, so a string of only underscores becomes empty,
				// while "__a_" keeps "a_".
				int start = fixStr.length();
				for (int i = 0; i < fixStr.length(); ++i) {
					char s = fixStr.charAt(i);
					if (s != '_') {
						start = i;
						break;
					}
				}
				fixStr = fixStr.substring(start);
			} catch (Exception e) {
				fixStr = "";
				e.printStackTrace();
			}
			return fixStr;
		}
	}

	// CJK characters count as one unit, other characters as half a unit (rounded up)
	public static int calcNameLength(String str) {
		int len = 0;
		if (!TextUtils.isEmpty(str)) {
			Pattern p_fc = Pattern.compile("[\u4E00-\u9FA5]+");
			Matcher m_fc = p_fc.matcher(str);
			while (m_fc.find()) {
				len += m_fc.group().length();
			}
			// Each CJK character is counted twice (in len and in length) and others once, then the
			// total is halved rounding up. For example, "ab你" gives (1+3+1)/2 = 2 and "abc" gives
			// (0+3+1)/2 = 2.
			len = (len + str.length() + 1) / 2;
		}
		return len;
	}

	private boolean isAllNumberic(String nickName) {
		Pattern pattern = Pattern.compile("[^0-9]+");
		Matcher m = pattern.matcher(nickName);
		// Returns true when no non-digit run exists; empty input would also give true, but onClick
		// rejects it earlier.
		return !m.find();
	}
	
	public static void updateCountView(Context context, TextView countView,int len) {
		if (context == null || countView == null) {
			return;
		}
		// The 7 here matches the upper limit in onClick, so at exactly 7 the counter turns red yet
		// the name is still accepted.
		countView.setText(len + "/7");
		if (len >= 7) {
			countView.setTextColor(0xffff0000);// red
		} else {
			countView.setTextColor(context.getResources().getColor(R.color.text_color_small));
		}
	}
}
