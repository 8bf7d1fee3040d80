/*
 * Shows a notice page that cannot be backed out of: onCreate builds a PromptDialog, fills its
 * title and HTML body from the "prompt" parameter or a built-in daily play-time limit message,
 * wires its single confirm button to ConfirmClickListener and shows it. The back key is swallowed
 * both by the page and by the dialog, so pressing confirm, which ends the game process, is the
 * action the dialog offers.
 */
package com.vivo.sdkplugin.zenvario;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;

import authdialog.AuthDialog;
import app.permission.dialog.BaseActivity;

public final class ZenvaRioPage extends BaseActivity {

    public static final class PromptDialog extends AuthDialog {
        public String promptText;

        public PromptDialog(UnionActivity activity) {
            super(activity);
        }

        /**
         * Empty override, so a back press does not run the inherited dialog handling.
         */
        @Override
        public final void onBackPressed() {
        }

        @Override
        public final void setupView() {
            // Transparent window background lets the rounded corners of DialogLayout show instead
            // of a rectangular frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogLayout dialogLayout = new DialogLayout(this.activity);
            dialogLayout.cornerRadius = 20;
            dialogLayout.activity = this.activity;
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            // One-button layout, so only the filled right button is created in the row.
            dialogLayout.buttonType = DialogLayout.ButtonType.TYPE_ONE_BUTTON;
            dialogLayout.init();
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            this.contentView = dialogLayout;
        }
    }

    public ZenvaRioPage(UnionActivity unionActivity, HashMap hashMap) {
        super(unionActivity, hashMap);
    }

    @Override
    public final boolean onBackPressed() {
        // Logs the press and returns true without finishing the page.
        LogUtils.log("ZenvaRioActivity", "onBackPressed");
        return true;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // A missing key yields null, and null or empty text falls back to the default HTML message
        // set below.
        String str = (String) this.params.get("prompt");
        PromptDialog promptDialog = new PromptDialog(activity);
        promptDialog.promptText = str;
        TextView titleView = promptDialog.titleView;
        if (titleView != null) {
            titleView.setText(Html.fromHtml("提示"));
        }
        if (TextUtils.isEmpty(promptDialog.promptText)) {
            // The font and strong tags are rendered by Html.fromHtml when the text is applied to
            // the content view.
            promptDialog.promptText = "您好！您今日游戏时长已达到限额，进入<font color='#F2AD1E'><strong>未成年人保护模式</strong></font>，可在<font color='#F2AD1E'><strong>每周五，六，日及法定节假日20:00-21:00期间</strong></font>重新获得游戏服务。";
        }
        String promptHtml = promptDialog.promptText;
        TextView textView = promptDialog.contentView2;
        if (textView != null) {
            textView.setText(Html.fromHtml(promptHtml));
        }
        View view = promptDialog.contentView2;
        if (view != null) {
            // Adds 16 dp of left padding only, converted with the dialog's own activity metrics.
            view.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, promptDialog.activity.getResources().getDisplayMetrics()), 0, 0, 0);
        }
        // Labels the confirm button; its listener ends the game process when tapped.
        promptDialog.rightButton.setText("确定");
        promptDialog.rightButton.setOnClickListener(new ConfirmClickListener());
        promptDialog.show();
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onRestart() {
        LogUtils.log("ZenvaRioActivity", "onRestart");
    }

    @Override
    public final int getOrientation() {
        return 1;
    }
}
