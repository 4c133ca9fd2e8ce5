/*
 * Persists the admin app's session and ride state in one private SharedPreferences file: login
 * data, tokens, school and mentor details, route and ride ids, coordinates and boolean ride flags.
 * Callers usually go through getPref(), which lazily builds one shared instance from the
 * application context. Each getter reads a fixed key with a default, and each plain setter opens
 * an editor, writes one key and applies it asynchronously. The password is stored as a digest and
 * roles as JSON, and clearAllData or clearAllUserPreferences wipe the whole file, after which each
 * getter returns its default again.
 */
package com.bratador.trakomadmin.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.CryptLib;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PreferenceHelper {
    /**
     * 1000 ms × 60 × 60 × 24 × 7 = 604,800,000 ms. This still fits in int arithmetic, whose limit
     * is about 2.147 billion, before it widens to long. It is the threshold isRequiredToDelete
     * compares against.
     */
    private static final long SEVEN_DAYS = 1000 * 60 * 60 * 24 * 7;
    /**
     * Static, so once getPref() creates it, the same instance is returned to every later caller.
     */
    private static PreferenceHelper pref;
    /**
     * Kept so clearAllUserPreferences can open a second helper on the same file.
     */
    private Context context;
    private SharedPreferences myPrefs;

    /**
     * Every instance opens the same named file through the application context, so helpers built
     * from any context share data. With a null context both fields stay null, and any later getter
     * or setter throws NullPointerException.
     */
    public PreferenceHelper(Context context) {
        // Restore preferences
        if (context != null) {
            this.context = context;
            this.myPrefs = context.getApplicationContext().getSharedPreferences("TRAKOM_ADMIN_PREFS", Context.MODE_PRIVATE);
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance. If
     * ApplicationController.getContextInstance() returns null at that moment, the helper is still
     * cached, and its calls throw NullPointerException from then on.
     */
    public static synchronized PreferenceHelper getPref() {
        if (pref == null) {
            pref = new PreferenceHelper(ApplicationController.getContextInstance());
        }
        return pref;
    }

    /**
     * To store boolean value in prefs
     */
    public void setIsShowRideEnded(boolean isShowRideEnded) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("rideended", isShowRideEnded);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        editor.apply();
    }

    /**
     * To get boolean value in prefs
     */
    public boolean getIsShowRideEnded() {
        // An unset flag reads as false; each boolean ride flag here uses that same default.
        return myPrefs.getBoolean("rideended", false);
    }

    /**
     * To store boolean value in prefs
     */
    public void setIsShowManageRide(boolean isShowRide) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("isshowmanageride", isShowRide);
        editor.apply();
    }

    /**
     * To get boolean value in prefs
     */
    public boolean getIsShowManageRide() {
        return myPrefs.getBoolean("isshowmanageride", false);
    }

    /**
     * To store boolean value in prefs
     */
    public void setIsStartedFromSourceRide(boolean isStartedFromSourceRide) {
        SharedPreferences.Editor editor = myPrefs.edit();
        // Keys are case-sensitive strings. Renaming any key strands the values already saved under
        // the old name, because the getter would then read its default.
        editor.putBoolean("StartedFromSource", isStartedFromSourceRide);
        editor.apply();
    }

    /**
     * To get boolean value in prefs
     */
    public boolean getIsStartedFromSourceRide() {
        return myPrefs.getBoolean("StartedFromSource", false);
    }

    /**
     * To store boolean value in prefs
     */
    public void setIsReachedToDestinationRide(boolean isReachedToDestinationRide) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("ReachedToDestination", isReachedToDestinationRide);
        editor.apply();
    }

    /**
     * To get boolean value in prefs
     */
    public boolean getIsReachedToDestinationRide() {
        return myPrefs.getBoolean("ReachedToDestination", false);
    }

    /**
     * To store boolean value in prefs
     */
    public void setIsOverSpeeding(boolean isOverSpeeding) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("OverSpeeding", isOverSpeeding);
        editor.apply();
    }

    /**
     * To get boolean value in prefs
     */
    public boolean getIsOverSpeeding() {
        return myPrefs.getBoolean("OverSpeeding", false);
    }

    /**
     * To store boolean value in prefs
     */
    public void setIsDiversion(boolean Diversion) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("Diversion", Diversion);
        editor.apply();
    }

    /**
     * To get boolean value in prefs
     */
    public boolean getIsDiversion() {
        return myPrefs.getBoolean("Diversion", false);
    }

    /**
     * To store boolean value in prefs
     */
    public void setIsHold(boolean hold) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("Hold", hold);
        editor.apply();
    }

    /**
     * To get boolean value in prefs
     */
    public boolean getIsHold() {
        return myPrefs.getBoolean("Hold", false);
    }

    public String getIdentity() {
        // String getters return null when the key was never written or after a clear, so callers
        // must handle null.
        return myPrefs.getString("identity", null);
    }

    public void setIdentity(String identity) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("identity", identity);
        editor.apply();
    }

    public String getStoppageId() {
        return myPrefs.getString("stoppageId", null);
    }

    public void setStoppageId(String stoppageId) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("stoppageId", stoppageId);
        editor.apply();
    }

    public String getSchoolId() {
        return myPrefs.getString("school_id", null);
    }

    public void setSchoolId(String school_id) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("school_id", school_id);
        editor.apply();
    }

    public String getLoginType() {
        return myPrefs.getString("login_type", null);
    }

    public boolean isLoggedFaceAdmin() {
        // equalsIgnoreCase returns false for a null argument, so with no stored login type this is
        // false. Values such as "faceadmin" or "FaceAdmin" also match.
        return ("FACEADMIN".equalsIgnoreCase(getLoginType()));
    }

    public void setLoginType(String loginType) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("login_type", loginType);
        editor.apply();
    }

    public String getRideId() {
        // The ride id lives under the key "res_Obj", not a ride-named key, so getRideId and
        // setRideId must keep that key in step.
        return myPrefs.getString("res_Obj", null);
    }

    public void setRideId(String res_Obj) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("res_Obj", res_Obj);
        editor.apply();
    }

    public String getRouteId() {
        return myPrefs.getString("routeid", null);
    }

    public void setRouteId(String routeid) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("routeid", routeid);
        editor.apply();
    }


    public String getSchoolName() {
        return myPrefs.getString("school_name", null);
    }


    public void setSchoolName(String schoolName) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("school_name", schoolName);
        editor.apply();
    }


    public String getSchoolAddress() {
        return myPrefs.getString("school_address", null);
    }

    public void setSchoolAddress(String schoolAddress) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("school_address", schoolAddress);
        editor.apply();
    }

    public String getUsername() {
        return myPrefs.getString("username", null);
    }

    public void setUsername(String username) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("username", username);
        editor.apply();
    }

    public String getPassword() {
        return myPrefs.getString("password", null);
    }

    public boolean isLoggedIn() {
        String username = getUsername();
        String password = getPassword();
        // True only when Commonutils.isNullString flags neither the username nor the stored
        // password digest.
        return !(Commonutils.isNullString(username) || Commonutils.isNullString(password));

    }
    public void setPassword(String password) {
        SharedPreferences.Editor editor = myPrefs.edit();
        // Only whether a password is stored is read back (isLoggedIn), so its SHA-256 digest is
        // kept, not the password itself.
        try {
            editor.putString("password", CryptLib.SHA256(password, 64));
        } catch (NoSuchAlgorithmException e) {
            // If the digest algorithm is unavailable, nothing is put, so the apply below leaves
            // any earlier stored password unchanged.
            TrakomLogger.getTrakomLogger().error(e);
        }
        editor.apply();
    }

    public String getEmail() {
        return myPrefs.getString("email", null);
    }

    public void setEmail(String email) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("email", email);
        editor.apply();
    }

    public String getLatitude() {
        return myPrefs.getString("latitude", null);
    }

    public void setLatitude(String latitude) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("latitude", latitude);
        editor.apply();
    }

    public String getLongitude() {
        return myPrefs.getString("longitude", null);
    }

    public void setLongitude(String longitude) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("longitude", longitude);
        editor.apply();
    }

    public String getPhone() {
        return myPrefs.getString("phone", null);
    }

    public void setPhone(String phone) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    public List<String> getRoles() {
        String roles = myPrefs.getString("roles", null);
        Type listType = new TypeToken<List<String>>(){}.getType();
        // Gson turns the stored JSON array text back into a List<String>, and the TypeToken keeps
        // the element type that erasure would lose. With no stored roles, the null string yields a
        // null list, not an empty one.
        return new Gson().fromJson(roles,listType);
    }

    public void setRoles(List<String> roles) {
        // Gson writes the list as a JSON array, for example ["A","B"]. A null list is written as
        // the text "null", which getRoles reads back as null.
        String json = new Gson().toJson(roles);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("roles", json);
        editor.apply();
    }
    public String getMentorId() {
        return myPrefs.getString("mentorId", null);
    }

    public void setMentorId(String mentorId) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("mentorId", mentorId);
        editor.apply();
    }


    public String getMentorJId() {
        return myPrefs.getString("mentor_jid", null);
    }

    public void setMentorJId(String mentor_jid) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("mentor_jid", mentor_jid);
        editor.apply();
    }


    public String getAcademicStartDate() {
        return myPrefs.getString("academicStartDate", null);
    }

    public void setAcademicStartDate(String academicStartDate) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("academicStartDate", academicStartDate);
        editor.apply();
    }

    public String getAcademicEndDate() {
        return myPrefs.getString("academicEndDate", null);
    }

    public void setAcademicEndDate(String academicEndDate) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("academicEndDate", academicEndDate);
        editor.apply();
    }

    public String getSchoolLogo() {
        return myPrefs.getString("schoollogo", null);
    }

    public void setSchoolLogo(String schoollogo) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("schoollogo", schoollogo);
        editor.apply();
    }

    public String getStudentId() {
        return myPrefs.getString("studentid", null);
    }

    public void setStudentId(String studentid) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("studentid", studentid);
        editor.apply();
    }

    public String getMentorName() {
        return myPrefs.getString("mentorName", null);
    }

    public void setMentorName(String mentorName) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("mentorName", mentorName);
        editor.apply();
    }

    public  void clearAllData() {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.clear();
        // commit() writes synchronously and returns only after the file is cleared, unlike the
        // apply() used by the setters. Its boolean result is ignored.
        editor.commit();
    }

    public String getGcmToken() {
        return myPrefs.getString("GCM_ID", null);
    }

    public void setGcmToken(String gcmid) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("GCM_ID", gcmid);
        editor.apply();
    }

    public void setSyncedDeviceDetails(boolean b) {

        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("device_details_syc", b);
        editor.apply();
    }

    public boolean isDeviceDetailsSynced() {
        return myPrefs.getBoolean("device_details_syc",false);
    }

    public String getVehicalChannel() {
        // Defaults to an empty string, not null like the other string getters, so callers get a
        // usable string even when nothing is stored.
        return myPrefs.getString("select_vehicle_route", "");
    }

    public void setVehicalChannel(String value) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("select_vehicle_route", value);
        editor.apply();
    }

    public String getAccess_Token() {
        return myPrefs.getString("access_token", null);
    }

    public void putAccess_Token(String access_Token) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("access_token", access_Token);
        editor.apply();
    }

    public String getRefresh_Token() {
        return myPrefs.getString("refresh_token", null);
    }

    public void putRefresh_Token(String refresh_Token) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("refresh_token", refresh_Token);
        editor.apply();
    }

    // True when notifications were never deleted or the last deletion is at least seven days old
    public boolean isRequiredToDelete() {
        // A stored 0 means the time was never set. Example: with a stored 1,000,000 and a current
        // time of 605,800,000, the gap is 604,800,000, exactly SEVEN_DAYS, so the method returns
        // true.
        long previousDate = myPrefs.getLong("last_del_notif_time",0);
        return previousDate == 0 || System.currentTimeMillis() - previousDate >= SEVEN_DAYS;
    }

    public void setTimeLastDeletedNotificationTime() {
        SharedPreferences.Editor editor = myPrefs.edit();
        // Stores wall-clock milliseconds. If the device clock is later set back, the difference in
        // isRequiredToDelete shrinks or goes negative and stays below the threshold longer.
        editor.putLong("last_del_notif_time", System.currentTimeMillis());
        editor.apply();
    }


    public void setMarkerType(int markerType) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putInt("marker_type", markerType);
        editor.apply();
    }

    public int getMarkerType() {
        // Returns 0 when no marker type was ever stored.
        return myPrefs.getInt("marker_type",0);
    }

    public String getAccess_Token_Expiry() {
        return myPrefs.getString("access_token_expiry", null);
    }

    public String getRefresh_Token_Expiry() {
        return myPrefs.getString("refresh_token_expiry", null);
    }

    /**
     * Synchronized, so concurrent calls on this instance run one at a time. deleteToken() returns
     * a Firebase Task that is not awaited, so the finally block clears local data without waiting
     * for the deletion. The finally block also runs if that call throws.
     */
    public synchronized void clearAllUserPreferences() {
        try {
            FirebaseMessaging.getInstance().deleteToken();
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }finally {
            // The new helper opens the same named file as this one, so its writes hit the same
            // stored data. putString with null removes the key, and clearAllData then empties
            // every remaining key.
            PreferenceHelper pref = new PreferenceHelper(context);
            pref.setGcmToken(null);
            pref.clearAllData();
        }
    }


    public String getAccess_Type() {
        return null;
    }

    public String getTime_output_type() {
        return null;
    }


}
