/*
 * Loads the class list for the school stored in preferences and hands it to the
 * ClassesDataListener. fetchClassesData builds a GET URL from the saved school id and starts
 * HttpRequester1 with service code 14 and this presenter as listener. onTaskCompleted uses Gson to
 * decode the res_Obj array into ClassDtlsPojo objects. onError and every parse problem report a
 * failed fetch. Every call to the listener is first checked with Commonutils.isNull.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.ClassesDataListener;
import com.bratador.trakomadmin.models.ClassDtlsPojo;
import com.bratador.trakomadmin.models.PreferenceHelper;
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

public class ClassesPresenter implements AsyncTaskCompleteListener{
    private static final String TAG = "ClassesPresenter";

    //Vars
    private Context context;

    //Models
    private PreferenceHelper preferenceHelper;

    //Listeners
    private ClassesDataListener classesDataListener;

    public ClassesPresenter(ClassesDataListener classesDataListener) {
        this.classesDataListener=classesDataListener;
        initComponents();
    }

    private void initComponents() {
        context= ApplicationController.getInstance().getApplicationContext();

        preferenceHelper=new PreferenceHelper(context);
    }

    public void fetchClassesData(){
        // The school id is read from PreferenceHelper on each call, so a value saved there is used
        // by the next fetch.
        String schoolId=preferenceHelper.getSchoolId();
        String url = "https://admin-backend.example/api/GetClassesBySchoolId/" + schoolId;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        CustomLog.e(TAG, "MAP --> " + paramsMap);
        new HttpRequester1(context, Const.GET, paramsMap, 14, this);
    }
    @Override
    public void onTaskCompleted(String responceFromServer, int serviceCode, Object trailData) {
        CustomLog.e(TAG, "Response ->" + responceFromServer);
        if(serviceCode==14){
            List<ClassDtlsPojo> classDtlsList;
            // A TypeToken is needed because Gson cannot recover the List element type from
            // List.class alone.
            Type type = new TypeToken<List<ClassDtlsPojo>>() {}.getType();
            try {
                JSONObject responseObj = new JSONObject(responceFromServer);
                boolean isSuccess = responseObj.getBoolean("Success");
                // A false Success, or a res_Obj that is missing or JSON null, counts as a failed
                // fetch. An empty array still succeeds and yields an empty list.
                if(isSuccess&&!responseObj.isNull("res_Obj")) {
                    // getJSONArray throws if res_Obj holds an object instead of an array, which
                    // sends control to the catch below and reports failure.
                    JSONArray classDtlsArray = responseObj.getJSONArray("res_Obj");
                    String classDtlsArrayResult = classDtlsArray.toString();
                    classDtlsList=new Gson().fromJson(classDtlsArrayResult, type);
                    if(!Commonutils.isNull(classesDataListener))
                        classesDataListener.onClassesDataFetchSuccess(classDtlsList);
                } else {
                    if(!Commonutils.isNull(classesDataListener))
                        classesDataListener.onClassesDataFetchFailed();
                }
            } catch (JSONException e) {
                TrakomLogger.getTrakomLogger().error(e);
                if(!Commonutils.isNull(classesDataListener))
                    classesDataListener.onClassesDataFetchFailed();
            }
        }
    }

    @Override
    public void onError(VolleyError trailError, int serviceCode, Object trailData) {
        // Only code 14 is handled, and errors for other codes are dropped.
        if(serviceCode==14){
            if(!Commonutils.isNull(classesDataListener))
                classesDataListener.onClassesDataFetchFailed();
        }
    }
}
