/*
 * Sends add and modify requests for an allotted device and fetches one device's details by phone
 * number, reporting each outcome to the AddModDataListener given at construction. Each public
 * method builds its request and starts HttpRequester or HttpRequester1 with a service code (11
 * add, 12 fetch, 13 modify) and this presenter as listener. onTaskCompleted and onError then
 * switch on that code to parse the JSON reply and choose the listener callback. The context and
 * preference helper are set up in the constructor, so no public call needs another to run first.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bratador.trakomadmin.interfaces.AddModDataListener;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.models.DevicePojo;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddModDevicePresenter implements AsyncTaskCompleteListener{
    private static final String TAG = "AddModDevicePresenter";

    //Vars
    private Context context;

    //Models
    private PreferenceHelper preferenceHelper;

    //Listeners
    private AddModDataListener addModDataListener;

    /**
     * The listener must not be null, because the reply handlers call it without a check.
     */
    public AddModDevicePresenter(AddModDataListener addModDataListener) {
        this.addModDataListener=addModDataListener;
        initComponents();
    }

    private void initComponents() {
        // The application context comes from the singleton controller, so callers need not pass a
        // Context. It is also the context the Toasts in onTaskCompleted are shown with.
        context= ApplicationController.getInstance().getApplicationContext();

        preferenceHelper=new PreferenceHelper(context);

    }

    public void sendDeviceDetailsToServer(DevicePojo deviceInfoObj){
        try {
            // Gson turns the POJO into a JSON string, which is reparsed into the JSONObject body
            // that HttpRequester takes here. A JSONException is only logged, so no request is sent
            // and the listener hears nothing.
            JSONObject deviceInfoJson = new JSONObject(new Gson().toJson(deviceInfoObj));
            new HttpRequester(context, Const.POST, "https://admin-backend.example/api/AllottedDevice", deviceInfoJson, 11, this);

        } catch (JSONException e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    public void getDeviceInfo(String selectedPhoneNo){
        // The phone number is appended to the path as given, e.g. 9876543210 gives
        // .../ModifyAllottedDevice/9876543210.
        String url = "https://admin-backend.example/api/ModifyAllottedDevice/" + selectedPhoneNo;
        HashMap<String, String> paramsMap = new HashMap<>();
        // The target URL travels inside the params map under the key "url", the same form the
        // other presenters use for their GET calls.
        paramsMap.put("url", url);
        CustomLog.e(TAG, "MAP --> " + paramsMap);
        new HttpRequester1(context, Const.GET, paramsMap, 12, this);
    }

    @Override
    public void onTaskCompleted(String responceFromServer, int serviceCode, Object trailData) {
        CustomLog.e(TAG,"Response --> "+responceFromServer);
        switch (serviceCode){
            // Add reply: the server's Message is shown as a long Toast whatever Success says, and
            // the Success value goes to onDeviceAddSuccess. A false value therefore reports a
            // rejected add, not a failure. onDeviceAddFailed runs only when the reply cannot be
            // parsed or lacks Success or Message.
            case 11:
                try{
                    JSONObject responseObj=new JSONObject(responceFromServer);
                    boolean isSuccess=responseObj.getBoolean("Success");
                    String msg=responseObj.getString("Message");
                    Toast.makeText(context,""+msg,Toast.LENGTH_LONG).show();
                    addModDataListener.onDeviceAddSuccess(isSuccess);
                }catch (JSONException e){
                    TrakomLogger.getTrakomLogger().error(e);
                    addModDataListener.onDeviceAddFailed();
                }
                break;
            // Fetch reply: details are passed on only when Success is true, res_Obj is present and
            // not null, and the decoded device has a phone number that Commonutils.isNullString
            // does not flag. Every other case, including a parse error, calls
            // onDeviceDetailsFetchFailed.
            case 12:
                try {
                    JSONObject responseObj = new JSONObject(responceFromServer);
                    boolean isSuccess = responseObj.getBoolean("Success");
                    if(isSuccess&&!responseObj.isNull("res_Obj")){
                        JSONObject resObj=responseObj.getJSONObject("res_Obj");
                        DevicePojo devicePojo=new Gson().fromJson(resObj.toString(), DevicePojo.class);
                        if(!Commonutils.isNullString(devicePojo.getPhone()))
                            addModDataListener.onDeviceDetailsFetchSuccess(devicePojo);
                        else
                            addModDataListener.onDeviceDetailsFetchFailed();
                    }else {
                        addModDataListener.onDeviceDetailsFetchFailed();
                    }
                }catch (JSONException e){
                    TrakomLogger.getTrakomLogger().error(e);
                    addModDataListener.onDeviceDetailsFetchFailed();
                }
                break;
            // Modify reply, handled like case 11 but reported through the modify callbacks.
            case 13:
                try{
                    JSONObject responseObj=new JSONObject(responceFromServer);
                    boolean isSuccess=responseObj.getBoolean("Success");
                    String msg=responseObj.getString("Message");
                    Toast.makeText(context,""+msg,Toast.LENGTH_LONG).show();
                    addModDataListener.onDeviceModifySuccess(isSuccess);
                }catch (JSONException e){
                    TrakomLogger.getTrakomLogger().error(e);
                    addModDataListener.onDeviceModifyFailed();
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError trailError, int serviceCode, Object trailData) {
        // Each transport error maps to the failure callback for the same service code. Errors for
        // other codes are ignored.
        switch (serviceCode){
            case 11:
                addModDataListener.onDeviceAddFailed();
                break;
            case 12:
                addModDataListener.onDeviceDetailsFetchFailed();
                break;
            case 13:
                addModDataListener.onDeviceModifyFailed();
                break;
        }
    }

    public void sendModifiedDeviceDetailsToServer(DevicePojo deviceInfoObj) {
        try {
            JSONObject deviceInfoJson = new JSONObject(new Gson().toJson(deviceInfoObj));
            // The body is built as in sendDeviceDetailsToServer, then posted to the modify
            // endpoint under code 13 so the reply reaches the modify branch.
            new HttpRequester(context, Const.POST, "https://admin-backend.example/api/ModifyAllottedDevice", deviceInfoJson, 13, this);

        } catch (JSONException e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }
}
