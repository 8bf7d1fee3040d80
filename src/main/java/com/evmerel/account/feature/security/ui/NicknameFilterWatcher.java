/*
 * Filters the contact name as it is typed, dropping emoji and symbol characters and any leading
 * underscores. The confirm button stays enabled only while name and phone are both non-blank.
 */
package com.evmerel.account.feature.security.ui;

import android.text.TextUtils;

import com.evmerel.account.base.widget.CustomEditView;
import com.vivo.ic.VLog;

import java.util.regex.Pattern;

public final class NicknameFilterWatcher implements CustomEditView.TextChangeListener {
    public final AddEmgContactActivity activity;
    public NicknameFilterWatcher(AddEmgContactActivity activity) { this.activity = activity; }
    @Override
    public void onTextSecret(String s) {
        AddEmgContactActivity a = activity;
        a.confirmButton.setEnabled(!TextUtils.isEmpty(a.nameInput.getText().trim()) &&
                !TextUtils.isEmpty(a.phoneInput.getText().trim()));
    }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        AddEmgContactActivity a = activity;
        String oldStr = "";
        // Remove emoji and symbol characters, then leading underscores
        try{
            String filtered = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE).matcher(str).replaceAll("");
            // firstIndex starts at the length, so an all-underscore string becomes empty. For
            // example, "__ab" becomes "ab".
            int firstIndex = filtered.length();
            for (int i = 0; i < filtered.length(); i++) {
                if (filtered.charAt(i) != '_') { firstIndex = i; break; }
            }
            oldStr = filtered.substring(firstIndex);
        }catch(Exception e){ VLog.e("AddEmgContactActivity", "filterNickname error, e = ", e); }
        // If filtering throws, oldStr stays empty, so any non-empty input clears the field.
        try{
            // The field is rewritten only when filtering changed the text.
            if(!oldStr.equals(s.toString())){
                a.nameInput.setText(oldStr);
                // The cursor moves back by the number of removed characters. Typing "_" into an
                // empty field gives start 0, count 1 and oldStr "", so 0+1+(0-1)=0. Positions
                // outside 0..length are skipped.
                int indexT = start+count+(oldStr.length()-s.length());
                if(indexT>=0 && indexT<=oldStr.length()){ a.nameInput.setSelection(indexT); }
            }
        }catch(Exception e){ VLog.e("AddEmgContactActivity", String.valueOf(e)); }
    }
}
