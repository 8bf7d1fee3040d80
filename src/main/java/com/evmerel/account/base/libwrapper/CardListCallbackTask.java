/*
 * Delivers a card list to the NfcCardCallback's listener, always as a new ArrayList: empty when
 * the input is null or empty, otherwise a copy of it.
 */
package com.evmerel.account.base.libwrapper;

import collection.CollectionUtils;
import com.evmerel.account.base.utils.SafeRunnable;

import java.util.ArrayList;

public final class CardListCallbackTask extends SafeRunnable {

    public final NfcCardCallback owner;
    public final ArrayList list;

    public CardListCallbackTask(NfcCardCallback owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void safeRun() {
        // Because the listener always gets its own list, changes made to the passed list after
        // posting do not reach the listener.
        if (CollectionUtils.isEmpty(list)) {
            owner.listener.onHandleFinished(new ArrayList<>());
        } else {
            // 复制一份列表再回调
            owner.listener.onHandleFinished(new ArrayList<>(list));
        }
    }
}
