package previewview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Full-screen preview of a picture wallpaper: the image at the given path, cropped to fill.
 */
public class PicPreviewView extends ImageView {
    public final String picPath;

    public PicPreviewView(Context context, String picPath) {
        super(context);
        this.picPath = picPath;
        setScaleType(ScaleType.CENTER_CROP);
        if (picPath != null) {
            setImageBitmap(BitmapFactory.decodeFile(picPath));
        }
    }
}
