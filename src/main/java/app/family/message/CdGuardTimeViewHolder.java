/*
 * Binds a time header in the guardian message list, writing the item's minute and hour, formatted
 * by FunctionUtils.formatTimeUnit, into timeText.
 */
package app.family.message;

import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;

import familyitem.GuardMsgTimeItem;
import app.ui.listeners.BasePresenter;

public final class CdGuardTimeViewHolder extends SafeCheckBaseViewHolder {
    public TextView timeText;

    @Override
    public final void bind(Object obj) {
        // There is no null check, so bind must only receive a non-null GuardMsgTimeItem.
        GuardMsgTimeItem guardMsgTimeItem = (GuardMsgTimeItem) obj;
        String time = FunctionUtils.formatTimeUnit(guardMsgTimeItem.minute, guardMsgTimeItem.hour);
        this.timeText.setText(time);
    }

    public CdGuardTimeViewHolder(View view, BasePresenter basePresenter) {
        super(view, basePresenter);
    }
}
