/*
 * Row for a LoadingItem that displays nothing; the cast only checks the item's type.
 */
package app.family.message;

import android.view.View;

import familyitem.LoadingItem;
import viewholder.BaseViewHolder;

public final class PlaceholderViewHolder extends BaseViewHolder {
	public PlaceholderViewHolder(View view) {
		super(view);
	}

	@Override
	public final void bindData(Object obj) {
		LoadingItem item = (LoadingItem) obj;
	}
}
