/*
 * Fetches a list of apps from the web service for the class id saved in shared preferences and
 * shows each one's name, description and logo in a list. onCreate starts the download right away
 * behind a progress dialog. The background task gets the raw text through Control, then on the UI
 * thread the Parser turns it into AppElement items and bindData attaches them to the ListView that
 * onCreateView inflated. Tapping a row opens that app's store page. onDestroy passes the current
 * task and dialog to Control.cancelLoad.
 */
package android.sports.motorsport;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.Parser;
import android.sports.motorsport.entity.AppElement;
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
import com.amigold.fundapter.interfaces.DynamicImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OtherAppsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Already carries the function query parameter, so loadData appends extra parameters that
     * start with "&": for example "&idClass=3" gives "...function=otherApps&idClass=3".
     */
    private String wsUrl = "http://sportsdata-host.example/sports/webservice.php?function=otherApps";

    private Control control;
    private ProgressDialog pd;
    /**
     * Kept in a field so onDestroy can hand the running load to Control.cancelLoad along with the
     * dialog.
     */
    private AsyncTask<String, Integer, String> task;
    ListView lvProduct;

    private String mParam1;
    private String mParam2;

    public OtherAppsFragment() {
    }

    /**
     * The parameters go into the arguments bundle rather than fields, so they come back when the
     * system recreates the fragment; onCreate reads them out again.
     */
    public static OtherAppsFragment newInstance(String param1, String param2) {
        OtherAppsFragment fragment = new OtherAppsFragment();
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
        control = new Control(getContext());
        String[] array = control.getArrayFromResources("classes_ids");
        // When no class has been saved yet, the first entry of the classes_ids resource array is
        // the default; an empty array would throw here.
        String idClass = control.preberiSharedPreferencesString("idClass", array[0]);

        loadData("&idClass=" + idClass);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apps, container, false);

        lvProduct = (ListView) view.findViewById(R.id.lvApps);
        return view;
    }

    /**
     * Shows the dialog before starting the task; onPostExecute dismisses it after the list is
     * bound.
     */
    private void loadData(String paramsForLink) {
        pd = new ProgressDialog(getContext());
        pd.setMessage(control.getStringValue("data_is_loading"));
        pd.show();

        task = new GetDataAsyncTask();
        task.execute(new String[]{wsUrl + paramsForLink});
    }

    /**
     * Copies the items into a final list so the anonymous extractors and click listener can
     * capture it; row positions index into this same list.
     */
    public void bindData(ArrayList<AppElement> eventList) {
        try {
            final ArrayList<AppElement> customElementList = new ArrayList<>();

            for (int i = 0; i < eventList.size(); i++) {
                customElementList.add(eventList.get(i));
            }

            BindDictionary<AppElement> dict = new BindDictionary<AppElement>();
            dict.addStringField(R.id.tvAppName, new StringExtractor<AppElement>() {
                @Override
                public String getStringValue(AppElement item, int position) {
                    // Concatenating with "" turns a null name into the text "null" instead of
                    // throwing inside the adapter.
                    return "" + item.getName();
                }
            });
            dict.addStringField(R.id.tvAppDescription, new StringExtractor<AppElement>() {
                @Override
                public String getStringValue(AppElement item, int position) {
                    return "" + item.getDescription();
                }
            });
            // For each row the extracted URL and that row's ImageView are passed to the loader
            // below, which lets Picasso fetch the image asynchronously.
            dict.addDynamicImageField(R.id.tvLogo, new StringExtractor<AppElement>() {
                @Override
                public String getStringValue(AppElement item, int position) {
                    return item.getUrl();
                }
            }, new DynamicImageLoader() {
                @Override
                public void loadImage(String url, ImageView imageView) {
                    Picasso.with(getContext())
                            .load(url)
                            .into(imageView);
                }
            });
            // FunDapter inflates list_element_app for each row and fills its views through the
            // bindings in dict.
            FunDapter<AppElement> adapter = new FunDapter<AppElement>(getActivity(), customElementList, R.layout.list_element_app, dict);
            lvProduct.setAdapter(adapter);

            lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppElement element = customElementList.get(position);
                    Toast.makeText(getActivity(), element.getName(), Toast.LENGTH_SHORT).show();
                    // The Play value is used as the package name in the store's id= parameter.
                    String appPackageName = element.getGooglePlay();

                    try {
                        // The market: scheme is tried first; if no installed app handles it,
                        // ActivityNotFoundException is thrown and the same page is opened as an
                        // https link instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in binding, for example a null list or a view that
            // has not been inflated, is only logged, and the list stays as it was.
            Log.e("NullPointerException", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        control.cancelLoad(task, pd);
    }

    private class GetDataAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and returns the response text, which is handed unchanged to
            // onPostExecute.
            return control.getStringFromURL(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Parser parser = new Parser(getContext());
            ArrayList<AppElement> list = parser.parseOtherApps(result);

            // Binding happens before the dialog is dismissed, so the list is already filled when
            // the dialog goes away.
            bindData(list);
            pd.dismiss();
        }
    }
}
