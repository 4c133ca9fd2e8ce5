/*
 * Lets an admin pick a class and one of its students, capture a face through
 * AddFaceRecognizeActivity, and upload the face encoding together with the image. Class data
 * arrives from ClassesPresenter in onClassesDataFetchSuccess. Choosing a class clears the student,
 * face and image state, then posts a student request; its reply (service code 31) fills the
 * student spinner in name order. Spinner positions are turned back into ids by indexing the
 * insertion order of classHashMap and studentHashMap, so each map's order must match its adapter.
 * Registration is posted with service code 32, and a reply that parses decides whether the form is
 * reset and then starts a face data sync.
 */
package com.bratador.trakomadmin.views.activities.face;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.ClassesDataListener;
import com.bratador.trakomadmin.models.ClassDtlsPojo;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.networking.MultiPartRequester;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.RequestPermissionHandler;
import com.bratador.trakomadmin.presenters.ClassesPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FRRegistrationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, ClassesDataListener, AsyncTaskCompleteListener {
    private static final String TAG = "FRStudentReg";

    SmartMaterialSpinner<String> classSpinner, studentSpinner;
    private ProgressDialog progressDialog;
    /**
     * Id of the chosen class. It is set directly when classes load and again by onItemSelected,
     * and isValidRegDetails requires it to be non-empty.
     */
    String selectedClassId;
    /**
     * Maps class id to class name in the same order the adapter lists the names, so a spinner
     * position indexes the same entry in keySet() and values().
     */
    LinkedHashMap<String, String> classHashMap = new LinkedHashMap<>();
    /**
     * Maps student id to name and is rebuilt sorted by name for each class; only
     * resetToFetchStudentList clears it.
     */
    LinkedHashMap<String, String> studentHashMap = new LinkedHashMap<>();
    TextView outputTextView;
    /**
     * Both are set from the same spinner position and cleared together, so they always describe
     * one studentHashMap entry.
     */
    String selectedStudentId, selectedStudentName;
    /**
     * Face encoding returned by the capture screen; registerFRStudent casts it to float[][], so
     * the "result" extra must hold that type.
     */
    private Object faceEncodedData;
    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires. Only an OK result with data replaces the encoding, URI
     * and preview; any other result leaves the previous capture in place.
     */
    ActivityResultLauncher<Intent> launchActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getData() != null && result.getResultCode() == RESULT_OK) {
                Intent intent = result.getData();
                faceEncodedData = intent.getSerializableExtra("result");
                uriFileProvider = intent.getParcelableExtra("uri");
                Bitmap mBitmap = intent.getParcelableExtra("bitmap");
                if (mBitmap != null) {
                    inputImageView.setImageBitmap(mBitmap);
                }
            }
        }
    });
    AppCompatImageView inputImageView;
    Toolbar actionBar;
    /**
     * Content URI of the captured image. isValidRegDetails treats its presence as a completed
     * capture, and its string form keys the multipart file entry.
     */
    private Uri uriFileProvider;

    public static final String IMAGE_DIR = "FaceRecognition";

    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;

    public static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 1064;

    public static final int REQUEST_READ_EXTERNAL_STORAGE = 2031;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_registration);
        classSpinner = findViewById(R.id.classitem);
        studentSpinner = findViewById(R.id.studentitem);
        inputImageView = findViewById(R.id.inputImageView);
        outputTextView = findViewById(R.id.outputTextView);
        actionBar = findViewById(R.id.tool_bar_other);
        // Uses inputImageView and actionBar, so it must run after the findViewById calls above.
        setActionbarTitle();
        //set adapter for spinners.
        new ClassesPresenter(this).fetchClassesData();
        progressDialog = Commonutils.getProgressDialog(this, "Getting class details....");
        classSpinner.setOnItemSelectedListener(this);
        studentSpinner.setOnItemSelectedListener(this);
        inputImageView.setOnClickListener(v -> {
            // Permission is checked on every tap. When it is missing, storagePermissionGranted
            // starts the request and the tap is dropped, so the user must tap again after
            // granting.
            if (storagePermissionGranted()) {
                launchActivityResult.launch(new Intent(this, AddFaceRecognizeActivity.class));
            } else
                Commonutils.showtoast("Please allow storage and camera permissions", this);
        });
    }

    /**
     * Below API 23 permissions are granted at install time, so it returns true. From 23 on it
     * requests the storage and camera set under REQUEST_READ_EXTERNAL_STORAGE and returns false
     * while that set is not granted.
     */
    boolean storagePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            RequestPermissionHandler requestPermissionHandler = new RequestPermissionHandler();
            if (!requestPermissionHandler.isStorageCameraPermissionGranted()) {
                Commonutils.showtoast("Please allow storage and camera permissions", this);
                requestPermissions(requestPermissionHandler.storageAndImageCameraPerms(), REQUEST_READ_EXTERNAL_STORAGE);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Posts only after validation passes; the reply comes back to onTaskCompleted or onError with
     * service code 32, where the dialog created here is hidden.
     */
    public void registerFRStudent(View view) {
        if (isValidRegDetails()) {
            progressDialog = Commonutils.getProgressDialog(FRRegistrationActivity.this, "Registering...");
            HashMap<String, String> params = new HashMap<>();
            params.put("url", "https://backend.example/api/FaceEncoded");
            params.put("student_id", selectedStudentId);
            params.put("encoded_data", Commonutils.float2DArrayToString((float[][]) faceEncodedData));
            params.put("device_imei", Commonutils.getIMEI());
            params.put("face_version", "ML_16.1.6_TF_2.14.0");
            LinkedHashMap<String, String> mapMultiPart = new LinkedHashMap<>();
            // Holds the single file part, keyed by the image URI string with "image" as its value.
            mapMultiPart.put(uriFileProvider.toString(), "image");
            CustomLog.e("nonnfc", "MAP --> " + params);
            new MultiPartRequester(FRRegistrationActivity.this, params, mapMultiPart, 32, FRRegistrationActivity.this, null);
        }
    }

    /**
     * Checks class, then student, then image, and stops at the first gap, so at most one toast is
     * shown.
     */
    private boolean isValidRegDetails() {
        if (!Commonutils.isValidString(selectedClassId)) {
            Toast.makeText(this, "Please select class", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Commonutils.isValidString(selectedStudentId)) {
            Toast.makeText(this, "Please select student", Toast.LENGTH_SHORT).show();
            return false;
        } else if (uriFileProvider == null) {
            Toast.makeText(this, "Please capture image", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: if classHashMap is {"7"->"A", "3"->"B"}, the spinner shows A, B, and position 1
        // gives key "3".
        if (parent.getId() == R.id.classitem) {
            List<String> classKeys = new ArrayList<>(classHashMap.keySet());
            selectedClassId = classKeys.get(position);
            // A class change discards the chosen student and captured face, so a face cannot be
            // sent for a student of the previously chosen class.
            resetToFetchStudentList();
        } else if (parent.getId() == R.id.studentitem) {
            // Names and ids are read at the same position from the same map, so they stay paired.
            List<String> studentNames = new ArrayList<>(studentHashMap.values());
            selectedStudentName = studentNames.get(position);

            List<String> studentKeys = new ArrayList<>(studentHashMap.keySet());
            selectedStudentId = studentKeys.get(position);
        }
    }

    /**
     * Clears everything tied to the previous student and empties the spinner at once, so stale
     * names cannot be picked while the request runs. It then fetches the students of
     * selectedClassId.
     */
    private void resetToFetchStudentList() {
        selectedStudentId = null;
        selectedStudentName = null;
        faceEncodedData = null;
        uriFileProvider = null;
        inputImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.face_scanner));
        studentHashMap.clear();
        studentSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, new ArrayList<>()));
        progressDialog = Commonutils.getProgressDialog(FRRegistrationActivity.this, "Getting student details....");
        fetchStudentdata(selectedClassId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClassesDataFetchSuccess(List<ClassDtlsPojo> lstClassDtlsPojo) {
        Commonutils.progressdialog_hide(progressDialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Classes are sorted by name before the map is filled, so insertion order, spinner
            // order and position lookups agree. A repeated id keeps its first position but takes
            // the later name.
            Collections.sort(lstClassDtlsPojo, Comparator.comparing(ClassDtlsPojo::getClassName));
        } else {
            Collections.sort(lstClassDtlsPojo, (o1, o2) -> o1.getClassName().compareTo(o2.getClassName()));
        }
        List<String> classes = new ArrayList<>();
        for (int i = 0; i < lstClassDtlsPojo.size(); i++) {
            classHashMap.put(lstClassDtlsPojo.get(i).getId(), lstClassDtlsPojo.get(i).getClassName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<>(classHashMap.values()));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(dataAdapter);
        // The first sorted class becomes the current class without waiting for a selection
        // callback.
        if (Commonutils.isValidObject(lstClassDtlsPojo)) {
            classSpinner.setSelection(0);
            selectedClassId = lstClassDtlsPojo.get(0).getId();
        }
        Log.e("classes", String.valueOf(classes));
    }

    @Override
    public void onClassesDataFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        Toast.makeText(FRRegistrationActivity.this, "Something went wrong ! please check your internet connection ", Toast.LENGTH_LONG).show();
    }

    /**
     * The result arrives in onTaskCompleted or onError with service code 31.
     */
    public void fetchStudentdata(String classid) {
        HashMap<String, String> pars = new HashMap<>();
        pars.put("url", "https://backend.example/api/GetAllStudentByClassIdApi");
        pars.put("classid", classid);
        CustomLog.e(TAG, "MAP --> " + pars);
        new HttpRequester1(FRRegistrationActivity.this, Const.POST, pars, 31, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object obj) {
        CustomLog.e(TAG, "Response ->" + response);
        if (serviceCode == 31) {
            try {
                Commonutils.progressdialog_hide(progressDialog);
                LinkedHashMap<String, String> studentList = new LinkedHashMap<>();
                // A non-JSON reply is treated as an empty class, and the spinner keeps the empty
                // adapter set by resetToFetchStudentList.
                if (!Commonutils.isJSONValid(response)) {
                    Commonutils.showtoast("No students found for this class", this);
                    return;
                }
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws JSONException when student_id is missing, and the catch
                    // below then drops the whole list. A missing name becomes an empty string
                    // through optString.
                    String studentId = jsonObject.getString("student_id");
                    String studentName = jsonObject.optString("student_name");
                    // A repeated student_id keeps its first slot but takes the later name.
                    studentList.put(studentId, studentName);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Entries are re-inserted sorted by name into the emptied studentHashMap.
                    // Example: {"s2"->"Bob", "s1"->"Ann"} becomes s1, s2, so position 0 is Ann
                    // with id s1.
                    studentList.entrySet().stream()
                            .sorted(Map.Entry.comparingByValue())
                            .forEachOrdered(x -> studentHashMap.put(x.getKey(), x.getValue()));
                } else {
                    List<Map.Entry<String, String>> entries = new ArrayList<>(studentList.entrySet());
                    Collections.sort(entries, (e1, e2) -> e1.getValue().compareTo(e2.getValue()));
                    for (Map.Entry<String, String> entry : entries) {
                        studentHashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                setStudentData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (serviceCode == 32) {
            try {
                Commonutils.progressdialog_hide(progressDialog);
                JSONObject jsonObject = new JSONObject(response);
                // getBoolean and getString throw when Success or Message is missing. The catch
                // then skips both the reset and the sync below.
                boolean success = jsonObject.getBoolean("Success");
                String status = jsonObject.getString("Message");
                // The toast depends only on Message, while the reset below depends only on
                // Success, so the two are decided independently.
                if ("Added Successfully".equalsIgnoreCase(status)) {
                    Commonutils.showtoast("Face Registered Successfully", getApplicationContext());
                } else {
                    Commonutils.showtoast(status, getApplicationContext());
                }
                if (success) {
                    // clear the form and load the student list again
                    resetToFetchStudentList();
                }
                //For calling to sync face data from server
                ApplicationController.getInstance().syncFaceDataRecognizerListener(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object obj) {
        // Each service code hides the dialog its own request opened; other codes are ignored.
        if (serviceCode == 31) {
            Commonutils.progressdialog_hide(progressDialog);
            Toast.makeText(FRRegistrationActivity.this, "Something went wrong ! please check your internet connection", Toast.LENGTH_LONG).show();
        } else if (serviceCode == 32) {
            Commonutils.progressdialog_hide(progressDialog);
            Toast.makeText(FRRegistrationActivity.this, "Something went wrong !  please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called after studentHashMap is refilled. The adapter gets a copy of the values in the map's
     * sorted order, and selection 0 is only attempted when the map passes isValidObject.
     */
    public void setStudentData() {
        Commonutils.progressdialog_hide(progressDialog);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FRRegistrationActivity.this, android.R.layout.simple_spinner_item, new ArrayList<>(studentHashMap.values()));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        studentSpinner.setAdapter(dataAdapter);
        if (Commonutils.isValidObject(studentHashMap)) {
            studentSpinner.setSelection(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setActionbarTitle() {
        // Also resets the preview to the face scanner placeholder, so inputImageView must already
        // be found.
        inputImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.face_scanner));
        actionBar.setTitle(R.string.face_recognition_register);
        setSupportActionBar(actionBar);
        if (getSupportActionBar() != null) {
            //Setting Up Back Button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
