/*
 * Registers an account with the system sync framework for the content authority, schedules a
 * periodic sync every five minutes and requests immediate manual syncs for that account.
 * CreateSyncAccount sets the syncable, auto-sync and periodic flags only when it newly adds the
 * account, then requests a sync and records in default shared preferences that setup is complete.
 * On later runs with an existing account it requests a sync and re-registers the periodic
 * schedule. activeSync, called with the connection state, either requests another sync while one
 * is active or starts SyncService, throttled through the shared instance's lastTimeClicked.
 */
package com.bratador.trakomadmin.others.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bratador.trakomadmin.others.app.ApplicationController;

import java.util.List;

public class SyncUtils {
    public static final String CONTENT_AUTHORITY = "com.bratador.trakomadmin.Database.STS";
    private static final String PREF_SETUP_COMPLETE = "setup_complete";
    /**
     * Period in seconds, the unit addPeriodicSync expects: 5 * 60 = 300 seconds, i.e. five
     * minutes.
     */
    private static final long SYNC_FREQUENCY = 5 * 60;
    /**
     * Lazily created by getSyncUtils, so lastTimeClicked is shared by every caller that goes
     * through it.
     */
    static SyncUtils syncUtils;
    /**
     * SystemClock.elapsedRealtime milliseconds of the last activeSync call that went on to try
     * starting SyncService; starts at 0, so the first such call is never throttled.
     */
    private long lastTimeClicked = 0;

    public static SyncUtils getSyncUtils() {
        if (syncUtils == null)
            syncUtils = new SyncUtils();
        return syncUtils;
    }

    /**
     * Create a new dummy account for the sync adapter
     *
     * @param context Context to access Content Resolver
     */
    public void CreateSyncAccount(Context context) {
        // The work runs later on the main thread, so this method returns before the account
        // exists; any exception inside is only printed.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                boolean newAccount = false;
                boolean setupComplete = prefs.getBoolean(PREF_SETUP_COMPLETE, false);
                // Create account, if it's missing. (Either first run, or user has deleted account.)
                Account account = GenericAccountService.GetAccount();
                AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
                // addAccountExplicitly returns false when the account already exists, so the
                // syncable, auto-sync and periodic settings below are applied only when the
                // account is first added or re-added.
                if (accountManager.addAccountExplicitly(account, null, null)) {
                    // Inform the system that this account supports sync
                    ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);
                    // Inform the system that this account is eligible for auto sync when the network is up
                    ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
                    // Recommend a schedule for automatic synchronization. The system may modify this based
                    // on other scheduled syncs and network utilization.
                    ContentResolver.addPeriodicSync(
                            account, CONTENT_AUTHORITY,
                            new Bundle(), SYNC_FREQUENCY);

                    newAccount = true;
                }

                // An existing, fully set up account only needs its periodic sync re-registered;
                // otherwise the setup is marked complete after the initial sync request.
                if (!newAccount && setupComplete) {
                    TriggerRefresh();

                    // Adding a periodic sync with the same account, authority and extras updates
                    // the existing schedule instead of creating a second one.
                    startPerodicSync(context);
                } else {
                    TriggerRefresh();
                    // Setting the flag only after the sync request means the next call with an
                    // existing account takes the re-register branch above.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SETUP_COMPLETE, true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * A null context skips registration, although the context is not otherwise used by the call.
     */
    public static void startPerodicSync(Context context) {
        if (context != null) {
            ContentResolver.addPeriodicSync(GenericAccountService.GetAccount(), SyncUtils.CONTENT_AUTHORITY, new Bundle(), SyncUtils.SYNC_FREQUENCY);
        }
    }

    public static void TriggerRefresh() {
        Log.d("Account", "Sync data");
        Bundle b = new Bundle();
        // MANUAL makes the request ignore the account's auto-sync setting and any backoff;
        // EXPEDITED asks for it to run ahead of queued syncs.
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(
                GenericAccountService.GetAccount(),
                CONTENT_AUTHORITY,
                b);
    }

    public void activeSync(boolean isConnected) {
        try {
            if (isConnected) {
                AccountManager accountManager = AccountManager.get(ApplicationController.getContextInstance());
                Account[] accounts = accountManager.getAccountsByType("com.bratador.trakomadmin");
                // Only the first account of this type is checked; while a sync is already active
                // for it, another sync is requested instead of starting the service.
                if (accounts.length > 0 && ContentResolver.isSyncActive(accounts[0], CONTENT_AUTHORITY)) {
                    TriggerRefresh();
                } else {
                    // Example: a call 3000 ms after the last service attempt returns here; one
                    // 6000 ms after proceeds and resets the timestamp.
                    if (SystemClock.elapsedRealtime() - lastTimeClicked < 5000) {
                        return;
                    }
                    lastTimeClicked = SystemClock.elapsedRealtime();
                    startSyncService();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSyncService() {
        try {
            // The service is started only while the app is in the foreground and no instance is
            // already running.
            if (ApplicationController.getInstance().isRunningForeGround() && !isServiceRunning(SyncService.class, ApplicationController.getContextInstance())) {
                Intent intent = new Intent(ApplicationController.getContextInstance(), SyncService.class);
                ApplicationController.getContextInstance().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches running services by fully qualified class name; a null context or null
     * ActivityManager gives false.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
                for (ActivityManager.RunningServiceInfo service : services) {
                    if (service.service != null && serviceClass.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
