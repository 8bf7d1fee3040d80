package app.permission.dialog;

import android.content.Context;

import com.vivo.unionsdk.ui.UnionActivity;

import java.util.HashMap;

/**
 * A page shown inside the union SDK's host screen (UnionActivity): it gets the host and the
 * page's parameters, and follows the host's lifecycle.
 */
public abstract class BaseActivity {
    public final UnionActivity activity;
    public final Context context;
    public final HashMap params;

    public BaseActivity(UnionActivity activity, HashMap params) {
        this.activity = activity;
        this.context = activity;
        this.params = params == null ? new HashMap() : params;
    }

    /** The page is created. */
    public void onCreate() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    /** Back was pressed; true when the page handled it. */
    public boolean onBackPressed() {
        return onBackPressed2();
    }

    /** Back handling of dialog pages; true when handled. */
    public boolean onBackPressed2() {
        return false;
    }

    /** The kind of dialog page (0 = none). */
    public int getDialogType() {
        return 0;
    }

    /** The screen orientation the page asks for (ActivityInfo.SCREEN_ORIENTATION_*). */
    public int getOrientation() {
        return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** Keeps the screen in its current orientation; pages that need it do so. */
    public void lockScreenOrientation() {
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    }

    /** Closes the page and its host. */
    public void finish() {
        activity.finish();
    }

    /** Ends the purchase check page. */
    public void finishAuth() {
        finish();
    }

    /** Shows the page's dialog; pages with one override it. */
    public void showDialog() {
    }

    /** Closes the page's dialog; pages with one override it. */
    public void dismissDialog() {
    }

    /** Ends the page's flow: closes its dialog and the page. */
    public void finishFlow() {
        dismissDialog();
        finish();
    }
}
