package android.sports.motorsport.entity;

/**
 * A video of the videos list.
 */
public class YouTubeVideo {

    /**
     * The id also sits inside the card's HTML, quoted and escaped, as openYoutubeVideo("a\"b").
     */
    private String id;
    // the HTML of the video's card, built by Parser.parseVideos
    private String videoUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
