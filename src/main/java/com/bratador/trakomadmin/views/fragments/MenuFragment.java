/*
 * Shows the home screen as a two-column grid of tiles and an options menu with a
 * notification-history badge and a settings item. Every destination is handed to the host activity
 * through FragmentInteractionListener, except NFC registration, which starts its own activity.
 * When the view is created, it may jump straight to a screen: Trace Bus if a stored ride-ended
 * flag is set, or Manage Rides if the fragment arguments carry a "manage_ride" notification type.
 * The badge count is kept in the static sNotificationCount. It is refreshed by a broadcast
 * receiver that is registered in onResume and unregistered in onDestroy.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.adapters.MenuAdapter;
import com.bratador.trakomadmin.models.MenuItem;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.activities.NfcRegistration;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements MenuAdapter.OnItemClickListener {

    private RecyclerView mMenu_Recyclerview;

    private RecyclerView.LayoutManager mLayoutManager;
    private BroadcastReceiver mReceiver;
    /**
     * Static, so the count outlives this instance and is shared with any other code that sets it;
     * onCreateOptionsMenu reads it whenever the menu is rebuilt.
     */
    public static int sNotificationCount;
    /**
     * One-shot flag: when it is true, the next updateHotCount call zeroes the count and clears the
     * flag, ignoring the number passed in.
     */
    public static boolean sIsFromHistoryFragment;
    /**
     * Badge inside the history action view; it stays null until onCreateOptionsMenu runs, which is
     * why updateHotCount checks it before use.
     */
    private TextView txtViewCount;
    private MenuAdapter mMenuAdapter;
    private View view;
    private FragmentInteractionListener fragmentInteractionListener;
    PreferenceHelper preferenceHelper;

    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment, so neither the badge nor the settings item would appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.menu_fragment, container, false);

        // Grid with 2 columns
        mLayoutManager = new GridLayoutManager(getActivity(), 2);

        mMenu_Recyclerview = view.findViewById(R.id.Menu_Recyclerview);
        // The grid is fixed to the six tiles from getAllItemList, so the RecyclerView can skip
        // re-measuring itself when the adapter changes.
        mMenu_Recyclerview.setHasFixedSize(true);
        mMenu_Recyclerview.setLayoutManager(mLayoutManager);

        setAdapter();

        // Must be created before checkNotificationPreferences, which reads this field on its first
        // line.
        preferenceHelper = new PreferenceHelper(getActivity());

        checkNotificationPreferences();
        return view;
    }

    /**
     * Runs once per view creation and may navigate away at once; the ride-ended preference takes
     * priority over the notification arguments.
     */
    private void checkNotificationPreferences() {
        Bundle bundle = getArguments();
        if (preferenceHelper.getIsShowRideEnded()) {
            // The flag is cleared before navigating so that returning to this screen does not
            // reopen Trace Bus again.
            preferenceHelper.setIsShowRideEnded(false);
            traceBussBtnOnClick();
        } else if (bundle != null && bundle.containsKey("notification_type")) {
            String type = bundle.getString("notification_type");

            if ("manage_ride".equalsIgnoreCase(type)) {
                // The key is removed from the arguments so a later onCreateView for the same
                // fragment does not redirect to Manage Rides a second time.
                bundle.remove("notification_type");
                manageRidesBtnOnClick();
            }
        }
    }

    private void setAdapter() {
        // Each tile is routed by comparing its name, case-insensitively, with the known titles in
        // order; the first match wins, and a name that matches nothing does nothing.
        mMenuAdapter = new MenuAdapter(getContext(), getAllItemList(), item -> {
            if (item.getMenuName().equalsIgnoreCase(getString(R.string.trace_bus_title))) {
                traceBussBtnOnClick();
            } else if (item.getMenuName().equalsIgnoreCase(getString(R.string.manage_rides_title))) {
                manageRidesBtnOnClick();
            } else if (item.getMenuName().equalsIgnoreCase("Notice Board")) {
                noticeboardBtnOnClick();
            } else if (item.getMenuName().equalsIgnoreCase("Route Details")) {
                routeDetailsBtnOnClick();
            } else if (item.getMenuName().equalsIgnoreCase("Manage Devices")) {
                manageDeviceBtnOnClick();
            } else if (item.getMenuName().equalsIgnoreCase("NFC Registration")) {
                nfcRegistrationBtnOnClick();
            }
        });

        mMenu_Recyclerview.setAdapter(mMenuAdapter);
    }

    /**
     * The list order is the grid order: with two columns, the six entries fill three rows, left to
     * right.
     */
    private List<MenuItem> getAllItemList() {
        List<MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new MenuItem(R.drawable.ic_trace_bus_new, "Trace Bus"));
        menuItemList.add(new MenuItem(R.drawable.ic_manage_rides_new, getString(R.string.manage_rides_title)));
        menuItemList.add(new MenuItem(R.drawable.ic_notice_board_new, "Notice Board"));
        menuItemList.add(new MenuItem(R.drawable.ic_routes_info_new, "Route Details"));
        menuItemList.add(new MenuItem(R.drawable.ic_device_new, "Manage Devices"));
        menuItemList.add(new MenuItem(R.drawable.ic_nfc_new, "NFC Registration"));

        return menuItemList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops the trace-fleet MQTT listener through ApplicationController whenever this screen
        // returns to the foreground.
        ApplicationController.getInstance().unRegisterTraceFleetWithMqttListener();
        PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
        ((MainTransportActivity) getActivity()).toolbar.setTitle(preferenceHelper.getSchoolName());
        // Safe to call on every resume, because the method returns early once mReceiver is set.
        registerNotificationReceiver();
    }

    /**
     * Posts to the UI thread because it can be called from the broadcast receiver. Example: with
     * the flag false and new_hot_number 3, the count becomes 3 and the badge shows it; with the
     * flag true, the count becomes 0 and the badge is hidden.
     */
    public void updateHotCount(final int new_hot_number) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                try {
                    if (sIsFromHistoryFragment) {
                        sIsFromHistoryFragment = false;
                        sNotificationCount = 0;
                    } else {
                        sNotificationCount = new_hot_number;
                    }
                    // A negative count leaves the badge exactly as it was.
                    if (sNotificationCount < 0) return;
                    if (txtViewCount != null) {
                        if (sNotificationCount == 0)
                            txtViewCount.setVisibility(View.GONE);
                        else {
                            txtViewCount.setVisibility(View.VISIBLE);
                            txtViewCount.setText("" + Commonutils.parseInt(sNotificationCount));
                        }
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                }
            });
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        // The history item uses a custom action view, so taps reach the click listeners below
        // rather than onOptionsItemSelected.
        View historyActionView = menu.findItem(R.id.menu_history).getActionView();
        menu.findItem(R.id.menu_setting).getActionView();
        txtViewCount = historyActionView.findViewById(R.id.txtCount);
        if (txtViewCount != null) {
            // The badge starts from the static count, so rebuilding the menu through
            // invalidateOptionsMenu shows the latest value.
            txtViewCount.setText("" + Commonutils.parseInt(sNotificationCount));
            if (sNotificationCount == 0)
                txtViewCount.setVisibility(View.GONE);
            else {
                txtViewCount.setVisibility(View.VISIBLE);
                txtViewCount.setText("" + Commonutils.parseInt(sNotificationCount));
            }
            txtViewCount.setOnClickListener(v -> showNotificationHistory());
        }
        // Both the badge text and the surrounding action view open the history, so a tap anywhere
        // on the icon works.
        historyActionView.setOnClickListener(v -> showNotificationHistory());
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_setting:
                // Only the settings item is handled here; other ids go to the superclass and
                // report whether it consumed them.
                fragmentInteractionListener.onFragmentMenuInteraction("Settings", new SettingFragment());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showNotificationHistory() {
        fragmentInteractionListener.onFragmentMenuInteraction("Notification History", new HistoryFragment());
    }

    private void traceBussBtnOnClick() {
        fragmentInteractionListener.onFragmentMenuInteraction(getString(R.string.trace_bus_title), new TraceBusViewPagerFragment());
    }

    private void manageRidesBtnOnClick() {
        fragmentInteractionListener.onFragmentMenuInteraction(getString(R.string.manage_rides_title), new ManageRidesFragment());
    }
    private void noticeboardBtnOnClick() {
        fragmentInteractionListener.onFragmentMenuInteraction("Notice Board", new NoticeBoardFragment());
    }


    private void routeDetailsBtnOnClick() {
        RoutesDtlsFragment routesDtlsFragment = new RoutesDtlsFragment();
        Bundle args = new Bundle();
        args.putString("routeOperationType", "routeModify");
        routesDtlsFragment.setArguments(args);
        // HistoryFragment and the other screens get no arguments, but this one is told through
        // "routeOperationType" to open in "routeModify" mode.
        fragmentInteractionListener.onFragmentMenuInteraction("Route details", routesDtlsFragment);
    }

    private void manageDeviceBtnOnClick() {
        fragmentInteractionListener.onFragmentMenuInteraction("Manage Devices", new ManageDevicesFragment());
    }

    private void nfcRegistrationBtnOnClick() {
        // Unlike the other tiles, this one launches a separate activity instead of swapping
        // fragments through the listener.
        startActivity(new Intent(getActivity(), NfcRegistration.class));
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // If the activity does not implement FragmentInteractionListener, the cast failure is
            // only logged and the field stays null.
            fragmentInteractionListener = (FragmentInteractionListener) context;
        } catch (Exception exception) {
            TrakomLogger.getTrakomLogger().error(exception);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable and focused, or it never receives key events and the
        // listener below is not reached.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Key-down is ignored so that one Back press is handled once, on release.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back finishes the whole host activity instead of popping a fragment back stack.
                getActivity().finish();
                return true;
            } else {
                return false;
            }
        });
    }

    private void registerNotificationReceiver() {
        // Guards against registering a second receiver on repeated resumes; onDestroy clears the
        // field so a new instance can register again.
        if (mReceiver != null) return;
        IntentFilter intentFilter = new IntentFilter("refreshnotificationcount");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Rebuilding the menu reruns onCreateOptionsMenu, which re-reads
                // sNotificationCount into a fresh badge view.
                if (getActivity() != null) getActivity().invalidateOptionsMenu();
                // Passes the current static count back in, so the badge is re-applied, or zeroed
                // if sIsFromHistoryFragment was set.
                updateHotCount(sNotificationCount);
            }
        };

        try {
            getActivity().registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            // Reset to null so that registerNotificationReceiver can register again if this
            // instance is reused.
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(MenuItem menuItem) {
        if (menuItem.getMenuName().equalsIgnoreCase(getString(R.string.trace_bus_title))) {
            traceBussBtnOnClick();
        } else if (menuItem.getMenuName().equalsIgnoreCase(getString(R.string.manage_rides_title))) {
            manageRidesBtnOnClick();
        } else if (menuItem.getMenuName().equalsIgnoreCase("Notice Board")) {
            noticeboardBtnOnClick();
        } else if (menuItem.getMenuName().equalsIgnoreCase("Route Details")) {
            routeDetailsBtnOnClick();
        } else if (menuItem.getMenuName().equalsIgnoreCase("Manage Devices")) {
            manageDeviceBtnOnClick();
        } else if (menuItem.getMenuName().equalsIgnoreCase("Settings")) {
            nfcRegistrationBtnOnClick();
        }
    }
}
