/*
 * Stand-in for the support library's FragmentTabHost (android.support.v4.app): the framework
 * TabHost shows the tabs; the chosen tab's fragment class is made and put in the container through
 * the given FragmentManager, the first tab's as soon as it is added.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final HashMap<String, Class<?>> classes = new HashMap<>();
    private final HashMap<String, Bundle> arguments = new HashMap<>();
    private FragmentManager manager;
    private int containerId;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.manager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The framework wants content for each tab; the fragment is shown in the container instead.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(getContext());
            }
        });
        classes.put(tabSpec.getTag(), clss);
        arguments.put(tabSpec.getTag(), args);
        addTab(tabSpec);
        // The framework's TabHost shows its first tab as it is added, Robolectric's shadow of it
        // doesn't: this shows it either way (choosing the current tab again changes nothing).
        if (classes.size() == 1) {
            setCurrentTab(0);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        try {
            // A new fragment on every change; the support library detaches the previous tab's
            // fragment and reattaches it on return.
            Fragment fragment = (Fragment) classes.get(tabId).getDeclaredConstructor().newInstance();
            fragment.setArguments(arguments.get(tabId));
            manager.beginTransaction().replace(containerId, fragment, tabId).commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
