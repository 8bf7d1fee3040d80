/*
 * Shows the details of one family member in a RecyclerView and acts as the view for a
 * FamilyMemberPresenter. The presenter calls the show* methods to raise dialogs, and the dialog
 * listener callbacks send the user's choice back to presenter calls, telling dialogs apart by the
 * tag string each was shown with. Launch extras are read before the presenter is built, because
 * the presenter takes fromType and firstItem. Fields set when a dialog is shown (role, choose
 * type, bind type, child space data, account name) are read later by the callbacks and are saved
 * and restored when the activity is recreated. Screens started for a result come back through
 * onActivityResult, which branches on the request code.
 */
package com.evmerel.account.activity;

import com.vivo.common.widget.dialog.AlertDialogBuilder;
import android.app.AlertDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.VisitableAdapter;
import com.evmerel.account.bean.SwitchChildSpaceBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.FamilyMemberPresenter;
import com.evmerel.account.contract.FamilyMemberView;
import com.evmerel.account.data.FamilyDataRepository;
import com.evmerel.account.manager.FamilyStateManager;
import com.evmerel.account.manager.ScrollToTopHelper;
import com.evmerel.account.presenter.FamilyMemberPresenterImpl;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.utils.LoginStateManager;
import com.evmerel.account.utils.MainThreadHandler;
import com.evmerel.account.utils.PermissionUtils;
import com.evmerel.account.utils.ScreenUtils2;
import com.evmerel.account.widget.dialog.DialogFactory;
import com.evmerel.account.widget.dialog.common.ActionDialog;
import com.evmerel.account.widget.dialog.common.BaseConfirmDialog;
import com.evmerel.account.widget.dialog.common.ChoiceDialog;
import com.evmerel.account.widget.dialog.common.ListDialog;
import com.evmerel.account.widget.dialog.picker.DatePickerDialog;
import com.evmerel.account.widget.dialog.picker.PickerDialog;
import com.evmerel.account.widget.dialog.picker.RelationPickerDialog;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements several dialog listener interfaces so that every dialog built through DialogFactory
 * here can report clicks back to this activity; one callback serves several dialogs, so each
 * callback branches on the tag or on fields stored when the dialog was shown.
 */
