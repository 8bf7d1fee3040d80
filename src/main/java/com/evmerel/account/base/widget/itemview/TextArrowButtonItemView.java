/*
 * Row variant of CommonItemView that inflates the text-arrow layout. Its end-text setter compares
 * the language of the current configuration's locale against a one-entry list and, on a match,
 * reads a separate maximum-length dimension. setViewType handles the values 0, 1 and 2.
 */
package com.evmerel.account.base.widget.itemview;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;


import java.util.ArrayList;

public final class TextArrowButtonItemView extends CommonItemView {
    @Override // com.evmerel.account.base.widget.itemview.CommonItemView, com.evmerel.account.base.widget.itemview.AbstractItemView
    public final int getLayout() {
        return R.layout.text_arrow_item_view;
    }

    public final void setArrowVisibility(int i) {
        throw null;
    }

    public final void setCustomEndView(View view) {
        throw null;
    }

    public final void setEndText(String str) {
        if (TextUtils.isEmpty(str)) {
            throw null;
        }
        // Double-brace initialisation: an anonymous ArrayList subclass whose instance initialiser
        // adds the single language code.
        final ArrayList arrayList = new ArrayList() {
            {
                add("ug");
            }
        };
        float romVersion = FunctionUtils.romVersion;
        boolean matchesLocale = false;
        if (arrayList.size() > 0) {
            try {
                // Any exception while the locale is read from the resources is logged under the
                // FunctionUtils tag and leaves matchesLocale false.
                if (arrayList.contains(BaseLib.getContext().getResources().getConfiguration().locale.getLanguage())) {
                    matchesLocale = true;
                }
            } catch (Exception e) {
                VLog.e("FunctionUtils", "", e);
            }
        }
        if (matchesLocale) {
            getResources().getDimension(R.dimen.text_arrow_item_ug_language_max_length);
            throw null;
        }
        throw null;
    }

    public final void setEndTextColor(int i) {
        getResources().getColor(i);
        compat.ContextHelper.ColorResolver.resolveColor(BaseLib.getContext(), i);
        throw null;
    }

    public final void setEndTextVisibility(int i) {
        throw null;
    }

    public final void setIvLoadingVisibility(int i) {
        throw null;
    }

    public final void setViewType(int i) {
        // Values other than 0, 1 and 2 match no branch, so the method returns without doing
        // anything.
        if (i == 0) {
            throw null;
        }
        if (i == 1) {
            throw null;
        }
        if (i == 2) {
            throw null;
        }
    }
}
