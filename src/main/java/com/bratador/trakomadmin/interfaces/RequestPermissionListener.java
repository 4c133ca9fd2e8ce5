/*
 * Reports a permission request result: whether all permissions were granted, the permissions
 * requested and the request code.
 */
package com.bratador.trakomadmin.interfaces;

public interface RequestPermissionListener {

    void onSuccess(boolean allPermissionsGranted, String[] permissions, int requestCode);
}
