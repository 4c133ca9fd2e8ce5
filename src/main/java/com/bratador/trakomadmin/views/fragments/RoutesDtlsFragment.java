/*
 * Lists the routes from the server, sorted by name, in a ListView that a toolbar search field
 * filters as the user types. onCreateView sets up the context and presenter, reads the operation
 * type from the arguments and requests the routes; the presenter answers through the
 * RoutesDataListener callbacks, which hide the progress dialog and fill the list or show a no-data
 * layout. When a route's path is delivered, a RoutePathFragment is opened with the path JSON,
 * source and destination coordinates and route id as arguments. A deleted route triggers a fresh
 * fetch, and the back key returns to MenuFragment.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.RouteOperationListener;
import com.bratador.trakomadmin.interfaces.RoutesDataListener;
import com.bratador.trakomadmin.interfaces.adapters.RouteDtlsAdapter;
import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.RoutesPresenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description This is the class which manages the functionality of Routes plan feature
 */
public class RoutesDtlsFragment extends Fragment implements RoutesDataListener,RouteOperationListener {
    private ListView routesListView;
    private RoutesPresenter routesPresenter;
    private RouteDtlsAdapter routeDtlsAdapter;
    private Context context;
    private View view;
    private ProgressDialog progressDialog;
    private LinearLayout noDataLayout;
    private String opType;

    private FragmentInteractionListener fragmentInteractionListener;
    private MenuItem actionProgressBar;
    private MenuItem actionSearchView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search field does not appear.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filterby_menu, menu);
        actionProgressBar = menu.findItem(R.id.actionProgress);
        // The progress item starts hidden and is not shown anywhere in this class.
        actionProgressBar.setVisible(false);
        // Relies on context having been set in onCreateView.
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        actionSearchView = menu.findItem(R.id.search_bar);
        SearchView searchView = (SearchView) actionSearchView.getActionView();
        if(getActivity() != null) {
            // Searchable info is set only while attached to an activity; the query listener below
            // is registered either way.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, not only on submit.
                filterRoutes(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void filterRoutes(String query) {
        requireActivity().runOnUiThread(() -> {
            // The adapter is null until the first successful fetch, so queries typed before then
            // are ignored.
            if(routeDtlsAdapter!=null)
            {
                routeDtlsAdapter.getFilter().filter(query);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.routes_fragment, container, false);
        // Order matters: context and presenter must exist before the fetch, and opType must be
        // read before the adapter is built from the results.
        initComponents(container);
        generateId();
        registerEvents();
        processBundle();
        initFetchRouteDetails();
        return view;
    }

    private void processBundle() {
       Bundle bundle= getArguments();
       if(!Commonutils.isNull(bundle)) {
           opType=bundle.getString("routeOperationType");
       }
    }

    private void initFetchRouteDetails() {
        // Every presenter callback below hides this dialog.
        progressDialog = Commonutils.getProgressDialog(context, "Fetching data from server...");
        routesPresenter.fetchRouteDetails();
    }

    private void initComponents(ViewGroup container) {
        context = container.getContext();
        routesPresenter = new RoutesPresenter(this);
    }
    private void generateId() {
        routesListView = view.findViewById(R.id.routesListView);
        noDataLayout=view.findViewById(R.id.noDataLayout);
    }

    private void registerEvents() {

    }

    @Override
    public void onRoutesDataFetchSuccess(List<RouteDtlsPojo> lstRouteDtlsPojo, List<SchoolRoutePojo> lstSchoolRoutePojo) {
        Commonutils.progressdialog_hide(progressDialog);
        populateListView(lstRouteDtlsPojo);
    }

    private void populateListView(List<RouteDtlsPojo> lstRouteDtlsPojo) {
        if(!Commonutils.isNull(lstRouteDtlsPojo) && !lstRouteDtlsPojo.isEmpty()) {
            // Sorted in place by RouteNameComparator before being wrapped by the adapter.
            Collections.sort(lstRouteDtlsPojo, new RouteNameComparator());
            // The operation type from the arguments (for example "routeModify") is passed through
            // to the adapter.
            routeDtlsAdapter = new RouteDtlsAdapter(context, lstRouteDtlsPojo,opType,this);
            routesListView.setAdapter(routeDtlsAdapter);
            routesListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }else{
            routesListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRoutesDataFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        // A failed fetch is shown the same way as an empty result.
        populateListView(null);
    }

    @Override
    public void onRoutePathFetchSuccess(String lstRouteCoOrdinatesPojo, RouteDtlsPojo routeDtlsPojo) {
        Commonutils.progressdialog_hide(progressDialog);

    }

    @Override
    public void onRoutePathFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }
    @Override
    public void onRouteDeleteSuccess(boolean success,String str) {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRouteDeleteFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRoutePathFetched(String routePathCoOrdinatesPojo, List<RouteDtlsPojo> lstRouteDtlsPojo, RouteDtlsPojo routeDtlsPojo) {
        // Opens the route map only for a valid route; any exception while building it is logged.
        try{
            if(Commonutils.isValidObject(routeDtlsPojo)) {
                RoutePathFragment routePathFragment = new RoutePathFragment();
                Bundle args = new Bundle();
                // These keys must match the ones RoutePathFragment.showMap reads back.
                args.putString("routePathCoOrdinates", routePathCoOrdinatesPojo);
                args.putString("pickupLat",routeDtlsPojo.getSourceLat());
                args.putString("pickupLong",routeDtlsPojo.getSourceLng());
                args.putString("dropLat",routeDtlsPojo.getDestLat());
                args.putString("dropLong",routeDtlsPojo.getDestLng());
                args.putString("routeIdToTrace",routeDtlsPojo.getRoute_id());
                routePathFragment.setArguments(args);
                // The title shown for the new screen is "Route Plan-" followed by the route name.
                fragmentInteractionListener.onFragmentMenuInteraction("Route Plan-"+routeDtlsPojo.getRoute_name(), routePathFragment);
            }
        }catch(Exception e)
        {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public void onRouteDeleted() {
        // After a delete the whole list is fetched again with a new progress dialog.
        initFetchRouteDetails();
    }






    public static class RouteNameComparator implements Comparator<RouteDtlsPojo> {
        public int compare(RouteDtlsPojo route1, RouteDtlsPojo route2) {

            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
            return route1.getRoute_name().compareTo(route2.getRoute_name());

        }
    }


    @Override
    public void onAttach( Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the listener, the exception is logged and the
            // field stays null.
            fragmentInteractionListener=(FragmentInteractionListener)activity;

        }catch(Exception e)
        {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }


    /**
     * Override method to handle the onBackPress of this fragment
     *
     */
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        getView().setFocusableInTouchMode(true);
        // The root view must be focused to receive the back key.
        getView().requestFocus();
        getView().setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                // Back always goes to MenuFragment under the title "TRAKOM"; only ACTION_UP is
                // handled, so one press navigates once.
                fragmentInteractionListener.onFragmentMenuInteraction("TRAKOM",new MenuFragment());
                return true;
            }
            return false;
        });
    }







}
