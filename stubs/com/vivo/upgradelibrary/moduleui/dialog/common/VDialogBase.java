// Stand-in for the self-upgrade SDK's dialog base (com.vivo.upgradelibrary.moduleui.dialog.common.VDialogBase):
// the views and state of an upgrade dialog and the steps a dialog style supplies. Values come in by key
// (2 description, 4 title, 6 progress, 7/71 check box, 9 tips) and are shown on the keyed view.
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.vivostyledialog.widget.AddressTabsFragment;
import com.vivo.upgradelibrary.vivostyledialog.widget.ButtonHolder;

import java.util.HashMap;

public abstract class VDialogBase {
    public View headerView;
    public TextView titleTextView;
    public TextView messageTextView;
    public TextView descriptionView;
    public CharSequence descriptionContent;
    public TextView tipsView;
    public View customView;
    public VCheckBox checkBox;
    public AddressTabsFragment progressHolder;
    public TextView progressTextView;
    public ButtonHolder positiveButtonHolder;
    public ButtonHolder negativeButtonHolder;
    public ButtonHolder neutralButtonHolder;
    /** The download progress shown, in percent. */
    public int currentProgress;
    /** The text read out for the progress. */
    public String announceText;
    public boolean firstAnnounce = true;
    public long lastAnnounceTime;
    public Handler handler;
    public Runnable announceTask;
    /** Whether the dialog was asked to show and is not dismissed. */
    public boolean showing;
    public DialogInfo dialogInfo;
    public boolean cancelable;
    public UpgradeModleBuilder.DialogListener dialogListener;
    /** The dialog handed to the app's dialog listener. */
    public Object upgradeDialog = this;

    /** Sets a view's visibility; nothing for a null view. */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Describes the dialog to a screen reader; the style adds its own descriptions. */
    public void updateAccessibility() {
    }

    /** Resets the state of a dialog about to be built. */
    public void prepareDialog() {
        currentProgress = 0;
        announceText = null;
        firstAnnounce = true;
        lastAnnounceTime = 0;
    }

    /** Shows the dialog's current settings again. */
    public void refreshContent() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().invalidate();
        }
    }

    /** The text of a value and shows it on the key's view; "" for no value. */
    public String formatValue(Integer key, Integer value) {
        String text = value == null ? "" : getValueText(value);
        onValueChanged(key, text);
        return text;
    }

    /** Shows the version line (package type, version name and version difference) in the description. */
    public void showVersionInfo(HashMap map, String packageType, String versionName, String versionCodeDiff,
            boolean reserved) {
        descriptionContent = packageType + " " + versionName + (TextUtils.isEmpty(versionCodeDiff) ? "" : " " + versionCodeDiff);
        if (descriptionView != null) {
            descriptionView.setText(descriptionContent);
        }
    }

    /** Shows a value on the view of its key. */
    public void onValueChanged(Integer key, String value) {
        switch (key) {
            case 2:
                if (descriptionView != null) {
                    descriptionView.setText(value);
                }
                break;
            case 4:
                if (titleTextView != null) {
                    titleTextView.setText(value);
                }
                break;
            case 6:
                updateProgress(progressHolder == null ? null : progressHolder.getView(), progressTextView, value);
                break;
            case 7:
            case 71:
                if (checkBox != null) {
                    checkBox.setText(value);
                }
                break;
            case 9:
                if (tipsView != null) {
                    tipsView.setText(value);
                }
                break;
            default:
                break;
        }
    }

    public abstract Window getWindow();

    public abstract void postAnnounce();

    public abstract void announceDownload();

    public abstract void hideViews();

    public abstract void updateDialog();

    public abstract void showDialog();

    public abstract void dismissDialog();

    public abstract void initDialog();

    public abstract void bindData(HashMap map);

    public abstract String getValueText(Integer value);

    public abstract void updateProgress(ProgressBar progressBar, TextView textView, String value);
}
