/*
 * Callbacks reporting device add, modify and detail-fetch results, each pairing a success callback
 * with an argumentless failure callback.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.DevicePojo;

public interface AddModDataListener {

    void onDeviceAddSuccess(boolean success);

    void onDeviceAddFailed();

    void onDeviceModifySuccess(boolean success);

    void onDeviceModifyFailed();

    void onDeviceDetailsFetchSuccess(DevicePojo devicePojo);

    void onDeviceDetailsFetchFailed();
}
