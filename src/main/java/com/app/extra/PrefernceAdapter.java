/*
 * Shows a list of PrefernceDetails as preference_time_item rows, with each label set to the item's
 * time string. The constructor keeps the same list it hands to ArrayAdapter, so getView reads
 * positions from the list the adapter counts.
 */
package com.app.extra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.happymilk.R;

import java.util.ArrayList;

public class PrefernceAdapter extends ArrayAdapter<PrefernceDetails> {

    private ArrayList<PrefernceDetails> items;
    /**
     * Caches the row's label so a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView label;
    }
    private Context context;

    public PrefernceAdapter(Context c, int textViewResourceId,
                        ArrayList<PrefernceDetails> items) {
        super(c, textViewResourceId, items);
        this.items = items;
        this.context = c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates against parent without attaching, since the list adds the row itself; a
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.preference_time_item, parent, false);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        PrefernceDetails files = items.get(position);
        holder.label.setText(files.getTime());
        return convertView;
    }



    /**
     * Appends through super to items, the list that super counts and getView reads from.
     */
    @Override
    public void add(PrefernceDetails file) {
        super.add(file);
    }



}
