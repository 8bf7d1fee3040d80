/*
 * Runs the password dialog for token verification, where the scene's caller package serves as the
 * token named in the messages. The constructor copies that value and the find-phone-timeout flag
 * from the presenter's scene. findView then configures the switch-method button, which
 * setDialogClickListener needs to be already bound. getPromptText posts a TokenEvent whenever the
 * token differs from the stored accountName. showError routes result codes in tokenErrorCodes to
 * the inline error tips.
 */
package app.verify.dialog2;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;

import account.identify.TokenEvent;
import app.factory.AccountVerifyDialogFactory;
import app.verify.view.AbstractVerifyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class TokenVerifyPanel extends BaseAccountVerifyDialog {
    public final String token;
    public final boolean tokenPersistent;
    public TextView switchVerifyWayButton;
    public int verifyWayType = 0;
    public boolean singleVerifyWay = false;

    /**
     * These result codes send errors to the inline tips instead of the base error display.
     */
    public final List<Integer> tokenErrorCodes = Collections.singletonList(
            10113
    );

    public TokenVerifyPanel(AbstractVerifyView verifyView, AccountVerifyPresenter presenter) {
        super(verifyView, presenter);
        // The scene is read once here, so later reassignment of its fields does not reach token or
        // tokenPersistent.
        BaseVerifyScene scene = ((AccountVerifyPresenter) this.verifyPresenter).scene;
        this.token = scene.callerPackage;
        this.tokenPersistent = scene.findPhoneTimeout;
    }

    @Override
    public final void findView(View rootView) {
        super.findView(rootView);
        this.switchVerifyWayButton = (TextView) rootView.findViewById(R.id.tv_switch_verify_way_btn);
        
        final boolean timeManageRole = TimeManageUtils.isTimeManageRole();
        passwordEdit.setEnable(!timeManageRole);
        ArrayList<Integer> verifyMethodList = ((AccountVerifyPresenter) verifyPresenter).getVerifyMethodList();
        if(verifyMethodList.size() <= 1) {
            switchVerifyWayButton.setVisibility(View.GONE);
        } else {
        	switchVerifyWayButton.setVisibility(View.VISIBLE);
        	// The logout panel uses the same rule: method 4 is dropped by index, one remaining
        	// method is named on the button and chosen directly, and two or more show the generic
        	// switch text. Here it runs only once, when views are bound.
        	int commonIndex = verifyMethodList.indexOf(4);
        	if(commonIndex >= 0) {
        		verifyMethodList.remove(commonIndex);
        	}
        	
        	if (verifyMethodList.size() == 1) {
        		singleVerifyWay	= true;
        		verifyWayType = verifyMethodList.get(0);
        		String text = getStringSafe(AccountVerifyDialogFactory.getVerifyMethodTitleRes(verifyWayType));
        		this.switchVerifyWayButton.setText(text);
        	} else {
        		singleVerifyWay	= false;
        		this.switchVerifyWayButton.setText(getStringSafe(R.string.switch_to_other_verify_way));
        	}
        }
    }

    @Override
    public final String getContentDescription() {
        // A blank token, or the literal text "null", selects the message that names no account.
        if(!TextUtils.isEmpty(token) && !"null".equals(token)) {
            String msg = getStringSafe(R.string.token_verify_pwd_msg_new);
            String name = token;
            if (!TextUtils.isEmpty(name)) {
            	// Mark letter and digit runs of the account for speech output
            	String fStr = "[n1]";
            	// An English system language picks the other digit marker; every other language
            	// keeps "[n1]".
            	if (Locale.ENGLISH.getLanguage().equals(
            			androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage())) {
            		fStr = "[n3]";
            	}
            	try {
            		name = name.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", fStr + "$1");;
            	} catch (Exception e) {
            	}
            	
            	
            }
            return  String.format(msg, name);
        } else {
            String msg = getStringSafe(R.string.token_verify_pwd_msg_null);
            // This message is formatted with no arguments, since it takes no account.
            return String.format(msg);
        }
    }

    @Override
    public final String getPromptText() {
        final String userEmail = this.token;
        String result;

        if (!TextUtils.isEmpty(userEmail) && !"null".equals(userEmail)) {
            String msg = getStringSafe(R.string.token_verify_pwd_msg_new);
            // Before findView the button is null, so the raw token is used without bidi wrapping.
            result = String.format(msg, switchVerifyWayButton != null ? FunctionUtils.wrapBidiText(switchVerifyWayButton.getContext(), userEmail) : userEmail);
        } else {
            String msg = getStringSafe(R.string.token_verify_pwd_msg_null);
            result = String.format(msg);
        }

        // Posting only on change sends one TokenEvent per distinct token, however often the prompt
        // is requested. Unlike the message choice above, this check does not exclude the literal
        // "null".
        if (!TextUtils.isEmpty(userEmail) && !userEmail.equals(accountName)) {
            accountName = userEmail;
            EventBus.getDefault().post(new TokenEvent(userEmail, tokenPersistent));
        }
        return result;
    }

    @Override
    public final String getTitle() {
        return this.getStringSafe(R.string.token_verify_pwd_title);
    }

    @Override
    public final String getPageFrom() {
        return "6";
    }

    @Override
    public final void setDialogClickListener() {
        super.setDialogClickListener();
        // findView must have run first, because the button is dereferenced directly.
        this.switchVerifyWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    // The switch click is reported before switching, whether the switch goes
                    // straight to the single method or opens the chooser.
                    presenter.reportVerifySwitchClick();
                    // verifyWayType is only set when findView found a single remaining method.
                    if (singleVerifyWay) {
                    	int idx = verifyWayType;
                    	verifyPresenter.onVerifyStateChanged(idx);
                    } else {
                        view.startVerifyForResult(null, 2000);
                    }
                }
            }
        });
    }

    @Override
    public final void showError(String errorInfo) {
        // Empty or null errors are ignored. A scene result code in tokenErrorCodes goes to
        // updateVerifyErrorTips; any other code, including null, goes to the base showError.
        if(!TextUtils.isEmpty(errorInfo)) {
            Integer resultCode = ((AccountVerifyPresenter) this.verifyPresenter).scene.resultCode;
            if(tokenErrorCodes.contains(resultCode)) {
                updateVerifyErrorTips(errorInfo);
            } else {
                super.showError(errorInfo);
            }
        }
    }
}
