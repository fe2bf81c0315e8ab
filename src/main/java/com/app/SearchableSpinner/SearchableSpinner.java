/*
 * Spinner subclass that replaces the native dropdown with a dialog built afresh on every tap.
 * performClick copies the adapter's items as strings into a fixed master list and a filtered
 * working list that backs a plain list adapter. Typing in the search field rebuilds the working
 * list from the master list, and a tap on a filtered row is mapped back to the adapter position
 * through the master list before it is selected. setTitle and setPositiveButton affect only
 * dialogs opened afterwards.
 */
package com.app.SearchableSpinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

/**
 * A Spinner whose tap opens a dialog titled by setTitle: its adapter's items under a search field
 * that filters them. Choosing an item selects it; the positive button closes the dialog.
 */
public class SearchableSpinner extends Spinner {

    private String title = "";
    private String positiveButton = "OK";

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            // With no adapter nothing opens, but the click is still reported as handled.
            return true;
        }
        final ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf uses each item's toString text, which is both what the dialog shows
            // and what the filter matches.
            items.add(String.valueOf(adapter.getItem(i)));
        }
        final ArrayList<String> shown = new ArrayList<>(items);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, shown);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(getContext());
        search.setHint("Search");
        ListView list = new ListView(getContext());
        list.setAdapter(listAdapter);
        content.addView(search);
        content.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(content)
                .setPositiveButton(positiveButton, null)
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test, so "mil" keeps "Milk 1L" and
                // "Toned milk"; an empty query keeps every item.
                String query = s.toString().toLowerCase();
                shown.clear();
                for (String item : items) {
                    if (item.toLowerCase().contains(query)) {
                        shown.add(item);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, so it is translated through the shown text:
                // with "mil" typed, row 0 may be master item 3, and item 3 is what gets selected.
                // The false argument skips the selection animation.
                setSelection(items.indexOf(shown.get(position)), false);
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }
}
