/*
 * Routes Android data binding requests for this module's layouts to their generated binding
 * classes. A static SparseIntArray turns each supported layoutId into a small index from 1 to 5.
 * The single-view getDataBinder switches on that index, checks the root view's tag string and
 * constructs the matching binding. collectDependencies lists the mappers of two other modules so
 * they are consulted as well.
 */
package com.evmerel.account;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evmerel.account.databinding.AccountMainExitItemBinding;
import com.evmerel.account.databinding.AccountMainItemOvsBinding;
import com.evmerel.account.databinding.AccountMainListInfoOvsBinding;
import com.evmerel.account.databinding.AccountMainOverseaActivityBinding;
import com.evmerel.account.databinding.TempBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layoutId values accepted by getDataBinder, and values are the switch cases 1 to 5.
     * Any other key reads back as 0 from SparseIntArray.get, which both getDataBinder methods
     * treat as not handled.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(2131492906, 1);
        layoutIds.put(2131492908, 2);
        layoutIds.put(2131492914, 3);
        layoutIds.put(2131492921, 4);
        layoutIds.put(2131493108, 5);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns the base-adapter mapper and the architecture module's mapper; the capacity of 2
        // matches the two entries added.
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.vivo.usercenter.architecture.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: a layoutId absent from layoutIds yields 0, so the switch is skipped and the
        // method returns null.
        int localizedLayoutId = (layoutIds.get(layoutId));
        if(localizedLayoutId > 0) {
            // The binding is chosen by the view's tag as well as by layoutId, so an untagged view
            // throws instead of returning null.
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Each case accepts only one exact tag string. A view whose tag names another
                    // layout or variant gets an IllegalArgumentException carrying the received
                    // tag.
                    if("layout/account_main_exit_item_0".equals(tag)) {
                        return new AccountMainExitItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_main_exit_item is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/account_main_item_ovs_0".equals(tag)) {
                        return new AccountMainItemOvsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_main_item_ovs is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/account_main_list_info_ovs_0".equals(tag)) {
                        return new AccountMainListInfoOvsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_main_list_info_ovs is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/account_main_oversea_activity_0".equals(tag)) {
                        return new AccountMainOverseaActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_main_oversea_activity is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/temp_0".equals(tag)) {
                        return new TempBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for temp is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = (layoutIds.get(layoutId));
        if(localizedLayoutId > 0) {
            // Only the tag of views[0] is checked. No case here builds a binding, so a mapped
            // layoutId with a tagged first view still returns null, while an untagged one throws.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
