package app.account.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.evmerel.account.feature.info.album.AlbumActivity;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;

/**
 * Lists album folders and checks the row whose folder is the same object as the activity's
 * currentAlbum.
 */
public final class FolderAdapter extends RecyclerView.g_2 {
    /**
     * host and selectionHost must both have the AlbumActivity as target.
     */
    public final LightEffectCallback host;
    public final LayoutInflater inflater;
    public final ArrayList<AlbumFolder> folders = new ArrayList<>();
    public final LightEffectCallback selectionHost;

    public static final class FolderViewHolder extends RecyclerView.d0_2 {
        public final ImageView checkView;
        public final ImageView coverView;
        public final TextView countView;
        public final TextView titleView;

        public FolderViewHolder(View view) {
            super(view);
            this.coverView = (ImageView) view.findViewById(R.id.folder_cover_iv);
            this.titleView = (TextView) view.findViewById(R.id.folder_title_tv);
            this.countView = (TextView) view.findViewById(R.id.media_count_tv);
            this.checkView = (ImageView) view.findViewById(R.id.check_folder_iv);
        }
    }

    public FolderAdapter(Context context, LightEffectCallback host, LightEffectCallback selectionHost) {
        this.inflater = LayoutInflater.from(context);
        this.host = host;
        this.selectionHost = selectionHost;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.g_2
    public final int j() {
        return this.folders.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.g_2
    public final void p(RecyclerView.d0_2 holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        AlbumFolder folder = this.folders.get(position);
        List<MediaItem> list = folder.items;
        // Empty folders skip the cover and count update.
        if (!CollectionUtils.isEmpty(list)) {
            MediaItem mediaItem = list.get(0);
            if (mediaItem != null) {
                // The string combines the content URI with the orientation, so a rotation change
                // alone yields a different string.
                com.bumptech.glide.d_2 request = (com.bumptech.glide.d_2) ((com.bumptech.glide.d_2) ((com.bumptech.glide.d_2) com.bumptech.glide.b_2.d(BaseLib.getContext())
                        .j(Drawable.class).m(R.color.album_placeholder_color)).g())
                        .r(new d9.d_2(mediaItem.getContentUri().toString() + mediaItem.orientation));
                request.P = mediaItem.getContentUri();
                request.R = true;
                ((com.bumptech.glide.d_2) request.h(R.drawable.album_default_folder)).z(viewHolder.coverView);
            }
            viewHolder.countView.setText(String.valueOf(list.size()));
        }
        viewHolder.titleView.setText(folder.bucketName);
        // Identity comparison, not equals: a rebuilt folder with equal content is not checked.
        if (((AlbumActivity) this.host.target).currentAlbum == folder) {
            // 0 is View.VISIBLE; the 8 below is View.GONE.
            viewHolder.checkView.setVisibility(0);
            int themeColorOrDefault = FunctionUtils.getThemeColorOrDefault(viewHolder.titleView.getContext(), R.attr.accountPrimaryTextColor);
            viewHolder.titleView.setTextColor(b0.a_2.d_2.a(viewHolder.titleView.getContext(), themeColorOrDefault));
            viewHolder.countView.setTextColor(b0.a_2.d_2.a(viewHolder.countView.getContext(), themeColorOrDefault));
        } else {
            viewHolder.checkView.setVisibility(8);
            viewHolder.titleView.setTextColor(b0.a_2.d_2.a(BaseLib.getContext(), R.color.black));
            viewHolder.countView.setTextColor(b0.a_2.d_2.a(BaseLib.getContext(), R.color.gray_selector_text_color));
        }
        // A new listener on each bind captures the folder now at this position.
        viewHolder.r.setOnClickListener(new FolderClickListener(this, folder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.g_2
    public final RecyclerView.d0_2 q(ViewGroup viewGroup, int viewType) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.album_folder, viewGroup, false));
    }
}
