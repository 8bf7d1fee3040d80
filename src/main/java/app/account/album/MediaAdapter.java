/*
 * RecyclerView adapter for the album grid: position 0 is a camera cell and every later position is
 * a thumbnail of the matching MediaItem. Callers fill the public items list, which is expected to
 * hold an entry at index 0 for the camera slot, since binding reads items.get(position) for it
 * too. It also supplies fast-scroll section titles such as today, yesterday or a date. Clicks go
 * either to the activity's camera or to the avatar effects screen, which gets the activity's user
 * and role fields.
 */
package app.account.album;

import com.bumptech.glide.signature.ObjectKey;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.album.AlbumActivity;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.ui.listeners.StreamEncoderCallback;
import app.fastscroll.SectionTitleProvider;
import collection.CollectionUtils;

public final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionTitleProvider {
    public final AlbumActivity activity;
    public final StreamEncoderCallback clickHandler;
    public final LayoutInflater inflater;
    /**
     * One entry per cell, including index 0 for the camera cell, so its size is the cell count.
     */
    public final ArrayList<MediaItem> items = new ArrayList<>();

    public static final class CameraViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cameraIcon;

        public CameraViewHolder(View view) {
            super(view);
            this.cameraIcon = (ImageView) view.findViewById(R.id.camera_iv);
        }
    }

    public static final class MediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;

        public MediaViewHolder(View view) {
            super(view);
            this.thumbnailView = (ImageView) view.findViewById(R.id.album_item_iv);
        }
    }

    public MediaAdapter(AlbumActivity albumActivity, StreamEncoderCallback streamEncoderCallback) {
        this.activity = albumActivity;
        this.inflater = LayoutInflater.from(albumActivity);
        this.clickHandler = streamEncoderCallback;
    }

    /**
     * An empty list or an out-of-range position gives an empty string. Otherwise the item's
     * dateAdded, read as milliseconds, shows as the today or yesterday string, as MM-dd within the
     * current year, or else as yyyy-MM-dd.
     */
    @Override
    public final String getSectionTitle(int position) {
        if (CollectionUtils.isEmpty(this.items) || position >= this.items.size()) {
            return "";
        }
        // The first cell is the camera entry, so its title comes from the next item
        int index = position == 0 && this.items.size() >= 2 ? 1 : position;
        ArrayList<MediaItem> arrayList = this.items;
        long time = arrayList.get(index).dateAdded;
        String str = null;
        Format simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A formatting failure is logged and leaves str null, which returns an empty title below.
        try {
            str = simpleDateFormat.format(Long.valueOf(time));
        } catch (Exception e) {
            VLog.e("TimeUtil", "formatTime", e);
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Fields 1, 2, 5 and 11 are Calendar.YEAR, MONTH, DAY_OF_MONTH and HOUR_OF_DAY; instance2
        // becomes today's midnight.
        Calendar instance = Calendar.getInstance();
        Calendar instance2 = Calendar.getInstance();
        instance2.set(1, instance.get(1));
        instance2.set(2, instance.get(2));
        instance2.set(5, instance.get(5));
        instance2.set(11, 0);
        instance2.set(Calendar.MINUTE, 0);
        instance2.set(Calendar.SECOND, 0);
        instance2.set(Calendar.MILLISECOND, 0);
        // instance3 becomes yesterday's midnight; on the first of a month, day minus 1 relies on
        // lenient Calendar rolling day 0 back into the previous month.
        Calendar instance3 = Calendar.getInstance();
        instance3.set(1, instance.get(1));
        instance3.set(2, instance.get(2));
        instance3.set(5, instance.get(5) - 1);
        instance3.set(11, 0);
        instance3.set(Calendar.MINUTE, 0);
        instance3.set(Calendar.SECOND, 0);
        instance3.set(Calendar.MILLISECOND, 0);
        instance.setTimeInMillis(time);
        // The test is strictly after today's midnight, so a time exactly at midnight falls through
        // to the date formats.
        if (instance.after(instance2)) {
            return BaseLib.getContext().getString(R.string.today);
        }
        if (instance.before(instance2) && instance.after(instance3)) {
            return BaseLib.getContext().getString(R.string.yesterday);
        }
        // A date in the same calendar year drops the year, so 14 March of this year shows as
        // 03-14; other years keep the yyyy-MM-dd text from above.
        if (instance.get(1) == instance2.get(1)) {
            str = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(Long.valueOf(time));
        }
        return str;
    }

    @Override
    public int getItemCount() {
        ArrayList<MediaItem> arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Returns the item's media id as the row id; positions past the end give -1.
     */
    @Override
    public long getItemId(int position) {
        ArrayList<MediaItem> arrayList = this.items;
        if (arrayList == null || position >= arrayList.size()) {
            return -1L;
        }
        return this.items.get(position).mediaId;
    }

    /**
     * Type 1 is the camera cell at position 0, and type 2 is every thumbnail.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaItem mediaItem = this.items.get(position);
        // Recomputed from the position rather than the holder type; the click lambda below
        // captures it.
        int viewType = position == 0 ? 1 : 2;
        View view = holder.itemView;
        if (viewType == 1) {
            if (holder instanceof CameraViewHolder) {
                ((CameraViewHolder) holder).cameraIcon.setImageDrawable(BaseLib.getContext().getDrawable(R.drawable.go_camera));
            }
            ViewCompat.setAccessibilityDelegate(view, new CameraAccessibilityDelegate());
        } else if (holder instanceof MediaViewHolder) {
            StringBuilder sb = new StringBuilder("orientation:");
            com.evmerel.account.base.data.CommonUtils.logWithIndex(mediaItem.orientation, "MediaItemAdapter", sb);
            Activity activity = this.activity;
            // Glide is not called for a missing or finishing activity.
            if (activity != null && !activity.isFinishing()) {
                // Loads the content URI with a signature of URI plus orientation, so a rotated
                // image misses the cache and reloads; failures show the default picture.
                RequestBuilder request = Glide.with(activity).as(Drawable.class);
                request.load(mediaItem.getContentUri());
                ((RequestBuilder) ((RequestBuilder) request.signature(new ObjectKey(mediaItem.getContentUri().toString() + mediaItem.orientation)))
                        .error(R.drawable.album_default_pic)).into(((MediaViewHolder) holder).thumbnailView);
            }
        }
        // The camera cell opens the camera; a media cell opens the effect page for its image
        // ("1": picked from the album, "0" is the camera's).
        view.setOnClickListener(v -> {
            // Rebinding replaces this listener, so a recycled view never keeps an earlier item's
            // viewType or mediaItem.
            if (viewType == 1) {
                activity.openCamera(activity);
            } else {
                // Inside the lambda, activity is the AlbumActivity field, not the local Activity
                // from the thumbnail branch, whose scope has ended.
                AvatarEffectsActivity.launch(activity, mediaItem.getContentUri().toString(), activity.userFrom, "1",
                        activity.targetOpenId, activity.currentRole);
            }
        });
    }

    /**
     * Type 1 inflates the camera layout; any other type gets a media row, so an unexpected type
     * still binds as a thumbnail.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View inflate = this.inflater.inflate(R.layout.album_camera_item, viewGroup, false);
            holder = new CameraViewHolder(inflate);
        } else if (viewType != 2) {
            View inflate2 = this.inflater.inflate(R.layout.album_media_item, viewGroup, false);
            holder = new MediaViewHolder(inflate2);
        } else {
            View inflate3 = this.inflater.inflate(R.layout.album_media_item, viewGroup, false);
            holder = new MediaViewHolder(inflate3);
        }
        return holder;
    }
}
