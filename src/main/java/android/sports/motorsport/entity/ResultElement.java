/*
 * Holds one row that Parser fills for an event's results or for a standing: place, athlete id,
 * names, nationality, team, result text and flag drawable id. Nothing is validated, so each field
 * keeps whatever its setter was last given, and the int fields stay zero until they are set.
 */
package android.sports.motorsport.entity;

/**
 * One row of an event's results or of the standing, as Parser reads it.
 */
public class ResultElement {

    private int position;
    private int idAthlete;
    private String firstName;
    private String lastName;
    private String nationality;
    private String team;
    /**
     * Free text rather than a number: the tests feed times such as '1:00', and the screens show
     * gaps such as '+4' and points such as '26' in this place.
     */
    private String result;
    // drawable resource id of the country's flag
    private int flag;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIdAthlete() {
        return idAthlete;
    }

    public void setIdAthlete(int idAthlete) {
        this.idAthlete = idAthlete;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Zero means no drawable was set for the flag.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
