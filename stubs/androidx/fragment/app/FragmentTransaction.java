// Stand-in for androidx.fragment:fragment FragmentTransaction (served only as an AAR): a list of
// add/replace/remove/show/hide operations that its FragmentManager runs together on commit.
package androidx.fragment.app;

import java.util.ArrayList;

public abstract class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_HIDE = 4;
    static final int OP_SHOW = 5;
    static final int OP_DETACH = 6;
    static final int OP_ATTACH = 7;

    /** One operation: a command (OP_*) on a fragment; a replace keeps the fragments it removed. */
    public static final class Op {
        int cmd;
        Fragment fragment;
        final ArrayList<Fragment> removed = new ArrayList<>();

        public Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    String name;

    /** Appends the operation. */
    public void addOp(Op op) {
        ops.add(op);
    }

    /** Sets the fragment's container and tag and appends the command for it. */
    public void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.mTag + " now " + tag);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment + ": was " + fragment.mFragmentId + " now " + containerViewId);
            }
            fragment.mContainerId = containerViewId;
            fragment.mFragmentId = containerViewId;
        }
        addOp(new Op(opcmd, fragment));
    }

    /** Adds the fragment without a view container, under the tag. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        doAddOp(0, fragment, tag, OP_ADD);
        return this;
    }

    /** Adds the fragment with its view in the container. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        doAddOp(containerViewId, fragment, null, OP_ADD);
        return this;
    }

    /** Adds the fragment with its view in the container, under the tag. */
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        doAddOp(containerViewId, fragment, tag, OP_ADD);
        return this;
    }

    /** Removes the fragments in the container and adds this one there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    /** Removes the fragments in the container and adds this one there, under the tag. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        doAddOp(containerViewId, fragment, tag, OP_REPLACE);
        return this;
    }

    /** Adds a new fragment of the class, with the arguments, in the container under the tag. */
    public final FragmentTransaction add(int containerViewId, Class<? extends Fragment> fragmentClass, android.os.Bundle args, String tag) {
        return add(containerViewId, Fragment.instantiate(fragmentClass, args), tag);
    }

    /** Puts a new fragment of the class, with the arguments, in the container under the tag. */
    public final FragmentTransaction replace(int containerViewId, Class<? extends Fragment> fragmentClass, android.os.Bundle args, String tag) {
        return replace(containerViewId, Fragment.instantiate(fragmentClass, args), tag);
    }

    /** Keeps this transaction on the back stack under the name, so popBackStack undoes it. */
    public FragmentTransaction addToBackStack(String name) {
        this.addToBackStack = true;
        this.name = name;
        return this;
    }

    /** Removes the fragment. */
    public FragmentTransaction remove(Fragment fragment) {
        addOp(new Op(OP_REMOVE, fragment));
        return this;
    }

    /** Hides the fragment's view. */
    public FragmentTransaction hide(Fragment fragment) {
        addOp(new Op(OP_HIDE, fragment));
        return this;
    }

    /** Shows the fragment's view again. */
    public FragmentTransaction show(Fragment fragment) {
        addOp(new Op(OP_SHOW, fragment));
        return this;
    }

    /** Runs the operations on the next main-thread turn; not allowed once state is saved. */
    public abstract int commit();

    /** Runs the operations on the next main-thread turn, even after state is saved. */
    public abstract int commitAllowingStateLoss();

    /** Runs the operations at once; not allowed once state is saved. */
    public abstract void commitNow();

    /** Runs the operations at once, even after state is saved. */
    public abstract void commitNowAllowingStateLoss();
}
