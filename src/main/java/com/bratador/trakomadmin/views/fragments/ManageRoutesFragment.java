/*
 * A menu screen for routes with add, modify and delete buttons, each forwarding a title and an
 * optional fragment to the hosting activity. onCreateView inflates the layout, saves the context,
 * finds the buttons and then registers their clicks. Modify and delete both open
 * RoutesDtlsFragment, and only the "routeOperationType" argument and the title distinguish them;
 * add sends a title with no fragment. The listener comes from the activity in onAttach, and the
 * toolbar title is reset on each resume.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;

public class ManageRoutesFragment extends Fragment {
    private Context context;
    private View view;
    private Button addRouteBtn,modifyRouteBtn,deleteRouteBtn;
    private FragmentInteractionListener fragmentInteractionListener;

    public ManageRoutesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.manage_routes_fragment, container, false);
        initComponents(container);
        generateId();
        // Must run after generateId, because it calls setOnClickListener on the button fields that
        // generateId fills.
        registerEvents();
        return view;
    }

    @Override
    public void onResume() {
        // Reset on every resume so the title returns after leaving a child screen; the cast
        // requires the host to be MainTransportActivity.
        super.onResume();
        ((MainTransportActivity) getActivity()).toolbar.setTitle("Manage routes");
    }

    private  void  registerEvents(){
        addRouteBtn.setOnClickListener(view -> addRouteBtnOnClick());
        modifyRouteBtn.setOnClickListener(view -> modifyRouteBtnOnClick());
        deleteRouteBtn.setOnClickListener(view -> deleteRouteBtnOnClick());
    }

    private void modifyRouteBtnOnClick(){
        RoutesDtlsFragment routesDtlsFragment = new RoutesDtlsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("routeOperationType","routeModify");
        routesDtlsFragment.setArguments(bundle);
        fragmentInteractionListener.onFragmentMenuInteraction("View and Modify routes", routesDtlsFragment);
    }

    /**
     * Reuses the same details fragment as modify, in "routeDelete" mode and under a separate
     * title.
     */
    private void deleteRouteBtnOnClick(){
        RoutesDtlsFragment routesDtlsFragment = new RoutesDtlsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("routeOperationType","routeDelete");
        routesDtlsFragment.setArguments(bundle);
        fragmentInteractionListener.onFragmentMenuInteraction("Delete routes", routesDtlsFragment);
    }

    private void addRouteBtnOnClick(){
        // Passes null in place of a fragment, so the "Add new route" title is the only information
        // the host receives.
        fragmentInteractionListener.onFragmentMenuInteraction("Add new route", null);
    }

    private void generateId(){
        addRouteBtn = view.findViewById(R.id.addRouteBtn);
        modifyRouteBtn = view.findViewById(R.id.modifyRouteBtn);
        deleteRouteBtn = view.findViewById(R.id.deleteRouteBtn);
    }

    private void initComponents(ViewGroup container){
        context = container.getContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only logged and leaves the listener null; every click handler here
            // calls it without a check.
            fragmentInteractionListener = (FragmentInteractionListener) activity;
        } catch (Exception e){
            TrakomLogger.getTrakomLogger().error(e);
        }
    }
}
