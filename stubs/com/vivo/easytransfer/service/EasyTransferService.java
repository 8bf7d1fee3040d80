// Stand-in for the data-transfer SDK's service (com.vivo.easytransfer.service.EasyTransferService): no transfer
// tool is set up to bind, so the service offers no binder.
package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EasyTransferService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
