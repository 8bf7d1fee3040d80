/*
 * Shows one avatar image at a large size. The layout is inflated and the URL from the "avatarUrl"
 * extra is loaded into the big_avatar view with Glide. On tablets and foldables that view is set
 * to 360 dp on each side. The toolbar title is set when the base class applies the status bar
 * style.
 */
package com.evmerel.account.feature.family.ui

import android.os.Bundle
import android.widget.ImageView
import app.account.ui.BaseLoginActivity
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.bumptech.glide.Glide
import com.vivo.ic.BaseLib

class BigWechatAvatarActivity : BaseLoginActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_big_wechat_avatar)
        val avatarUrl = intent?.getStringExtra("avatarUrl")
        // With no "avatarUrl" extra the image view is left empty, but the tablet or foldable
        // resize below still runs.
        if (avatarUrl != null) {
            val imageView = findViewById<ImageView>(R.id.big_avatar)
            Glide.with(BaseLib.getContext()).load(avatarUrl).into(imageView)
        }
        if (FunctionUtils.isTablet() || FunctionUtils.isFoldable()) {
            findViewById<ImageView>(R.id.big_avatar)?.apply {
                layoutParams?.width = FunctionUtils.dp2px(baseContext, 360f)
                layoutParams?.height = FunctionUtils.dp2px(baseContext, 360f)
            }
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        toolbar?.title = getString(R.string.wechat_avatar)
    }
}
