/*
 * Shows one of two authentication dialogs, chosen by the "type" parameter: type "2" asks the user
 * to buy a paid game, and type "1" asks for an update. Any other value closes the screen and
 * reports failure code 107. Each dialog gets its texts and button listeners here. A shared cancel
 * listener calls finishAuth, so any cancel of the dialog also closes this screen. Back presses
 * inside the dialogs report event "291" and a failure code through the AuthenticManager singleton.
 */
package authdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import app.permission.dialog.BaseActivity;
import app.pay2.AuthenticManager;
import app.garlevex.ChannelInfoReporter;

import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;

public final class AuthenticActivity extends BaseActivity {
    /**
     * Static wrapper so listeners and the nested dialogs can report events without holding this
     * activity.
     */
    public static void reportEvent(final Context context, final String eventid, final String type) {
        ChannelInfoReporter.reportEvent(context, eventid, type);
    }

    @Override
    public final int getDialogType() {
        return 1;
    }

    public AuthDialog dialog;

    @Override
    public final boolean onBackPressed2() {
        UnionLog.d("Authentic.AuthenticDialogActivity", "onBackPressed");
        return false;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        final String type = (String) params.get("type");
        UnionLog.d("Authentic.AuthenticDialogActivity", "onCreate type = " + type);

        UnionActivity activity = this.activity;
        // String.valueOf turns a missing type into "null", which matches neither branch and lands
        // in the failure path instead of throwing.
        final String typeStr = String.valueOf(type);
        if (typeStr.equals("2")) {
            ChannelInfoReporter.reportEvent(activity, "290");

            final GameBuyDialog buyDialog = new GameBuyDialog(activity);

            final TextView leftButton = buyDialog.leftButton, rightButton = buyDialog.rightButton;

            // Title and body are set only when AuthDialog found them in its layout.
            if (buyDialog.titleView != null) {
                buyDialog.titleView.setText(Html.fromHtml("购买此付费游戏"));
            }
            if (buyDialog.contentView2 != null) {
                buyDialog.contentView2.setText(Html.fromHtml("此游戏为付费游戏，需要购买后才能打开"));
            }

            // "Buy now" on the right starts the purchase through BuyClickListener, and "Cancel" on
            // the left reports failure 106.
            rightButton.setText("立即购买");
            rightButton.setOnClickListener(new BuyClickListener(buyDialog));
            leftButton.setText("取消");
            leftButton.setOnClickListener(new BuyCancelListener(buyDialog));

            UnionLog.d("Authentic.AuthenticDialogActivity", "GameBuyDialog show ");
            dialog = buyDialog;
        } else if (typeStr.equals("1")) {
            ChannelInfoReporter.reportEvent(activity, "288");

            final UpdateVersionDialog updateDialog = new UpdateVersionDialog(activity);

            final TextView leftButton = updateDialog.leftButton, rightButton = updateDialog.rightButton;

            if (updateDialog.titleView != null) {
                updateDialog.titleView.setText(Html.fromHtml("发现新版本"));
            }
            if (updateDialog.contentView2 != null) {
                updateDialog.contentView2.setText(Html.fromHtml("优化游戏付费功能，提升用户体验"));
            }

            rightButton.setText("更新");
            rightButton.setOnClickListener(new UpdateClickListener(updateDialog));
            leftButton.setText("取消");
            leftButton.setOnClickListener(new UpdateCancelListener(updateDialog));

            UnionLog.d("Authentic.AuthenticDialogActivity", "UpdateVersionDialog show ");
            dialog = updateDialog;
        } else {
            // Unknown type: the screen closes at once and failure 107 is reported; dialog stays
            // null, so nothing is shown.
            finishAuth();
            AuthenticManager.Holder.INSTANCE.onCheckFailed(107);
        }

        if (dialog != null) {
            // Registered after the branch so both dialog kinds share it. Any cancel(), whether
            // from a button, a back press or PurchaseCheckCallback, closes this screen via
            // finishAuth; a plain dismiss() does not run it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface c) {
                    finishAuth();
                }
            });
            dialog.show();
        }
    }

    @Override
    public final void onRestart() {
        UnionLog.d("Authentic.AuthenticDialogActivity", "onRestart");
        // Clears the guard so the update button works again after the user comes back from the
        // opened page.
        if (null != dialog) {
            dialog.linkOpened = false;
        }
        // Returning to an update prompt ends the check: the screen closes and failure 102 is
        // reported. Example: the user taps Update, the page opens, the user comes back, onRestart
        // runs and the check fails with 102.
        if (TextUtils.equals((CharSequence) params.get("type"), "1")) {
            finishAuth();
            AuthenticManager.Holder.INSTANCE.onCheckFailed(102);
        }
    }

    public static final class UpdateVersionDialog extends AuthDialog {
        @Override
        public final void onBackPressed() {
            // Dialog.onBackPressed cancels a cancelable dialog, which runs the shared cancel
            // listener and finishAuth before the event and failure 101 are reported.
            super.onBackPressed();
            AuthenticActivity.reportEvent(getContext(), "291", "2");
            AuthenticManager.Holder.INSTANCE.onCheckFailed(101);
        }

        public UpdateVersionDialog(UnionActivity activity) {
            super(activity);
        }
    }

    public static final class GameBuyDialog extends AuthDialog {
        @Override
        public final void onBackPressed() {
            // Same flow as the update dialog, but it reports failure 106, matching
            // BuyCancelListener.
            super.onBackPressed();
            AuthenticActivity.reportEvent(getContext(), "291", "2");
            AuthenticManager.Holder.INSTANCE.onCheckFailed(106);
        }

        public GameBuyDialog(final UnionActivity activity) {
            super(activity);
        }
    }

    public AuthenticActivity(final UnionActivity aActivity, final HashMap map) {
        super(aActivity, map);
    }
}
