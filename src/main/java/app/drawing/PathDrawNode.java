/*
 * A deprecated border state that draws a single path node. The node is created on the first
 * setPath call, using this state's attrs. Until then draw does nothing and getLabel returns null.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Path;

import border.BorderEffect;

@Deprecated
public final class PathDrawNode extends BorderEffect.BorderState {
    public BorderEffect.PathNode pathNode;
    public String label;

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (pathNode != null) {
            pathNode.draw(canvas);
        }
    }

    public void setPath(Path path) {
        if (pathNode == null) {
            pathNode = new BorderEffect.PathNode(this.attrs);
            label = "drawHLPathNode";
        }
        // Later calls reuse the same node and only swap its path.
        pathNode.path = path;
    }

    protected PathDrawNode() {
        super(null);
    }
}
