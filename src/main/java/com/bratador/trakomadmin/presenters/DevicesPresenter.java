/*
 * Lists the devices allotted to the school stored in preferences and releases a device by phone
 * number, reporting to the DeviceDataListener. fetchDeviceInfo sends a GET under service code 7,
 * and releaseDevice sends a POST under code 10. Both put the target URL in a params map under
 * "url" and pass this presenter as listener. onTaskCompleted decodes either the device array or
 * the release result, and onError maps each code to its failure callback.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.DeviceDataListener;
import com.bratador.trakomadmin.models.DeviceDtlsPojo;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester;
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

public class DevicesPresenter implements AsyncTaskCompleteListener{
    private static final String TAG = "DevicesPresenter";

    //Vars
    private Context context;

    //Models
    private PreferenceHelper preferenceHelper;

    //Listeners
    private DeviceDataListener deviceDataListener;

    public DevicesPresenter(DeviceDataListener deviceDataListener) {
        this.deviceDataListener=deviceDataListener;
        initComponents();
    }

    private void initComponents() {
        context= ApplicationController.getInstance().getApplicationContext();

        preferenceHelper=new PreferenceHelper(context);
    }

    public void fetchDeviceInfo(){
        String schoolId=preferenceHelper.getSchoolId();
        // The school id is read fresh from preferences on each fetch and appended to the path.
        String url = "https://admin-backend.example/api/AllottedDevice/" + schoolId;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        CustomLog.e(TAG, "MAP --> " + paramsMap);
        new HttpRequester1(context, Const.GET, paramsMap, 7, this);
    }

    /**
     * The phone number goes into the URL path, and the params map holds only that URL, so this
     * method adds no other fields to the POST.
     */
    public void releaseDevice(String selectedPhoneNo) {
        String url = "https://admin-backend.example/api/ReleaseAllotedDevice/" + selectedPhoneNo;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        CustomLog.e(TAG, "MAP --> " + paramsMap);
        new HttpRequester(context, Const.POST, paramsMap, 10, this);
    }

    @Override
    public void onTaskCompleted(String responceFromServer, int serviceCode, Object trailData) {
        CustomLog.e(TAG,"Responce --> "+responceFromServer);
        switch (serviceCode){
            case 7:
                List<DeviceDtlsPojo> deviceDtlsPojoList;
                // The TypeToken keeps the List element type, which Gson needs to build
                // DeviceDtlsPojo objects.
                Type type = new TypeToken<List<DeviceDtlsPojo>>() {}.getType();
                try {
                    JSONObject responseObj = new JSONObject(responceFromServer);
                    // Throws when "Success" is missing, which is reported as a failed fetch
                    responseObj.getBoolean("Success");
                    // The Success value is not used to branch. A false flag with a non-null
                    // res_Obj still reaches onShowDeviceDtlsFetchSuccess, while a missing or null
                    // res_Obj is a failed fetch.
                    if(!responseObj.isNull("res_Obj")){
                        JSONArray devicesArray = responseObj.getJSONArray("res_Obj");
                        String devicesArrayResult = devicesArray.toString();
                        deviceDtlsPojoList = new Gson().fromJson(devicesArrayResult, type);
                        deviceDataListener.onShowDeviceDtlsFetchSuccess(deviceDtlsPojoList);
                    }else{
                        deviceDataListener.onShowDeviceDtlsFetchFailed();
                    }
                } catch (JSONException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    deviceDataListener.onShowDeviceDtlsFetchFailed();
                }
                break;
            case 10:
                try{
                    JSONObject object=new JSONObject(responceFromServer);
                    boolean isSuccess=object.getBoolean("Success");
                    String msg=object.getString("Message");
                    // The server message is shown as a short Toast before the listener is told. A
                    // false isSuccess still goes to onReleaseDeviceSuccess, so the listener
                    // separates a refused release from a failed call.
                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    deviceDataListener.onReleaseDeviceSuccess(isSuccess);
                }catch (JSONException e){
                    TrakomLogger.getTrakomLogger().error(e);
                    deviceDataListener.onReleaseDeviceFailed();
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError trailError, int serviceCode, Object trailData) {
        // Errors for codes 7 and 10 go to the failure callback for the same code.
        switch (serviceCode){
            case 7:
                deviceDataListener.onShowDeviceDtlsFetchFailed();
                break;
            case 10:
                deviceDataListener.onReleaseDeviceFailed();
                break;
        }
    }
}
