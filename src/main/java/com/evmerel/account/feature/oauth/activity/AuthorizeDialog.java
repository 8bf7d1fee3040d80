/*
 * Builds the bottom-sheet consent dialog that lists the scopes an app asks for and reports the
 * user's choice through the fragment result API. onCreateDialog reads the app name, icon, masked
 * phone, request key and a JSON scope list from the arguments, then shows either one fixed scope
 * or one list row per scope. Each shown scope gets a ScopeSelectBean in selectedScopes, in list
 * order; checkbox listeners update those beans, and the helper methods turn them into comma-joined
 * strings. Confirm posts code 1, while refuse, close and the sheet's dismiss interceptor post code
 * 0 through sendResult; onDestroy posts a bare code 0 only when none of those ran.
 */
package com.evmerel.account.feature.oauth.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.base.widget.CustomRoundAngleImageView;
import com.evmerel.account.base.widget.dialog.BaseBottomSheetDialogFragment;
import com.evmerel.account.feature.oauth.bean.NewAppInfoBean;
import com.evmerel.account.feature.oauth.bean.ScopeSelectBean;
import com.evmerel.account.function.web.BannerWebActivity;
import com.google.gson.Gson;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.ic.VLog;

import com.evmerel.account.base.listener.LinkClickListener;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class AuthorizeDialog extends BaseBottomSheetDialogFragment {
  public VBottomSheetDialog sheetDialog;
  /**
   * Filled from the arguments in onCreateDialog; requestKey is the key every result bundle is
   * posted under, so the parent's listener must be registered on the same key.
   */
  public String appIcon, appName, maskPhone, requestKey, scopeListJson;
  /**
   * Stays an empty list when the argument JSON is missing or empty, in which case neither scope
   * branch runs and selectedScopes stays empty.
   */
  public List<NewAppInfoBean.ScopeListBean> scopeListBeans = new ArrayList();
  /**
   * One bean per displayed scope, in the order of scopeListBeans; ArrayDeque iterates in insertion
   * order, so every joined string built from it lists scopes in display order.
   */
  public final ArrayDeque<ScopeSelectBean> selectedScopes = new ArrayDeque<>();
  /**
   * Cleared by each explicit outcome before it posts a result, so onDestroy posts its fallback
   * code 0 only when the dialog went away by another route.
   */
  public boolean cancelOnDestroy = true;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(true);
  }
  @NonNull
  @Override
  public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

    Bundle bundle = getArguments();
    if (bundle != null) {
      appName = bundle.getString("appName");
      appIcon = bundle.getString("appIcon");
      maskPhone = bundle.getString("maskPhone");
      requestKey = bundle.getString("requestKey");
      scopeListJson = bundle.getString("scopeListBeans");
      // The TypeToken subclass keeps the List element type at runtime; without it Gson would build
      // generic maps instead of ScopeListBean elements.
      if (!TextUtils.isEmpty(scopeListJson)) {
        Type type = new ScopeListTypeToken().getType();
        Gson gson = new Gson();
        scopeListBeans = gson.fromJson(scopeListJson, type);
      }
    }
    sheetDialog = new VBottomSheetDialog(requireActivity());

    // 自定义标题布局
    View titleView = LayoutInflater.from(requireContext()).inflate(R.layout.oauth_dialog_title_layout, null);
    // Header logo; Glide loads appIcon into it asynchronously and shows the placeholder drawable
    // until the load completes.
    CustomRoundAngleImageView logo = titleView.findViewById(R.id.appLogo);
    // 加载应用图标
    Context context = requireContext();
    ((RequestBuilder) Glide.with(context).load(appIcon)
            .placeholder(R.drawable.oauth_app_logo)).into(logo);

    TextView title = titleView.findViewById(R.id.oauth_title);
    ImageView closeBtn = titleView.findViewById(R.id.oauth_close_btn);
    title.setText(getString(R.string.oauth_title, appName));
    FontSizeUtils.limitFontSize(getContext(), title, 5);
    FunctionUtils.setTextWeight(title, 50);
    // The inflated title view replaces the sheet's default header.
    sheetDialog.sheetConfig.customHeaderView = titleView;

    // 内容布局
    View contentView = LayoutInflater.from(requireContext()).inflate(R.layout.oauth_dialog_layout, null);
    View singleScopeView = contentView.findViewById(R.id.single_scope_view);
    ViewGroup multiScopeView = contentView.findViewById(R.id.multi_scope_view);
    ClickableTextView confirmButton = contentView.findViewById(R.id.confirm_button);
    ClickableTextView refuseBtn = contentView.findViewById(R.id.refuse_btn);
    FunctionUtils.setTextWeight(confirmButton, 70);
    FunctionUtils.setTextWeight(refuseBtn, 70);
    FontSizeUtils.limitFontSize(getContext(), confirmButton, 5);
    FontSizeUtils.limitFontSize(getContext(), refuseBtn, 5);


    ClickableSpanTextView privacy = contentView.findViewById(R.id.oauth_privacy);
    Spanned spanned = Html.fromHtml(
            String.format(getString(R.string.oauth_privacy),
                    "https://passport.example/oauth/2.0/protocol"));
    FunctionUtils.setLinkText(spanned,privacy, requireContext(), new LinkClickListener() {

      @Override
      public void onLinkClick(String url) {
        BannerWebActivity.startWithUrl(requireActivity(), url);
      }
    });
    // A transparent highlight color stops a tinted background from showing behind the tapped link.
    privacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
    privacy.enableLinkClick();
    FontSizeUtils.limitFontSize(getContext(), privacy, 5);
    // Exactly one scope: it is shown as plain text with no checkbox and is always sent as
    // selected. With zero scopes neither branch runs.
    if (scopeListBeans.size() == 1) {
      singleScopeView.setVisibility(View.VISIBLE);
      multiScopeView.setVisibility(View.GONE);
      NewAppInfoBean.ScopeListBean scopeListBean = scopeListBeans.get(0);
      TextView scopeText = contentView.findViewById(R.id.scope_text);
      TextView scopeSubText = contentView.findViewById(R.id.scope_sub_text);
      FunctionUtils.setTextWeight(scopeText, 60);
      FunctionUtils.setTextWeight(scopeSubText, 60);
      // A null element returns the dialog here, so the content view, button listeners and dismiss
      // interceptor set further down are not attached.
      if (scopeListBean == null) {
        return sheetDialog;
      }
      scopeText.setText(scopeListBean.getScopeText());
      // A null scopeName is mapped to an empty string because a switch on a null String throws
      // NullPointerException; the empty string matches no case and goes to default.
      switch (scopeListBean.getScopeName() == null ? "" : scopeListBean.getScopeName()) {
        case "email":
          scopeSubText.setVisibility(View.VISIBLE);
          scopeSubText.setTextSize(20);
          scopeSubText.setText(scopeListBean.getMaskEmail());
          break;
        case "phone_num":
          scopeSubText.setVisibility(View.VISIBLE);
          scopeSubText.setTextSize(20);
          scopeSubText.setText(scopeListBean.getMaskPhone());
          break;
        case "realname_state":
          // For realname_state the hint line is shown only when isUserScopeState is false;
          // otherwise the sub text keeps its layout visibility.
          if (!scopeListBean.isUserScopeState()) {
            scopeSubText.setVisibility(View.VISIBLE);
            scopeSubText.setTextSize(14);
            scopeSubText.setTextColor(getResources().getColor(R.color.account_label_text_color));
            FunctionUtils.setTextWeight(scopeSubText, 50);
            scopeSubText.setText(R.string.oauth_unrealname_tips);
          }
          break;
        default:
          scopeSubText.setVisibility(View.GONE);
          break;
      }
      // With no scopeName the default case has hidden the sub text; when scopeId is "2" it is
      // shown again with the maskPhone argument, e.g. scopeName null and scopeId "2" put the
      // masked phone under the scope text.
      if (TextUtils.isEmpty(scopeListBean.getScopeName())) {
        if ("2".equals(
                scopeListBean.getScopeId())) {
          scopeSubText.setVisibility(View.VISIBLE);
          scopeSubText.setText(maskPhone);
        }
      }
      // The single scope is recorded as selected and the user has no control to change it.
      ScopeSelectBean scopeSelectBean = new ScopeSelectBean();
      scopeSelectBean.setScopeName(scopeListBean.getScopeName());
      scopeSelectBean.setScopeId(scopeListBean.getScopeId());
      scopeSelectBean.setSelected(true);
      scopeSelectBean.setScopeType(scopeListBean.getScopeType());
      selectedScopes.add(scopeSelectBean);
    } else if (scopeListBeans.size() > 1) {
      singleScopeView.setVisibility(View.GONE);
      multiScopeView.setVisibility(View.VISIBLE);
      int totalCount = scopeListBeans.size();
      for (int i = 0; i < totalCount; i++) {
        ScopeSelectBean scopeSelectBean = new ScopeSelectBean();
        VListContent listContentView = new VListContent(requireContext(), null);
        NewAppInfoBean.ScopeListBean scopeListBean = scopeListBeans.get(i);
        // Rows and beans already added stay in place when a later element is null, and this early
        // return also skips the listener and content setup below.
        if (scopeListBean == null) {
          VLog.e("AuthorizeDialog", "scopeListBean is null");
          return sheetDialog;
        }
        listContentView.setTag(scopeListBean.getScopeName());
        listContentView.setTitle(scopeListBean.getScopeText());
        scopeSelectBean.setScopeId(scopeListBean.getScopeId());
        scopeSelectBean.setScopeName(scopeListBean.getScopeName());
        scopeSelectBean.setScopeType(scopeListBean.getScopeType());
        switch (scopeListBean.getScopeName() == null ? "" : scopeListBean.getScopeName()) {
          case "email":
            listContentView.setSubtitle(scopeListBean.getMaskEmail());
            break;
          case "phone_num":
            // An empty per-scope masked phone falls back to the dialog's maskPhone argument.
            if (TextUtils.isEmpty(scopeListBean.getMaskPhone())) {
              listContentView.setSubtitle(maskPhone);
            } else {
              listContentView.setSubtitle(scopeListBean.getMaskPhone());
            }
            break;
          case "realname_state":
            if (!scopeListBean.isUserScopeState()) {
              String tipsRealname = getString(R.string.oauth_unrealname_tips);
              listContentView.setSubtitle(tipsRealname);
            }
            break;
          default:
            break;
        }
        // Only the row at index 1 gets the maskPhone subtitle when its scopeName is empty; unnamed
        // rows at other indexes get no subtitle, since the default case sets none.
        if (TextUtils.isEmpty(scopeListBean.getScopeName())) {
          if (i == 1) {
            listContentView.setSubtitle(maskPhone);
          }
        }

        // 类型为"1"时使用单选样式且不可点击，其余显示默认选中的复选框
        String scopeTypeStr = scopeListBean.getScopeType();
        if ("1".equals(scopeTypeStr)) {
          listContentView.setWidgetType(1);
          scopeSelectBean.setSelected(true);
          listContentView.setClickable(false);
          listContentView.setSelectable(false);
        } else {
          // Other types get a checkbox that starts checked, so every scope begins selected and the
          // user can only opt out.
          VCheckBox checkBox = new VCheckBox(requireContext(), null);
          listContentView.setCustomWidgetView(checkBox);
          checkBox.setChecked(true);
          scopeSelectBean.setSelected(true);
          // The bean's flag follows the box through ScopeCheckedListener, and a click anywhere on
          // the row flips the box through CheckBoxToggleListener.
          checkBox.setOnCheckedChangeListener(new ScopeCheckedListener(scopeSelectBean));
          listContentView.setOnClickListener(new CheckBoxToggleListener(checkBox));
        }
        selectedScopes.add(scopeSelectBean);

        // Card style depends on position: index 0 gets 2, the last index gets 3, any other gets 4;
        // with two scopes the rows get 2 and 3 and style 4 is not used.
        if (i == 0) {
          listContentView.setCardStyle(2);
        } else if (i == totalCount - 1) {
          listContentView.setCardStyle(3);
        } else {
          listContentView.setCardStyle(4);
        }

        multiScopeView.addView(listContentView);
      }
    }

    // Confirm path: builds selected ids, unselected ids, selected names and all types from the
    // beans as they are at tap time, posts them with code 1 and dismisses.
    confirmButton.setOnClickListener(view -> {
      cancelOnDestroy = false;
      String selectedScopeNames = getSelectedScopeNames();
      StringBuilder sb = new StringBuilder();
      boolean isFirst = true;
      // Collects ids of unchecked beans; e.g. beans with ids 1, 2, 3 where only 2 is unchecked
      // give selectScope "1,3" and unSelectScope "2".
      for (ScopeSelectBean bean : selectedScopes) {
        if (bean == null) {
          continue;
        }
        if (bean.isSelected()) {
          continue;
        }
        if (!isFirst) {
          sb.append(",");
        } else {
          isFirst = false;
        }
        sb.append(bean.getScopeId());
      }
      String unselectedScopeNames = sb.toString();
      VLog.i("AuthorizeDialog", "selected:" + selectedScopeNames + ", unSelected:" + unselectedScopeNames);
      Bundle result = new Bundle();
      result.putInt("code", 1);
      result.putString("selectScope", selectedScopeNames);
      result.putString("unSelectScope", unselectedScopeNames);
      // Names are joined in the same order as the ids, so one selected scope named email gives
      // selectScopeName "email", which the result listener keeps as its single scope name.
      List<String> selectedNames = new ArrayList<>();
      for (ScopeSelectBean bean : selectedScopes) {
        if (bean.isSelected()) {
          selectedNames.add(bean.getScopeName());
        }
      }
      StringJoiner sj = new StringJoiner(",");
      for (String name : selectedNames) {
        sj.add(name);
      }
      result.putString("selectScopeName", sj.toString());
      // scopeType covers every bean, selected or not, so its entries line up with the full scope
      // order rather than with selectScope.
      result.putString("scopeType", getScopeTypes());
      // The result is posted before dismissing; only a listener registered on requestKey in the
      // parent fragment manager receives it.
      getParentFragmentManager().setFragmentResult(requestKey, result);
      dismissDialog();

    });
    // Refuse, close and the dismiss interceptor all take the code 0 path through sendResult,
    // clearing cancelOnDestroy first so onDestroy does not post a second result.
    refuseBtn.setOnClickListener(view -> {
      cancelOnDestroy = false;
      sendResult(this);
    });
    closeBtn.setOnClickListener(view -> {
      cancelOnDestroy = false;
      sendResult(this);
    });

    sheetDialog.dismissInterceptor = dialog -> {
      cancelOnDestroy = false;
      sendResult(this);
    };
    sheetDialog.sheetConfig.contentView = contentView;
    sheetDialog.setupContent();

    // Above API level 35 (Android 15) the sheet draws edge to edge; older releases adjust the
    // navigation bar and lay the window out in screen instead.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      sheetDialog.edgeToEdge = true;
    } else {
      adjustNavigationBar(sheetDialog);
      sheetDialog.layoutInScreen = true;
      sheetDialog.setOnShowListener(dialog -> {
        if (sheetDialog.getWindow() != null && sheetDialog.getWindow().getDecorView() != null) {
          // The AND below keeps only the light-status-bar flag, if it was set, and clears every
          // other system UI flag present when the sheet shows.
          int uiOptions = sheetDialog.getWindow().getDecorView().getSystemUiVisibility();
          // 仅保留浅色状态栏标志
          uiOptions &= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          sheetDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
      });
    }

    // Touches outside the sheet do not cancel it, even though the fragment itself is cancelable.
    sheetDialog.setCanceledOnTouchOutside(false);
    return sheetDialog;
  }

  /**
   * Posts code 0 with the currently selected ids and all scope types, then dismisses; unlike
   * confirm it sends no unselected ids or names. Static, but it acts on the dialog instance passed
   * in.
   */
  public static void sendResult(AuthorizeDialog dialog) {

    Bundle cancelBundle = new Bundle();
    cancelBundle.putInt("code", 0);
    cancelBundle.putString("selectScope", dialog.getSelectedScopeNames());
    cancelBundle.putString("scopeType", dialog.getScopeTypes());
    dialog.getParentFragmentManager().setFragmentResult(dialog.requestKey, cancelBundle);
    dialog.dismissDialog();
  }

  /**
   * Joins the scopeType of every non-null bean in order, ignoring selection; two beans with types
   * 1 and 2 give "1,2", and an empty deque gives an empty string.
   */
  public final String getScopeTypes() {
    StringBuilder sb = new StringBuilder();
    boolean isFirst = true;
    for (ScopeSelectBean bean : selectedScopes) {
      if (bean == null) {
        continue;
      }
      if (!isFirst) {
        sb.append(",");
      } else {
        isFirst = false;
      }
      sb.append(bean.getScopeType());
    }
    return sb.toString();
  }
  /**
   * Joins the scope ids, not names, of selected beans only; isFirst puts commas between entries
   * only, so selected ids 1 and 3 give "1,3".
   */
  public final String getSelectedScopeNames() {
    StringBuilder sb = new StringBuilder();
    boolean isFirst = true;
    for (ScopeSelectBean bean : selectedScopes) {
      if (bean == null) {
        continue;
      }
      if (bean.isSelected()) {
        if (!isFirst) {
          sb.append(",");
        } else {
          isFirst = false;
        }
        sb.append(bean.getScopeId());
      }
    }
    return sb.toString();
  }

  /**
   * Fallback for any destruction that did not pass through confirm or sendResult: the bundle holds
   * only code 0, so the listener reads null for selectScope and scopeType.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();
    VLog.i("AuthorizeDialog", "onDestory");
    if (cancelOnDestroy) {
      Bundle bundle = new Bundle();
      bundle.putInt("code", 0);
      getParentFragmentManager().setFragmentResult(requestKey, bundle);
    }
  }

}
