/*
 * Stand-in for the design library's NavigationView (android.support.design.widget): a list of the
 * items of the menu that the layout names (app:menu), the checked one highlighted; tapping an item
 * hands it to the listener, and checks it when the listener returns true.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * A ListView here, so tests tap items with performItemClick; the library's NavigationView is a
 * FrameLayout, not an AdapterView.
 */
public class NavigationView extends ListView {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final ArrayAdapter<MenuItem> items;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PopupMenu popupMenu = new PopupMenu(context, this);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("menu")) {
                popupMenu.inflate(attrs.getAttributeResourceValue(i, 0));
            }
        }
        menu = popupMenu.getMenu();
        ArrayList<MenuItem> list = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            list.add(menu.getItem(i));
        }
        items = new ArrayAdapter<MenuItem>(context, android.R.layout.simple_list_item_activated_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setActivated(getItem(position).isChecked());
                return view;
            }
        };
        setAdapter(items);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(final OnNavigationItemSelectedListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = menu.getItem(position);
                if (listener.onNavigationItemSelected(item)) {
                    item.setChecked(true);
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // the checked item may have changed while the drawer was closed
        if (items != null) {
            items.notifyDataSetChanged();
        }
    }
}
