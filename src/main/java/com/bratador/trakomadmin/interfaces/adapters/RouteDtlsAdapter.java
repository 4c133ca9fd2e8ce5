/*
 * Lists routes with name, source, destination and schedule, and lets the user view a route's path
 * or delete it. The adapter is the RoutesDataListener of its own RoutesPresenter: a click shows a
 * progress dialog and calls the presenter, and the matching callback hides the dialog and, on
 * success, passes the result on to the RouteOperationListener. Two list references are kept, the
 * full list from the constructor and the list currently shown. The filter replaces the shown list
 * with the matches, and getCount and getView follow it. The opType string decides which action
 * links each row shows.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.RouteOperationListener;
import com.bratador.trakomadmin.interfaces.RoutesDataListener;
import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.presenters.RoutesPresenter;

import java.util.ArrayList;
import java.util.List;

public class RouteDtlsAdapter extends ArrayAdapter<RouteDtlsPojo> implements RoutesDataListener, Filterable {
    private static final String TAG = "RouteDtlsAdapter";
    private final Context context;
    private final RouteOperationListener routeOperationListener;
    /**
     * lstRouteDtlsPojo is the list shown and counted, and mRouteDtlsPojo stays the full list the
     * filter searches. Both start as the same object passed to the constructor.
     */
    private List<RouteDtlsPojo> lstRouteDtlsPojo=new ArrayList<>(),mRouteDtlsPojo=new ArrayList<>();
    private ViewHolder holder;
    private final String opType;
    private final RoutesPresenter routesPresenter;
    /**
     * Holds the dialog from the last click so the next presenter callback can hide it.
     */
    private ProgressDialog progressDialog;

    Boolean isRunning=false;

    public RouteDtlsAdapter(Context context, List<RouteDtlsPojo> lstRouteDtlsPojo, String opType, RouteOperationListener routeOperationListener) {
        super(context, android.R.layout.simple_list_item_1, lstRouteDtlsPojo);
        this.context = context;
        this.lstRouteDtlsPojo = lstRouteDtlsPojo;
        this.mRouteDtlsPojo=lstRouteDtlsPojo;
        this.routeOperationListener=routeOperationListener;
        this.opType=opType;
        // The presenter gets this adapter as its listener, so its results arrive in the callbacks
        // below.
        routesPresenter=new RoutesPresenter(this);
    }

    @Override
    public int getCount() {
        // Counting the shown list rather than ArrayAdapter's own is what lets filtered results
        // change the number of rows; an invalid list gives 0 rows.
        return !Commonutils.isValidObject(lstRouteDtlsPojo) ? 0:lstRouteDtlsPojo.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated on every call and convertView is not reused, so no text or visibility
        // carries over from another route.
        View view = LayoutInflater.from(context).inflate(R.layout.route_details_adapter, null);

        ViewHolder viewHolder = new ViewHolder();
        //initialize all views in viewholder.
        viewHolder.routeNameTv = view.findViewById(R.id.routeNameTv);
        viewHolder.sourceTv = view.findViewById(R.id.sourceTv);
        viewHolder.destinationTv = view.findViewById(R.id.destinationTv);
        viewHolder.viewMapTv=view.findViewById(R.id.viewMapTv);
        viewHolder.deleteRouteTv=view.findViewById(R.id.deleteRouteTv);
        viewHolder.scheduledTimesTv=view.findViewById(R.id.scheduled_times);
        viewHolder.modifyRouteTv=view.findViewById(R.id.modifyRouteTv);

        holder = viewHolder;


        // Items are read from the shown list, so after filtering, position 0 is the first match.
        RouteDtlsPojo routeDtlsPojos=lstRouteDtlsPojo.get(position);
        //setting routeName to routeName Textview.
        if(!Commonutils.isNullString(routeDtlsPojos.getRoute_name()))
        {
            holder.routeNameTv.setText(routeDtlsPojos.getRoute_name());
        }
        //setting source to source textview.
        if(!Commonutils.isNullString(routeDtlsPojos.getSource()))
        {
            holder.sourceTv.setText(routeDtlsPojos.getSource());
        }
        //setting destination to destination textview.
        if(!Commonutils.isNullString(routeDtlsPojos.getDestination()))
        {
            holder.destinationTv.setText(routeDtlsPojos.getDestination());
        }
        //setting scheduled time to textview
        if(Commonutils.isValidString(routeDtlsPojos.getScheduleStartTime()) && Commonutils.isValidString(routeDtlsPojos.getScheduleEndTime())){
            holder.scheduledTimesTv.setText(String.format("Schedule At: %s - %s", routeDtlsPojos.getScheduleStartTime(), routeDtlsPojos.getScheduleEndTime()));
        }
        //setting tag for getting the current route within onclick.
        holder.viewMapTv.setTag(routeDtlsPojos);
        //onclick listener for viewmap textview.
        holder.viewMapTv.setOnClickListener(vtv->viewMapTvOnClick((RouteDtlsPojo)vtv.getTag()));
        //setting tag for getting the current route within onclick.
        holder.modifyRouteTv.setTag(routeDtlsPojos);
        //onclick listener for modify textview.
        holder.modifyRouteTv.setOnClickListener(mtv->modifyRouteTvOnClick((RouteDtlsPojo)mtv.getTag()));
        //setting tag for getting the current route within onclick.
        holder.deleteRouteTv.setTag(routeDtlsPojos);
        //onclick listener for delete textview.
        holder.deleteRouteTv.setOnClickListener(dtv->deleteRouteTvOnClick((RouteDtlsPojo)dtv.getTag()));
        // Visibility depends on opType, compared ignoring case: "routeModify" shows only the map
        // link, "routeDelete" shows the map and delete links, and any other value keeps the
        // layout's defaults. opType must be non-null.
        if(opType.equalsIgnoreCase("routeModify")) {
            holder.viewMapTv.setVisibility(View.VISIBLE);
            holder.modifyRouteTv.setVisibility(View.GONE);
            holder.deleteRouteTv.setVisibility(View.GONE);
        }
        if(opType.equalsIgnoreCase("routeDelete")) {
            holder.viewMapTv.setVisibility(View.VISIBLE);
            holder.modifyRouteTv.setVisibility(View.GONE);
            holder.deleteRouteTv.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Only the route id goes to the presenter; onRouteDeleteSuccess or onRouteDeleteFailed closes
     * the dialog afterwards.
     */
    private void deleteRouteTvOnClick(RouteDtlsPojo routeDtlsPojo) {
        progressDialog= Commonutils.getProgressDialog(context,"Sending request to server...");
        routesPresenter.deleteRoute(routeDtlsPojo.getRoute_id());
    }

    private void modifyRouteTvOnClick(RouteDtlsPojo routeDtlsPojo) {

    }

    private void viewMapTvOnClick(RouteDtlsPojo routeDtlsPojo) {
        progressDialog=Commonutils.getProgressDialog(context,"Fetching route path...");
        // The route is passed along and returned as routeDtlsPojo in onRoutePathFetchSuccess.
        routesPresenter.fetchRoutePath(routeDtlsPojo.getRoute_id(),routeDtlsPojo);
    }

    @Override
    public void onRoutePathFetchSuccess(String routeDetailsCombinedPojoStr, RouteDtlsPojo routeDtlsPojo) {
        Commonutils.progressdialog_hide(progressDialog);
        CustomLog.e(TAG, "Position --> "+routeDtlsPojo);
        routeOperationListener.onRoutePathFetched(routeDetailsCombinedPojoStr, lstRouteDtlsPojo, routeDtlsPojo);
    }

    @Override
    public void onRoutePathFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRouteDeleteSuccess(boolean isSuccess, String msg) {
        Commonutils.progressdialog_hide(progressDialog);
        Toast.makeText(context,""+msg,Toast.LENGTH_SHORT).show();
        if(isSuccess)
        {
            routeOperationListener.onRouteDeleted();
        }
    }

    @Override
    public void onRouteDeleteFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRoutesDataFetchSuccess(List<RouteDtlsPojo> lstRouteDtlsPojo1, List<SchoolRoutePojo> schoolRoutePojos) {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRoutesDataFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // performFiltering runs on a background thread and only builds the result.
            // publishResults then runs on the UI thread, sets the list and redraws.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The constraint must be non-null, since toString is called on it directly.
                String query=charSequence.toString();
                List<RouteDtlsPojo> resultList;

                // An invalid query, such as an empty one, restores the full list.
                if(!Commonutils.isValidString(query))
                {
                    resultList=mRouteDtlsPojo;
                }
                else {
                    List<RouteDtlsPojo> filteredList = new ArrayList<>();
                    for(RouteDtlsPojo routeDtlsPojo:mRouteDtlsPojo)
                    {
                        // Matching is a case-insensitive substring test over name, both schedule
                        // times, source and destination, so the query "park" keeps a route whose
                        // source is "City Park". Each field goes through
                        // Commonutils.isValidOrEmptyString before lowercasing.
                        if (Commonutils.isValidOrEmptyString(routeDtlsPojo.getRoute_name()).toLowerCase().contains(query.toLowerCase()) ||
                            Commonutils.isValidOrEmptyString(routeDtlsPojo.getScheduleStartTime()).toLowerCase().contains(query.toLowerCase()) ||
                            Commonutils.isValidOrEmptyString(routeDtlsPojo.getScheduleEndTime()).toLowerCase().contains(query.toLowerCase()) ||
                            Commonutils.isValidOrEmptyString(routeDtlsPojo.getSource()).toLowerCase().contains(query.toLowerCase()) ||
                            Commonutils.isValidOrEmptyString(routeDtlsPojo.getDestination()).toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(routeDtlsPojo);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast needs an ArrayList. An empty query returns the constructor's list as
                // is, so that list must also be an ArrayList.
                lstRouteDtlsPojo = (ArrayList<RouteDtlsPojo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Collects a row's views for binding; a new one is made with every inflated row.
     */
    private class ViewHolder {
        private TextView routeNameTv, sourceTv, destinationTv, viewMapTv, deleteRouteTv, scheduledTimesTv, modifyRouteTv;
    }
}
