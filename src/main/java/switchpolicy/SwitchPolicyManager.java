package switchpolicy;

import android.content.Context;

import union.UnionSettings;

/**
 * The union SDK's switches: whether channel info is read, whether pages open as H5, and the
 * initializer that keeps the start-up parameters.
 */
public final class SwitchPolicyManager {
    private static final SwitchPolicyManager INSTANCE = new SwitchPolicyManager();

    public boolean channelInfoEnabled;
    public boolean h5Mode;

    public static SwitchPolicyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Refreshes the stored list of models under the key ("H5ModelList" or "APKModelList"). The
     * list comes from the union service, which is not set up here, so the stored value stays.
     */
    public static void refreshModelList(Context context, String key) {
    }

    /** Returns the initializer that keeps the context and parameters the SDK starts with. */
    public UnionSettings getSdkInitializer() {
        return UnionSettings.Holder.INSTANCE;
    }
}
