/*
 * Hosts a two-tab screen that either adds and allocates a new tracking device or modifies an
 * existing one, choosing the mode from the deviceOperationType argument. On creation it binds the
 * tab layout and pager, reads the arguments, then asks RoutesPresenter for route data. The routes
 * callback builds the tabs straight away in add mode; in modify mode it first asks
 * AddModDevicePresenter for the device identified by devicePhoneNo. Both child fragments receive
 * one Bundle carrying the routes as JSON and the mode, plus the device and its extra routes when
 * modifying. The Done menu item gathers the children's data, checks it, confirms with a dialog and
 * sends it through AddModDevicePresenter, whose success callbacks leave the screen.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.AddModDataListener;
import com.bratador.trakomadmin.interfaces.RoutesDataListener;
import com.bratador.trakomadmin.interfaces.adapters.TabsPagerAdapter;
import com.bratador.trakomadmin.models.DevicePojo;
import com.bratador.trakomadmin.models.ExtraRoutesPojo;
import com.bratador.trakomadmin.models.FragmentInfoPojo;
import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.AddModDevicePresenter;
import com.bratador.trakomadmin.presenters.RoutesPresenter;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both presenters; most of their callbacks begin by hiding progressDialog, the single
 * progress dialog field that is replaced whenever a new request starts.
 */
public class AddModDeviceFragment extends Fragment implements RoutesDataListener, AddModDataListener {

    private View view;
    private Context context;
    private ViewPager deviceDtlsPager;
    private TabLayout deviceInfoTabLayout;
    private DeviceDtlsFragment deviceDtlsFragment;
    private AddTripsFragment addTripsFragment;
    private TabsPagerAdapter tabsPagerAdapter;
    private RoutesPresenter routesPresenter;
    private AddModDevicePresenter addModDevicePresenter;
    private ProgressDialog progressDialog;
    /**
     * Routes from the last successful fetch, serialized to JSON for both child tabs, so the tabs
     * can only be built after onRoutesDataFetchSuccess stores them.
     */
    private List<SchoolRoutePojo> schoolRoutePojos;
    /**
     * "deviceModify" (compared case-insensitively) selects modify mode; any other value is handled
     * as adding a new device.
     */
    private String opType;
    /**
     * Key passed to getDeviceInfo in modify mode.
     */
    private String phoneNo;

