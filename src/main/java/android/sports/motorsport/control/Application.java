/*
 * Holds a static stack of screen titles; createTitle or setTitle must run before any other call.
 */
package android.sports.motorsport.control;

import java.util.ArrayList;

public class Application extends android.app.Application {

    private static ArrayList<String> title;

    public static ArrayList<String> getTitle() {
        return title;
    }

    public static void setTitle(ArrayList<String> titleArray) {
        title = titleArray;
    }

    public static void createTitle() {
        title = new ArrayList<>();
    }

    public static void addTitle(String value) {
        title.add(value);
    }

    /**
     * Returns the title second from the top and removes the top, e.g. [A, B, C] returns B and
     * leaves [A, B]; needs at least two entries.
     */
    public static String popTitle() {
        String value = title.get(title.size() - 2);
        title.remove(title.size() - 1);
        return value;
    }

    public static int getTitleSize() {
        return title.size();
    }

}
