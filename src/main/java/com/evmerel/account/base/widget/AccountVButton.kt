/*
 * A VButton that reads one boolean style attribute, which defaults to true. When that attribute is
 * true, FunctionUtils reports ROM 16 or above and the device is not provisioned, the button
 * switches to draw type 3 with a dark fill and white text.
 */
package com.evmerel.account.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.torviria.widget.button.VButton
import styleable.StyleableAttrs

class AccountVButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VButton(context, attrs, 0, 0) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.accountVButton)
        // The finally block recycles the TypedArray even if the read throws. Index 0 is the first
        // entry of StyleableAttrs.accountVButton.
        val enableVos3 = try {
            typedArray.getBoolean(0, true)
        } finally {
            typedArray.recycle()
        }

        if (enableVos3 && FunctionUtils.isRom16OrAbove() && FunctionUtils.isDeviceNotProvisioned(getContext())) {
            setDrawType(3)
            setFillColor(resources.getColor(R.color.black_opacity_86))
            setTextColor(Color.WHITE)
        }
    }
}
