/*
 * Loads the SMS templates configured for the stored school and passes them to a
 * SmsTemplateDataListener. fetchSmsTemplates sends a GET under service code 6, with the school id
 * from PreferenceHelper appended to the path. onTaskCompleted parses the reply's res_Obj array
 * into SmsTemplatePojo objects with Gson. onError and malformed JSON both end in the failure
 * callback.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.SmsTemplateDataListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.SmsTemplatePojo;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsTemplatePresenter implements AsyncTaskCompleteListener {

    private static final String TAG = "SmsTemplatePresenter";
    private Context context;
    private PreferenceHelper preferenceHelper;
    private SmsTemplateDataListener smsTemplateDataListener;

    public SmsTemplatePresenter(SmsTemplateDataListener smsTemplateDataListener) {
        this.smsTemplateDataListener = smsTemplateDataListener;
        initComponents();
    }

    private void initComponents() {
        this.context = ApplicationController.getInstance().getApplicationContext();
        this.preferenceHelper = new PreferenceHelper(context);
    }

    public void fetchSmsTemplates() {
        String schoolId = preferenceHelper.getSchoolId();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://portal.fleetadmin.example/api/ConfigSmsTemplates/" + schoolId);
        CustomLog.e(TAG, "MAP --> " + params);
        //create object of HttpRequester and call for service
        new HttpRequester1(context, Const.GET, params, 6, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object apiType) {
        CustomLog.e(TAG, "Response --> " + response);
        switch (serviceCode) {
            case 6: // SMS template details
                // The anonymous TypeToken subclass keeps the generic element type at run time so
                // Gson can build SmsTemplatePojo items.
                Type smsTemplateDtlsListType = new TypeToken<List<SmsTemplatePojo>>() {
                }.getType();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When Success is false or res_Obj is null, the listener still gets
                    // onSmsTemplateDtlsFetchSuccess, but with null. It must therefore tell "no
                    // templates" apart from a real list.
                    if (jsonObject.getBoolean("Success") && !jsonObject.isNull("res_Obj")) {
                        JSONArray jsonResObj = jsonObject.getJSONArray("res_Obj");
                        // Gson builds one SmsTemplatePojo per array element, so an empty array
                        // gives an empty list of size 0, which the next lines log.
                        List<SmsTemplatePojo> smsTemplatesDtlsList = new Gson().fromJson(jsonResObj.toString(), smsTemplateDtlsListType);
                        CustomLog.e(TAG, "SMSTemplatesPojo --> " + smsTemplatesDtlsList);
                        CustomLog.e(TAG, "SMSTemplatesPojo --> " + smsTemplatesDtlsList.size());
                        smsTemplateDataListener.onSmsTemplateDtlsFetchSuccess(smsTemplatesDtlsList);
                    } else {
                        smsTemplateDataListener.onSmsTemplateDtlsFetchSuccess(null);
                    }
                } catch (JSONException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    smsTemplateDataListener.onSmsTemplateDtlsFetchFailed();
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object apiType) {
        switch (serviceCode) {
            case 6:
                // A network error for the same request ends in the same failure callback as a
                // malformed reply.
                smsTemplateDataListener.onSmsTemplateDtlsFetchFailed();
                break;
        }
    }
}
