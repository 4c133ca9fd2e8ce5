/*
 * Sync adapter that downloads the school's registered face encodings, stores them through
 * StudentFaceDbHelper, and then asks the attendance presenter to sync face attendance. It
 * registers itself with the application controller so other code can request a face-data sync.
 * Such a request may pass a listener, which receives one true or false result and is then cleared.
 * A synchronized check of isSyncing allows only one request at a time, and only while a face admin
 * is logged in. Both the success and the error callback clear that flag; they filter on service
 * code 34 and receive the school id as the tag.
 */
package com.bratador.trakomadmin.others.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.interfaces.SyncFaceDataRecognizer;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.helper.StudentFaceDbHelper;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.networking.ShowVolleyError;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.presenters.FaceRecognizeAttendancePresenter;

import java.util.HashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAdapter extends AbstractThreadedSyncAdapter implements AsyncTaskCompleteListener, SyncFaceDataRecognizer {
    private static final String TAG = "SyncAdapter";
    private Context context;
    private ThreadPoolExecutor executor;
    /**
     * volatile because several threads read and write it; the check-and-set itself happens under
     * synchronized(this).
     */
    private volatile boolean isSyncing;
    private ObjectResultListener syncRegisteredFaceRecognizeListener;
    private FaceRecognizeAttendancePresenter presenter;


    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;

        ApplicationController.getInstance().registerSyncFaceDataRecognizer(this);
        ApplicationController.getInstance().syncFaceDataRecognizerListener(null);
        presenter = FaceRecognizeAttendancePresenter.getPresenter();

    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

        Log.i(TAG, "onPerformSync called");

        // Refreshes the context before each sync; HttpRequester1 is given this context.
        context = ApplicationController.getContextInstance();
        syncFaceData();
        //sync face attendance
        if (presenter != null)
            presenter.onSyncFaceAttendance();
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
        Log.i(TAG, "onSyncCanceled called");

    }

    @Override
    public boolean onUnsyncableAccount() {
        Log.i(TAG, "onUnsyncableAccount called");

        return super.onUnsyncableAccount();
    }

    @Override
    public void onSyncRegisteredFaceRecognizeData(ObjectResultListener listener) {
        // A null listener keeps any listener that is already waiting.
        if (listener != null)
            this.syncRegisteredFaceRecognizeListener = listener;
        // Cleared before starting, so an explicit request sends a new download even while an
        // earlier one is outstanding.
        isSyncing = false;
        Log.i(TAG, "onSync called");

        syncFaceData();
    }

    /**
     * starts the face data sync on a fresh executor thread and also runs it directly;
     * the isSyncing flag keeps only one request going
     */
    private void syncFaceData() {
        if (executor == null) {
            // First call: a pool with no core threads and a SynchronousQueue, so each task gets
            // its own thread, which may idle for up to 30 minutes before ending.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.MINUTES, new SynchronousQueue<>());
            executeThread();
        } else if (executor.isShutdown() || !executor.isTerminated()) {
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue<>());
            executeThread();
        }
        // Runs the same task on the calling thread too. Whichever thread reaches the synchronized
        // check first sends the request, and the other returns on isSyncing.
        syncFaceDataTask(this);
    }

    private void executeThread() {
        if (executor != null) {
            executor.execute(() -> syncFaceDataTask(this));
        }
    }

    /**
     * in background sync registered face recognized data from API
     *
     * @param listener is task completed listener
     */
    private void syncFaceDataTask(AsyncTaskCompleteListener listener) {
        synchronized (this) {
            // The check and the set sit under one lock, so two threads cannot both see false and
            // both send.
            if (!PreferenceHelper.getPref().isLoggedFaceAdmin() || isSyncing) return;

            isSyncing = true;
        }
        HashMap<String, String> map = new HashMap<>();
        String url = "https://face-sync.example/api/FaceEncoded?id=" + PreferenceHelper.getPref().getSchoolId();
        map.put("url", url);
        // 34 is the service code both callbacks filter on. The school id travels as the tag and is
        // parsed back to an int when the data is stored.
        new HttpRequester1(context, Const.GET, map, 34,
                listener, PreferenceHelper.getPref().getSchoolId());
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode, Object taskTag) {
        // Responses for other service codes are ignored.
        if (serviceCode == 34) {
            try {
                // Cleared before parsing, so a malformed response still lets the next sync start.
                isSyncing = false;
                Log.d(TAG, "onTaskCompleted" + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("Success")) {
                    if (!jsonObject.isNull("res_Obj")) {
                        // The tag is the school id string that syncFaceDataTask passed to
                        // HttpRequester1.
                        int schoolId = Commonutils.parseInt((String)taskTag);
                        JSONArray jsonArray = jsonObject.getJSONArray("res_Obj");
                        StudentFaceDbHelper.getInstance().updateStudentData(jsonArray, schoolId);
                    }

                }
                // short pause before notifying the listener
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
                // The listener gets true whenever the response parses, even if Success is false,
                // and is then dropped. A JSONException sends it false and drops it.
                if (syncRegisteredFaceRecognizeListener != null) {
                    syncRegisteredFaceRecognizeListener.sendObject(true);
                    syncRegisteredFaceRecognizeListener = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (syncRegisteredFaceRecognizeListener != null) {
                    syncRegisteredFaceRecognizeListener.sendObject(false);
                    syncRegisteredFaceRecognizeListener = null;
                }
            }

        }

    }


    @Override
    public void onError(VolleyError error, int serviceCode, Object taskTag) {
        if (serviceCode == 34) {
            isSyncing = false;
            // showErrorToast only builds the message; here it is logged and no toast is shown.
            Log.d(TAG, ShowVolleyError.getInstance().showErrorToast(error) + " error:" + error.toString());
            // Answers false and clears the listener, so each listener gets at most one result.
            if (syncRegisteredFaceRecognizeListener != null) {
                syncRegisteredFaceRecognizeListener.sendObject(false);
                syncRegisteredFaceRecognizeListener = null;
            }
        }
    }
}
