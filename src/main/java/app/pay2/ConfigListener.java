/*
 * Forwards device configuration changes to the payment dispatcher as a configuration-change
 * request for the app's package, but only while the shared PayManager reports a connection;
 * low-memory callbacks do nothing.
 */
package app.pay2;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import app.activity.ConfigChangeRequest;
import app.activity.PayDispatcher;

public final class ConfigListener implements ComponentCallbacks {
	public final PayManager manager;

	public ConfigListener(PayManager manager2) {
		this.manager = manager2;
	}

	@Override
	public final void onLowMemory() {
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		PayManager manager2 = this.manager;
		// With no connection, the change is dropped rather than queued.
		if (manager2.isConnected(false)) {
			manager2.client.getClass();
			PayDispatcher.getInstance().dispatch(manager2.context.getPackageName(), new ConfigChangeRequest(1, 0));
		}
	}
}
