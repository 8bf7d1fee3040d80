/*
 * Lets the user pick one security question from a server-provided list, hiding the questions the
 * caller says are already chosen. Setup reads those choices from the "selectedQestions" extra and
 * creates a QuestionLoader that reports back through the QuestionView callbacks here.
 * onActivityResult asks the loader for questions on request codes 6 and 100. onQuestionsLoaded
 * filters the result and installs the adapter, and tapping an item returns its text as the
 * "question" extra with RESULT_OK. The loader also drives the loading and network-error dialogs
 * and the toasts through this view.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmerel.account.R;
import com.evmerel.account.controller.QuestionController;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.data.SerializableData;
import com.evmerel.account.loader.QuestionLoader;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.OptionsAdapter;
import com.vivo.ic.VLog;
import account.dialog.NetworkErrorDialog;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evmerel.account.base.activity.BaseActivity;

public class ChooseQuestionActivity extends BaseActivity implements QuestionController.QuestionView {
	private Context context;
	private LoadingDialog loadingDialog = null;

	/**
	 * Holds the chosen questions passed in by the caller; only its values are compared against
	 * server questions, and when no extra arrives it stays empty and hides nothing.
	 */
	private HashMap<String, String> selectedQuestions = new HashMap<String, String>();
	private ListView questionListView;
	private QuestionLoader questionLoader;
	private String customQuestionText;
	private ArrayList<String> questionList;
	/**
	 * Null until onQuestionsLoaded builds it; the list has no rows to tap before then.
	 */
	private OptionsAdapter optionsAdapter;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		context = this;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.choose_question_layout);
		this.setTitle(R.string.security_question_input_label);
		// When the "setted" extra is true, the bound-questions title replaces the input title set
		// just above.
		if (getIntent().getBooleanExtra("setted", false)) {
			this.setTitle(R.string.security_question_bound_label);
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			SerializableData serializableData = (SerializableData) bundle
					.get("selectedQestions");
			if (serializableData != null) {
				selectedQuestions = serializableData.questions;
			}
		}

		Log.i("BindQuestionActivityLog",
				"getIntent().getBooleanExtra"
						+ getIntent().getBooleanExtra("setted", false));

		setLeftButtonText((CharSequence) getResources().getString(R.string.cancle));
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		customQuestionText = getResources().getString(R.string.custom_question);
		questionLoader = new QuestionLoader(context, this);

		questionListView = (ListView) findViewById(R.id.question_list);
		questionListView.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position >= 0 && position <= optionsAdapter.getCount()) {
				Intent retIntent = new Intent();
				retIntent.putExtra("question",
						(String) optionsAdapter.getItem(position));
				setResult(Activity.RESULT_OK, retIntent);
				ChooseQuestionActivity.this.finish();
			}
		}
	};

	// A question already chosen is hidden; the custom question is always offered.
	private boolean isQuestionSelected(String question) {
		boolean result = false;
		if (!customQuestionText.equals(question)) {
			// Keys are ignored and the loop does not stop at a match, so the result is true when
			// any value equals the question.
			for (Map.Entry<String, String> entry : selectedQuestions.entrySet()) {
				String serverQuestion = entry.getValue();

				if (question.equals(serverQuestion)) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 6:
		case 100: {
			// Returning from request 6 or 100 reloads the question list whatever the result code
			// is.
			questionLoader.requestQuestions();
			break;
		}
		default:
			Log.e("BindQuestionActivityLog", "Unsupport type");
			break;
		}
	}

	@Override
	public void showToast(String message) {
		FunctionUtils.toast(context, message);
	}

	@Override
	public void showDialogByType(int dialogId) {
		// Skipped once the activity is finishing or destroyed, so a late loader callback opens no
		// dialog.
		if (!isFinishing() && !isDestroyed()) {

			switch (dialogId) {
			case 0:
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage(getResources().getString(
						R.string.loading_string));
				loadingDialog.show();
				break;
			case 100:
				new NetworkErrorDialog(this).show();
				break;
			default:
				Log.d("BindQuestionActivityLog", "Unsupport type");
				break;
			}
		}
	}

	@Override
	public void dismissDialog() {
		if (!isFinishing() && !isDestroyed()) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}
    
	@Override
	public void onDestroy() {
		HttpClient.cancelAll();
		// A failure while dismissing is only logged, so super.onDestroy still runs.
		try{
			if (loadingDialog != null) {
			loadingDialog.dismiss();
			}
		}catch(Exception ex){
			VLog.e("BindQuestionActivityLog",ex.getMessage());
		}
		super.onDestroy();
	}

	@Override
	public void onQuestionsLoaded(JSONArray array) {
		questionList = new ArrayList<String>();
		try {
			// A JSONException ends the loop early but keeps what was gathered: for three entries
			// where the second lacks "question", only the first is listed.
			for (int i = 0; i < array.length(); i++) {
				JSONObject qesObject = array.getJSONObject(i);
				String qestion = qesObject.getString("question");

				if (!isQuestionSelected(qestion)) {
					questionList.add(qestion);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each load builds a new adapter that replaces any earlier one.
		optionsAdapter = new OptionsAdapter((Activity) context, questionList,
				false);
		questionListView.setAdapter(optionsAdapter);
	}
}
