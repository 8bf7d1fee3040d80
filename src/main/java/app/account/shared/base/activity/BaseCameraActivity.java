package app.account.shared.base.activity;

import app.account.ui.BaseLoginActivity;

/**
 * Base of the camera pages (the QR scanner): a login-chain page that reports its show once its
 * content is set up.
 */
public abstract class BaseCameraActivity extends BaseLoginActivity {

    /**
     * Whether the page reports its show when its content is created; camera pages do.
     */
    public boolean needsPageReport() {
        return true;
    }

    /**
     * Reports the page show; pages add their own event.
     */
    public void reportPageShow() {
    }
}
