package union;

import android.content.Context;

import app.order.PayState;

/**
 * The union SDK's settings from init: the application context and the init parameters.
 */
public final class UnionSettings {
    public Context context;
    public PayState initParams;

    /** Keeps the application context and the parameters the SDK starts with. */
    public void init(Context context, PayState initParams) {
        this.context = context.getApplicationContext();
        this.initParams = initParams;
    }

    public static final class Holder {
        public static final UnionSettings INSTANCE = new UnionSettings();
    }
}
