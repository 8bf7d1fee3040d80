package app.avatar2

import android.content.Intent
import android.view.View
import com.evmerel.account.feature.family.ui.BigWechatAvatarActivity

class AvatarClickListener(@JvmField val host: FamilyDetailsBasePage) : View.OnClickListener {

    override fun onClick(v: View) {
        val page = host.mActivity
        val wechatAvatar = host.mPresenter.getWechatAvatar()
        // Opens the enlarged avatar screen, passing the presenter's avatar URL under the
        // "avatarUrl" extra.
        val intent = Intent(page, BigWechatAvatarActivity::class.java)
        intent.putExtra("avatarUrl", wechatAvatar)
        page.startActivity(intent)
    }


}
