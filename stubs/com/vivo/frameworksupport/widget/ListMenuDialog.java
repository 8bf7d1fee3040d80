// Stand-in for the vendor framework-support menu dialog (com.vivo.frameworksupport.widget.ListMenuDialog): a
// dialog listing the given menu texts.
package com.vivo.frameworksupport.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class ListMenuDialog {

    private final AlertDialog dialog;
    private final ListView listView;

    public ListMenuDialog(Context context, List<String> menus) {
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, menus));
        dialog = new AlertDialog.Builder(context).setView(listView).create();
    }

    /** Sets the title from a string resource. */
    public void setTitle(int titleId) {
        dialog.setTitle(titleId);
    }

    /** Sets the listener of a menu item's click. */
    public void setOnMenuItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /** Shows the dialog. */
    public void show() {
        dialog.show();
    }

    /** Closes the dialog. */
    public void dismiss() {
        dialog.dismiss();
    }
}
