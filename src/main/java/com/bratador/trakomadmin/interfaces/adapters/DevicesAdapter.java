/*
 * Shows devices with driver name, phone, joined upward and downward route names, and one action
 * chosen by opType. Modify hands the device to DeviceOperationListener. Release asks for
 * confirmation, then sends the request through a DevicesPresenter built with this adapter as its
 * DeviceDataListener. The presenter's release callbacks come back here, hide the progress dialog
 * and, on success, notify the listener. A text filter replaces lstDeviceDtlsPojo with a subset of
 * allDeviceDtlsPojo. getCount, getView and both actions index that current list, so a row position
 * always refers to the filtered rows.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.DeviceDataListener;
import com.bratador.trakomadmin.interfaces.DeviceOperationListener;
import com.bratador.trakomadmin.models.DeviceDtlsPojo;
import com.bratador.trakomadmin.models.DeviceRouteDtlsPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.presenters.DevicesPresenter;

import java.util.ArrayList;
import java.util.List;

public class DevicesAdapter extends ArrayAdapter<DeviceDtlsPojo> implements DeviceDataListener {

    private Context context;
    private View view;
    private ViewHolder holder;
    /**
     * The rows currently shown; each filter result replaces this list.
     */
    private List<DeviceDtlsPojo> lstDeviceDtlsPojo;
    private List<DeviceDtlsPojo> allDeviceDtlsPojo = new ArrayList<>();
    private DevicesPresenter devicesPresenter;
    /**
     * Only "deviceModify" and "deviceRelease", in any case, give rows an action. It is never
     * reassigned here, so every row gets the same action.
     */
    private String opType;
    private DeviceOperationListener deviceOperationListener;
    /**
     * Shown when a release request starts and hidden by either release callback.
     */
    private ProgressDialog progressDialog;

    public DevicesAdapter(Context context, List<DeviceDtlsPojo> lstDeviceDtlsPojo,
                          String opType, DeviceOperationListener deviceOperationListener) {
        super(context, android.R.layout.simple_list_item_1, lstDeviceDtlsPojo);
        this.context = context;
        this.lstDeviceDtlsPojo = lstDeviceDtlsPojo;
        // allDeviceDtlsPojo starts as the same list object. Filtering later reassigns only
        // lstDeviceDtlsPojo and always reads allDeviceDtlsPojo as the full set.
        this.allDeviceDtlsPojo = lstDeviceDtlsPojo;
        this.opType = opType;
        this.deviceOperationListener = deviceOperationListener;
        // The presenter reports back to this adapter, which is why the adapter implements
        // DeviceDataListener.
        devicesPresenter = new DevicesPresenter(this);
    }

    @Override
    public int getCount() {
        // Counts the current, possibly filtered list. When Commonutils.isValidObject rejects that
        // list, no rows are shown.
        return !Commonutils.isValidObject(lstDeviceDtlsPojo) ? 0 : lstDeviceDtlsPojo.size();
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.devices_adapter, null);
            holder = new ViewHolder();
            holder.driverNameTv = view.findViewById(R.id.driverNameTv);
            holder.driverNoTv = view.findViewById(R.id.driverNoTv);
            holder.upwardRouteTv = view.findViewById(R.id.upwardRouteTv);
            holder.downwardRouteTv = view.findViewById(R.id.downwardRouteTv);
            holder.deviceOperationTv = view.findViewById(R.id.deviceOperationTv);

            view.setTag(holder);
        } else {
            view = convertView;
        }

        holder = (ViewHolder) view.getTag();

        // Missing values fall back to the given default strings through
        // Commonutils.isValidStringOrDef.
        holder.driverNameTv.setText(Commonutils.isValidStringOrDef(lstDeviceDtlsPojo.get(position).getDriverName(), "Name: N/A"));
        holder.driverNoTv.setText(Commonutils.isValidStringOrDef(lstDeviceDtlsPojo.get(position).getPhoneNo(), "Phone: N/A"));

        StringBuilder routeNameBuilder = new StringBuilder();

        // Names are joined with a comma after each one, then the last comma is deleted: routes A
        // and B go from "A,B," to "A,B". The list is non-empty, so there is always a comma to
        // delete. A null route name appears as the text "null".
        if (!Commonutils.isNull(lstDeviceDtlsPojo.get(position).getUpward()) &&
                !lstDeviceDtlsPojo.get(position).getUpward().isEmpty()) {

            for (int i = 0; i < lstDeviceDtlsPojo.get(position).getUpward().size(); i++) {
                routeNameBuilder.append(lstDeviceDtlsPojo.get(position).getUpward().get(i).getRouteName());
                routeNameBuilder.append(",");
            }
            routeNameBuilder.toString().trim();
            routeNameBuilder = new StringBuilder(routeNameBuilder.toString());
            routeNameBuilder.deleteCharAt(routeNameBuilder.length() - 1);
            routeNameBuilder = new StringBuilder(routeNameBuilder.toString());
        }

        // When the device has no upward routes, the builder is empty and the "Route: N/A" default
        // applies.
        holder.upwardRouteTv.setText(Commonutils.isValidStringOrDef(routeNameBuilder.toString(), "Route: N/A"));

        // A fresh builder keeps the upward names out of the downward text.
        routeNameBuilder = new StringBuilder();
        if (!Commonutils.isNull(lstDeviceDtlsPojo.get(position).getDownward()) &&
                !lstDeviceDtlsPojo.get(position).getDownward().isEmpty()) {

            for (int i = 0; i < lstDeviceDtlsPojo.get(position).getDownward().size(); i++) {
                routeNameBuilder.append(lstDeviceDtlsPojo.get(position).getDownward().get(i).getRouteName());
                routeNameBuilder.append(",");
            }
            routeNameBuilder.toString().trim();
            routeNameBuilder = new StringBuilder(routeNameBuilder.toString());
            routeNameBuilder.deleteCharAt(routeNameBuilder.length() - 1);
            routeNameBuilder = new StringBuilder(routeNameBuilder.toString());
        }

        holder.downwardRouteTv.setText(Commonutils.isValidStringOrDef(routeNameBuilder.toString(), "Route: N/A"));

        // These are two separate checks on the same opType, and at most one can match. For any
        // other value, the text, colour and click listener are not set here.
        if (opType.equalsIgnoreCase("deviceModify")) {
            holder.deviceOperationTv.setText("MODIFY DEVICE");
            holder.deviceOperationTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            // The lambda captures position, which indexes the current filtered list at click time.
            holder.deviceOperationTv.setOnClickListener(v -> modifyBtnOnClick(position));
        }

        if (opType.equalsIgnoreCase("deviceRelease")) {
            holder.deviceOperationTv.setText("RELEASE DEVICE");
            holder.deviceOperationTv.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.deviceOperationTv.setOnClickListener(v -> releaseBtnOnClick(position));
        }

        return view;
    }

    private void releaseBtnOnClick(final int pos) {

        // Nothing is sent until RELEASE is chosen; CANCEL only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Release Device")
                .setMessage("This will release the device")
                .setPositiveButton("RELEASE", (dialog, which) -> releaseDevice(pos))
                .setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss())
                .show();

    }

    private void releaseDevice(int pos) {

        // The dialog is stored before the request, so whichever callback arrives can hide it.
        progressDialog = Commonutils.getProgressDialog(context, "Sending release request...");
        // The presenter is given only the device's phone number.
        devicesPresenter.releaseDevice(lstDeviceDtlsPojo.get(pos).getPhoneNo());

    }

    @Override
    public void onReleaseDeviceSuccess(boolean success) {

        // The dialog is hidden whatever the flag says. Only a true result tells the listener the
        // device was released.
        Commonutils.progressdialog_hide(progressDialog);

        if (success) {
            deviceOperationListener.onDeviceReleased();
        }

    }

    @Override
    public void onReleaseDeviceFailed() {

        // On failure only the dialog is hidden, and the listener is not called.
        Commonutils.progressdialog_hide(progressDialog);

    }

    @Override
    public void onShowDeviceDtlsFetchSuccess(List<DeviceDtlsPojo> lstDeviceDtlsPojo) {

    }

    @Override
    public void onShowDeviceDtlsFetchFailed() {

    }

    private void modifyBtnOnClick(int pos) {
        // Passes the DeviceDtlsPojo reference from the current list, not a copy.
        deviceOperationListener.onDeviceModify(lstDeviceDtlsPojo.get(pos));
    }

    @Override
    public Filter getFilter() {

        // Each call returns a new Filter. performFiltering always starts from allDeviceDtlsPojo,
        // never from the filtered list, so a broader query after a narrow one still sees every
        // device.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String filterString = constraint.toString();
                List<DeviceDtlsPojo> resultList;

                // A constraint rejected by Commonutils.isValidString restores the full set as a
                // new ArrayList. The shown list then stops sharing its object with
                // allDeviceDtlsPojo.
                if (!Commonutils.isValidString(filterString)) {

                    resultList = new ArrayList<>();
                    resultList.addAll(allDeviceDtlsPojo);

                } else {

                    List<DeviceDtlsPojo> filterList = new ArrayList<>();
                    for (DeviceDtlsPojo pojo : allDeviceDtlsPojo) {

                        // Matching is case-insensitive substring search: driver name or phone
                        // first, then any upward route name, then any downward one. Example: the
                        // query "ab" matches a driver named "Abel".
                        if (Commonutils.isValidOrEmptyString(pojo.getDriverName()).toLowerCase().contains(filterString.toLowerCase()) ||
                                Commonutils.isValidOrEmptyString(pojo.getPhoneNo()).toLowerCase().contains(filterString.toLowerCase())) {

                            filterList.add(pojo);

                        } else {

                            // Routes are scanned only when both name and phone missed, and break
                            // stops at the first matching route.
                            List<DeviceRouteDtlsPojo> lstUpward = pojo.getUpward();

                            if (lstUpward != null) {

                                for (DeviceRouteDtlsPojo deviceRouteDtlsUpwardPojo : lstUpward) {

                                    if (Commonutils.isValidOrEmptyString(deviceRouteDtlsUpwardPojo.getRouteName()).toLowerCase().contains(filterString.toLowerCase())) {
                                        filterList.add(pojo);
                                        break;
                                    }

                                }

                            }

                            List<DeviceRouteDtlsPojo> lstDownward = pojo.getDownward();

                            // The contains check skips the downward scan when the upward scan
                            // already added this device, so it is never added twice.
                            if (lstDownward != null && !filterList.contains(pojo)) {

                                for (DeviceRouteDtlsPojo deviceRouteDtlsDownwardPojo : lstDownward) {

                                    if (Commonutils.isValidOrEmptyString(deviceRouteDtlsDownwardPojo.getRouteName()).toLowerCase().contains(filterString.toLowerCase())) {
                                        filterList.add(pojo);
                                        break;
                                    }

                                }
                            }

                        }

                    }

                    resultList = filterList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Both branches build an ArrayList, so the cast holds. After notifyDataSetChanged,
                // getCount and getView read the new list.
                lstDeviceDtlsPojo = (ArrayList<DeviceDtlsPojo>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    private class ViewHolder {
        private TextView driverNameTv;
        private TextView driverNoTv;
        private TextView upwardRouteTv;
        private TextView downwardRouteTv;
        private TextView deviceOperationTv;
    }

}
