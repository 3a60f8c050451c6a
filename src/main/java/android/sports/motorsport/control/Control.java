/*
 * Bundles helpers that share one Context: settings storage, resource lookup by name, a
 * connectivity check, a blocking HTTP text fetch, a no-connection dialog, and fragment
 * transactions that also record titles in Application. The fragment helpers cast the context to
 * AppCompatActivity, so they need an activity context.
 */
package android.sports.motorsport.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.sports.motorsport.R;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class Control {

    private Context myContext;

    public Control(Context myContext) {
        this.myContext = myContext;
    }

    //Shranjevanje in branje String SharedPreferences
    public void shraniSharedPreferencesString(String sharedPreferencesKey, String string) {
        // Values go to the private settings file; apply writes them asynchronously, but a read
        // right after already sees the new value in memory.
        SharedPreferences preferences = myContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(sharedPreferencesKey, string);
        editor.apply();
    }

    /**
     * Returns the default only when the key is absent from the settings file.
     */
    public String preberiSharedPreferencesString(String sharedPreferencesKey, String defaulValue) {
        SharedPreferences preferences = myContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return preferences.getString(sharedPreferencesKey, defaulValue);
    }

    public String getStringValue(String valueName) {
        // Looked up by name at run time; an unknown name yields id 0, and getString then throws
        // Resources.NotFoundException.
        int id = myContext.getResources().getIdentifier(valueName, "string", myContext.getPackageName());
        return myContext.getResources().getString(id);
    }

    public String[] getArrayFromResources(String arrayName) {
        int id = myContext.getResources().getIdentifier(arrayName, "array", myContext.getPackageName());
        return myContext.getResources().getStringArray(id);
    }

    //Metoda za preverjanje internetne povezave
    public boolean checkInternetConnection() {
        // True only when an active network exists and reports both available and connected.
        ConnectivityManager connMgr = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    //Metoda za BufferedReader (pridobivanje podatkov iz spleta)
    public String getStringFromURL(String myUrl) {
        // The reader, and the stream under it, is closed however the read ends.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(myUrl).openStream()))) {
            String line;
            StringBuffer stringBuffer = new StringBuffer();
            // readLine strips line terminators, so lines are joined directly, e.g. "{" and "}"
            // give "{}".
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }
            return stringBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, from a bad URL to a dropped connection, ends as an empty string, which
            // the Parser methods turn into empty lists or defaults.
            return "";
        }
    }

    /**
     * For a screen that goes: a load still running is cancelled, so it never binds to the gone
     * fragment, and its dialog goes with it. task is null when no load was started.
     */
    public void cancelLoad(AsyncTask<?, ?, ?> task, Dialog dialog) {
        if (task != null) {
            task.cancel(true);
            dialog.dismiss();
        }
    }

    /**
     * Not cancelable, so it closes only through the Ok button, whose listener does nothing beyond
     * that.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setMessage(getStringValue("no_internet_connection"))
                .setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * Stacks the fragment over the container's current content with a back stack entry; unlike
     * StandingsFragment.addFragment it records the title without setting the activity's title.
     */
    public void addFragment(Fragment fragment, String title) {
        ((AppCompatActivity) myContext).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .add(R.id.relativelayout_for_fragment, fragment, fragment.getTag())
                .addToBackStack(fragment.getTag())
                .commit();
        Application.addTitle(title);
    }

    /**
     * Swaps out the container's current content but keeps a back stack entry, so Back restores the
     * replaced fragment.
     */
    public void replaceFragment(Fragment fragment, String title) {
        ((AppCompatActivity) myContext).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .replace(R.id.relativelayout_for_fragment, fragment, fragment.getTag())
                .addToBackStack(fragment.getTag())
                .commit();
        Application.addTitle(title);
    }

}
