/*
 * Shows emergency schedule cards in a RecyclerView, where each item's type() doubles as the layout
 * resource the view holder inflates. updateItems computes a DiffUtil diff against the current
 * list, refills that same list in place and dispatches the changes. Each holder fills in its
 * titles and button listeners on bind. For single-event items, bind also calls the activity's
 * handleItemClick right away whenever the activity is active. EmergencyScheduleItemAnimator keeps
 * the default removal animation except for the holder at the adapter's last index. That holder
 * scales to 90% and fades out, then its view properties are restored for reuse.
 */
package account.messagecenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import collection.CollectionUtils
import app.switchui.CommonUtils
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.feature.home.bean.EmergencyScheduleCardItem
import com.evmerel.account.feature.home.ui.EmergencyScheduleListActivity
import com.torviria.widget.button.VButton
import viewholder.BaseViewHolder
import listitem.ListItem
import ui.recycler.MessageDiffCallback

class EmergencyScheduleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * updateItems only clears and refills this list and never creates it, so a mutable list must
     * be assigned before updates take effect.
     */
    @JvmField
    var items: MutableList<ListItem>? = null
    @JvmField
    var pendingItems: MutableList<ListItem>? = null
    /**
     * Handed to each view holder when it is created, so reassigning it later does not reach
     * holders that already exist.
     */
    @JvmField
    var activity: EmergencyScheduleListActivity? = null

    override fun getItemViewType(position: Int): Int {
        val item = items?.get(position)
        // This value is inflated directly as a layout resource id in onCreateViewHolder.
        return item?.type() ?: TYPE_DEFAULT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding happens only for a non-empty list whose item at this position is an
        // EmergencyScheduleCardItem; other items are left as they were.
        val viewHolder = holder as BaseViewHolder<Any?>
        if (CollectionUtils.isNotEmpty(items)) {
            val cardItem = items?.get(position)
            if (cardItem is EmergencyScheduleCardItem) {
                viewHolder.bind(cardItem)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val viewHolder = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return EmergencyScheduleViewHolder(viewHolder, activity)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    fun updateItems(messageCenterCardItems: ArrayList<ListItem>) {
        // The diff is computed before the list is overwritten; doing it after would compare the
        // new list with itself. For example, old [A, B] and new [B] yields one removal at position
        // 0.
        val result = DiffUtil.calculateDiff(
            MessageDiffCallback(this.items, messageCenterCardItems)
        )
        this.items?.clear()
        this.items?.addAll(messageCenterCardItems)
        // Dispatched after the list holds the new contents, so the adapter's counts already match
        // what the callbacks report.
        result.dispatchUpdatesTo(this)
    }

    class EmergencyScheduleViewHolder(
        itemView: View?,
        @JvmField val activity: EmergencyScheduleListActivity?
    ) : BaseViewHolder<Any?>(itemView) {
        @JvmField
        val titleView: TextView? =
            itemView?.findViewById(R.id.card_title)
        @JvmField
        val subTitleView: TextView? =
            itemView?.findViewById(R.id.card_sub_title)
        @JvmField
        val dealButton: VButton? =
            itemView?.findViewById(R.id.deal_btn)
        @JvmField
        val noDealButton: VButton? =
            itemView?.findViewById(R.id.no_deal_btn)

        init {
            // The CardView lookup result is discarded.
            itemView?.findViewById<CardView>(R.id.card_view)
        }

        override fun bind(item: Any?) {
            // A null item returns without touching the views, leaving whatever an earlier bind
            // set.
            val emergencyItem = item as EmergencyScheduleCardItem? ?: return
            titleView?.text = emergencyItem.title
            FunctionUtils.setTextWeight(
                titleView, 60
            )
            subTitleView?.text = emergencyItem.subTitle
            dealButton?.text = emergencyItem.btnText
            dealButton?.setOnClickListener(
                EmergencyCardDealClickListener(this, emergencyItem)
            )
            noDealButton?.setOnClickListener(
                EmergencyCardNoHandleClickListener(this, emergencyItem)
            )
            // The check runs on every bind, including rebinds caused by scrolling or diffs, so
            // handleItemClick can be called more than once for the same item.
            if (emergencyItem.isSingleEvent) {
                val activity = activity
                if (activity?.isActive == true) {
                    CommonUtils.logByMode(
                        "EmergencyScheduleListActivity",
                        "onAutoDealButtonClick"
                    )
                    activity.handleItemClick(emergencyItem)
                }
            }
        }
    }

    class EmergencyScheduleItemAnimator : DefaultItemAnimator() {
        override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
            val position = holder.adapterPosition
            val itemView = holder.itemView
            val context = itemView.context
            val activity = context as? Activity
            val recyclerView = activity?.findViewById<RecyclerView>(
                R.id.recycle_view_emergency_schedule
            )
            val adapter = recyclerView?.adapter
            // Becomes -1 when the recycler view or its adapter cannot be found through the item's
            // context.
            val lastIndex = (adapter?.itemCount ?: 0) - 1
            // With 3 items, lastIndex is 2, so only a holder at adapter position 2 gets the custom
            // animation. Every other holder takes the default path, and true is returned.
            if (position != lastIndex) {
                super.animateRemove(holder)
                return true
            }
            // Scales both axes from 1.0 to 0.9 over 350 ms, while alpha fades from 1 to 0 over the
            // same time on its own curve.
            val animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                itemView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.9f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.9f)
            )
            animatorSet.duration = 350L
            animatorSet.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
            val alphaAnimator = ObjectAnimator.ofFloat(
                itemView,
                View.ALPHA,
                *floatArrayOf(1.0f, 0.0f)
            )
            alphaAnimator.duration = 350L
            alphaAnimator.interpolator = PathInterpolator(0.15f, 0.22f, 0.57f, 1.0f)
            val animationSet = AnimatorSet()
            animationSet.playTogether(animatorSet, alphaAnimator)
            animationSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Reports the removal to the animator first, then restores scale and alpha so
                    // that a recycled view does not show up shrunken or transparent.
                    dispatchRemoveFinished(holder)
                    itemView.scaleX = 1.0f
                    itemView.scaleY = 1.0f
                    itemView.alpha = 1.0f
                }
            })
            animationSet.start()
            // Returning false tells RecyclerView there is no pending work to run, because this
            // animation has already started.
            return false
        }
    }

    companion object {
        /**
         * Returned by getItemViewType when items is null.
         */
        private const val TYPE_DEFAULT = 0
    }
}
