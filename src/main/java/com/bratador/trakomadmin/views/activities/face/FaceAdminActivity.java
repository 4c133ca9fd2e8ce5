/*
 * Shows the face attendance home screen: a two-column grid of four tiles, each opening another
 * face screen, plus logout and about entries in the options menu. After creation, if the local
 * face database has no registered students, it starts a face data sync with itself as the
 * listener. It shows a progress dialog when that call returns true, and sendObject later hides the
 * dialog and reports the Boolean result. Every resume checks the login flag and sends the user to
 * the login screen when the flag is cleared.
 */
package com.bratador.trakomadmin.views.activities.face;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.interfaces.adapters.MenuAdapter;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.helper.StudentFaceDbHelper;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.views.activities.AboutUsActivity;
import com.bratador.trakomadmin.views.activities.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class FaceAdminActivity extends AppCompatActivity implements ObjectResultListener {

    private MenuAdapter mMenuAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_face_reorganization);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setUpActionBar();
        setAdapter();
        // Called from onPostCreate on the main thread, so runOnUiThread runs the block
        // immediately. The database check comes first and short-circuits, so no sync starts while
        // local face data exists.
        runOnUiThread(() -> {
            // show progress only while syncing when no local face data is available
            if (!Commonutils.isValidObject(StudentFaceDbHelper.getInstance().getAllRegisteredFaceRecStudents()) && ApplicationController.getInstance().syncFaceDataRecognizerListener(this))
                progressDialog = Commonutils.getProgressDialog(this, "Loading...");
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_launcher);
        // Uses the stored school name, with the app name as the default.
        toolbar.setTitle(Commonutils.isValidStringOrDef(PreferenceHelper.getPref().getSchoolName(), getString(R.string.app_name)));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.face_admin_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout_btn) {
            logout();
        } else if (item.getItemId() == R.id.about_us_btn) {
            startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
        }
        // Both handled items still fall through to the superclass, which receives every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on each resume, clearing the login flag while this screen is in the
        // background ends the screen when it returns.
        if (!PreferenceHelper.getPref().isLoggedIn()) {
            logout();
        }
    }

    /**
     * Clears all stored user preferences before opening login, and finish() removes this screen so
     * back does not return to it.
     */
    private void logout() {
        // logout user
        PreferenceHelper.getPref().clearAllUserPreferences();

        // Start login activity
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    private void setAdapter() {
        final GridLayoutManager layout = new GridLayoutManager(this, 2);
        RecyclerView menuRecyclerView = findViewById(R.id.Menu_Recyclerview);
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setLayoutManager(layout);
        // Tiles are dispatched by display name, compared ignoring case, so these strings must
        // match the names built in getAllItemList; an unmatched name does nothing.
        mMenuAdapter = new MenuAdapter(getApplicationContext(), getAllItemList(), item -> {
            if (item.getMenuName().equalsIgnoreCase("Face Recognition")) {
                faceRecognitionBtnOnClick();
            } else if (item.getMenuName().equalsIgnoreCase("School Students")) {
                schoolStudentsBtnOnClick();
            } else if (item.getMenuName().equalsIgnoreCase("Reports")) {
                reportsBtnOnClick();
            } else if (item.getMenuName().equalsIgnoreCase("Add Face")) {
                addFace();
            }
        });
        menuRecyclerView.setAdapter(mMenuAdapter);
    }

    private void reportsBtnOnClick() {
        startActivity(new Intent(getApplicationContext(), FaceAttendanceReportActivity.class));
    }

    private void addFace() {
        startActivity(new Intent(getApplicationContext(), FRRegistrationActivity.class));
    }

    private void faceRecognitionBtnOnClick() {
        startActivity(new Intent(getApplicationContext(), ScanFaceRecognizeActivity.class));
    }

    /**
     * List order sets the grid order, two tiles per row because the GridLayoutManager span is 2.
     */
    private List<com.bratador.trakomadmin.models.MenuItem> getAllItemList() {
        List<com.bratador.trakomadmin.models.MenuItem> allItems = new ArrayList<>();
        allItems.add(new com.bratador.trakomadmin.models.MenuItem(R.drawable.ic_add_face, "Add Face"));
        allItems.add(new com.bratador.trakomadmin.models.MenuItem(R.drawable.face_recognition_icon, "Face Recognition"));
        allItems.add(new com.bratador.trakomadmin.models.MenuItem(R.drawable.ic_notice_board_new, "Reports"));
        allItems.add(new com.bratador.trakomadmin.models.MenuItem(R.drawable.ic_noun_student, "School Students"));
        return allItems;
    }


    private void schoolStudentsBtnOnClick() {
        startActivity(new Intent(getApplicationContext(), FaceRegisteredStudentsActivity.class));
    }

    @Override
    public void sendObject(Object object) {
        Commonutils.progressdialog_hide(progressDialog);
        if (object instanceof Boolean) {
            boolean synced = (Boolean) object;
            if (synced) {
                Commonutils.showtoast("Synced successfully", this);
            } else {
                Commonutils.showtoast("Sync failed", this);
            }
        }
    }
}
