/*
 * Lists videos for the saved class id in a RecyclerView, following the same flow as
 * StandingsFragment: onCreate starts GetDataAsyncTask, whose result goes through
 * Parser.parseVideos into bindData and a VideoAdapter. The task and dialog fields let onDestroy
 * cancel a load still in progress.
 */
package android.sports.motorsport;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.Parser;
import android.sports.motorsport.control.VideoAdapter;
import android.sports.motorsport.entity.YouTubeVideo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link YoutubeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class YoutubeFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Control control;
    private ProgressDialog pd;
    private AsyncTask<String, Integer, String> task;
    private String wsUrl = "http://webservice.example/sports/webservice.php?function=videos";

    public YoutubeFragment() {

    }

    /**
     * Both parameters are ignored; the arguments bundle is left empty and onCreate never reads it.
     */
    public static YoutubeFragment newInstance(String param1, String param2) {
        YoutubeFragment fragment = new YoutubeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        control = new Control(getContext());
        String[] classesIds = control.getArrayFromResources("classes_ids");
        // The class filter comes from the idClass setting, defaulting to the first classes_ids
        // entry.
        String webservice = "&idClass=" + control.preberiSharedPreferencesString("idClass", classesIds[0]);
        loadData(webservice);
    }

    /**
     * Set in onCreateView; bindData needs it to be set before the download completes.
     */
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        control.cancelLoad(task, pd);
    }

    private class GetDataAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Worker-thread fetch; a failure yields an empty string, which parses to an empty
            // video list.
            return control.getStringFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {

            //funkcija za parsiranje
            ArrayList<YouTubeVideo> youTubeVideos = new Parser(getContext()).parseVideos(json);
            bindData(youTubeVideos);

            // Closed after the adapter is set, so an empty result simply shows no videos.
            pd.dismiss();

        }
    }

    private void loadData(String webservice) {
        pd = new ProgressDialog(getContext());
        pd.setMessage(control.getStringValue("data_is_loading"));
        pd.show();
        task = new GetDataAsyncTask().execute(wsUrl + webservice);
    }

    /**
     * Sets a new VideoAdapter over the parsed list with the fragment's context, which
     * Control.addFragment later casts to AppCompatActivity when a video is tapped.
     */
    public void bindData(ArrayList<YouTubeVideo> youtubeVideos) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        VideoAdapter videoAdapter = new VideoAdapter(youtubeVideos, getContext());
        recyclerView.setAdapter(videoAdapter);
    }

}
