package android.sports.motorsport.entity;

/**
 * Another app of the list of other apps.
 */
public class AppElement {

    /**
     * A plain holder: the setters store what they are given without checks, so any field stays
     * null until it is set.
     */
    private String name;
    // package name on the store
    private String googlePlay;
    // address of the logo
    private String url;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGooglePlay() {
        return googlePlay;
    }

    public void setGooglePlay(String googlePlay) {
        this.googlePlay = googlePlay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
