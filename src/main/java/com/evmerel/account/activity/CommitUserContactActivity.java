/*
 * Collects a phone number and an email address, merges them with the account, game, history and
 * charge-record data passed in the launching intent's extras, and submits the result as JSON.
 * initContent reads the extras into the four maps and wires validation listeners that enable the
 * finish button only when both fields pass. The button handler then builds the request. The
 * activity serves as the presenter's RequestListener: showDialogByType(0) shows a loading dialog
 * before the request, and onResult routes the response code to a toast, a confirmation dialog or
 * account re-verification. The recursive toJson turns nested maps and lists into JSON.
 */
package com.evmerel.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.AppConfigFlags;
import com.evmerel.account.contract.AccountRequestContract;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.data.SerializableData;
import com.evmerel.account.presenter.AccountPresenter;
import com.evmerel.account.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;
import account.dialog.NetworkErrorDialog;
import com.vivo.frameworksupport.widget.CommonDialog;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.base.activity.BaseActivity;

public class CommitUserContactActivity extends BaseActivity implements AccountRequestContract.RequestListener  {

	CommitUserContactActivity activity = this;
	AccountPresenter accountPresenter;
	EditText phoneEdit, emailEdit;
	/**
	 * Each flag holds the last result of its own field's text watcher. The finish button is
	 * enabled only while both are true, so an edit in either field re-evaluates the pair.
	 */
	boolean phoneValid=false,emailValid=false;
	HashMap<String, Object> gameInfo=new HashMap<String, Object>();
	HashMap<String, Object> historyInfo=new HashMap<String, Object>();
	HashMap<String, Object> accountInfo=new HashMap<String, Object>();
	/**
	 * Reused across clicks: each submit overwrites its email and phoneNum keys and stores it again
	 * in accountInfo under contactInfo.
	 */
	HashMap<String, Object> contactInfo=new HashMap<String, Object>();
	/**
	 * Holds the uuid taken out of accountInfo on the first submit, because that key is removed
	 * from the map before serialization and is gone on later clicks.
	 */
	String uuid;
	ArrayList<HashMap<String, Object>> chargeRecords = new ArrayList<HashMap<String, Object>>();
	private LoadingDialog loadingDialog =null;
	

	@Override
	public final void dismissLoading() {
		// loadingDialog stays null until showDialogByType(0) runs, so this can be called before any
		// request without effect.
		if (isFinishing() || isDestroyed() || loadingDialog==null) {
			return;
		}
		loadingDialog.dismiss();
	}

