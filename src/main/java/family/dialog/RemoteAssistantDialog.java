/*
 * Dialog fragment that offers remote assistance to a family member. onCreateDialog copies the
 * member's details from its arguments into fields and shows the avatar, the remark or nickname,
 * and the device model. Its positive button launches a remote-assistance app through an explicit
 * intent that carries those fields as extras. When the app cannot be started, a toast says so. The
 * negative button has no listener of its own.
 */
package family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 *  远程协助 - dialog
 *
 */
public class RemoteAssistantDialog extends BaseDialogFragment {
    public VDialog dialog;
    /**
     * Each field is filled from the same-named argument, except avatarUrl, which comes from
     * "avatar". They are read again when the positive button is tapped.
     */
    public String avatarUrl;
    public String nickName;
    public String remarkName;
    public String sourceOpenId;
    public String sourceUserImei;
    public String sourceEncryptAccount;
    public String eventType;
    public String eventId;
    public String modelName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancelable, so the back key dismisses the dialog.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        VDialogBuilder builder = new VDialogBuilder(context, -2);

        Bundle arguments = getArguments();
        // Without arguments every field stays null: the name and model views show empty text and
        // no avatar is loaded.
        if (arguments != null) {
            avatarUrl = arguments.getString("avatar");
            arguments.getString("phoneNum");
            nickName = arguments.getString("nickName");
            remarkName = arguments.getString("remarkName");
            sourceOpenId = arguments.getString("sourceOpenId");
            sourceUserImei = arguments.getString("sourceUserImei");
            sourceEncryptAccount = arguments.getString("sourceEncryptAccount");
            eventType = arguments.getString("eventType");
            eventId = arguments.getString("eventId");
            modelName = arguments.getString("modelName");

        }
        View view = getLayoutInflater().inflate(R.layout.dialog_remote_assistan, null);
        CircleImageView avatarImageView = view.findViewById(R.id.civ_avatar);
        TextView nameTextView = view.findViewById(R.id.tv_nickname);
        TextView modeTextView = view.findViewById(R.id.tv_model_name);

        // The avatar loads with Glide through the application context, without animation. An empty
        // URL leaves the image view as inflated.
        if(!TextUtils.isEmpty(avatarUrl)){
            ((RequestBuilder) Glide.with(BaseLib.getContext()).load(avatarUrl).dontAnimate()).into(avatarImageView);
        }

        // A non-empty remark name takes priority over the nickname; the nickname shows only when
        // the remark is empty.
        if(TextUtils.isEmpty(remarkName)){
            nameTextView.setText(nickName);
        }else{
            nameTextView.setText(remarkName);
        }
        modeTextView.setText(modelName);

        builder.setView(view);
        builder.setPositiveButton(R.string.family_remote_assistant, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Runs only while the host activity exists and is not finishing, because the
                // intent is started from it.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    FragmentActivity activity = getActivity();
                    try {
                        // The intent is explicit: a fixed action, data URI and package target the
                        // assistance app. Some extra keys differ from the field names: remarkName
                        // goes as "relation", sourceOpenId as "openid", sourceEncryptAccount as
                        // "account" and sourceUserImei as "imei". modelName is not sent.
                        Intent intent = new Intent();
                        intent.setAction("vivo.intent.action.direct.jump.assist");
                        intent.setData(Uri.parse("vivo://com.vivo.remoteassistant/account_assist"));
                        intent.setPackage("com.vivo.remoteassistant");
                        intent.putExtra("openid", sourceOpenId);
                        intent.putExtra("avatar", avatarUrl);
                        intent.putExtra("relation", remarkName);
                        intent.putExtra("nickName", nickName);
                        intent.putExtra("account", sourceEncryptAccount);
                        intent.putExtra("imei", sourceUserImei);
                        intent.putExtra("eventType", eventType);
                        intent.putExtra("eventId", eventId);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        VLog.e("VivoRemoteAssistantHelper", "", e);
                        Toast.makeText(activity, activity.getResources().getString(R.string.app_not_exists), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        // No listener, so this button runs no code of its own.
        builder.setNegativeButton(R.string.cancel_btn, null);

        dialog = builder.create();
        dialog.create();

        return dialog;
    }

}
