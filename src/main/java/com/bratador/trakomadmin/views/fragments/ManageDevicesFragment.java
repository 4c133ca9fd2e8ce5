/*
 * A menu screen with three buttons, each of which opens a device screen by handing a new fragment
 * and a title to the hosting activity. onCreateView inflates the layout, saves the container's
 * context, looks up the buttons and then wires their clicks, in that order. Each click handler
 * builds a fragment whose "deviceOperationType" argument selects the mode and passes it to the
 * listener captured in onAttach. The toolbar title is reset on every resume through the host cast
 * to MainTransportActivity.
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

public class ManageDevicesFragment extends Fragment {
    private Context context;
    private View view;
    private Button allocateBtn,showBtn,releaseBtn;
    private FragmentInteractionListener fragmentInteractionListener;

    public ManageDevicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.manage_devices_fragment, container, false);
        initComponents(container);
        generateId();
        // Must follow generateId, since it calls setOnClickListener on the button fields that
        // generateId fills; in the other order they are still null.
        registerEvents();
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title is restored when the user comes back from a child
        // screen; the cast requires the host to be MainTransportActivity, otherwise it throws
        // ClassCastException.
        super.onResume();
        ((MainTransportActivity) getActivity()).toolbar.setTitle("Manage Devices");
    }

    private void initComponents(ViewGroup container){
        context = container.getContext();
    }

    private void generateId(){
        allocateBtn = view.findViewById(R.id.allocateBtn);
        showBtn = view.findViewById(R.id.showBtn);
        releaseBtn = view.findViewById(R.id.releaseBtn);
    }

    private  void  registerEvents(){
        allocateBtn.setOnClickListener(view -> addAllocateDeviceBtnOnClick());
        showBtn.setOnClickListener(view -> showDeviceBtnOnClick());
        releaseBtn.setOnClickListener(view -> releaseDeviceBtnOnClick());
    }

    /**
     * Show and release both open DevicesFragment with the same title; only the
     * "deviceOperationType" value ("deviceModify" here, "deviceRelease" below) tells the two modes
     * apart.
     */
    private void showDeviceBtnOnClick(){
        DevicesFragment devicesFragment = new DevicesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceOperationType","deviceModify");
        devicesFragment.setArguments(bundle);
        fragmentInteractionListener.onFragmentMenuInteraction("Devices details", devicesFragment);
    }

    private void releaseDeviceBtnOnClick(){
        DevicesFragment devicesFragment = new DevicesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceOperationType","deviceRelease");
        devicesFragment.setArguments(bundle);
        fragmentInteractionListener.onFragmentMenuInteraction("Devices details", devicesFragment);
    }

    /**
     * The allocate button opens a different fragment, AddModDeviceFragment, in "deviceAddNew"
     * mode.
     */
    private void addAllocateDeviceBtnOnClick(){
        AddModDeviceFragment addModDeviceFragment = new AddModDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceOperationType","deviceAddNew");
        addModDeviceFragment.setArguments(bundle);
        fragmentInteractionListener.onFragmentMenuInteraction("Add Allocate Device", addModDeviceFragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement FragmentInteractionListener; if the cast fails the exception
            // is only logged, the field stays null, and the click handlers call it without
            // checking.
            fragmentInteractionListener = (FragmentInteractionListener) activity;
        } catch (Exception e){
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

}
