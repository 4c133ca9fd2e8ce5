/*
 * Lists bus rides with route name, source, destination, a Pick-Up or Drop label, and a Start or
 * End button chosen by whether the ride is running. Tapping either button opens a confirmation
 * dialog. Proceed shows a progress dialog and asks RidesPresenter to toggle the ride. The
 * presenter answers through the RidesDataListener callbacks this adapter implements, which hide
 * the progress dialog and, on success, open ConfirmRidesStatusActivity. Rows come from
 * lstRidesPojo, which the text filter replaces with a new list and filterRecyclerView refills by
 * direction from a snapshot taken at construction.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.RidesDataListener;
import com.bratador.trakomadmin.models.BusRidePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.presenters.RidesPresenter;
import com.bratador.trakomadmin.views.activities.ConfirmRidesStatusActivity;

import java.util.ArrayList;
import java.util.List;

public class ManageRidesAdapter extends ArrayAdapter<BusRidePojo> implements RidesDataListener {

    private final Boolean isRunning = false;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * The rides currently shown; getCount, getView and the click handlers all index into it, so a
     * position always refers to this list.
     */
    private List<BusRidePojo> lstRidesPojo = new ArrayList<>();
    private final Context context;
    private View view;
    private ViewHolder holder;
    private final RidesPresenter ridesPresenter;
    /**
     * Snapshot copied at construction; later changes to the passed list never reach it, and the
     * direction filter always starts from it.
     */
    private List<BusRidePojo> originalList;

    /**
     * Source for the text filter; at construction it is the very same list object as lstRidesPojo.
     */
    private List<BusRidePojo> mRidesPojo = new ArrayList<>();

    public ManageRidesAdapter(Context context, List<BusRidePojo> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.context = context;
        lstRidesPojo = items;
        mRidesPojo = items;
        this.originalList = new ArrayList<>(lstRidesPojo);
        // The presenter gets this adapter as its listener, so request results come back through
        // the callbacks below.
        ridesPresenter = new RidesPresenter(this);
    }

    /**
     * Overrides ArrayAdapter's count so the row count follows lstRidesPojo as filtering replaces
     * or refills it; it is 0 when isValidObject rejects the list.
     */
    public int getCount() {
        return !Commonutils.isValidObject(lstRidesPojo)
                ? 0
                : lstRidesPojo.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are inflated only when no recycled row is offered; otherwise the holder from an
        // earlier call is reused through the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.manage_rides_adapter, null);
            ViewHolder holder = new ViewHolder();
            holder.routeNameTv = view.findViewById(R.id.routeNameTv);
            holder.routeDirectionTv = view.findViewById(R.id.routeDirectionTv);
            holder.sourceTv = view.findViewById(R.id.sourceTv);
            holder.destinationTv = view.findViewById(R.id.destinationTv);
            holder.startRidesTv = view.findViewById(R.id.startRidesTv);
            holder.endRidesTv = view.findViewById(R.id.endRidesTv);
            view.setTag(holder);

        } else {
            view = convertView;
        }
        // When the list is not valid, the row is returned without being filled.
        if (Commonutils.isValidObject(lstRidesPojo)) {
            holder = (ViewHolder) view.getTag();

            if (!Commonutils.isNullString(lstRidesPojo.get(position).getRouteName())) {
                holder.routeNameTv.setText(
                        lstRidesPojo.get(position).getRouteName());
            } else {
                holder.routeNameTv.setText("");
            }

            if (!Commonutils.isNullString(lstRidesPojo.get(position).getSourceAddress())) {
                holder.sourceTv.setText(
                        lstRidesPojo.get(position).getSourceAddress());
            } else {
                holder.sourceTv.setText("");
            }
            if (!Commonutils.isNullString(lstRidesPojo.get(position).getDestinationAddress())) {
                holder.destinationTv.setText(
                        lstRidesPojo.get(position).getDestinationAddress());
            } else {
                holder.destinationTv.setText("");
            }

            // isDirection true means Pick-Up on the app-colour label, false means Drop on the red
            // label; the click handlers send the same flag as "1" or "0".
            if (lstRidesPojo.get(position).isDirection()) {
                holder.routeDirectionTv.setText("Pick-Up");
                holder.routeDirectionTv.setBackground(context.getResources().getDrawable(R.drawable.lable_rect_app_color));
            } else {
                holder.routeDirectionTv.setText("Drop");
                holder.routeDirectionTv.setBackground(context.getResources().getDrawable(R.drawable.lable_rect_red));
            }

            // The two checks cover both states, so a recycled row always shows exactly one of
            // Start or End.
            if (lstRidesPojo.get(position).isIsRunning()) {
                holder.startRidesTv.setVisibility(View.GONE);
                holder.endRidesTv.setVisibility(View.VISIBLE);
            }

            if (!lstRidesPojo.get(position).isIsRunning()) {
                holder.startRidesTv.setVisibility(View.VISIBLE);
                holder.endRidesTv.setVisibility(View.GONE);
            }

            // Listeners are set again on every call and capture this position, so a recycled row
            // acts on the ride it now shows.
            holder.startRidesTv.setOnClickListener(v -> startRidesTvOnClick(position));
            holder.endRidesTv.setOnClickListener(v -> endRidesTvOnClick(position));

        }

        return view;
    }

    @Override
    public void ridesDtlsFetchSuccess(List<BusRidePojo> ridesPojo) {
        // The fetch callbacks only dismiss the progress dialog; the list itself is left unchanged.
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void ridesDtlsFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onStartRidesSuccess(boolean isSuccess, String rideId, String toggleType) {
        Commonutils.progressdialog_hide(progressDialog);
        if (isSuccess) {
            Intent intent = new Intent(context, ConfirmRidesStatusActivity.class);
            intent.putExtra("rideId", rideId);
            intent.putExtra("toggleType", toggleType);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Start Ride failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartRidesFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    /**
     * Direction is encoded as "1" for Pick-Up and "0" for Drop; for example, Start on a Pick-Up
     * route sends routeId, "1" and "START".
     */
    private void startRidesTvOnClick(final int pos) {
        boolean routeDirection = lstRidesPojo.get(pos).isDirection();
        String routeId = lstRidesPojo.get(pos).getRouteId();
        String direction = routeDirection
                ? "1"
                : "0";

        View dialogView = LayoutInflater.from(context).inflate(R.layout.rides_direction_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setTitle("This will start the ride for route");
        // Proceed triggers the request; Cancel only dismisses, and nothing is sent.
        builder.setPositiveButton("Proceed", (dialog, which) -> startRideOnClick(routeId, direction, "START"));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shared by the start and end paths, where toggleType tells them apart; the new progress
     * dialog is stored in the field so the callbacks can hide it.
     */
    private void startRideOnClick(String routeId, String direction, String toggleType) {
        progressDialog = Commonutils.getProgressDialog(context, "Sending request to server..");
        ridesPresenter.sendStartRidesRequest(routeId, direction, toggleType);
    }

    private void endRidesTvOnClick(final int position) {
        boolean routeDirection = lstRidesPojo.get(position).isDirection();
        String routeId = lstRidesPojo.get(position).getRouteId();
        String direction = routeDirection
                ? "1"
                : "0";

        View dialogView = LayoutInflater.from(context).inflate(R.layout.rides_direction_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setTitle("Select Direction Rides");

        // Ending a ride goes through the same request path with "END" as the toggle type.
        builder.setPositiveButton("Proceed", (dialog, which) -> startRideOnClick(routeId, direction, "END"));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        alertDialog = builder.create();

        alertDialog.show();
    }


    /**
     * Matching is a case-insensitive substring test on route name, source or destination, with
     * absent fields treated as empty; for example, "north" keeps a ride whose source is
     * "Northgate". An empty or invalid constraint returns a copy of all of mRidesPojo.
     */
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Android runs performFiltering on a worker thread and publishResults on the UI
                // thread, so the shown list is replaced only on the UI thread.
                String filterString = constraint.toString();
                List<BusRidePojo> shownList;
                if (!Commonutils.isValidString(filterString)) {
                    shownList = new ArrayList<>();
                    shownList.addAll(mRidesPojo);

                } else {
                    List<BusRidePojo> filteredRidesList = new ArrayList<>();

                    for (BusRidePojo ridesPojo : mRidesPojo) {
                        if (Commonutils.isValidOrEmptyString(ridesPojo.getRouteName())
                                .toLowerCase().contains(filterString.toLowerCase()) ||
                                Commonutils.isValidOrEmptyString(ridesPojo.getSourceAddress())
                                        .toLowerCase().contains(filterString.toLowerCase()) ||
                                Commonutils.isValidOrEmptyString(ridesPojo.getDestinationAddress())
                                        .toLowerCase().contains(filterString.toLowerCase())) {

                            filteredRidesList.add(ridesPojo);
                        }
                    }

                    shownList = filteredRidesList;
                }

                FilterResults results = new FilterResults();
                results.values = shownList;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches above build an ArrayList, so the cast holds; later
                // filterRecyclerView calls clear and refill this new list rather than the
                // constructor's list.
                lstRidesPojo = (ArrayList<BusRidePojo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A selectedId of radioButtonPickUp keeps rides whose isDirection is true, radioButtonDrop
     * keeps those whose isDirection is false, and any other id restores every ride from
     * originalList.
     */
    public void filterRecyclerView(int selectedId) {
        boolean direction;
        switch (selectedId) {
            case R.id.radioButtonPickUp:
                direction = true;
                break;
            case R.id.radioButtonDrop:
                direction = false;
                break;
            default:
                // Show all data if no filter is selected
                lstRidesPojo.clear();
                lstRidesPojo.addAll(originalList);
                notifyDataSetChanged();
                return;
        }

        // Built from originalList, not from the current list, so a direction filter drops any
        // earlier text filter and the two never combine.
        List<BusRidePojo> filteredList = new ArrayList<>();
        for (BusRidePojo ridesPojo : originalList) {
            if (ridesPojo.isDirection() == direction) {
                filteredList.add(ridesPojo);
            }
        }

        // Refills lstRidesPojo in place; while it is still the constructor's list, that change
        // also reaches the list given to ArrayAdapter and mRidesPojo.
        lstRidesPojo.clear();
        lstRidesPojo.addAll(filteredList);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView routeDirectionTv, sourceTv, destinationTv, startRidesTv, endRidesTv, routeNameTv;

    }
}
