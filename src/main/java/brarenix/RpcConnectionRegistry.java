/*
 * Shared state for bound services: one listener per package name, kept up to date by
 * RpcServiceConnection, plus the ChannelCore whose context sends status broadcasts.
 */
package brarenix;

import android.content.Context;

import com.vivo.health.ixreTroSdk.ChannelCore;

import ixretro.IxreTroListener;

import java.util.concurrent.ConcurrentHashMap;

public final class RpcConnectionRegistry {
    public ChannelCore core;
    public ConcurrentHashMap<String, IxreTroListener> connections;
    public Context context;
}
