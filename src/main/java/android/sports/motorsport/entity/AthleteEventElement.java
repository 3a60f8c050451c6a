package android.sports.motorsport.entity;

/**
 * An event with one athlete's result in it.
 */
public class AthleteEventElement extends EventElement {

    /**
     * Held as text, so a time or a position fits alike.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
