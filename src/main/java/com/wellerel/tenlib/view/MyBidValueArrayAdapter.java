/*
 * Adapter for bid values whose getView shows each item as text, shrinking the item "10" and adding
 * left padding on screens below large. Only getView is overridden, so open-list rows use
 * ArrayAdapter's default drop-down view.
 */
package com.wellerel.tenlib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellerel.tenlib.R;

import java.util.List;

public class MyBidValueArrayAdapter extends ArrayAdapter<String>{

    public MyBidValueArrayAdapter(Context context, int resource, int textViewResourceId,
                                  List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context must be a MainGame activity, or this cast throws.
        LayoutInflater inflater = ((MainGame) getContext()).getLayoutInflater();
        View rowView = inflater.inflate(R.layout.bid_value_row, parent, false);
        TextView bidValText = rowView.findViewById(R.id.bidValText);

        int screenSize = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean largeScreen = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) || (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        // Sizes are in points: 8 pt for "10", 10 pt for every other item.
        if (getItem(position).equals("10")) {
            bidValText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
        } else {
            bidValText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
        }
        bidValText.setText(getItem(position));
        if (!largeScreen) {
            bidValText.setPadding(20, 0, 0, 0);
        } else {
            bidValText.setPadding(0, 0, 0, 0);
        }
        // Returns the TextView found in the inflated bid_value_row, not the row itself.
        return bidValText;

    }

}
