/*
 * Guides the user through creating a child account in a family group, with the activity acting as
 * the view for three presenters that are cross-linked at setup. Once permissions are granted,
 * ChildGuidePresenter checks whether creation is allowed. A refusal shows the failure page;
 * otherwise the presenter is asked to check the VivoNumPresenter route. When closeVivoNumCreate2
 * is called, it picks page 1 (PhonePresenter) or page 2 (VivoNumPresenter). curPage is the shared
 * state that routes activity results, saved state and restoration to the presenter that owns the
 * current page. On success the activity either opens the family group list or returns the new
 * random number to its caller.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.listener.CommonDialogListener;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.contract.ChildGuideView;
import com.evmerel.account.family.memberdetails.BaseFamilyGroupActivity;
import com.evmerel.account.presenter.ChildGuidePresenter;
import com.evmerel.account.presenter.PhonePresenter;
import com.evmerel.account.presenter.VivoNumPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class CreateChildGuideActivity extends BaseFamilyGroupActivity implements ChildGuideView, CommonDialogListener {
	private static final String TAG = "CreateChildGuideActivity";

	private PhonePresenter phonePresenter;
	private ChildGuidePresenter childGuidePresenter;

	private VivoNumPresenter vivoNumPresenter;
	private String encryptOrganizerPhone;
	/**
	 * Starts as the group's random number from the intent, is overwritten by the code given to
	 * either verify callback, and is handed to the page presenters in onActivityResult.
	 */
	protected String randomNum = "";
	// 创建成功后是否跳转家庭组列表
	protected boolean launchFamilyListAfterSuccess = true;
	
	private LinearLayout rootLayout;
	private boolean fromExternalApp; //是否来自第三方应用
	private String deviceInfo = "";
	private ScrollView scrollView;

	/**
	 * 4 means the initial support check is still running; in that state onActivityResult only
	 * reacts to request code 3.
	 */
	private int curPage = 4; //当前页面：1为手机号页，2为vivo号页，3为失败提示页，4为初始页

	/**
	 * Read back from saved state only for logging; onSaveInstanceState always writes true.
	 */
	private boolean rotate = false; //是否为重建

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		rootLayout = findViewById(R.id.main_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// A non-null bundle means the activity is being recreated.
		if (savedInstanceState != null) {
			rotate = savedInstanceState.getBoolean("rotate");
		}

		VLog.i(TAG, "onActivityCreate(),mRotate=" + rotate);
		setFromType("2");

		setContentView(R.layout.activity_create_guide);
		scrollView = findViewById(R.id.content_scroll);
		// View.setOnScrollChangeListener exists only from API 23, so on older releases the title
		// divider is not toggled by scrolling.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					//处理toolbar的分隔线
					if(scrollY == 0){
						hideTitleDivider();
					} else {
						showTitleDivider();
					}
				}
			});
		}
		// Must run before the presenters are built, because PhonePresenter and ChildGuidePresenter
		// take launchFamilyListAfterSuccess and fromExternalApp as constructor arguments.
		parseIntent();

		phonePresenter = new PhonePresenter(this, launchFamilyListAfterSuccess, fromExternalApp);
		vivoNumPresenter = new VivoNumPresenter(this);
		childGuidePresenter = new ChildGuidePresenter(this, fromExternalApp);
		// The links must all be set before checkSupportCreate runs, so each presenter can hand
		// work to the others.
		phonePresenter.setChildGuidePresenter(childGuidePresenter);
		vivoNumPresenter.setChildGuidePresenter(childGuidePresenter);
		childGuidePresenter.setVivoNumPresenter(vivoNumPresenter);
		childGuidePresenter.setPhonePresenter(phonePresenter);
		// If permissions are still missing, the support check waits until onAllPermissionGranted2
		// is called.
		if (isAllPermissionGranted()) {
			onAllPermissionGranted2();
		}
	}

	@Override
	protected void applyNavigationIcon() {
		super.applyNavigationIcon();
		if (toolbar != null) {
			toolbar.setOnTitleClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VLog.d(TAG, "scrollTopBack");
					ScrollHelper.getInstance().scrollToTop(scrollView);
				}
			});
		}
		FunctionUtils.adjustToolbar(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can arrive before initContent has assigned rootLayout.
		if (rootLayout == null) {
			return;
		}
		FunctionUtils.setHorizontalPadding(getBaseContext(), rootLayout, R.dimen.bbk_single_content_hor_padding,
				R.dimen.bbk_single_content_hor_padding);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		VLog.i(TAG, "onRestoreInstanceState()");
		//恢复各个组件状态
		curPage = savedInstanceState.getInt("curPage", 1);
		// The key must match the one written in onSaveInstanceState.
		encryptOrganizerPhone = savedInstanceState.getString("createrPhoneNum");
		VLog.i(TAG, "mCurPage=" + curPage);
		if (curPage == 1) {
			showChildGuideStep();
			phonePresenter.onRestoreInstanceState(savedInstanceState);

		} else if (curPage == 2) {
			showVivoNumStep();
			vivoNumPresenter.onRestoreInstanceState(savedInstanceState);

		} else if (curPage == 3) {
			showFailGuide();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存当前页的数据，以便重建后恢复
		VLog.i(TAG, "onSaveInstanceState()");
		outState.putInt("curPage", curPage);
		outState.putBoolean("rotate", true);
		outState.putString("createrPhoneNum", encryptOrganizerPhone);

		// Only pages 1 and 2 have presenter state; pages 3 and 4 are rebuilt from curPage alone.
		if (curPage == 1) {
			//手机号页的数据
			phonePresenter.onSaveInstanceState(outState);

		} else if (curPage == 2) {
			//vivo号页的数据
			vivoNumPresenter.onSaveInstanceState(outState);

		}
	}


	/**
	 * 读取Intent内容
	 */
	private void parseIntent() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				// Defaults to true when the extra is absent; createIntent sets it to false for
				// launches from inside the app.
				fromExternalApp = intent.getBooleanExtra("fromExternalApp", true);
				deviceInfo = intent.getStringExtra("deviceInfo");
				int fromType = intent.getIntExtra("fromType", 0);
				HasFamilyGroup familyGroup = (HasFamilyGroup) intent
						.getSerializableExtra("familyGroup");
				if (familyGroup != null) {
					randomNum = familyGroup.getRandomNum();
				}
				// Example: fromType 7 with a non-empty deviceInfo gives false, so on success the
				// caller receives the random number and no list is opened; fromType 0, or 7 with
				// null deviceInfo, gives true.
				launchFamilyListAfterSuccess = !(fromType == 7 && !TextUtils.isEmpty(deviceInfo));
				VLog.i(TAG, "from type:" + fromType);
			}
		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
	}
	
	/**
	 * Puts no fromType or deviceInfo, so parseIntent always yields launchFamilyListAfterSuccess
	 * true for these launches.
	 */
	private static Intent createIntent(Activity activity, HasFamilyGroup familyGroup) {
		Intent intent = new Intent(activity, CreateChildGuideActivity.class);
		intent.putExtra("familyGroup", familyGroup);
		intent.putExtra("fromExternalApp", false);
		return intent;
	}	
	
	public static void start(Activity activity, HasFamilyGroup familyGroup) {
		activity.startActivity(createIntent(activity, familyGroup));
	}
	
	public static void startForResult(Activity activity, int requestCode, HasFamilyGroup familyGroup) {
		activity.startActivityForResult(createIntent(activity, familyGroup), requestCode);
	}

	private void showChildGuideStep() {
		// Set before start so that a later save or activity result is routed to the phone
		// presenter.
		curPage = 1;
		phonePresenter.start(deviceInfo, encryptOrganizerPhone);

	}

	private void showVivoNumStep() {
		curPage = 2;
		vivoNumPresenter.start(deviceInfo, encryptOrganizerPhone);

}

	/**
	 * 显示创建失败页面
	 */
	private void showFailGuide() {
		curPage = 3;
		// A ViewStub can be inflated only once and then leaves the hierarchy. It is therefore
		// inflated only while it is still present.
		ViewStub lobbyErrorStub = findViewById(R.id.viewstub_create_fail_id);
		if (lobbyErrorStub != null) {
			lobbyErrorStub.inflate();
		}
		// After the first inflation these views are already in the hierarchy, so the lookups also
		// work when the page is shown again after restoration.
		TextView addResponseText = findViewById(R.id.add_response_text);
		addResponseText.setText(R.string.child_create_failed);
		VButton knowTextView = findViewById(R.id.failed_know_button);
		knowTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreateChildGuideActivity.this.setResult(RESULT_CANCELED);
				CreateChildGuideActivity.this.finish();
			}
		});
	}

	/**
	 * 跳转验证码页面
	 */
	@Override
	public void showVerifyView(String code, String infoJson, String url) {
		if (isFinishing()) {
			return;
		}
		// Kept until onActivityResult passes it to the page presenter together with the
		// verification result.
		randomNum = code;
		VerifyPopupActivity.start(this, 3, infoJson, url, 2);
	}

	@Override
	public void showPicVerifyView2(String code, String infoJson, String url) {
		VLog.d(TAG,"showPicVerifyView(), sdkUrl="+infoJson);
		if (isFinishing()) {
			return;
		}
		randomNum = code;
		VerifyPopupActivity.start(this, 7, infoJson, url, 1);
	}

	@Override
	public void showTokenInvalid() {
		VLog.i(TAG, "showTokenInvalid() enter");
		// Request code 3 is also handled in onActivityResult: while curPage is 4, OK reruns the
		// support check and cancel finishes the activity.
		AccountVerifyActivity.startForResult(this, 3);
	}


	@Override
	public void closeVivoNumCreate2(boolean b) {
		VLog.i(TAG,"closeVivoNumCreate(), close="+b);
		hideLoading();
		// True leads to page 2 with create type 2; false leads to page 1 with create type 1.
		if(b){
			childGuidePresenter.setCreateType(2);
			showVivoNumStep();
		}else{
			childGuidePresenter.setCreateType(1);
			showChildGuideStep();
		}
	}

	/**
	 * 点击确定
	 */
	@Override
	public void onDialogPositiveClick(String tag) {
		VLog.d(TAG, "onPositiveClick,tag" + tag);
		// The tags are checked independently, and each is forwarded only to the presenter that
		// reacts to that dialog, if it exists.
		if ("CreateChildFailDialog".equals(tag)) {
			if (phonePresenter != null) phonePresenter.onCreateFailConfirm();
		}

		if ("HasRegistedDialog".equals(tag)) {
			if (vivoNumPresenter != null) vivoNumPresenter.onHasRegisteredConfirm();
		}
	}

	@Override
	public void onDialogNegativeClick(String tag) {

	}

	@Override
	public void onDialogCancel(String tag) {

	}

	/****
	 *
	 * 执行创建成功后的操作
	 */
	@Override
	public void createChildSuccess(String randomNumber) {
		VLog.i(TAG, "createChildSuccess from mIsLaunchFamilyListAfterSuccess:"
				+ launchFamilyListAfterSuccess);
		if (launchFamilyListAfterSuccess) {
			// 跳转家庭组列表
			FamilyGroupListActivity.start(this, fromExternalApp ? 1 : -2);
		}
		// Only when the list is not opened does the result carry the random number, under
		// "randomNum".
		if (!launchFamilyListAfterSuccess) {
			Intent intent = new Intent();
			intent.putExtra("randomNum", randomNumber);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + data);
		
		VLog.d(TAG, "mCurPage=" + curPage);
		
		// While curPage is 3 (the failure page) every result is ignored.
		if (curPage == 1) {
			//手机号页面
			phonePresenter.onActivityResult(requestCode, resultCode, data, randomNum);
			
		} else if (curPage == 2) {
			//vivo号页面
			vivoNumPresenter.onActivityResult(requestCode, resultCode, data, randomNum);
			
		} else if (curPage == 4) {
			if (requestCode == 3) {
				if (resultCode == RESULT_OK) {
					childGuidePresenter.checkSupportCreate();
				} else if (resultCode == RESULT_CANCELED) {
					finish();
				}
			}
		}
	}

	/**
	 * 绑定手机号提示
	 */
	@Override
	public void showBindPhoneTips(int canCreateChild) {
		String content;
		// Any value other than 1 selects the cannot-create text.
		if (canCreateChild == 1) {
			content = getString(R.string.can_create_child);
		} else {
			content = getString(R.string.cant_create_child);
		}
		// The dialog has an empty title and no button listener, so it only informs.
		DialogFactory.showTipsDialog(this, obtainFragmentManager(), "bindPhoneTipsDialog", "",
				content, getString(R.string.btn_know), null);
	}

	@Override
	public BaseWhiteActivity getActivity() {
		return this;
	}




	@Override
	public void onAllPermissionGranted2() {
		super.onAllPermissionGranted2();
		VLog.i(TAG, "onAllPermissionGranted(), mRotate=" + rotate);
		childGuidePresenter.checkSupportCreate();
	}


	@Override
	public void checkSupportCreateResult2(HasFamilyGroup familyGroup) {
		VLog.i(TAG, "checkSupportCreateResult()," + familyGroup );
		// With no result nothing changes, and curPage stays 4.
		if (familyGroup == null) {
			return;
		}

		// Stored before branching so that the later steps and saved state carry the organizer
		// phone.
		encryptOrganizerPhone = familyGroup.getEncryptOrganizerPhone();
		int familyGroupCount = familyGroup.getFamGroupCount();
		int accountRole = familyGroup.getAccountRole();
		VLog.d(TAG, "familyGroupCount"+familyGroupCount+",accountRole"+accountRole);
		// Example: count 2 and role 2 show the failure page, and the loading indicator is hidden
		// 200 ms later on the main thread; count 0, or role 1, continues with checkVivoNumCreate.
		if (familyGroupCount > 0 && accountRole > 1) {
			MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {

					hideLoading();
				}
			}, 200);


			showFailGuide();
		} else {
			childGuidePresenter.checkVivoNumCreate();
		}
	}

	@Override
	public void submitCreateChild(String phoneNum, String phoneCode) {
		// PhonePresenter takes the code before the number, so the arguments are passed in reversed
		// order.
		phonePresenter.submitCreateChild(phoneCode, phoneNum);
	}


}
