/*
 * Handles the close button on the tips card of the child member page. It fades, shrinks and slides
 * the card upward. When that animation ends, it records the notice as shown for this member, sends
 * a cancel report and hides the card. If the card's ROM check fails, the same end handling runs at
 * once with no animation. The listener reads the page's notifyGroup and memberDetails at click
 * time, so initViews and bindDetails must both have run before a click.
 */
package app.avatar2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import com.torviria.widget.tipscard.TipsCard;
import com.vivo.ic.BaseLib;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

// 关闭按钮点击监听（带动画）
public final class CardDismissClickListener implements View.OnClickListener {
    public final ChildMemberDetailsPage page;

    public CardDismissClickListener(ChildMemberDetailsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        TipsCard tipsCard = this.page.notifyGroup;

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {}

            @Override
            public final void onAnimationEnd(Animator animation) {
                // Passes the same member openid that bindDetails uses in its "childAdultNotify_"
                // preference key, and that key decides whether the card is shown on a later bind.
                FunctionUtils.setChildAdultNotifyShown(
                        BaseLib.getContext(),
                        CardDismissClickListener.this.page.memberDetails.getOpenid()
                );

                // 上报埋点
                FamilyDetailsBasePage pageRef = CardDismissClickListener.this.page;
                FamilyGroupDetailsViewPresenter pres = pageRef.presenter;
                // Hiding the card needs a non-null presenter. The report also needs the
                // presenter's page.
                if (pres != null) {
                    FamilyDetailsBasePage fdbp = pres.page;
                    if (fdbp != null) {
                        HashMap<String, String> params = fdbp.getReportParams();
                        ReportSingleton.getInstance().getClass();
                        ReportConstants reportId = ReportConstants.CHILD_TO_AUULT_CLICK_CANCEL;
                        pres.reportHelper.getClass();
                        ReportHelper.reportTraceEvent(true, reportId, params);
                    }
                    // GONE rather than INVISIBLE, so the card's layout space is released after it
                    // has animated out.
                    CardDismissClickListener.this.page.notifyGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {}
            @Override
            public final void onAnimationRepeat(Animator animation) {}
        };

        // When this check fails nothing animates, so the listener's end handling is run directly.
        if (!tipsCard.isSupportedRom(tipsCard.resMapContext)) {
            tipsCard.stub.getClass();
            // onAnimationEnd never reads its argument, so null is passed.
            listener.onAnimationEnd(null);
        } else {
            AnimatorSet combinedSet = new AnimatorSet();

            // 透明度动画：150ms
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tipsCard, "alpha", 1.0F, 0.0F);
            // The four values are the control points (x1, y1, x2, y2) of a cubic Bézier curve from
            // (0,0) to (1,1).
            alphaAnim.setInterpolator(new PathInterpolator(0.15F, 0.22F, 0.57F, 1.0F));
            // Alpha reaches zero after 150 ms, while scale and slide run for 350 ms. The card is
            // therefore already invisible for the last 200 ms of the motion.
            alphaAnim.setDuration(150L);

            // 缩放动画
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(tipsCard, "scaleX", 1.0F, 0.9F);
            // Shrinks to 90% around the view's pivot, which is its centre unless a pivot has been
            // set.
            animScaleX.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            animScaleX.setDuration(350L);

            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(tipsCard, "scaleY", 1.0F, 0.9F);
            animScaleY.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            animScaleY.setDuration(350L);

            // 平移动画：向上移出卡片高度
            ObjectAnimator animTranslation = ObjectAnimator.ofFloat(
                    tipsCard,
                    "translationY",
                    0.0F,
                    -(float) tipsCard.getMeasuredHeight()
            );
            // The slide ends at minus the height measured at click time. For example, a 120 px
            // card finishes at translationY -120, and a card measured at 0 does not move.
            animTranslation.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            animTranslation.setDuration(350L);

            // The set ends, and its listener's onAnimationEnd fires, only after the longest child
            // finishes, here at 350 ms.
            combinedSet.playTogether(alphaAnim, animScaleX, animScaleY, animTranslation);
            combinedSet.addListener(listener);
            combinedSet.start();
        }
    }
}
