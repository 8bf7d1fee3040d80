/*
 * Receives ProcessData over binder and either queues it in ChannelCore's cacheData or submits a
 * ChannelDispatchTask to ChannelCore's executor. The choice is made on each call from the action,
 * the claimed source package, the binder caller's uid and IxreTroManager's permissionPassed flag.
 */
package com.vivo.health.ixreTroSdk.service;

import account.login.helper.LoginUtils;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import com.vivo.health.ixreTroSdk.ChannelCore;
import com.vivo.health.ixreTroSdk.ChannelDispatchTask;
import com.vivo.health.ixreTroSdk.IxreTroManager;
import com.vivo.health.ixreTroSdk.ProcessData;

import ixretro.IxreTroListener;

import java.util.Arrays;

public final class ProcessToServerBinder extends IxreTroListener.IxreTroStub {
  /**
   * Tells whether the binder caller's uid belongs to the health app, so a source package that
   * another app writes into the data is not trusted.
   */
  private static boolean isHostCaller() {
    Context context = IxreTroManager.getInstance().context;
    // A null context, or a uid with no packages, yields null, and the check then returns false.
    String[] packages = context == null ? null : context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
    return packages != null && Arrays.asList(packages).contains("com.vivo.health");
  }

  @Override
  public final void handleRequest(
      ProcessData data) {
    LoginUtils.logRpcInfo("ProcessToServer receive data:" + data);
    ChannelCore channelCore = ChannelCore.InstanceHolder.INSTANCE;
    LoginUtils.logRpcWarning("ChannelManager onReceiveData data:" + data);
    if (data == null) {
      LoginUtils.logRpcError("ChannelManager onReceiveData data null return!!!");
    } else {
      ChannelDispatchTask channelDispatchTask;
      // Third-party registrations from other packages are cached; other data is dispatched once permission has passed
      if ((TextUtils.equals(data.sourcePackage, "com.vivo.health") && isHostCaller()) || !TextUtils.equals(data.action, "ACTION_THIRD_REGIST")) {
          // Ordinary data waits in the cache until permission passes, while a host registration
          // reaching this branch is dispatched at once, even before permission.
          if (!IxreTroManager.getInstance().permissionPassed && !TextUtils.equals(data.action, "ACTION_THIRD_REGIST")) {
                channelCore.cacheData.add(data);
                LoginUtils.logRpcWarning("ChannelCore onReceiveData permission reject cache size:" + channelCore.cacheData.size());
              } else {
                channelDispatchTask = new ChannelDispatchTask(channelCore, data);
                channelCore.executor.submit(channelDispatchTask);
              }


      } else {
          channelCore.cacheData.add(data);
          LoginUtils.logRpcWarning("ChannelManager onReceiveData data host and cache size:" + channelCore.cacheData.size());
      }
    }
  }
}
