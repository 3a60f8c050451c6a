/*
 * Subclass of Control that adds nothing beyond passing the context up.
 */
package android.sports.motorsport.control;

import android.content.Context;

public class Methods extends Control {

    public Methods(Context myContext) {
        super(myContext);
    }

}
