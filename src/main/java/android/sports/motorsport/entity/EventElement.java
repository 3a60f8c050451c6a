/*
 * A plain holder for one event: an id, country, city, a date kept as text and a flag drawable id,
 * each set and read only through its own setter and getter, with no checks on any value.
 */
package android.sports.motorsport.entity;

/**
 * An event of the events lists.
 */
public class EventElement {

    private int idEvent;
    private String country;
    private String city;
    /**
     * Kept as the text it is given and never parsed, so nothing here orders or checks dates.
     */
    private String date;
    // drawable resource id of the country's flag
    private int flag;

    public int getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(int idEvent) {
        this.idEvent = idEvent;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Zero is what Parser sets when a flag name has no drawable.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
