/*
 * Shows a list of features in a dialog built in code: a vertical LinearLayout holding a ListView,
 * fed by the adapter field, above an OK button. The adapter and both listeners are read only in
 * onCreate, so they must be assigned before the dialog is first shown. Tapping the button or any
 * row dismisses the dialog through the two nested listener classes, each holding the dialog it
 * closes.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.tipssdk.callback.DialogReportListener;
import com.vivo.tipssdk.data.bean.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The tips SDK's new-features dialog: the list of new features (at most three rows) and a button
 * that closes it.
 */
public class FeaturesDialog extends Dialog {
    public ArrayList<Function> dataList;
    public FeaturesAdapter adapter;
    public DialogEventListener eventListener;
    public DialogItemListener itemListener;
    public WeakReference<Activity> activityRef;
    public DialogReportListener dialogReportListener;
    public int typeId;

    public FeaturesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getContext());
        // The field is read once here, so assigning a different adapter after creation does not
        // change the shown list, and a null adapter leaves it empty.
        list.setAdapter(adapter);
        // A null listener leaves the rows, or the button below, without a click action.
        list.setOnItemClickListener(itemListener);
        content.addView(list);
        Button button = new Button(getContext());
        button.setText(android.R.string.ok);
        button.setOnClickListener(eventListener);
        content.addView(button);
        setContentView(content);
    }

    /**
     * The dialog's button: closes the dialog.
     */
    public static class DialogEventListener implements View.OnClickListener {
        /**
         * The listener keeps its dialog so that a click can dismiss it without any other lookup.
         */
        public final FeaturesDialog dialog;

        public DialogEventListener(FeaturesDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    /**
     * A tap on a feature row: closes the dialog.
     */
    public static class DialogItemListener implements AdapterView.OnItemClickListener {
        public final FeaturesDialog dialog;

        public DialogItemListener(FeaturesDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position and id are ignored: every row closes the dialog the same way the button
            // does.
            dialog.dismiss();
        }
    }
}
