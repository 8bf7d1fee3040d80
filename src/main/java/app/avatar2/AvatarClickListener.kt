/*
 * On a click, opens BigWechatAvatarActivity from the host page's activity, passing the member's
 * WeChat avatar from the presenter's member details under the "avatarUrl" extra.
 */
package app.avatar2

import android.content.Intent
import android.view.View
import com.evmerel.account.feature.family.ui.BigWechatAvatarActivity

class AvatarClickListener(@JvmField val host: FamilyDetailsBasePage) : View.OnClickListener {

    override fun onClick(v: View) {
        val page = host.activity
        val wechatAvatar = host.presenter.memberDetails.getWechatAvatar()
        val intent = Intent(page, BigWechatAvatarActivity::class.java)
        intent.putExtra("avatarUrl", wechatAvatar)
        page.startActivity(intent)
    }


}
