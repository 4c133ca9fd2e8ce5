/*
 * Reads and saves a school's alert settings: hold time, bus diversion and speed limit, each with
 * its SMS time. Each setting is an AlertsConfiguration built from the school id, a setting name
 * and its value. fetchConfigData issues a GET under service code 4, and sendAlertConfigToServer
 * posts the settings under code 5, both with this presenter as listener. onTaskCompleted and
 * onError switch on those codes and report to the ConfigurationAlertsDataListener. The GET URL and
 * every posted record carry the school id read from preferences.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.ConfigurationAlertsDataListener;
import com.bratador.trakomadmin.models.AlertsConfiguration;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigAlertsPresenter implements AsyncTaskCompleteListener {
    private static final String TAG = "ConfigAlertsPresenter";

    //Vars
    private Context context;

    //Models
    private PreferenceHelper preferenceHelper;

    //Listeners
    private ConfigurationAlertsDataListener configurationAlertsDataListener;

    public ConfigAlertsPresenter(ConfigurationAlertsDataListener configurationAlertsDataListener) {
        this.configurationAlertsDataListener=configurationAlertsDataListener;
        initComponents();
    }

    private void initComponents() {
        context= ApplicationController.getInstance().getApplicationContext();

        preferenceHelper=new PreferenceHelper(context);

    }

    public void fetchConfigData(){
        String schoolId=preferenceHelper.getSchoolId();
        String url = "https://admin-backend.example/api/SetConfiguration/" + schoolId;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        CustomLog.e(TAG, "MAP --> " + paramsMap);
        new HttpRequester1(context, Const.GET, paramsMap, 4, this);
    }

    /**
     * The values are passed through as strings without checks. Each becomes one record under a
     * fixed name, e.g. speedLmt "60" becomes (schoolId, "SpeedLimit", "60").
     */
    public void sendAlertConfigToServer(String holdTime,String holdSmsTime,String busDiv,
                                        String divSmsTime,String speedLmt,String speedSmsTime){
        String schoolId=preferenceHelper.getSchoolId();

        // All six records are sent together in this order on every save, not just the ones that
        // changed.
        List<AlertsConfiguration> alertsConfigurationsList=new ArrayList<>();
        alertsConfigurationsList.add(new AlertsConfiguration(schoolId,"HoldTime",holdTime));
        alertsConfigurationsList.add(new AlertsConfiguration(schoolId,"HoldSmsTime",holdSmsTime));
        alertsConfigurationsList.add(new AlertsConfiguration(schoolId,"BusDiversion",busDiv));
        alertsConfigurationsList.add(new AlertsConfiguration(schoolId,"DiversionSmsTime",divSmsTime));
        alertsConfigurationsList.add(new AlertsConfiguration(schoolId,"SpeedLimit",speedLmt));
        alertsConfigurationsList.add(new AlertsConfiguration(schoolId,"SpeedSmsTime",speedSmsTime));
        // With the explicit list type, Gson writes a JSON array of objects. That array is reparsed
        // into the JSONArray body given to HttpRequester.
        Type type=new TypeToken<List<AlertsConfiguration>>(){}.getType();
        String alertsConfigJson = new Gson().toJson(alertsConfigurationsList, type);
        CustomLog.e(TAG," Json --> "+alertsConfigJson);
        try{
            JSONArray addDataArray=new JSONArray(alertsConfigJson);
            new HttpRequester(context,Const.POST,
                    "https://admin-backend.example/api/SetConfiguration",addDataArray,5,this);
        }catch (Exception ex){
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }

    @Override
    public void onTaskCompleted(String responceFromServer, int serviceCode, Object trailData) {
        CustomLog.e(TAG,"Responce --> "+responceFromServer);
        switch (serviceCode){
            case 4:
                // Replies that Commonutils.isNullString flags are skipped without any listener
                // callback.
                if(!Commonutils.isNullString(responceFromServer)){
                    try {
                        JSONObject jsonObject=new JSONObject(responceFromServer);
                        // Success is not read here. A missing or null res_Obj is reported through
                        // onFetchConfigSuccess with a null list, so the listener must accept null
                        // as well as a list.
                        if(!jsonObject.isNull("res_Obj")){
                            JSONArray configArray=jsonObject.getJSONArray("res_Obj");
                            Type type=new TypeToken<List<AlertsConfiguration>>(){}.getType();
                            List<AlertsConfiguration> configurationsList=new Gson()
                                    .fromJson(configArray.toString(),type);
                            configurationAlertsDataListener.onFetchConfigSuccess(configurationsList);
                        }else {
                            configurationAlertsDataListener.onFetchConfigSuccess(null);
                        }
                    }catch (Exception e){
                        TrakomLogger.getTrakomLogger().error(e);
                        configurationAlertsDataListener.onFetchConfigFailed();
                    }
                }
                break;
            case 5:
                if(!Commonutils.isNullString(responceFromServer)){
                    try{
                        JSONObject responseObj=new JSONObject(responceFromServer);
                        boolean isSuccess=responseObj.getBoolean("Success");
                        String msg=responseObj.getString("Message");
                        // Both the flag and the server message go to the listener, which decides
                        // what to show. A reply lacking either field ends in onSendConfigFailed.
                        configurationAlertsDataListener.onSendConfigSuccess(isSuccess,msg);
                    }catch (Exception e){
                        TrakomLogger.getTrakomLogger().error(e);
                        configurationAlertsDataListener.onSendConfigFailed();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError trailError, int serviceCode, Object trailData) {
        // Transport errors for codes 4 and 5 go to their failure callbacks, and other codes are
        // ignored.
        switch (serviceCode){
            case 4:
                configurationAlertsDataListener.onFetchConfigFailed();
                break;
            case 5:
                configurationAlertsDataListener.onSendConfigFailed();
                break;
        }
    }
}
