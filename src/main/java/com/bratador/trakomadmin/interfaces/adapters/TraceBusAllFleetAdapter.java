/*
 * Shows fleet vehicles in a RecyclerView, with a text filter over driver name and vehicle number
 * and a direction filter driven by radio buttons. Two lists are kept: mTraceBusesModels is the
 * full set given to the constructor, and traceBusesModels is what is displayed and is replaced by
 * each filter. Offline vehicles are drawn as empty placeholder rows unless setTraceStatus has
 * turned on all-bus mode. Binding, filtering and taps are reported to ObjectResultListener as Pair
 * objects keyed by strings: contains_trace_buses, stoppages and showMarker.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

public class TraceBusAllFleetAdapter extends RecyclerView.Adapter<TraceBusAllFleetAdapter.ViewHolder> implements Filterable {

    /**
     * The full, unfiltered list. Both the text filter and the direction filter read from it, never
     * from the displayed list.
     */
    List<TraceVehicles24By7Model> mTraceBusesModels;
    List<TraceVehicles24By7Model> traceBusesModels = new ArrayList<>();
    ObjectResultListener objectResultListener;
    private static final int HIDE_ROUTE_DATA = 0;
    private static final int SHOW_ROUTE_DATA = 1;
    /**
     * Reported on each bind under contains_trace_buses. setTraceStatus clears it, and the next row
     * bound with visible data sets it back to true.
     */
    private boolean isHavingTraceBus = true;
    boolean traceAllBuses;

    /**
     * Both fields start as the same list reference, so the full list and the displayed list are
     * identical until a filter runs.
     */
    public TraceBusAllFleetAdapter(List<TraceVehicles24By7Model> traceBusesModels, ObjectResultListener objectResultListener) {
        this.traceBusesModels = traceBusesModels;
        mTraceBusesModels = traceBusesModels;
        this.objectResultListener = objectResultListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == SHOW_ROUTE_DATA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trace_bus_route_adapter, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item_view, parent, false);
        }
        return new ViewHolder(view);
    }

    /**
     * Example: an offline vehicle gives HIDE_ROUTE_DATA, which inflates empty_item_view, when
     * traceAllBuses is false, and SHOW_ROUTE_DATA when it is true. Online vehicles always give
     * SHOW_ROUTE_DATA.
     */
    @Override
    public int getItemViewType(int position) {
        if (traceBusesModels.get(position).getIsOffline() && !traceAllBuses) {
            return HIDE_ROUTE_DATA;
        } else {
            return SHOW_ROUTE_DATA;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Placeholder rows bind no data but still report the current flag, so after setTraceStatus
        // a list made only of hidden rows reports false.
        if (holder.getItemViewType() == HIDE_ROUTE_DATA) {
            objectResultListener.sendObject(new Pair<>("contains_trace_buses", isHavingTraceBus));
        } else {
            isHavingTraceBus = true;
            objectResultListener.sendObject(new Pair<>("contains_trace_buses", isHavingTraceBus));
            // The model is looked up by adapter position and also stored as view tags. The click
            // handlers then read the model from the tapped view instead of holding on to a
            // position.
            int pos = holder.getAdapterPosition();
            TraceVehicles24By7Model traceBusesModel = traceBusesModels.get(pos);

            // Route name and the stoppages block are hidden in this layout. The stoppages click
            // handler is still attached to the hidden block.
            holder.routeNameLl.setVisibility(View.GONE);
            holder.driverNameTv.setText(Commonutils.isValidStringOrDef(traceBusesModel.getDriverName(), "NA"));
            holder.vehicleNo.setText(Commonutils.isValidStringOrDef(traceBusesModel.getVehicleNo(), "NA"));
            holder.routeStoppagesTv.setTag(traceBusesModel);
            holder.itemView.setTag(traceBusesModels.get(pos));
            holder.routeStoppageslL.setVisibility(View.GONE);
            holder.routeStoppageslL.setTag(traceBusesModel);
            holder.routeStoppageslL.setOnClickListener(view -> objectResultListener.sendObject(new Pair<>("stoppages", (TraceVehicles24By7Model) view.getTag())));
            holder.itemView.setOnClickListener(view -> {
                objectResultListener.sendObject(new Pair<>("showMarker", (TraceVehicles24By7Model) view.getTag()));
            });
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows when the displayed list fails the isValidObject check.
        return !Commonutils.isValidObject(traceBusesModels) ? 0 : traceBusesModels.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Android's Filter runs this off the UI thread and hands the result to
                // publishResults on the UI thread.
                String charString = charSequence.toString();
                List<TraceVehicles24By7Model> result;
                // A query that fails isValidString shows the full list again. Otherwise a vehicle
                // matches when the lowercased query is a substring of its lowercased driver name
                // or vehicle number; for example, the query "ab" matches the vehicle number
                // "XY12AB".
                if (!Commonutils.isValidString(charString)) {
                    result = mTraceBusesModels;
                } else {
                    List<TraceVehicles24By7Model> filteredList = new ArrayList<>();
                    for (TraceVehicles24By7Model traceBusesModel : mTraceBusesModels) {
                        if (Commonutils.isValidOrEmptyString(traceBusesModel.getDriverName()).toLowerCase().contains(charString.toLowerCase()) || Commonutils.isValidOrEmptyString(traceBusesModel.getVehicleNo()).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(traceBusesModel);
                        }
                    }
                    result = filteredList;
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list and reports under contains_trace_buses whether it is
                // valid, then refreshes the rows.
                traceBusesModels = (ArrayList<TraceVehicles24By7Model>) filterResults.values;
                if (Commonutils.isValidObject(traceBusesModels)) {
                    objectResultListener.sendObject(new Pair<>("contains_trace_buses", true));
                } else {
                    objectResultListener.sendObject(new Pair<>("contains_trace_buses", false));
                }
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView routeNameTv;
        TextView routeStoppagesTv, driverNameTv, vehicleNo;
        LinearLayout routeStoppageslL, routeNameLl;

        public ViewHolder(View itemView) {
            super(itemView);
            routeNameTv = itemView.findViewById(R.id.routeNameTv);
            routeStoppagesTv = itemView.findViewById(R.id.routeStoppagesTv);
            driverNameTv = itemView.findViewById(R.id.driverNameTv);
            vehicleNo = itemView.findViewById(R.id.vehicleNo);
            routeStoppageslL = itemView.findViewById(R.id.routeStoppageslL);
            routeNameLl = itemView.findViewById(R.id.routeNameLl);

        }
    }

    /**
     * Resets the contains flag and switches all-bus mode. View types are recomputed only when rows
     * are next bound, for example after a filter or a data-change notification.
     */
    public void setTraceStatus(boolean traceAllBuses) {
        isHavingTraceBus = false;
        this.traceAllBuses = traceAllBuses;

    }


    public void filterRadioButton(int radioId) {
        int direction;
        // Radio button 1 selects direction 2 and radio button 2 selects direction 1. Any other id
        // returns with the displayed list unchanged.
        switch (radioId) {
            case R.id.radioButton1:
                direction = 2;
                break;
            case R.id.radioButton2:
                direction = 1;
                break;
            default:
                return;
        }
        try {
            List<TraceVehicles24By7Model> arrRouteModel = new ArrayList<>();
            // This filters the full list, so picking the other direction shows that direction's
            // vehicles. An empty text filter restores the full list.
            for (TraceVehicles24By7Model vehicle : mTraceBusesModels
            ) {
                if (vehicle.getDirection().intValue() == direction)
                    arrRouteModel.add(vehicle);
            }
            // Assigned only after the loop finishes, so an exception while reading a direction
            // leaves the previously displayed list in place.
            traceBusesModels = arrRouteModel;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
