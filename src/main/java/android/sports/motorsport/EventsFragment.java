/*
 * Hosts two tabs, past events and upcoming events, and each tab shows its own fragment class
 * inside realtabcontent. The tabs live in the child fragment manager, so they are created and
 * destroyed together with this fragment. Tab labels are localized strings read through the Control
 * created in onCreate, which runs before onCreateView.
 */
package android.sports.motorsport;

import android.os.Bundle;
import android.sports.motorsport.control.Control;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EventsFragment extends Fragment {
    private FragmentTabHost mTabHost;
    private View summaryView;
    private Control control;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        control = new Control(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        summaryView = inflater.inflate(R.layout.fragment_tabhost, container, false);

        mTabHost =  new FragmentTabHost(getContext());
        mTabHost = (FragmentTabHost) summaryView.findViewById(android.R.id.tabhost);
        // setup must be called before addTab; each tab fragment is created with null arguments.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(control.getStringValue("past_events")),
                PastEventsFragment.class,
                null);

        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(control.getStringValue("upcoming_events")),
                IncomingEventsFragment.class,
                null);

        return summaryView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
