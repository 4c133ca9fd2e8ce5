/*
 * Loads the students of the stored school and hands them to a StudentDataListener.
 * fetchStudentsData sends a GET under service code 15, with the school id from PreferenceHelper
 * appended to the path. onTaskCompleted maps the reply's res_Obj array to StudentDtlsPojo objects
 * with Gson. Any reply that cannot produce that list, and any network error seen by onError, ends
 * in onStudentDataFetchFailed.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.StudentDataListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.StudentDtlsPojo;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentPresenter implements AsyncTaskCompleteListener {

    private static final String TAG = "StudentPresenter";
    private Context context;
    private PreferenceHelper preferenceHelper;
    private StudentDataListener studentDataListener;

    public StudentPresenter(StudentDataListener studentDataListener) {
        this.studentDataListener = studentDataListener;
        initComponents();
    }

    private void initComponents() {
        this.context = ApplicationController.getInstance().getApplicationContext();
        this.preferenceHelper = new PreferenceHelper(context);
    }

    public void fetchStudentsData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://portal.fleetadmin.example/api/GetStudentsBySchoolId/" + preferenceHelper.getSchoolId());
        CustomLog.e(TAG, "MAP --> " + params);
        //create object of HttpRequester and call for service
        new HttpRequester1(context, Const.GET, params, 15, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object apiType) {
        switch (serviceCode) {
            case 15: // student details
                CustomLog.e(TAG, "Response ->" + response);
                // A response flagged by Commonutils.isNullString is not parsed and drops straight
                // to the failure call below.
                if (!Commonutils.isNullString(response)) {
                    // The anonymous TypeToken subclass keeps the List element type at run time for
                    // Gson.
                    Type studentListType = new TypeToken<List<StudentDtlsPojo>>() {
                    }.getType();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If Success is false or res_Obj is null, nothing is called here and
                        // control falls through to the shared failure call.
                        if (jsonObject.getBoolean("Success") && !jsonObject.isNull("res_Obj")) {
                            JSONArray jsonResObj = jsonObject.getJSONArray("res_Obj");
                            List<StudentDtlsPojo> studentDtlsList = new Gson().fromJson(jsonResObj.toString(), studentListType);
                            if (!Commonutils.isNull(studentDataListener)) {
                                studentDataListener.onStudentDataFetchSuccess(studentDtlsList);
                                // This break leaves the whole switch, and it is the only path that
                                // skips the failure call below.
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        TrakomLogger.getTrakomLogger().error(e);
                    }
                }
                // Single failure exit for an empty response, an unsuccessful reply or a JSON
                // error. With a null listener no callback is made at all.
                if (!Commonutils.isNull(studentDataListener)) {
                    studentDataListener.onStudentDataFetchFailed();
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object apiType) {
        switch (serviceCode) {
            case 15:
                // A network error for this request goes straight to the same failure callback as a
                // bad reply.
                studentDataListener.onStudentDataFetchFailed();
                break;
        }
    }
}