public class FamilyMemberDetailsActivity extends BaseWhiteActivity implements FamilyMemberView,
    ActionDialog.ActionDialogListener, BaseConfirmDialog.ConfirmDialogListener,
    ChoiceDialog.ChoiceDialogListener, DatePickerDialog.DatePickerListener,
    RelationPickerDialog.RelationPickerListener, ListDialog.ListDialogListener,
    PickerDialog.PickerListener {
    /**
     * Dialog tags passed to DialogFactory when showing a dialog; the positive-click callbacks
     * compare the incoming tag against them with equals, so a tag must match exactly to reach its
     * branch.
     */
    private static final String LEAVE_GROUP_DIALOG = "LeaveGroupDialog";
    private static final String REQUEST_GUARD_DIALOG = "RequestGuardDialog";
    private static final String REMOVE_MEM_DIALOG = "RemoveMemDialog";
    private static final String REMOVE_CHILD_DIALOG = "RemoveChildDialog";
    private static final String BIND_CHILD_PHONE_DIALOG = "ChildBindPhoneDialog";
    private static final String BIRTHDAY_DIALOG = "BirthdayDialog";
    private static final String RELATION_DIALOG = "RelationDialog";
    private static final String TAG = "FamilyMemberDetailsActivity";
    /**
     * onScrollOffsetChanged compares the vertical scroll offset to this value exactly, so only an
     * offset of exactly 0 counts as being at the top.
     */
    private static final int MIN_SCROLL_OFFSET = 0;
    private static final String ADULT_DIALOG_TAG = "nowAdultDialog";
    private static final String CHILD_TIP_ERROR = "ChildTipsERRORDialog";
    private static final String CHILD_TIP_DIALOG = "ChildTipsDialog";
    private static final String CHILD_REMOVE_DIALOG = "ChildRemoveDialog";
    private static final String FAMILY_TIP_DIALOG = "FamilyTipsDialog";
    private static final String EXIT_CONFIRM_DIALOG = "ExitConfirmDialog";
    private static final String MAX_USER_DIALOG = "MaxUserDialog";
    private static final String SWITCH_KID_SPACE_DIALOG = "SwitchKidSpaceDialog";
    /**
     * Boolean extra read from the result of request 12 to decide whether the account was removed
     * during verification.
     */
    private static final String RESULT_TAG = "accountIsRemoved";
    /**
     * Created in initView2; onResume, onDestroy and refreshOnEnter use it without a null check, so
     * they depend on onCreateContent having run first.
     */
    private FamilyMemberPresenter presenter;
    private RecyclerView memberListView;
    private VisitableAdapter memberAdapter;
    private Intent launchIntent;

    private AlertDialog removeConfirmDialog;
    private String queryOpenId;
    private String organizeAccount;
    private String organizeNickname;
    private AlertDialog nicknameDialog;
    private TextView nicknameErrorView;
    private AlertDialog unbindConfirmDialog;
    private AlertDialog avatarPickDialog;
    /**
     * Set by showBindPhoneDialog and read on the bind dialog's positive click: 0 selects
     * requestBindPhone(13), any other value selects 14. Saved across recreation.
     */
    private int bindPhoneType;
    /**
     * Time in milliseconds of the last too-frequent toast; starting at 0 lets the first toast show
     * straight away.
     */
    private long lastToastTime = 0;
    /**
     * Last nickname text of at most 30 characters that the watcher accepted; the watcher puts it
     * back when the input grows past the limit.
     */
    private String lastNickname; 
    private ActionDialog removeMemDialog;
    private BaseConfirmDialog leaveGroupDialog;
    private BaseConfirmDialog requestGuardDialog;
    private ChoiceDialog chooseDialog;
    private ListDialog childRemoveDialog;
    private DatePickerDialog birthdayDialog;
    private ActionDialog removeChildDialog;
    private ActionDialog bindPhoneDialog;
    /**
     * currentRole and chooseType are copied from the presenter's arguments in
     * showSexRoleChooseDialog and decide what onChooseOptionClick does with the picked index.
     */
    private int currentRole;
    private int chooseType;
    private RelationPickerDialog relationDialog;
    private AlertDialog childCardDialog;
    private BaseConfirmDialog maxUserDialog;
    private BaseConfirmDialog exitConfirmDialog;
    private String accountName;
    private BaseConfirmDialog switchSpaceDialog;
    private String childUserId;
    private String avatarUrl;
    private SwitchChildSpaceBean childSpaceBean;
    private EditText nicknameEdit;
    /**
     * Stays -1 when the launch intent has no fromType extra; passed unchanged to the presenter.
     */
    private int fromType = -1;
    private boolean firstItem = false;
    private boolean isAdult;

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Copies the launch extras into fields. Missing string extras give null, a missing fromType
     * gives -1 and a missing firstItem gives false. If reading throws, the exception is logged and
     * any fields already read keep their values.
     */
    private void readIntentExtras() {
        launchIntent = getIntent();
        if (launchIntent == null) {
            return;
        }
        try {
            queryOpenId = launchIntent.getStringExtra("query_openid");
            organizeAccount = launchIntent.getStringExtra("organize_account");
            organizeNickname = launchIntent.getStringExtra("organize_nickname");
            fromType = launchIntent.getIntExtra("fromType", -1);
            firstItem = launchIntent.getBooleanExtra("firstItem", false);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Builds the presenter from fromType and firstItem, so it must run after readIntentExtras, and
     * it must run after setContentView so that findViewById finds the list. The adapter gets the
     * presenter, and the scroll listener passes the offset on after every scroll.
     */
    private void initView2() {
        VLog.d(TAG, "------ initView() ------");
        presenter = new FamilyMemberPresenterImpl(this, fromType, firstItem);
        memberListView = (RecyclerView) findViewById(R.id.member_details_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        memberListView.setLayoutManager(layoutManager);
        memberAdapter = new VisitableAdapter(presenter);
        memberListView.setAdapter(memberAdapter);
        memberListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pixels the content has scrolled from its top; 0 means the first item is fully at
                // the top.
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                onScrollOffsetChanged(scrollOffset);
            }
        });
    }

    /**
     * An offset of 0 calls onScrollTop and any other offset, for example 1 or 250, calls
     * onScrollDown; both hooks come from the base activity.
     */
    private void onScrollOffsetChanged(int scrollOffset) {
        if (scrollOffset == MIN_SCROLL_OFFSET) {
            onScrollTop();
        } else {
            onScrollDown();
        }
    }

    /**
     * Returns 0 for null or empty text, otherwise the number of UTF-16 chars; for example "abc"
     * gives 3. The nickname watcher checks it against 30.
     */
    public int getTextLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return text.length();
    }

    /**
     * Picks one of three dialogs in priority order: the adult notice when the adult flag is set,
     * else an error when the presenter has no child name, else the child's tips. Each branch
     * records its event through the presenter before showing the dialog.
     */
    private void showChildTipsDialog() {
        VLog.d(TAG, "showModifyChildTipsDialog");
        if (isAdult) {
            presenter.recordAdultTip();
            DialogFactory.showConfirmDialog(this, getDialogManager(), ADULT_DIALOG_TAG,
                getString(R.string.adult_desc),
                getString(R.string.adult_tip),
                getString(R.string.confirm),
                null);
        } else if (TextUtils.isEmpty(presenter.getChildName())) {
            presenter.recordChildTipError();
            DialogFactory.showConfirmDialog(this, getDialogManager(), CHILD_TIP_ERROR,
                getString(R.string.child_accoun_error),
                getString(R.string.modify_warnning),
                getString(R.string.confirm),
                null);
        } else {
            presenter.recordChildTipShown();
            DialogFactory.showTipsDialog(this, getDialogManager(), CHILD_TIP_DIALOG,
                presenter.getChildName(), presenter.getChildTip());
        }
    }

    /**
     * Positive button of the ActionDialogs. Both removal tags lead to the same removeMember call.
     * For the bind dialog, bindPhoneType 0 requests 13 and records "1", and any other value
     * requests 14 and records "2"; 13 and 14 are also cases in onActivityResult.
     */
    @Override
    public void onContentTextPositiveClick(String tag) {
        VLog.d(TAG, "onContentTextPositiveClick,tag" + tag);
        if (presenter == null)
            return;
        if (REMOVE_MEM_DIALOG.equals(tag)) {
            presenter.removeMember();
        } else if (REMOVE_CHILD_DIALOG.equals(tag)) {
            presenter.removeMember();
        } else if (BIND_CHILD_PHONE_DIALOG.equals(tag)) {
            if (bindPhoneType == 0) {
                presenter.requestBindPhone(13);
                presenter.recordBindPhone("1");
            } else {
                presenter.requestBindPhone(14);
                presenter.recordBindPhone("2");
            }
        } else if (FAMILY_TIP_DIALOG.equals(tag)) {
            presenter.applyChange(0, String.valueOf(1), null);
        }
    }

    /**
     * Opens AccountVerifyActivity with the delete-group prompt formatted with the account and
     * verifyType 9, under request code 11; a RESULT_OK for 11 ends in finishActivity(1).
     * overridePendingTransition(0, 0) turns off the transition animation. Any exception is logged
     * and nothing is started.
     */
    private void startVerifyToDeleteGroup(String account) {
        VLog.d(TAG, "verifyPwdToDeleteGroup");
        try {
            Intent intent = new Intent(this, AccountVerifyActivity.class);
            intent.putExtra("verifyContent", String
                .format(getResources().getString(
                    R.string.verify_content_delete_group), account));
            intent.putExtra("verifyType", 9);
            startActivityForResult(intent, 11);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void onNicknameChanged(String text) {
    }

    /**
     * offState 0 turns the child switch on and any other value turns it off; offState itself is
     * also passed through.
     */
    @Override
    public void onSwitchChanged(int offState) {
        if (offState == 0) {
            presenter.setChildSwitch(true, offState);
        } else
        {
            presenter.setChildSwitch(false, offState);
        }
    }

    @Override
    public void onVerifyResult(int type, String message) {
        VLog.d(TAG, "onResult");
        if (presenter != null) {
            presenter.handleVerifyResult(type, message);
        }
    }

    /**
     * Builds a confirm dialog for removing the child with this id, returning early if one is
     * already showing so two never stack. shouldRefresh only decides whether the warning title is
     * set. On confirm, onRemoveConfirmed runs at once, while the loading dismissal, the toast and
     * the optional member refresh run one second later.
     */
    @Override
    public void showDeleteMemberDialog(final int childId, final boolean shouldRefresh) {
        if (isDeleteMemberDialogShown()) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.FamilySpaceAlertDialog);
        if (shouldRefresh) {
            builder.setTitle(R.string.dialog_rmv_member_warn);
        }
        builder.setMessage(R.string.dialog_rmv_member_tip);
        builder.setNegativeButton(R.string.dialog_rmv_member_cancel, null);
        builder.setPositiveButton(R.string.dialog_rmv_member_ok,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    showLoading(getResources().getString(R.string.dissolve_family_space));
                    // Read before FamilyStateManager.reset() is called, and the delayed task uses
                    // this captured value instead of asking the manager again afterwards.
                    final boolean isChildStateBound
                        = FamilyStateManager.getInstance().isChildBound(childId);
                    FamilyStateManager.reset();
                    // 1000 ms delay: the loading indicator stays up for one second before the
                    // success toast and refresh.
                    MainThreadHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            showToast(R.string.save_success, Toast.LENGTH_SHORT);
                            if (isChildStateBound) {
                                FamilyDataRepository repository = new FamilyDataRepository();
                                // Only when the child was bound are the members fetched again; the
                                // local entry is dropped only if that refresh reports success.
                                repository.refreshMembers(queryOpenId,
                                    new FamilyDataRepository.UpdateResultCallback() {
                                        @Override
                                        public void onUpdateResult(boolean isSuccess) {
                                            if (isSuccess) {
                                                presenter.removeLocalMember(String.valueOf(childId));
                                            }
                                        }
                                    });
                            }
                        }
                    }, 1000);
                    presenter.onRemoveConfirmed();
                }
            });
        removeConfirmDialog = builder.create();
        removeConfirmDialog.setCanceledOnTouchOutside(true);
        // Any exception thrown by show is logged and not passed on, so the caller carries on
        // without the dialog.
        try {
            removeConfirmDialog.show();
        } catch (Exception e) {
            VLog.e(TAG, "Exception is:" + e);
        }
    }

    private boolean isDeleteMemberDialogShown() {
        boolean isShown = removeConfirmDialog != null && removeConfirmDialog.isShowing();
        return isShown;
    }

    @Override
    public void onContentTextNegativeClick(String tag) {
        VLog.d(TAG, "onContentTextNegativeClick");
    }

    /**
     * Positive button of the BaseConfirmDialogs. The max-user branch opens the system user
     * settings screen. The switch branch uses childUserId, avatarUrl and childSpaceBean stored by
     * showSwitchKidSpaceDialog or restored from saved state. The exit branch calls exitGroup, then
     * starts verification with the stored accountName.
     */
    @Override
    public void onCommonPositiveClick(String tag) {
        VLog.d(TAG, "onCommonPositiveClick,tag" + tag);
        if (presenter == null) {
            return;
        }
        if (LEAVE_GROUP_DIALOG.equals(tag)) {
            presenter.leaveGroup();
        } else if (REQUEST_GUARD_DIALOG.equals(tag)) {
            presenter.agreeRequestGuard();
        } else if (MAX_USER_DIALOG.equals(tag)) {
            Intent intent = new Intent(Settings.ACTION_USER_SETTINGS);
            startActivity(intent);
        } else if (SWITCH_KID_SPACE_DIALOG.equals(tag)) {
            presenter.switchKidSpace(childUserId, avatarUrl, childSpaceBean);
            presenter.onSwitchDone();
        } else if (EXIT_CONFIRM_DIALOG.equals(tag)) {
            presenter.exitGroup(false, null);
            startVerifyToDeleteGroup(accountName);
        }
    }

    @Override
    public void onCommonNegativeClick(String tag) {
        VLog.d(TAG, "onCommonNegativeClick");
    }

    /**
     * Decides by chooseType, currentRole and the index. chooseType 1: index 0 applies change "1"
     * for role 1, or dismisses and confirms child removal for role 2; index 1 shows the child tips
     * for role 1, or applies change "2" for role 2. chooseType 5: index 0 requests change "2" and
     * index 1 requests change "1". Any other mix does nothing.
     */
    @Override
    public void onChooseOptionClick(int which, String item) {
        VLog.d(TAG, "onClick,index" + which);
        if (presenter == null) {
            return;
        }
        if (which == 0) {
            if (chooseType == 1) {
                if (currentRole == 1) {
                    presenter.applyChange(0, String.valueOf(1), null);
                } else if (currentRole == 2) {
                    chooseDialog.dismiss();
                    presenter.confirmChildRemove();
                }
            } else if (chooseType == 5) {
                presenter.requestChange(5, String.valueOf(2), false, null);
            }
        } else if (which == 1) {
            if (chooseType == 1) {
                if (currentRole == 1) {
                    showChildTipsDialog();
                } else if (currentRole == 2) {
                    presenter.applyChange(0, String.valueOf(2), null);
                }
            } else if (chooseType == 5) {
                presenter.requestChange(5, String.valueOf(1), false, null);
            }
        }
    }

    /**
     * Index 0 confirms and then reports done; index 1 cancels and then refreshes. Any other index
     * is ignored.
     */
    @Override
    public void onConfirmOptionClick(int which, String value) {
        VLog.d(TAG, "onClick");
        if (which == 0) {
            if (presenter != null) {
                presenter.confirmAction();
                presenter.onConfirmDone();
            }
        } else if (which == 1) {
            if (presenter != null) {
                presenter.cancelAction();
                presenter.refreshAfterCancel();
            }
        }
    }

    /**
     * When the adapter already exists, the new list replaces its items through setItems.
     */
    @Override
    public void updateMemberList(List<Visitable> data){
        if (memberAdapter == null) {
            memberAdapter = new VisitableAdapter(presenter);
            memberListView.setAdapter(memberAdapter);
        } else {
            memberAdapter.setItems(data);
        }
    }

    /**
     * Starts this screen for a result with the extras readIntentExtras expects; no firstItem extra
     * is put, so it reads as false.
     */
    public static void launch(Activity activity, String openId, String userId,
        String nickName, int fromType, int requestCode) {
        Intent intent = new Intent(activity, FamilyMemberDetailsActivity.class);
        intent.putExtra("query_openid", openId);
        intent.putExtra("organize_nickname", nickName);
        intent.putExtra("organize_account", userId);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Same as launch, but also stores isSingle as the firstItem extra, which is passed on to the
     * presenter.
     */
    public static void launchWithFirstItem(Activity activity, String openId, String userId,
        String nickName, int fromType, int requestCode, boolean isSingle) {
        Intent intent = new Intent(activity, FamilyMemberDetailsActivity.class);
        intent.putExtra("query_openid", openId);
        intent.putExtra("organize_nickname", nickName);
        intent.putExtra("organize_account", userId);
        intent.putExtra("fromType", fromType);
        intent.putExtra("firstItem", isSingle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only a flag of 1 marks the member as adult; any other value clears it. showChildTipsDialog
     * checks it first.
     */
    @Override
    public void setAdultFlag(int flag) {
        isAdult = flag == 1;
    }


    /**
     * Adds a title tap handler that scrolls the member list to the top, but only if the base class
     * created a toolbar.
     */
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "ScrollToTopHelper");
                    ScrollToTopHelper.getInstance().scrollToTop(memberListView);
                }
            });
        }
    }

    /**
     * A resultCode of 1 sets result -1, the value of Activity.RESULT_OK, before finishing; any
     * other code finishes without setting a result.
     */
    @Override
    public void finishActivity(int resultCode) {
        VLog.d(TAG, "---- finishActivity ---");
        if (resultCode == 1)
            setResult(-1);
        finish();
    }

    /**
     * Loads the child info first, then the member list.
     */
    @Override
    public void refreshOnEnter() {
        super.refreshOnEnter();
        presenter.loadChildInfo();
        presenter.loadMembers();
    }

    /**
     * Order matters: the layout must be set before initView2 looks up the RecyclerView, and the
     * extras must be read before initView2 builds the presenter from them.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        VLog.i(TAG, "onCreate FamilyMemberDetailsActivity");
        setContentView(R.layout.family_member_details2);
        readIntentExtras();
        initView2();
        if (shouldRefreshOnEnter()) {
            refreshOnEnter();
        }
    }

    /**
     * Restores the fields written in onSaveInstanceState under the same keys; a missing int key
     * gives 0, so the role, choose type and bind type fall back to 0.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.d(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            bindPhoneType = savedInstanceState.getInt("bindPhoneType");
            currentRole = savedInstanceState.getInt("currentRole");
            chooseType = savedInstanceState.getInt("chooseType");
            childUserId = savedInstanceState.getString("childUserid");
            avatarUrl = savedInstanceState.getString("avatar");
            childSpaceBean = savedInstanceState.getParcelable("childSpaceBean");
            accountName = savedInstanceState.getString("account");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter after the base class is destroyed.
        presenter.detachView(this);
    }

    /**
     * Saves the fields that dialog callbacks need, so a click that arrives after recreation still
     * finds its role, type, child space data and account name.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        VLog.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putInt("bindPhoneType", bindPhoneType);
        outState.putInt("currentRole", currentRole);
        outState.putInt("chooseType", chooseType);
        outState.putString("childUserid", childUserId);
        outState.putString("avatar", avatarUrl);
        outState.putParcelable("childSpaceBean", childSpaceBean);
        outState.putString("account", accountName);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Fetches the members again each time the screen comes to the foreground, including on
        // return from any screen started for a result.
        presenter.refreshMembers(queryOpenId);
    }

    /**
     * Shows the remove-member ActionDialog with the nickname put into its message, unless the
     * activity is finishing. The first button's label comes from dialog_rmv_family_member_cancel
     * and the second from cancel. The listener is set after showing; a positive click arrives in
     * onContentTextPositiveClick with REMOVE_MEM_DIALOG.
     */
    @Override
    public void showRemoveMemDialog(String nickname) {
        VLog.d(TAG, "showRemoveMemDialog");
        if (isFinishing())
            return;
        String message = String.format(getString(R.string.dialog_rmv_family_member_message), nickname);
        String cancel = getResources().getString(R.string.dialog_rmv_family_member_cancel);
        String delete = getResources().getString(R.string.cancel);
        removeMemDialog = DialogFactory.showActionDialog(this, getDialogManager(), REMOVE_MEM_DIALOG, message, cancel, delete, 2);
        removeMemDialog.setActionListener(this);
    }

    /**
     * Shows the typed confirm dialog for leaving the group; its positive click reaches leaveGroup
     * through onCommonPositiveClick.
     */
    @Override
    public void showLeaveGroupDialog() {
        if (isFinishing())
            return;
        String cancel = getResources().getString(R.string.family_member_leave_group_warnning);
        String message = getResources().getString(R.string.confirm_leave_group_message);
        String delete = getResources().getString(R.string.cancel);
        leaveGroupDialog = DialogFactory.showTypedConfirmDialog(this, getDialogManager(),
            LEAVE_GROUP_DIALOG, "", cancel, message, delete, 2);
        leaveGroupDialog.setConfirmListener(this);
    }

    /**
     * Records that the guard request was shown, then formats the message with organizeNickname and
     * organizeAccount from the launch extras. Agree leads to agreeRequestGuard; ignore only logs.
     */
    @Override
    public void showRequestGuardDialog() {
        if (isFinishing())
            return;
        presenter.onGuardRequestShown();
        String cancel = getString(R.string.request_guard_title);
        String message = String.format(getString(R.string.request_guard_message),
            organizeNickname, organizeAccount);
        String agreeText = getString(R.string.agree);
        String ignoreText = getString(R.string.ignore);
        requestGuardDialog = DialogFactory.showConfirmDialog(
            this, getDialogManager(), REQUEST_GUARD_DIALOG, cancel, message, agreeText, ignoreText);
        requestGuardDialog.setConfirmListener(this);
    }

    /**
     * Stores the role and type for onChooseOptionClick, then lists two options. The default is
     * index 0 unless, for chooseType 1, childRole is 2, or for chooseType 5, childRole is 1; for
     * example type 5 with childRole 1 preselects index 1. Any other chooseType shows an empty
     * list.
     */
    @Override
    public void showSexRoleChooseDialog(int currentRole, int chooseType, int childRole) {
        VLog.i(TAG, "showSexRoleChooseDialog");
        if (isFinishing())
            return;

        this.currentRole = currentRole;
        this.chooseType = chooseType;
        List<String> data = new ArrayList<String>();
        int defaultChoice = 0;
        if (chooseType == 1) {
            data.add(getString(R.string.upgrade_to_parent));
            data.add(getString(R.string.upgrade_to_child));
            if (childRole == 2) {
                defaultChoice = 1;
            }
        } else if (chooseType == 5) {
            data.add(getString(R.string.family_delete_family_member));
            data.add(getString(R.string.set_relationship));
            if (childRole == 1) {
                defaultChoice = 1;
            }
        }
        chooseDialog = DialogFactory.showChoiceDialog(this, getDialogManager(), "ChooseDialog",
            "", data, defaultChoice);
        chooseDialog.setChoiceListener(this);
    }

    /**
     * Shows a two-item list dialog for the child removal choices, then tells the presenter the
     * selection was offered.
     */
    @Override
    public void showChildRemoveSelectDialog() {
        VLog.d(TAG, "showChildRemoveSelectDialog");
        List<String> data = new ArrayList<String>();
        data.add(getString(R.string.remove_list_notify));
        data.add(getString(R.string.remove_list_status));
        childRemoveDialog = DialogFactory.showListDialog(this, getDialogManager(), CHILD_REMOVE_DIALOG, data, "");
        childRemoveDialog.setListListener(this);
        presenter.onChildRemoveSelect();
    }

    /**
     * Opens a date picker starting at defaultDate, unless the activity is finishing; the picked
     * date comes back through this activity's DatePickerListener methods.
     */
    @Override
    public void showBirthdayDialog(String defaultDate) {
        VLog.d(TAG, "showBirthdayDialog");
        if (isFinishing())
            return;
        String message = getString(R.string.select_birthday);
        birthdayDialog = DialogFactory.showDatePickerDialog(this, getDialogManager(), BIRTHDAY_DIALOG,
            defaultDate, message, 1);
        birthdayDialog.setDatePickerListener(this);
    }

    /**
     * Shows the child removal ActionDialog; its positive click calls removeMember, the same call
     * as for a member. The presenter is told afterwards that it was shown.
     */
    @Override
    public void showRemoveChildDialog() {
        VLog.d(TAG, "showRemoveChildDialog");
        if (isFinishing())
            return;
        String message = getResources().getString(R.string.dialog_rmv_child);
        String remove = getResources().getString(R.string.dialog_rmv_family_member_cancel);
        String cancel = getResources().getString(R.string.cancel);
        removeChildDialog = DialogFactory.showActionDialog(this, getDialogManager(), REMOVE_CHILD_DIALOG,
            message, remove, cancel, 2);
        removeChildDialog.setActionListener(this);
        presenter.onRemoveChildShown();
    }

    /**
     * Request 12; onActivityResult acts on it only for a cancelled result that carries data.
     */
    @Override
    public void startAccountVerify() {
        AccountVerifyActivity.startForResult(this, 12);
    }

    /**
     * accountName is stored before the finishing check, so it is kept for the exit branch and for
     * saved state even when no dialog appears.
     */
    @Override
    public void showExitConfirmDialog(String accountName) {
        VLog.d(TAG, "showExitConfirmDialog");
        this.accountName = accountName;
        if (isFinishing())
            return;
        String cancel = getString(R.string.exit_title);
        String message = getString(R.string.confirm_leave_group_message);
        String delete = getString(R.string.cancel);
        exitConfirmDialog = DialogFactory.showTypedConfirmDialog(this, getDialogManager(),
            EXIT_CONFIRM_DIALOG, "", cancel, message, delete, 2);
        exitConfirmDialog.setConfirmListener(this);
    }

    @Override
    public void openImageClip(String localPath, int msgCount) {
        // Hands the local image path to ClipImageActivity together with queryOpenId and msgCount.
        ClipImageActivity.launch(this, localPath, 202, 3, queryOpenId, msgCount);
    }

    @Override
    public void onEmptyMessage(String nickname) {
    }

    @Override
    public void refreshMemberInfo() {
        presenter.refreshMembers(queryOpenId);
    }

    /**
     * Closes the nickname editor if it is open and then fetches the members again.
     */
    @Override
    public void onNicknameSaved() {
        if (nicknameDialog != null && nicknameDialog.isShowing()) {
            nicknameDialog.dismiss();
        }
        presenter.refreshMembers(queryOpenId);
    }

    /**
     * Stores bindType for the positive click, then picks the message and records the selection: 0
     * gives the child notice and "1", any other value gives the parent text and "2", matching the
     * codes used in onContentTextPositiveClick.
     */
    @Override
    public void showBindPhoneDialog(int bindType) {
        VLog.d(TAG, "showBindPhoneDialog");
        if (isFinishing())
            return;
        bindPhoneType = bindType;
        String message;
        if(bindType == 0) {
            message = getString(R.string.child_bind_notify);
            presenter.recordBindPhoneSelect("1");
        } else {
            message = getString(R.string.bind_parent_phone);
            presenter.recordBindPhoneSelect("2");
        }
        String cancel = getResources().getString(R.string.button_text);
        // Large font levels use the shorter button text
        if (ScreenUtils2.getFontLevel(this) > 6) {
            cancel = getResources().getString(R.string.sure);
        }
        String delete = getResources().getString(R.string.cancel);
        bindPhoneDialog = DialogFactory.showActionDialog(this, getDialogManager(), BIND_CHILD_PHONE_DIALOG,
            message, cancel, delete, 0);
        bindPhoneDialog.setActionListener(this);
    }

    /**
     * Returns if the unbind dialog is already showing. Confirming calls unbindChild and then sets
     * the family state to 0.
     */
    @Override
    public void showUnbindConfirmDialog() {
        if (unbindConfirmDialog != null && unbindConfirmDialog.isShowing()) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.FamilySpaceAlertDialog);
        builder.setMessage(R.string.child_unbind_tip);
        builder.setPositiveButton(R.string.unbind_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                presenter.unbindChild();
                FamilyStateManager.getInstance().setState(0);
            }
        });
        builder.setNegativeButton(R.string.dialog_rmv_member_cancel, null);
        unbindConfirmDialog = builder.create();
        unbindConfirmDialog.setCanceledOnTouchOutside(true);
        try {
            unbindConfirmDialog.show();
        } catch (Exception e) {
            VLog.e(TAG, "Exception is:" + e);
        }
    }

    /**
     * Builds the nickname editor with a 30-character limit. Buttons are given null listeners in
     * the builder and real ones after show, so Save does not close the dialog by itself; it stays
     * open until onNicknameSaved closes it or showNicknameErrorTip shows an error.
     */
    @Override
    public void showNicknameEditDialog(String nickname) {
        if (isFinishing())
            return;
        if (nicknameDialog != null && nicknameDialog.isShowing()) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.Theme_VivoDialog_Alert);
        View parent = getLayoutInflater().inflate(R.layout.layout_dialog_nickname, null);
        builder.setTitle(getString(R.string.nickname_title));
        nicknameErrorView = (TextView) parent.findViewById(R.id.nickname_tips);
        nicknameEdit = (EditText) parent.findViewById(R.id.nickname_edit);
        nicknameEdit.requestFocus();
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int start, int oldOne, int newOne) {}

            // Any edit hides the error text that showNicknameErrorTip may have shown.
            @Override public void onTextChanged(CharSequence charSequence, int start, int oldOne, int newOne) {
                nicknameErrorView.setVisibility(View.GONE);
            }

            @Override public void afterTextChanged(Editable s) {
                // Reject input beyond 30 characters and restore the last accepted text
                if (getTextLength(s.toString()) > 30) {
                    showTooFrequentTip();
                    // setText runs this watcher again, and the restored text passes the check, so
                    // lastNickname keeps the same value. For example, a 31st typed character puts
                    // back the 30-character text and moves the cursor to its end.
                    nicknameEdit.setText(lastNickname);
                    nicknameEdit.setSelection(lastNickname.length());
                } else {
                    lastNickname = s.toString();
                }
            }
        });
        if (!TextUtils.isEmpty(nickname)) {
            // Setting the starting nickname runs afterTextChanged, so lastNickname starts as this
            // nickname when it is 30 characters or fewer.
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(nickname.length());
        }
        builder.setView(parent);
        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton(R.string.cancel, null);
        nicknameDialog = builder.create();
        nicknameDialog.setCanceledOnTouchOutside(true);
        Window window = nicknameDialog.getWindow();
        if (window != null) {
            // Keeps the soft keyboard open while the editor is showing.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        try {
            if (!isFinishing()) {
                nicknameDialog.show();
            }
        } catch (Exception e) {
        }
        // AlertDialog creates its buttons during show, so these can be null if show did not run,
        // which is why each is null-checked before use.
        Button saveBtn = nicknameDialog.getButton(Dialog.BUTTON_POSITIVE);
        Button cancelBtn = nicknameDialog.getButton(Dialog.BUTTON_NEGATIVE);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty nickname only shows a toast and keeps the dialog open; otherwise
                    // the text is sent to the presenter as typed.
                    String nikename = nicknameEdit.getText().toString();
                    if (TextUtils.isEmpty(nikename)) {
                        showToast(R.string.nickname_empty_error, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        presenter.changeNickname(nikename);
                    }
                }
            });
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nicknameDialog != null && nicknameDialog.isShowing()) {
                        nicknameDialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Shows the toast at most once every two seconds. For example, with a toast at 10000 ms, a
     * call at 11500 sees a gap of 1500 and shows nothing, while a call at 12100 sees 2100, shows
     * it and stores 12100.
     */
    private void showTooFrequentTip() {
        long currentTime = System.currentTimeMillis();
        long delayTime = currentTime - lastToastTime;
        if (delayTime > 2000) {
            showToast(R.string.btn_too_frequent, Toast.LENGTH_SHORT);
            lastToastTime = currentTime;
        }
    }

    /**
     * Shows the error under the nickname field; it relies on nicknameErrorView having been set by
     * showNicknameEditDialog. An empty message is only logged, and the next edit hides the tip
     * again.
     */
    @Override
    public void showNicknameErrorTip(String errorTips) {
        if (!TextUtils.isEmpty(errorTips)) {
            nicknameErrorView.setVisibility(View.VISIBLE);
            nicknameErrorView.setText(errorTips);
        } else {
            VLog.i(TAG, "nickname error tips is null");
        }
    }

    /**
     * Shows the relation picker over relationArray with selectedPos preselected; the pick comes
     * back through the RelationPickerListener methods.
     */
    @Override
    public void showRelationDialog(final String[] relationArray, int selectedPos) {
        VLog.d(TAG, "showRelationDialog");
        if (isFinishing())
            return;
        relationDialog = DialogFactory.showRelationPickerDialog(this, getDialogManager(), RELATION_DIALOG,
            relationArray, selectedPos);
        relationDialog.setRelationListener(this);
    }

    /**
     * Uses the plain layout when there is no current child id, when the card was not shown for
     * that id, or when child cards are not supported; otherwise it uses the newer layout. The ||
     * chain stops at an empty id, so parseInt only runs on a non-empty id, which must be a decimal
     * integer.
     */
    @Override
    public void showChildCardDialog() {
        if (isFinishing())
            return;
        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.Theme_VivoDialog_Slide_Bottom_Alert);
        if (TextUtils.isEmpty(presenter.getCurrentChildId())
            || !FamilyStateManager.getInstance().isChildCardShown(
            Integer.parseInt(presenter.getCurrentChildId()))
            || !AccountUtils.isSupportChildCard()) {
            builder.setTitle(R.string.child_card_title_text);
            View content = getLayoutInflater().inflate(R.layout.layout_child_card_dialog, null);
            builder.setView(content);
            TextView textView = (TextView) content.findViewById(R.id.tips_content);
            textView.setText(R.string.child_card_delete_tips);
            // In the plain layout, delete applies change "1" with no callback, and cancel does
            // nothing more than close the dialog.
            builder.setPositiveButton(R.string.child_card_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    presenter.applyChange(0, String.valueOf(1), null);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            childCardDialog = builder.create();
            childCardDialog.setCanceledOnTouchOutside(true);
        } else {
            View content = getLayoutInflater().inflate(R.layout.layout_dialog_child_card_new, null);
            builder.setView(content);
            childCardDialog = builder.create();
            childCardDialog.setCanceledOnTouchOutside(true);

            TextView more = (TextView) content.findViewById(R.id.tv_more);
            TextView cancelBtn = (TextView) content.findViewById(R.id.cancel_button);
            TextView delete = (TextView) content.findViewById(R.id.tv_delete);

            // Each button of the newer layout closes the dialog first; "more" then applies the
            // same change "1" with no callback.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childCardDialog.dismiss();
                    presenter.applyChange(0, String.valueOf(1), null);
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childCardDialog.dismiss();
                    // Applies change "1" with a callback; only on success does it open the removal
                    // dialog for this child, with shouldRefresh false so no title is shown.
                    if (!TextUtils.isEmpty(presenter.getCurrentChildId())) {
                        presenter.applyChange(0, String.valueOf(1),
                            new ResultCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        showDeleteMemberDialog(Integer.parseInt(presenter.getCurrentChildId()), false);
                                    }
                                }
                            });
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childCardDialog.dismiss();
                }
            });
        }
        try {
            childCardDialog.show();
        } catch (Exception e) {
            VLog.e(TAG, "Exception is:" + e);
        }
    }

    /**
     * Shows the user-limit dialog; confirming opens the system user settings through
     * onCommonPositiveClick.
     */
    @Override
    public void showMaxUserDialog() {
        VLog.d(TAG, "showMaxUserDialog");
        String message = getString(R.string.dialog_max_user) ;
        String title = "";
        String confirm = getString(R.string.dialog_max_user_confirm);
        String cancel = getString(R.string.dialog_delete_family_member_cancel);
        maxUserDialog = DialogFactory.showConfirmDialog(this, getDialogManager(),
            MAX_USER_DIALOG, message, title, confirm, cancel);
        maxUserDialog.setConfirmListener(this);
    }

    /**
     * Sends bindNickname to the presenter as a change of type 4, if the presenter exists.
     */
    @Override
    public void doRequest(String bindNickname) {
        VLog.d(TAG, "doRequest");
        if (presenter != null) {
            presenter.requestChange(4, bindNickname,
                false, null);
        }
    }

    /**
     * Stores uid, avatarUrl and bean for the switch branch of onCommonPositiveClick and for saved
     * state, then shows the dialog with an empty cancel label. bean must not be null, because its
     * child nickname is read for the message.
     */
    @Override
    public void showSwitchKidSpaceDialog(final String uid,
        final String avatarUrl, final SwitchChildSpaceBean bean) {
        VLog.d(TAG, "showSwitchKidSpaceDialog");
        this.childUserId = uid;
        this.avatarUrl = avatarUrl;
        this.childSpaceBean = bean;
        String message = getString(R.string.dialog_switch_kid_space,
            bean.getChildNickName());
        String title = getString(R.string.dialog_switch_kid_space_title);
        String confirm = getString(R.string.dialog_rmv_member_cancel);
        String cancel = "";
        switchSpaceDialog = DialogFactory.showConfirmDialog(this, getDialogManager(),
            SWITCH_KID_SPACE_DIALOG, message, title, confirm, cancel);
        switchSpaceDialog.setConfirmListener(this);
        presenter.onSwitchKidSpaceTip();
    }

    @Override
    public void onEmptyState() {

    }

    /**
     * Returns this activity itself through the view interface.
     */
    @Override public Activity getActivity() {
        return this;
    }

    /**
     * Branches on the request code; most cases act only on RESULT_OK, and the case for 12 acts
     * only on RESULT_CANCELED with data. Unknown codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "requestCode=" + requestCode + "，resultCode=" + resultCode);
        switch (requestCode) {
            // 13 and 14 are the codes passed to requestBindPhone; 13 reports success and
            // refreshes, and 14 shows the child card dialog and refreshes.
            case 13:
                if (resultCode == RESULT_OK) {
                    presenter.onBindPhoneSuccess();
                    presenter.refreshMembers(queryOpenId);
                }
                break;
            case 14:
                if (resultCode == RESULT_OK) {
                    showChildCardDialog();
                    presenter.refreshMembers(queryOpenId);
                }
                break;
            case 15:
                if (resultCode == Activity.RESULT_OK) {
                    // Passes 101 up to the caller before closing.
                    setResult(101);
                    finish();
                }
                break;
            // 200 is the code given to openGallery; the picked image URI is handed to the
            // presenter for cropping, and a result without data is ignored. 201 is the code given
            // to openCamera and leads to the upload.
            case 200:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    presenter.cropAvatar(this, uri);
                }
                break;
            case 201:
                if (resultCode == RESULT_OK) {
                    presenter.uploadAvatar();
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            // Result of startAccountVerify. A true removed flag clears the login and opens
            // LauncherActivity with the slow-in animation; false closes this screen.
            case 12:
                if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    boolean removed = data.getBooleanExtra(RESULT_TAG, false);
                    VLog.i(TAG, "accountRemoved=" + removed);
                    if (removed) {
                        LoginStateManager.getInstance().clearLogin();
                        Intent intent = new Intent(this, LauncherActivity.class);
                        startActivity(intent);
                        overridePendingTransition(
                            R.anim.up_in_slow_dotted,
                            R.anim.out_close_scale);
                    } else {
                        finish();
                    }
                }
                break;
            // Result of startVerifyToDeleteGroup; on success finishActivity(1) returns RESULT_OK
            // to the caller and closes.
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    finishActivity(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the avatar chooser only once and caches it, so later calls show the same dialog
     * again.
     */
    @Override
    public void showAvatarPickDialog() {
        if (avatarPickDialog == null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this,
                    R.style.Theme_BlurBg_Dialog_Host);
            final View view = View.inflate(this,
                    R.layout.layout_member_info_choose_avatar_dialog_transparent, null);
            final TextView takePhotoView = (TextView) view.findViewById(R.id.take_photo_text);
            TextView pictureView = (TextView) view.findViewById(R.id.from_the_picture_text);

            takePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With camera permission the camera opens under code 201; otherwise the
                    // permission is requested and the camera opens only if the callback reports it
                    // granted.
                    if (checkPermission(Manifest.permission.CAMERA)) {
                        presenter.openCamera(FamilyMemberDetailsActivity.this, 201);
                    } else {
                        requestPermission(Manifest.permission.CAMERA, 11, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    presenter.openCamera(FamilyMemberDetailsActivity.this,
                                        201);
                                }
                            }
                        });
                    }

                    // The chooser is closed right after the click, whether or not the permission
                    // is already held.
                    if (avatarPickDialog != null) {
                        avatarPickDialog.dismiss();
                    }
                }
            });
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the gallery under code 200 and closes the chooser.
                    presenter.openGallery(FamilyMemberDetailsActivity.this, 200);
                    if (avatarPickDialog != null) {
                        avatarPickDialog.dismiss();
                    }
                }
            });
            takePhotoView.setBackground(getDrawable(R.drawable.family_user_info2_file_listitemback));
            pictureView.setBackground(getDrawable(R.drawable.family_user_info2_file_listitemback));

            builder.setView(view);
            builder.setNegativeButton(R.string.dialog_rmv_member_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });

            avatarPickDialog = builder.create();
            avatarPickDialog.setCanceledOnTouchOutside(true);
        }
        try {
            // Show is skipped while finishing, and any exception from show is swallowed.
            if (!isFinishing()){
                avatarPickDialog.show();
            }
        } catch (Exception e) {
        }
    }
}
