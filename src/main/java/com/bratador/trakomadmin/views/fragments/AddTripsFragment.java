/*
 * Lets the user build a list of extra trips, each pairing a school route with a direction, and
 * hands that list back to callers. Fragment arguments carry the route list and an operation type
 * as JSON; in "deviceModify" mode a saved trip list is also decoded and shown. The floating button
 * opens a dialog whose direction spinner rebuilds the route spinner, and confirming appends an
 * entry and redraws the list, whose adapter reports edits back through onAdditionalTripsUpdated.
 * Callers read the result through getAdditionalTripsDtls or isValidData, and both run the same
 * duplicate check first.
 */
package com.bratador.trakomadmin.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.AdditionalTripsUpdateListener;
import com.bratador.trakomadmin.interfaces.AssignedRouteSelectDirection;
import com.bratador.trakomadmin.interfaces.adapters.AdditionalTripAdapter;
import com.bratador.trakomadmin.interfaces.adapters.DirectionSpinnerAdapter;
import com.bratador.trakomadmin.interfaces.adapters.SchoolRouteSpinnerAdapter;
import com.bratador.trakomadmin.models.ExtraRoutesPojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddTripsFragment extends Fragment implements AdditionalTripsUpdateListener, AssignedRouteSelectDirection {

    private View view;
    private Context context;
    private ListView additionalTripListView;
    private AdditionalTripAdapter additionalTripAdapter;
    private FloatingActionButton addNewTripFAB;
    private LinearLayout noDataLayout;
    /**
     * Operation mode from the arguments; only "deviceModify", compared ignoring case, loads
     * previously saved trips.
     */
    private String opType;
    /* add trip dialog */
    private Spinner directionDialogSpnr;
    private Spinner routeDialogSpnr;
    private SchoolRouteSpinnerAdapter routeSpinnerAdapter;
    private AlertDialog alertDialog;
    /**
     * Starts as an empty list so the dialog spinners have data even without arguments.
     * setRouteAdapter sorts it in place, so positions here line up with the sorted route spinner.
     */
    private List<SchoolRoutePojo> schoolRoutePojos = new ArrayList<>();
    /**
     * Null until modify mode decodes saved trips or the first trip is added, where
     * addTripBtnOnClick creates it.
     */
    private List<ExtraRoutesPojo> lstExtraRoutesPojo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_trips_fragment, container, false);
        // Order matters: context and the view lookups must exist before processBundle builds
        // adapters and toggles noDataLayout and the list view.
        initComponents(container);
        generateId();
        registerEvents();
        processBundle();
        return view;
    }

    private void processBundle() {
        Bundle bundle = getArguments();
        if (!Commonutils.isNull(bundle)) {
            String route = bundle.getString("routeDtls");
            if (!Commonutils.isNullString(route)) {
                Type type = new TypeToken<List<SchoolRoutePojo>>() {
                }.getType();
                schoolRoutePojos = new Gson().fromJson(route, type);
                // Gives the route adapter the decoded routes before any saved trips are drawn.
                initRouteSpinnerAdapter();
            }
            opType = bundle.getString("deviceOperationType");
            if (opType.equalsIgnoreCase("deviceModify")) {
                String extraRoute = bundle.getString("deviceAvailableRoutes");
                Type type = new TypeToken<List<ExtraRoutesPojo>>() {
                }.getType();
                // Replaces any current list with the decoded saved trips, then shows them or the
                // empty-state layout.
                lstExtraRoutesPojo = new Gson().fromJson(extraRoute, type);
                populateExtraRouteList();
            }
        }
    }

    private void initRouteSpinnerAdapter() {
        if (!Commonutils.isNull(schoolRoutePojos)) {
            // Built with "upward"; the dialog replaces this adapter through setRouteAdapter each
            // time a direction is chosen.
            routeSpinnerAdapter = new SchoolRouteSpinnerAdapter(context, schoolRoutePojos, "upward");
            // The empty-state layout shows once routes are loaded, and populateExtraRouteList
            // hides it again if saved trips exist.
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    private void initComponents(ViewGroup container) {
        context = container.getContext();
    }

    private void registerEvents() {
        addNewTripFAB.setOnClickListener(view -> addNewTripFABOnClick());
    }

    /* Add New Extra Trip button onClick method start */
    private void addNewTripFABOnClick() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.add_additional_trip_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Assigned Route");

        directionDialogSpnr = dialogView.findViewById(R.id.directionDialogSpnr);
        routeDialogSpnr = dialogView.findViewById(R.id.routeDialogSpnr);

        // The buttons get null listeners here and are rewired after show(), because getButton only
        // returns them once the dialog is shown. A listener set directly on the button does not
        // auto-dismiss the dialog, so the handlers dismiss it themselves.
        alertDialogBuilder.setPositiveButton("Add Route", null);
        alertDialogBuilder.setNegativeButton("Cancel", null);

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        DirectionSpinnerAdapter spinnerAdapter = new DirectionSpinnerAdapter(context, Const.LIST_DIRECTION);
        directionDialogSpnr.setAdapter(spinnerAdapter);
        directionDialogSpnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setRouteAdapter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Fills the route spinner for the first direction right away instead of waiting for the
        // spinner's selection callback.
        setRouteAdapter(0);

        Button addTripBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancliTripBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        addTripBtn.setOnClickListener(view -> addTripBtnOnClick());

        cancliTripBtn.setOnClickListener(view -> alertDialog.dismiss());
    }

    private void setRouteAdapter(int position) {
        if (Commonutils.isValidObject(schoolRoutePojos)) {
            // Sorts the shared list by route name, ignoring case. Because this sorts in place, the
            // index read in addTripBtnOnClick and the list given to AdditionalTripAdapter follow
            // the same order.
            Collections.sort(schoolRoutePojos, (pojo, t1) -> pojo.getRouteName().compareToIgnoreCase(t1.getRouteName()));
        }
        routeSpinnerAdapter = new SchoolRouteSpinnerAdapter(context, schoolRoutePojos, Const.LIST_DIRECTION.get(position));
        routeSpinnerAdapter.notifyDataSetChanged();
        routeDialogSpnr.setAdapter(routeSpinnerAdapter);
    }

    /* Insert started extra trip route in list and notify data set changed start*/
    private void addTripBtnOnClick() {
        if (Commonutils.isNull(lstExtraRoutesPojo)) {
            lstExtraRoutesPojo = new ArrayList<>();
        }
        // The route is looked up by spinner position in schoolRoutePojos, which relies on the
        // route adapter listing routes in the list's own order.
        String routeId = schoolRoutePojos.get(routeDialogSpnr.getSelectedItemPosition()).getRouteId();
        // Each new entry's index is the list size before adding, so with two trips present the new
        // one gets index 2.
        int index = lstExtraRoutesPojo.size();
        // Direction is coded 2 when the selected label equals "Upward" exactly (case-sensitive)
        // and 1 for any other label.
        int direction = Const.LIST_DIRECTION.get(directionDialogSpnr.getSelectedItemPosition()).equals("Upward") ? 2 : 1;
        ExtraRoutesPojo routesPojo = new ExtraRoutesPojo(routeId, index, direction);
        lstExtraRoutesPojo.add(routesPojo);
        alertDialog.dismiss();
        populateExtraRouteList();
    }
    /* Insert started extra trip route in list and notify data set changed end*/

    /* Add New Extra Trip button onClick method end */

    /* set additionTrip adapter to ListView */
    private void populateExtraRouteList() {
        // With trips present, a fresh adapter takes this fragment as its update listener;
        // otherwise only the empty-state layout shows.
        if (!Commonutils.isNull(lstExtraRoutesPojo) && !lstExtraRoutesPojo.isEmpty()) {
            additionalTripAdapter = new AdditionalTripAdapter(context, lstExtraRoutesPojo, schoolRoutePojos, this);
            additionalTripListView.setAdapter(additionalTripAdapter);
            additionalTripListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            additionalTripListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void generateId() {
        additionalTripListView = view.findViewById(R.id.additionalTripListView);
        addNewTripFAB = view.findViewById(R.id.addNewTripFAB);
        noDataLayout = view.findViewById(R.id.noDataLayout);
    }

    /* get Added extra trip details */
    public List<ExtraRoutesPojo> getAdditionalTripsDtls() {
        // Null can mean either that no trip was ever added or that the duplicate check failed and
        // showed a toast.
        return verifyDuplicateEntry() ? lstExtraRoutesPojo : null;
    }

    /**
     * Returns false at the first route whose id appears three or more times. Direction is not
     * compared, and an empty or null list passes.
     */
    private boolean verifyDuplicateEntry() {
        if (!Commonutils.isNull(lstExtraRoutesPojo) && !lstExtraRoutesPojo.isEmpty()) {
            for (ExtraRoutesPojo pojo : lstExtraRoutesPojo) {
                int count = 0;
                // The count includes the entry itself. A route added once Upward and once Downward
                // counts 2 and passes, while a third entry makes 3 and fails.
                for (int i = 0; i < lstExtraRoutesPojo.size(); i++) {
                    if (pojo.getRouteId().equals(lstExtraRoutesPojo.get(i).getRouteId())) {
                        count = count + 1;
                    }
                }
                if (count > 2) {
                    // Yields null when the id is missing from schoolRoutePojos, and string
                    // concatenation then shows "null" in the toast.
                    String routeName = getRouteNameById(pojo.getRouteId());
                    Toast.makeText(context, routeName + " is selected multiple times", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    private String getRouteNameById(String routeId) {
        // Linear scan that returns the first matching name.
        for (SchoolRoutePojo pojo : schoolRoutePojos) {
            if (pojo.getRouteId().equals(routeId)) {
                return pojo.getRouteName();
            }
        }
        return null;
    }

    /* AdditionalTripsUpdateListener method start */
    /* notify changes on existing extra trip */
    @Override
    public void onAdditionalTripsUpdated(List<ExtraRoutesPojo> lstExtraRoutesPojo) {
        // Takes the list reference the adapter passes in. The refresh relies on
        // populateExtraRouteList having created additionalTripAdapter.
        this.lstExtraRoutesPojo = lstExtraRoutesPojo;
        additionalTripAdapter.notifyDataSetChanged();
    }
    /* AdditionalTripsUpdateListener method end */

    /* check any duplicate route entry available or not */
    public boolean isValidData() {
        return verifyDuplicateEntry();
    }

    @Override
    public void directionSelect(String direction) {

    }
}
