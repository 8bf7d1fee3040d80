/*
 * An account input widget that combines an edit field, a clear button and a toggle that opens a
 * drop-down list of saved account history. setHistoryItems turns AccountHistoryBean entries into
 * popup rows and may prefill the field with the first entry. While secretAccount is set, getText
 * returns the stored secretText instead of what the field shows. historyBeans and the popup's
 * itemList are built in the same order, so deleting row n removes entry n from both. Field, toggle
 * and popup events go to separate listener objects, each given this view in the constructor.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ToggleButton;

import androidx.core.view.ViewCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.textview.BBKAccountEditTextView;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.switchui.CommonUtils;
import popupwindow.DropDownListItem;
import popupwindow.TorviRiaListPopupWindow;
import styleable.StyleableAttrs;

public class SpinnerEditView extends LinearLayout {
    public final BBKAccountEditTextView editText;
    public final ViewGroup deleteLayout;
    public final ToggleButton toggleButton;
    public final ViewGroup toggleLayout;
    public ItemSelectionListener itemSelectionListener;
    public final TorviRiaListPopupWindow historyPopupWindow;
    /**
     * While true, getText ignores the field and returns secretText; only setText and
     * setTextWithOutFocus clear it, and only when given empty text.
     */
    public boolean secretAccount = false;
    public long popWindowDelayTime = 100L;
    public String secretText;
    public List<AccountHistoryBean> historyBeans;
    public SwitchStateListener switchListener;
    public TextSetListener textListener;
    /**
     * Read once from styled attribute index 0, defaulting to 0; a non-zero value with formatting
     * enabled makes getText strip every space instead of trimming.
     */
    public final int formatType;

    public SpinnerEditView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SPINNER_EDIT_VIEW);
        formatType = typedArray.getInt(0, 0);
        typedArray.recycle();

        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.spinner_editview, this, true);
        editText = findViewById(R.id.spinner_edit_Text);
        editText.setFormatType(formatType);
        deleteLayout = findViewById(R.id.layout_spinner_delete);
        AccessibilityUtils.setButtonAccessibility(deleteLayout, BaseLib.getContext().getString(R.string.clean_btn_des));
        toggleLayout = findViewById(R.id.tgbtn_layout);
        toggleButton = findViewById(R.id.tgbtn_spinner_switch);
        ViewCompat.setAccessibilityDelegate(toggleButton, new NonCheckableButtonAccessibilityDelegate());
        toggleButton.setTextOff(BaseLib.getContext().getString(R.string.history_phone_content_description));

        historyPopupWindow = new TorviRiaListPopupWindow(getContext());
        historyPopupWindow.setAnchorView((View) getParent());
        // The toggle stays hidden until setHistoryItems receives a non-empty list.
        toggleLayout.setVisibility(View.GONE);
        historyPopupWindow.setVerticalOffset(0);
        historyPopupWindow.setModal(true);
        historyPopupWindow.fontSizeLimit = 6;

        toggleButton.setOnCheckedChangeListener(new SpinnerArrowCheckedListener(this));

        historyPopupWindow.setOnDismissListener(new SpinnerPopupDismissListener(this));
        editText.setOnClickListener(new SpinnerEditViewClickListener(this));
        editText.setOnFocusChangeListener(new SpinnerEditViewFocusListener(this));
        editText.addTextChangedListener(new SpinnerEditViewTextWatcher(this));
        editText.setOnKeyListener(new SpinnerEditViewKeyListener(this));
        deleteLayout.setOnClickListener(new SpinnerEditViewClearClickListener(this));
        historyPopupWindow.setOnItemClickListener(new SpinnerEditViewItemClickListener(this));
    }

    /**
     * The toggle is hidden first, so a null or empty list returns with it hidden while the earlier
     * historyBeans and popup rows stay in place; with secret true (setViewItemBeans) and talkback
     * off, a prefill also requests focus, while refreshHistory passes false and never moves focus.
     */
    public final void setHistoryItems(List<AccountHistoryBean> list, boolean secret) {
        toggleLayout.setVisibility(View.GONE);
        if (historyPopupWindow == null) {
            return;
        }

        VLog.i("SpinnerEditView", "setViewItemBeans setHistory");
        if (list == null || list.size() <= 0) {
            return;
        }

        historyBeans = list;
        ArrayList<DropDownListItem> items = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            String displayAccount;
            if (!TextUtils.isEmpty(list.get(i).getPhoneAreaCode())) {
                // An area code of "+1" and display account "555" give the row title "+1 555".
                displayAccount = list.get(i).getPhoneAreaCode() + " " + list.get(i).getDisplayAccount();
            } else {
                displayAccount = list.get(i).getDisplayAccount();
            }
            DropDownListItem it = new DropDownListItem(0);
            // The id is hashed from the current time and a random UUID, so row ids change on every
            // rebuild and cannot be used to find an entry again.
            it.itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
            it.itemEnable = true;
            it.itemSelected = false;
            it.itemPos = -1;
            it.title = displayAccount;
            items.add(it);
            it.itemListener = historyItemIcon;
        }

        historyPopupWindow.setItemInfoList(items);
        toggleLayout.setVisibility(View.VISIBLE);

        VLog.i("SpinnerEditView", "setViewItemBeans setHistory not empty");
        // If secret mode is already on, getText returns the earlier secretText, so a later list
        // does not overwrite a previous prefill.
        if (TextUtils.isEmpty(getText())) {
            secretAccount = true;
            // The full account is kept for getText while the field shows only the display form.
            secretText = list.get(0).getAccountHistory();

            if (secret && !FunctionUtils.sMIsTalkbackEnable) {
                setTextWithFormat(list.get(0).getDisplayAccount());
            } else {
                setTextWithoutFocus(list.get(0).getDisplayAccount());
            }
        }
    }

    public final Object historyItemIcon = new Object() {
    };

    public void setFormatSwitch(boolean formatSwitch) {
        if (editText != null) {
            editText.setFormatSwitch(formatSwitch);
        }
    }

    /**
     * Keeps the raw text for getText and shows the masked form from FunctionUtils.getSecretPhone;
     * text must not be null.
     */
    public void setSecretAccount(CharSequence text) {
        secretAccount = true;
        secretText = text.toString();
        editText.requestFocus();
        editText.setTextWithFormat(FunctionUtils.getSecretPhone(text.toString()));
    }

    public BBKAccountEditTextView getEditText() {
        return editText;
    }

    public boolean getIsSecretAccount() {
        return secretAccount;
    }

    public void setInputType(int input) {
        editText.setInputType(input);
    }

    public void setHintText(String text) {
        editText.setHint(text);
    }

    public void setOnItemClickListener(ItemSelectionListener clickListener) {
        this.itemSelectionListener = clickListener;

    }

    public void setViewItemBeans(List<AccountHistoryBean> list) {
        setHistoryItems(list, true);
    }

    /**
     * The list is untyped, but setHistoryItems reads every element as an AccountHistoryBean.
     */
    public final void refreshHistory(List list) {
        CommonUtils.logByMode("SpinnerEditView", "setViewItemBeans");
        CommonUtils.logByMode("SpinnerEditView", "Text:" + getText() + ", len:" + getText().length());
        setHistoryItems(list, false);
    }

    /**
     * An empty value turns secret mode off, while a non-empty one leaves the flag unchanged; the
     * cursor is then moved to the end, and a failure there is logged, not thrown.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            secretAccount = false;
        }

        editText.requestFocus();
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            try {
                editText.setSelection(text.length());
            } catch (Exception e) {
                VLog.e("SpinnerEditView", "", e);
            }
        }
    }

    public void setTextWithFormat(CharSequence text) {
        editText.requestFocus();
        editText.setTextWithFormat(text);
    }

    /**
     * Formats the text without requesting focus and without touching the secret flag, unlike
     * setTextWithOutFocus below, which sets raw text.
     */
    public void setTextWithoutFocus(CharSequence text) {
        editText.setTextWithFormat(text);
    }

    public void setTextWithOutFocus(String text) {
        if (TextUtils.isEmpty(text)) {
            secretAccount = false;
        }

        editText.setText(text);

        if (!TextUtils.isEmpty(text)) {
            try {
                editText.setSelection(text.length());
            } catch (Exception e) {
                VLog.e("SpinnerEditView", "", e);
            }
        }
    }

    public void setPopWindowWidth(int width) {
        if (historyPopupWindow != null) {
            historyPopupWindow.setWidth(width);
        }
    }

    public void setPopWindowAnchorView(View anchor) {
        if (anchor == null) {
            return;
        }

        if (historyPopupWindow != null) {
            historyPopupWindow.setAnchorView(anchor);
        }
    }

    public void setPopWindowDelayTime(long delayMillis) {
        popWindowDelayTime = delayMillis;
    }

    /**
     * Min and max item width are both fixed to the anchor's current width with auto sizing off, so
     * rows match the anchor; without an anchor nothing is shown.
     */
    public final void showPopup() {
        if (historyPopupWindow != null) {
            final View anchor = historyPopupWindow.getAnchorView();
            if (anchor == null) {
                return;
            }
            int spanWidth = anchor.getWidth();
            historyPopupWindow.maxItemWidth = spanWidth;
            historyPopupWindow.autoMaxWidth = false;
            historyPopupWindow.minItemWidth = spanWidth;
            historyPopupWindow.autoMinWidth = false;

            historyPopupWindow.animateDirection = 2;
            historyPopupWindow.show();
        }
    }

    public final void dismissPopup() {
        if (historyPopupWindow != null) {
            historyPopupWindow.dismissInternal();
        }
    }

    public void setEnable(boolean enable) {
        editText.setEnabled(enable);
    }

    public final void updateCountryPrefix(String countryCode) {
        if (editText != null) {
            // True only when the code is exactly the string "+86"; null or any other value gives
            // false.
            boolean inChina = "+86".equals(countryCode);
            editText.updateFormatSwitch(inChina, true);
        }
    }

    /**
     * Secret mode returns secretText as stored; otherwise a formatted field such as "12 34 56"
     * yields "123456" when formatting applies, and plain text only loses its outer whitespace.
     */
    public String getText() {
        String accountStr;
        if (secretAccount) {
            accountStr = secretText;
        } else {
            if (formatType != 0 && editText.mFormatEnabled) {
                accountStr = editText.getText().toString().replace(" ", "");
            } else {
                accountStr = editText.getText().toString().trim();
            }
        }
        return accountStr;
    }

    public void setToggleButtonChecked(boolean checked) {
        toggleButton.setChecked(checked);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open popup is shown again 100 ms later, so showPopup reads the anchor width again
        // after the configuration change.
        if (historyPopupWindow.isShowing()) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPopup();
                }
            }, 100L);
        }
    }

    /**
     * In this file only onItemDeleted is called, from deleteClickListener, after the entry has
     * been removed.
     */
    public interface ItemSelectionListener {
        void onPopupVisibilityChanged(boolean isShow);

        void onItemSelected(AccountHistoryBean historyBean);

        void onItemDeleted(AccountHistoryBean historyBean);
    }

    public interface TextSetListener {
        void onTextSet(CharSequence text);
    }

    public interface SwitchStateListener {
        void onSwitchChanged(boolean isChecked);
    }

    public final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer index into historyBeans; the same index is used for the
            // popup row.
            int tag = (int) v.getTag();
            AccountHistoryBean historyBean = null;
            DeviceCodeLogUtils.logInfo(tag, "onItemClick:  onClick ", "SpinnerEditView");
            if (historyBeans != null && historyBeans.size() > 0) {
                historyBean = historyBeans.get(tag);
                historyBeans.remove(tag);
                ArrayList<DropDownListItem> mItemList = historyPopupWindow.itemList;
                DropDownListItem myitem = VCollectionUtils.getItem(mItemList, tag);
                if (myitem != null) {
                    // Removing by the same index keeps historyBeans and the popup rows aligned for
                    // later deletions.
                    mItemList.remove(tag);
                    historyPopupWindow.refreshItems();
                }

                // After the last entry is gone the toggle is unchecked and hidden, and the clear
                // button is shown again if the field still has text.
                if (historyBeans.size() <= 0) {
                    toggleButton.setChecked(false);
                    toggleLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(getText())) {
                        deleteLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (itemSelectionListener != null && historyBean != null) {
                    itemSelectionListener.onItemDeleted(historyBean);
                }
            }
        }
    };
}
