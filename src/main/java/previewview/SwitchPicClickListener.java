package previewview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.avatar.core.wallpaper.preview.PreviewWallpaperActivity;

/**
 * The switch button of a video or parallax preview: shows the still picture over the live preview
 * (the wallpaper is then set and saved as that picture), or takes it away again. The switch's text
 * and icon are selected while the picture shows.
 */
public class SwitchPicClickListener implements View.OnClickListener {
    public final PreviewWallpaperActivity activity;
    public final TextView switchText;
    public final ImageView switchIcon;
    public final FrameLayout container;

    public SwitchPicClickListener(PreviewWallpaperActivity activity, TextView switchText, ImageView switchIcon,
            FrameLayout container) {
        this.activity = activity;
        this.switchText = switchText;
        this.switchIcon = switchIcon;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        boolean showPicture = activity.picView == null;
        if (showPicture) {
            activity.picView = new PicPreviewView(activity, activity.picPath);
            container.addView(activity.picView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.removeView(activity.picView);
            activity.picView = null;
        }
        activity.isPicType = showPicture;
        switchText.setSelected(showPicture);
        switchIcon.setSelected(showPicture);
    }
}
