/*
 * Hosts two map tabs in a ViewPager, one for the live trace and one for the all-time (24/7) view,
 * and relays trip and vehicle data from ApplicationController callbacks to whichever tab should
 * have it. onCreateView builds the tabs and requests live data. Each tab selection sets the static
 * is24By7Data flag and asks for the matching data set, and the result callbacks read that flag to
 * drop data meant for the other tab. onResume registers this fragment for progress, search and
 * MQTT location callbacks and takes a wake lock. onDestroyView and onDestroy undo those
 * registrations and release the lock.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.LocationShuttleListener;
import com.bratador.trakomadmin.interfaces.MenuOptionListener;
import com.bratador.trakomadmin.interfaces.ProgressListener;
import com.bratador.trakomadmin.interfaces.SearchViewListener;
import com.bratador.trakomadmin.interfaces.adapters.TabsPagerAdapter;
import com.bratador.trakomadmin.models.FragmentInfoPojo;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.TraceShuttleVehicleMqttPresenter;

import java.util.ArrayList;
import java.util.List;

public class TraceBusViewPagerFragment extends Fragment implements SearchViewListener,
        LocationShuttleListener, ProgressListener {
    /**
     * Set by tab selection and read by the result callbacks to decide which tab gets a list; being
     * static, one value is shared by every instance and outlives this one.
     */
    public static boolean is24By7Data = false;
    MenuOptionListener menuOptionListener;
    private View view;
    private Context context;
    private TabLayout deviceInfoTabLayout;
    private ViewPager deviceDtlsPager;
    TabsPagerAdapter tabsPagerAdapter;
    /**
     * Replaced on every onResume and released in onDestroy.
     */
    PowerManager.WakeLock wl;
    private ProgressDialog progressDialog;
    private MenuItem actionSearchView;
    private MenuItem actionProgressBar;
    private LiveTraceFleetBusMapFragment traceBusFragment;
    private TraceBusAllTimeMapFragment traceVehicle24By7Fragment;
    private TraceShuttleVehicleMqttPresenter traceShuttleVehicleMqttPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never receives onCreateOptionsMenu, so the search and progress
        // items would not exist.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: context comes from the container, generateId needs the inflated view, and
        // setTabs needs the pager and tab layout found by generateId.
        view = inflater.inflate(R.layout.ad_mod_device_fragment, container, false);
        initComponents(container);
        generateId();
        setTabs();
        return view;
    }

    private void generateId() {
        deviceInfoTabLayout = view.findViewById(R.id.deviceInfoTabLayout);
        deviceDtlsPager = view.findViewById(R.id.deviceDtlsPager);
    }


    private void initComponents(ViewGroup container) {
        // Taken from the container, so a null container would throw here before any tab is built.
        context = container.getContext();
    }

    private void setTabs() {
        // Back from the stops screen or after the phone turns, the pager shows the tabs it had
        // (its saved state names them), so those are the ones that get the data.
        for (Fragment tab : getChildFragmentManager().getFragments()) {
            if (tab instanceof LiveTraceFleetBusMapFragment) traceBusFragment = (LiveTraceFleetBusMapFragment) tab;
            if (tab instanceof TraceBusAllTimeMapFragment) traceVehicle24By7Fragment = (TraceBusAllTimeMapFragment) tab;
        }
        // Only when no restored child fragment of that type was found is a fresh one created, so
        // each tab type has at most one instance.
        if (traceBusFragment == null) traceBusFragment = new LiveTraceFleetBusMapFragment();
        if (traceVehicle24By7Fragment == null) traceVehicle24By7Fragment = new TraceBusAllTimeMapFragment();
        populateTabsPager();
    }

    private void populateTabsPager() {
        try {
            List<FragmentInfoPojo> fragmentInfoPojos = new ArrayList<>();
            // List order fixes the tab positions: 0 is the live tab and 1 the all-time tab, which
            // updateTraceData relies on.
            fragmentInfoPojos.add(new FragmentInfoPojo(getString(R.string.trace_bus_title), traceBusFragment));
            fragmentInfoPojos.add(new FragmentInfoPojo(getString(R.string.trace_all_bus), traceVehicle24By7Fragment));

            tabsPagerAdapter = new TabsPagerAdapter(context, getChildFragmentManager(), fragmentInfoPojos);
            deviceDtlsPager.setAdapter(tabsPagerAdapter);
            deviceInfoTabLayout.setupWithViewPager(deviceDtlsPager);
            // The pager opens on position 0, so the first request is for live data.
            is24By7Data = false;
            ApplicationController.getInstance().getTraceBusDetails("0", is24By7Data);
            // Reselecting a tab also refetches, so tapping the current tab refreshes its data.
            deviceInfoTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    updateTraceData(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    updateTraceData(tab.getPosition());
                }
            });
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Any position other than 0 is treated as the all-time tab; for example, selecting tab 1 sets
     * the flag true, calls initListeners on the all-time fragment, then requests with ("0", true),
     * after which onAddTraceBusDtls results are ignored until tab 0 is chosen again.
     */
    private void updateTraceData(int pos) {
        if (pos == 0) {
            is24By7Data = false;
            // initListeners runs before the request so the tab is ready when the answer arrives.
            if (traceBusFragment != null)
                traceBusFragment.initListeners();
            ApplicationController.getInstance().getTraceBusDetails("0", is24By7Data);
        } else {
            is24By7Data = true;
            if (traceVehicle24By7Fragment != null)
                traceVehicle24By7Fragment.initListeners();
            ApplicationController.getInstance().getTraceBusDetails("0", is24By7Data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_progress_dialog_menu, menu);
        actionProgressBar = menu.findItem(R.id.actionProgress);
        MenuItem actionMarkerChng = menu.findItem(R.id.actionBusMarkerChange);
        // Shown at once and hidden by hidePro when a fetch result arrives.
        actionProgressBar.setVisible(true);
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        actionSearchView = menu.findItem(R.id.search_bar);
        SearchView searchView = (SearchView) actionSearchView.getActionView();
        // Searchable info needs the host activity's component name, so it is set only while
        // attached.
        if (getActivity() != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        actionMarkerChng.setOnMenuItemClickListener(item -> {
            showChangeVehicleMarkerView();
            return true;
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke sends the current text to ApplicationController; returning true
                // marks the change as handled here.
                menuOptionListener = ApplicationController.getInstance().updateSearchFilterListener(newText);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void showChangeVehicleMarkerView() {
        ApplicationController.getInstance().showMarkerChangesView();
    }

    @Override
    public void hidePro() {
        // The menu may not exist yet when a result callback fires, hence the null check; showPro
        // guards the same way.
        if (actionProgressBar != null)
            actionProgressBar.setVisible(false);
    }

    @Override
    public void showPro() {
        if (actionProgressBar != null)
            actionProgressBar.setVisible(true);
    }

    @Override
    public void searchCollapseView() {
        // Collapses only an expanded search, so calling this when it is already closed does
        // nothing.
        if (actionSearchView != null && actionSearchView.isActionViewExpanded()) {
            actionSearchView.collapseActionView();
        }
    }

    @Override
    public boolean isSearchExpanded() {
        return actionSearchView != null && actionSearchView.isActionViewExpanded();
    }

    @Override
    public void show() {
        try {
            // A new dialog is made only when attached and none is showing, so repeated calls do
            // not stack dialogs.
            if (Commonutils.isAttachedFragment(this) && ((progressDialog == null) || (!progressDialog.isShowing()))) {
                progressDialog = Commonutils.getProgressDialog(getActivity(), getString(R.string.loading));
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public void hide() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    void screenOnWakelock(){
        try {
            // requireActivity throws when detached; the exception is caught and logged and no lock
            // is taken.
            PowerManager pm = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);
            // onResume runs on every return to the screen, so the previous lock is released before
            // a new one replaces the reference.
            if (wl != null && wl.isHeld()) {
                wl.release();
            }
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Trakom:traceBusTag");
            // held for at most 30 minutes
            wl.acquire(30*60*1000L);
        }catch (Exception e){
            TrakomLogger.getTrakomLogger().error(e);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // These registrations repeat on each resume; the progress and search listeners are dropped
        // in onDestroyView, the MQTT listener in onDestroy.
        ApplicationController.getInstance().registerPro(this);
        ApplicationController.getInstance().registerSearchViewListener(this);
        traceShuttleVehicleMqttPresenter = ApplicationController.getInstance().registerTraceFleetListener(getContext(), this);
        screenOnWakelock();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners act on this view's menu items, so they are removed together with the
        // view.
        ApplicationController.getInstance().unregisterPro();
        ApplicationController.getInstance().unregisterSearchViewListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the wake lock and drops the search filter and MQTT registrations; any
            // exception is logged so the rest of teardown is not aborted.
            if(wl != null && wl.isHeld()) {
                wl.release();
            }
            ApplicationController.getInstance().unregisterSearchFilterListener();
            ApplicationController.getInstance().unRegisterTraceFleetWithMqttListener();
        }catch (Exception e){
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Trace shuttle&bus api methods starts here
     **/

    @Override
    public void onTraceShuttleTraceBusDtlsSuccess(List<TraceBusesModel> traceShuttleScheduleData) {
        // Passed to the live tab whatever the flag, unlike the add callbacks below.
        if (traceBusFragment != null)
            traceBusFragment.onTraceShuttleTraceBusDtlsSuccess(traceShuttleScheduleData);
    }

    @Override
    public void onAddTraceBusDtls(List<TraceBusesModel> traceShuttleScheduleData, boolean isFromNotification) {
        // Only the live tab takes this list, and only while it is the active one; the progress
        // item is hidden either way.
        if (traceBusFragment != null && !is24By7Data)
            traceBusFragment.onAddTraceBusDtls(traceShuttleScheduleData, isFromNotification);
        hidePro();
    }

    @Override
    public void onTrackVehicles24By7FetchSuccess(List<TraceVehicles24By7Model> lstTraceBusDtlsPojo, boolean isFromNotification) {
        // Mirrors onAddTraceBusDtls: the list goes to the all-time tab only while is24By7Data is
        // true.
        if (traceVehicle24By7Fragment != null && is24By7Data)
            traceVehicle24By7Fragment.onTrackVehicles24By7FetchSuccess(lstTraceBusDtlsPojo, isFromNotification);
        hidePro();
    }

    @Override
    public void onTrackVehiclesFetchFailed() {
        // Failures go straight to their tab without checking the flag.
        if (traceVehicle24By7Fragment != null)
            traceVehicle24By7Fragment.onTrackVehiclesFetchFailed();
    }

    @Override
    public void onTraceShuttleTraceBusDtlsFailed(String failureString) {
        if (traceBusFragment != null)
            traceBusFragment.onTraceShuttleTraceBusDtlsFailed(failureString);
    }
    @Override
    public void onMqttLocationReceived(TraceBusesModel traceShuttleScheduleVehicles) {
        // Each location update goes to both tabs regardless of which is selected.
        if (traceBusFragment != null)
            traceBusFragment.onMqttLocationReceived(traceShuttleScheduleVehicles);
        if (traceVehicle24By7Fragment != null)
            traceVehicle24By7Fragment.onMqttLocationReceived(traceShuttleScheduleVehicles);
    }

    @Override
    public void onMqqtFailToReceive(String channel) {
        // Receive failures for a channel are likewise passed to both tabs.
        if (traceBusFragment != null)
            traceBusFragment.onMqqtFailToReceive(channel);
        if (traceVehicle24By7Fragment != null)
            traceVehicle24By7Fragment.onMqqtFailToReceive(channel);
    }
}
