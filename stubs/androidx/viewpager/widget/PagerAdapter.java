// Stand-in for androidx.viewpager:viewpager PagerAdapter (served only as an AAR): gives a
// ViewPager its pages.
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    /** Returns the number of pages. */
    public abstract int getCount();

    /** Returns whether the view belongs to the page object returned by instantiateItem. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Creates the page at the position in the container; returns an object standing for it. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** Removes the page at the position from the container. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** Tells the pager the pages changed. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /** Registers an observer of page changes. */
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /** Unregisters an observer of page changes. */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
