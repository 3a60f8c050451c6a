/*
 * Shows one athlete's results in a list, with a spinner of sessions that reloads the list for the
 * chosen session type. onCreate builds the query from the athlete id passed as param1 and the
 * stored class id, and loadData shows a progress dialog and starts GetDataAsyncTask. The task
 * fetches the response off the main thread. onPostExecute then parses events and sessions and
 * hands both to bindData, which fills the spinner and the list and wires their listeners. A
 * spinner choice calls loadData again, so fetch and bind repeat, and idSpinnerSelected keeps the
 * chosen position across reloads.
 */
package android.sports.motorsport;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.motorsport.control.Application;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.Parser;
import android.sports.motorsport.entity.AthleteEventElement;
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

public class AthleteResultsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ListView lvResults;
    private Spinner spinner;
    private String idAthlete;
    private String idClass;
    /**
     * Base request; loadData appends the query parameters, and each query string built in this
     * class starts with an ampersand so it extends the existing query.
     */
    private String wsUrl = "http://motorservice.example/sports/webservice.php?function=athleteResults";
    private ProgressDialog pd;
    private AsyncTask<String, Integer, String> task;
    private Control control;
    /**
     * Spinner position to restore after each reload; -1 means nothing has been chosen yet, and
     * bindData then turns it into the last session.
     */
    int idSpinnerSelected = -1;
    // false until the selection event raised by setting the adapter has been skipped
    boolean fireSpinner = false;

    public static AthleteResultsFragment newInstance(String param1, String param2) {
        AthleteResultsFragment fragment = new AthleteResultsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AthleteResultsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // param1 carries the athlete id; param2 is stored but not read anywhere else in this
            // class.
            idAthlete = mParam1;
        }
        control = new Control(getContext());
        // The first entry of classes_ids is the fallback class when none has been stored, so that
        // resource array must not be empty.
        String[] ids = control.getArrayFromResources("classes_ids");
        idClass = control.preberiSharedPreferencesString("idClass", ids[0]);
        String accessID = "&idClass=" + idClass + "&idAthlete=" + idAthlete;
        // The first load starts here, before onCreateView runs; binding only happens later in
        // onPostExecute, and bindData catches and logs a NullPointerException if spinner or
        // lvResults is still unset.
        loadData(accessID);
    }

    private void loadData(String accessId) {
        // Without a connection no task or dialog is created, so task and pd keep their previous
        // values, possibly null, when onDestroy passes them to cancelLoad.
        if (control.checkInternetConnection()) {
            pd = new ProgressDialog(getContext());
            pd.setMessage(control.getStringValue("data_is_loading"));
            pd.show();
            task = new GetDataAsyncTask().execute(wsUrl + accessId);
        } else control.showDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_results, container, false);
        spinner = (Spinner) view.findViewById(R.id.spinnerResultType);
        lvResults = (ListView) view.findViewById(R.id.lvResults);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the most recently started task and its dialog to cancelLoad, so a fetch still in
        // flight when the fragment goes away is handled there.
        control.cancelLoad(task, pd);
    }

    private class GetDataAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Runs on a worker thread; only the first URL is used.
         */
        protected String doInBackground(String... urls) {
            return control.getStringFromURL(urls[0]);
        }

        /**
         * Runs on the main thread, so it may touch views; the dialog is dismissed only after
         * binding has finished.
         */
        protected void onPostExecute(String json) {
            Parser parser = new Parser(getContext());
            final ArrayList<AthleteEventElement> results = parser.parseAthleteEvents(json, "results");
            final ArrayList<SessionElement> sessionList = parser.parseSessionsInResults(json);
            bindData(results,sessionList);
            pd.dismiss();
        }
    }


    /**
     * Called once per completed load; it rebuilds both adapters and both listeners from scratch,
     * replacing whatever the previous load had bound.
     */
    public void bindData(final ArrayList<AthleteEventElement> results, final ArrayList<SessionElement> sessionList){
        try {
            String[] sessionItems = new String[sessionList.size()];
            for (int i = 0 ; i < sessionList.size() ; i++) {
                sessionItems[i] = sessionList.get(i).getTitle();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_custom_layout, sessionItems);
            adapter.setDropDownViewResource(R.layout.spinner_layout_element);
            spinner.setAdapter(adapter);
            // On the first load nothing has been chosen yet, so the last session is selected; for
            // example, three sessions give index 2. Later loads reuse the position the user
            // picked.
            if(idSpinnerSelected == -1){
                idSpinnerSelected = sessionList.size() - 1;
            }
            spinner.setSelection(idSpinnerSelected);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // After a reload is started, fireSpinner goes back to false, so the selection
                    // event raised when the next bindData sets the adapter is skipped again and
                    // does not trigger a second fetch.
                    if(fireSpinner){
                        idSpinnerSelected = position;
                        int idSessionType = sessionList.get(position).getIdSessionType();
                        // Same query as in onCreate, plus the session type of the chosen entry.
                        // Spinner positions index sessionList directly because the spinner items
                        // were built from it in order.
                        String accessID = "&idClass=" + idClass + "&idAthlete=" + idAthlete + "&idSeassionType=" + idSessionType;
                        loadData(accessID);
                        fireSpinner = false;
                    }else{
                        fireSpinner = true;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // Copy given to the list adapter in the same order as results, so a list position also
            // indexes results.
            ArrayList<AthleteEventElement> adapterList = new ArrayList<AthleteEventElement>();
            for( int i=0; i<results.size(); i++)
                adapterList.add(results.get(i));

            BindDictionary<AthleteEventElement> dictionary = new BindDictionary<>();

            dictionary.addStringField(R.id.tvDate, new StringExtractor<AthleteEventElement>() {
                @Override
                public String getStringValue(AthleteEventElement eventItem, int position) {
                    return eventItem.getDate() + "";
                }
            });

            dictionary.addStringField(R.id.tvCity, new StringExtractor<AthleteEventElement>() {
                @Override
                public String getStringValue(AthleteEventElement eventItem, int position) {
                    return eventItem.getCity() + "";
                }
            });

            dictionary.addStaticImageField(R.id.tvCountry, new StaticImageLoader() {
                @Override
                public void loadImage(Object po, ImageView iv, int position) {
                    // Reads the flag from results by position rather than from the bound item;
                    // this matches because adapterList keeps the order of results.
                    iv.setImageResource(results.get(position).getFlag());
                }
            });

            dictionary.addStringField(R.id.tvResult, new StringExtractor<AthleteEventElement>() {
                @Override
                public String getStringValue(AthleteEventElement eventItem, int position) {
                    return eventItem.getResult() + "";
                }
            });

            FunDapter adapter2 = new FunDapter<>(getActivity(), adapterList, R.layout.list_element_athlete_event, dictionary);
            lvResults.setAdapter(adapter2);

            lvResults.setOnItemClickListener(new ListView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Opens the event's overall results on top of this screen, with the city as
                    // its title.
                    AthleteEventElement result = results.get(position);
                    Toast.makeText(getActivity(), result.getCity() + " " + result.getCountry(), Toast.LENGTH_SHORT).show();
                    ResultsFragment fragment = ResultsFragment.newInstance(result.getIdEvent()+"", "");
                    addFragment(fragment, result.getCity());
                }
            });
        }catch (NullPointerException e){
            Log.e("NullPointerException", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Adds rather than replaces, with a back stack entry, so Back returns here. The title is also
     * pushed onto the Application title list that MainActivity.onBackPressed pops.
     */
    public void addFragment(Fragment fragment, String title){
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .add(R.id.relativelayout_for_fragment, fragment, fragment.getTag())
                .addToBackStack(fragment.getTag())
                .commit();
        getActivity().setTitle(title);
        Application.addTitle(title);
    }

}
