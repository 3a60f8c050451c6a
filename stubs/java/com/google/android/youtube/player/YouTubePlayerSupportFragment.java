/*
 * Plain stand-in for the video player service's fragment (com.google.android.youtube.player): no
 * video is decoded or played. Once its view exists it reports success with a player that shows
 * which video it was given and that it is playing. The key it is given is not used.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView screen = new TextView(getContext());
        screen.setTextColor(Color.WHITE);
        // Reported here, in onCreateView; the library reports it later, once its service is
        // connected.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            private String videoId;

            @Override
            public void setPlayerStyle(PlayerStyle style) {
            }

            @Override
            public void loadVideo(String videoId) {
                this.videoId = videoId;
                screen.setText("Loaded video " + videoId);
            }

            @Override
            public void play() {
                screen.setText("Playing video " + videoId);
            }
        }, false);
        return screen;
    }
}
