/*
 * Static helpers shared across the app: placeholder-aware string and location checks, collection
 * and JSON validation, toasts, progress dialogs and snackbars, number and timestamp parsing with
 * fallback values, device ID and IP lookup, map marker icons, distance and bearing between
 * LatLngs, and a text round trip for 2-D float arrays. State shared between calls lives in static
 * fields: the dialog from progressdialog_show1, the ringtone throttle time, and two cached marker
 * descriptors that initMarkBitmap fills, bustBusMovingBitmap reads and removeBusBitmapDescriptor
 * clears. Many helpers catch exceptions and return a default such as false, 0, "" or null instead
 * of throwing. hasHTMLTags is the one instance method.
 */
package com.bratador.trakomadmin.others.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.activities.face.FaceAdminActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commonutils {
    @SuppressLint("StaticFieldLeak")
    static ProgressDialog progressDialog;
    /**
     * elapsedRealtime milliseconds of the last ringtone played by notifyRingTone, used to drop
     * repeats within one second.
     */
    static long lastTimeClicked;
    /**
     * Cached marker icons chosen by initMarkBitmap from the marker-type preference; null until
     * first use or after removeBusBitmapDescriptor.
     */
    private static BitmapDescriptor bitmapMovingDescriptor;
    private static BitmapDescriptor bitmapNotMovingDescriptor;

    public static void showtoast(String message, Context mContext) {
        // A null context shows nothing; the message is shown with LENGTH_LONG.
        if (mContext != null && mContext.getPackageName() != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void progressdialog_show1(Context c, String message) {
        // Not cancelable by back press, so it stays until dismissed, for example by passing
        // progressDialog to progressdialog_hide.
        progressDialog = new ProgressDialog(c);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static boolean isValidLocation(Location location) {
        // A latitude or longitude of exactly 0 counts as invalid, so points on the equator or
        // prime meridian are rejected along with null.
        return location != null && location.getLatitude() != 0 && location.getLongitude() != 0 && location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    public static boolean isValidLocation(LatLng latLng) {
        return latLng != null && latLng.latitude != 0 && latLng.longitude != 0;
    }

    public static boolean isValidLocation(String lat, String lon) {
        try {
            // Rejects null, empty, "null", "NA" and "N/A" before parsing; unparsable text is
            // caught and gives false. Example: ("12.9", "77.6") gives true, ("0", "77.6") gives
            // false.
            if (isValidString(lat) && isValidString(lon)) {
                Location location = new Location("gps");
                location.setLatitude(Double.parseDouble(lat));
                location.setLongitude(Double.parseDouble(lon));
                return isValidLocation(location);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Upper-cases the first letter of each space-separated word and leaves the rest as given, e.g.
     * "abc def" becomes "Abc Def"; input failing isValidString is returned unchanged, and empty
     * pieces from repeated spaces are skipped.
     */
    public static String getPersonName(String personName) {
        try {
            if (isValidString(personName)) {
                String[] splits = personName.split(" ");
                for (String name : splits) {
                    try {
                        if (isValidString(name)) {
                            String capitalizedName = name.substring(0, 1).toUpperCase() + name.substring(1);
                            personName = personName.replace(name, capitalizedName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personName;
    }

    public static boolean isValidLocation(Double lat, Double lon) {
        // Either value null gives false; otherwise the same zero checks as the Location overload
        // apply.
        if (lat != null && lon != null) {
            try {
                Location location = new Location("gps");
                location.setLatitude(lat);
                location.setLongitude(lon);
                return isValidLocation(location);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static boolean isAttachedFragment(Fragment fragment) {
        // True only when the fragment has an activity and that activity is not finishing.
        return fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    @SuppressWarnings("rawtypes")
    public static boolean isValidObject(Object object) {
        // ArrayList, any other List and HashMap are valid only when non-empty; any other non-null
        // object is valid as is. Example: new ArrayList<>() gives false, while "" and an empty
        // TreeMap give true.
        if (object != null) {
            try {
                if (object instanceof ArrayList) {
                    return !((ArrayList) object).isEmpty() && ((ArrayList) object).size() != 0;
                } else if (object instanceof List) {
                    return !((List) object).isEmpty() && ((List) object).size() != 0;
                } else if (object instanceof HashMap) {
                    return !((HashMap) object).isEmpty() && ((HashMap) object).size() != 0;
                }
            } catch (Exception e) {
                TrakomLogger.getTrakomLogger().error(e);
            }
            return true;
        }
        return false;
    }

    public static boolean isJSONValid(String jsonString) {
        // Text is valid if it parses as a JSON object, or failing that as a JSON array: "{}" and
        // "[]" pass, "abc" fails; strings rejected by isValidString return false without parsing.
        if (isValidString(jsonString)) {
            try {
                new JSONObject(jsonString);
            } catch (JSONException ex) {
                try {
                    new JSONArray(jsonString);
                } catch (JSONException ex1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike progressdialog_show1, this dialog can be cancelled and is returned to the caller
     * rather than stored; null comes back when the context is null or showing throws.
     */
    public static ProgressDialog getProgressDialog(Context c, String message) {
        try {
            if (c != null && c.getPackageName() != null) {
                ProgressDialog tempProgressDialog = new ProgressDialog(c);
                tempProgressDialog.setMessage(message);
                tempProgressDialog.setCancelable(true);
                if (!tempProgressDialog.isShowing()) {
                    tempProgressDialog.show();
                }
                return tempProgressDialog;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void progressdialog_hide(ProgressDialog progressDialog) {
        try {
            // Null and already-dismissed dialogs are ignored; exceptions from dismissing are
            // logged, not thrown.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    public static void SnackBar(CoordinatorLayout layoutname,
                                String text, String ok) {
        // LENGTH_INDEFINITE keeps the snackbar up until its action is tapped; the empty handler
        // still closes it because tapping a Snackbar action dismisses it.
        Snackbar snack = Snackbar.make(layoutname, text, Snackbar.LENGTH_INDEFINITE).setAction(ok, (e) -> {
        });
        snack.setActionTextColor(Color.RED);
        View v = snack.getView();
        TextView tv = v.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.YELLOW);
        snack.show();
    }

    public static void hideCustomProgressBAr(ProgressBar progressBar) {
        if (progressBar != null) {
            // Only a VISIBLE bar is changed; an INVISIBLE one stays INVISIBLE.
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        }
    }

    public static boolean isConnectingToInternet(Context _context) {
        // A ConnectionDetector is built with the context before its static check is called; the
        // instance itself is not kept.
        new ConnectionDetector(_context);
        return ConnectionDetector.isConnectingToInternet();
    }

    public static boolean isValidString(String value) {
        if (value != null)
            return !value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("NA") && !value.equalsIgnoreCase("N/A") && value.length() > 0;
        else
            return false;
    }

    public static void startLocationUpdateService(Activity ctx) {
    }

    public static Intent getUserBaseIntent(Context context) {
        // The stored login type picks the start screen: a face-admin login goes to
        // FaceAdminActivity, any other to MainTransportActivity.
        if (PreferenceHelper.getPref().isLoggedFaceAdmin()) {
            return new Intent(context, FaceAdminActivity.class);
        } else {
            return new Intent(context, MainTransportActivity.class);
        }
    }

    @SuppressLint("HardwareIds")
    public static String getIMEI() {
        String imei_no = "";
        try {
            // The telephony device ID is read only below Android 10 and with READ_PHONE_STATE
            // granted; a missing or placeholder result falls back to Settings.Secure.ANDROID_ID,
            // and on any error the value obtained so far, possibly "", is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && new RequestPermissionHandler().isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) ApplicationController.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        imei_no = telephonyManager.getDeviceId();
                    } catch (SecurityException e) {
                    }
                }
            }
            if (!isValidString(imei_no)) {
                imei_no = Settings.Secure.getString(ApplicationController.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
        return imei_no;
    }

    public static String getDeviceIPAddress(boolean useIPv4) {
        try {
            // Scans every interface and address, skipping loopback, and returns the first IPv4
            // address when useIPv4 is true or else the first IPv6 one, in upper case; "" when none
            // matches or listing fails.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        if (isValidString(addr.getHostAddress())) {
                            String sAddr = addr.getHostAddress().toUpperCase();
                            boolean isIPv4 = addr instanceof Inet4Address;
                            if (useIPv4) {
                                if (isIPv4)
                                    return sAddr;
                            } else {
                                if (!isIPv4) {
                                    int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                    // Example: "fe80::1%wlan0" is upper-cased to "FE80::1%WLAN0"
                                    // and returned as "FE80::1".
                                    return delim < 0 ? sAddr : sAddr.substring(0, delim);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void showSnackBar(String message, Context context) {
        if (context != null && context.getPackageName() != null) {
            try {
                // An Activity gets a snackbar on its content view with an Ok action that closes
                // it; any other context, or a failure while building the snackbar, falls back to a
                // toast.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Window window = activity.getWindow();
                    View view = window.getDecorView().findViewById(android.R.id.content);
                    Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
                    // setDuration(2000) replaces the LENGTH_LONG passed to make, so the snackbar
                    // lasts two seconds.
                    snackbar.setDuration(2000).setAction("Ok", actionView -> snackbar.dismiss()).show();
                } else {
                    showtoast(message, context);
                }
            } catch (Exception e) {
                showtoast(message, context);
            }
        }
    }

    /**
     * A tag runs from < to >, and > inside single- or double-quoted attribute text does not end
     * it, so <a title="x>y"> is one match.
     */
    private static final String HTML_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";
    /**
     * Instance field, so hasHTMLTags needs a Commonutils object, unlike the static helpers.
     */
    private Pattern pattern = Pattern.compile(HTML_PATTERN);

    public boolean hasHTMLTags(String text) {
        // True if any tag-like span appears anywhere in the text; a null text throws.
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    public static String isValidStringOrDef(String value, String def) {
        // Example: ("NA", "-") gives "-", ("5", "-") gives "5".
        return isValidString(value) ? value : def;
    }

    public static String isValidOrEmptyString(String value) {
        // Looser than isValidString: only null, "" and "null" in any case become ""; "NA" and
        // "N/A" pass through unchanged.
        return value != null ? (!value.equalsIgnoreCase("null") && value.length() > 0) ? value : "" : "";
    }

    public static boolean isValidMobile(String phoneNo) {
        // Only the length is checked, 10 to 14 characters inclusive, whatever the characters are;
        // null throws.
        return phoneNo.length() >= 10 && phoneNo.length() <= 14;
    }

    public static boolean isValidMail(String email) {
        // Uses Android's built-in email pattern over the whole string; null throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void Snackbar(CoordinatorLayout coordinatorLayout,
                                String text) {
        // Same yellow text as SnackBar, but it times out with LENGTH_LONG and has no action.
        Snackbar snack = Snackbar
                .make(coordinatorLayout, text, Snackbar.LENGTH_LONG);
        View v = snack.getView();
        TextView tv = v.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.YELLOW);
        snack.show();
    }

    public static boolean isNull(Object object) {
        try {
            // True for null or an object equal to ""; a string of spaces is not null here, unlike
            // in isNullString.
            return (object == null || object.equals(""));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNullString(String text) {
        if (text != null) {
            try {
                // Trimming first means "   " and " NULL " both count as null.
                if (text.trim().isEmpty()) {
                    return true;
                }
                if (text.trim().equalsIgnoreCase("null")) {
                    return true;
                }
            } catch (Exception e) {

            }
        } else
            return true;
        return false;
    }

    public static String removeLastComma(String str) {
        try {
            // Drops the last character after trimming, whatever it is: "a, b, " becomes "a, b".
            // Empty input is logged and returned as "", and null is logged and returned as null.
            str = str.trim();
            StringBuilder sb = new StringBuilder(str);
            sb.deleteCharAt(str.length() - 1);
            str = sb.toString();
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
        return str;
    }

    public static void notifyRingTone() {
        try {
            // Calls within 1000 ms of the last played sound return without playing, so bursts of
            // notifications give one sound.
            if (SystemClock.elapsedRealtime() - lastTimeClicked < 1000) {
                return;
            }
            lastTimeClicked = SystemClock.elapsedRealtime();
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(ApplicationController.getContextInstance(), notification);
            r.play();
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    public static void hideKeyBoard(FragmentActivity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (view == null) {
                    // With nothing focused a new View stands in, so the call below still has a
                    // view to take a window token from.
                    view = new View(activity);
                }
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    public static int parseInt(Integer text) {
        // Unboxes, mapping null to -1; note the String overload uses 0 for failure instead.
        return text != null ? text : -1;
    }

    public static int parseInt(String text) {
        try {
            // Null or non-numeric text raises NumberFormatException, which gives 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static double parseDouble(String text) {
        try {
            // Any failure, including null text, is logged and gives 0.
            return Double.parseDouble(text);
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
        return 0;
    }

    public static BitmapDescriptor vectorToBitmap(int drawableId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(ApplicationController.getContextInstance(), drawableId);
        if (vectorDrawable != null) {
            // Draws the drawable at its intrinsic size into an ARGB_8888 bitmap so vector
            // drawables can be used as map markers; when no drawable is returned, the
            // bus_not_moving resource is used instead.
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            return BitmapDescriptorFactory.fromResource(R.drawable.bus_not_moving);
        }
    }

    public static BitmapDescriptor getBitmapDescriptor(int image) {
        return BitmapDescriptorFactory.fromResource(image);
    }

    public static String getDateTimeInstance(long timeStamp) {
        // Uses the default locale and time zone, so the same timestamp can format differently on
        // other devices.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(timeStamp);
    }

    public static long getDateTimeInstance(String timeStamp) {
        // Tries the format with seconds, then without; returns epoch milliseconds, or 0 for null
        // or text matching neither.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Date date;
        if (timeStamp != null) {
            try {
                date = simpleDateFormat.parse(timeStamp);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException e) {
                try {
                    date = simpleDateFormat1.parse(timeStamp);
                    if (date != null) {
                        return date.getTime();
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return 0;
    }

    public static String getDateTimeHHmmInstance(long timeStamp) {
        // Formats with a literal T between date and time and includes seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        return simpleDateFormat.format(timeStamp);
    }

    /**
     * Parses the same T-separated format; 0 is returned for null or non-matching text, so 0 also
     * marks failure.
     */
    public static long getDateTimeHHmmInstance(String timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date date;
        if (timeStamp != null) {
            try {
                date = simpleDateFormat.parse(timeStamp);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException e) {
                TrakomLogger.getTrakomLogger().error(e);
            }
        }
        return 0;
    }

    public static void initMarkBitmap() {
        int markerType = PreferenceHelper.getPref().getMarkerType();
        // markerType 0 or below gives the bus icons, 1 the school-bus icons, and anything higher
        // uses default_bus for both moving and stopped.
        if (markerType <= 0) {
            bitmapMovingDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_moving);
            bitmapNotMovingDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_not_moving);
        } else if (markerType == 1) {
            bitmapMovingDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.school_bus_moving);
            bitmapNotMovingDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.school_bus_not_moving);
        } else {
            bitmapMovingDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.default_bus);
            bitmapNotMovingDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.default_bus);
        }
    }

    public static void removeBusBitmapDescriptor() {
        bitmapMovingDescriptor = null;
        bitmapNotMovingDescriptor = null;
    }

    public static BitmapDescriptor bustBusMovingBitmap(boolean isMoving) {
        // Initialises lazily, so a changed marker-type preference shows only after
        // removeBusBitmapDescriptor clears the cache.
        if (bitmapMovingDescriptor == null || bitmapNotMovingDescriptor == null) {
            initMarkBitmap();
        }
        return isMoving ? bitmapMovingDescriptor : bitmapNotMovingDescriptor;
    }

    public static boolean isRotationRequired(LatLng beginLatLng, LatLng endLatLng) {
        Location beginLocation = convertLatLngToLocation(beginLatLng);
        Location endLocation = convertLatLngToLocation(endLatLng);
        // distanceTo gives metres; more than 5 m counts as enough movement to rotate. A null
        // LatLng throws.
        return beginLocation.distanceTo(endLocation) > 5;
    }

    public static boolean isValidAnimation(LatLng beginLatLng, LatLng endLatLng) {
        Location beginLocation = convertLatLngToLocation(beginLatLng);
        Location endLocation = convertLatLngToLocation(endLatLng);
        // Animates only for moves between 5 and 800 metres, both exclusive: 3 m or 1000 m gives
        // false, 200 m gives true.
        return beginLocation.distanceTo(endLocation) < 800 && beginLocation.distanceTo(endLocation) > 5;
    }

    public static float bearingBetweenLatLngs(LatLng beginLatLng, LatLng endLatLng) {
        Location beginLocation = convertLatLngToLocation(beginLatLng);
        Location endLocation = convertLatLngToLocation(endLatLng);
        // Initial bearing in degrees east of true north, in the range -180 to 180.
        return beginLocation.bearingTo(endLocation);
    }

    public static Location convertLatLngToLocation(LatLng latLng) {
        // The provider name is only a label; just latitude and longitude are set.
        Location loc = new Location("someLoc");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }

    public static Spanned toHtml(String htmlString) {
        // FROM_HTML_MODE_LEGACY on Android 7 and later gives the same parsing as the
        // single-argument call used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(htmlString);
    }

    /**
     * Rows become comma-separated values joined by semicolons, e.g. {{1,2},{3}} gives
     * "1.0,2.0;3.0"; an empty outer array makes the final trim fail, so null is returned.
     */
    public static synchronized String float2DArrayToString(float[][] floats) {
        try {
            StringBuilder m2dString = new StringBuilder();
            for (float[] row : floats) {
                for (float num : row) {
                    m2dString.append(num);
                    m2dString.append(",");
                }
                // Removes the row's trailing comma before appending the row separator.
                m2dString.setLength(m2dString.length() - 1);
                m2dString.append(";");
            }
            // Removes the final semicolon after the last row.
            m2dString.setLength(m2dString.length() - 1);
            return m2dString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses float2DArrayToString, allowing rows of different lengths; null input or any value
     * that does not parse gives an empty array rather than partial data.
     */
    public static synchronized float[][] stringTo2DFloatArray(String mString) {
        try {
            String[] rows = mString.split(";");
            float[][] num = new float[rows.length][];
            for (int i = 0; i < rows.length; i++) {
                String[] columns = rows[i].split(",");
                float[] item = new float[columns.length];
                for (int j = 0; j < columns.length; j++) {
                    item[j] = Float.parseFloat(columns[j]);
                }
                num[i] = item;
            }
            return num;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new float[][]{};
    }
}
