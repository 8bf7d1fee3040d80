package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Image request target that shows the loaded bitmap or drawable in the given view.
 */
public class GlideTargetListener<Z> extends ImageViewTarget<Z> {

    public GlideTargetListener(ImageView view) {
        super(view);
    }

    /** Shows a Bitmap or a Drawable result in the view. */
    @Override
    protected void setResource(Z resource) {
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else if (resource instanceof Drawable) {
            view.setImageDrawable((Drawable) resource);
        }
    }
}
