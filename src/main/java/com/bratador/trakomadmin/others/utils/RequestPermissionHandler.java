/*
 * Works out which Android runtime permissions a screen needs for the running SDK level, checks
 * which ones are already held, and asks the system for the rest through ActivityCompat. It reports
 * each outcome through ApplicationController.getInstance().updateRequestPermissionListener,
 * passing a granted flag, the permission list and the request code. Every request method funnels
 * into requestPermission, which stores the activity and request code in shared fields, may first
 * show an explanatory dialog when coarse location is involved, and then prompts only for what is
 * missing. The system's answer must then be passed to onRequestPermissionsResult, which matches
 * the request code against 100, the last stored code, or 101, and on Android 10 and later can
 * chain a second prompt for background location. The static mRequestCode and the instance fields
 * mActivity and permissionsList carry state between these calls, so a newer request overwrites
 * what an older pending one will read.
 */
package com.bratador.trakomadmin.others.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.AlertDialogListener;
import com.bratador.trakomadmin.others.app.ApplicationController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestPermissionHandler implements AlertDialogListener {
    /**
     * Default request code (100) for the network and location bundles; onRequestPermissionsResult
     * checks it before any other code.
     */
    public static int mRequestAllCode = 100;
    /**
     * Static, so it is shared by every instance; the last requestPermission call on any handler
     * decides which code the result branch and the dialog callback use.
     */
    private static int mRequestCode;
    /**
     * Code 125 reaches onRequestPermissionsResult through the mRequestCode branch, because
     * requestPermission stores it there.
     */
    public static final int DIALER_REQUEST_CODE = 125;
    /**
     * Holds the one explanatory dialog currently tracked, so closeAlertOkDialog can dismiss it
     * before a new one is shown.
     */
    AlertDialog showAppOkDialog;
    /**
     * Last list passed to requestPermission, read when the explanatory dialog's OK is pressed.
     */
    public String[] permissionsList;
    /**
     * Code 101 is used only for the follow-up coarse plus background location prompt from
     * checkBackGroundLocationPermission.
     */
    private int backgroundLocationRequestCode = 101;
    /**
     * Code 234 is shared by the storage/camera and media/camera requests, so their results cannot
     * be told apart by code.
     */
    private int mRequestStorage = 234;
    /**
     * Activity used for the system prompt and the dialog; several check methods also overwrite it
     * as a side effect.
     */
    private FragmentActivity mActivity;
    /**
     * From Android 13 this adds POST_NOTIFICATIONS, giving 9 entries instead of 8; it contains
     * coarse location, so requesting it can trigger the background location dialog.
     */
    private String[] netWorkSyncPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
            Permissions.ACCESS_FINE_LOCATION,
            Permissions.ACCESS_COARSE_LOCATION,
            Permissions.ACCESS_NETWORK_STATE,
            Permissions.ACCESS_WIFI_STATE,
            Permissions.POST_NOTIFICATIONS,
            Permissions.INTERNET,
            Permissions.WAKE_LOCK,
            Permissions.WRITE_SYNC_SETTINGS,
            Permissions.READ_PHONE_STATE
    } : new String[]{
            Permissions.ACCESS_FINE_LOCATION,
            Permissions.ACCESS_COARSE_LOCATION,
            Permissions.ACCESS_NETWORK_STATE,
            Permissions.ACCESS_WIFI_STATE,
            Permissions.INTERNET,
            Permissions.WAKE_LOCK,
            Permissions.WRITE_SYNC_SETTINGS,
            Permissions.READ_PHONE_STATE
    };

    /**
     * Same as the sync bundle without sync settings and phone state: 7 entries on Android 13 and
     * later, 6 below.
     */
    private String[] netWorkPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
            Permissions.ACCESS_FINE_LOCATION,
            Permissions.ACCESS_COARSE_LOCATION,
            Permissions.ACCESS_NETWORK_STATE,
            Permissions.POST_NOTIFICATIONS,
            Permissions.ACCESS_WIFI_STATE,
            Permissions.INTERNET,
            Permissions.WAKE_LOCK
    } : new String[]{
            Permissions.ACCESS_FINE_LOCATION,
            Permissions.ACCESS_COARSE_LOCATION,
            Permissions.ACCESS_NETWORK_STATE,
            Permissions.ACCESS_WIFI_STATE,
            Permissions.INTERNET,
            Permissions.WAKE_LOCK
    };
    String simpleName = "";

    /**
     * Chooses by SDK level: 34+ asks for partial photo access, full images and camera; 33 asks for
     * images and camera; 29 to 32 ask for camera and read storage; 28 and below also add write
     * storage.
     */
    public String[] storageAndImageCameraPerms() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return new String[]{
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                        "android.permission.READ_MEDIA_IMAGES",
                        Permissions.CAMERA
                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        Permissions.CAMERA
                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return new String[]{
                        Permissions.CAMERA,
                        Permissions.READ_EXTERNAL_STORAGE
                };
            } else {
                return new String[]{
                        Permissions.CAMERA,
                        Permissions.READ_EXTERNAL_STORAGE
                };
            }
        } else {
            return new String[]{
                    Permissions.CAMERA,
                    Permissions.WRITE_EXTERNAL_STORAGE,
                    Permissions.READ_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * Static variant that checks only fine location against whatever context is passed in.
     */
    public static boolean isAccessPerGranted(Context mContext) {
        if (ContextCompat.checkSelfPermission(mContext, Permissions.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Below Android 6 every permission is granted at install time, so it returns true without
     * checking.
     */
    public boolean isNetWorkNotifyPermissionsAllGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : netWorkNotifyPermissions) {
                if (!isPermissionGranted(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isCameraPermissionGranted() {
        return isPermissionGranted(Permissions.CAMERA);
    }

    /**
     * Mirrors the sets built by storageAndImageCameraPerms; on 34+ either partial photo access or
     * full image access satisfies the media half, but camera is always required.
     */
    public boolean isStorageCameraPermissionGranted() {
        if (!needRequestRuntimePermissions()) {
            return true;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if ((!isPermissionGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                        && !isPermissionGranted("android.permission.READ_MEDIA_IMAGES"))
                        || !isPermissionGranted(Permissions.CAMERA)) {
                    return false;
                } else {
                    return true;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!isPermissionGranted("android.permission.READ_MEDIA_IMAGES")
                        || !isPermissionGranted(Permissions.CAMERA)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                if (!isPermissionGranted(Permissions.READ_EXTERNAL_STORAGE)
                        || !isPermissionGranted(Permissions.CAMERA)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            if (!isPermissionGranted(Permissions.READ_EXTERNAL_STORAGE)
                    || !isPermissionGranted(Permissions.CAMERA)
                    || !isPermissionGranted(Permissions.WRITE_EXTERNAL_STORAGE)) {
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Each request method records the caller's class name and then delegates with its own
     * permission set and request code.
     */
    public void requestNetworkPermissions(FragmentActivity activity) {
        this.simpleName = activity.getClass().getSimpleName();
        requestPermission(activity, netWorkPermissions, mRequestAllCode);
    }

    /**
     * Asks for the set from dirFilePerms, so on Android 10 it also includes write storage, unlike
     * the check in isStorageCameraPermissionGranted.
     */
    public void requestStorageCameraPermissions(FragmentActivity activity) {
        this.simpleName = activity.getClass().getSimpleName();
        requestPermission(activity, dirFilePerms(), mRequestStorage);
    }

    public void requestMediaAudioCameraPermissions(FragmentActivity activity) {
        this.simpleName = activity.getClass().getSimpleName();
        requestPermission(activity, mediaAudioCamera(), mRequestStorage);
    }

    /**
     * Uses the fragment's host activity; the GPS set has no notification or wake lock entries.
     */
    public void requestNetGpsPermissions(Fragment fragment) {
        this.simpleName = fragment.getClass().getSimpleName();
        requestPermission(fragment.getActivity(), netWorkgpsPermissions, mRequestAllCode);
    }

    public void requestNetGpsPermissions(FragmentActivity activity, int requestAllCode) {
        this.simpleName = activity.getClass().getSimpleName();
        requestPermission(activity, netWorkgpsPermissions, requestAllCode);
    }

    public void requestNetworkPermissions(FragmentActivity activity, int requestCode) {
        this.simpleName = activity.getClass().getSimpleName();
        requestPermission(activity, netWorkPermissions, requestCode);
    }

    public void requestnetWorkSyncPerms(FragmentActivity activity) {
        this.simpleName = activity.getClass().getSimpleName();
        requestPermission(activity, netWorkSyncPermissions, mRequestAllCode);
    }

    public void requestForCallPermssion(FragmentActivity activity){
        this.simpleName = activity.getClass().getSimpleName();
        requestPermission(activity,callPerm,DIALER_REQUEST_CODE);
    }

    /**
     * Stores the activity and code before anything else, because the dialog callback and
     * onRequestPermissionsResult read them later.
     */
    public void requestPermission(FragmentActivity activity, String[] permissions, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
        // Below Android 6 success is reported at once for the full list, with no grant check.
        if (!needRequestRuntimePermissions()) {
            ApplicationController.getInstance().updateRequestPermissionListener(true, permissions, requestCode);
        } else {
            try {
                permissionsList = permissions;
                // This local list shadows the field of the same name and is only used for the
                // contains test.
                List<String> permissionsList = Arrays.asList(permissions);
                // Only lists containing coarse location get the explanatory dialog, and only while
                // background location is missing; on Android 9 and below that check returns true,
                // so no dialog is shown.
                if (permissionsList.contains(Permissions.ACCESS_COARSE_LOCATION)) {
                    if (!isBackGroundLocationPermissionGranted(mActivity)) {
                        String stringName = "Background Location", strMsg = "Request to keep location";
                        // On Android 13 and later the title and text also mention notifications.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            stringName += " & Notification";
                            strMsg += " & notifications";
                        }
                        // The dialog is not cancelable, so the only way out is OK, and that is
                        // what starts the system prompt.
                        showAppOkDialog(mActivity, stringName + " Access", strMsg + " permission to <b>\"allow all the time\"</b> for Imprint." +
                                        "Location data is required to collate the trip and the movement when the app is in the background only when you login to the IMPRINT application." +
                                        " In order to provide actual location & trip updates.",
                                new AlertDialogListener() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        // Reads the fields at click time, not the method
                                        // arguments, so a request started in the meantime replaces
                                        // what gets asked for.
                                        if (RequestPermissionHandler.this.permissionsList != null && mRequestCode != 0)
                                            requestUnGrantedPermissions(RequestPermissionHandler.this.permissionsList, mRequestCode);
                                    }

                                    @Override
                                    public void onFailure() {
                                        ApplicationController.getInstance().showToast("Failed to allow location request permissions", mActivity);
                                    }
                                }, false);
                    } else {
                        requestUnGrantedPermissions(permissions, requestCode);
                    }
                } else {
                    requestUnGrantedPermissions(permissions, requestCode);
                }
            } catch (Exception ex) {
                // A failure is only printed, and no listener update is sent for that request.
                ex.printStackTrace();
            }
        }
    }

    private Boolean needRequestRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * If nothing is missing it reports success right away with the original list; otherwise the
     * system prompt shows only the missing entries and the answer arrives through the activity
     * callback.
     */
    private void requestUnGrantedPermissions(String[] permissions, int requestCode) {
        Pair<Boolean, String[]> result = findUnGrantedPermissions(permissions);
        String[] unGranted = result.second;
        if (unGranted.length == 0) {
            ApplicationController.getInstance().updateRequestPermissionListener(true, permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(mActivity, unGranted, requestCode);
        }
    }

    public boolean isPermissionGranted(String perm) {
        return ContextCompat.checkSelfPermission(ApplicationController.getContextInstance(), perm) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionDenied(FragmentActivity mActivity, String perm) {
        return ContextCompat.checkSelfPermission(mActivity, perm) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Example: with fine and coarse granted but background location missing on Android 10 or
     * later, the result is {coarse}, so the system is asked again and the list is never empty in
     * that state.
     */
    private Pair<Boolean, String[]> findUnGrantedPermissions(String[] permissions) {
        List<String> unGrantedPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (!isPermissionGranted(perm)) {
                unGrantedPermissionList.add(perm);
            } else {
                if (perm.equalsIgnoreCase(Permissions.ACCESS_COARSE_LOCATION)) {
                    // Coarse location is requested again while background location is still missing
                    if (!isBackGroundLocationPermissionGranted(mActivity)) {
                        unGrantedPermissionList.add(Permissions.ACCESS_COARSE_LOCATION);
                    }
                }
            }
        }
        return new Pair<>(false, unGrantedPermissionList.toArray(new String[]{}));
    }


    /**
     * Keeps the activity current, because the background location follow-up below uses it to show
     * a new prompt.
     */
    public void onRequestPermissionsResult(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.mActivity = activity;
        // Codes are tested in this order, so if mRequestCode also equals 100 the first branch
        // handles it.
        if (requestCode == mRequestAllCode) {
            // An empty grantResults array, which the system sends when the request is interrupted,
            // counts as a refusal.
            if (grantResults.length > 0) {
                for (int gr : grantResults)
                    // Check if request is granted or not
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        ApplicationController.getInstance().updateRequestPermissionListener
                                (false, permissions, requestCode);
                        return;
                    }

                // On Android 10 and later, full success is only reported once background location
                // is also held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //permission background location ::Start
                    if (checkBackGroundLocationPermission(mActivity)) {
                        ApplicationController.getInstance().updateRequestPermissionListener
                                (true, permissions, requestCode);
                    } else {
                        // No listener update is sent here; the outcome is reported later under
                        // code 101, once the follow-up prompt is answered.
                        Log.d("Permission", "Required to trace background location");
                    }
                    //permission background location ::End
                } else {
                    ApplicationController.getInstance().updateRequestPermissionListener
                            (true, permissions, requestCode);
                }
            } else
                ApplicationController.getInstance().updateRequestPermissionListener
                        (false, permissions, requestCode);

        } else if (requestCode == mRequestCode) {
            // Re-checks the current grant state of each requested permission instead of reading
            // grantResults, so the media special case can accept either image permission.
            if (grantResults.length > 0) {
                for (String perm : permissions) {
                    if (!isImagePickerPermToAllowedAboveUpSideDown(perm)) {
                        ApplicationController.getInstance().updateRequestPermissionListener
                                (false, permissions, requestCode);
                        return;
                    }
                }

                // Same background-location follow-up as above, applied here only when the request
                // included coarse location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && Arrays.asList(permissions).contains(Permissions.ACCESS_COARSE_LOCATION)) {
                    //permission background location ::Start
                    if (checkBackGroundLocationPermission(mActivity)) {
                        ApplicationController.getInstance().updateRequestPermissionListener
                                (true, permissions, requestCode);
                    } else {
                        Log.d("Permission", "Required to trace background location");
                    }
                    //permission background location ::End
                } else {
                    ApplicationController.getInstance().updateRequestPermissionListener
                            (true, permissions, requestCode);
                }
            } else
                ApplicationController.getInstance().updateRequestPermissionListener
                        (false, permissions, requestCode);

        } else if (requestCode == backgroundLocationRequestCode) {
            // Every entry must be granted; for example, coarse location granted with background
            // denied gives a false update.
            if (grantResults.length > 0) {
                for (int gr : grantResults)
                    // Check if request is granted or not
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        ApplicationController.getInstance().updateRequestPermissionListener
                                (false, permissions, requestCode);
                        return;
                    }
                ApplicationController.getInstance().updateRequestPermissionListener
                        (true, permissions, requestCode);
            } else
                ApplicationController.getInstance().updateRequestPermissionListener
                        (false, permissions, requestCode);
        }
    }

    /**
     * By operator precedence the condition reads (SDK 34+ and partial photo access) or full
     * images. For either name it passes when either image permission is held, so picking only some
     * photos on 34+ still counts as allowed; any other name, such as CAMERA or CALL_PHONE, is
     * checked directly.
     */
    private boolean isImagePickerPermToAllowedAboveUpSideDown(String perm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && perm.equalsIgnoreCase("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                || perm.equalsIgnoreCase("android.permission.READ_MEDIA_IMAGES")) {
            return isPermissionGranted("android.permission.READ_MEDIA_IMAGES")
                    || isPermissionGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        } else {
            return isPermissionGranted(perm);
        }
    }


    /**
     * Returns true only when coarse and background location are both already granted. Otherwise it
     * starts an asynchronous prompt for both with code 101 and returns false, so false means a
     * prompt may now be on screen, not that access was refused.
     */
    public boolean checkBackGroundLocationPermission(FragmentActivity mActivity) {
        boolean isGranted = ContextCompat.checkSelfPermission(mActivity, Permissions.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (isGranted) {
            boolean isBackGroundLocation = ContextCompat.checkSelfPermission(mActivity, Permissions.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!isBackGroundLocation) {
                ActivityCompat.requestPermissions(mActivity, new String[]{
                        Permissions.ACCESS_COARSE_LOCATION,
                        Permissions.ACCESS_BACKGROUND_LOCATION,
                }, backgroundLocationRequestCode);
            } else {
                return true;
            }
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Permissions.ACCESS_COARSE_LOCATION,
                    Permissions.ACCESS_BACKGROUND_LOCATION,
            }, backgroundLocationRequestCode);
        }
        return false;
    }

    /**
     * Requires both fine and coarse location, and also replaces the stored activity.
     */
    public boolean isLocationPermissionGranted(FragmentActivity mActivity) {
        this.mActivity = mActivity;
        if (!needRequestRuntimePermissions()) {
            return true;
        } else {
            if (!isPermissionGranted(Permissions.ACCESS_FINE_LOCATION)
                    || !isPermissionGranted(Permissions.ACCESS_COARSE_LOCATION)) {
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Background location is a separate permission only from Android 10, so earlier levels count
     * it as granted; this call also replaces the stored activity.
     */
    public Boolean isBackGroundLocationPermissionGranted(FragmentActivity mActivity) {
        this.mActivity = mActivity;
        if (!needRequestRuntimePermissions()) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                return isPermissionGranted(Permissions.ACCESS_BACKGROUND_LOCATION);
            else return true;
        }
    }

    /**
     * Lets the handler itself serve as a dialog listener, using the same stored list and code as
     * the inline listener in requestPermission.
     */
    @Override
    public void onSuccess(String msg) {
        if (permissionsList != null && mRequestCode != 0)
            requestUnGrantedPermissions(permissionsList, mRequestCode);
    }

    @Override
    public void onFailure() {

    }

    /**
     * Permission name strings used to build every list above; the newer ones are given as literal
     * strings instead of Manifest constants.
     */
    public static class Permissions {
        public static String CAMERA = android.Manifest.permission.CAMERA;
        public static String READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        public static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        public static String GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
        public static String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
        public static String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
        public static final String ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";
        public static String INTERNET = Manifest.permission.INTERNET;
        public static final String WAKE_LOCK = Manifest.permission.WAKE_LOCK;
        public static String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
        public static String ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;
        public static String WRITE_SYNC_SETTINGS = "android.permission.WRITE_SYNC_SETTINGS";
        public static String ACCESS_WIFI_STATE = Manifest.permission.ACCESS_WIFI_STATE;
        public static String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
        public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
        public static final String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
        public static final String WRITE_CALL_LOG = Manifest.permission.WRITE_CALL_LOG;
        public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    }

    /**
     * Differs from storageAndImageCameraPerms on Android 10, where write storage is included as
     * well.
     */
    public String[] dirFilePerms() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return new String[]{
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                        "android.permission.READ_MEDIA_IMAGES",
                        Permissions.CAMERA
                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        Permissions.CAMERA
                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return new String[]{
                        Permissions.CAMERA,
                        Permissions.READ_EXTERNAL_STORAGE
                };
            } else {
                return new String[]{
                        Permissions.CAMERA,
                        Permissions.WRITE_EXTERNAL_STORAGE,
                        Permissions.READ_EXTERNAL_STORAGE
                };
            }
        } else {
            return new String[]{
                    Permissions.CAMERA,
                    Permissions.WRITE_EXTERNAL_STORAGE,
                    Permissions.READ_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * On Android 13 it adds audio and video access, but on 34 and above it returns the photo and
     * camera set without them; Android 10 and 11 include write storage.
     */
    public String[] mediaAudioCamera() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return new String[]{
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                        "android.permission.READ_MEDIA_IMAGES",
                        Permissions.CAMERA
                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_AUDIO",
                        "android.permission.READ_MEDIA_VIDEO",
                        Permissions.CAMERA};
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                return new String[]{
                        Permissions.CAMERA,
                        Permissions.READ_EXTERNAL_STORAGE
                };
            } else {
                return new String[]{
                        Permissions.CAMERA,
                        Permissions.WRITE_EXTERNAL_STORAGE,
                        Permissions.READ_EXTERNAL_STORAGE
                };
            }
        } else {
            return new String[]{
                    Permissions.CAMERA,
                    Permissions.WRITE_EXTERNAL_STORAGE,
                    Permissions.READ_EXTERNAL_STORAGE
            };
        }
    }


    /**
     * Closes any earlier tracked dialog first, and renders the message as HTML so markup such as
     * the bold text in the location notice appears formatted.
     */
    public void showAppOkDialog(Activity activity, String stringName, String strMsg, AlertDialogListener alertDialogListener, boolean isCancel) {
        closeAlertOkDialog();
        showAppOkDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppCompatAlertDialogStyle))
                .setTitle(stringName)
                .setMessage(Html.fromHtml(strMsg))
                .setCancelable(isCancel)
                .setPositiveButton("Ok", (dialog, which) -> {
                    alertDialogListener.onSuccess("Ok");
                })
                .show();
    }

    /**
     * Any exception thrown while dismissing is ignored.
     */
    public void closeAlertOkDialog() {
        try {
            if (showAppOkDialog != null && showAppOkDialog.isShowing()) showAppOkDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Phone state, plus notifications on Android 13 and later; only
     * isNetWorkNotifyPermissionsAllGranted reads it.
     */
    private String[] netWorkNotifyPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{
            Permissions.READ_PHONE_STATE,
            Permissions.POST_NOTIFICATIONS
    } : new String[]{
            Permissions.READ_PHONE_STATE
    };

    private String[] netWorkgpsPermissions = new String[]{
            Permissions.ACCESS_FINE_LOCATION,
            Permissions.ACCESS_NETWORK_STATE,
            Permissions.ACCESS_COARSE_LOCATION,
            Permissions.ACCESS_WIFI_STATE,
            Permissions.INTERNET,
    };

    String[] callPerm = new String[]{
            Manifest.permission.CALL_PHONE
    };

}
