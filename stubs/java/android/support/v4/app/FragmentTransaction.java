/*
 * Stand-in for the support library's FragmentTransaction (android.support.v4.app): one add or
 * replace, run on the main looper after commit, as the real one is. Only the enter animation of
 * setCustomAnimations plays (a view animation); a leaving view goes at once. A fragment that no
 * back stack entry can bring back is destroyed.
 */
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class FragmentTransaction {

    private final FragmentManager manager;
    private Fragment fragment;
    private int containerId;
    private int enterAnimation;
    private boolean replace;
    private boolean stacked;
    private ArrayList<Fragment> removed = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        enterAnimation = enter;
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        this.fragment = fragment;
        this.containerId = containerViewId;
        fragment.tag = tag;
        return this;
    }

    /** Removes the fragments in the container, then adds this one. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        replace = true;
        return add(containerViewId, fragment, tag);
    }

    public FragmentTransaction addToBackStack(String name) {
        stacked = true;
        return this;
    }

    public int commit() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (replace) {
                    removed = manager.fragmentsIn(containerId);
                    for (Fragment old : removed) {
                        if (stacked) {
                            manager.remove(old);
                        } else {
                            manager.destroy(old);
                        }
                    }
                }
                manager.add(fragment, containerId, enterAnimation);
                if (stacked) {
                    manager.addToBackStack(FragmentTransaction.this);
                }
            }
        });
        // Always 0; the support library returns the back stack entry's id, or a negative number
        // when not added to the back stack.
        return 0;
    }

    /** A back press: the added fragment goes, the replaced ones come back. */
    void undo() {
        manager.destroy(fragment);
        for (Fragment old : removed) {
            manager.add(old, containerId, 0);
        }
    }
}
