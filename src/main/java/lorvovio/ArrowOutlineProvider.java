/*
 * Builds the outline of a tips bubble as one path: a G2 rounded body from G2CornerUtil united with
 * the arrow triangle traced by TipsContainer.drawArrowPath. Arrow gravity, height and tip point
 * come from the container's tipsLayout and the radius from the container, all read again on each
 * call.
 */
package lorvovio;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.G2CornerUtil;

public final class ArrowOutlineProvider extends ViewOutlineProvider {

    public final TipsContainer container;

    public ArrowOutlineProvider(TipsContainer tipsContainer) {
        this.container = tipsContainer;
    }

    // Outline is the rounded body, shrunk on the arrow's side, joined with the arrow.
    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        PointF arrowTopPoint = this.container.tipsLayout.getArrowTopPoint();
        float width = view.getWidth();
        float height = view.getHeight();
        Path path = new Path();
        Path arrowPath = new Path();
        int arrowGravity = this.container.tipsLayout.getArrowGravity();
        // Gravity 3 moves the body's left edge right by the arrow height, 5 narrows the body from
        // the right, 48, 51 and 53 push its top down, and 80, 83 and 85 pull its bottom up; any
        // other value leaves both paths empty, so the union is empty too. Example: width 200,
        // height 100, arrow height 12 and gravity 5 give a body from 0 to 188 wide by 100 high.
        if (arrowGravity != 3) {
            if (arrowGravity != 5) {
                if (arrowGravity == 48 || arrowGravity == 51 || arrowGravity == 53) {
                    path.set(G2CornerUtil.getG2RoundConerPath(0.0f, this.container.tipsLayout.getArrowHeight(), width, height, this.container.radius));
                    TipsContainer.drawArrowPath(this.container, arrowPath, arrowTopPoint, view);
                } else if (arrowGravity == 80 || arrowGravity == 83 || arrowGravity == 85) {
                    path.set(G2CornerUtil.getG2RoundConerPath(0.0f, 0.0f, width, height - this.container.tipsLayout.getArrowHeight(), this.container.radius));
                    TipsContainer.drawArrowPath(this.container, arrowPath, arrowTopPoint, view);
                }
            } else {
                float bodyWidth = width - this.container.tipsLayout.getArrowHeight();
                path.set(G2CornerUtil.getG2RoundConerPath(0.0f, 0.0f, bodyWidth, height, this.container.radius));
                TipsContainer.drawArrowPath(this.container, arrowPath, arrowTopPoint, view);
            }
        } else {
            float arrowHeight = this.container.tipsLayout.getArrowHeight();
            path.set(G2CornerUtil.getG2RoundConerPath(arrowHeight, 0.0f, width, height, this.container.radius));
            TipsContainer.drawArrowPath(this.container, arrowPath, arrowTopPoint, view);
        }
        arrowPath.close();
        path.op(arrowPath, Path.Op.UNION);
        // Outline.setPath is called only from Android R on; on older releases this method leaves
        // the outline as it received it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(path);
        }
    }
}
