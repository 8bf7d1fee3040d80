/*
 * Shows the introduction page for creating a family group: a single-row horizontal card list of
 * the group's usable benefits, a tip line and a button that opens a dialog for choosing how to
 * invite. CreateFamilyGuidePresenter queries the group and receives page events, and it reaches
 * the activity through the FamilyGuideView methods. familyGroup is the state those methods fill,
 * and card loading, the tip text, invitations and child creation all read it; it is also kept
 * across recreation. Invitations go through QR scanning (11002) or a contact pick (11003) into
 * InviteMemberCommitActivity with request 10001. Child creation uses request 10002. An OK result
 * on 10001 or 10002 closes this page.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.GuideCardAdapter;
import com.evmerel.account.adapter.GuideItemDecoration;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.module.cloud.CloudNavigator;
import com.evmerel.account.base.module.findphone.FindPhoneHelper;
import com.evmerel.account.base.utils.ListUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.FamilyGuideCardItemBean;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.contract.FamilyGuideView;
import com.evmerel.account.external.HealthAppLauncher;
import com.evmerel.account.external.PhotosUtils;
import com.evmerel.account.external.RemoteAssistantUtils;
import com.evmerel.account.presenter.CreateFamilyGuidePresenter;
import com.evmerel.account.widget.family.DialogManager;
import com.evmerel.account.widget.family.dialog.InviteSelectDialog;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

public class CreateFamilyGuideActivity extends BaseWhiteActivity implements FamilyGuideView, InviteSelectDialog.InviteDialogListener {
	private static final String TAG = "CreateFamilyGuideActivity";

	private CreateFamilyGuidePresenter presenter;
	private boolean fromExternalApp;

	private RecyclerView recyclerView;
	private GridLayoutManager gridLayoutManager;
	private GuideItemDecoration itemDecoration;
	private GuideCardAdapter cardAdapter;
	/**
	 * Reused list that is cleared and refilled whenever the cards are rebuilt.
	 */
	private final List<FamilyGuideCardItemBean> cardItems = new ArrayList<>();
	private TextView tipText;
	private VButton actionButton;

	private HasFamilyGroup familyGroup;
	/**
	 * Set through onCloseVivoNumCreate; when true, child creation goes straight to
	 * CreateChildByPhoneActivity instead of CreateChildGuideActivity.
	 */
	private boolean closeVivoNumCreate = false;
	/**
	 * Starts true and is only ever cleared, so once any benefit is found unusable the tip keeps
	 * the closed text for the rest of the activity's life.
	 */
	private boolean allBenefitsEnabled = true;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.create_family_guide);
		// Must run before initViews, because initViews builds the cards and the tip from
		// familyGroup.
		readIntent();

		initViews();

		if (this.isAllPermissionGranted()) {
			onAllPermissionGranted2();
		}
	}
	
	private void readIntent() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				familyGroup = (HasFamilyGroup) intent.getSerializableExtra("familyGroup");
				fromExternalApp = intent.getBooleanExtra("fromExternalApp", false);
			}
		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
	}

	private void initViews() {
		presenter = new CreateFamilyGuidePresenter(this);
		SpringEffectHelper.setSpringEffect(this, true, (ScrollView) findViewById(R.id.content_scroll));
		recyclerView = findViewById(R.id.list);
		cardAdapter = new GuideCardAdapter();

		// Span count 1 with horizontal orientation puts every card in a single scrolling row.
		gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
		recyclerView.setLayoutManager(gridLayoutManager);

		int itemWidth = (int) FunctionUtils.getDimension(this, R.dimen.guide_icon_width);
		int itemMargin = (int) FunctionUtils.getDimension(this, R.dimen.guide_icon_width_margin);
		itemDecoration = new GuideItemDecoration(itemMargin, itemWidth);
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setAdapter(cardAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int scrollX = recyclerView.computeHorizontalScrollOffset();
				// Once the horizontal offset passes 50 px, the scroll is reported once and the
				// listener removes itself, so further scrolling reports nothing.
				if (scrollX > 50) {
					presenter.onCardListScrolled();
					CreateFamilyGuideActivity.this.recyclerView.removeOnScrollListener(this);
				}
			}
		});

		tipText = findViewById(R.id.tip_text);
		ViewUtils.applyTextStyle(this, tipText, 6);

		actionButton = findViewById(R.id.action_button);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onAddMemberClick();
				showInviteSelectDialog();
			}
		});

		loadFamilyBenefits();

		updateTipText();
	}

	@Override
	protected void applyNavigationIcon() {
		super.applyNavigationIcon();
	}

	@Override
	public void onCloseVivoNumCreate(boolean close) {
		closeVivoNumCreate = close;
	}

	@Override
	public void onRequestContacts() {
		requestContactAccess();
	}

	@Override
	public void scanInviteQrCode(int requestCode) {
		if (hasPermission("android.permission.CAMERA")) {
			ScanQRCodeActivity.startWithFrom(this, "from_invite_member", requestCode);
		} else {
			// If the user denies the camera permission, nothing happens; the scan starts with the
			// caller's request code only after a grant.
			requestPermission("android.permission.CAMERA", 11, granted -> {
				if (granted) {
					ScanQRCodeActivity.startWithFrom(this, "from_invite_member", requestCode);
				}
			});
		}
	}

	@Override
	public void onAllPermissionGranted2() {
		super.onAllPermissionGranted2();
		presenter.onPermissionGranted(fromExternalApp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String scanResult;
		// Results that are not OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 2:
					startCreateChild();
					break;
				// Request 10001 comes from both invite pages and 10002 from either child-creation
				// page; a successful result from any of them closes this guide.
				case 10001:
				case 10002:
					finish();
					break;
				// The scanned text is read from "code_value" and passed to the commit page with
				// request 10001, so that page's success ends this one through the case above.
				case 11002:
					if (data != null) {
						scanResult = data.getStringExtra("code_value");
						VLog.i(TAG, "onActivityResult()=" + scanResult);
						InviteMemberCommitActivity.startWithScan(this, 10001, 2, scanResult, false);
					}
					break;
				// This is the contact picker started in onContactPermissionAllowed. The contact
				// data is forwarded together with the group's random number, or an empty string
				// when no group is known.
				case 11003:
					if (data != null) {
						String family_randomNum = "";
						if (familyGroup != null) {
							family_randomNum = familyGroup.getRandomNum();
						}
						InviteMemberCommitActivity.startWithPhoneData(this, 10001, 1, data, family_randomNum);
					} else {
						showToast(R.string.family_link_failed, 0);
					}
					break;
				default:
					break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		//查询家庭组信息，更新UI
		if (familyGroup == null) {
			presenter.queryFamilyGroup();
		}
		presenter.onPageResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		VLog.d(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			familyGroup = (HasFamilyGroup) savedInstanceState
					.getSerializable("HasFamilyGroup");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		VLog.d(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		outState.putSerializable("HasFamilyGroup", familyGroup);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.release(this);
	}

	@Override
	public void onFamilyGroupLoaded(HasFamilyGroup group) {
		// Cards and tip are rebuilt from the newly loaded group.
		familyGroup = group;

		loadFamilyBenefits();

		updateTipText();
	}

	@Override
	public void onContactPermissionAllowed() {
		super.onContactPermissionAllowed();
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 11003);
	}

	@Override
	public void onAddPhoneClick() {
		VLog.d(TAG, "mCloseVivoNumCreateChild=" + closeVivoNumCreate);
		presenter.onAddChildClick();
		String phoneNum = AccountManager2.getInstance().getString("encryptPhone");
		// Without a stored phone number, the user is sent to bind one instead of starting child
		// creation.
		if (TextUtils.isEmpty(phoneNum)) {
			BindPhoneActivity.launch(CreateFamilyGuideActivity.this, "", 2, "6");
		} else {
			startCreateChild();
		}
	}

	@Override
	public void inviteMember() {
		InviteMemberActivity.start(this, familyGroup, 10001);
	}

	private void startCreateChild() {
		if (closeVivoNumCreate) {
			CreateChildByPhoneActivity.startForResult(CreateFamilyGuideActivity.this, 10002, true, false, "");
		} else {
			CreateChildGuideActivity.startForResult(CreateFamilyGuideActivity.this, 10002, familyGroup);
		}
	}

	/**
	 * 加载功能特点列表
	 */
	private void loadFamilyBenefits() {
		// With no group or no benefits, the current cards and the allBenefitsEnabled flag are left
		// unchanged.
		if (familyGroup == null) {
			return;
		}
		List<HasFamilyGroup.FamilyBenefit> benefitList = familyGroup.getFamilyBenefits();
		if (ListUtils.isEmpty(benefitList)) {
			return;
		}
		boolean enablePhotos = false;
		boolean enableCloud = false;
		boolean enableLocation = false;
		boolean enableRemote = false;
		boolean enableSecurity = false;
		boolean enableHealth = false;
		boolean enableChild = false;
		for (HasFamilyGroup.FamilyBenefit benefit : benefitList) {
			String code = benefit.getBenefitCode();
			// A nonzero server status only allows a benefit; most codes also need a device check.
			// Example: "Cloud" with status 1 but CloudNavigator unavailable gives no cloud card
			// and clears allBenefitsEnabled. Codes not listed here keep the server status.
			boolean enable = benefit.getBenefitStatus() != 0;
			if ("Cloud".equals(code)) {
				enableCloud = enable && CloudNavigator.isAvailable(BaseLib.getContext());
				enable = enableCloud;
			} else if ("Child".equals(code)) {
				enableChild = enable;
			} else if ("Health".equals(code)) {
				enableHealth = enable && HealthAppLauncher.isAvailable(BaseLib.getContext()) && !FunctionUtils.isFeatureRestricted();
				enable = enableHealth;
			} else if ("Photos".equals(code)) {
				enablePhotos = enable && PhotosUtils.isSupported(BaseLib.getContext());
				enable = enablePhotos;
			} else if ("Remote".equals(code)) {
				enableRemote = enable && RemoteAssistantUtils.isSupported(BaseLib.getContext()) && !FunctionUtils.isFeatureRestricted();
				enable = enableRemote;
			} else if ("Location".equals(code)) {
				enableLocation = enable && FunctionUtils.isSystemFeatureSupported() && FindPhoneHelper.isAvailable(BaseLib.getContext());
				enable = enableLocation;
			} else if ("SecurityEvent".equals(code)) {
				enableSecurity = enable && FunctionUtils.isSystemFeatureSupported() && FunctionUtils.hasSecurityEvent(this);
				enable = enableSecurity;
			}


			if(!enable){
				allBenefitsEnabled = false;
			}

			//装载卡片列表
			cardItems.clear();
			if (enablePhotos) {
				cardItems.add(new FamilyGuideCardItemBean(R.drawable.create_family_photos, R.string.family_benefit_photos, R.string.create_family_benefit_photos));
			}

			if (enableCloud) {
				//添加云空间卡片
				cardItems.add(new FamilyGuideCardItemBean(R.drawable.create_family_cloud, R.string.family_benefit_cloud, R.string.create_family_benefit_cloud));
			}
			if (enableLocation) {
				//添加定位卡片
				cardItems.add(new FamilyGuideCardItemBean(R.drawable.create_family_location, R.string.family_benefit_location, R.string.create_family_benefit_location));
				presenter.onLocationCardShown();
			}
			if (enableRemote) {
				//添加远程卡片
				cardItems.add(new FamilyGuideCardItemBean(R.drawable.create_family_remote, R.string.family_benefit_remote, R.string.create_family_benefit_remote));
			}
			if (enableSecurity) {
				//添加安全事件卡片
				cardItems.add(new FamilyGuideCardItemBean(R.drawable.create_family_security, R.string.family_benefit_security, R.string.create_family_benefit_security));
			}
			if (enableChild) {
				//添加亲子空间卡片
				cardItems.add(new FamilyGuideCardItemBean(R.drawable.create_family_child, R.string.one_family_group, R.string.create_family_benefit_child));
			}
			if (enableHealth) {
				//添加健康卡片
				cardItems.add(new FamilyGuideCardItemBean(R.drawable.create_family_health, R.string.family_benefit_health, R.string.create_family_benefit_health));
			}
			cardAdapter.setData(cardItems);
		}
	}

	private void updateTipText() {
		// Without a group the tip keeps the text set in the layout.
		if(familyGroup != null){
			if(tipText != null){
				if(allBenefitsEnabled){
					tipText.setText(getResources().getString(R.string.create_family_tips));
				}else{
					tipText.setText(getResources().getString(R.string.family_closed));
				}

			}

		}
	}

	/**
	 * 显示邀请方式选择框
	 */
	private void showInviteSelectDialog() {
		VLog.d(TAG, "showInviteSelectDialog");
		// This activity is registered as the dialog's invite listener, so the chosen invitation
		// method comes back through InviteDialogListener callbacks.
		DialogManager.showInviteSelectDialog(this, obtainFragmentManager(), "InviteSelectDialog",
				false, "2").setInviteListener(this);

	}

	public static void start(Activity activity, HasFamilyGroup familyGroup, boolean fromExternalApp, boolean overridePending) {
		Intent intent = new Intent(activity, CreateFamilyGuideActivity.class);
		intent.putExtra("familyGroup", familyGroup);
		intent.putExtra("fromExternalApp", fromExternalApp);
		if (overridePending) {
			activity.overridePendingTransition(0, 0);
		}
		activity.startActivity(intent);
	}
}
