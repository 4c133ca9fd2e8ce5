/*
 * Spinner adapter that adds a pick-up or drop suffix to each direction string and uses the same
 * view for the closed spinner and its drop-down list.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.utils.Const;

import java.util.List;

public class DirectionSpinnerAdapter extends ArrayAdapter<String> {

    private View view;
    private Context context;
    private List<String> lstDirections;

    public DirectionSpinnerAdapter(Context context, List<String> lstDirections) {
        super(context, android.R.layout.simple_list_item_1, lstDirections);
        this.context = context;
        this.lstDirections = lstDirections;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new TextView is built on every call and convertView is ignored. Padding is 10 pixels
        // on each side, and the text is 16sp black.
        TextView tv = new TextView(context);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(ContextCompat.getColor(context, R.color.black));

        // Only an entry equal to the first LIST_DIRECTION value, ignoring case, gets "(Pick-Up)"
        // appended with no space, so "X" becomes "X(Pick-Up)". Every other entry gets "(Drop)".
        if (lstDirections.get(position).equalsIgnoreCase(Const.LIST_DIRECTION.get(0))) {
            tv.setText(String.format("%s(Pick-Up)", lstDirections.get(position)));
        } else {
            tv.setText(String.format("%s(Drop)", lstDirections.get(position)));
        }

        return tv;
    }

}
