/*
 * Uploads face-recognition attendance rows that the local store still lists as pending, repeating
 * on a 30-second cycle on the main thread. getPresenter supplies a shared instance whose Handler
 * posts a Runnable that calls syncFaceRecognitionAttendance. The reply handlers pass the returned
 * rows to updateSyncAttendance, clear isSyncing and schedule the next run. onSyncFaceAttendance,
 * registered with ApplicationController, cuts the wait to 100 ms unless a run is waiting for its
 * reply. The cycle stops once a run finds nothing pending and resumes only on the next sync
 * notification.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.SyncFaceAttendanceListener;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.entity.FaceRecAttendanceEntity;
import com.bratador.trakomadmin.others.helper.StudentFaceDbHelper;
import com.bratador.trakomadmin.others.networking.HttpRequester;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceRecognizeAttendancePresenter implements AsyncTaskCompleteListener, SyncFaceAttendanceListener {
    private static final String TAG = "FaceRecAttendance";
    private Context context;
    static FaceRecognizeAttendancePresenter faceRecognizeAttendancePresenter = null;
    Handler handler;
    /**
     * Set only while an upload started with this presenter as listener waits for its reply. While
     * set, onSyncFaceAttendance does not reschedule.
     */
    boolean isSyncing = false;
    /**
     * 30 * 1000 ms = 30 seconds between the end of one upload and the next attempt.
     */
    private static final int SYNC_DELAY_TIME = 30 * 1000;

    public FaceRecognizeAttendancePresenter(Context context) {
        this.context = context;
        // The Handler is bound to the main looper, so each scheduled sync, including its
        // pending-attendance read, runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        ApplicationController.getInstance().registerSyncFaceAttendanceListener(this);
    }
    synchronized void executeThread(int delay) {
        try {
            handler.postDelayed(runnable, delay);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the shared instance with the application context. The method is synchronized
     * on the class so two threads cannot each create one.
     */
    public synchronized static FaceRecognizeAttendancePresenter getPresenter() {
        if (faceRecognizeAttendancePresenter == null) {
            faceRecognizeAttendancePresenter = new FaceRecognizeAttendancePresenter(ApplicationController.getContextInstance());
        }
        return faceRecognizeAttendancePresenter;
    }

    /**
     * Always passes this presenter as the listener, so timer-driven runs get their replies in
     * onTaskCompleted and onError, which schedule the next run.
     */
    private final Runnable runnable = () -> syncFaceRecognitionAttendance(this);

    /**
     * When another listener is passed, that listener receives the upload reply, so isSyncing stays
     * false and the reply schedules no further run.
     */
    public synchronized void syncFaceRecognitionAttendance(AsyncTaskCompleteListener asyncTaskCompleteListener) {
        List<FaceRecAttendanceEntity> faceRecognitionEntityList = StudentFaceDbHelper.getInstance().getAllPendingAttendance();
        if (Commonutils.isValidObject(faceRecognitionEntityList)) {
            // Only the presenter's own runs hear the reply that clears the flag.
            if (asyncTaskCompleteListener == this)
                isSyncing = true;

            // Local-only fields are left out of the upload
            Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return (f.getName().equals("isSynced") || f.getName().equals("StudentName"));
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).serializeNulls().create();

            String jsonAttendance = gson.toJson(faceRecognitionEntityList);
            try {
                JSONArray jsonArray = new JSONArray(jsonAttendance);
                Log.d(TAG, "jsonArray: " + jsonArray);
                // The pending list is handed to HttpRequester with the listener as the request's
                // trail data.
                new HttpRequester(context, "https://admin-backend.example/api/FaceRegAttendanceV2", jsonArray, 33,
                        asyncTaskCompleteListener, faceRecognitionEntityList);
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing the flag here lets a later onSyncFaceAttendance start a new run, since
                // no reply will arrive to clear it.
                isSyncing = false;
            }
        }else {
            // With nothing pending, any queued run is cancelled and the cycle ends. A caller other
            // than the presenter gets a fixed success reply at once under code 33, shaped like a
            // server answer.
            stopExecutor();
            Log.d(TAG, "No pending attachments");
            if(!(asyncTaskCompleteListener instanceof FaceRecognizeAttendancePresenter)){
                asyncTaskCompleteListener.onTaskCompleted("{\"Success\":true,\"Message\":\"Attendance processed\",\"res_Obj\":null}",
                        33, faceRecognitionEntityList);
            }
        }
    }

    private void stopExecutor() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

    }

    @Override
    public void onTaskCompleted(String responceFromServer, int serviceCode, Object trailData) {
        if (serviceCode == 33) {
            try {
                Log.i(TAG, "onTaskCompleted: " + responceFromServer);
                JSONObject jsonObject = new JSONObject(responceFromServer);
                // Local rows are updated only when Success is true and res_Obj holds valid JSON.
                // In every case, including a parse error, the flag is cleared and the next run is
                // scheduled 30 s later.
                if (jsonObject.getBoolean("Success") && jsonObject.has("res_Obj") && Commonutils.isJSONValid(jsonObject.getString("res_Obj"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("res_Obj");
                    StudentFaceDbHelper.getInstance().updateSyncAttendance(jsonArray);
                }
                isSyncing = false;
                executeThread(SYNC_DELAY_TIME);
            } catch (JSONException e) {
                e.printStackTrace();
                isSyncing = false;
                executeThread(SYNC_DELAY_TIME);
            }
        }
    }

    @Override
    public void onError(VolleyError trailError, int serviceCode, Object trailData) {
        Log.i(TAG, "onError: " + trailError);
        // A failed upload is retried on the normal 30-second schedule.
        isSyncing = false;
        executeThread(SYNC_DELAY_TIME);
    }

    @Override
    public void onSyncFaceAttendance() {
        // A run waiting for its reply schedules its own successor, so no second run is queued now.
        if (isSyncing) {
            return;
        }
        // Removing queued runs first leaves a single pending Runnable, and the next sync then
        // starts after 100 ms.
        stopExecutor();
        executeThread(100);
    }

}
