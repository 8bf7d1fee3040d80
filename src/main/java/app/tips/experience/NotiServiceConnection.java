package app.tips.experience;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.tipssdk.ISmartNotiHelper;
import com.vivo.tipssdk.callback.OnSmartNotiConditionListener;

/**
 * Connection to the tips app's smart notice service: once it is bound, the listener hears that a
 * smart notice may be shown.
 */
public class NotiServiceConnection implements ServiceConnection {
    public final Context context;
    public final OnSmartNotiConditionListener listener;

    public NotiServiceConnection(Context context, OnSmartNotiConditionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        TipsUtil.smartNotiHelper = ISmartNotiHelper.Stub.asInterface(binder);
        TipsUtil.checkSmartNotiCondition(listener, TipsUtil.smartNotiHelper != null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        TipsUtil.smartNotiHelper = null;
    }
}
