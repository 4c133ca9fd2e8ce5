/*
 * Single method for a registered face data sync that takes an ObjectResultListener as its response
 * callback.
 */
package com.bratador.trakomadmin.interfaces;

public interface SyncFaceDataRecognizer {
    void onSyncRegisteredFaceRecognizeData(ObjectResultListener responseCallback);
}
