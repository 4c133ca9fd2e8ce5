/*
 * Shows stored notification history in a list. Creating the view resets MenuFragment's static
 * notification count and marks that history has been opened. It then asks HistoryPresenter to
 * fetch data, with a progress dialog shown. On success the list comes from HistoryController's
 * local storage, after old entries are deleted there, and not from the presenter's result.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.HistoryDataListener;
import com.bratador.trakomadmin.interfaces.adapters.HistoryAdapter;
import com.bratador.trakomadmin.models.NotificationHistory;
import com.bratador.trakomadmin.others.database.HistoryController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.HistoryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to show the history details.
 */
public class HistoryFragment extends Fragment implements HistoryDataListener {

    private Context context;
    private View view;
    private ProgressDialog progressDialog;
    private HistoryPresenter historyPresenter;
    private ListView historyListView;
    private List<NotificationHistory> lstNotificationHistoryPojo;
    private LinearLayout noDataLayout;
    /**
     * Local notification store: the source of the displayed list and the place old entries are
     * pruned from.
     */
    private HistoryController mHistoryController;

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.history_fragment, container, false);
        initComponents(container);
        generateId();
        // Opening history clears the static count kept by MenuFragment and sets its flag.
        MenuFragment.sNotificationCount = 0;
        MenuFragment.sIsFromHistoryFragment = true;
        // Starts empty, so a failing database read in the success callback leads to the no-data
        // layout.
        lstNotificationHistoryPojo = new ArrayList<>();
        populateListView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void populateListView() {
        progressDialog = Commonutils.getProgressDialog(context, "Fetching data, Please wait...");
        historyPresenter.getNotificationDetails();
    }

    /**
     * To generate ids
     */
    private void generateId() {
        historyListView = view.findViewById(R.id.historyListView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
    }

    /**
     * To initialize components
     */
    private void initComponents(ViewGroup container) {
        // Uses the activity as context, because the adapter and the HistoryController are built
        // from it.
        context = getActivity();
        historyPresenter = new HistoryPresenter(this);
        mHistoryController = new HistoryController(getActivity());
    }

    @Override
    public void onHistoryDataFetchSuccess(List<NotificationHistory> lstNotificationHistoryPojo) {
        try {
            // Saved notifications are read, the old ones deleted, then the list is read again, so
            // only the remaining entries are shown. The list passed in by the presenter is not
            // used. If any step throws, the previous list is kept.
            List<NotificationHistory> lstHistory = mHistoryController.getSavedNotifications();
            mHistoryController.deleteOldNotifications(lstHistory);
            this.lstNotificationHistoryPojo = mHistoryController.getSavedNotifications();
        } catch (Exception ex) {
            ex.toString();
        }
        setAdapterToListView();
        Commonutils.progressdialog_hide(progressDialog);
    }

    private void setAdapterToListView() {
        try {
            // Skips the update when the fragment is no longer attached, because the adapter needs
            // a context.
            if (getContext() != null) {
                if (Commonutils.isValidObject(lstNotificationHistoryPojo)) {
                    historyListView.setAdapter(new HistoryAdapter(getContext(), lstNotificationHistoryPojo));
                } else {
                    historyListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception exception) {
            TrakomLogger.getTrakomLogger().error(exception);
        }
    }

    @Override
    public void onHistoryDataFetchFailed() {
        // Only the dialog is hidden; the list view keeps whatever it showed before.
        Commonutils.progressdialog_hide(progressDialog);
    }
}
