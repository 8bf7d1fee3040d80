/*
 * Builds the text and controls of the password dialog shown before logging out, on top of the
 * shared account-verify dialog base. findView binds the tips container and the switch-method
 * button. updateDialogView then fills them: it labels the switch button from the presenter's
 * verify methods, disables password entry for time-manage roles, and renders saved logout tips as
 * bullet rows. Title, prompt, description and positive text depend on whether the scene reports a
 * find-phone timeout or the activity came from find-phone tips. The prompt bidi-wraps the account,
 * while the description inserts markers into it.
 */
package app.verify.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.LoginOutTipsBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;

import app.factory.AccountVerifyDialogFactory;
import app.verify.view.AbstractVerifyView;
import findphone.FindPhoneHelper;

import java.util.ArrayList;
import java.util.Locale;

public final class LogoutVerifyPanel extends BaseAccountVerifyDialog {
    public LinearLayout loginOutTipsView;
    public TextView switchVerifyWayButton;
    /**
     * singleVerifyWay is set by updateDialogView, and only when the method list has more than one
     * entry. It is true when exactly one method other than 4 remains, and verifyWayType then holds
     * that method.
     */
    public boolean singleVerifyWay;
    public int verifyWayType;

    public LogoutVerifyPanel(AbstractVerifyView verifyView, AccountVerifyPresenter presenter) {
        super(verifyView, presenter);
    }

