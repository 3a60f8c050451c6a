/*
 * Lists the past events for the class id saved in shared preferences and opens an event's results
 * when its row is tapped. onCreateView inflates the list and starts the download only when Control
 * reports an internet connection; otherwise Control shows its dialog. The background task fetches
 * the text. onPostExecute saves the raw response under "events", parses it with the "pastEvents"
 * argument and binds the EventElement items. A tap adds a ResultsFragment for that event on top of
 * this one and records the city as the title.
 */
package android.sports.motorsport;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.motorsport.control.Application;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.Parser;
import android.sports.motorsport.entity.EventElement;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class PastEventsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * loadData appends "&idClass=..." to this URL, which already names the function.
     */
    private String wsUrl = "http://sportsdata-host.example/sports/webservice.php?function=events";
    ListView lvProduct;

    private String mParam1;
    private String mParam2;
    ProgressDialog pd;
    AsyncTask<String, Integer, String> task;
    Control control;

    public PastEventsFragment() {
    }

    public static PastEventsFragment newInstance(String param1, String param2) {
        PastEventsFragment fragment = new PastEventsFragment();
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
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created in onCreate because onCreateView, which always runs afterwards, needs it for
        // resources, preferences and the connection check.
        control = new Control(getContext());
    }

    private void loadData(String paramsForLink) {
        pd = new ProgressDialog(getContext());
        pd.setMessage(control.getStringValue("data_is_loading"));
        pd.show();

        task = new GetDataAsyncTask();
        task.execute(new String[]{wsUrl + paramsForLink});
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_standings, container, false);
        lvProduct = (ListView) view.findViewById(R.id.lvProduct);

        String[] arrayIdClass = control.getArrayFromResources("classes_ids");
        // Falls back to the first classes_ids entry when no class has been saved; the array must
        // not be empty.
        String idClass = control.preberiSharedPreferencesString("idClass", arrayIdClass[0]);

        // The load is started each time the view is created, so a recreated view fetches the
        // events again.
        if (control.checkInternetConnection()) {
            loadData("&idClass=" + idClass);
        } else {
            control.showDialog();
        }
        return view;
    }

    public void bindData(ArrayList<EventElement> eventList) {
        try {
            // A final copy is needed because the image loader and click listener below look rows
            // up by position in this list.
            final ArrayList<EventElement> customElementList = new ArrayList<>();

            for (int i = 0; i < eventList.size(); i++) {
                customElementList.add(eventList.get(i));
            }

            BindDictionary<EventElement> dict = new BindDictionary<EventElement>();
            dict.addStringField(R.id.tvDate, new StringExtractor<EventElement>() {
                @Override
                public String getStringValue(EventElement item, int position) {
                    // Prefixing with "" shows a null date as the text "null" instead of failing.
                    return "" + item.getDate();
                }
            });
            dict.addStringField(R.id.tvCity, new StringExtractor<EventElement>() {
                @Override
                public String getStringValue(EventElement item, int position) {
                    return "" + item.getCity();
                }
            });
            // The flag is a drawable resource id held on the element; it is read by position from
            // customElementList rather than from the untyped item argument.
            dict.addStaticImageField(R.id.tvCountry, new StaticImageLoader() {
                @Override
                public void loadImage(Object item, ImageView imageView, int position) {
                    imageView.setImageResource(customElementList.get(position).getFlag());
                }
            });

            FunDapter<EventElement> adapter = new FunDapter<EventElement>(getActivity(), customElementList, R.layout.list_element_event, dict);
            lvProduct.setAdapter(adapter);

            lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EventElement element = customElementList.get(position);
                    Toast.makeText(getActivity(), element.getCity(), Toast.LENGTH_SHORT).show();

                    // The event id becomes a String because ResultsFragment reads it from its
                    // first argument, turning an empty value into "0".
                    ResultsFragment fragment = ResultsFragment.newInstance(element.getIdEvent() + "", "");
                    addFragment(fragment, element.getCity());
                }
            });
        } catch (NullPointerException e) {
            Log.e("NullPointerException", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Uses add rather than replace, so this fragment stays underneath, and the back-stack entry
     * lets Back pop the new one. A fragment that has not been committed yet has a null tag, so
     * both the tag and the back-stack name are null here.
     */
    public void addFragment(Fragment fragment, String title) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .add(R.id.relativelayout_for_fragment, fragment, fragment.getTag()).addToBackStack(fragment.getTag()).commit
                        ();
        // Sets the activity title and also passes it to Application.addTitle.
        getActivity().setTitle(title);
        Application.addTitle(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        control.cancelLoad(task, pd);
    }

    private class GetDataAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            return control.getStringFromURL(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The raw response is stored under "events" before it is parsed.
            control.shraniSharedPreferencesString("events", result);

            Parser parser = new Parser(getContext());
            // The same text is parsed with the "pastEvents" argument passed through to
            // parseEvents.
            ArrayList<EventElement> list = parser.parseEvents(result, "pastEvents");

            // Unlike the results and apps screens, the dialog is dismissed before binding.
            pd.dismiss();
            bindData(list);
        }
    }
}
