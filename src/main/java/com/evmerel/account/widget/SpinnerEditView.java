/*
 * Wraps a formatted edit box with a clear button and a toggle that opens a dropdown of saved
 * account history entries. setHistoryBeans or setViewItemBeans builds one dropdown item per
 * AccountHistoryBean, shows the toggle and fills an empty box with the first entry. Checking the
 * toggle opens the popup 100 ms later and hides the clear button. Unchecking it, or the popup
 * closing for any reason, hides the popup and brings the clear button back when there is text.
 * Picking an item copies its account text into the box, and tapping an item's delete image drops
 * that bean; the toggle is hidden once no beans remain. Text, focus and dropdown events are passed
 * on to the three listener interfaces declared at the end.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.widget.textview.BBKAccountEditTextView;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.popup.a;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉编辑控件
 */
public class SpinnerEditView extends LinearLayout {
    private static final String TAG = "SpinnerEditView";

    private BBKAccountEditTextView editText;
    private VListPopupWindow popupWindow;
    private ImageView cleanButton;
    private ToggleButton toggleButton;


    private TextChangeListener textChangeListener;
    private DropdownListener itemClickListener;

    private FocusChangeListener focusChangeListener;

    /**
     * Holds the list given to setHistory by reference, not a copy, so cleanClickListener's
     * removals also shrink the caller's list. It stays null until setHistory gets a non-empty
     * list, and its order matches the order in which setHistory built the dropdown items.
     */
    private List<AccountHistoryBean> historyBeans;

    /**
     * Callback handed to every item through l in setHistory. For an item whose a() view exists, it
     * shows the row's delete image and centres the text vertically when the text sits in a
     * RelativeLayout. It also tags the delete image with the item's b() value so
     * cleanClickListener can read it back as a position.
     */
    a.a_2 itemBinder = new a.a_2() {
        @Override
        public void a(a acVDropDownListItem) {
            if (acVDropDownListItem != null && acVDropDownListItem.a() != null) {
                ImageView imageView = acVDropDownListItem.a().findViewById(R.id.delete_image);
                imageView.setVisibility(VISIBLE);
                TextView textView = acVDropDownListItem.a().findViewById(R.id.text_tv);
                if (textView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    textView.setLayoutParams(layoutParams);

                    // cleanClickListener casts this tag straight to int, so b() must give an
                    // Integer-compatible value.
                    imageView.setTag(acVDropDownListItem.b());
                    imageView.setOnClickListener(cleanClickListener);
                }
            } else {
                VLog.i(TAG, "null ==vDropDownListItem");
            }
        }
    };

