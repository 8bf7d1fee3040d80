/*
 * Collects optional extra account details (a bound phone and email, a password, four game fields
 * and up to five charge records) and forwards them to the contact screen. initContent binds the
 * views and installs the title-bar, add-record and input listeners. The text watchers keep
 * phoneValid and emailValid current and enable Next only while no non-empty phone or email field
 * is invalid. Charge records come back from the record screen under request 1 and are appended to
 * chargeRecordList. Tapping a shown row reopens it under request 2, and an OK result removes it.
 * Any other request code, such as 0 from Next, closes this screen with RESULT_OK when the next
 * screen reports OK.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.AppConfigFlags;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.data.SerializableData;
import com.evmerel.account.utils.CheckFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import com.evmerel.account.base.activity.BaseActivity;

public class CommitUserMoreInfoActivity extends BaseActivity {

	
	private EditText bindPhoneInput;
	private EditText bindEmailInput;
	private EditText passwordInput;
	private EditText gameNumInput;
	private EditText areaInput;
	private EditText nicknameIdInput;
	private EditText roleLevelInput;
	private RelativeLayout addChargeRecordLayout;
	private RelativeLayout chargeRecord1Layout;
	private RelativeLayout chargeRecord2Layout;
	private RelativeLayout chargeRecord3Layout;
	private RelativeLayout chargeRecord4Layout;
	private RelativeLayout chargeRecord5Layout;
	/**
	 * Inside the anonymous listeners, this refers to the listener, so this field supplies the
	 * activity as Context to the format checks, intents and resources.
	 */
	CommitUserMoreInfoActivity activity = this;
	/**
	 * Records in the order they were added; the record at position i is shown in row slot i+1, and
	 * only five slots exist on screen.
	 */
	private ArrayList<HashMap<String,Object>> chargeRecordList = new ArrayList<HashMap<String,Object>> ();
	/**
	 * Both flags start false but only matter when their field is non-empty; an emptied field sets
	 * its flag back to true in the text watcher.
	 */
	private boolean phoneValid = false;
	private boolean emailValid = false;
	/**
	 * Position of the record last opened from a row; case 2 of onActivityResult removes exactly
	 * this position, so it must be set before that screen returns.
	 */
	int index = 0;
	private CheckFormatUtil checkFormatUtil = new CheckFormatUtil();
	private LinearLayout chargeRecordSeparator1;
	private LinearLayout chargeRecordSeparator2;
	private LinearLayout chargeRecordSeparator3;
	private LinearLayout chargeRecordSeparator4;
	private LinearLayout chargeRecordSeparator5;
	
    /**
     * Order matters: setContentView must run before the findViewById calls, and every view field
     * must be bound before any listener below can fire.
     */
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.commit_user_moreinfo_layout);
        setTitle(R.string.commit_moreinfo_title);
        bindPhoneInput = (EditText) findViewById(R.id.bindphonenum_input);
        bindEmailInput = (EditText) findViewById(R.id.bindemail_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        gameNumInput = (EditText) findViewById(R.id.game_num_input);
        areaInput = (EditText) findViewById(R.id.the_area_input);
        nicknameIdInput = (EditText) findViewById(R.id.nicknameid_input);
        roleLevelInput = (EditText) findViewById(R.id.role_level_input);
        addChargeRecordLayout = (RelativeLayout) findViewById(R.id.add_charge_record);
        chargeRecord1Layout = (RelativeLayout) findViewById(R.id.charge_record1);
        chargeRecord2Layout = (RelativeLayout) findViewById(R.id.charge_record2);
        chargeRecord3Layout = (RelativeLayout) findViewById(R.id.charge_record3);
        chargeRecord4Layout = (RelativeLayout) findViewById(R.id.charge_record4);
        chargeRecord5Layout = (RelativeLayout) findViewById(R.id.charge_record5);
        chargeRecordSeparator1 = (LinearLayout) findViewById(R.id.charge_record_seperate1);
        chargeRecordSeparator2 = (LinearLayout) findViewById(R.id.charge_record_seperate2);
        chargeRecordSeparator3 = (LinearLayout) findViewById(R.id.charge_record_seperate3);
        chargeRecordSeparator4 = (LinearLayout) findViewById(R.id.charge_record_seperate4);
        chargeRecordSeparator5 = (LinearLayout) findViewById(R.id.charge_record_seperate5);

        
        setRightButtonText(getResources().getString(R.string.next_step));
        setRightButtonEnabled(true);
        setLeftButtonListener(new View.OnClickListener() {


            public void onClick(View v) {
                finish();
            }
        });
        setRightButtonListener(new View.OnClickListener() {


            public void onClick(View v) {
                // The incoming intent is reused, so extras it arrived with, such as findphone,
                // travel on to the next screen. The three data keys are removed first so a group
                // left empty this time does not resend values from an earlier press.
                Intent intent = getIntent();
                // One bundle gathers all groups; each putExtras merges the keys added so far into
                // the intent.
                Bundle bundle = new Bundle();
                intent.removeExtra("moreinfo");
                intent.removeExtra("historyInfo");
                intent.removeExtra("ChargeRecordlist");
                // The map is rebuilt from the current text on every call, so each gameInfoMap()
                // below reads the same fields again; this first result is not kept.
                gameInfoMap();
                // The game group is sent only when at least one of its four fields has non-blank
                // text.
                if (gameInfoMap().size() > 0) {

                    SerializableData data = new SerializableData();
                    data.dataMap = gameInfoMap();
                    bundle.putSerializable("moreinfo", data);
                    intent.putExtras(bundle);
                }
                bindInfoMap();
                if (bindInfoMap().size() > 0) {
                    SerializableData data = new SerializableData();
                    data.dataMap = bindInfoMap();
                    bundle.putSerializable("historyInfo", data);
                    intent.putExtras(bundle);
                }
                // Sent only when at least one charge record has been added.
                if (chargeRecordList != null && chargeRecordList.size() > 0) {
                    SerializableData data = new SerializableData();
                    data.dataList = chargeRecordList;
                    bundle.putSerializable("ChargeRecordlist", data);
                    intent.putExtras(bundle);
                }
                // Launched with request code 0, which is handled by the default branch of
                // onActivityResult.
                intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.CommitUserContactActivity");
                startActivityForResult(intent, 0);

            }
        });


        addChargeRecordLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.CommitUserChargeRecordActivity");
                // Request code 1 marks a new record; the result is read from the "ChargeRecord"
                // extra.
                startActivityForResult(intent, 1);
                
            }
        });

        
        
        
        // When the screen is opened with findphone set, the window is flagged so it can appear
        // over the lock screen.
        if (getIntent().getBooleanExtra("findphone", false)) {
        	Window window = getWindow();
        	window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        	
        }
        
        
        // On losing focus, a non-empty phone number is checked again with the flag true. The
        // return value is not kept here, so only the text watcher updates phoneValid. An empty
        // field simply clears its error.
        bindPhoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {


			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (bindPhoneInput.getText() != null && bindPhoneInput.getText().toString()!=""
							&& !TextUtils.isEmpty(bindPhoneInput.getText().toString())) {
						if (AppConfigFlags.isDomestic) {
							checkFormatUtil.checkPhoneNum(activity, bindPhoneInput,true);
							
						} else {
							checkFormatUtil.checkPhoneNum(activity, bindPhoneInput,true);
						}
				} else {
						bindPhoneInput.setError(null);
						}
					}
				}
        		
        		
        });
        
        // Runs after every edit. A non-empty number is checked and its result stored in
        // phoneValid; an empty one counts as valid and its error is cleared. The Next button is
        // then recomputed.
        bindPhoneInput.addTextChangedListener(new TextWatcher() {


			public void afterTextChanged(Editable s) {
				
				if (bindPhoneInput.getText() != null && bindPhoneInput.getText().toString()!=""
						&& !TextUtils.isEmpty(bindPhoneInput.getText().toString())) {
					if (AppConfigFlags.isDomestic) {
						phoneValid = checkFormatUtil.checkPhoneNum(activity, bindPhoneInput,true);
					} else {
						phoneValid = checkFormatUtil.checkPhoneNum(activity, bindPhoneInput,true);
					}
				} else {
					bindPhoneInput.setError(null);
					phoneValid = true;
				}
				// Next is disabled when either field has text and fails its check. For example, an
				// invalid phone with an empty email disables it; clearing the phone makes
				// phoneValid true and enables it again, provided the email is empty or valid.
				if ((bindPhoneInput.getText() != null && bindPhoneInput.getText().toString()!=""
						&& !TextUtils.isEmpty(bindPhoneInput.getText().toString()) && !phoneValid) 
						|| ((!emailValid && bindEmailInput.getText() != null && bindEmailInput.getText().toString()!="" 
						&& !TextUtils.isEmpty(bindEmailInput.getText().toString())))) {	
					setRightButtonEnabled(false);
				} else {
					setRightButtonEnabled(true);
				}
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

        });
        // On blur a non-empty email is checked with the flag true, while the watcher below passes
        // false. Unlike the phone listener, an empty field leaves any existing error in place.
        bindEmailInput.setOnFocusChangeListener(new OnFocusChangeListener() {


			public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						if (bindEmailInput.getText() != null && bindEmailInput.getText().toString()!=""
								&& !TextUtils.isEmpty(bindEmailInput.getText().toString())) {	
							if (AppConfigFlags.isDomestic) {	
								checkFormatUtil.checkEmail(activity, bindEmailInput,true);
							} else {
								checkFormatUtil.checkEmail(activity, bindEmailInput,true);
							}
						}
						
					}
				}
        		
        		
        });
        
        // Mirrors the phone watcher for email. It stores the check result in emailValid, treats an
        // empty field as valid and clears its error, then applies the same shared rule for
        // enabling Next.
        bindEmailInput.addTextChangedListener(new TextWatcher() {


			public void afterTextChanged(Editable s) {
				
				if (bindEmailInput.getText() != null && bindEmailInput.getText().toString()!=""
						&& !TextUtils.isEmpty(bindEmailInput.getText().toString())) {
					if (AppConfigFlags.isDomestic) {
						emailValid = checkFormatUtil.checkEmail(activity, bindEmailInput,false);
					} else {
						emailValid = checkFormatUtil.checkEmail(activity, bindEmailInput,false);
					} 
				} else {
					emailValid = true;
					bindEmailInput.setError(null);
				}
				if ((bindPhoneInput.getText() != null && bindPhoneInput.getText().toString()!=""
						&& !TextUtils.isEmpty(bindPhoneInput.getText().toString()) && !phoneValid) 
						|| ((!emailValid && bindEmailInput.getText() != null && bindEmailInput.getText().toString()!="" 
						&& !TextUtils.isEmpty(bindEmailInput.getText().toString())))) {	
					setRightButtonEnabled(false);
				} else {
					setRightButtonEnabled(true);
				}
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

        });
    }




    //当输入框不为空的时候，将输入框里面的内容放在一个map中传递到下一个Activity。
    private HashMap<String,Object> bindInfoMap() {

        // A field is included only when its trimmed text is non-empty, but the untrimmed text is
        // stored. "  abc " is sent as is, while "   " is left out.
        HashMap<String, Object> bindInfoMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(bindPhoneInput.getText().toString().trim())) {
        	bindInfoMap.put("bindPhoneNum", bindPhoneInput.getText().toString());
        }
        if (!TextUtils.isEmpty(bindEmailInput.getText().toString().trim())) {
        	bindInfoMap.put("bindEmail", bindEmailInput.getText().toString());
        }

        if (!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
        	bindInfoMap.put("password", passwordInput.getText().toString());
        }

        return bindInfoMap;
    }
    /**
     * Builds the game group under the keys gameName, area, nickNameId and roleLevel, using the
     * same trimmed-emptiness rule as bindInfoMap; gameName is read from gameNumInput.
     */
    private HashMap<String,Object> gameInfoMap() {

        HashMap<String, Object> gameInfoMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(gameNumInput.getText().toString().trim())) {
        	gameInfoMap.put("gameName", gameNumInput.getText().toString());
        }

        if (!TextUtils.isEmpty(areaInput.getText().toString().trim())) {
        	gameInfoMap.put("area", areaInput.getText().toString());
        }

        if (!TextUtils.isEmpty(nicknameIdInput.getText().toString().trim())) {
            gameInfoMap.put("nickNameId", nicknameIdInput.getText().toString());            
        }

        if (!TextUtils.isEmpty(roleLevelInput.getText().toString().trim())) {
            gameInfoMap.put("roleLevel", roleLevelInput.getText().toString());            
        }

        return gameInfoMap;
    }

    //每个条目的点击事件
    View.OnClickListener chargeRecordClickListener = new View.OnClickListener(){

        // The view tag is the record's list position, set when rows are laid out in
        // onActivityResult. The record goes out under "moreinfo" with a 1-based "recordnum"; a tag
        // of 2 sends "3". The position is kept in index for the deletion path under request code
        // 2.
        public void onClick(View v) {
        	
            Intent intent = new Intent();
            SerializableData data = new SerializableData();
            Bundle bundle = new Bundle();
            data.dataMap = chargeRecordList.get((Integer)(v.getTag()));
            bundle.putSerializable("moreinfo", data);
            index = (Integer)(v.getTag());
            bundle.putString("recordnum", String.valueOf(index+1));
            intent.putExtras(bundle);
            intent.setClass(activity, CommitUserChargeRecordActivity.class);
            startActivityForResult(intent, 2);

        }
    };
    /**
     * Dispatches on the request code. Code 1 adds a record, code 2 removes the one at index, and
     * every other code falls to the default branch.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
    	super.onActivityResult(requestCode, resultCode, intent);
    	     switch(requestCode){
    	     	default:
	    	     		// Covers request 0 from Next: once the later screens report OK, this
	    	     		// screen also returns OK and closes.
	    	     		if (resultCode == Activity.RESULT_OK) {
	    	     			setResult(Activity.RESULT_OK);
	    	                finish();
	    	     		}
	    	     		break;
    	     	case 1:
    	     		if (resultCode == Activity.RESULT_OK) {
    	     			Bundle bundle = new Bundle();
    	     			SerializableData data;
    	     			// The result extras are expected to hold a SerializableData under
    	     			// "ChargeRecord" whose dataMap is the new record.
    	     			bundle = intent.getExtras();
    	     			data = (SerializableData) bundle.get("ChargeRecord");
    	     			chargeRecordList.add(data.dataMap);
    	     			
    	                
    	     			// Shows and tags one slot per record. "mChargeRecord1".substring(13) is
    	     			// "1", so slot 1 matches i == 0, and likewise up to slot 5 for i == 4.
    	     			// With three records, slots 1 to 3 become visible, tagged 0 to 2.
    	     			for (int i = 0; i < chargeRecordList.size(); i++) {
        	     			if (Integer.valueOf("mChargeRecord1".substring(13)) == i+1) {	        	     				
        	     				chargeRecord1Layout.setVisibility(View.VISIBLE);
        	     				chargeRecordSeparator1.setVisibility(View.VISIBLE);
        	     				chargeRecord1Layout.setOnClickListener(chargeRecordClickListener);
        	     				chargeRecord1Layout.setTag(i);
        	     			}
        	     			if (Integer.valueOf("mChargeRecord2".substring(13)) == i+1) {
        	     				chargeRecord2Layout.setVisibility(View.VISIBLE);;
        	     				chargeRecordSeparator2.setVisibility(View.VISIBLE);
        	     				chargeRecord2Layout.setOnClickListener(chargeRecordClickListener);
        	     				chargeRecord2Layout.setTag(i);
        	     			}
        	     			if (Integer.valueOf("mChargeRecord3".substring(13)) == i+1) {

        	     				chargeRecord3Layout.setVisibility(View.VISIBLE);
        	     				chargeRecordSeparator3.setVisibility(View.VISIBLE);
        	     				chargeRecord3Layout.setOnClickListener(chargeRecordClickListener);
        	     				chargeRecord3Layout.setTag(i);
        	     			}
        	     			if (Integer.valueOf("mChargeRecord4".substring(13)) == i+1) {

        	     				chargeRecord4Layout.setVisibility(View.VISIBLE);
        	     				chargeRecordSeparator4.setVisibility(View.VISIBLE);
        	     				chargeRecord4Layout.setOnClickListener(chargeRecordClickListener);
        	     				chargeRecord4Layout.setTag(i);
        	     			}
        	     			if (Integer.valueOf("mChargeRecord5".substring(13)) == i+1) {	        	     				
        	     				chargeRecord5Layout.setVisibility(View.VISIBLE);
        	     				chargeRecordSeparator5.setVisibility(View.VISIBLE);
        	     				// When the fifth slot fills, the add row is disabled and its text
        	     				// dimmed, so no more than five records can be added from this
        	     				// screen.
        	     				addChargeRecordLayout.setEnabled(false);
        	     				TextView textView = (TextView) findViewById(R.id.add_charge_record_text);
        	     				textView.setTextColor(activity.getResources().getColor(R.color.text_color_small));
        	     				chargeRecord5Layout.setOnClickListener(chargeRecordClickListener);
        	     				chargeRecord5Layout.setTag(i);
        	     			}
    	     			}
    	     		}
    	     		break;
    	     	case 2:
    	     		if (resultCode == Activity.RESULT_OK) {
    	     			
    	     			// The record chosen in chargeRecordClickListener is dropped, and every row
    	     			// is hidden so the remaining ones can be laid out again from slot 1.
    	     			chargeRecordList.remove(index);
    	     			chargeRecord1Layout.setVisibility(View.GONE);
    	     			chargeRecord2Layout.setVisibility(View.GONE);
    	     			chargeRecord3Layout.setVisibility(View.GONE);
    	     			chargeRecord4Layout.setVisibility(View.GONE);
    	     			chargeRecord5Layout.setVisibility(View.GONE);
    	     			chargeRecordSeparator1.setVisibility(View.GONE);
    	     			chargeRecordSeparator2.setVisibility(View.GONE);
    	     			chargeRecordSeparator3.setVisibility(View.GONE);
    	     			chargeRecordSeparator4.setVisibility(View.GONE);
    	     			chargeRecordSeparator5.setVisibility(View.GONE);
    	     			// Re-tags the remaining records so each tag again equals the list
    	     			// position. For example, with four records, deleting index 1 leaves three:
    	     			// slots 1 to 3 show with tags 0 to 2, and slot 4 stays hidden.
    	     			for (int i = 0; i < chargeRecordList.size(); i++) {
	    	     			if (Integer.valueOf("mChargeRecord1".substring(13)) == i+1) {	        	     				
	    	     				chargeRecord1Layout.setVisibility(View.VISIBLE);
	    	     				chargeRecordSeparator1.setVisibility(View.VISIBLE);
	    	     				chargeRecord1Layout.setOnClickListener(chargeRecordClickListener);
	    	     				chargeRecord1Layout.setTag(i);
	    	     			}
	    	     			if (Integer.valueOf("mChargeRecord2".substring(13)) == i+1) {
	    	     				chargeRecord2Layout.setVisibility(View.VISIBLE);;
	    	     				chargeRecordSeparator2.setVisibility(View.VISIBLE);
	    	     				chargeRecord2Layout.setOnClickListener(chargeRecordClickListener);
	    	     				chargeRecord2Layout.setTag(i);
	    	     			}
	    	     			if (Integer.valueOf("mChargeRecord3".substring(13)) == i+1) {

	    	     				chargeRecord3Layout.setVisibility(View.VISIBLE);
	    	     				chargeRecordSeparator3.setVisibility(View.VISIBLE);
	    	     				chargeRecord3Layout.setOnClickListener(chargeRecordClickListener);
	    	     				chargeRecord3Layout.setTag(i);
	    	     			}
	    	     			if (Integer.valueOf("mChargeRecord4".substring(13)) == i+1) {
	
	    	     				chargeRecord4Layout.setVisibility(View.VISIBLE);
	    	     				chargeRecordSeparator4.setVisibility(View.VISIBLE);
	    	     				chargeRecord4Layout.setOnClickListener(chargeRecordClickListener);
	    	     				chargeRecord4Layout.setTag(i);
	    	     			}
	    	     			if (Integer.valueOf("mChargeRecord5".substring(13)) == i+1) {	        	     				
	    	     				chargeRecord5Layout.setVisibility(View.VISIBLE);
	    	     				chargeRecordSeparator5.setVisibility(View.VISIBLE);

	    	     				chargeRecord5Layout.setOnClickListener(chargeRecordClickListener);
	    	     				chargeRecord5Layout.setTag(i);
	    	     			}
    	     			}
	    	     		// After a deletion there are at most four records, so the add row is
	    	     		// enabled again and its text colour restored.
	    	     		addChargeRecordLayout.setEnabled(true);
	    	     		TextView textView = (TextView) findViewById(R.id.add_charge_record_text);
	    	     		textView.setTextColor(activity.getResources().getColor(R.color.text_color_middle));
    	     		}
    	     		break;
    	     			
        }
    }
    
	@Override
	public void onDestroy() {
		// HttpClient.cancelAll() runs before super.onDestroy().
		HttpClient.cancelAll();
		super.onDestroy();
	}
}
