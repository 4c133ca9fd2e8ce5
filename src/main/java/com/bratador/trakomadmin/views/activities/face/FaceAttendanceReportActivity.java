/*
 * Lists face attendance records from the local database and pushes their sync status to the
 * server. On create it asks the shared presenter to sync, then reads the records off the main
 * thread and posts them to the adapter. A manual sync from the menu reports back with service code
 * 33. A successful reply carrying a res_Obj array updates the local sync flags, and every code 33
 * reply that reaches onTaskCompleted reloads the list and hides the dialog.
 */
package com.bratador.trakomadmin.views.activities.face;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.adapters.FaceAttendanceReportAdapter;
import com.bratador.trakomadmin.others.helper.StudentFaceDbHelper;
import com.bratador.trakomadmin.others.networking.ShowVolleyError;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.presenters.FaceRecognizeAttendancePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceAttendanceReportActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private FaceAttendanceReportAdapter faceAttendanceReportAdapter;
    private ProgressDialog progressDialog;
    private FaceRecognizeAttendancePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_attendance_report);
        final RecyclerView reportRv = findViewById(R.id.attendance_report_rv);
        reportRv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so the screen shows before the database read finishes.
        faceAttendanceReportAdapter = new FaceAttendanceReportAdapter(this, new ArrayList<>());
        reportRv.setAdapter(faceAttendanceReportAdapter);
        // The presenter comes from a static accessor and is shared. onSyncFaceAttendance gets no
        // listener, so only the menu sync reports back to this activity.
        presenter = FaceRecognizeAttendancePresenter.getPresenter();
        presenter.onSyncFaceAttendance();
        updateData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tool_bar_other);
        toolbar.setTitle(R.string.reports);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            //Setting Up Back Button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void updateData() {
        // Creates a fresh single-thread executor on each call. shutdown() after execute lets the
        // queued read finish and then lets the thread end, so repeated reloads do not leave
        // threads running.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.execute(this::executeFaceRecognizeDataTask);
        executor.shutdown();
    }

    private void executeFaceRecognizeDataTask() {
        // The database read runs on the executor thread; only the adapter update moves back to the
        // UI thread.
        List allFaceRecAttReportData = StudentFaceDbHelper.getInstance().getAllFaceRecAttReportData();
        runOnUiThread(() -> {
            if (faceAttendanceReportAdapter != null) {
                faceAttendanceReportAdapter.setItems(allFaceRecAttReportData);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_face_attendance_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sync_item) {
            Commonutils.showtoast("Syncing...", FaceAttendanceReportActivity.this);
            progressDialog = Commonutils.getProgressDialog(FaceAttendanceReportActivity.this, "Syncing...");
            // The response arrives in onTaskCompleted or onError with service code 33, where this
            // dialog is hidden.
            presenter.syncFaceRecognitionAttendance(this);
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskCompleted(String result, int serviceCode, Object obj) {
        if (serviceCode == 33) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("Success");
                String status = jsonObject.getString("Message");
                if (success) {
                    // Local sync flags change only when Success is true and res_Obj holds valid
                    // JSON. getJSONArray throws for a non-array value, which sends control to the
                    // catch and its failure message.
                    if (jsonObject.has("res_Obj")) {
                        String resObj = jsonObject.getString("res_Obj");
                        if (Commonutils.isJSONValid(resObj)) {
                            JSONArray array = jsonObject.getJSONArray("res_Obj");
                            StudentFaceDbHelper.getInstance().updateSyncAttendance(array);
                        }
                    }
                }
                // Reloads after any parsed reply, so the list reflects whatever the update above
                // changed.
                updateData();
                Commonutils.progressdialog_hide(progressDialog);
                // Example: a Message of "added successfully" matches ignoring case and shows the
                // fixed success text; any other Message is shown as sent.
                if ("Added Successfully".equalsIgnoreCase(status)) {
                    Commonutils.showSnackBar("Updated Sync status Successfully", FaceAttendanceReportActivity.this);
                } else {
                    Commonutils.showSnackBar(status, FaceAttendanceReportActivity.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply still reloads the list and hides the dialog, so the screen
                // does not stay blocked.
                updateData();
                Commonutils.progressdialog_hide(progressDialog);
                Commonutils.showSnackBar("Syncing Failed", FaceAttendanceReportActivity.this);
            }
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object obj) {
        // Failures for other service codes are ignored here.
        if (serviceCode == 33) {
            Commonutils.progressdialog_hide(progressDialog);
            Commonutils.showSnackBar("Syncing Failed" + ShowVolleyError.getInstance().showErrorToast(error), FaceAttendanceReportActivity.this);
        }
    }
}
