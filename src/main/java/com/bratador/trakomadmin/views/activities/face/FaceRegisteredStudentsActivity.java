/*
 * Shows the students that have registered face data in a list. It reads them from the face
 * database on a one-thread background executor and hands them to the adapter on the UI thread. The
 * toolbar is set up in onPostCreate, after onCreate has inflated the layout. Choosing the sync
 * menu item passes this activity to the application controller's sync call and shows a progress
 * dialog. The result later arrives in sendObject, which hides the dialog, reports the outcome and
 * reloads the list when the result is a Boolean.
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

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.interfaces.adapters.FaceRegStudentsAdapter;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.helper.StudentFaceDbHelper;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class FaceRegisteredStudentsActivity extends AppCompatActivity implements ObjectResultListener {

    private FaceRegStudentsAdapter faceRegStudentsAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_registered_students);
        RecyclerView recyclerView = findViewById(R.id.students_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so the RecyclerView has something to bind before
        // the background read finishes.
        faceRegStudentsAdapter = new FaceRegStudentsAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(faceRegStudentsAdapter);
        updateData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tool_bar_other);
        toolbar.setTitle(R.string.school_students);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    // Loads the registered students off the UI thread
    private void updateData() {
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        scheduledThreadPoolExecutor.execute(this::executeFaceRecognizeDataTask);
        // shutdown still runs the task already submitted, then lets the worker thread end, so each
        // reload leaves no idle thread behind.
        scheduledThreadPoolExecutor.shutdown();
    }

    private void executeFaceRecognizeDataTask() {
        List studentInfos = StudentFaceDbHelper.getInstance().getAllRegisteredFaceRecStudents();
        // Adapter updates must happen on the UI thread, so the list read in the background is
        // posted back here.
        runOnUiThread(() -> {
            if (faceRegStudentsAdapter != null) {
                faceRegStudentsAdapter.setItems(studentInfos);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_face_students, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == (R.id.sync_item)) {
            // The toast and progress dialog appear only when the sync call returns true; otherwise
            // nothing is shown.
            if (ApplicationController.getInstance().syncFaceDataRecognizerListener(this)) {
                Commonutils.showtoast("Syncing...", this);
                progressDialog = Commonutils.getProgressDialog(this, "Syncing...");
            }
        } else {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        }
        // Every item, handled or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendObject(Object object) {
        // The dialog is hidden for any result, but only a Boolean result triggers a message and a
        // reload.
        Commonutils.progressdialog_hide(progressDialog);
        if (object instanceof Boolean) {
            if ((Boolean) object) {
                Commonutils.showtoast("Synced successfully", this);
            } else {
                Commonutils.showtoast("Sync failed", this);
            }
            updateData();
        }
    }
}
