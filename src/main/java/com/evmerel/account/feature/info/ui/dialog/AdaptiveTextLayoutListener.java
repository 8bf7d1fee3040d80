/*
 * A one-shot global layout callback: after the next layout pass it hands the stored text to the
 * holder's dialogContent view and then unregisters itself, so later layout passes do not apply the
 * text again.
 */
package com.evmerel.account.feature.info.ui.dialog;

import android.view.ViewTreeObserver;

import databinding.NicknameViewHolder;

/*
 * 布局完成后设置自适应文本，并移除自身监听
 */
public final class AdaptiveTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NicknameViewHolder holder;
    public final String text;

    public AdaptiveTextLayoutListener(NicknameViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        holder.dialogContent.setAdaptiveText(text);
        holder.dialogContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
