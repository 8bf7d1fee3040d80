/*
 * Handles the outcome of one avatar effect request. Each callback returns early when the
 * presenter's activity is gone, sets the effect view's loading state (3 success, 2 failure, 1
 * cancelled) and updates the activity's buttons and layout. Success and failure are also sent to
 * the ImageEffectAdapter before the activity is updated; cancellation is not. Failures with result
 * 3 are sorted further by an error code parsed from the start of the message.
 */
package com.evmerel.account.feature.info.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.imageeffect.ImageEffectCallback;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.evmerel.account.feature.info.ui.AvatarEffectsServiceDialogListener;
import com.evmerel.account.feature.info.ui.view.BraroVoView;
import com.torviria.widget.dialog.k_2;
import brarovo.ImageEffectAdapter;

import java.util.Arrays;
import java.util.HashSet;

/**
 * @Desc: 头像特效请求回调
 */
public class BraroVoListener implements ImageEffectCallback {
    public final BraroVoPresenter presenter;
    public final ImageEffectAdapter loader;

    public BraroVoListener(BraroVoPresenter presenter, ImageEffectAdapter loader, int i) {
        this.presenter = presenter;
        this.loader = loader;
    }

    @Override
    public void onSuccess(BaseImageEffect effect, Bitmap bitmap) {
        AvatarEffectsActivity activity = presenter.activity;
        if (activity == null) return;

        // 设置为成功状态
        BraroVoView effectView = activity.effectView;
        if (effectView != null) effectView.setLoadingSate(3);
        // The adapter is told before the finishing check, so it sees the success even while the
        // screen is closing.
        loader.onSuccess(effect, bitmap);

        activity = presenter.activity;
        // A finishing activity skips both the effect display and the click report.
        if (activity.isFinishing()) return;
        activity.effect = effect;
        // -1 表示原图
        if (effect.getImageEffectType() == -1) {
            // Picking the original image turns off the save menu but still turns on submit; any
            // other effect is drawn from the returned bitmap.
            activity.setSaveMenuEnabled(false);
            activity.effectView.showOriginImage(effect);
            activity.submitButton.setEnabled(true);
        } else {
            activity.effectView.showLoadingEffect(bitmap, activity, effect);
        }
        // Reports click type 4 with the applied effect's id and name after each successful
        // display.
        activity.presenter.reportButtonClick(4, activity.effect.getImageEffectId(), activity.effect.getImageEffectName());
    }

    @Override
    public void onFailure(BaseImageEffect effect, int result, String msg) {
        AvatarEffectsActivity activity = presenter.activity;
        if (activity == null) return;

        // 设置为失败状态
        BraroVoView effectView = activity.effectView;
        if (effectView != null) effectView.setLoadingSate(2);
        loader.onFailure(effect, result, msg);

        activity = presenter.activity;
        // Only result 3 is searched for an error code in msg; any other result shows the generic
        // retry layout.
        if (3 == result) {
            HashSet<String> errorCodes = new HashSet<>(Arrays.asList(new String[]{"13011", "13012", "13013", "13014", "13015"}));
            String[] codeAndTip = new String[2];
            if (!TextUtils.isEmpty(msg)) {
                // 拆分开头的数字错误码与其后的提示语
                String[] parts = msg.split("(?<=\\d)(?=\\D)");
                // Example: "13012 Try later" splits at the digit-to-non-digit boundary, giving
                // code "13012" and tip "Try later". The tip is cut from msg using parts[0]'s
                // length, so later digit runs stay in it. A message with no such boundary leaves
                // the code null.
                if (parts.length > 1) {
                    codeAndTip[0] = parts[0].trim();
                    codeAndTip[1] = msg.substring(parts[0].length()).trim();
                }
            }
            String code = codeAndTip[0];
            String tip = codeAndTip[1];
            // Codes outside the five listed, null included, fall back to the retry layout.
            if (errorCodes.contains(code)) {
                if ("13015".equals(code)) {
                    // The service dialog is built once, kept on the activity and reused by later
                    // "13015" failures.
                    if (activity.dialog == null) {
                        k_2 builder = new k_2(activity, -1);
                        builder.H(R.string.avatar_effects_activity_dialog_title);
                        builder.B(R.string.avatar_effects_activity_dialog_msg);
                        builder.F(R.string.avatar_effects_activity_dialog_positive_btn,
                                new AvatarEffectsServiceDialogListener(activity));
                        builder.D(R.string.cancel_btn, null);
                        activity.dialog = builder.a();
                    }
                    if (!activity.dialog.isShowing()) {
                        try {
                            activity.dialog.show();
                        } catch (Exception e) {
                            // 弹框显示失败时忽略
                        }
                    }
                } else {
                    // The other listed codes show the parsed tip text.
                    activity.showResultCode(0, tip);
                }
            } else {
                activity.setLayoutMode(R.string.load_fail_please_retry, 0);
            }
        } else {
            activity.setLayoutMode(R.string.load_fail_please_retry, 0);
        }
        // Each failure leaves the submit button disabled.
        presenter.activity.submitButton.setEnabled(false);
    }

    @Override
    public void onCancelled(BaseImageEffect effect) {
        AvatarEffectsActivity activity = presenter.activity;
        if (activity == null) return;

        BraroVoView effectView = activity.effectView;
        // Cancellation also turns off submit and the save menu, and the loader is not told.
        if (effectView != null) effectView.setLoadingSate(1);
        presenter.activity.submitButton.setEnabled(false);
        presenter.activity.setSaveMenuEnabled(false);
    }
}
