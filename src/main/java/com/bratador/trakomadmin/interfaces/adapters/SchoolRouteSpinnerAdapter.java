/*
 * Feeds a spinner with school routes that have no assigned device for the chosen direction,
 * "upward" or "downward". A route also needs a direction value that fits that choice. Routes keep
 * the caller's order and their positions, and a route that does not qualify is drawn as an empty
 * TextView one pixel high and hidden. The selected view and the drop-down rows are built by the
 * same method.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.List;

public class SchoolRouteSpinnerAdapter extends ArrayAdapter<SchoolRoutePojo> {
    private List<SchoolRoutePojo> schoolRoutePojos;
    private Context context;
    private boolean isDropDownShown;
    private final String routeType;

    public SchoolRouteSpinnerAdapter(Context context, List<SchoolRoutePojo> schoolRoutePojos, String routeType) {
        super(context, android.R.layout.simple_list_item_1,schoolRoutePojos);
        this.context=context;
        this.schoolRoutePojos=schoolRoutePojos;
        this.routeType=routeType;
        isDropDownShown=false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows follow the same direction and device rules as the selected view.
        return getView(position,convertView,parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //a fresh TextView is created for every row.
        TextView routeTv=new TextView(context);
        // A null direction counts for both spinners; 2 is accepted only for upward and 1 only for
        // downward. For example, direction 1 with no downward device shows in the downward spinner
        // and is hidden in the upward one.
        Integer direction=schoolRoutePojos.get(position).getDirection();
        if(routeType.equalsIgnoreCase("upward"))
        {
            //printing upward routes having no assigned device.
            if(!schoolRoutePojos.get(position).isUpwardDeviceAssigned() && (direction==null || direction==2)) {
                routeTv=setDataToTextView(routeTv,position);
            }
        }
        else if(routeType.equalsIgnoreCase("downward"))
        {
            //printing downward routes having no assigned device.
            if(direction==null || direction==1) {
                if (!schoolRoutePojos.get(position).isDownwardDeviceAssigned()) {
                    routeTv = setDataToTextView(routeTv, position);
                }
            }
        }
        //set Visibility GONE dropdown item if empty string for dummy selection of spinner's Item.
        if(Commonutils.isNullString(routeTv.getText().toString())) {
            // Hidden rows keep their place, so spinner positions still match list indexes. A route
            // with an empty name is hidden the same way.
            routeTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            routeTv.setVisibility(View.GONE);
        }
        return routeTv;
    }

    /**
     * Styles the given TextView with 14-pixel padding, 17 sp text and black color from
     * ContextCompat, fills in the route name and returns the same view.
     */
    private TextView setDataToTextView(TextView routeTv, int position) {
        //set paddings to text
        routeTv.setPadding(14, 14, 14, 14);

        //set text size to textview
        routeTv.setTextSize(17);

        routeTv.setTextColor(ContextCompat.getColor(context,android.R.color.black));

        //setting dropDownText to routename
        routeTv.setText(schoolRoutePojos.get(position).getRouteName());
        return routeTv;
    }

}
