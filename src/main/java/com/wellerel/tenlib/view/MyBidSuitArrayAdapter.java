/*
 * Adapter for a bid suit drop-down. getView draws the collapsed selection as a single suit icon,
 * and getDropDownView draws each open row as the suit name in red or black between two copies of
 * its icon. Positions 0 to 3 map in order to diamonds, spades, hearts and clubs. Neither view
 * reads the adapter's strings, so the array must list suits in that order. Both methods inflate a
 * fresh bid_suit_row through the MainGame activity's inflater and ignore convertView.
 */
package com.wellerel.tenlib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellerel.tenlib.R;

public class MyBidSuitArrayAdapter extends ArrayAdapter<String>{

    /**
     * Resources from the constructor's context, used for the suit names in the drop-down rows.
     */
    private Resources res;

    public MyBidSuitArrayAdapter(Context context, int resource,
                                 int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        res = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast means the adapter must be built with a MainGame context; any other context
        // throws ClassCastException here.
        LayoutInflater inflater = ((MainGame) getContext()).getLayoutInflater();
        View rowView = inflater.inflate(R.layout.bid_suit_row, parent, false);
        ImageView iconStart = rowView.findViewById(R.id.iconStart);

        // Masking screenLayout keeps only the size bits; large and xlarge screens get 10 pixels of
        // left padding instead of 20.
        int screenSize = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean largeScreen = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) || (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        if (largeScreen) {
            iconStart.setPadding(10, 0, 0, 0);
        } else {
            iconStart.setPadding(20, 0, 0, 0);
        }

        // Positions above 3 get no icon from this method.
        if (position == 0) {
            iconStart.setImageResource(R.drawable.diamondsnone);
        } else if (position == 1) {
            iconStart.setImageResource(R.drawable.spadesnone);
        } else if (position == 2) {
            iconStart.setImageResource(R.drawable.heartsnone);
        } else if (position == 3) {
            iconStart.setImageResource(R.drawable.clubsnone);
        }
        return rowView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = ((MainGame) getContext()).getLayoutInflater();
        View rowView = inflater.inflate(R.layout.bid_suit_row, parent, false);
        TextView suitText = rowView.findViewById(R.id.suitText);
        ImageView iconStart = rowView.findViewById(R.id.iconStart);
        ImageView iconEnd = rowView.findViewById(R.id.iconEnd);

        // Same size test as getView, used here to decide whether the name text is enlarged.
        int screenSize = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean largeScreen = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) || (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        // Each branch sets the localized name, red for diamonds and hearts and black for spades
        // and clubs. On large screens only, setTextSize(50) is applied, which TextView reads as
        // sp; smaller screens keep the layout's size.
        if (position == 0) {
            suitText.setText(res.getString(R.string.diamonds));
            suitText.setTextColor(Color.RED);
            if (largeScreen) {
                suitText.setTextSize(50);
            }

            iconStart.setImageResource(R.drawable.diamondsnone);
            iconEnd.setImageResource(R.drawable.diamondsnone);

        } else if (position == 1) {
            suitText.setText(res.getString(R.string.spades));
            suitText.setTextColor(Color.BLACK);
            if (largeScreen) {
                suitText.setTextSize(50);
            }

            iconStart.setImageResource(R.drawable.spadesnone);
            iconEnd.setImageResource(R.drawable.spadesnone);

        } else if (position == 2) {
            suitText.setText(res.getString(R.string.hearts));
            suitText.setTextColor(Color.RED);
            if (largeScreen) {
                suitText.setTextSize(50);
            }

            iconStart.setImageResource(R.drawable.heartsnone);
            iconEnd.setImageResource(R.drawable.heartsnone);

        } else if (position == 3) {
            suitText.setText(res.getString(R.string.clubs));
            suitText.setTextColor(Color.BLACK);
            if (largeScreen) {
                suitText.setTextSize(50);
            }

            iconStart.setImageResource(R.drawable.clubsnone);
            iconEnd.setImageResource(R.drawable.clubsnone);

        }

        return rowView;
    }

}
