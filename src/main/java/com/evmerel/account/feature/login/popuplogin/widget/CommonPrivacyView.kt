/*
 * Shows the login privacy notice as a line of link-enabled text whose wording and alignment depend
 * on a text type. The type is read from the first styled attribute in the constructor, with
 * DEFAULT_TEXT_TYPE as the fallback. setCheckPrivacy can change it later and rebuilds the text
 * only when the type actually changes. Building the text formats a string resource, parses it as
 * HTML and passes the result to FunctionUtils.setLinkText, together with a ViewCallbackDispatcher
 * bound to this view.
 */
package com.evmerel.account.feature.login.popuplogin.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.attrs.AttrIds
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.ClickableSpanTextView
import com.evmerel.account.feature.family.ui.ViewCallbackDispatcher
import keyboard.HideInputKeyboardCallback

class CommonPrivacyView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    companion object {
        const val DEFAULT_TEXT_TYPE = 0
    }

    private lateinit var privacyTextView: ClickableSpanTextView
    private var textType = DEFAULT_TEXT_TYPE
    /**
     * Stays null until setHideInputKeyBoardCallback is called or the property is set directly.
     */
    var keyBoardCallback: HideInputKeyboardCallback? = null

    init {
        context.obtainStyledAttributes(attrs, AttrIds.resourceIds).apply {
            try {
                textType =
                    getInt(0, DEFAULT_TEXT_TYPE)
            } finally {
                // recycle sits in finally so the TypedArray is released even if reading the value
                // throws.
                recycle()
            }
        }

        // The layout is attached to this LinearLayout, and privacy_text must exist in it before
        // updatePrivacyText runs at the end of init.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.popup_login_common_privacy_layout, this, true)
        privacyTextView = root.findViewById(R.id.privacy_text)
        updatePrivacyText()
    }

    /**
     * 更新隐私政策文案text
     */
    @SuppressLint("StringFormatInvalid")
    private fun updatePrivacyText() {
        privacyTextView.apply {
            // Example: type 0 centres the text, while types 1 and 2 both align to the start. Type
            // 2 still gets the popup_privacy wording below, because only 1 selects
            // popup_login_privacy.
            gravity = if (textType == DEFAULT_TEXT_TYPE) {
                Gravity.CENTER_HORIZONTAL
            } else {
                Gravity.START
            }
        }

        val privacyText = when (textType) {
            1 -> {
                R.string.popup_login_privacy
            }

            else -> {
                R.string.popup_privacy
            }
        }

        // The resource is formatted with two link targets and "permission" as arguments before
        // HTML parsing, so its placeholders have to follow that order.
        val spanned = Html.fromHtml(
            context.getString(
                privacyText,
                "https://account.example/usrprd/v5/pro/regpro",
                "https://account.example/protocal/v5/privacy",
                "permission"
            )
        )

        FunctionUtils.setLinkText(
            spanned, privacyTextView, context,
            ViewCallbackDispatcher(
                12,
                this@CommonPrivacyView
            )
        )
    }

    /**
     * 设置使用不同文案样式
     *
     * @param textType 文案样式
     */
    fun setCheckPrivacy(textType: Int) {
        if (this.textType != textType) {
            this.textType = textType
            updatePrivacyText()
        }
    }

    fun setHideInputKeyBoardCallback(keyBoardCallback: HideInputKeyboardCallback) {
        this.keyBoardCallback = keyBoardCallback
    }

    fun setTextColor(color: Int) {
        privacyTextView.setTextColor(color)
    }
}
