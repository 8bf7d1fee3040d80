/*
 * Android service that gives every binding client the same ProcessToServerBinder. The constructor
 * builds the binder and attaches its interface descriptor, so onBind only logs and returns it.
 */
package com.vivo.health.ixreTroSdk.service;

import account.login.helper.LoginUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class IxreTroService extends Service {
  public final ProcessToServerBinder binder;

  public IxreTroService() {
    this.binder = new ProcessToServerBinder();
    // Attaching lets a caller in the same process that queries this descriptor get this binder
    // object itself instead of a proxy.
    binder.attachInterface(binder, "com.vivo.health.ixreTroSdk.ProcessToServer");
  }

  @Override
  public final IBinder onBind(Intent intent) {
    Log.d("RpcLogger", "IxreTroService,onBind");
    return binder;
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    LoginUtils.logRpcInfo("IxreTroService onCreate");
  }
}
