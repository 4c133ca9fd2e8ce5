/*
 * Results of a device release and a device-detail fetch, each as a success callback with a flag or
 * list, plus a failure callback.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.DeviceDtlsPojo;

import java.util.List;

public interface DeviceDataListener {

    void onReleaseDeviceSuccess(boolean success);

    void onReleaseDeviceFailed();

    void onShowDeviceDtlsFetchFailed();

    void onShowDeviceDtlsFetchSuccess(List<DeviceDtlsPojo> devicedtlsList);
}
