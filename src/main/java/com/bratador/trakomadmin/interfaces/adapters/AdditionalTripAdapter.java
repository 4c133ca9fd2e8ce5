/*
 * Lists extra trips sorted by sequence. Each row shows a direction label, the name of the matching
 * school route and a remove icon. The constructor sorts the caller's list in place and keeps it.
 * getView reads trips by position and looks up route names in the separately supplied route list.
 * Tapping remove deletes that trip and hands the shortened list to AdditionalTripsUpdateListener.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.AdditionalTripsUpdateListener;
import com.bratador.trakomadmin.models.ExtraRoutesPojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;

import java.util.Collections;
import java.util.List;

public class AdditionalTripAdapter extends ArrayAdapter<ExtraRoutesPojo> {

    private static final String TAG = "AdditionalTripAdapter";
    private final Context context;
    private View view;
    private final List<ExtraRoutesPojo> lstExtraRoutesPojo;
    private ViewHolder holder;
    private final List<SchoolRoutePojo> lstSchoolRoutePojo;
    private final AdditionalTripsUpdateListener additionalTripsUpdateListener;

    public AdditionalTripAdapter(Context context, List<ExtraRoutesPojo> lstExtraRoutesPojo,
                                 List<SchoolRoutePojo> lstSchoolRoutePojo,
                                 AdditionalTripsUpdateListener additionalTripsUpdateListener) {

        // The superclass gets the same list object that sortData then sorts in place, so both see
        // one order.
        super(context, android.R.layout.simple_list_item_1, lstExtraRoutesPojo);
        this.context = context;
        this.lstExtraRoutesPojo = sortData(lstExtraRoutesPojo);
        this.lstSchoolRoutePojo = lstSchoolRoutePojo;
        this.additionalTripsUpdateListener = additionalTripsUpdateListener;

    }

    // Sorts trips by sequence, highest first
    private List<ExtraRoutesPojo> sortData(List<ExtraRoutesPojo> lstExtraRoutesPojo) {

        // Example: sequences 1, 3, 2 become 3, 2, 1. Ties return 0, and Collections.sort is
        // stable, so equal sequences keep their incoming order.
        Collections.sort(lstExtraRoutesPojo, (ob1, ob2) -> {
            if (ob1.getSequence() < ob2.getSequence()) {
                return 1;
            } else if (ob1.getSequence() > ob2.getSequence()) {
                return -1;
            } else {
                return 0;
            }
        });

        return lstExtraRoutesPojo;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.add_additional_trip_adapter, null);
            holder = new ViewHolder();
            holder.directionNameTv = view.findViewById(R.id.directionNameTv);
            holder.routeTv = view.findViewById(R.id.routeTv);
            holder.removeImgView = view.findViewById(R.id.removeImgView);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        // Both branches end here, so holder always belongs to the row being bound.
        holder = (ViewHolder) view.getTag();

        // An isUpward value of 2 selects the first direction entry. Every other value selects the
        // second.
        if (lstExtraRoutesPojo.get(position).isUpward() == 2) {
            holder.directionNameTv.setText(Const.LIST_DIRECTION.get(0));

        } else {
            holder.directionNameTv.setText(Const.LIST_DIRECTION.get(1));

        }

        // routeTv is cleared, then set only when a route with a matching id is found.
        holder.routeTv.setText("");
        // isNull is checked before isEmpty, so a null route list never reaches isEmpty.
        if (!Commonutils.isNullString(lstExtraRoutesPojo.get(position).getRouteId()) &&
                !Commonutils.isNull(lstSchoolRoutePojo) && !lstSchoolRoutePojo.isEmpty()) {

            // Linear scan: the first route whose id equals the trip's id wins, and later
            // duplicates are ignored.
            for (SchoolRoutePojo schoolRoutePojo : lstSchoolRoutePojo) {
                if (schoolRoutePojo.getRouteId().equals(lstExtraRoutesPojo.get(position).getRouteId())) {
                    holder.routeTv.setText(schoolRoutePojo.getRouteName());
                    break;
                }
            }

        }

        // The lambda captures this bind's position and replaces any listener left on a recycled
        // row.
        holder.removeImgView.setOnClickListener(v -> removeImgViewOnClick(position));

        return view;
    }

    private void removeImgViewOnClick(int pos) {
        // Later trips shift down one index. The list is not re-sorted, and the adapter does not
        // refresh itself here.
        lstExtraRoutesPojo.remove(pos);
        additionalTripsUpdateListener.onAdditionalTripsUpdated(lstExtraRoutesPojo);
    }

    private class ViewHolder {
        private TextView directionNameTv;
        private TextView routeTv;
        private ImageView removeImgView;
    }

}
