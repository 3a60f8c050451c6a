/*
 * Lists upcoming events from event data already stored in shared preferences, without any network
 * request. onCreateView parses the stored JSON for its incomingEvents entries and binds date, city
 * and flag to each row. A click shows a short toast with country and city. Nothing is refreshed
 * here: the list only changes when the stored events string changes and the view is rebuilt.
 */
package android.sports.motorsport;

import android.os.Bundle;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.Parser;
import android.sports.motorsport.entity.EventElement;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.StaticImageLoader;

import java.util.ArrayList;

public class IncomingEventsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Control control;

    public IncomingEventsFragment() {}

    public static IncomingEventsFragment newInstance(String param1, String param2) {
        IncomingEventsFragment fragment = new IncomingEventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // The arguments are stored but play no part in loading; the list depends only on the
            // stored events.
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standings, container, false);

        control = new Control(getContext());
        // An empty JSON array is the default when nothing is stored under events.
        String json = control.preberiSharedPreferencesString("events", "[]");
        Parser parser = new Parser(getContext());
        final ArrayList<EventElement> adapterList = parser.parseEvents(json, "incomingEvents");

        // Copy handed to the adapter. The flag loader and the click handler index adapterList
        // instead, which works because both lists have the same order and size.
        ArrayList<EventElement> adapterList2 = new ArrayList<EventElement>();
        for (int i = 0; i < adapterList.size(); i++) {
            adapterList2.add(adapterList.get(i));
        }

        BindDictionary<EventElement> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvDate, new StringExtractor<EventElement>() {
            @Override
            public String getStringValue(EventElement eventItem, int position) {
                return eventItem.getDate() + "";
            }
        });

        dictionary.addStringField(R.id.tvCity, new StringExtractor<EventElement>() {
            @Override
            public String getStringValue(EventElement eventItem, int position) {
                return eventItem.getCity() + "";
            }
        });

        dictionary.addStaticImageField(R.id.tvCountry, new StaticImageLoader() {
            @Override
            public void loadImage(Object po, ImageView iv, int position) {
                // position is the row index, which matches adapterList because adapterList2 was
                // copied from it in order.
                iv.setImageResource(adapterList.get(position).getFlag());
            }
        });

        FunDapter adapter = new FunDapter<>(this.getActivity(), adapterList2, R.layout.list_element_event, dictionary);
        ListView lv = (ListView) view.findViewById(R.id.lvProduct);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                EventElement result = adapterList.get(position);
                // Only shows a toast; unlike the athlete results list, no fragment is opened.
                Toast.makeText(getActivity(), result.getCountry() + " " + result.getCity(), Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

}
