/*
 * Application-wide lifecycle callbacks that keep the controller's foreground flag current. The
 * flag is set true on create and resume and false on pause. Each completed activity creation also
 * calls SyncUtils.activeSync(true), and a toast is shown on create when there is no internet
 * connection. The most recent activity passed to create, resume or pause is stored in a field.
 */
package com.bratador.trakomadmin.others.sync;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;

/**
 * tracks whether the app's activities are in the foreground
 * and activates sync once an activity has been created
 */
public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    private final String TAG = getClass().getSimpleName();

    private Handler handler;
    Activity activity;

    public ActivityLifeCycleManager() {

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            this.activity = activity;

            ApplicationController.getInstance().setIsRunningForeGround(true);
            Log.i(TAG, "Created: " + activity.getClass().getSimpleName());

            if (!Commonutils.isConnectingToInternet(activity)) {
                Commonutils.showtoast("No internet connection!", activity);
            }
            handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostCreated(activity, savedInstanceState);
        // Runs after the activity's own onCreate finishes. This includes recreations such as a
        // configuration change, so activeSync is called again each time.
        SyncUtils.getSyncUtils().activeSync(true);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
        ApplicationController.getInstance().setIsRunningForeGround(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.activity = activity;
        // Pausing one activity comes before resuming the next, so the flag is briefly false while
        // moving between the app's own screens.
        ApplicationController.getInstance().setIsRunningForeGround(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "Destroyed" + activity);

    }

}
