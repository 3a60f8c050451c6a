/*
 * Shows one event's results for the saved class, with a spinner for choosing the session. onCreate
 * takes the event id from the first argument and starts a download if Control reports a
 * connection. onPostExecute parses the same response four ways: results, sessions, event name and
 * an ad string, which it saves under "ad". It then calls bindData to fill both the spinner and the
 * list. Picking a session reloads with its session type, and the fields idSpinnerSelected and
 * fireSpinner keep their values across reloads. Tapping a result opens AthleteResultsFragment.
 */
package android.sports.motorsport;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.motorsport.control.Application;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.Parser;
import android.sports.motorsport.entity.ResultElement;
import android.sports.motorsport.entity.SessionElement;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.StaticImageLoader;

import java.util.ArrayList;

public class ResultsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Kept as fields because every spinner-triggered reload rebuilds the query from them.
     */
    private String idEvent;
    private String idClass;

    private String wsUrl = "http://sportsdata-host.example/sports/webservice.php?function=results";
    private ListView lvResults;
    private Spinner spinner;

    private String mParam1;
    private String mParam2;
    private Control control;
    private ProgressDialog pd;
    private AsyncTask<String, Integer, String> task;

    public ResultsFragment() {
    }

    /**
     * -1 means no session has been chosen yet; otherwise it holds the spinner index to restore
     * after each reload.
     */
    int idSpinnerSelected = -1;
    /**
     * Makes the spinner listener act only on every second callback. The first call after binding
     * just sets it to true, and the next call loads data and sets it back to false. For example,
     * after the initial bind a callback arrives with false and only arms the flag; a user's pick
     * then sees true and reloads.
     */
    boolean fireSpinner = false;

    public static ResultsFragment newInstance(String param1, String param2) {
        ResultsFragment fragment = new ResultsFragment();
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
            // The event id travels as the first argument, as PastEventsFragment passes it.
            idEvent = mParam1;
        }
        // An empty id is sent as "0", so newInstance("", "") queries idEvent=0.
        if (idEvent.equals("")) {
            idEvent = "0";
        }

        control = new Control(getContext());
        String[] array = control.getArrayFromResources("classes_ids");
        idClass = control.preberiSharedPreferencesString("idClass", array[0]);

        if (control.checkInternetConnection()) {
            // For example idClass 3 and event 12 give "&idClass=3&idEvent=12".
            loadData("&idClass=" + idClass + "&idEvent=" + idEvent);
        } else {
            control.showDialog();
        }

    }

    /**
     * Each call creates a new dialog and task and overwrites both fields, so onDestroy can only
     * reach the most recent pair.
     */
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
        View view = inflater.inflate(R.layout.fragment_results, container, false);

        spinner = (Spinner) view.findViewById(R.id.spinnerResultType);
        lvResults = (ListView) view.findViewById(R.id.lvResults);
        return view;
    }

    public void bindData(ArrayList<ResultElement> resultList, final ArrayList<SessionElement> sessionList, String
            eventName) {
        try {
            // Titles are kept in sessionList order, so spinner position i maps to
            // sessionList.get(i).
            String[] sessionNames = new String[sessionList.size()];
            for (int i = 0; i < sessionList.size(); i++) {
                sessionNames[i] = sessionList.get(i).getTitle();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_custom_layout,
                    sessionNames);
            adapter.setDropDownViewResource(R.layout.spinner_layout_element);
            spinner.setAdapter(adapter);
            // The first bind selects the last session: with 3 sessions the index is 2. Later binds
            // restore whatever the user last picked. With no sessions this gives -1.
            if (idSpinnerSelected == -1) {
                idSpinnerSelected = sessionList.size() - 1;
            }
            spinner.setSelection(idSpinnerSelected);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (fireSpinner) {
                        idSpinnerSelected = i;
                        int idSessionType = sessionList.get(i).getIdSessionType();
                        // Adds the chosen session type under the key idSeassionType, for example
                        // "&idClass=3&idEvent=12&idSeassionType=5". The response then rebinds the
                        // spinner and list.
                        loadData("&idClass=" + idClass + "&idEvent=" + idEvent + "&idSeassionType=" + idSessionType);
                        fireSpinner = false;
                    } else fireSpinner = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            final ArrayList<ResultElement> customResultList = new ArrayList<>();

            // The title changes to the event name only when results came back; an empty result
            // keeps the previous title and shows an empty list.
            if (resultList.size() > 0) {
                getActivity().setTitle(eventName);
                for (int i = 0; i < resultList.size(); i++) {
                    customResultList.add(resultList.get(i));
                }
            }

            BindDictionary<ResultElement> dict = new BindDictionary<ResultElement>();
            dict.addStringField(R.id.tvPosition, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    return "" + item.getPosition();
                }
            });
            dict.addStringField(R.id.tvFirstName, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    return "" + item.getFirstName();
                }
            });
            dict.addStringField(R.id.tvLastName, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    return "" + item.getLastName();
                }
            });
            dict.addStringField(R.id.tvTeam, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    return "" + item.getTeam();
                }
            });
            dict.addStaticImageField(R.id.tvCountry, new StaticImageLoader() {
                @Override
                public void loadImage(Object item, ImageView imageView, int position) {
                    // The flag drawable id is read by row position from the captured list.
                    imageView.setImageResource(customResultList.get(position).getFlag());
                }
            });
            dict.addStringField(R.id.tvResult, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    // As with the other fields, "" + turns a null value into the text "null".
                    return "" + item.getResult();
                }
            });

            // FunDapter inflates list_element_result for each row and fills it through dict.
            FunDapter<ResultElement> adapter1 = new FunDapter<ResultElement>(getContext(), customResultList, R.layout
                    .list_element_result, dict);
            lvResults.setAdapter(adapter1);

            lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ResultElement element = customResultList.get(position);
                    Toast.makeText(getContext(), element.getFirstName(), Toast.LENGTH_SHORT).show();

                    // The athlete id is passed as text in the first argument, following the same
                    // pattern as the event id above.
                    AthleteResultsFragment fragment = AthleteResultsFragment.newInstance(element.getIdAthlete() + "",
                            "");
                    addFragment(fragment, element.getFirstName() + " " + element.getLastName());
                }
            });

        } catch (NullPointerException e) {
            // Any NullPointerException during binding, for example from null lists or views that
            // are not inflated yet, is logged and the rest of the binding is skipped.
            Log.e("NullPointerException", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Adds the athlete screen on top with a back-stack entry; the new fragment's tag is null
     * before commit. The full name becomes the activity title and is passed to
     * Application.addTitle.
     */
    public void addFragment(Fragment fragment, String title) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .add(R.id.relativelayout_for_fragment, fragment, fragment.getTag()).addToBackStack(fragment.getTag()).commit
                        ();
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
            // Runs off the main thread; the returned text goes unchanged to onPostExecute.
            return control.getStringFromURL(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Parser parser = new Parser(getContext());
            ArrayList<ResultElement> list = parser.parseResults(result);
            // The one response also carries the session list used to fill the spinner.
            ArrayList<SessionElement> sessionList = parser.parseSessionsInResults(result);
            String event = parser.parseEvent(result);

            String ad = parser.parseAd(result);
            // The ad string is stored in shared preferences under "ad".
            control.shraniSharedPreferencesString("ad", ad);

            // Binding runs before the dialog is dismissed, so the spinner and list are refreshed
            // while it is still showing.
            bindData(list, sessionList, event);
            pd.dismiss();
        }
    }
}
