/* Plain stand-in for the video player service (com.google.android.youtube.player). */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * The library's PlayerStyle also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle { DEFAULT }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    void play();
}
