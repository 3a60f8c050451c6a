/* Plain stand-in for the video player service (com.google.android.youtube.player): its player never fails to start. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