    /**
     * Handles a tap on a row's delete image. It reads the position from the tag, removes that
     * bean, calls J on the popup with the same position, then reports onItemRemoved. Example: with
     * two entries, deleting position 1 leaves one and the toggle stays; deleting the last one
     * unchecks and hides the toggle.
     */
    OnClickListener cleanClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            VLog.i(TAG, "onItemClick:  onClick " + position);
            if (historyBeans != null && historyBeans.size() > 0) {
                // Fetched before removal so the bean can still be passed to onItemRemoved
                // afterwards.
                AccountHistoryBean accountHistoryBean = historyBeans.get(position);
                historyBeans.remove(position);
                popupWindow.J(position);
                if (historyBeans.size() <= 0) {
                    // Unchecking fires the toggle listener first, which dismisses the popup and
                    // reports onToggle(false), before the toggle is hidden.
                    toggleButton.setChecked(false);
                    toggleButton.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(getText())) {
                        cleanButton.setVisibility(VISIBLE);
                    }
                }
                if (itemClickListener != null && accountHistoryBean != null)
                    itemClickListener.onItemRemoved(position, accountHistoryBean);
            }
        }
    };

    public SpinnerEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Read from the first attribute of the SpinnerEditView styleable, default 0. A value of 0
     * makes getText trim only the ends instead of removing every space.
     */
    private int formatType = 0;

    public SpinnerEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FunctionUtils.dp2px(45.0F);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerEditView);
        formatType = a.getInt(0, 0);
        a.recycle();
        // init must run after formatType is read, because initViews passes it to the edit box.
        init();
    }

    private void init() {
        // Views must exist before bindListeners attaches handlers to them.
        initViews();
        bindListeners();
    }

    private void initViews() {
        getResources();
        // spinner_edit must provide edit_text, clean_button and toggle_button, which are looked up
        // right after.
        LayoutInflater.from(getContext()).inflate(R.layout.spinner_edit, this, true);
        editText = findViewById(R.id.edit_text);
        editText.setFormatType(formatType);
        cleanButton = findViewById(R.id.clean_button);
        toggleButton = findViewById(R.id.toggle_button);
        popupWindow = new VListPopupWindow(getContext());
        popupWindow.P(R.layout.vdivider_dropdown_toggle_item);
        // The parent is taken as the anchor at construction time. setPopWindowAnchorView replaces
        // it, and showPopup sizes the popup from whichever anchor was set last.
        popupWindow.setAnchorView((View) getParent());
        // The toggle stays hidden until setHistory receives at least one entry.
        toggleButton.setVisibility(GONE);
        popupWindow.setVerticalOffset(0);
        popupWindow.setModal(true);


    }

    private void bindListeners() {
        // Reports onToggle before acting, so the listener sees every state change, including
        // unchecks caused by dismissal.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (itemClickListener != null) {
                    itemClickListener.onToggle(b);
                }
                if (b) {
                    MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked after the delay, so a toggle unchecked within those 100 ms
                            // does not open the popup.
                            if (!toggleButton.isChecked()) {
                                return;
                            }
                            showPopup();
                            // getListView is null-checked, so the divider is removed only once the
                            // list exists after show.
                            if (popupWindow.getListView() != null) {
                                popupWindow.getListView().setDivider(null);
                            }
                            // Hidden while the dropdown is open; the unchecked branch, the box
                            // click and the text watcher restore it.
                            cleanButton.setVisibility(GONE);
                        }
                    }, 100L);
                } else {
                    if (!TextUtils.isEmpty(getText())) {
                        cleanButton.setVisibility(VISIBLE);
                    }
                    popupWindow.dismiss();
                }
            }
        });
        // Keeps the toggle in step with the popup when it closes, including after an item tap. If
        // the toggle is already unchecked, setChecked(false) changes nothing and fires no
        // listener, so this does not loop.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleButton.setChecked(false);
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // Restores the clear button for non-empty text, since opening the dropdown hides
                // it.
                if (!TextUtils.isEmpty(getText())) {
                    cleanButton.setVisibility(VISIBLE);
                }
                editText.setCursorVisible(true);
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(view, b);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged(charSequence, i, i1, i2);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(charSequence, start, i1, i2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text decides the clear button, so a box holding only spaces hides
                // it. onAfterText also gets the trimmed string.
                String s = editable.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    cleanButton.setVisibility(GONE);
                } else {
                    cleanButton.setVisibility(VISIBLE);
                }
                if (textChangeListener != null) {
                    textChangeListener.onAfterText(s);
                }
            }
        });
        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Clearing runs the text watcher, which hides this button again for the now empty
                // text.
                editText.setText("");
            }
        });
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is found by the item's b() value, not by the adapter position. The
                // position is only passed on to onItemSelected.
                if (parent != null && parent.getAdapter() != null && parent.getAdapter().getItem(position) instanceof a) {
                    a vDropDownListItem = (a) parent.getAdapter().getItem(position);
                    VLog.i(TAG, "onItemClick:  position " + position + ";item = ");

                    // The callback and the text fill both need itemClickListener set; without it
                    // the tap only closes the popup.
                    if (itemClickListener != null && vDropDownListItem != null && null != historyBeans && null != historyBeans.get(vDropDownListItem.b())) {
                        itemClickListener.onItemSelected(position, historyBeans.get(vDropDownListItem.b()));
                        editText.setTextWithFormat(historyBeans.get(vDropDownListItem.b()).getAccountHistory());
                    }
                    // Dismissing fires the dismiss listener, which unchecks the toggle.
                    popupWindow.dismiss();
                }
            }
        });


    }

    public void setEditState(boolean editable, boolean focusable) {
        if (editText != null) {
            editText.setFormatEnabled(editable, focusable);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popupWindow.isShowing()) {
            //配置变化时延时重新显示popupWindow
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // showPopup reads the anchor width again, so the reshown popup matches the new
                    // layout.
                    showPopup();
                }
            }, 100L);
        }
    }

    private void setHistory(List<AccountHistoryBean> historyBeans, boolean isSetText) {
        // The toggle is hidden first. A null or empty list then returns early, leaving the toggle
        // hidden while the previous historyBeans and popup items stay in place.
        toggleButton.setVisibility(GONE);
        if (popupWindow == null) {
            return;
        }
        VLog.i(TAG, "setViewItemBeans setHistory");
        if (historyBeans == null || historyBeans.size() <= 0) {
            return;
        }
        this.historyBeans = historyBeans;
        List<a> list = new ArrayList<>();
        for (int i = 0; i < historyBeans.size(); i++) {
            String historyText;
            // Entries with an area code show the code, three spaces, then the account. For
            // example, code 44 and account 12345 give "44   12345"; without a code only the
            // account is shown.
            if (!TextUtils.isEmpty(historyBeans.get(i).getPhoneAreaCode())) {
                historyText = historyBeans.get(i).getPhoneAreaCode() + "   " + historyBeans.get(i).getAccountHistory();
            } else {
                historyText = historyBeans.get(i).getAccountHistory();
            }
            a item = new a(historyText);
            list.add(item);
            item.l(itemBinder);
        }
        popupWindow.Q(list);
        toggleButton.setVisibility(VISIBLE);

        VLog.i(TAG, "setViewItemBeans setHistory not empty");
        // Only an empty box is filled with the first entry. isSetText picks setTextWithFormat,
        // which also requests focus, over setTextWithoutFocus.
        if (TextUtils.isEmpty(getText())) {
            if (isSetText) {
                setTextWithFormat(historyBeans.get(0).getAccountHistory());
            } else {
                setTextWithoutFocus(historyBeans.get(0).getAccountHistory());
            }
        }
    }

    public void setHistoryBeans(List<AccountHistoryBean> historyBeans, boolean isSetText) {
        VLog.d(TAG, "setViewItemBeans");
        VLog.d(TAG, "Text:" + getText() + ", len:" + getText().length());

        setHistory(historyBeans, isSetText);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * When formatType is 0 or formatting is off, only the ends are trimmed. Otherwise every space
     * is removed, so " 123 456 " gives "123456" instead of "123 456".
     */
    public String getText() {
        if (formatType == 0 || !editText.isFormatEnabled()) {
            return editText.getText().toString().trim();
        } else {
            String s = editText.getText().toString();
            s = s.replace(" ", "");
            return s;
        }
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Reads the anchor's current width on every call and hands it to both N and O before show, so
     * the anchor must already be laid out.
     */
    public void showPopup() {
        if (popupWindow != null) {
            int w = popupWindow.getAnchorView().getWidth();
            popupWindow.N(w);
            popupWindow.O(w);
            popupWindow.K(2);
            popupWindow.show();
        }

    }

    /**
     * Passes the text to the edit box's setRegionCode; it does not set the box contents.
     */
    public void setTextValue(String text) {
        if (editText != null) {
            editText.setRegionCode(text);
        }
    }

    public void setCleanBtnBackground(int resId) {
        cleanButton.setBackgroundResource(resId);
    }

    public void setCleanBtnMaginEnd(int maginEnd) {
        // The cast requires clean_button's parent in spinner_edit to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) cleanButton.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMarginEnd(maginEnd);
            cleanButton.setLayoutParams(layoutParams);
        }
    }

    public void setEnable(boolean enable) {
        editText.setEnabled(enable);
    }

    public void setFormatSwitch(boolean isSwitch) {
        if (editText != null) {
            editText.setFormatSwitch(isSwitch);
        }
    }

    public void setHintText(String hintText) {
        editText.setHint(hintText);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setOnItemClickListener(DropdownListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPopWindowAnchorView(View view) {
        // A null view is ignored, so the previous anchor stays.
        if (view == null)
            return;
        if (popupWindow != null) {
            popupWindow.setAnchorView(view);
        }
    }

    public void setPopWindowWidth(int width) {
        if (popupWindow != null) {
            popupWindow.setWidth(width);
        }
    }

    /**
     * Requests focus, sets plain text and moves the cursor to its end. A failure in setSelection
     * is logged and swallowed, so the text stays set.
     */
    public void setText(String text) {
        editText.requestFocus();
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            try {
                editText.setSelection(text.length());
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    /**
     * Same as setTextWithoutFocus, but focuses the box first.
     */
    public void setTextWithFormat(CharSequence text) {
        editText.requestFocus();
        editText.setTextWithFormat(text);
    }

    /**
     * Unlike setTextWithoutFocus, which goes through setTextWithFormat, this sets plain text and
     * moves the cursor to the end.
     */
    public void setTextWithOutFocus(String text) {
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            try {
                editText.setSelection(text.length());
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    public void setTextWithoutFocus(CharSequence text) {
        editText.setTextWithFormat(text);
    }

    /**
     * Same as setHistoryBeans with isSetText true, without the logging.
     */
    public void setViewItemBeans(List<AccountHistoryBean> historyBeans) {
        setHistory(historyBeans, true);
    }

    /**
     * 文本变化监听
     */
    public interface TextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onAfterText(String s);
    }

    /**
     * 输入框焦点变化监听
     */
    public interface FocusChangeListener {
        void onFocusChange(View view, boolean b);
    }

    /**
     * 下拉列表点击监听
     */
    public interface DropdownListener {
        /**
         * pos is the adapter position in onItemSelected and the index removed from historyBeans in
         * onItemRemoved.
         */
        void onItemSelected(int pos, AccountHistoryBean accountHistoryBean);

        void onItemRemoved(int pos, AccountHistoryBean accountHistoryBean);

        void onToggle(boolean checked);
    }
}
