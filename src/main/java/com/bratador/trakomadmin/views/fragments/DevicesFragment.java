/*
 * Shows the list of devices and lets the user search, modify and release them. onCreateView binds
 * the views, reads the operation type from the arguments and starts a fetch through
 * DevicesPresenter while a progress dialog is shown. The presenter reports back through the
 * DeviceDataListener callbacks, which hide the dialog and either fill the list or go back on
 * failure. The DevicesAdapter receives this fragment as its DeviceOperationListener. Modify
 * requests open AddModDeviceFragment through the host's listener, and release callbacks start a
 * fresh fetch.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.DeviceDataListener;
import com.bratador.trakomadmin.interfaces.DeviceOperationListener;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.adapters.DevicesAdapter;
import com.bratador.trakomadmin.models.DeviceDtlsPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.DevicesPresenter;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;

import java.util.List;

/**
 * This class is used to display all the device details
 */
public class DevicesFragment extends Fragment implements
    DeviceDataListener,DeviceOperationListener{
    private Context context;
    private DevicesPresenter showDevicePresenter;
    private ProgressDialog progressDialog;
    private FragmentInteractionListener fragmentInteractionListener;
    private LinearLayout noDataLayout;
    private ListView showDeviceListView;
    private DevicesAdapter devicesAdapter;
    private View view;
    /**
     * Value of the "deviceOperationType" argument, handed to DevicesAdapter when the list is
     * built.
     */
    private String opType;
    private MenuItem actionProgressBar,actionSearchView;

    public DevicesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filterby_menu, menu);
        actionProgressBar = menu.findItem(R.id.actionProgress);
        actionProgressBar.setVisible(false);
        // Uses the context set in initComponents during onCreateView.
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        actionSearchView = menu.findItem(R.id.search_bar);
        SearchView searchView = (SearchView)  actionSearchView.getActionView();
        // Assumes current activity is the searchable activity
        if (getActivity() != null) {
            // Links the search view to the host activity's searchable configuration. It is skipped
            // when the fragment has no activity.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                              @Override
                                              public boolean onQueryTextSubmit(String newText) {
                                                  // Returning false leaves submit handling to the
                                                  // SearchView itself. Filtering happens on each text
                                                  // change instead.
                                                  return false;
                                              }
                                              @Override
                                              public boolean onQueryTextChange(String newText) {
                                                  filterDevices(newText);
                                                  return true;
                                              }
                                          });

        super.onCreateOptionsMenu(menu, inflater);
    }


    private void filterDevices(String query){
        // Filtering is posted to the UI thread. It is skipped while no adapter exists, which is
        // the case until a fetch returns a non-empty list.
        requireActivity().runOnUiThread(() -> {
            if(devicesAdapter!=null) {
                this.devicesAdapter.getFilter().filter(query);
            }
        });
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.show_device_fragment, container, false);
        initComponents(container);
        generateId();
        processBundle();
        // The fetch starts after the views are bound, because the success callback writes into
        // them.
        initGetDeviceDtls();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainTransportActivity) getActivity()).toolbar.setTitle("Devices details");
    }

    private void processBundle() {
        Bundle bundle = getArguments();
        if (!Commonutils.isNull(bundle)) {
            opType = bundle.getString("deviceOperationType");
        }
    }

    /**
     * To initialize components
     */
    private void initComponents(ViewGroup container) {
        context = container.getContext();
        showDevicePresenter = new DevicesPresenter(this);
    }

    /**
     * To get the device details
     */
    private void initGetDeviceDtls() {
        // Each fetch creates a new dialog and replaces the one held in the field. The callbacks
        // hide whichever dialog the field holds at that moment.
        progressDialog = Commonutils.getProgressDialog(context,
            "Fetching device details, Please wait...");
        showDevicePresenter.fetchDeviceInfo();
    }

    @Override
    public void onShowDeviceDtlsFetchSuccess(List<DeviceDtlsPojo> lstDeviceDtlsPojo) {
        Commonutils.progressdialog_hide(progressDialog);
        populateListView(lstDeviceDtlsPojo);
    }

    /**
     * To populate the listView
     *
     * @param lstDeviceDtlsPojo -- list of devices
     */
    private void populateListView(List<DeviceDtlsPojo> lstDeviceDtlsPojo) {
        // A null or empty result shows the no-data layout. Any adapter from an earlier load stays
        // set on the hidden list.
        if (!Commonutils.isNull(lstDeviceDtlsPojo) && !lstDeviceDtlsPojo.isEmpty()) {
            devicesAdapter = new DevicesAdapter(context, lstDeviceDtlsPojo, opType, this);
            showDeviceListView.setAdapter(devicesAdapter);
            showDeviceListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            showDeviceListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDeviceModify(DeviceDtlsPojo deviceDtlsPojo) {
        // Only the device's phone number is passed to the modify screen, under the "devicePhoneNo"
        // key, and the host listener shows that screen with the modify title.
        AddModDeviceFragment fragment = new AddModDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceOperationType", "deviceModify");
        bundle.putString("devicePhoneNo", deviceDtlsPojo.getPhoneNo());
        fragment.setArguments(bundle);
        fragmentInteractionListener.onFragmentMenuInteraction(getString(R.string.modify_allocated_device_title),
            fragment);
    }

    @Override
    public void onShowDeviceDtlsFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        // When the fetch fails, the fragment leaves the screen by triggering the activity's back
        // handling, if it is still attached.
        if (!Commonutils.isNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDeviceReleased() {
        initGetDeviceDtls();
    }

    @Override
    public void onReleaseDeviceSuccess(boolean isSuccess) {
        // Refetches the list whatever the isSuccess flag says.
        initGetDeviceDtls();
    }

    @Override
    public void onReleaseDeviceFailed() {
        // Only the dialog is hidden; the list keeps its current content.
        Commonutils.progressdialog_hide(progressDialog);
    }

    /**
     * To generate ids
     */
    private void generateId() {
        showDeviceListView = view.findViewById(R.id.showDeviceListView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement FragmentInteractionListener, the failure is
            // logged and onDeviceModify would have no listener to call.
            fragmentInteractionListener = (FragmentInteractionListener) activity;
        } catch (Exception exception) {
            TrakomLogger.getTrakomLogger().error(exception);
        }
    }
}
