/*
 * Edits six alert settings (bus hold time, diversion distance and speed limit, each with an SMS
 * interval) through spinners, loading current values from a presenter and sending changes back. On
 * creation the spinners get their option lists, then a fetch starts behind a progress dialog.
 * Results come through the ConfigurationAlertsDataListener callbacks, and each callback hides that
 * dialog. Fetched key/value pairs select spinner entries by prefix. Submitting sends the selected
 * labels with a fixed-length tail removed. A successful send triggers a fresh fetch, and a failed
 * fetch leaves the screen.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.ConfigurationAlertsDataListener;
import com.bratador.trakomadmin.models.AlertsConfiguration;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.presenters.ConfigAlertsPresenter;

import java.util.List;

public class ConfigureAlertFragment extends Fragment implements ConfigurationAlertsDataListener {

    private View view;
    private Context context;
    /**
     * Shared by the fetch and the send; each starts a new dialog here and every callback hides the
     * current one.
     */
    private ProgressDialog progressDialog;
    private ConfigAlertsPresenter configAlertsPresenter;
    private Spinner busHoldTimeSpnr, holdSmsIntervalTimeSpnr,
            busDiversionDistanceSpnr, diversionSmsIntervalTimeSpnr,
            busSpeedLimitSpnr, SpeedSmsIntervalSpnr;
    private Button submitBtn;
    /**
     * Reassigned by each showDropDown method, so it ends up holding the speed adapter. The four
     * time spinners share one instance.
     */
    private ArrayAdapter<String> adapter;
    Boolean textChange = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.configure_alert_fragment, container, false);
        initComponents(container);
        generateId();
        registerEvents();
        // Spinners need adapters before fetch results call setSelection on them, so the fetch is
        // started last.
        initAllSpinners();
        initFetchConfig();
        return view;
    }

    private void initComponents(ViewGroup container) {
        context = container.getContext();
        configAlertsPresenter = new ConfigAlertsPresenter(this);
    }

    private void registerEvents() {
        submitBtn.setOnClickListener(view -> submitBtnOnClick());
    }

    private void submitBtnOnClick() {
        // The dialog is hidden in onSendConfigSuccess or onSendConfigFailed.
        progressDialog = Commonutils.getProgressDialog(context, "Sending data to server...");
        String busHoldTime = Const.LIST_TIME.get(busHoldTimeSpnr.getSelectedItemPosition());
        // Time and distance labels lose their last four characters and speed labels their last
        // five, leaving the part sent to the server. A label shorter than that tail would throw
        // StringIndexOutOfBoundsException.
        busHoldTime = busHoldTime.substring(0, busHoldTime.length() - 4);
        String SmsHoldTime = Const.LIST_TIME.get(holdSmsIntervalTimeSpnr.getSelectedItemPosition());
        SmsHoldTime = SmsHoldTime.substring(0, SmsHoldTime.length() - 4);

        String busDiversionDistance = Const.LIST_DISTANCE.get(busDiversionDistanceSpnr.getSelectedItemPosition());
        busDiversionDistance = busDiversionDistance.substring(0, busDiversionDistance.length() - 4);
        String diversionSmsTime = Const.LIST_TIME.get(diversionSmsIntervalTimeSpnr.getSelectedItemPosition());
        diversionSmsTime = diversionSmsTime.substring(0, diversionSmsTime.length() - 4);

        String speedLimit = Const.LIST_SPEED.get(busSpeedLimitSpnr.getSelectedItemPosition());
        speedLimit = speedLimit.substring(0, speedLimit.length() - 5);
        String smsSpeedLimit = Const.LIST_TIME.get(SpeedSmsIntervalSpnr.getSelectedItemPosition());
        smsSpeedLimit = smsSpeedLimit.substring(0, smsSpeedLimit.length() - 4);

        // Arguments go in a fixed order: hold, hold SMS, diversion distance, diversion SMS, speed,
        // speed SMS.
        configAlertsPresenter.sendAlertConfigToServer(busHoldTime, SmsHoldTime, busDiversionDistance,
                diversionSmsTime, speedLimit, smsSpeedLimit);
    }

    private void initFetchConfig() {
        progressDialog = Commonutils.getProgressDialog(context, "Fetching data from server...");
        configAlertsPresenter.fetchConfigData();
    }

    /* ConfigurationAlertsDataListener method start */
    @Override
    public void onFetchConfigSuccess(List<AlertsConfiguration> lstAlertsConfiguration) {
        Commonutils.progressdialog_hide(progressDialog);
        // A null or empty result leaves every spinner on its current selection, which is the first
        // item after initAllSpinners.
        if (!Commonutils.isNull(lstAlertsConfiguration) && !lstAlertsConfiguration.isEmpty()) {
            setValuesToSpinner(lstAlertsConfiguration);
        }
    }

    private void setValuesToSpinner(List<AlertsConfiguration> lstAlertsConfiguration) {
        AlertsConfiguration alertsConfiguration;
        for (int i = 0; i < lstAlertsConfiguration.size(); i++) {
            alertsConfiguration = lstAlertsConfiguration.get(i);
            String key = alertsConfiguration.getKey();
            // Each key updates its own spinner against the matching option list, and unknown keys
            // are ignored.
            switch (key) {
                case "HoldTime":
                    setDataToSpinner(busHoldTimeSpnr, alertsConfiguration.getValue(), Const.LIST_TIME);
                    break;
                case "HoldSmsTime":
                    setDataToSpinner(holdSmsIntervalTimeSpnr, alertsConfiguration.getValue(), Const.LIST_TIME);
                    break;
                case "BusDiversion":
                    setDataToSpinner(busDiversionDistanceSpnr, alertsConfiguration.getValue(), Const.LIST_DISTANCE);
                    break;
                case "DiversionSmsTime":
                    setDataToSpinner(diversionSmsIntervalTimeSpnr, alertsConfiguration.getValue(), Const.LIST_TIME);
                    break;
                case "SpeedLimit":
                    setDataToSpinner(busSpeedLimitSpnr, alertsConfiguration.getValue(), Const.LIST_SPEED);
                    break;
                case "SpeedSmsTime":
                    setDataToSpinner(SpeedSmsIntervalSpnr, alertsConfiguration.getValue(), Const.LIST_TIME);
                    break;
                default:
                    break;
            }
        }
    }

    private void setDataToSpinner(Spinner spinner, String value, List<String> lstSpinnerData) {
        for (String s : lstSpinnerData) {
            // The first label that starts with the server value wins. For a value "1" followed by
            // other text, a label beginning "10" listed before one beginning "1 " would be picked.
            // With no match, the selection stays unchanged.
            if (s.startsWith(value)) {
                spinner.setSelection(lstSpinnerData.indexOf(s));
                break;
            }
        }
    }

    @Override
    public void onFetchConfigFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        // Backs out of the screen only while the fragment is still attached to an activity.
        if (!Commonutils.isNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onSendConfigFailed() {
        // Only hides the dialog, and the user keeps their spinner choices.
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onSendConfigSuccess(boolean isSuccess, String msg) {
        Commonutils.progressdialog_hide(progressDialog);
        // On failure the server message is shown instead of the fixed success text.
        Toast.makeText(getActivity(), isSuccess ? "Alert setting has been successfully changed" : msg, Toast.LENGTH_LONG).show();
        if (isSuccess) {
            // Reloads so the spinners reflect what the server now stores.
            initFetchConfig();
        }
    }
    /* ConfigurationAlertsDataListener method end */

    /* populate spinner start */
    /* Show all spinner */
    private void initAllSpinners() {
        showDropDownTime();
        showDropDownDistance();
        showDropDownSpeed();
    }

    private void showDropDownTime() {
        // One adapter is shared by all four time spinners, each of which keeps its own selection.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, Const.LIST_TIME);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        busHoldTimeSpnr.setAdapter(adapter);
        holdSmsIntervalTimeSpnr.setAdapter(adapter);
        diversionSmsIntervalTimeSpnr.setAdapter(adapter);
        SpeedSmsIntervalSpnr.setAdapter(adapter);
    }

    private void showDropDownDistance() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, Const.LIST_DISTANCE);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        busDiversionDistanceSpnr.setAdapter(adapter);
    }

    private void showDropDownSpeed() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, Const.LIST_SPEED);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        busSpeedLimitSpnr.setAdapter(adapter);
    }

    /* populate spinner end */

    private void generateId() {
        busHoldTimeSpnr = view.findViewById(R.id.busHoldTimeSpnr);
        holdSmsIntervalTimeSpnr = view.findViewById(R.id.holdSmsIntervalTimeSpnr);
        busDiversionDistanceSpnr = view.findViewById(R.id.busDiversionDistanceSpnr);
        diversionSmsIntervalTimeSpnr = view.findViewById(R.id.diversionSmsIntervalTimeSpnr);
        busSpeedLimitSpnr = view.findViewById(R.id.busSpeedLimitSpnr);
        SpeedSmsIntervalSpnr = view.findViewById(R.id.SpeedSmsIntervalSpnr);
        submitBtn = view.findViewById(R.id.submitBtn);
    }
}