	@Override
	public final void showDialogByType(int which) {
		// Dialogs cannot be shown on a finishing or destroyed window, so such requests are
		// dropped.
		if (isDestroyed() || isFinishing()) {
			return;
		}
		CommonDialog dialog;
		switch (which) {
		// loading before the request
		case 0:
			// A new dialog replaces the reference each time, so dismissLoading reaches only the
			// most recent one.
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getResources().getString(R.string.loading_string));
			loadingDialog.show();
			break;
		// contact info submitted
		case 3:
			dialog = new CommonDialog(this);
			dialog.setTitle(getString(R.string.cue));
			dialog.setMessage(getString(R.string.commit_user_contact_tip));
			dialog.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// RESULT_OK tells an activity that started this one for a result that the
					// contact info was submitted.
					setResult(RESULT_OK);
					finish();
				}
			});
			dialog.applyDefaultStyle();
			dialog.create();
			dialog.show();
			break;
		// network error
		case 100:
			NetworkErrorDialog networkDialog = new NetworkErrorDialog(this);
			networkDialog.show();
			break;
		}
	}

	@Override
	public final void onResult(int code, String msg) {
		// 200 means success and 20002 means an invalid token. Every other code is treated as an
		// error and its message is shown as a toast.
		switch (code) {
		case 200:
			dismissLoading();
			showToast(Toast.LENGTH_SHORT, msg);
			showDialogByType(3);
			break;
		case 20002:
			// token invalid: verify the account again
			Intent verIntent = new Intent(activity, AccountVerifyActivity.class);
			// The from extra carries the value tokeninvalid to the verification screen, and the
			// transition plays with no animation.
			verIntent.putExtra("from", "tokeninvalid");
			activity.startActivity(verIntent);
			activity.overridePendingTransition(0, 0);
			break;
		default:
			dismissLoading();
			showToast(Toast.LENGTH_SHORT, msg);
			break;
		}

	}

	
	CheckFormatUtil formatChecker = new CheckFormatUtil();
    private Intent intent;
    private SerializableData moreInfo;
    private SerializableData accountData;
    private SerializableData historyData;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		
		setContentView(R.layout.commit_user_contact_layout);

		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, every map stays empty. With extras, accountinfo is read without a null
		// check, so it must always be present. The other three are optional. getIntent() is a
		// SecureIntent: without extras it gives an empty bundle.
		if(bundle!=null && !bundle.isEmpty()){             
            moreInfo = (SerializableData) bundle.get("moreinfo");          
            accountData = (SerializableData) bundle.get("accountinfo");
            historyData = (SerializableData) bundle.get("historyInfo");
            if(moreInfo != null) {
	            gameInfo = moreInfo.dataMap;
            }
            if (null != historyData) {
            	historyInfo = historyData.dataMap;
			}
            accountInfo = accountData.dataMap;
            if (bundle.get("ChargeRecordlist") != null) {
            	SerializableData chargeobject = (SerializableData) bundle.get("ChargeRecordlist");
            	chargeRecords = chargeobject.dataList;
			}
        }
		setTitle(R.string.commit_coontact_title);
		accountPresenter = new AccountPresenter(activity, this);
		phoneEdit = (EditText) findViewById(R.id.phone_num_input);
		emailEdit = (EditText) findViewById(R.id.exchange_num_input);
		setRightButtonText(getResources().getString(R.string.finish_label));
		setRightButtonEnabled(false);
		setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setRightButtonListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Returns early when FunctionUtils reports no network, so no request is built or
				// sent.
				if (!FunctionUtils.isNetworkAvailable(activity)) {
					return;
				}
				// First click: the uuid is read from accountInfo and then removed so it is sent as
				// its own parameter. Later clicks find the key gone and reuse the value already
				// stored in the field.
				uuid = accountInfo.containsKey("uuid") ? (String) accountInfo.get("uuid") : uuid;
				accountInfo.remove("uuid");
				AccountPresenter presenter = accountPresenter;
				String uuidPara = uuid;
				String accountInfoPara;
				// Trimmed text is stored, so leading and trailing spaces are not part of the
				// payload.
				String phoneEditStr = phoneEdit.getText().toString().trim();
				String emailEditStr = emailEdit.getText().toString().trim();
				contactInfo.put("email", emailEditStr);
				contactInfo.put("phoneNum", phoneEditStr);
				// Optional sections are added only when they hold entries. An absent extra leaves
				// its map empty, and its key stays out of the payload.
				if(chargeRecords != null && chargeRecords.size() > 0) {
					accountInfo.put("chargeRecord", chargeRecords);
                }
				if(gameInfo != null && gameInfo.size() > 0) {
					accountInfo.put("gameInfo", gameInfo);
				}
				if (historyInfo != null && historyInfo.size() > 0) {
					accountInfo.put("historyInfo", historyInfo);
				}
				accountInfo.put("contactInfo", contactInfo);
				// Example: {account, contactInfo {email, phoneNum}} becomes a JSONObject with a
				// nested contactInfo object. If conversion throws, toJson returns the exception
				// message, and that string is sent as info.
				Object json = CommitUserContactActivity.toJson(accountInfo);
				accountInfoPara = json.toString();
				// Shows the loading dialog through the presenter's listener before the request is
				// issued.
				presenter.listener.showDialogByType(0);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uuid", uuidPara);
				params.put("info", accountInfoPara);
				// The uuid and the info JSON string are sent as separate parameters.
				// AccountPresenter.SubmitCallback, built around the same presenter, handles the
				// response.
				HttpClient.request(presenter.context, "https://accounts.example/v2/main/findPwdSubGameInfo", params, new AccountPresenter.SubmitCallback(presenter));
			}
		});
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// 失焦 检查格式
					formatChecker.checkPhoneNum(activity, phoneEdit,true);
				}
			}
		});

		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (AppConfigFlags.enabled) {
					phoneValid = formatChecker.checkPhoneNum(activity, phoneEdit,true);
				} else {
					phoneValid = formatChecker.checkPhoneNum(activity, phoneEdit,true);
				}
				// Each watcher checks its own field but gates the button on both flags, so the
				// other field's last result still counts.
				if (emailValid && phoneValid) {
					setRightButtonEnabled(true);
				} else {
					setRightButtonEnabled(false);
				}
			}
		});

		emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// 失焦 检查格式
					if (AppConfigFlags.enabled) {
						formatChecker.checkEmail(activity, emailEdit,true);
					} else {
						formatChecker.checkEmail(activity, emailEdit,true);
					}
				}
			}
		});
		emailEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (AppConfigFlags.enabled) {
					// The email watcher passes false as the third argument, while the focus-loss
					// check passes true.
					emailValid = formatChecker.checkEmail(activity, emailEdit,false);
				} else {
					emailValid = formatChecker.checkEmail(activity, emailEdit,false);
				}
				if (emailValid && phoneValid) {
					setRightButtonEnabled(true);
				} else {
					setRightButtonEnabled(false);
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels outstanding HttpClient requests as the activity goes away. The dialog dismissal
		// that follows is wrapped so that any exception is logged instead of escaping onDestroy.
		HttpClient.cancelAll();
		
		try{
			if (loadingDialog!=null) {
				loadingDialog.dismiss();
			}
		}catch(Exception e){
			VLog.e("CommitUserContactActivity", e.getMessage());
		}
	}

	

	// Converts nested maps and lists into JSON objects and arrays; other values are returned as they are.
	private static Object toJson(Object src) {
		Object result = src;
		try {
			if (src instanceof Map) {
				// Keys are cast to String, so maps passed in must use String keys. Each value is
				// converted recursively before it is written.
				Iterator it = ((HashMap) src).entrySet().iterator();
				JSONStringer jsonstringer = new JSONStringer().object();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					jsonstringer.key((String) entry.getKey());
					jsonstringer.value(toJson(entry.getValue()));
				}
				jsonstringer.endObject();
				// The built text is parsed back, so the caller gets a JSONObject whose toString()
				// gives the compact JSON.
				result = new JSONObject(new JSONTokener(jsonstringer.toString()));
			} else if (src instanceof ArrayList) {
				// Only ArrayList becomes a JSON array. Any other value, such as a String, is
				// returned unchanged and written as a plain JSON value by the caller.
				ArrayList arraylist = (ArrayList) src;
				JSONStringer jsonstringer2 = new JSONStringer().array();
				for (int i = 0; i < arraylist.size(); i++) {
					jsonstringer2.value(toJson(arraylist.get(i)));
				}

				jsonstringer2.endArray();
				result = new JSONArray(new JSONTokener(jsonstringer2.toString()));
			}
		} catch (Exception e) {
			// On any exception the result is the exception message string, not JSON, and the
			// recursion passes it up as an ordinary value.
			return e.getMessage();
		}
		return result;

	}

}
