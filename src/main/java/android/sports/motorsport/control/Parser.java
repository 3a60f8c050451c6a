/*
 * Turns web service JSON text into entity lists or strings for the screens. Each parse method
 * catches any exception, prints it and returns what it built so far: an empty or partial list, or
 * a default string. Flag names in the data are mapped to drawable ids through getResourceId, using
 * the Context given to the constructor.
 */
package android.sports.motorsport.control;

import android.content.Context;
import android.sports.motorsport.R;
import android.sports.motorsport.entity.AppElement;
import android.sports.motorsport.entity.AthleteEventElement;
import android.sports.motorsport.entity.EventElement;
import android.sports.motorsport.entity.ResultElement;
import android.sports.motorsport.entity.SessionElement;
import android.sports.motorsport.entity.YouTubeVideo;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//Razred za razčlenjevanje JSON podatkov
public class Parser {

    /**
     * Used only by getResourceId to look up drawables.
     */
    private Context context;

    public Parser(Context context) {
        this.context = context;
    }

    /**
     * Reads the results array; a missing key or wrong type in any entry stops the loop, so e.g. a
     * bad third entry leaves only the first two in the returned list.
     */
    public ArrayList<ResultElement> parseResults(String json) {
        ArrayList<ResultElement> resultElements = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(json);
            JSONArray jarray = jobject.getJSONArray("results");
            for (int i = 0; i < jarray.length(); i++) {
                // getJSONObject throws if an entry is not an object, which also ends the loop
                // early.
                JSONObject object = jarray.getJSONObject(i);
                ResultElement element = new ResultElement();
                element.setPosition(object.getInt("position"));
                // The JSON key is idAthlet, unlike the setter name.
                element.setIdAthlete(object.getInt("idAthlet"));
                element.setFirstName(object.getString("firstName"));
                element.setLastName(object.getString("lastName"));
                element.setNationality(object.getString("country"));
                element.setTeam(object.getString("team"));
                element.setResult(object.getString("result"));
                // The flag text is a drawable name, stored as its resource id for
                // ImageView.setImageResource.
                element.setFlag(getResourceId(object.getString("flag")));
                resultElements.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned even when the try failed, so the result is never null.
        return resultElements;
    }

    /**
     * Same entry layout as parseResults, read from the individualStanding array that
     * StandingsFragment requests.
     */
    public ArrayList<ResultElement> parseStanding(String json) {
        ArrayList<ResultElement> resultElements = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(json);
            JSONArray jarray = jobject.getJSONArray("individualStanding");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                ResultElement element = new ResultElement();
                element.setPosition(object.getInt("position"));
                element.setIdAthlete(object.getInt("idAthlet"));
                element.setFirstName(object.getString("firstName"));
                element.setLastName(object.getString("lastName"));
                element.setNationality(object.getString("country"));
                element.setTeam(object.getString("team"));
                element.setResult(object.getString("result"));
                element.setFlag(getResourceId(object.getString("flag")));
                resultElements.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultElements;
    }

    /**
     * Keeps only the session type id and the title from each entry of sessions.
     */
    public ArrayList<SessionElement> parseSessionsInResults(String json) {
        ArrayList<SessionElement> sessionElements = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(json);
            JSONArray jarray = jobject.getJSONArray("sessions");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                SessionElement element = new SessionElement();
                element.setIdSessionType(object.getInt("idSessionType"));
                element.setTitle(object.getString("title"));
                sessionElements.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sessionElements;
    }

    public ArrayList<AppElement> parseOtherApps(String json) {
        ArrayList<AppElement> appElements = new ArrayList<>();
        try {
            // This body is a top-level JSON array rather than an object holding one.
            JSONArray jarray = new JSONArray(json);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                AppElement element = new AppElement();
                element.setName(object.getString("name"));
                element.setGooglePlay(object.getString("googlePlay"));
                element.setUrl(object.getString("url"));
                element.setDescription(object.getString("description"));
                appElements.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appElements;
    }

    public String parseEvent(String json) {
        String event = "";
        try {
            JSONObject jobject = new JSONObject(json);
            JSONObject jsonevent = jobject.getJSONObject("event");
            // City and country are joined by one space, e.g. city A and country B give "A B"; any
            // failure leaves the empty string.
            event = jsonevent.getString("city") + " " + jsonevent.getString("country");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return event;
    }

    public String parseAd(String json) {
        // "0" is returned when the body cannot be parsed or has no ad key.
        String ad = "0";
        try {
            JSONObject jobject = new JSONObject(json);
            ad = jobject.getString("ad");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ad;
    }

    /**
     * The caller names the array, so one method serves any list with this entry layout.
     */
    public ArrayList<EventElement> parseEvents(String json, String jarrayName) {
        ArrayList<EventElement> events = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(json);
            // A missing array name throws and yields an empty list.
            JSONArray jarray = jobject.getJSONArray(jarrayName);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                EventElement element = new EventElement();
                element.setIdEvent(object.getInt("idEvent"));
                element.setCountry(object.getString("country"));
                element.setCity(object.getString("city"));
                // The date stays the preformatted dateString text; no date parsing happens here.
                element.setDate(object.getString("dateString"));
                element.setFlag(getResourceId(object.getString("flag")));
                events.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return events;
    }

    /**
     * Same entry fields as parseEvents plus position; the array is named by the caller.
     */
    public ArrayList<AthleteEventElement> parseAthleteEvents(String json, String jarrayName) {
        ArrayList<AthleteEventElement> events = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(json);
            JSONArray jarray = jobject.getJSONArray(jarrayName);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                AthleteEventElement element = new AthleteEventElement();
                element.setIdEvent(object.getInt("idEvent"));
                element.setCountry(object.getString("country"));
                element.setCity(object.getString("city"));
                element.setDate(object.getString("dateString"));
                // The integer position is stored as text in the result field, e.g. 2 becomes "2".
                element.setResult(object.getInt("position") + "");
                element.setFlag(getResourceId(object.getString("flag")));
                events.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return events;
    }

    public ArrayList<YouTubeVideo> parseVideos(String json) {
        ArrayList<YouTubeVideo> videos = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(json);
            JSONArray jarray = jobject.getJSONArray("videos");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                YouTubeVideo element = new YouTubeVideo();
                element.setId(object.getString("id"));
                // Builds the HTML card a WebView shows: thumbnail image, title overlay at the
                // bottom, channel and publish date at the top right. Text values pass through
                // htmlEncode so markup in them stays text, and the id goes through
                // JSONObject.quote into a JavaScript string, so a tap calls openYoutubeVideo on
                // the object VideoAdapter registers as android.
                element.setVideoUrl("<div onclick=\"moveToScreen()\"><img style=\"width:100%; height:100%;\" src=\"" + TextUtils.htmlEncode(object.getString("thumb")) + "\"></img>" +
                        "<div style=\" position: absolute; bottom: 10px; left: 15px; width: 80%; background: rgba(0, 0, 0, 0.5); color:white; padding-left:5px; padding-right:5px:\">" +
                        TextUtils.htmlEncode(object.getString("title")) +
                        "</div>" +
                        "<div style=\" position: absolute; top: 15px; right: 15px; background: rgba(0, 0, 0, 0.5); color:white; font-size:11px; text-align: right; padding-left:5px; padding-right:5px:\">" +
                        TextUtils.htmlEncode(object.getString("channel")) + ": " + TextUtils.htmlEncode(object.getString("published")) +
                        "</div></div><script> function moveToScreen() {        android.openYoutubeVideo(" + JSONObject.quote(object.getString("id")) + ");    }</script>"
                );
                // Only the id and videoUrl are set on the element.
                videos.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return videos;
    }

    /**
     * Maps a drawable name to its resource id in this app's package.
     */
    private int getResourceId(String pVariableName) {
        try {
            // getIdentifier returns 0 for a name it cannot find; the helmet drawable is the result
            // only when the lookup throws.
            return context.getResources().getIdentifier(pVariableName, "drawable", context.getPackageName());
        } catch (Exception e) {
            return R.drawable.helmet;
        }
    }

}
