/*
 * Embeds a YouTube player as a child fragment and, once it initializes, loads and plays the video
 * id that newInstance stored in the arguments. If initialization fails, the result is shown in a
 * long toast.
 */
package android.sports.motorsport;

import android.os.Bundle;
import android.sports.motorsport.control.Control;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class PlayFragment extends Fragment {

    private static final String ARG_VIDEO_ID = "videoID";

    /**
     * Static, so every PlayFragment shares the last id passed to newInstance. Each fragment plays
     * the id kept in its own arguments bundle, which a restore brings back.
     */
    public static String VIDEO_ID;
    Control control;

    public PlayFragment() {
    }

    public static PlayFragment newInstance(String videoID, String param2) {
        PlayFragment fragment = new PlayFragment();
        Bundle args = new Bundle();
        VIDEO_ID = videoID;
        // This bundle entry is what the player reads, so each fragment keeps its own id across
        // recreation.
        args.putString(ARG_VIDEO_ID, videoID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_play, container, false);

        // Adding through the child fragment manager nests the player inside this fragment's
        // youtube_layout container, and the player is removed together with this fragment.
        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayerFragment)
                .commit();
        // The player key is stored as two Base64-encoded parts
        youTubePlayerFragment.initialize(new String(Base64.decode("QUl6YVN5QmVmeFlSSE1WQw==", Base64.NO_WRAP)) + new String(Base64.decode("dXpfeWsxQnN1YXJSQzJoX2xtODBDcXM=", Base64.NO_WRAP)),
                new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer
                    youTubePlayer, boolean b) {
                // The flag is the library's wasRestored value; the video is loaded and started
                // only on a fresh start, and a restored player keeps its state.
                if (!b) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    // The id is taken from this fragment's arguments, not from the shared static
                    // field.
                    youTubePlayer.loadVideo(getArguments().getString(ARG_VIDEO_ID));
                    youTubePlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult
                    youTubeInitializationResult) {
                // The library's result value is turned into text and shown as is.
                String error = youTubeInitializationResult.toString();
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
        });

        control = new Control(getContext());

        return v;
    }
}