    public AddModDeviceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the Done item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ad_mod_device_fragment, container, false);

        // Order matters: initComponents takes the context from container, generateId needs the
        // view inflated above, and processBundle sets opType before the route fetch whose callback
        // branches on it.
        initComponents(container);
        generateId();
        processBundle();
        initGetRoutesDetails();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // opType is dereferenced without a null check, so the fragment must be created with a
        // deviceOperationType argument; the cast requires the host activity to be
        // MainTransportActivity.
        if (opType.equalsIgnoreCase("deviceModify")) {
            ((MainTransportActivity) getActivity()).toolbar.setTitle(getString(R.string.modify_allocated_device_title));
        } else {
            ((MainTransportActivity) getActivity()).toolbar.setTitle("Add and Allocate Device");
        }
    }

    private void processBundle() {
        Bundle bundle = getArguments();
        // Without arguments both opType and phoneNo stay null.
        if (!Commonutils.isNull(bundle)) {
            opType = bundle.getString("deviceOperationType");
            phoneNo = bundle.getString("devicePhoneNo");
        }
    }

    private void initComponents(ViewGroup container) {
        this.context = container.getContext();
        routesPresenter = new RoutesPresenter(this);
        addModDevicePresenter = new AddModDevicePresenter(this);
    }

    private void initGetRoutesDetails() {
        // The dialog is kept in the field so whichever fetch callback runs can hide it.
        progressDialog = Commonutils.getProgressDialog(context, "Getting routes details....");
        routesPresenter.fetchRouteDetailsWithDirection();
    }

    @Override
    public void onRoutesDataFetchSuccess(List<RouteDtlsPojo> routeDtlsPojos, List<SchoolRoutePojo> schoolRoutePojosNew) {
        Commonutils.progressdialog_hide(progressDialog);
        schoolRoutePojos = schoolRoutePojosNew;
        // In modify mode the tabs are built later, from onDeviceDetailsFetchSuccess, once the
        // device has loaded; no progress dialog is shown for that second request.
        if (opType.equalsIgnoreCase("deviceModify")) {
            addModDevicePresenter.getDeviceInfo(phoneNo);
        } else {
            setTabs();
        }

    }

    @Override
    public void onDeviceDetailsFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        // getActivity is null if the fragment is no longer attached when the reply arrives; in
        // that case nothing else happens.
        if (!Commonutils.isNull(getActivity()))
            getActivity().onBackPressed();
    }

    @Override
    public void onDeviceDetailsFetchSuccess(DevicePojo devicePojo) {
        try {
            List<ExtraRoutesPojo> lstExtraRouteDtls = devicePojo.getAvailableRoutes();
            if (!Commonutils.isNull(lstExtraRouteDtls) && !lstExtraRouteDtls.isEmpty()) {
                // With two or more available routes the first two entries are dropped before the
                // list reaches the tabs; for example four entries leave the last two, while a
                // single entry is kept.
                if (lstExtraRouteDtls.size() >= 2) {
                    lstExtraRouteDtls.remove(0);
                    lstExtraRouteDtls.remove(0);
                }
            }
            // Both the trimmed list and the whole device travel as JSON strings so they fit in the
            // Bundle.
            setTabsForModify(new Gson().toJson(lstExtraRouteDtls), new Gson().toJson(devicePojo));
        } catch (Exception ex) {
            // Any exception here is only logged, which leaves the screen without tabs.
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }

    private void setTabsForModify(String extraRouteDtls, String deviceDtls) {
        String routesData = new Gson().toJson(schoolRoutePojos);
        Bundle bundle = new Bundle();
        bundle.putString("routeDtls", routesData);
        bundle.putString("deviceOperationType", "deviceModify");
        // These keys are added only for non-empty strings, so the child fragments must cope with
        // their absence.
        if (!Commonutils.isNullString(extraRouteDtls)) {
            bundle.putString("deviceAvailableRoutes", extraRouteDtls);
        }
        if (!Commonutils.isNullString(deviceDtls)) {
            bundle.putString("deviceDtls", deviceDtls);
        }
        deviceDtlsFragment = new DeviceDtlsFragment();
        addTripsFragment = new AddTripsFragment();
        // Both children share the same Bundle instance.
        deviceDtlsFragment.setArguments(bundle);
        addTripsFragment.setArguments(bundle);
        populateTabsPager();
    }

    /**
     * The route path and route delete callbacks below only hide the progress dialog.
     */
    @Override
    public void onRoutePathFetchSuccess(String coordinates, RouteDtlsPojo routeDtlsPojo) {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRoutePathFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRoutesDataFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        if (!Commonutils.isNull(getActivity()))
            getActivity().onBackPressed();
    }

    private void setTabs() {
        try {
            // Add mode: the children get only the routes and the mode "deviceAddNew".
            String routesData = new Gson().toJson(schoolRoutePojos);
            Bundle bundle = new Bundle();
            bundle.putString("routeDtls", routesData);
            bundle.putString("deviceOperationType", "deviceAddNew");
            deviceDtlsFragment = new DeviceDtlsFragment();
            deviceDtlsFragment.setArguments(bundle);
            addTripsFragment = new AddTripsFragment();
            addTripsFragment.setArguments(bundle);
            populateTabsPager();
        } catch (Exception ex) {
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }

    @Override
    public void onRouteDeleteSuccess(boolean isSuccess, String message) {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRouteDeleteFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    private void populateTabsPager() {
        try {
            // If the pager view was not found no tabs are built and no error is raised.
            if (!Commonutils.isNull(deviceDtlsPager)) {
                List<FragmentInfoPojo> fragmentLists = new ArrayList<>();
                // Tab order is fixed: device details first, additional routes second.
                fragmentLists.add(new FragmentInfoPojo("Device Info", deviceDtlsFragment));
                fragmentLists.add(new FragmentInfoPojo("Additional Routes", addTripsFragment));
                // The child fragment manager ties the tab fragments to this fragment's lifecycle.
                tabsPagerAdapter = new TabsPagerAdapter(context, getChildFragmentManager(), fragmentLists);
                deviceDtlsPager.setAdapter(tabsPagerAdapter);
                deviceInfoTabLayout.setupWithViewPager(deviceDtlsPager);
            }

        } catch (Exception ex) {
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        menu.findItem(R.id.menu_done)
                .setVisible(true)
                .setOnMenuItemClickListener(menuItem -> {
                    doneOnClick();
                    // Returning false leaves the click unconsumed, so normal menu item handling
                    // still runs afterwards.
                    return false;
                });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void doneOnClick() {
        // The children exist only after the route fetch (and, in modify mode, the device fetch)
        // succeeds; until then Done does nothing.
        if (Commonutils.isNull(deviceDtlsFragment) || Commonutils.isNull(addTripsFragment)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (opType.equalsIgnoreCase("deviceModify")) {
            // getDeviceInfoObj is called before sIsValidData is read; when the flag is false no
            // dialog is shown.
            DevicePojo devicePojo = deviceDtlsFragment.getDeviceInfoObj();
            if (deviceDtlsFragment.sIsValidData) {
                dialog.setTitle("Modify Device");
                dialog.setMessage("This will modify the existing device details");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "MODIFY", (dialogInterface, i) -> {
                    // The device object is captured when Done is tapped, but the extra routes are
                    // read only when the positive button is pressed.
                    if (!Commonutils.isNull(devicePojo)) {
                        List<ExtraRoutesPojo> lstExtraRouteDtls = addTripsFragment.getAdditionalTripsDtls();
                        if (addTripsFragment.isValidData()) {
                            // Stops without sending when an extra route repeats a main route;
                            // verifyDuplicateRoutes has already shown a toast.
                            if (!verifyDuplicateRoutes(lstExtraRouteDtls, devicePojo.getRoute_id(), devicePojo.getDownward_route_id())) {
                                return;
                            }
                            devicePojo.setAvailableRoutes(lstExtraRouteDtls);
                            // onDeviceModifySuccess or onDeviceModifyFailed hides this dialog.
                            progressDialog = Commonutils.getProgressDialog(context, "Sending data to server...");
                            addModDevicePresenter.sendModifiedDeviceDetailsToServer(devicePojo);
                        }
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                dialog.show();
            }
        } else {
            DevicePojo devicePojo = deviceDtlsFragment.getDeviceInfoObj();
            if (deviceDtlsFragment.sIsValidData) {
                dialog.setTitle("Add Device");
                dialog.setMessage("This will add the device");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "ADD", (dialogInterface, i) -> {
                    if (!Commonutils.isNull(devicePojo)) {
                        List<ExtraRoutesPojo> lstExtraRouteDtls = addTripsFragment.getAdditionalTripsDtls();
                        if (addTripsFragment.isValidData()) {
                            if (!verifyDuplicateRoutes(lstExtraRouteDtls, devicePojo.getRoute_id(), devicePojo.getDownward_route_id())) {
                                return;
                            }
                            devicePojo.setAvailableRoutes(lstExtraRouteDtls);
                            progressDialog = Commonutils.getProgressDialog(context, "Sending data to server...");
                            addModDevicePresenter.sendDeviceDetailsToServer(devicePojo);
                        }
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                // In add mode the flag is cleared before the dialog opens, so a later Done tap
                // shows a dialog only if the flag is true again by then.
                deviceDtlsFragment.sIsValidData = false;
                dialog.show();
            }
        }
    }

    private void modifyDeviceOnClick() {
        // Runs the same steps as the MODIFY button handler, without the confirmation dialog or the
        // sIsValidData check.
        DevicePojo devicePojo = deviceDtlsFragment.getDeviceInfoObj();
        if (!Commonutils.isNull(devicePojo)) {
            List<ExtraRoutesPojo> lstExtraRouteDtls = addTripsFragment.getAdditionalTripsDtls();
            if (addTripsFragment.isValidData()) {
                if (!verifyDuplicateRoutes(lstExtraRouteDtls, devicePojo.getRoute_id(), devicePojo.getDownward_route_id())) {
                    return;
                }
                devicePojo.setAvailableRoutes(lstExtraRouteDtls);
                progressDialog = Commonutils.getProgressDialog(context, "Sending data to server...");
                addModDevicePresenter.sendModifiedDeviceDetailsToServer(devicePojo);
            }
        }
    }

    /**
     * Returns false and shows a toast at the first extra route whose id equals the device's
     * route_id or downward_route_id; for example main ids 3 and 4 with extra ids 5 and 4 fail on
     * the second extra. A null or empty list passes.
     */
    private boolean verifyDuplicateRoutes(List<ExtraRoutesPojo> lstExtraRouteDtls, String srcRouteId, String destRouteId) {
        if (!Commonutils.isNull(lstExtraRouteDtls) && !lstExtraRouteDtls.isEmpty()) {
            for (ExtraRoutesPojo extraRoutesPojo : lstExtraRouteDtls) {
                if (extraRoutesPojo.getRouteId().equals(srcRouteId) || extraRoutesPojo.getRouteId().equals(destRouteId)) {
                    Toast.makeText(context, "Same routes are selected in additional trips", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDeviceModifySuccess(boolean isSuccess) {
        Commonutils.progressdialog_hide(progressDialog);
        // A false result only hides the dialog, so the screen stays open and the user can try
        // again.
        if (isSuccess) {
            if (!Commonutils.isNull(getActivity())) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onDeviceModifyFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    private void addOnClick() {
        // Mirrors the ADD button handler without the dialog or validity flag, sending through
        // sendDeviceDetailsToServer.
        DevicePojo devicePojo = deviceDtlsFragment.getDeviceInfoObj();
        if (!Commonutils.isNull(devicePojo)) {
            List<ExtraRoutesPojo> lstExtraRouteDtls = addTripsFragment.getAdditionalTripsDtls();
            if (addTripsFragment.isValidData()) {
                if (!verifyDuplicateRoutes(lstExtraRouteDtls, devicePojo.getRoute_id(), devicePojo.getDownward_route_id())) {
                    return;
                }
                devicePojo.setAvailableRoutes(lstExtraRouteDtls);
                progressDialog = Commonutils.getProgressDialog(context, "Sending data to server...");
                addModDevicePresenter.sendDeviceDetailsToServer(devicePojo);
            }
        }
    }

    @Override
    public void onDeviceAddSuccess(boolean isSuccess) {
        // On success the screen is left through onBackPressed, as after a modify.
        Commonutils.progressdialog_hide(progressDialog);
        if (isSuccess) {
            if (!Commonutils.isNull(getActivity())) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onDeviceAddFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    private void generateId() {
        // Must run after inflation because it looks the views up inside view.
        deviceInfoTabLayout = view.findViewById(R.id.deviceInfoTabLayout);
        deviceDtlsPager = view.findViewById(R.id.deviceDtlsPager);
    }
}
