/*
 * Lists bus rides fetched through RidesPresenter, sorted by route name, with a text search in the
 * options menu and a radio-group filter. updateRides shows a progress dialog and asks the
 * presenter to fetch, both on each resume and whenever ApplicationController calls back through
 * UpdateManageRidesListener, which is registered in onResume and unregistered in onPause. Results
 * come back to ridesDtlsFetchSuccess, which hides the dialog and either installs a new
 * ManageRidesAdapter or shows the empty-data layout. The search and radio filters act only on that
 * adapter and do nothing until a fetch has succeeded; a failed fetch hides the dialog and leaves
 * the screen.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.RidesDataListener;
import com.bratador.trakomadmin.interfaces.UpdateManageRidesListener;
import com.bratador.trakomadmin.interfaces.adapters.ManageRidesAdapter;
import com.bratador.trakomadmin.models.BusRidePojo;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.RidesPresenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ManageRidesFragment extends Fragment implements RidesDataListener, UpdateManageRidesListener {

    private Context context;
    private View view;

    private ProgressDialog progressDialog;

    private List<BusRidePojo> lstRidesPojo = null;
    private ManageRidesAdapter ridesAdapter;
    FragmentInteractionListener fragmentInteractionListener;

    private MenuItem actionProgressBar;

    ListView ridesListView;
    RadioGroup radioGroup;
    RadioButton radioButtonPickUp, radioButtonDrop, radioButtonAll;

    private RidesPresenter ridesPresenter;
    private MenuItem actionSearchView;

    private LinearLayout noDataLayout;

    public ManageRidesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never receives onCreateOptionsMenu, so the search and progress
        // items would not appear.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filterby_menu, menu);
        actionProgressBar = menu.findItem(R.id.actionProgress);
        actionProgressBar.setVisible(false);
        // Reads the context field set in initComponents, so this depends on onCreateView having
        // already run.
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        actionSearchView = menu.findItem(R.id.search_bar);
        SearchView searchView = (SearchView) actionSearchView.getActionView();
        // The searchable info is only attached while the fragment has an activity; the query
        // listener below is installed either way.
        if (getActivity() != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change in the query text, including clearing it, re-filters the list.
                loadManageRides(newText);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadManageRides(String newText) {
        // The adapter is read when the posted task runs, so a query typed before the first
        // successful fetch is simply dropped.
        requireActivity().runOnUiThread(() -> {
            if (ridesAdapter != null) {
                ridesAdapter.getFilter().filter(newText);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rides_fragment, container, false);

        radioGroup = view.findViewById(R.id.radioGroup);
        radioButtonPickUp = view.findViewById(R.id.radioButtonPickUp);
        radioButtonDrop = view.findViewById(R.id.radioButtonDrop);
        radioButtonAll = view.findViewById(R.id.radioButtonAll);
        // Checked before the listener is attached, so this initial selection does not call
        // filterRecyclerView.
        radioButtonAll.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The adapter only exists once rides have been fetched
                if (ridesAdapter != null) {
                    // checkedId is the checked button's view id, not a position.
                    ridesAdapter.filterRecyclerView(checkedId);
                }
            }
        });

        // Creates the presenter after the radio setup; generateId then fills the list and
        // empty-layout fields that the fetch callbacks use.
        initComponents(container);
        generateId();
        return view;
    }

    private void initComponents(ViewGroup container) {
        context = container.getContext();
        // The presenter is given this fragment as its RidesDataListener, so fetch results come
        // back through ridesDtlsFetchSuccess and ridesDtlsFetchFailed.
        ridesPresenter = new RidesPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the list is reloaded when the user returns from another
        // screen.
        updateRides();
        if (null != fragmentInteractionListener) {
            fragmentInteractionListener.setTitle(getString(R.string.manage_rides_title));
        }
        // Paired with the unregister in onPause, so the controller pushes ride updates only while
        // this screen is in the foreground.
        ApplicationController.getInstance().registerUpdateManageRidesListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface makes the cast throw; that exception is
            // logged, the listener stays null, and onResume's null check then skips setting the
            // title.
            if (context instanceof Activity) {
                fragmentInteractionListener = (FragmentInteractionListener) context;
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationController.getInstance().unregisterManageRidesDataListener();
        // Hides any dialog still showing, so it does not outlive the screen.
        Commonutils.progressdialog_hide(progressDialog);
    }

    private void showPro() {
        // A new dialog is only obtained when none is currently showing, so a refresh that arrives
        // during a fetch does not stack a second one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = Commonutils.getProgressDialog(context, "Fetching rides details, Please wait...");
        }
    }

    private void generateId() {
        ridesListView = view.findViewById(R.id.ridesListView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
    }

    @Override
    public void ridesDtlsFetchSuccess(List<BusRidePojo> lstRidesPojo) {
        Commonutils.progressdialog_hide(progressDialog);
        if (Commonutils.isValidObject(lstRidesPojo)) {
            // Sorts the received list in place before it reaches the adapter; String.compareTo is
            // case-sensitive, so "Zeta" sorts before "alpha".
            Collections.sort(lstRidesPojo, new RouteNameComparator());
            // Every successful fetch replaces the previous adapter with a new one.
            ridesAdapter = new ManageRidesAdapter(context, lstRidesPojo);
            ridesListView.setAdapter(ridesAdapter);
            ridesListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            ridesListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ridesDtlsFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        if (!Commonutils.isNull(getActivity())) {
            // On a failed fetch the screen steps back instead of showing an empty list.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onStartRidesSuccess(boolean isSuccess, String rideId, String tripType) {
    }

    @Override
    public void onStartRidesFailed() {
        // Only the dialog is dismissed here; the list is left unchanged.
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void updateRides() {
        // requireActivity throws IllegalStateException when the fragment is detached; that is
        // caught and logged, so an update that arrives then is dropped.
        try {
            requireActivity().runOnUiThread(() -> {
                showPro();
                // The presenter is created in onCreateView, so an update posted before the view
                // exists skips the fetch and only shows the dialog.
                if(ridesPresenter != null){
                    ridesPresenter.fetchRidesDetails();
                }
            });
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Orders rides alphabetically by route name; every route name must be non-null, or compareTo
     * throws NullPointerException during the sort.
     */
    public static class RouteNameComparator implements Comparator<BusRidePojo> {

        @Override
        public int compare(BusRidePojo ride1, BusRidePojo ride2) {
            return ride1.getRouteName().compareTo(ride2.getRouteName());
        }
    }
}
