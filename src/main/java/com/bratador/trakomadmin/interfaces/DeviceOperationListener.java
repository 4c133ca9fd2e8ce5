/*
 * Callbacks for a device chosen for modification, with its details, or a device released.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.DeviceDtlsPojo;

public interface DeviceOperationListener {
    void onDeviceModify(DeviceDtlsPojo deviceDtlsPojo);

    void onDeviceReleased();
}
