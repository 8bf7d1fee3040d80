package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row holder that binds one item of type T to its item view.
 * Adapters call bind or bindData; a holder overrides the one it needs (bind hands on to bindData,
 * bindData to bindViewData).
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the item in this row. */
    public void bind(T data) {
        bindData(data);
    }

    /** Shows the item in this row. */
    public void bindData(T data) {
        bindViewData(data);
    }

    /** Shows the item in this row; nothing unless the holder overrides it. */
    public void bindViewData(T data) {
    }

    /** Returns the view with the given id inside this row. */
    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /** Returns the view with the given id inside this row. */
    public View findView(int id) {
        return itemView.findViewById(id);
    }
}
