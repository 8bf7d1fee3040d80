/*
 * Bottom-sheet dialog fragment that shows the signed-in user's avatar, nickname and QR code.
 * onCreateDialog creates a MyQRCodeDialogPresenter whose dialogView points back here and fills the
 * avatar and nickname from stored account data. It then starts the QR code request and places the
 * inflated view in a VBottomSheetDialog. onDetach clears the presenter's back reference.
 */
package family.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.feature.family.presenter.MyQRCodeDialogPresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.sheet.VBottomSheetDialog;

public class MyQrCodeDialog extends BaseDialogFragment {

    public CircleImageView avatarView;
    public TextView nicknameView;
    public ImageView qrCodeView;
    public MyQRCodeDialogPresenter presenter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyQRCodeDialogPresenter dialogPresenter = new MyQRCodeDialogPresenter();
        dialogPresenter.dialogView = this;
        presenter = dialogPresenter;
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_my_qr_code, null);
        avatarView = view.findViewById(R.id.iv_avatar);
        nicknameView = view.findViewById(R.id.tv_nickname);
        qrCodeView = view.findViewById(R.id.iv_scan_card);

        // Both values come from the stored account data under the "realTimeNickName" and
        // "avatarURL" keys.
        String realTimeNickName = BBKAccountManager.getInstance().getUserData("realTimeNickName");
        String avatar = BBKAccountManager.getInstance().getUserData("avatarURL");
        // An empty avatar URL shows the default avatar directly. A failed load falls back to the
        // same drawable through error().
        if (!TextUtils.isEmpty(avatar)) {
            ((RequestBuilder) ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatar))
                    .error(R.drawable.account_avatar)).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.account_avatar);
        }

        nicknameView.setText(realTimeNickName);
        // The request starts before the dialog exists. By then the presenter already holds this
        // fragment as dialogView, and the views above are bound.
        presenter.requestQRCode();

        VBottomSheetDialog dialog = new VBottomSheetDialog(requireActivity());
        Window window = dialog.getWindow();
        if(window!=null){
            window.setNavigationBarColor(Color.WHITE);
        }
        dialog.sheetConfig.contentView = view;
        dialog.setupContent();
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without this the presenter would keep a reference to the detached fragment.
        presenter.dialogView = null;
    }
}
