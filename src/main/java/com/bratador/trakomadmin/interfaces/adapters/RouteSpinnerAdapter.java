/*
 * Feeds a spinner with the routes that still lack an assigned device for the chosen direction,
 * "upward" or "downward". Every route keeps its position in the list, but one that does not
 * qualify is drawn as an empty TextView one pixel high and hidden, so only qualifying routes are
 * visible. The selected view and the drop-down rows are built by the same method.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.Collections;
import java.util.List;

public class RouteSpinnerAdapter extends ArrayAdapter<RouteDtlsPojo> {
    private List<RouteDtlsPojo> lstRouteDtlsPojo;
    private Context context;
    private boolean isDropDownShown;
    private final String routeType;

    public RouteSpinnerAdapter(Context context, List<RouteDtlsPojo> lstRouteDtlsPojo, String routeType) {
        super(context, android.R.layout.simple_list_item_1,lstRouteDtlsPojo);
        this.context=context;

        // Sorts the caller's list in place by route name, ignoring case. ArrayAdapter holds the
        // same list object, so it sees the sorted order too. A null route name would throw here.
        Collections.sort(lstRouteDtlsPojo, (routeDtl, t1) -> routeDtl.getRoute_name().compareToIgnoreCase(t1.getRoute_name()));

        this.lstRouteDtlsPojo=lstRouteDtlsPojo;
        this.routeType=routeType;
        isDropDownShown=false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows follow the same hide rules as the selected view.
        return getView(position,convertView,parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //a fresh TextView is created for every row.
        TextView routeTv=new TextView(context);
        // routeType is matched ignoring case; any other value leaves every row empty and therefore
        // hidden.
        if(routeType.equalsIgnoreCase("upward"))
        {
            //printing upward routes having no assigned device.
            if(!lstRouteDtlsPojo.get(position).isUpwardDeviceAssigned()) {
                routeTv=setDataToTextView(routeTv,position);
            }
        }
        else if(routeType.equalsIgnoreCase("downward"))
        {
            //printing downward routes having no assigned device.
            if(!lstRouteDtlsPojo.get(position).isDownwardDeviceAssigned()) {
                routeTv=setDataToTextView(routeTv,position);
            }
        }
        //set Visibility GONE dropdown item if empty string for dummy selection of spinner's Item.
        if(Commonutils.isNullString(routeTv.getText().toString())) {
            // With routes A (upward device assigned) and B, an upward spinner shows only B, while
            // A stays at position 0 collapsed to this height. A route whose name is empty is
            // hidden the same way, since the check reads the text.
            routeTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            routeTv.setVisibility(View.GONE);
        }
        return routeTv;
    }

    /**
     * Styles the given TextView with 14-pixel padding, 17 sp text and black color, fills in the
     * route name and returns the same view.
     */
    private TextView setDataToTextView(TextView routeTv, int position) {
        //set paddings to text
        routeTv.setPadding(14, 14, 14, 14);

        //set text size to textview
        routeTv.setTextSize(17);

        routeTv.setTextColor(context.getResources().getColor(android.R.color.black));

        //setting dropDownText to routename
        routeTv.setText(lstRouteDtlsPojo.get(position).getRoute_name());
        return routeTv;
    }
}
