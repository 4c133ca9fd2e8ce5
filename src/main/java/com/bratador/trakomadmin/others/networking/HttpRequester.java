/*
 * Builds and enqueues Volley requests straight from its constructors: form posts, GETs returning a
 * JSON array, and JSON object or array posts. Results and errors go to the
 * AsyncTaskCompleteListener together with the service code, and array posts also pass objectKey.
 * When Const.IS_ENCRYPTION_ENABLED is set, request bodies are encrypted with CryptLib and marked
 * with the X-Iscustomsecure-Header header. Any response carrying that header as "true" is
 * decrypted before parsing. An AuthFailureError clears the stored user preferences and can send
 * the user to LoginActivity. Every request uses a 30 second timeout with no retries.
 */
package com.bratador.trakomadmin.others.networking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CryptLib;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.views.activities.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequester {

    /**
     * The caller's form map, which the form constructors store after the "url" entry is taken out.
     */
    private Map<String, String> map;
    private AsyncTaskCompleteListener asyncTaskCompleteListener;
    private Context activity;
    private String value;

    /**
     * Passed back unchanged in both callbacks of customJsonArrayRequest; it is null unless the
     * constructor taking a key was used.
     */
    Object objectKey;
    /**
     * Echoed in every callback so one listener can tell which request finished.
     */
    int servicecode;

    /**
     * Sends a form request; the "url" entry of the map is taken as the request URL.
     */
    public HttpRequester(Context context, int method, Map<String, String> map_data, int servicecode, final AsyncTaskCompleteListener async) {
        this.activity = context;
        this.asyncTaskCompleteListener = async;
        this.map = map_data;
        this.servicecode = servicecode;
        // Any method other than Const.GET is sent as POST.
        int method_type = method == Const.GET ? Request.Method.GET
                : Request.Method.POST;
        // remove acts on the caller's own map, so after construction that map no longer holds
        // "url".
        String URL = map_data.get("url");
        // remove URL.
        map_data.remove("url");

        // The GET path goes to volley_requester1, which sends no form fields and expects a JSON
        // array back, so the remaining map entries are not sent.
        if (method_type == Request.Method.POST) {
            volley_requester(method_type, URL, map_data == null ? null
                    : map_data);
        } else {
            volley_requester1(URL);
        }
    }

    /**
     * Same flow as the form constructor above, and it also stores emaild in value.
     */
    public HttpRequester(Context context, int method, Map<String, String> map_data, String emaild, int servicecode, final AsyncTaskCompleteListener async) {
        this.value = emaild;
        this.activity = context;
        this.asyncTaskCompleteListener = async;
        this.map = map_data;
        this.servicecode = servicecode;
        int method_type = method == Const.GET ? Request.Method.GET
                : Request.Method.POST;
        String URL = map_data.get("url");
        // remove URL.
        map_data.remove("url");

        if (method_type == Request.Method.POST) {
            volley_requester(method_type, URL, map_data == null ? null
                    : map_data);
        } else {
            volley_requester1(URL);
        }
    }


    /**
     * The method argument is ignored; Volley's JsonObjectRequest posts when the JSON body is
     * non-null and uses GET when it is null.
     */
    public HttpRequester(Context context, int method, String URL, JSONObject jsonObject, int servicecode, final AsyncTaskCompleteListener async) {
        this.activity = context;
        this.asyncTaskCompleteListener = async;
        this.servicecode = servicecode;
        jsonobjectRequest(URL, jsonObject);
    }

    /**
     * The method argument is ignored and objectKey stays null; customJsonArrayRequest always posts
     * with Const.POST.
     */
    public HttpRequester(Context context, int method, String URL, JSONArray jsonObject, int servicecode, final AsyncTaskCompleteListener async) {
        this.activity = context;
        this.asyncTaskCompleteListener = async;
        this.servicecode = servicecode;
        customJsonArrayRequest(URL, jsonObject);
    }

    public HttpRequester(Context context, String URL, JSONArray jsonObject, int servicecode, final AsyncTaskCompleteListener async, Object key) {
        this.objectKey = key;
        this.activity = context;
        this.asyncTaskCompleteListener = async;
        this.servicecode = servicecode;
        customJsonArrayRequest(URL, jsonObject);
    }

    /**
     * Performs a form-encoded request, encrypting the body when encryption is enabled.
     */
    public void volley_requester(int method, String URL, final Map<String, String> requestbody) {

        // Success delivers the raw (possibly decrypted) string. onError is always called before
        // the toast or auth handling runs.
        StringRequest postRequest = new StringRequest(method, URL,
                response -> {
                    asyncTaskCompleteListener
                            .onTaskCompleted(response.toString(), servicecode,
                                    null);
                },
                error -> {
                    asyncTaskCompleteListener.onError(error, servicecode,
                            null);
                    if (error instanceof NoConnectionError) {
                        // The toast is shown only when the context is an Activity.
                        if (activity instanceof Activity) {
                            Commonutils
                                    .showtoast(
                                            "No network connection.Please check your internet",
                                            activity);
                        }
                    } else if (error instanceof AuthFailureError) {
                        authError();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // With encryption on, the header map holds only the marker and replaces the
                // default headers.
                if (Const.IS_ENCRYPTION_ENABLED) {
                    Map<String, String> params = new HashMap<>();
                    params.put("X-Iscustomsecure-Header", "true");
                    return params;
                }
                return super.getHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Volley's default getBody encodes getParams, which returns requestbody
                // unencrypted when encryption is off.
                if (Const.IS_ENCRYPTION_ENABLED) {
                    return encodeParameters(requestbody, getParamsEncoding());
                } else {
                    return super.getBody();
                }
            }

            // Builds "key=value&" pairs with a trailing "&", writes the literal "null" for values
            // Commonutils.isNullString flags, and then encrypts the whole string; e.g. {"a":"1 2"}
            // becomes "a=1+2&" before encryption.
            protected byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {

                String encString = "";
                StringBuilder originalParams = new StringBuilder();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        originalParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        originalParams.append('=');
                        if (!Commonutils.isNullString(entry.getValue())) {
                            originalParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                            originalParams.append('&');
                        } else {
                            originalParams.append(URLEncoder.encode("null", paramsEncoding));
                            originalParams.append('&');
                        }
                    }

                    // If encryption throws, the error is logged and encString stays "", so an
                    // empty body is sent.
                    try {
                        String _key = CryptLib.SHA256("", 32);
                        CryptLib _crypt = new CryptLib();
                        encString = _crypt.encrypt(originalParams.toString(), _key, "");
                    } catch (Exception e) {
                        TrakomLogger.getTrakomLogger().error(e);
                    }

                    CustomLog.e(getClass().getName(), "Encrypted str==" + encString);
                    return encString.toString().getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }

            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Used only without encryption, since the encrypted getBody above reads
                // requestbody directly.
                if (!Const.IS_ENCRYPTION_ENABLED) {
                    return requestbody;
                }
                return super.getParams();
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            // Only a header equal to "true", ignoring case, triggers decryption; otherwise
            // Volley's string parsing is used.
            @Override
            protected Response<String> parseNetworkResponse(
                    NetworkResponse response) {
                Response<String> superResponse = null;
                String str = response.headers.get("X-Iscustomsecure-Header");
                CustomLog.e(this.getClass().getName(), "Inside Volley request of Post===X-Iscustomsecure-Header=====" + str);
                CustomLog.e(this.getClass().getName(), "Inside Volley request of Post===X-Iscustomsecure-Header Actual=====" + response.headers.get("X-Iscustomsecure-Header"));

                if (!Commonutils.isNullString(str) && str.equalsIgnoreCase("true")) {
                    String originalString = null;
                    try {
                        // If the charset cannot be parsed, the body is decoded with the platform
                        // default charset.
                        originalString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (Exception e) {
                        originalString = new String(response.data);
                    }
                    if (!Commonutils.isNullString(originalString)) {
                        try {
                            String jsonString2 = null;
                            String _key = CryptLib.SHA256("", 32);
                            CryptLib _crypt = new CryptLib();

                            // decrypt the response body
                            jsonString2 = _crypt.decrypt(originalString, _key, "");
                            superResponse = Response.success(jsonString2,
                                    HttpHeaderParser
                                            .parseCacheHeaders(response));
                        } catch (Exception e) {
                            TrakomLogger.getTrakomLogger().error(e);
                            // A failed decryption falls back to the undecrypted body instead of
                            // reporting an error.
                            superResponse = super.parseNetworkResponse(response);
                        }
                        return superResponse;
                    } else {
                        superResponse = super.parseNetworkResponse(response);
                    }
                } else {
                    superResponse = super.parseNetworkResponse(response);
                }
                return superResponse;
            }
        };
        // 30000 ms timeout and 0 retries, so each request is attempted once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each request gets the HurlStack from a fresh HttpsSSLConnection.
        ApplicationController.getInstance().addToRequestQueue(postRequest, new HttpsSSLConnection().hurlStack);
    }

    /**
     * Sends a GET request expecting a JSON object response.
     */
    public void volley_requester(String URL) {
        // Has no header or parse overrides, so no encryption marker is sent and responses are not
        // decrypted.
        JsonObjectRequest req = new JsonObjectRequest(URL,
                response -> {
                    asyncTaskCompleteListener.onTaskCompleted(response.toString(),
                            servicecode, null);

                }, error -> {
            asyncTaskCompleteListener.onError(error, servicecode, null);

            // Unlike the form request, the toast here is shown whatever kind of Context was given.
            if (error instanceof NoConnectionError) {

                Commonutils
                        .showtoast(
                                "No network connection.Please check your internet",
                                activity);
            } else if (error instanceof AuthFailureError) {
                authError();
            }

        });
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, new HttpsSSLConnection().hurlStack);

    }

    /**
     * Only AuthFailureError gets extra handling here; connection errors reach onError without a
     * toast.
     */
    public void jsonobjectRequest(String url, final JSONObject jsonParameters) {
        CustomLog.e(getClass().getName(), "Json object request URL --> " + url);
        JsonObjectRequest req = new JsonObjectRequest(url, jsonParameters,
                response -> {
                    CustomLog.d("Response", response.toString());
                    asyncTaskCompleteListener.onTaskCompleted(response.toString(),
                            servicecode, null);
                }, error -> {
            CustomLog.d("Response", error.toString());
            asyncTaskCompleteListener.onError(error, servicecode, null);
            if (error instanceof AuthFailureError) {
                authError();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (Const.IS_ENCRYPTION_ENABLED) {
                    Map<String, String> params = new HashMap<>();
                    params.put("X-Iscustomsecure-Header", "true");
                    return params;
                }
                return super.getHeaders();
            }

            @Override
            public byte[] getBody() {
                if (Const.IS_ENCRYPTION_ENABLED) {
                    // The JSON text is encrypted as a whole; any failure, not only an encoding
                    // one, is rethrown as a RuntimeException.
                    return encodeJson(jsonParameters.toString(), getParamsEncoding());
                }
                return super.getBody();
            }

            private byte[] encodeJson(String jsonParameters, String paramsEncoding) {
                try {
                    String _key = CryptLib.SHA256("", 32);
                    CryptLib _crypt = new CryptLib();
                    String encString = _crypt.encrypt(jsonParameters, _key, "");
                    CustomLog.e(this.getClass().getName(), "Encrypted str==" + encString);
                    return encString.toString().getBytes(paramsEncoding);
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
                }
            }

            // Unlike the form request, a decryption or JSON failure here is reported as a
            // ParseError instead of falling back to the raw body.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                JSONObject json = null;
                String str = response.headers.get("X-Iscustomsecure-Header");
                CustomLog.e(this.getClass().getName(), "Inside Volley request of GET json object===X-Iscustomsecure-Header=====" + str);

                if (!Commonutils.isNullString(str) && str.equalsIgnoreCase("true")) {

                    try {
                        // Falls back to utf-8 when the response names no charset.
                        String jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers,
                                        "utf-8"));
                        if (!Commonutils.isNullString(jsonString)) {
                            try {
                                String jsonString2 = null;
                                String _key = CryptLib.SHA256("", 32);
                                CryptLib _crypt = new CryptLib();
                                jsonString2 = _crypt.decrypt(jsonString, _key, ""); // decrypt the response body
                                json = new JSONObject(jsonString2);
                                return Response.success(json,
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (Exception e) {
                                TrakomLogger.getTrakomLogger().error(e);
                                return Response
                                        .error(new ParseError(e));
                            }
                        } else {
                            // An empty body skips decryption and goes to JsonObjectRequest's
                            // normal parsing.
                            return super.parseNetworkResponse(response);
                        }


                    } catch (UnsupportedEncodingException e) {
                        return Response
                                .error(new ParseError(e));
                    }
                } else {
                    return super.parseNetworkResponse(response);
                }

            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, new HttpsSSLConnection().hurlStack);

    }

    /**
     * Posts a JSON array through CustomJSONRequest but parses the reply as a JSONObject, and
     * returns objectKey in both callbacks.
     */
    public void customJsonArrayRequest(String url, final JSONArray jsonParameters) {
        CustomLog.e(getClass().getName(), "Json object request URL --> " + url);
        CustomJSONRequest req = new CustomJSONRequest(Const.POST, url, jsonParameters,
                response -> {
                    CustomLog.d("Response", response.toString());
                    asyncTaskCompleteListener.onTaskCompleted(response.toString(),
                            servicecode, objectKey);
                }, error -> {
            CustomLog.d("Response", error.toString());
            asyncTaskCompleteListener.onError(error, servicecode, objectKey);
            if (error instanceof AuthFailureError) {
                authError();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (Const.IS_ENCRYPTION_ENABLED) {
                    Map<String, String> params = new HashMap<>();
                    params.put("X-Iscustomsecure-Header", "true");
                    return params;
                }
                return super.getHeaders();
            }

            @Override
            public byte[] getBody() {
                if (Const.IS_ENCRYPTION_ENABLED) {
                    // Encrypts the array's JSON text the same way as jsonobjectRequest.
                    return encodeJson(jsonParameters.toString(), getParamsEncoding());
                }
                return super.getBody();
            }

            private byte[] encodeJson(String jsonParameters, String paramsEncoding) {
                try {
                    String _key = CryptLib.SHA256("", 32);
                    CryptLib _crypt = new CryptLib();
                    String encString = _crypt.encrypt(jsonParameters, _key, "");
                    CustomLog.e(this.getClass().getName(), "Encrypted str==" + encString);
                    return encString.toString().getBytes(paramsEncoding);
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
                }
            }

            // Same decryption and error rules as the JSON object request: decryption or parse
            // failures become ParseError.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                JSONObject json = null;
                String str = response.headers.get("X-Iscustomsecure-Header");
                CustomLog.e(this.getClass().getName(), "Inside Volley request of GET json object===X-Iscustomsecure-Header=====" + str);

                if (!Commonutils.isNullString(str) && "true".equalsIgnoreCase(str)) {

                    try {
                        String jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers,
                                        "utf-8"));
                        if (!Commonutils.isNullString(jsonString)) {
                            try {
                                String jsonString2 = null;
                                String _key = CryptLib.SHA256("", 32);
                                CryptLib _crypt = new CryptLib();
                                jsonString2 = _crypt.decrypt(jsonString, _key, ""); // decrypt the response body
                                json = new JSONObject(jsonString2);
                                return Response.success(json,
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (Exception e) {
                                TrakomLogger.getTrakomLogger().error(e);
                                return Response
                                        .error(new ParseError(e));
                            }
                        } else {
                            return super.parseNetworkResponse(response);
                        }


                    } catch (UnsupportedEncodingException e) {
                        return Response
                                .error(new ParseError(e));
                    }
                } else {
                    return super.parseNetworkResponse(response);
                }

            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, new HttpsSSLConnection().hurlStack);

    }

    /**
     * Preferences are cleared before the check, so the session data is gone whichever path
     * follows.
     */
    private void authError() {
        PreferenceHelper.getPref()
                .clearAllUserPreferences();
        // A false result means no listener took over the expired login, and the app opens the
        // login screen itself.
        boolean flag = ApplicationController
                .getInstance().updateExpiredLoginBaseActivityListener();
        if (!flag) {
            Intent intent = new Intent(
                    ApplicationController.getContextInstance(),
                    LoginActivity.class);
            // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK
            // removes the existing activities, so back does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ApplicationController.getContextInstance().startActivity(
                    intent);
        }
    }

    /**
     * Sends a GET request expecting a JSON array response.
     */
    public void volley_requester1(final String URL) {
        // The AuthFailureError check below is a separate if, so it runs independently of the
        // connection-error toast.
        JsonArrayRequest req = new JsonArrayRequest(URL,
                response -> {
                    asyncTaskCompleteListener.onTaskCompleted(response.toString(),
                            servicecode, null);
                }, error -> {
            asyncTaskCompleteListener.onError(error, servicecode, null);

            if (error instanceof NoConnectionError) {

                Commonutils
                        .showtoast(
                                "No network connection.Please check your internet",
                                activity);


            }

            if (error instanceof AuthFailureError) {
                authError();

            }

        }) {

            // Decrypts only when the response header equals "true", ignoring case; decryption or
            // JSON failures become a ParseError.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                JSONArray json = null;
                String str = response.headers.get("X-Iscustomsecure-Header");
                CustomLog.e(this.getClass().getName(), "Inside Volley request of GET json array===X-Iscustomsecure-Header=====" + str);

                if (!Commonutils.isNullString(str) && str.equalsIgnoreCase("true")) {

                    try {
                        String jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers,
                                        "utf-8"));
                        if (!Commonutils.isNullString(jsonString)) {
                            try {
                                String jsonString2 = null;
                                String _key = CryptLib.SHA256("", 32);
                                CryptLib _crypt = new CryptLib();
                                jsonString2 = _crypt.decrypt(jsonString, _key, ""); // decrypt the response body
                                json = new JSONArray(jsonString2);
                                return Response.success(json,
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (Exception e) {
                                TrakomLogger.getTrakomLogger().error(e);
                                return Response
                                        .error(new ParseError(e));
                            }
                        } else {
                            return super.parseNetworkResponse(response);
                        }


                    } catch (UnsupportedEncodingException e) {
                        return Response
                                .error(new ParseError(e));
                    }
                } else {
                    return super.parseNetworkResponse(response);
                }

            }

            // Always sends the marker as "false" whatever Const.IS_ENCRYPTION_ENABLED says, and
            // this map replaces Volley's default headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-Iscustomsecure-Header", "false");
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, new HttpsSSLConnection().hurlStack);
    }
}
