/*
 * Handles clicks for three screens, selected by kind. Kind 0 on the one-key fragment sends host
 * code 3 and reports the switch. Kind 1 on the SMS phone fragment puts privacy checks in front of
 * sending a verify code. Any other kind toggles the album folder list, which is built on the first
 * click that needs it; later clicks only show or hide it.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collection.CollectionUtils
import account.popuplogin.AbsPopupLoginFragment
import app.account.album.AlbumFolder
import app.account.album.FolderAdapter
import outline.RoundOutlineProvider
import app.ui.listeners.LoginMsgCodeRunnable
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.feature.family.ui.LightEffectCallback
import com.evmerel.account.feature.info.album.AlbumActivity
import com.evmerel.account.feature.login.popuplogin.dialog.PopupLoginPrivacyDialog
import com.evmerel.account.feature.login.popuplogin.methods.sms.PopupLoginSmsPhoneFragment

class PopupClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val target = target as PopupLoginOneKeyFragment
                // The host is told first, and the report is skipped when there is no presenter.
                target.sendToHost(3)
                val presenter = target.presenter
                if (presenter != null) {
                    presenter.reportOtherWayByAccount()
                }
            }
            1 -> {
                val target = target as PopupLoginSmsPhoneFragment
                // When privacy must be checked and the view model is not loading, the click only
                // opens the privacy dialog and reports it, returning even if there is no activity.
                // While loading, it falls through to the checks below.
                if (target.shouldCheckPrivacy()) {
                    val vm = target.viewModel
                    if (vm == null || !vm.isLoading) {
                        val activity = target.activity
                        if (activity != null) {
                            val fm = activity.supportFragmentManager
                            PopupLoginPrivacyDialog.Launcher.show(activity, fm)
                            val presenter = target.presenter
                            if (presenter != null) {
                                presenter.reportPrivacyShow()
                            }
                        }
                        return
                    }
                }
                // If privacy is not agreed and should be shown, autoSubmitPending is set before
                // the dialog opens. Otherwise checkAndSendVerifyCode runs only when
                // FunctionUtils.isNotRapidClick allows it.
                if (!PrivacyUtils.isPrivacyAgreed() && !target.shouldCheckPrivacy() && target.shouldShowPrivacy()) {
                    target.autoSubmitPending = true
                    target.showPrivacyPolicyDialog(true)
                } else if (FunctionUtils.isNotRapidClick()) {
                    target.checkAndSendVerifyCode()
                }
            }
            else -> {
                val target = target as AlbumActivity
                // An empty album list makes the click do nothing.
                if (!CollectionUtils.isEmpty(target.albumList)) {
                    if (target.folderListShown) {
                        target.hideFolderList()
                    } else if (target.folderListView == null) {
                        // On the first build, the container is made invisible while the list is
                        // set up with a white background, 10dp rounded clipping, a fast scroller
                        // and 80dp bottom padding. The posted runnable runs only after this click
                        // returns.
                        target.folderListContainer.setVisibility(View.INVISIBLE)
                        val folderList = RecyclerView(target)
                        target.folderListView = folderList
                        folderList.setBackgroundColor(target.getColor(R.color.white))
                        val layoutManager = LinearLayoutManager(target)
                        folderList.setLayoutManager(layoutManager)
                        folderList.setOutlineProvider(RoundOutlineProvider(FunctionUtils.dp2px(10f)))
                        folderList.setClipToOutline(true)
                        FunctionUtils.createFastScroller(folderList)
                        val callback = LightEffectCallback(7, target)
                        val offset = LightEffectCallback(7, target)
                        val adapter = FolderAdapter(target, callback, offset)
                        target.albumAdapterHelper = adapter
                        folderList.setAdapter(adapter)
                        target.folderListContainer.setPadding(0, 0, 0, FunctionUtils.dp2px(80f))
                        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        target.folderListContainer.addView(folderList, lp)
                        val folders = adapter.folders
                        val newFolders = target.albumList
                        // The adapter's folders are replaced, not appended to, with the album
                        // list.
                        folders.clear()
                        if (CollectionUtils.isNotEmpty(newFolders)) {
                            folders.addAll(newFolders!! as Collection<AlbumFolder>)
                        }
                        adapter.notifyDataSetChanged()
                        target.folderListContainer.post(LoginMsgCodeRunnable(2, target))
                    } else {
                        target.showFolderList()
                    }
                }
            }
        }
    }
}
