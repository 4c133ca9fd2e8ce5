/*
 * Renders route names for a drop-down list, using the same TextView for the closed view and the
 * drop-down rows. The first two entries are always shown. Later entries get text only for running
 * routes, and rows left without text collapse out of sight.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratador.trakomadmin.models.BusRidePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.List;

public class TraceBusDataAdapter extends ArrayAdapter<BusRidePojo> {

    private Context context;
    private List<BusRidePojo> lstBusRidePojo;
    private final String routeType;

    public TraceBusDataAdapter(Context context, List<BusRidePojo> lstBusRidePojo, String routeType) {
        super(context, android.R.layout.simple_list_item_1, lstBusRidePojo);
        this.context = context;
        this.lstBusRidePojo = lstBusRidePojo;
        this.routeType = routeType;
    }


    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new TextView is built on every call and convertView is not reused, so each row is
        // styled from scratch.
        TextView routeTv = new TextView(context);

        if (position <= 1) {
            routeTv = setDataToTextView(routeTv, position);
        } else {
            // A running entry gets its route name whatever its direction value is. An entry that
            // is not running keeps empty text.
            if (lstBusRidePojo.get(position).isIsRunning()) {
                if (lstBusRidePojo.get(position).isDirection()) {
                    routeTv = setDataToTextView(routeTv, position);
                }
                if (!lstBusRidePojo.get(position).isDirection()) {
                    routeTv = setDataToTextView(routeTv, position);
                }
            }
            // Rows whose text passes isNullString are shrunk to 1 pixel high and set to GONE, so
            // they take no visible space.
            if (Commonutils.isNullString(routeTv.getText().toString())) {
                routeTv.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                routeTv.setVisibility(View.GONE);
            }
        }
        return routeTv;
    }

    private TextView setDataToTextView(TextView routeTv, int position) {
        // Padding is given in pixels, while setTextSize(17) is in scaled pixels (sp).
        routeTv.setPadding(14, 14, 14, 14);
        routeTv.setTextSize(17);
        routeTv.setTextColor(context.getResources().getColor(android.R.color.black));
        routeTv.setText(lstBusRidePojo.get(position).getRouteName());
        return routeTv;
    }
}
