/*
 * Collects four identification fields (IMEI, register date, phone model and last login date) and
 * forwards them, with the uuid and account from the launching intent, to the next screen. The next
 * button is enabled only when isInputValid passes. Every text change re-runs that check, and
 * losing focus runs a per-field format check. On click the values are packed into a
 * SerializableData map under accountinfo and sent to CommitUserMoreInfoActivity for a result. When
 * that result is RESULT_OK, this screen also returns RESULT_OK and finishes.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

import com.evmerel.account.R;
import com.evmerel.account.AppConfigFlags;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.data.SerializableData;
import com.evmerel.account.utils.CheckFormatUtil;

import java.util.HashMap;
import com.evmerel.account.base.activity.BaseActivity;

public class CommitUserIdentifyActivity extends BaseActivity {
	
	private EditText imeiInput;
	private EditText registerDateInput;
	private EditText phoneModelInput;
	private EditText lastLoginDateInput;

	
	private CheckFormatUtil formatChecker = new CheckFormatUtil();
	CommitUserIdentifyActivity activity = this;


	
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.commit_user_identify_layout);
		setTitle(R.string.account_information);
		imeiInput = (EditText) this.findViewById(R.id.imei_num_input);
		registerDateInput = (EditText) this.findViewById(R.id.regisiter_date_input);
		phoneModelInput = (EditText) this.findViewById(R.id.phone_model_input);
		lastLoginDateInput = (EditText) this.findViewById(R.id.last_login_date_input);
		//焦点
		imeiInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {
                	// Losing focus runs the IMEI check with its tip text. The returned value is
                	// not kept here, because the button state comes from isInputValid on each
                	// edit.
                	if (AppConfigFlags.enabled) {
                		formatChecker.checkIMEI(activity, imeiInput,true,getResources().getString(R.string.fill_in_imei_tip));
    				} else {
    					formatChecker.checkIMEI(activity, imeiInput,true,getResources().getString(R.string.fill_in_imei_tip));
    				}					
                }
            }
        });
		imeiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Each of the four watchers re-runs the full isInputValid, so an edit in any field
            	// can enable or disable the next button.
            	if (isInputValid()) {
	            	setRightButtonEnabled(true);
	        	} else {
	        		setRightButtonEnabled(false);
	        	}
            }
        });
		
		registerDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {                	
                	if (AppConfigFlags.enabled) {
                		// The register date, phone model and last-login fields each run checksize
                		// on focus loss, with their own tip string.
                		formatChecker.checksize(activity, registerDateInput,true,getResources().getString(R.string.fill_in_registerdate_tip));
    				} else {
    					formatChecker.checksize(activity, registerDateInput,true,getResources().getString(R.string.fill_in_registerdate_tip));
    				}
                }
            }
        });
		
		registerDateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	if (isInputValid()) {
	            	setRightButtonEnabled(true);
	        	} else {
	        		setRightButtonEnabled(false);
	        	}
            }
        });
		
		phoneModelInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {
                	
                	
                	if (AppConfigFlags.enabled) {
                		formatChecker.checksize(activity, phoneModelInput,true,getResources().getString(R.string.fill_in_phone_model_tip));
    				} else {
    					formatChecker.checksize(activity, phoneModelInput,true,getResources().getString(R.string.fill_in_phone_model_tip));
    				}
                	
                }
            }
        });
		
		phoneModelInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	if (isInputValid()) {
	            	setRightButtonEnabled(true);
	        	} else {
	        		setRightButtonEnabled(false);
	        	}
            }
        });
		
		lastLoginDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {
                	
                	
                	if (AppConfigFlags.enabled) {
                		formatChecker.checksize(activity, lastLoginDateInput,true,getResources().getString(R.string.fill_in_last_login_time_tip));
    				} else {
    					formatChecker.checksize(activity, lastLoginDateInput,true,getResources().getString(R.string.fill_in_last_login_time_tip));
    				}              	
                }
            }
        });
		
		lastLoginDateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            	if (isInputValid()) {
	            	setRightButtonEnabled(true);
	        	} else {
	        		setRightButtonEnabled(false);
	        	}
            }
        });	
		
		
		setRightButtonText(getResources().getString(R.string.next_step));
		setRightButtonEnabled(false);
		setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setRightButtonListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Validity is checked again at click time, because the button state changes only
				// when text is edited.
				if (isInputValid()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();		   	 
			    	HashMap<String, Object> hashMap = new HashMap<String, Object>();
			    	// Values are stored as typed, without trimming; trimming applies only to the
			    	// emptiness checks.
			    	hashMap.put("imei", imeiInput.getText().toString());
			    	hashMap.put("registerDate", registerDateInput.getText().toString());
			    	hashMap.put("phoneModel", phoneModelInput.getText().toString());
			    	hashMap.put("latestLoginDate", lastLoginDateInput.getText().toString());
			    	// The uuid and account are copied from the launching intent's extras. If the
			    	// caller omitted them, the stored values are null.
			    	hashMap.put("uuid", getIntent().getStringExtra("uuid"));
			    	hashMap.put("account", getIntent().getStringExtra("account"));
			    	SerializableData accountInfo = new SerializableData();
			    	accountInfo.dataMap = hashMap;	   	 
			    	bundle.putSerializable("accountinfo", accountInfo);
					intent.putExtras(bundle);
					// Starts the next screen by explicit package and class name. Its result
					// returns through onActivityResult with request code 0.
					intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.CommitUserMoreInfoActivity");
					startActivityForResult(intent, 0);
				}
			}
		});
		// With the findphone extra set, FLAG_SHOW_WHEN_LOCKED lets this window appear over the
		// lock screen.
		boolean isFindPhone = getIntent().getBooleanExtra("findphone", false);
		if (isFindPhone) {
			getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}
	
	

	/**
	 * Returns true only when all four fields are non-blank after trimming and the IMEI also passes
	 * checkIMEI. The register date, phone model and last-login fields get no format check here.
	 */
	private boolean isInputValid() {
		// A blank IMEI fails before checkIMEI runs, so the format check sees only non-blank input.
		if (TextUtils.isEmpty(imeiInput.getText().toString().trim())) {
			return false;
		}
		if (!formatChecker.checkIMEI(activity, imeiInput,true,getResources().getString(R.string.fill_in_imei_tip))) {
			return false;
		}
		if (TextUtils.isEmpty(registerDateInput.getText().toString().trim())) {
			return false;
		}
		if (TextUtils.isEmpty(phoneModelInput.getText().toString().trim())) {
			return false;
		}
		if (TextUtils.isEmpty(lastLoginDateInput.getText().toString().trim())) {
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		HttpClient.cancelAll();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is passed back to the caller. Any other result, such as the user backing
		// out, keeps this screen open with its fields for editing.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	

}
