/*
 * Authenticates an admin by posting a username and password to one of two login endpoints, tagged
 * with service code 1 or 30. On a successful response, Gson maps the res_Obj object onto
 * AdminDtlsPojo. The result is checked for required fields, then written to PreferenceHelper
 * together with the password that was typed in. The listener then gets a success call carrying
 * whether that save happened. The password field is shared between a fetch call and the later
 * response, so a second fetch before the first reply replaces it. checkInitialLoginDtls reads the
 * stored username and password back to tell whether a saved login exists.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.LoginDataListener;
import com.bratador.trakomadmin.models.AdminDtlsPojo;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginPresenter implements AsyncTaskCompleteListener {
    /**
     * May be null; the completion paths check it with Commonutils.isNull before every call.
     */
    private LoginDataListener loginDataListener;
    private static final String TAG = "LoginPresenter";

    private PreferenceHelper preferenceHelper;
    private Context context;

    /**
     * Holds the password from the latest fetch call until saveDtlsInPrefs copies it into
     * preferences; the server response does not supply it.
     */
    private String password;

    public LoginPresenter(LoginDataListener loginDataListener) {
        this.loginDataListener = loginDataListener;
        initComponents();
    }

    private void initComponents() {
        context = ApplicationController.getInstance().getApplicationContext();
        preferenceHelper = new PreferenceHelper(context);
    }

    /**
     * Sends the login request under code 1. The result arrives through onTaskCompleted, and the
     * log line records only the URL and username.
     */
    public void fetchAdminLoginDtls(String name, String passwrd) {
        password = passwrd;
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.transit.example/api/AdminLogin/AdminAuthentication");
        map.put("username", name);
        map.put("password", passwrd);

        CustomLog.e(TAG, "URL --> " + map.get("url") + ", username --> " + name);

        new HttpRequester(context, Const.POST, map, 1, this);
    }

    /**
     * Same fields and flow as fetchAdminLoginDtls, posted to a different endpoint under code 30,
     * which onTaskCompleted handles in its own case.
     */
    public void fetchAdminFaceLoginDtls(String name, String passwrd) {
        password = passwrd;
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.transit.example/api/FaceAdminLogin");
        map.put("username", name);
        map.put("password", passwrd);

        CustomLog.e(TAG, "URL --> " + map.get("url") + ", username --> " + name);

        new HttpRequester(context, Const.POST, map, 30, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object obj) {
        CustomLog.e(TAG, "Response --> " + response);
        switch (serviceCode) {
            case 1:
                Type type2 = new TypeToken<AdminDtlsPojo>() {}.getType();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when Success is missing, which lands in the catch and
                    // reports failure. isNull covers both an absent key and a JSON null.
                    if (jsonObject.getBoolean("Success") && !jsonObject.isNull("res_Obj")) {

                        JSONObject jobj = jsonObject.getJSONObject("res_Obj");
                        Gson gson = new Gson();
                        AdminDtlsPojo adminDtlsPojo1 = gson.fromJson(jobj.toString(), type2);

                        // false here means the response arrived but validation failed. The
                        // listener still gets onLoginDtlsFetchSuccess, with false.
                        boolean status = saveDtlsInPrefs(adminDtlsPojo1);

                        if (!Commonutils.isNull(loginDataListener)) {
                            loginDataListener.onLoginDtlsFetchSuccess(status);
                        }
                    } else {
                        if (!Commonutils.isNull(loginDataListener)) {
                            loginDataListener.onLoginDtlsFetchFailed();
                        }
                    }
                }
                catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    if (!Commonutils.isNull(loginDataListener)) {
                        loginDataListener.onLoginDtlsFetchFailed();
                    }
                }
                break;
            case 30:
                Type type1 = new TypeToken<AdminDtlsPojo>() {}.getType();

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Same parse as case 1, but success returns early, so a false flag, a missing
                    // res_Obj and an exception all reach the single failure call after the try.
                    if (jsonObject1.getBoolean("Success") && !jsonObject1.isNull("res_Obj")) {

                        JSONObject jobj = jsonObject1.getJSONObject("res_Obj");
                        Gson gson = new Gson();
                        AdminDtlsPojo adminDtlsPojo1 = gson.fromJson(jobj.toString(), type1);

                        boolean status = saveDtlsInPrefs(adminDtlsPojo1);
                        if (!Commonutils.isNull(loginDataListener)) {
                            loginDataListener.onLoginDtlsFetchSuccess(status);
                            return;
                        }
                    }
                }
                catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                }
                // With a null listener neither callback fires, whether the response succeeded or
                // not.
                if (!Commonutils.isNull(loginDataListener)) {
                    loginDataListener.onLoginDtlsFetchFailed();
                }



                break;
        }
    }

    /**
     * Returns true only after writing every field. When the pojo is null or validate rejects it,
     * nothing is written and previously stored values remain.
     */
    private boolean saveDtlsInPrefs(AdminDtlsPojo adminDtlsPojo) {
        CustomLog.e(TAG,"Inside save dtls");
        if (!Commonutils.isNull(adminDtlsPojo)) {
            if (validate(adminDtlsPojo)) {
                CustomLog.e(TAG,"saving dtls...");
                preferenceHelper.setIdentity(adminDtlsPojo.getIdentity());
                preferenceHelper.setStoppageId(adminDtlsPojo.getStoppageId());
                preferenceHelper.setSchoolId(adminDtlsPojo.getSchool_id());
                preferenceHelper.setLoginType(adminDtlsPojo.getLoginType());
                preferenceHelper.setRouteId(adminDtlsPojo.getRouteid());
                preferenceHelper.setSchoolName(adminDtlsPojo.getSchool_name());
                preferenceHelper.setSchoolAddress(adminDtlsPojo.getSchool_address());
                preferenceHelper.setUsername(adminDtlsPojo.getUsername());
                // Uses the password kept from the fetch call, not a value from the response.
                preferenceHelper.setPassword(password);
                preferenceHelper.setEmail(adminDtlsPojo.getEmail());
                preferenceHelper.setLatitude(adminDtlsPojo.getLatitude());
                preferenceHelper.setLongitude(adminDtlsPojo.getLongitude());
                preferenceHelper.setPhone(adminDtlsPojo.getPhone());
                preferenceHelper.setMentorId(adminDtlsPojo.getMentor_id());
                preferenceHelper.setMentorJId(adminDtlsPojo.getMentor_jid());
                preferenceHelper.setAcademicStartDate(adminDtlsPojo.getAcademicStartDate());
                preferenceHelper.setAcademicEndDate(adminDtlsPojo.getAcademicEndDate());
                preferenceHelper.setSchoolLogo(adminDtlsPojo.getSchoollogo());
                preferenceHelper.setStudentId(adminDtlsPojo.getStudentid());
                preferenceHelper.setMentorName(adminDtlsPojo.getMentorName());
                preferenceHelper.setRoles(adminDtlsPojo.getRoles());


                return true;
            } else {
                CustomLog.e(TAG,"saving dtls Cancelled...");
                return false;
            }
        } else {
            CustomLog.e(TAG,"Dtls are null...");
            return false;
        }
    }

    /**
     * Accepts the pojo only when latitude, longitude, school id and school name all pass
     * Commonutils.isNullString. The other fields are saved whatever their values.
     */
    private boolean validate(AdminDtlsPojo adminDtlsPojo) {
        if (!Commonutils.isNullString(adminDtlsPojo.getLatitude())) {
            if (!Commonutils.isNullString(adminDtlsPojo.getLongitude())) {
                if (!Commonutils.isNullString(adminDtlsPojo.getSchool_id())) {
                    if (!Commonutils.isNullString(adminDtlsPojo.getSchool_name())) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object obj) {
        // Codes 1 and 30 both map to the same failure callback. Any other code is ignored.
        switch (serviceCode) {
            case 1:
            case 30:
                loginDataListener.onLoginDtlsFetchFailed();
                break;
        }
    }

    /**
     * True only when both the stored username and password pass Commonutils.isNullString, meaning
     * saveDtlsInPrefs ran at some earlier login.
     */
    public boolean checkInitialLoginDtls() {

        String username=preferenceHelper.getUsername();
        String password=preferenceHelper.getPassword();
        Log.d("user",username);
        if (!Commonutils.isNullString(username)&&!Commonutils.isNullString(password)) {
            return true;
        }
        return false;
    }
}
