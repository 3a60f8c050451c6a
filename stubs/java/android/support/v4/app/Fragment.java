/*
 * Stand-in for the support library's Fragment (android.support.v4.app), which no reachable
 * registry serves: only the members the app calls. A FragmentManager of this stand-in hosts it.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private Bundle arguments;
    private AppCompatActivity activity;
    private FragmentManager childManager;
    private boolean created;
    String tag;
    View view;

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    /** The hosting activity, from the first time the fragment is added. */
    public final AppCompatActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }

    /** Manages fragments placed in containers of this fragment's view. */
    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(activity, this);
        }
        return childManager;
    }

    public void startActivity(Intent intent) {
        // Without a host this throws NullPointerException, unlike the library's Fragment, which
        // throws IllegalStateException.
        activity.startActivity(intent);
    }

    /** onCreate runs once, when the fragment is first added. */
    void create(AppCompatActivity host) {
        activity = host;
        if (!created) {
            created = true;
            onCreate(null);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The fragment goes for good: its children first, then itself; it then has no activity. */
    void destroy() {
        if (childManager != null) {
            childManager.dispatchDestroy();
        }
        onDestroy();
        activity = null;
    }
}
