/*
 * Lets the user pick a class from a spinner and stores its id in shared preferences under idClass,
 * which the results screens read. The descriptions and ids come from two resource arrays that are
 * used as parallel lists, so one spinner position indexes both. The spinner listener saves each
 * choice as it is made. The OK button saves the current choice again and opens the latest event's
 * results on top of this screen.
 */
package android.sports.motorsport;

import android.os.Bundle;
import android.sports.motorsport.control.Application;
import android.sports.motorsport.control.Control;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class ClassFragment extends Fragment {

    Spinner spinner;
    Control control;
    // false until the selection event raised by setting the adapter has been skipped
    boolean fireSpinner = false;

    /**
     * Both parameters are ignored; the fragment gets an empty argument bundle.
     */
    public static ClassFragment newInstance(String param1, String param2) {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ClassFragment() {}

    /**
     * Linear search that returns the first index where str equals an entry, or 0 when nothing
     * matches. For example, "b" in {"a","b"} gives 1 and "z" gives 0. str must not be null.
     */
    public int getIndeksFromArray(String str, String[] array){
        int indeks = 0;
        for(int i = 0 ; i < array.length ; i++){
            if(str.equals(array[i])){
                indeks = i;
                break;
            }
        }
        return indeks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        spinner = (Spinner) view.findViewById(R.id.spinnerClassSelection);
        control = new Control(getContext());
        String[] classes_descriptions = control.getArrayFromResources("classes_descriptions");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_custom_layout, classes_descriptions);
        adapter.setDropDownViewResource(R.layout.spinner_layout_element);
        spinner.setAdapter(adapter);

        final String[] ids = control.getArrayFromResources("classes_ids");
        // When nothing is stored, the first id is used, which makes the initial selection index 0.
        String idClass = control.preberiSharedPreferencesString("idClass", ids[0]);
        int indeks = getIndeksFromArray(idClass, ids);
        spinner.setSelection(indeks);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Saves each user choice at once, so leaving without pressing OK still keeps the
                // new class.
                if(fireSpinner){
                    control.shraniSharedPreferencesString("idClass", ids[position]);
                }
                fireSpinner = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        Button buttonOkClass = (Button)view.findViewById(R.id.buttonOkClass);
        buttonOkClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For an ArrayAdapter the item id equals the position, so this indexes ids the
                // same way the listener does.
                control.shraniSharedPreferencesString("idClass", ids[(int)spinner.getSelectedItemId()]+"");
                String fragmentName = control.getStringValue("latest_event");
                ResultsFragment fragment = ResultsFragment.newInstance("", "");
                addFragment(fragment, fragmentName);
            }
        });

        return view;
    }

    /**
     * Adds with a back stack entry and pushes the title, so MainActivity's Back handling can pop
     * both.
     */
    public void addFragment(Fragment fragment, String title){
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .add(R.id.relativelayout_for_fragment, fragment, fragment.getTag())
                .addToBackStack(fragment.getTag())
                .commit();
        getActivity().setTitle(title);
        Application.addTitle(title);
    }

}
