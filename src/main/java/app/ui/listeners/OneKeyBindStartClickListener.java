/*
 * Starts one-key phone binding. It reports the click, records today's date and increments a stored
 * bind counter, then picks a strategy code. The activity's SIM id, timeout, source, package name
 * and parameter maps are packed into an Intent for OneKeyBindService. Each map goes through
 * OneKeyHelper.mapToBundle before it is attached. The service gets all its data through this
 * Intent.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyBindService;
import com.evmerel.account.feature.login.ui.OneKeyBindActivity;
import com.vivo.ic.BaseLib;

import account.onekey.OneKeyHelper;

import java.util.HashMap;

/** 一键绑定点击事件 */
public final class OneKeyBindStartClickListener implements View.OnClickListener {

  public final OneKeyBindActivity activity;

  public OneKeyBindStartClickListener(OneKeyBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    OneKeyBindActivity activity1 = this.activity;
    activity1.presenter.reportBindClick(2);
    /* 一键绑定计数 */
    int havedTimes = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "haveOneKeyBindTimes");
    AccountPreferencesHelper.putString(BaseLib.getContext(), "lastOneKeyBindDate", FunctionUtils.getCurrentDate());
    AccountPreferencesHelper.putInt(BaseLib.getContext(), havedTimes + 1, "haveOneKeyBindTimes");
    // Strategy 10001 is used only when the SIM supports operator verification and noVerifySwitch
    // equals "1". Every other case, including a null switch, keeps 10002.
    int strategyChoice = 10002;
    if (OneKeyHelper.checkSupportMnoVerify(activity1.simId) && "1".equals(activity1.noVerifySwitch)) {
      strategyChoice = 10001;
    }
    // 一键绑定
    int simId = activity1.simId;
    long timeoutMillis = activity1.timeoutMillis;
    String pkgName = activity1.loginPkgName;
    String fromContext = activity1.fromContext;
    String fromDetail = activity1.fromDetail;
    HashMap simId2IccidCacheMap = activity1.simIdToIccidMap;
    HashMap<String, String> params = activity1.getCommonParams();
    HashMap<String, String> params1 = new HashMap<>();
    // Request parameters carry the auth random number and a cooling-off type of "0". They are
    // passed to buildRequest before being bundled.
    params1.put("authAppRandomNum", activity1.authRandomNum4);
    params1.put("handleCoolingOffType", "0");
    activity1.buildRequest(params1);
    int bindingPhoneCount = OneKeyBindService.DEFAULT_VALUE;
    Intent intent = new Intent(activity1, OneKeyBindService.class);
    intent.putExtra("simId", simId);
    intent.putExtra("fromDetail", fromDetail);
    intent.putExtra("fromcontext", fromContext);
    intent.putExtra("loginpkgName", pkgName);
    intent.putExtra("strategyChoice", strategyChoice);
    intent.putExtra("simid2IccidCacheMap", OneKeyHelper.mapToBundle(simId2IccidCacheMap));
    intent.putExtra("commonEventParams", OneKeyHelper.mapToBundle(params));
    intent.putExtra("commonRequestParams", OneKeyHelper.mapToBundle(params1));
    // totalTime carries the activity's timeout in milliseconds as a long.
    intent.putExtra("totalTime", timeoutMillis);
    activity1.startService(intent);
  }
}
