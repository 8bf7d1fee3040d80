/*
 * Deferred task that writes a captured name and phone into the add-contact activity's name and
 * phone fields, in that order, when run.
 */
package com.evmerel.account.feature.security.ui;

public final class FillContactInfoRunnable implements Runnable {
    public final AddEmgContactActivity activity;
    public final String name;
    public final String phone;
    public FillContactInfoRunnable(AddEmgContactActivity activity,String name,String phone) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;
    }
    @Override
    public void run() {
        AddEmgContactActivity a = activity;
        a.nameInput.setText(name);
        a.phoneInput.setText(phone);
    }
}
