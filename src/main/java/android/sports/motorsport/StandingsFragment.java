/*
 * Shows a ranking list for the class id saved in settings. onCreate builds the query and starts
 * GetDataAsyncTask, which fetches the body off the main thread; onPostExecute passes it through
 * Parser.parseStanding into bindData, which fills lvProduct with a FunDapter. The load starts
 * before onCreateView sets lvProduct, so bindData relies on the view existing when the task
 * finishes. The task and dialog are kept in fields so onDestroy can cancel the load. Tapping a row
 * pushes an AthleteResultsFragment through addFragment, which records its title in Application.
 */
package android.sports.motorsport;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.motorsport.control.Application;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.Parser;
import android.sports.motorsport.entity.ResultElement;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StandingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StandingsFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Base request; loadData appends the class filter, e.g. a stored id 3 gives wsUrl followed by
     * &idClass=3.
     */
    private String wsUrl = "http://webservice.example/sports/webservice.php?function=standing";
    private Control control;
    private String mParam1;
    private String mParam2;
    /**
     * Shown by loadData and dismissed either in onPostExecute or, if the screen goes first, by
     * cancelLoad in onDestroy.
     */
    private ProgressDialog pd;
    /**
     * Held only so onDestroy can cancel a load still running.
     */
    private AsyncTask<String, Integer, String> task;

    public StandingsFragment() {
        // Required empty public constructor
    }

    public static StandingsFragment newInstance(String param1, String param2) {
        StandingsFragment fragment = new StandingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as with the plain constructor, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //Podatki o dirki
        control = new Control(getContext());
        String[] classesIds = control.getArrayFromResources("classes_ids");
        // Uses the class id saved under idClass, or the first entry of the classes_ids array when
        // none is saved; an empty array would make the index throw.
        String webservice = "&idClass=" + control.preberiSharedPreferencesString("idClass", classesIds[0]);
        loadData(webservice);
    }

    ListView lvProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_standings, container, false);
        lvProduct = (ListView) view.findViewById(R.id.lvProduct);
        return view;
    }

    private void loadData(String webservice) {
        pd = new ProgressDialog(getContext());
        pd.setMessage(control.getStringValue("data_is_loading"));
        pd.show();
        task = new GetDataAsyncTask().execute(wsUrl + webservice);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        control.cancelLoad(task, pd);
    }

    private class GetDataAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; a failed download comes back as an empty string rather than
            // an exception.
            return control.getStringFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {

            //funkcija za parsiranje
            ArrayList<ResultElement> resultElements = new Parser(getContext()).parseStanding(json);
            // An empty or unparseable body gives an empty list, so the list is bound with no rows
            // rather than failing.
            bindData(resultElements);

            pd.dismiss();
        }
    }

    public void bindData(ArrayList<ResultElement> results) {
        try {
            // The adapter, the flag loader and the click listener all read this same list, so a
            // row position indexes the same element in each.
            ArrayList<ResultElement> myElements = new ArrayList<>();
            for (int i = 0; i < results.size(); i++)
                myElements.add(results.get(i));

            BindDictionary<ResultElement> dictionary = new BindDictionary<ResultElement>();
            dictionary.addStringField(R.id.tvPosition, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    // Appending an empty string turns the value into text, e.g. position 3 becomes
                    // "3".
                    return item.getPosition() + "";
                }
            });
            dictionary.addStringField(R.id.tvFirstName, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    return item.getFirstName() + "";
                }
            });
            dictionary.addStringField(R.id.tvLastName, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    return item.getLastName() + "";
                }
            });
            dictionary.addStringField(R.id.tvTeam, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    return item.getTeam() + "";
                }
            });

            dictionary.addStaticImageField(R.id.tvCountry, new StaticImageLoader() {
                @Override
                public void loadImage(Object o, ImageView imageView, int position) {
                    // The loader's object argument is not used; the drawable id is taken from the
                    // element at the row position.
                    imageView.setImageResource(myElements.get(position).getFlag());
                }
            });
            dictionary.addStringField(R.id.tvResult, new StringExtractor<ResultElement>() {
                @Override
                public String getStringValue(ResultElement item, int position) {
                    return item.getResult() + "";
                }
            });
            FunDapter<ResultElement> sessionAdapter = new FunDapter<ResultElement>(getActivity(), myElements, R.layout.list_element_standing, dictionary);
            lvProduct.setAdapter(sessionAdapter);

            lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    final ResultElement element = myElements.get(position);
                    Toast.makeText(getActivity(), element.getFirstName(), Toast.LENGTH_SHORT).show();
                    // The athlete id is passed as text and the second argument is left empty.
                    AthleteResultsFragment fragment = AthleteResultsFragment.newInstance(element.getIdAthlete() + "", "");
                    // The pushed title is the full name, e.g. first name "A" and last name "B"
                    // give "A B".
                    addFragment(fragment, element.getFirstName() + " " + element.getLastName());
                }
            });

        } catch (NullPointerException e) {
            // getMessage() may be null, and Log.e rejects a null message, so it goes as text.
            Log.e("NullPointerException", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Adds the fragment on top of relativelayout_for_fragment rather than replacing what is there,
     * puts it on the back stack so Back removes it, and shows its title; Application.addTitle
     * needs an earlier createTitle or setTitle call, or the title list is null.
     */
    public void addFragment(Fragment fragment, String title) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .add(R.id.relativelayout_for_fragment, fragment, fragment.getTag())
                .addToBackStack(fragment.getTag())
                .commit();
        getActivity().setTitle(title);
        Application.addTitle(title);
    }
}
