/*
 * Lets the user pick a bus route from a spinner and open a live tracking map, either for that
 * route or for all buses. onCreateView creates a RidesPresenter, binds the views, registers
 * listeners, and then shows a non-cancelable progress dialog while the rides are fetched. On
 * success, the spinner is filled with the fetched rides plus two placeholder entries at its top.
 * Selecting an entry records selectedRide and shows or hides the source and destination panel. The
 * View Map button packs selectedRide into arguments for LiveTraceFleetBusMapFragment and hands it
 * to the host activity. A failed or empty fetch backs out of the screen.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.RidesDataListener;
import com.bratador.trakomadmin.interfaces.adapters.TraceBusDataAdapter;
import com.bratador.trakomadmin.models.BusRidePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.RidesPresenter;

import java.util.ArrayList;
import java.util.List;

public class TraceBusFragment extends Fragment implements RidesDataListener {
    private View view;
    private Context context;
    private TextView sourceTv;
    private TextView destinationTv;
    private TextView totalRunningRidesTv;
    private Spinner routeSpinner;
    private LinearLayout dataLayout;
    private TraceBusDataAdapter routeSpinnerAdapter;
    /**
     * Spinner backing list: fetched rides with the "Select" and trace-all placeholders inserted at
     * indexes 0 and 1. Spinner positions index straight into it.
     */
    private List<BusRidePojo> lstRouteDtlsList = new ArrayList<>();
    /**
     * Holds only the fetched rides, without placeholders; viewMapBtnOnClick checks it to tell
     * whether any routes were loaded.
     */
    private List<BusRidePojo> mRouteDtlsList = new ArrayList<>();
    private RidesPresenter routesPresenter;
    private ProgressDialog progressDialog;
    private FragmentInteractionListener fragmentInteractionListener;
    private Button viewMapBtn;
    /**
     * Set by the scan in ridesDtlsFetchSuccess; it is true only when at least one fetched ride
     * reports isIsRunning.
     */
    boolean running=false;
    /**
     * The entry last chosen in the spinner, which may be one of the placeholders.
     */
    BusRidePojo selectedRide;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trace_bus_fragment, container, false);
        initComponents(container);
        generateId();
        registerEvents();
        initFetchRouteDtls();
        return view;
    }

    private void initComponents(ViewGroup container) {
        context = container.getContext();
        routesPresenter = new RidesPresenter(this);
    }

    private void initFetchRouteDtls() {
        progressDialog = Commonutils.getProgressDialog(context, "Fetching routes details..");
        // Not cancelable, so the user cannot dismiss it while the fetch is still running.
        progressDialog.setCancelable(false);
        routesPresenter.fetchRidesDetails();
    }

    private void registerEvents() {
        routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                routeSpinnerOnItemSelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        viewMapBtn.setOnClickListener(view -> viewMapBtnOnClick());
    }

    private void viewMapBtnOnClick() {
        // Both the selected entry's route name and the fetched list must pass the Commonutils
        // checks; otherwise a "not found" toast is shown.
        if(!Commonutils.isNull(selectedRide.getRouteName()) && Commonutils.isValidObject(mRouteDtlsList)) {
            if (!selectedRide.getRouteName().equalsIgnoreCase("Select")) {
                // The two branches differ only in the traceAllRoutes flag. For the trace-all
                // placeholder, routeIdToTrace is "0" and traceAllRoutes is true; for a real ride,
                // its own route id is sent with false.
                if (selectedRide.getRouteName().equalsIgnoreCase(getString(R.string.trace_all_bus))) {
                    LiveTraceFleetBusMapFragment liveTraceFleetBusMapFragment = LiveTraceFleetBusMapFragment.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("traceAllRoutes", true);
                    bundle.putString("routeIdToTrace", selectedRide.getRouteId());
                    bundle.putSerializable("selected_route", selectedRide);
                    liveTraceFleetBusMapFragment.setArguments(bundle);

                    fragmentInteractionListener.onFragmentMenuInteraction("" + selectedRide.getRouteName(), liveTraceFleetBusMapFragment);
                } else {
                    LiveTraceFleetBusMapFragment liveTraceFleetBusMapFragment = LiveTraceFleetBusMapFragment.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("traceAllRoutes", false);
                    bundle.putString("routeIdToTrace", selectedRide.getRouteId());
                    bundle.putSerializable("selected_route", selectedRide);
                    liveTraceFleetBusMapFragment.setArguments(bundle);

                    fragmentInteractionListener.onFragmentMenuInteraction("" + selectedRide.getRouteName(), liveTraceFleetBusMapFragment);
                }

            } else {
                Commonutils.showtoast("Please select trace bus route", getContext());
            }
        }else{
            Commonutils.showtoast("trace bus routes are not found", getContext());
        }
    }

    private void routeSpinnerOnItemSelected(int pos) {
        // The position maps directly into lstRouteDtlsList: 0 is "Select", 1 is trace-all, and 2
        // onward are the fetched rides in order.
        selectedRide = lstRouteDtlsList.get(pos);
        setRouteDetailsAndTraceBus(lstRouteDtlsList.get(pos));
    }

    private void setRouteDetailsAndTraceBus(BusRidePojo routeDtlsPojo) {
        // An entry whose route name is null leaves the panel's visibility unchanged.
        if (!Commonutils.isNull(routeDtlsPojo.getRouteName())) {
            // Only a real ride shows its source and destination; both placeholders hide the whole
            // panel.
            if (!(routeDtlsPojo.getRouteName().equalsIgnoreCase("Select")) &&
                    !(routeDtlsPojo.getRouteName().equalsIgnoreCase(getString(R.string.trace_all_bus)))) {
                sourceTv.setText(routeDtlsPojo.getSourceAddress());
                destinationTv.setText(routeDtlsPojo.getDestinationAddress());

                sourceTv.setVisibility(View.VISIBLE);
                destinationTv.setVisibility(View.VISIBLE);

                dataLayout.setVisibility(View.VISIBLE);
            } else {
                sourceTv.setVisibility(View.GONE);
                destinationTv.setVisibility(View.GONE);

                dataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void ridesDtlsFetchSuccess(List<BusRidePojo> lstRidesPojo) {
        Commonutils.progressdialog_hide(progressDialog);
        if (!Commonutils.isNull(lstRidesPojo) && !lstRidesPojo.isEmpty()) {
            // Fresh lists are created so that a repeated fetch replaces the old entries instead of
            // adding to them. Both lists copy the incoming list, so inserting placeholders never
            // changes lstRidesPojo. Example: with 3 rides fetched, mRouteDtlsList has 3 entries
            // and lstRouteDtlsList has 5.
            lstRouteDtlsList = new ArrayList<>();
            mRouteDtlsList = new ArrayList<>();
            mRouteDtlsList.addAll(lstRidesPojo);
            lstRouteDtlsList.addAll(lstRidesPojo);
            // The loop stops at the first running ride. If no ride is running, running ends with
            // the last ride's value, which is false, and the toast below is shown.
            for (int i=0;i< lstRouteDtlsList.size();i++) {
                running = lstRouteDtlsList.get(i).isIsRunning();
                if(running){
                    break;
                }
            }
            if(!running){
                Toast.makeText(getActivity(), "No running rides", Toast.LENGTH_LONG).show();
            }
            // The "Select" placeholder, with route id "-1", goes in at index 0 and becomes the
            // spinner's first entry.
            BusRidePojo selectPlaceholder = new BusRidePojo();
            selectPlaceholder.setRouteName("Select");
            selectPlaceholder.setRouteId("-1");
            lstRouteDtlsList.add(0,selectPlaceholder);

            BusRidePojo traceAllPlaceholder = new BusRidePojo();
            traceAllPlaceholder.setRouteName(getString(R.string.trace_all_bus));
            traceAllPlaceholder.setRouteId("0");
            // Inserted at index 1 after the "Select" placeholder is already at 0, so the trace-all
            // entry sits second, just above the real rides.
            lstRouteDtlsList.add(1,traceAllPlaceholder);

            routeSpinnerAdapter = new TraceBusDataAdapter(context, lstRouteDtlsList, "upward");
            routeSpinner.setAdapter(routeSpinnerAdapter);
        } else {
            // A null or empty ride list shows a toast and leaves the screen, the same as a failed
            // fetch does.
            Toast.makeText(context, "No routes available!", Toast.LENGTH_SHORT).show();
            exitCurrentFragment();
        }
    }

    @Override
    public void ridesDtlsFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        exitCurrentFragment();
    }

    @Override
    public void onStartRidesSuccess(boolean isSuccess, String rideId, String toggleType) {
        // no implementation needed here
    }

    @Override
    public void onStartRidesFailed() {
        // Only hides the progress dialog; the screen stays open.
        Commonutils.progressdialog_hide(progressDialog);

    }

    private void exitCurrentFragment() {
        // Goes back through the host activity's back handling; the null check skips this when the
        // fragment is detached.
        if (!Commonutils.isNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentInteractionListener = (FragmentInteractionListener) activity;
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host's title is reset whenever this fragment comes back to
        // the foreground.
        fragmentInteractionListener.setTitle(getString(R.string.trace_bus_title));
    }

    private void generateId() {
        routeSpinner = view.findViewById(R.id.routeSpinner);
        sourceTv = view.findViewById(R.id.sourceTv);
        destinationTv = view.findViewById(R.id.destinationTv);
        totalRunningRidesTv = view.findViewById(R.id.totalRunningRidesTv);
        dataLayout = view.findViewById(R.id.dataLayout);
        viewMapBtn = view.findViewById(R.id.viewMapBtn);
    }
}