    @Override
    public final void findView(View rootView) {
        super.findView(rootView);
        this.loginOutTipsView = (LinearLayout) rootView.findViewById(R.id.login_out_tips);
        this.switchVerifyWayButton = (TextView) rootView.findViewById(R.id.tv_switch_verify_way_btn);
        // The button starts visible; updateDialogView hides it again when the presenter offers one
        // method or none.
        this.switchVerifyWayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final String getTitle() {
        return this.getStringSafe(R.string.identify_title);
    }
    
    @Override
    public final String getContentDescription() {
    	
    	String label="";
             if(view!=null && view.activity!=null){
    		
    			AccountVerifyActivity veriFybaseActivity = view.activity;
    			String fStr = "[n1]";
    		// A find-phone timeout takes priority and returns at once, so neither the logout
    		// message nor the find-phone-tips text below applies.
    		if(((AccountVerifyPresenter)verifyPresenter).scene.isFindPhoneTimeout()) {
    			Resources resources = veriFybaseActivity.getResources();
    			String name = BBKAccountManager.getInstance().getDisplayAccount();
    			if (!TextUtils.isEmpty(name)) {
    				// Mark letter and digit runs of the account for speech output
    				String numberMark = Locale.ENGLISH.getLanguage().equals(
    						androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : fStr;
    				try {
    					// Runs of two or more letters get "[h1]" in front, runs of two or more
    					// digits get the locale marker, and single characters stay as they are.
    					// For "tom2024x" in a non-English locale this gives "[h1]tom[n1]2024x".
    					// The lone "1" inside "[h1]" is too short for the digit pass. If either
    					// pass throws, the unmarked name is used.
    					name = name.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", numberMark.concat("$1"));
    				} catch (Exception e) {
    				}
    			}
				return resources.getString(R.string.verify_identify_password_tips, name);
    			}
    		
				// The default description fills the logout message with the device brand twice,
				// the bidi-wrapped account and the find-phone app label.
				label= veriFybaseActivity.getResources().getString(R.string.login_out_dialog_msg, DeviceInfo.brand, FunctionUtils.wrapBidiText(
						veriFybaseActivity, BBKAccountManager.getInstance().getDisplayAccount()),
						FindPhoneHelper.getFindPhoneAppLabel(BaseLib.getContext()), DeviceInfo.brand);
	
	    		// Coming from find-phone tips replaces the logout message just built with the
	    		// password hint for the marked account.
	    		if(veriFybaseActivity.isFromFindPhoneTips) {
	    			Resources resources = veriFybaseActivity.getResources();
	    			String name = BBKAccountManager.getInstance().getDisplayAccount();
	    			if (!TextUtils.isEmpty(name)) {
	    				String numberMark = Locale.ENGLISH.getLanguage().equals(
	    						androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : fStr;
	    				try {
	    					name = name.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", numberMark.concat("$1"));
	    				} catch (Exception e) {
	    				}
	    			}
	    			label = resources.getString(R.string.logout_dialog_pwd_tips, name);
	    		}
    	}
    	
    	
    	return label;
    }

    @Override
    public final String getPromptText() {
        if (view == null || view.activity == null) {
            return "";
        }
        final AccountVerifyActivity context = view.activity;
        // The prompt keeps the same priority as the description: identity-password hint on a
        // find-phone timeout, logout password hint otherwise.
        if (((AccountVerifyPresenter)verifyPresenter).scene.isFindPhoneTimeout()) {
        	return context.getResources().getString(R.string.verify_identify_password_tips,FunctionUtils.wrapBidiText(context, BBKAccountManager.getInstance().getDisplayAccount()));
        }
       
        String userEmail = BBKAccountManager.getInstance().getDisplayAccount();
        String promptText = context.getResources().getString(R.string.logout_dialog_pwd_tips, FunctionUtils.wrapBidiText(context, userEmail));
        return promptText;
    }

    @Override
    public final String getPositiveText() {
        // The positive button reads as identify when opened from find-phone tips and as quit for a
        // plain logout.
        if(view != null && view.activity != null && view.activity.isFromFindPhoneTips) {
        	return getStringSafe(R.string.os_identify);
        }
        return getStringSafe(R.string.quit);
    }

    @Override
    public final int getSceneCode() {
        return -3;
    }

    @Override
    public final void updateDialogView() {
        // Without a dialog nothing is updated, not even the base view.
        if(this.dialog == null) {
            return;
        }
        super.updateDialogView();
        ArrayList<Integer> verifyMethodList = ((AccountVerifyPresenter) verifyPresenter).getVerifyMethodList();
        // With one method or none there is nothing to switch to, so the button is hidden.
        if(verifyMethodList.size() <= 1) {
            switchVerifyWayButton.setVisibility(View.GONE);
        } else {
            switchVerifyWayButton.setVisibility(View.VISIBLE);
            // indexOf boxes 4 and finds its first position, and remove then deletes by that int
            // index, not by value. For [1, 4] this leaves [1], so the button names method 1
            // directly. For [1, 2, 4] two methods remain and the generic switch text is shown.
            int commonIndex = verifyMethodList.indexOf(4);
            if(commonIndex >= 0) {
                verifyMethodList.remove(commonIndex);
            }

            if (verifyMethodList.size() == 1) {
                singleVerifyWay = true;
                verifyWayType = verifyMethodList.get(0);
                String text = getStringSafe(AccountVerifyDialogFactory.getVerifyMethodTitleRes(verifyWayType));
                this.switchVerifyWayButton.setText(text);
            } else {
                singleVerifyWay = false;
                this.switchVerifyWayButton.setText(getStringSafe(R.string.switch_to_other_verify_way));
            }
        }
        
        final boolean timeManageRole = TimeManageUtils.isTimeManageRole();
        passwordEdit.setEnable(!timeManageRole);
    	
    	// Show the logout tips saved in preferences as a bullet list
        String loginOutTips = AccountPreferencesHelper.getString2(BaseLib.getContext(), "LoginOutTips");
        // The preference holds JSON read with Gson. An empty value, no bean, no view or an empty
        // tip list leaves the container as it was.
        if (!TextUtils.isEmpty(loginOutTips)) {
            Gson gson = new Gson();
            LoginOutTipsBean loginOutTipsBean = gson.fromJson(loginOutTips, LoginOutTipsBean.class);
            if (loginOutTipsBean != null && this.view != null && null != loginOutTipsBean.getLoginOutTipsListBeans() && loginOutTipsBean.getLoginOutTipsListBeans().size() > 0) {
                loginOutTipsView.setVisibility(View.VISIBLE);
                Context context = view.activity;
                if (context != null) {
                    // Clearing first keeps repeated updates from stacking duplicate tip rows.
                    loginOutTipsView.removeAllViews();
                    for (LoginOutTipsBean.LoginOutTipsListBean loginOutTipsListBean:loginOutTipsBean.getLoginOutTipsListBeans()) {
                        TextView tipsTextView = new TextView(context);
                        tipsTextView.setText("•" + " " + loginOutTipsListBean.getLoginOutTips());
                        tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                        tipsTextView.setTextColor(context.getResources().getColor(R.color.textColorSummary));
                        loginOutTipsView.addView(tipsTextView);
                    }

                }
            }
        }

        // The listener is bound on every update, replacing the previous one, after singleVerifyWay
        // and verifyWayType have been set for this pass.
        switchVerifyWayButton.setOnClickListener(new VerifyWayClickListener(this));
    }
}
