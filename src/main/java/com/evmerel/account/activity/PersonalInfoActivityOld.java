/*
 * Shows the signed-in user's profile as a list under an avatar header, with loads and edits handed
 * to a presenter whose results come back through onInfoLoaded, onResult and onNicknameResult.
 * Layout listeners on the header record the avatar's resting screen Y and approximate height. When
 * the content is taller than the screen, they add a padding footer and turn on a fade: scrolling
 * sets the toolbar's background and divider alpha, and releasing a touch snaps the header fully
 * open or closed. Row clicks open dialogs or other screens, whose results return through
 * onActivityResult by request code. If there is no connection when permissions are granted, a
 * connectivity receiver waits for one, loads, and unregisters itself.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.evmerel.account.R;
import com.evmerel.account.adapter.PersonalInfoAdapter;
import com.evmerel.account.avatar.ClipImageActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.permission.callback.PermissionCallback;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.list.CommonListDialog;
import com.evmerel.account.bean.PersonInfoItem;
import com.evmerel.account.contract.IPersonalInfoPresenter;
import com.evmerel.account.contract.IPersonalInfoView;
import com.evmerel.account.presenter.PersonalInfoPresenter;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.utils.ActivityUtils;
import com.evmerel.account.widget.AccountListView;
import com.evmerel.account.widget.CircleImageView;
import com.evmerel.account.widget.dialog.DialogManager;
import com.evmerel.account.widget.dialog.custom.BirthdayDialog;
import com.evmerel.account.widget.dialog.custom.GenderDialog;
import com.evmerel.account.widget.dialog.custom.NicknameInputDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.NetUtils;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivityOld extends BaseWhiteActivity implements IPersonalInfoView,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		AccountListView.OnTouchEventListener, CommonListDialog.OnListItemClickListener,
		GenderDialog.Callback,
		BirthdayDialog.Callback,
		NicknameInputDialog.Callback {
	private static final String TAG = "PersonalInfoActivityOld";
	private CommonListDialog commonAvatarDialog;

	private int avatarImgHeight = 0;
	private int extraHeight = 0;

	protected VToolbar toolbar2;

	/**
	 * Registered only from onAllPermissionGranted2 when offline; the first broadcast that sees a
	 * connection loads the profile and unregisters, so later network changes do nothing.
	 */
	private BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isConnectNull = NetUtils.isConnectNull(context);
			if (!isConnectNull) {
				// 请求网络
				presenter.loadPersonalInfo();
				unregisterNetChangeListener();
			}
		}
	};

	/**
	 * Maps scroll distance to an alpha over the avatar height: avatarImgHeight 600 and scroll 300
	 * give (300/600)*255 = 127. Values above 252 become 255 and values below 3 become 0, so the
	 * toolbar ends fully opaque or clear; a negative scroll, with the list pulled below rest, also
	 * ends at 0. currentAlpha is kept for the snap logic in onTouchScroll and snapScrollToEdge.
	 */
	private void updateScrollAlpha() {
		int currentScroll = getCurrentScrollY();
		int alpha = (int) ((currentScroll / (float) avatarImgHeight) * 255);
		if (alpha > 252) {
			alpha = 255;
		} else if (alpha < 3) {
			alpha = 0;
		}
		currentAlpha = alpha;

		VLog.d(TAG, "scrollHeight: " + currentScroll + "\tcurrentScroll");
		if (toolbar2 != null) {
			toolbar2.getBackground().setAlpha(alpha);
			toolbar2.setTitleDividerAlpha(alpha);
		}

		if (alpha == 0) {
			hideTitleDivider();
		} else {
			showTitleDivider();
		}
	}

	private void setTitleClickListener() {
		// In restricted mode no listener is set, so tapping the title does nothing.
		if (toolbar2 != null && !FunctionUtils.isRestrictedMode()) {
			toolbar2.setOnTitleClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VLog.d(TAG, "scrollTopBack");
					ScrollHelper.getInstance().scrollToTop(listView);
				}
			});
		}
	}

	/**
	 * Distance the avatar has moved up from its first recorded screen Y: avatarTopY 400 and a
	 * current Y of 250 give 150. It depends on avatarTopY having been set by the header's layout
	 * listener.
	 */
	private int getCurrentScrollY() {
		int[] pos = new int[2];
		avatarView.getLocationOnScreen(pos);

		int currentY = pos[1];

		return avatarTopY - currentY;
	}

	private View createHeaderView() {
		// The list is passed as parent without attaching, so the inflated root gets list layout
		// params; initViews attaches it with addHeaderView.
		View headerView = LayoutInflater.from(this).inflate(2131493178, listView, false);
		avatarView = (CircleImageView) headerView.findViewById(R.id.person_info_portrait);
		avatarTip = (TextView) headerView.findViewById(R.id.person_info_portrait_tip);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_top);
		if (FunctionUtils.isRestrictedMode()) {
			headerView.findViewById(R.id.person_info_rl).setVisibility(View.INVISIBLE);
		}
		FunctionUtils.setViewStyle(avatarView, 0);

		avatarClickArea = headerView.findViewById(R.id.person_info_portrait_click_area__);
		// Keeps the first positive top Y as the resting position and removes itself after one
		// layout pass, so later scrolling cannot move the reference point.
		avatarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int[] pos = new int[2];
				avatarView.getLocationOnScreen(pos);
				VLog.i(TAG, "avatarPos= " + pos[0] + " , " + "avatarPos=" + pos[1]);
				int currentUppperY = pos[1];
				if (avatarTopY <= 0) {
					avatarTopY = currentUppperY;
				}
				avatarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		// Runs on header layouts until a footer is decided. When the content fits the screen it
		// stays registered, so it re-checks on later layouts once onInfoLoaded has updated
		// extraHeight.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int headerHeight = headerView.getHeight();

				int titleHeight = getResources().getDimensionPixelSize(2131166795);
				int statusHeight = DeviceUtils.getStatusBarHeight();
				//这个高度就是头像本身的高度的近似值
				avatarImgHeight = headerHeight - titleHeight - statusHeight;

				// extraHeight comes from the adapter in dp and is converted to pixels. For
				// example, a 900 px header plus 1200 px of rows on a 2000 px screen gives
				// scrollheight 100, which enables the fade.
				int totalHeight = headerHeight + FunctionUtils.dp2px(extraHeight);
				int deviceHeight = DeviceUtils.getScreenHeight();
				int scrollheight = totalHeight - deviceHeight;
				if (scrollheight <= 0) {
					VLog.d(TAG, "mEnableFade = false: " + "totalHeight: " + totalHeight + "\t deviceHeight: "
								+ deviceHeight);
				} else if (null != listView) {
					// Adds at most one footer; if one already exists, the listener only removes
					// itself.
					if (listView.getFooterViewsCount() == 0) {
						VLog.d(TAG, "mEnableFade = true: " + "totalHeight: " + totalHeight + "\t deviceHeight: "
								+ DeviceUtils.getDeviceHeight(PersonalInfoActivityOld.this));
						enableFade = true;
					} else {
						headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						return;
					}

					View mFooterView = LayoutInflater.from(
							PersonalInfoActivityOld.this).inflate(
							2131493175, listView, false);
					// The footer makes the total scroll range at least the avatar height plus 400
					// px, so the header can always collapse fully.
					int footerHeight = calcFooterHeight(scrollheight, avatarImgHeight);

					mFooterView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, footerHeight));
					listView.addFooterView(mFooterView);
					// The footer is excluded from accessibility navigation.
					mFooterView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
					headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});

		return headerView;
	}

	private View avatarClickArea;

	private TextView avatarTip;

	private CircleImageView avatarView;

	private PersonalInfoVO personalInfo;

	private GenderDialog genderDialog;

	private BirthdayDialog birthdayDialog;

	private NicknameInputDialog nicknameInputDialog;
	private IPersonalInfoPresenter presenter;
	private View headerLayout;

	private AccountListView listView;

	private PersonalInfoAdapter adapter;

	private long enterTime;

	private int avatarTopY;
	private boolean enableFade;
	private int currentAlpha;
	private Toast toast;

	/**
	 * Request code 6 returns to onActivityResult, where the returned extra sets the real-name
	 * state.
	 */
	private void startRealNameVerify() {
		RealNameNewWebActivity.startForResultWithFrom(this, 6, "30");
		ActivityUtils.setRealNameFlag(-1);
		presenter.reportRealNameClick();
	}

	private void registerNetChangeListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		try {
			// A registration failure is only logged, so the screen then has no automatic reload on
			// reconnect.
			registerReceiver(netChangeReceiver, filter);
		} catch (Exception e) {
			VLog.d(TAG, "", e);
		}
		VLog.d(TAG, "registerNetChangeListener start...");
	}

	private void showBirthdayDialog() {
		VLog.d(TAG, "showBirthdayDialog");
		String dateStr = adapter.getPersonalInfo().getBirthday();
		String title = getResources().getString(2131821034);
		// The current birthday comes from the adapter's copy of the profile; the chosen date
		// returns through the BirthdayDialog callback on this activity.
		birthdayDialog = DialogManager.showBirthdayDialog(this, getDialogFragmentManager(), "BirthdayDialog", dateStr, title, 2);
		birthdayDialog.setCallback(this);
	}

	private void showCommonAvatarDialog() {
		VLog.d(TAG, "showCommonAvatarDialog");
		List<String> itemList = new ArrayList<String>();
		// Entry 0 and entry 1 map to the camera and album branches in onCommonListItemClick.
		itemList.add(getString(2131822138));
		itemList.add(getString(2131822022));
		commonAvatarDialog = DialogFactory.createCommonListDialog(this, getDialogFragmentManager(), "CommonAvatarDialog", itemList, "");
		commonAvatarDialog.setOnListItemClickListener(this);
	}

	private void showGenderDialog(int gender) {
		VLog.d(TAG, "showGenderDialog");
		genderDialog = DialogManager.showGenderDialog(this, getDialogFragmentManager(), "SexDialog", gender, 1);
		genderDialog.setCallback(this);
	}

	private void showNicknameInputDialog(String nickname) {
		VLog.d(TAG, "showNicknameInputDialog");
		// Skips showing a dialog while the activity is finishing.
		if (isFinishing()) {
			return;
		}
		nicknameInputDialog = DialogManager.showNicknameInputDialog(this, getDialogFragmentManager(), "NicknameInputDialog", nickname, false, 1);
		nicknameInputDialog.setCallback(this);
	}

	/**
	 * Snaps to whichever edge is nearer once the finger lifts. With avatarImgHeight 600, a scroll
	 * of 350 scrolls on by 250 to fully collapse, while 200 scrolls back by -200. Zero or negative
	 * scroll is left alone, and a fully opaque toolbar is not moved.
	 */
	private void snapScrollToEdge() {
		int scrollHeight = getCurrentScrollY();
		if (scrollHeight >= avatarImgHeight / 2) {
			if (currentAlpha < 255) {
				VLog.d(TAG, "move exceed half, and alpha < 255, scrollBy: " + (avatarImgHeight - scrollHeight));
				listView.smoothScrollBy(avatarImgHeight - scrollHeight, 300);
			} else {
				VLog.d(TAG, "move exceed half, and alpha == 255 do nothing");
			}
		} else if ((scrollHeight > 0) && (scrollHeight < (avatarImgHeight / 2))) {
			VLog.d(TAG, "move less then half");
			listView.smoothScrollBy(-scrollHeight, 300);
		}
	}

	private void unregisterNetChangeListener() {
		// onDestroy calls this even when nothing was registered, and unregisterReceiver throws for
		// an unregistered receiver, so the exception is dropped.
		try {
			unregisterReceiver(netChangeReceiver);
		} catch (Exception e) {
			// ignore
		}

		VLog.d(TAG, "unRegisterNetChangeListener ###...");
	}

	@Override
	public void onCancelClick() {

	}

	/**
	 * Example: avatar 600 and scrollheight 100 give 500 + 400 = 900; a scrollheight of 700 or more
	 * gives the 400 minimum.
	 */
	private int calcFooterHeight(int scrollheight, int avatarHeight) {
		int footerHeight = 0;
		int height = avatarHeight - scrollheight;
		if (height > 0) {
			footerHeight = height + 400;
		} else {
			footerHeight = 400;
		}
		return footerHeight;
	}

	@Override
	public void onDialogDismiss() {
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		toolbar2 = this.findViewById(R.id.original_toolbar);
		// The presenter is created first because the header and the later start() call rely on it.
		// The header is added before setAdapter so the list wraps the adapter with its header.
		presenter = new PersonalInfoPresenter(this);
		listView = this.findViewById(R.id.list);
		SpringEffectHelper.setSpringEffect(PersonalInfoActivityOld.this, true, listView);
		adapter = new PersonalInfoAdapter();
		listView.addHeaderView(createHeaderView());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnTouchEventListener(this);
		presenter.start();
	}

	/**
	 * 加载个人信息
	 */
	@Override
	public void onInfoLoaded(PersonalInfoVO info) {
		// The adapter is filled before extraHeight is read, so the header's layout listener uses
		// the new row height on its next pass.
		adapter.setData(info, presenter);
		extraHeight = adapter.getExtraHeight();
		bindPersonalInfo(info);
	}

	@Override
	public void onErrorMessage(String str) {

	}


	@Override
	public void onNicknameInput(String str) {
	}

	@Override
	public void onTipMessage(String msg) {


	}

	@Override
	public void openAccountVerify() {
		AccountVerifyActivity.showTokenInvalidActivity(this, 7);
	}

	@Override
	public void showToast(int msgId, int duration) {
		// One Toast is reused, so a new message replaces the shown text; the duration given on the
		// first call stays in effect.
		if (toast != null) {
			toast.setText(msgId);
		} else {
			toast = Toast.makeText(BaseLib.getContext(), msgId, duration);
		}
		toast.show();
	}

	/**
	 * A null profile is ignored and keeps the previous binding. The stored personalInfo is what
	 * row clicks read later.
	 */
	public void bindPersonalInfo(final PersonalInfoVO info) {
		if (info == null) {
			return;
		}
		this.personalInfo = info;

		int informationIntegrity = info.getInformationIntegrity();
		toolbar2.p();

		headerLayout.setVisibility(View.GONE);

		// There are three avatar states, each with its own report code. A pending audited avatar
		// shows the tip and a toast when tapped. The default avatar and a custom avatar both open
		// the photo-source dialog.
		if (!TextUtils.isEmpty(info.getAuditSmallAvatar())) {
			avatarTip.setVisibility(View.VISIBLE);
			loadAvatar(info.getAuditSmallAvatar());
			avatarClickArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					presenter.reportClick(1, 3);
					showToast(2131820763, 0);
				}
			});

		} else if (info.getIsDefaultAvatar() == 1) {
			avatarTip.setVisibility(View.GONE);
			loadAvatar(info.getSmallAvatar());
			avatarClickArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					presenter.reportClick(1, 1);
					showCommonAvatarDialog();
				}
			});
		} else {
			avatarTip.setVisibility(View.GONE);

			loadAvatar(info.getSmallAvatar());
			avatarClickArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					presenter.reportClick(1, 2);
					showCommonAvatarDialog();
				}
			});
		}

		// Runs after the click listeners are set, so restricted mode clears whichever one was
		// chosen and moves accessibility focus from the click area to the avatar itself.
		if (FunctionUtils.isRestrictedMode()) {
			avatarClickArea.setOnClickListener(null);
			avatarClickArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

			avatarView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				@Override
				public void onInitializeAccessibilityNodeInfo(View host,
						AccessibilityNodeInfo info) {
					super.onInitializeAccessibilityNodeInfo(host, info);
					info.setContentDescription(getString(2131820758));
					info.setFocusable(true);
					AccessibilityNodeInfoCompat infoCompat = AccessibilityNodeInfoCompat
							.wrap(info);
					infoCompat
							.w0(getString(2131821293));
				}
			});
			avatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		} else {
			// 设置主标题
			String titleMsg = (informationIntegrity != 0) ? getResources().getText(
					2131821308)
					+ String.valueOf(informationIntegrity) + "%" : "";
			setTitleText(titleMsg, 2131100675);
		}
	}

	@Override
	public void onNicknameResult(PersonalInfoVO result) {
		VLog.d(TAG, "onNicknameResult");
		// Rebinds from the returned profile before passing the new nickname to the presenter.
		onInfoLoaded(result);
		presenter.updateNickname(result.getNickname());
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(2131493043);
		// Views, and with them the presenter, must exist before onAllPermissionGranted2 uses the
		// presenter.
		initViews();

		if (isAllPermissionGranted()) {
			onAllPermissionGranted2();
		}
	}

	@Override
	protected void applyNavigationIcon() {
		super.applyNavigationIcon();
		// The title click listener is attached after the base class has set up the toolbar's
		// navigation icon.
		setTitleClickListener();
	}

	@Override
	public void doRequest(String nickname) {
		VLog.d(TAG, "doRequest");
		if (presenter != null) {
			presenter.modifyNickname(nickname, "", false);
		}
	}

	public void loadAvatar(String avatarUrl) {
		// An empty URL leaves the current image in place. The current drawable serves as the
		// placeholder and animation is off, so the avatar does not flash during a reload. The
		// application context keeps the request out of this activity's lifecycle.
		if (!TextUtils.isEmpty(avatarUrl)) {
			VLog.d(TAG, "glide disp: " + avatarUrl);

			RequestBuilder requestBuilder1 = Glide.with(getApplicationContext()).asBitmap();
			requestBuilder1.load(avatarUrl);
			((RequestBuilder) ((RequestBuilder) requestBuilder1.dontAnimate()).placeholder(avatarView.getDrawable()))
					.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView));
		}
	}

	@Override
	public void onResult(PersonalInfoVO result) {
		VLog.d(TAG, "onResult");
		onInfoLoaded(result);
		if(presenter != null){
			// Unlike onInfoLoaded alone, a full result is also passed to the presenter's cache.
			presenter.cacheInfo(result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 0 and 1 come from the presenter's camera and album launches, 2 from
		// openImageCrop, 3 and 4 from nickname screens, 5 from the signature screen, 6 from
		// real-name verification, 7 from account verification, 8 from the address picker, and 14
		// from phone binding, which then starts real-name verification.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:// start to crop image from camera
				presenter.cropCameraImage();
				break;

			case 1:// start to crop image from album
				if (data != null) {
					presenter.cropAlbumImage(this, data.getData());
				}
				break;
			case 2:// start to submit modified portrait

				presenter.uploadAvatar();
				break;
			case 3:// nickname result
				presenter.updateNickname(data.getStringExtra("nickname"));
				break;
			case 4:// official nickname result
				String officialNickname = data.getStringExtra("officialNickName");
				presenter.updateOfficialNickname(officialNickname);
				break;
			case 5:// signature result
				String signature = data.getStringExtra("signature");
				presenter.updateSignature(signature);
				break;
			case 6:
				if (data != null) {
					// A returned flag of true sets state 0; false or missing data sets state 1.
					boolean b = data.getBooleanExtra("remove_realname", false);
					if (b) {
						presenter.updateRealNameState(0);
					} else {
						presenter.updateRealNameState(1);
					}
				} else {
					presenter.updateRealNameState(1);
				}
				break;
			case 7:
				VLog.d(TAG, "REQ_ACCOUNT_VERIFY");
				presenter.loadPersonalInfo();
				break;
			case 8: // province result
				if (data != null) {
					String address = data.getStringExtra("address");
					presenter.updateAddress(address);
				}
				break;
			case 14:
				startRealNameVerify();
				break;
			default:
				break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED
				&& requestCode == 7) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is detached from the presenter and the receiver is released so neither outlives
		// the activity.
		presenter.detachView(this);
		unregisterNetChangeListener();
	}

	@Override
	public void onCommonListItemClick(int position, String text) {
		VLog.d(TAG, "onCommonListItemClick,index" + position);
		if (position == 0) {
			if (presenter != null) {
				// Without camera permission, it is requested under code 11 and the photo starts
				// only if the callback reports it granted; a refusal does nothing.
				if (hasPermission(Manifest.permission.CAMERA)) {
					presenter.takePhoto(this, 0);
				} else {
					requestPermission(Manifest.permission.CAMERA,
							11,
							new PermissionCallback() {

								@Override
								public void onResult(boolean ok) {
									if (!ok) {
										return;
									}
									presenter.takePhoto(PersonalInfoActivityOld.this,
											0);
								}
							});
				}
			}
		} else if (position == 1) {
			if (presenter != null) {
				presenter.pickFromAlbum(this, 1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item type replaces the row id. Any lookup or cast failure abandons the
		// click, and a null item, such as a header row, falls back to the id.
		long finalId = id;
		if (parent != null) {
			try {
				Adapter listAdapter = parent.getAdapter();
				if (listAdapter != null) {
					PersonInfoItem item = (PersonInfoItem) listAdapter.getItem(position);
					if (item != null) {
						finalId = item.mItemType;
					}
				}
			} catch (Exception e) {
				return;
			}
		}
		switch ((int) finalId) {
		case 1:
			if (FunctionUtils.isVivoIdClickable()) {
				presenter.reportVivoIdClick();
				VivoIDShowActivity.start(this, personalInfo.getUserName());
			}
			break;

		case 2:
			// A nickname under audit only shows a toast, a default nickname opens an empty input,
			// and otherwise the current nickname is prefilled.
			if (personalInfo != null
					&& !TextUtils.isEmpty(personalInfo.getAuditNickname())) {
				showToast(2131821607, 0);
				presenter.reportClick(2, 3);
			} else if (personalInfo != null && personalInfo.getIsDefaultNickname() == 1) {
				showNicknameInputDialog("");
				presenter.reportClick(2, 1);
			} else if (personalInfo != null) {
				showNicknameInputDialog(personalInfo.getNickname());
				presenter.reportClick(2, 2);
			}
			break;

		case 3:
			if (adapter.getPersonalInfo().allowModifyVivoNikeName()) {
				VivoNicknameActivity.start(this, adapter.getPersonalInfo()
						.getOfficialNikeName(), 4);
			}
			break;

		case 4:
			if (FunctionUtils.isNotRapidClick()) {
				presenter.reportClick(3, 0);
				if (personalInfo != null) {
					showGenderDialog(personalInfo.getGender());
				}
			}
			break;

		case 5:
			if (FunctionUtils.isNotRapidClick()) {
				presenter.reportClick(4, 0);
				showBirthdayDialog();
			}
			break;

		case 6:
			if (personalInfo != null
					&& !TextUtils.isEmpty(personalInfo.getAuditSignature())) {
				showToast(2131822099, 0);
				presenter.reportClick(5, 3);
			} else {
				SignatureActivity.startForResult(this, adapter.getPersonalInfo()
						.getSignature(), 5);
				presenter.reportClick(5, 0);
			}
			break;

		case 7:
			if (FunctionUtils.isNotRapidClick()) {
			    presenter.reportClick(6, 0);

				AddressSelectionActivity.startForProvince(this,
						AccountLocationManager.parseLocation(personalInfo.getLocation()), 8);
			}
			break;
		case 9:
			//点击实名认证
			presenter.reportClick(7, 0);
			// Real-name verification starts directly when phone binding was skipped or an
			// encrypted phone is stored. Otherwise phone binding opens with code 14, and its
			// success starts verification from onActivityResult.
			if (AccountUtils.isPhoneBindSkipped()) {
				startRealNameVerify();
			} else {
				String encrptyPhone = AccountManager2.getInstance().getValue("encryptPhone");
				if (!TextUtils.isEmpty(encrptyPhone)) {
					startRealNameVerify();
				} else {
					String title = getString(2131821623);
					BindPhoneActivity.launch(this, title, 14, "6");
				}
			}
			break;
		case 10:
			MyScanCardActivity.launch(this, personalInfo.getSmallAvatar(), personalInfo.getNickname());
			break;

		default:
			break;
		}
	}

	@Override
	public void onAllPermissionGranted2() {
		// Offline, only the receiver is registered; when the connection returns, it calls
		// loadPersonalInfo but not prepareData.
		if (!NetUtils.isConnectNull(this)) {
			presenter.prepareData();
			presenter.loadPersonalInfo();
		} else {
			registerNetChangeListener();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// enterTime marks the start of the visit that onStop reports. The profile is reloaded on
		// every resume.
		enterTime = System.currentTimeMillis();
		if (!AccountManager2.getInstance().isLogin()) {
			finish();
		}
		presenter.loadPersonalInfo();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		VLog.d(TAG, "onScroll, " + "\tmCurrentAlpha: " + currentAlpha);
		try {
			// The alpha changes only when the header layout enabled the fade; errors are logged so
			// scrolling continues.
			if (enableFade) {
				updateScrollAlpha();
			}
		} catch (Exception e) {
			VLog.e(TAG, e.getMessage());
		}
	}

	@Override
	protected void onStop() {
		VLog.d(TAG, "------ onStop() ------");
		super.onStop();
		// The stay time, measured from the last onResume, is reported only when all permissions
		// are granted.
		if (isAllPermissionGranted()) {
			long intepaseTime = System.currentTimeMillis() - enterTime;
			presenter.reportStayTime(intepaseTime);
		}
	}

	@Override
	public void onShareResult(String title, String from, String favorites, String key, String sign, int wealthResult, String wealthMessage) {

	}

	@Override
	public void openImageCrop(String path) {
		// Request code 2 brings the cropped image back to onActivityResult, which starts the
		// upload.
		ClipImageActivity.startClipImageDefault(this, path, 2, 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onTouchScroll(MotionEvent event, int velocityY, boolean flingEvent) {
		if (event == null) {
			return;
		}

		if (!enableFade) {
			return;
		}

		// Acts only on release, while the header row is the first visible position.
		if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
			if (listView.getFirstVisiblePosition() == 0) {
				if (flingEvent) {
					int currentY = getCurrentScrollY();
					VLog.d(TAG, "speed exceed---" + "mCurrentAlpha: " + currentAlpha + "\tcurrentY: " + currentY
								+ "\tmAvatarImgHeight: " + avatarImgHeight);

					// A negative velocity (fling up) with a partial alpha finishes collapsing the
					// header. A positive velocity with any visible alpha scrolls back to the
					// resting position. A non-fling release snaps to the nearer edge.
					if ((velocityY < 0) && (currentAlpha < 255) && (currentAlpha > 0)) {
						//向上滑动
						listView.smoothScrollBy(avatarImgHeight - currentY, 300);
						VLog.d(TAG, "1111: " + (avatarImgHeight - currentY));

					} else if ((velocityY > 0) && (currentAlpha > 0)) {
						listView.smoothScrollBy(-getCurrentScrollY(), 300);
						VLog.d(TAG, "222: " + "alpha :" + currentAlpha + "\tgetCurrentScrolly: " + -currentY);
					}

				} else {
					snapScrollToEdge();
				}
			}
		}
		VLog.i(TAG, "touch event:" + event.getAction());
	}
}
