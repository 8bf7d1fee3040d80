/*
 * RecyclerView adapter listing album folders, each with a cover thumbnail, a title, an item count
 * and a check mark on the folder the activity currently shows. Callers fill the public folders
 * list and notify the adapter. Each bind reads the activity's currentAlbum through host and
 * attaches a FolderClickListener, which asks selectionHost's activity to switch album and then
 * redraws every row. Both host and selectionHost are expected to wrap an AlbumActivity, because
 * their targets are cast to it.
 */
package app.account.album;

import com.bumptech.glide.signature.ObjectKey;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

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

import collection.CollectionUtils;

public final class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Its target is cast to AlbumActivity in onBindViewHolder to read the selected folder.
     */
    public final LightEffectCallback host;
    public final LayoutInflater inflater;
    /**
     * Backing list filled by callers; the adapter neither copies nor sorts it.
     */
    public final ArrayList<AlbumFolder> folders = new ArrayList<>();
    /**
     * Its target receives the selectAlbum calls made by row clicks.
     */
    public final LightEffectCallback selectionHost;

    /**
     * Caches the four child views of the album_folder row, so binding does not repeat
     * findViewById.
     */
    public static final class FolderViewHolder extends RecyclerView.ViewHolder {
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

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.folders.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        AlbumFolder folder = this.folders.get(position);
        List<MediaItem> list = folder.items;
        // Empty folders show the default cover and a zero count.
        if (!CollectionUtils.isEmpty(list)) {
            MediaItem mediaItem = list.get(0);
            if (mediaItem != null) {
                // The signature joins the content URI and the orientation, so a rotated image gets
                // a fresh cache entry instead of a stale thumbnail. The placeholder color shows
                // while loading, and the default folder drawable shows on error.
                RequestBuilder request = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(BaseLib.getContext())
                        .as(Drawable.class).placeholder(R.color.album_placeholder_color)).centerCrop())
                        .signature(new ObjectKey(mediaItem.getContentUri().toString() + mediaItem.orientation));
                request.load(mediaItem.getContentUri());
                ((RequestBuilder) request.error(R.drawable.album_default_folder)).into(viewHolder.coverView);
            } else {
                // A null first item falls back to the default cover, but the count still shows the
                // real list size.
                showDefaultCover(viewHolder);
            }
            viewHolder.countView.setText(String.valueOf(list.size()));
        } else {
            showDefaultCover(viewHolder);
            viewHolder.countView.setText(String.valueOf(0));
        }
        viewHolder.titleView.setText(folder.bucketName);
        // Identity comparison: only the exact AlbumFolder instance held as currentAlbum is marked,
        // not an equal copy from a later reload.
        if (((AlbumActivity) this.host.target).currentAlbum == folder) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
            // Resolves the theme's primary text color attribute to a color resource, applied to
            // both title and count of the selected row.
            int themeColorOrDefault = FunctionUtils.getThemeAttrResId(viewHolder.titleView.getContext(), R.attr.accountPrimaryTextColor);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), themeColorOrDefault));
            viewHolder.countView.setTextColor(ContextCompat.getColor(viewHolder.countView.getContext(), themeColorOrDefault));
        } else {
            // Both branches set the visibility and both colors, so a recycled holder does not keep
            // the selected styling.
            viewHolder.checkView.setVisibility(View.GONE);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(BaseLib.getContext(), R.color.black));
            viewHolder.countView.setTextColor(ContextCompat.getColor(BaseLib.getContext(), R.color.gray_selector_text_color));
        }
        // A new listener is made on each bind, so it captures this row's folder.
        viewHolder.itemView.setOnClickListener(new FolderClickListener(this, folder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.album_folder, viewGroup, false));
    }

    /**
     * Clearing the Glide target first cancels any pending load that could otherwise overwrite the
     * default drawable in a recycled view.
     */
    private static void showDefaultCover(FolderViewHolder viewHolder) {
        Glide.with(BaseLib.getContext()).clear(viewHolder.coverView);
        viewHolder.coverView.setImageResource(R.drawable.album_default_folder);
    }
}
