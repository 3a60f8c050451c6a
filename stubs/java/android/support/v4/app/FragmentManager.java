/*
 * Stand-in for the support library's FragmentManager (android.support.v4.app): adds fragments'
 * views to containers of the activity (or of the parent fragment's view) and keeps the back stack
 * of the transactions that asked for it.
 */
package android.support.v4.app;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class FragmentManager {

    private final AppCompatActivity activity;
    private final Fragment parent;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> backStack = new ArrayList<>();

    /** parent is null for the activity's own manager. */
    public FragmentManager(AppCompatActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Undoes the last transaction put on the back stack; false when there is none. */
    public boolean popBackStackImmediate() {
        // Unlike the support library, which first runs transactions still waiting to be committed,
        // this pops only what has already run on the looper.
        if (backStack.isEmpty()) {
            return false;
        }
        backStack.remove(backStack.size() - 1).undo();
        return true;
    }

    private ViewGroup container(int containerId) {
        if (parent == null) {
            return (ViewGroup) activity.findViewById(containerId);
        }
        return (ViewGroup) parent.getView().findViewById(containerId);
    }

    ArrayList<Fragment> fragmentsIn(int containerId) {
        ArrayList<Fragment> result = new ArrayList<>();
        ViewGroup container = container(containerId);
        for (Fragment fragment : added) {
            if (fragment.view != null && fragment.view.getParent() == container) {
                result.add(fragment);
            }
        }
        return result;
    }

    void add(Fragment fragment, int containerId, int enterAnimation) {
        fragment.create(activity);
        ViewGroup container = container(containerId);
        fragment.view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
            if (enterAnimation != 0) {
                fragment.view.startAnimation(AnimationUtils.loadAnimation(activity, enterAnimation));
            }
        }
        added.add(fragment);
        fragment.onResume();
    }

    /** False when the fragment was not added. */
    boolean remove(Fragment fragment) {
        if (added.remove(fragment)) {
            fragment.onPause();
            if (fragment.view != null) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            }
            return true;
        }
        return false;
    }

    /** Removes the fragment for good: no back stack entry brings it back. */
    void destroy(Fragment fragment) {
        if (remove(fragment)) {
            fragment.destroy();
        }
    }

    /** The host goes, and every fragment still added goes with it. */
    public void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<>(added)) {
            destroy(fragment);
        }
    }

    void addToBackStack(FragmentTransaction transaction) {
        backStack.add(transaction);
    }
}
