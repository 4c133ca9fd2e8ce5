/*
 * Backs a RecyclerView list of traced buses that can be narrowed by a text search or by travel
 * direction. It reports row clicks, and whether any traced bus is present, to an
 * ObjectResultListener as key/value Pairs. Three lists are involved: traceBusesModels is what is
 * displayed, mTraceBusesModels is the caller's list that the text Filter searches, and
 * originalList is a copy taken at construction that the direction filter reads. Each filter
 * replaces traceBusesModels outright, so a text search and a direction choice do not combine and
 * the last one applied decides the rows. A bus without the moving-trip flag renders as an empty
 * placeholder row unless setTraceStatus(true) was called.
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
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.views.fragments.LiveTraceFleetBusMapFragment;

import java.util.ArrayList;
import java.util.List;

public class TraceFleetBusAdapter extends RecyclerView.Adapter<TraceFleetBusAdapter.ViewHolder> implements Filterable {


    /**
     * The list currently on screen; getItemCount, getItemViewType and onBindViewHolder all index
     * into it, and both filters reassign it.
     */
    List<TraceBusesModel> traceBusesModels = new ArrayList<>();
    /**
     * Holds the same reference the caller passed in, so the text filter sees later changes the
     * caller makes to that list.
     */
    List<TraceBusesModel> mTraceBusesModels;
    ObjectResultListener objectResultListener;
    boolean traceAllBuses;
    /**
     * Filled once in the constructor. The direction filter and the default radio case read only
     * this snapshot, so items added to the caller's list afterwards never reach them.
     */
    private List<TraceBusesModel> originalList; // Original data
    /**
     * These are the view type ids returned by getItemViewType; onCreateViewHolder inflates the
     * route layout only for 1 and uses the empty placeholder for any other value.
     */
    private static final int SHOW_ROUTE_DATA = 1;
    private static final int HIDE_ROUTE_DATA = 0;
    /**
     * Placeholder rows report this value under contains_trace_buses. setTraceStatus clears it and
     * binding any shown row sets it back to true, so a placeholder reports true only if a shown
     * row was bound after the last setTraceStatus.
     */
    private boolean isHavingTraceBus = true;
    private LiveTraceFleetBusMapFragment mapFragment;
    ViewHolder holder;

    public TraceFleetBusAdapter(List<TraceBusesModel> mTraceBusesModel, ObjectResultListener objectResultListener) {
        this.traceBusesModels = mTraceBusesModel;
        this.mTraceBusesModels = mTraceBusesModel;
        this.objectResultListener = objectResultListener;
        originalList = new ArrayList<>(mTraceBusesModel); // Make a copy of the original list
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (SHOW_ROUTE_DATA == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trace_bus_route_adapter, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item_view, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A row is shown when its bus has the moving-trip flag; after setTraceStatus(true), every
        // row is shown.
        if (traceBusesModels.get(position).isMovingTripFlagStatus() || traceAllBuses) {
            return SHOW_ROUTE_DATA;
        }
        return HIDE_ROUTE_DATA;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Placeholder rows touch no views; they only tell the listener whether a traced bus has
        // been seen.
        if (holder.getItemViewType() == HIDE_ROUTE_DATA) {
            objectResultListener.sendObject(new Pair<>("contains_trace_buses", isHavingTraceBus));
        } else {
            isHavingTraceBus = true;
            objectResultListener.sendObject(new Pair<>("contains_trace_buses", isHavingTraceBus));
            int pos = holder.getAdapterPosition();
            TraceBusesModel traceBusesModel = traceBusesModels.get(pos);
            // Commonutils.isValidStringOrDef supplies NA in place of any route name, driver name
            // or vehicle number it rejects.
            holder.routeNameTv.setText(Commonutils.isValidStringOrDef(traceBusesModel.getRouteName(), "NA"));
            holder.driverNameTv.setText(Commonutils.isValidStringOrDef(traceBusesModel.getDriverName(), "NA"));
            holder.vehicleNo.setText(Commonutils.isValidStringOrDef(traceBusesModel.getVehicleNo(), "NA"));
            // The model is stored as a view tag so the click lambdas read the item bound to the
            // clicked view at click time. A recycled holder gets new tags on rebind, so a click
            // reports the row now shown rather than an earlier one.
            holder.routeStoppagesTv.setTag(traceBusesModel);
            holder.itemView.setTag(traceBusesModel);
            holder.routeStoppageslL.setTag(traceBusesModel);


            // The listener keys are stoppages for the stop list area and showMarker for the rest
            // of the row; both carry the TraceBusesModel.
            holder.routeStoppageslL.setOnClickListener(v -> objectResultListener.sendObject(new Pair<>("stoppages", (TraceBusesModel) v.getTag())));
            holder.itemView.setOnClickListener(v -> objectResultListener.sendObject(new Pair<>("showMarker", (TraceBusesModel) v.getTag())));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when Commonutils.isValidObject rejects the current list, so a rejected list
        // renders as no rows instead of failing on size().
        return !Commonutils.isValidObject(traceBusesModels) ? 0 : traceBusesModels.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the Filter's worker thread. A constraint rejected by
            // Commonutils.isValidString returns the caller's full list itself. Otherwise a bus is
            // kept when its route name, driver name or vehicle number contains the query ignoring
            // case; e.g. the query "loop" keeps the route "North Loop" because both sides are
            // lowercased.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<TraceBusesModel> resultList;
                if (!Commonutils.isValidString(charString)) {
                    resultList = mTraceBusesModels;
                } else {
                    List<TraceBusesModel> filteredList = new ArrayList<>();
                    for (TraceBusesModel filterModel : mTraceBusesModels) {
                        // Each field passes through Commonutils.isValidOrEmptyString before it is
                        // lowercased, and matches are added in the caller's list order.
                        if (Commonutils.isValidOrEmptyString(filterModel.getRouteName()).toLowerCase().contains(charString.toLowerCase())
                                || Commonutils.isValidOrEmptyString(filterModel.getDriverName()).toLowerCase().contains(charString.toLowerCase())
                                || Commonutils.isValidOrEmptyString(filterModel.getVehicleNo()).toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(filterModel);
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            // Runs on the main thread. It replaces the displayed list, including any direction
            // filter result, tells the listener whether the result passes
            // Commonutils.isValidObject, and then redraws every row.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                traceBusesModels = (ArrayList<TraceBusesModel>) filterResults.values;
                if (Commonutils.isValidObject(traceBusesModels)) {
                    objectResultListener.sendObject(new Pair<>("contains_trace_buses", true));
                } else {
                    objectResultListener.sendObject(new Pair<>("contains_trace_buses", false));
                }
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Looks up the route row's views once per holder, so binding does not call findViewById again;
     * onBindViewHolder reads them only for route rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView routeNameTv, driverNameTv, vehicleNo, routeStoppagesTv, busStatus;
        LinearLayout routeStoppageslL;

        public ViewHolder(View itemView) {
            super(itemView);
            routeNameTv = itemView.findViewById(R.id.routeNameTv);
            routeStoppagesTv = itemView.findViewById(R.id.routeStoppagesTv);
            driverNameTv = itemView.findViewById(R.id.driverNameTv);
            vehicleNo = itemView.findViewById(R.id.vehicleNo);
            routeStoppageslL = itemView.findViewById(R.id.routeStoppageslL);
        }
    }

    /**
     * Clears isHavingTraceBus and switches whether non-moving buses are shown. This method does
     * not call notifyDataSetChanged, so view types change only when rows are rebound after a
     * refresh such as filterRadioButton or a text filter.
     */
    public void setTraceStatus(boolean traceAllBuses) {
        this.isHavingTraceBus = false;
        this.traceAllBuses = traceAllBuses;
    }

    /**
     * radioButton1 keeps direction 2 and radioButton2 keeps direction 1. Any other id restores the
     * constructor snapshot. The result replaces traceBusesModels.
     */
    public void filterRadioButton(int radioId) {
        // Filter logic based on the selected radio button
        List<TraceBusesModel> filteredList = new ArrayList<>();
        switch (radioId) {
            case R.id.radioButton1:
                // Filter for radio button 1
                filteredList = filterByDirection(2); // Filter in Direction 2
                break;
            case R.id.radioButton2:
                // Filter for radio button 2
                 filteredList=filterByDirection(1); // Filter in Direction 1

                break;
            default:
                // No radio button selected, clear the filter
                filteredList.clear();
                // A fresh copy, so later edits to the displayed list leave originalList intact.
                filteredList.addAll(originalList);
        }

        // Update the data source and notify the adapter of the changes
        traceBusesModels = filteredList;
        // Unlike the text filter, this path sends no contains_trace_buses update to the listener.
        notifyDataSetChanged();
    }

    /**
     * Walks originalList in order and keeps the items whose getDirection() equals direction. It
     * returns a new list, which may be empty and is never the snapshot itself.
     */
    private List<TraceBusesModel> filterByDirection(int direction) {
        List<TraceBusesModel> filteredList = new ArrayList<>();

        for (TraceBusesModel item : originalList) {
            if (item.getDirection() == direction) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }





}
