/*
 * Shows a five-field recharge record form in one of two modes chosen at setup. In view mode the
 * fields are filled from a passed record and locked, and a confirmed delete finishes with
 * RESULT_OK and no data. In entry mode the Finish button is enabled only while every field holds
 * non-blank text, which a watcher on each field rechecks after every edit. Pressing Finish returns
 * the five values in a SerializableData under "ChargeRecord". Each entry field is also checked
 * through CheckFormatUtil when it loses focus, and any RESULT_OK coming back from a child activity
 * closes this screen with RESULT_OK too.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evmerel.account.AppConfigFlags;
import com.evmerel.account.R;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.data.SerializableData;
import com.evmerel.account.utils.CheckFormatUtil;
import com.vivo.frameworksupport.widget.ListMenuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import com.evmerel.account.base.activity.BaseActivity;

public class CommitUserChargeRecordActivity extends BaseActivity {
	private EditText amountInput;
	private EditText dateInput;
	private EditText fromInput;
	private EditText channelRecordInput;
	private EditText storeRecordInput;

	/**
	 * In view mode this is replaced by the passed record's map, whose "amount", "date",
	 * "channelRecordNum", "storeRecordNum" and "from" keys match those written on Finish.
	 */
	HashMap<String, Object> recordInfo = new HashMap<String, Object>();
	SerializableData chargeRecord;
	/**
	 * Outer-activity reference for the anonymous listeners below, which pass it to dialogs and
	 * format checks.
	 */
	CommitUserChargeRecordActivity self = this;
	LinearLayout deleteButtonLayout;

	private CheckFormatUtil formatChecker = new CheckFormatUtil();
	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.commit_user_chargerecord_layout);
		this.setTitle(R.string.commit_addrechargerecord_title);

		amountInput = (EditText) findViewById(R.id.recharge_amount_input);
		dateInput = (EditText) findViewById(R.id.recharge_time_input);
		fromInput = (EditText) findViewById(R.id.recharge_from_input);

		channelRecordInput = (EditText) findViewById(R.id.channelRecordNum_input);
		storeRecordInput = (EditText) findViewById(R.id.storeRecordNum_input);
		deleteButtonLayout = (LinearLayout) findViewById(R.id.recharge_delete_btn_layout);

		Bundle bundle = getIntent().getExtras();

		// A record handed over under "moreinfo" switches to view mode; the base activity adds its
		// common extras to every start, so a new record's page has extras too.
		if (bundle != null && bundle.get("moreinfo") != null) {
			chargeRecord = (SerializableData) bundle.get("moreinfo");
			recordInfo = chargeRecord.dataMap;

			// Each value is cast to String, so a record holding another type under one of these
			// keys throws a ClassCastException here.
			amountInput.setText((String) recordInfo.get("amount"));
			dateInput.setText((String) recordInfo.get("date"));
			channelRecordInput.setText((String) recordInfo
					.get("channelRecordNum"));
			storeRecordInput
					.setText((String) recordInfo.get("storeRecordNum"));
			fromInput.setText((String) recordInfo.get("from"));

			// Unfocusable fields cannot be edited, and no focus checks or watchers are attached in
			// this mode.
			amountInput.setFocusable(false);
			dateInput.setFocusable(false);
			channelRecordInput.setFocusable(false);
			storeRecordInput.setFocusable(false);
			fromInput.setFocusable(false);

			// The index is appended to the title text: a "recordnum" of "2" makes the title end in
			// 2, and a missing extra appends the word null.
			String index = bundle.getString("recordnum");
			this.setTitle(this.getText(R.string.commit_identify_recharge_record_title)
					+ index);
			deleteButtonLayout.setVisibility(View.VISIBLE);
			deleteButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Captured as final so the nested menu listener can set the result and finish
					// this activity.
					final CommitUserChargeRecordActivity activity = CommitUserChargeRecordActivity.this;
					if (!activity.isDestroyed() && !activity.isFinishing()) {
						ArrayList<String> menus = new ArrayList<String>();

						Resources resources = getResources();
						String okLabel = resources.getString(R.string.ok_label);
						String cancel = resources.getString(R.string.cancle);
						menus.add(okLabel);
						menus.add(cancel);
						// The menu lists OK first and cancel second, which fixes the positions
						// handled below.
						final ListMenuDialog dialog = new ListMenuDialog(self, menus);
						dialog.setTitle(R.string.commit_moreinfo_deleterechargerecord_tip);
						dialog.setOnMenuItemClickListener(new AdapterView.OnItemClickListener() {
	                        @Override
	                        public void onItemClick(AdapterView<?> parent,
	        						View view, int position, long id) {
	                            // Position 0 is the OK label; any other position, the cancel
	                            // label, only closes the menu.
	                            switch(position) {
	                            case 0:
	                                activity.setResult(Activity.RESULT_OK);
									activity.finish();
	                                break;
	                            default:
	                                break;
	                            }
	                            // The menu is dismissed for either choice, after finish has been
	                            // requested on OK.
	                            dialog.dismiss();
	                        }
	                    });
						dialog.show();
					}
				}
			});
		} else {
			setLeftButtonText((CharSequence) getResources().getString(R.string.cancle));
			setRightButtonText(getResources().getString(R.string.finish_label));
			// Starts disabled because every field is empty at first; the watchers below turn it
			// on.
			setRightButtonEnabled(false);

			setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Completeness is checked again on click; if any field is blank, the press
					// does nothing.
					if (isInputComplete()) {
						Intent intent = new Intent();

						Bundle bundle = new Bundle();
						HashMap<String, Object> hash = new HashMap<String, Object>();

						// Values are stored untrimmed even though the completeness check trims
						// them, so an amount typed as " 5 " is returned with its spaces.
						hash.put("amount", amountInput.getText().toString());
						hash.put("date", dateInput.getText().toString());
						hash.put("channelRecordNum", channelRecordInput
								.getText().toString());
						hash.put("storeRecordNum", storeRecordInput.getText()
								.toString());
						hash.put("from", fromInput.getText().toString());
						SerializableData data = new SerializableData();
						data.dataMap = hash;
						bundle.putSerializable("ChargeRecord", data);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);

						finish();
					}
				}
			});

			amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						// Both branches make the same checkIMEI call with the amount tip, so the
						// flag does not change what runs on focus loss.
						if (AppConfigFlags.enabled) {
							formatChecker.checkIMEI(self, amountInput, true,
									getResources().getString(R.string.fill_in_recharge_amount_tip));
						} else {
							formatChecker.checkIMEI(self, amountInput, true,
									getResources().getString(R.string.fill_in_recharge_amount_tip));
						}
					}
				}
			});

			// Each of the five fields gets a watcher like this one, so the Finish button follows
			// the latest text in all of them.
			amountInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (isInputComplete()) {
						setRightButtonEnabled(true);
					} else {
						setRightButtonEnabled(false);
					}
				}
			});

			// On focus loss the date field goes through checksize with its time tip; both flag
			// branches pass the same arguments.
			dateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						if(AppConfigFlags.enabled){
							formatChecker.checksize(self, dateInput, true,
									getResources().getString(R.string.fill_in_recharge_time_tip));
						}else{
							formatChecker.checksize(self, dateInput, true,
								getResources().getString(R.string.fill_in_recharge_time_tip));
						}
					}
				}
			});

			dateInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (isInputComplete()) {
						setRightButtonEnabled(true);
					} else {
						setRightButtonEnabled(false);
					}
				}
			});

			// Same focus-loss check for the source field, with the channel tip text.
			fromInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						if (AppConfigFlags.enabled) {
							formatChecker.checksize(self, fromInput, true,
									getResources().getString(R.string.fill_in_recharge_channel_tip));
						} else {
							formatChecker.checksize(self, fromInput, true,
										getResources().getString(R.string.fill_in_recharge_channel_tip));
						}
					}
				}
			});

			fromInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (isInputComplete()) {
						setRightButtonEnabled(true);
					} else {
						setRightButtonEnabled(false);
					}
				}
			});

			// The channel record number gets the same checksize call on focus loss, using its own
			// tip.
			channelRecordInput
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								if (AppConfigFlags.enabled) {
									formatChecker.checksize(self,
											channelRecordInput, true,
											getResources()
											.getString(R.string.fill_in_channel_number_tip));
								} else {
									formatChecker.checksize(self,
											channelRecordInput, true,
											getResources()
											.getString(R.string.fill_in_channel_number_tip));
								}
							}
						}
					});

			channelRecordInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (isInputComplete()) {
						setRightButtonEnabled(true);
					} else {
						setRightButtonEnabled(false);
					}
				}
			});

			// The store record number is checked the same way, with its store tip text.
			storeRecordInput
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								if (AppConfigFlags.enabled) {
									formatChecker.checksize(self,
											storeRecordInput, true,
											getResources().getString(R.string.fill_in_atore_number_tip));
								} else {
									formatChecker.checksize(self,
											storeRecordInput, true,
											getResources().getString(R.string.fill_in_atore_number_tip));
								}
							}
						}
					});

			storeRecordInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (isInputComplete()) {
						setRightButtonEnabled(true);
					} else {
						setRightButtonEnabled(false);
					}
				}
			});
		}

		// The cancel action is set in both modes; only entry mode also sets this button's text.
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With the "findphone" extra set, the window may show over the lock screen.
		if(getIntent().getBooleanExtra("findphone", false)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}

	/**
	 * Fields are trimmed first, so whitespace alone counts as empty: "  " becomes "" and the
	 * method returns false.
	 */
	private boolean isInputComplete() {
		if (TextUtils.isEmpty(amountInput.getText().toString().trim())
				|| TextUtils.isEmpty(dateInput.getText().toString().trim())
				|| TextUtils.isEmpty(fromInput.getText().toString().trim())
				|| TextUtils.isEmpty(channelRecordInput.getText().toString()
						.trim())
				|| TextUtils.isEmpty(storeRecordInput.getText().toString()
						.trim())) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onDestroy() {
		// Pending HttpClient requests are cancelled before the base teardown runs.
		HttpClient.cancelAll();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The request code is ignored: any child result of RESULT_OK finishes this screen with
		// RESULT_OK and no data, while other results leave it open.
		if (resultCode == Activity.RESULT_OK) {
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
	}

}
