/*
 * Handles a pick from the SpinnerEditView history dropdown: the adapter item must be a
 * DropDownListItem, whose itemPos indexes historyBeans. The chosen bean goes to
 * itemSelectionListener, its full account is kept in secretText, and its display form is shown
 * with secretAccount set; the popup then closes.
 */
package com.evmerel.account.base.widget;

import android.view.View;
import android.widget.AdapterView;

import com.vivo.ic.VLog;

import popupwindow.DropDownListItem;

public final class SpinnerEditViewItemClickListener implements AdapterView.OnItemClickListener{
    public final SpinnerEditView spinnerView;
    public SpinnerEditViewItemClickListener(SpinnerEditView spinnerView) {
        this.spinnerView = spinnerView;
    }
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(adapterView != null
                && adapterView.getAdapter()!= null
                && adapterView.getAdapter().getItem(position) instanceof DropDownListItem) {
            DropDownListItem item = (DropDownListItem) adapterView.getAdapter().getItem(position);
            VLog.i("SpinnerEditView", "onItemClick:  position " + position + ";item = ");
            // Selection is applied only when a listener is set and the bean exists; otherwise the
            // popup still closes and the field is left as it was.
            if (spinnerView.itemSelectionListener != null && item != null
                    && spinnerView.historyBeans != null && spinnerView.historyBeans.get(item.itemPos) != null) {
                spinnerView.itemSelectionListener.onItemSelected(spinnerView.historyBeans.get(item.itemPos));
                // Keep the full account and show its display form.
                spinnerView.secretText = spinnerView.historyBeans.get(item.itemPos).getAccountHistory();
                spinnerView.secretAccount = true;
                spinnerView.editText.setTextWithFormat(spinnerView.historyBeans.get(item.itemPos).getDisplayAccount());
            }
            spinnerView.historyPopupWindow.dismissInternal();
        }
    }
}
