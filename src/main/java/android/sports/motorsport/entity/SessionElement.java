package android.sports.motorsport.entity;

/**
 * A session of an event (for example a race), offered in the session spinners.
 */
public class SessionElement {

    /**
     * title is the spinner's text, as 'Heat' or 'Final'; idSessionType is 0 until set.
     */
    private int idSessionType;
    private String title;

    public int getIdSessionType() {
        return idSessionType;
    }

    public void setIdSessionType(int idSessionType) {
        this.idSessionType = idSessionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
