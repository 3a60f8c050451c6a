/*
 * Stand-in for FunDapter's FunDapter (com.amigold.fundapter), which no reachable registry serves:
 * a list adapter that inflates the row layout and fills each view that the BindDictionary binds.
 */
package com.amigold.fundapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;
import com.amigold.fundapter.interfaces.StaticImageLoader;

import java.util.List;
import java.util.Map;

public class FunDapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final int layoutResource;
    private final BindDictionary<T> dictionary;

    public FunDapter(Context context, List<T> dataItems, int layoutResource, BindDictionary<T> dictionary) {
        this.context = context;
        this.items = dataItems;
        this.layoutResource = layoutResource;
        this.dictionary = dictionary;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutResource, parent, false);
        T item = items.get(position);
        for (Map.Entry<Integer, StringExtractor<T>> field : dictionary.stringFields.entrySet()) {
            ((TextView) row.findViewById(field.getKey())).setText(field.getValue().getStringValue(item, position));
        }
        for (Map.Entry<Integer, StaticImageLoader> field : dictionary.staticImageFields.entrySet()) {
            field.getValue().loadImage(item, (ImageView) row.findViewById(field.getKey()), position);
        }
        for (Map.Entry<Integer, DynamicImageLoader> field : dictionary.dynamicImageLoaders.entrySet()) {
            String url = dictionary.dynamicImageUrls.get(field.getKey()).getStringValue(item, position);
            field.getValue().loadImage(url, (ImageView) row.findViewById(field.getKey()));
        }
        return row;
    }
}
