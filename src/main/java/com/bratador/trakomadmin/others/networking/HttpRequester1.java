/*
 * Sends one HTTP call through the app's shared Volley queue as soon as an instance is constructed,
 * and reports the result to an AsyncTaskCompleteListener together with the caller's service code
 * and optional extra data. The constructor takes the target address out of the parameter map under
 * "url". It sends POST-type calls as form-encoded StringRequests and GET calls as
 * JsonObjectRequests. When Const.IS_ENCRYPTION_ENABLED is set, outgoing requests carry the
 * X-Iscustomsecure-Header marker and form bodies are encrypted with CryptLib; any response whose
 * marker header is "true" is decrypted before delivery. Every request has a 30-second timeout with
 * no retries and runs on the HurlStack of a fresh HttpsSSLConnection. A lost connection shows a
 * toast, and an authentication failure clears stored user preferences and may reopen the login
 * screen.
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

import org.json.JSONObject;

/**
 * This class encapsulates the http request
 */

public class HttpRequester1 {

    /**
     * Used only to show the no-network toast; the POST paths first check that it is an Activity,
     * the GET paths do not.
     */
    private Context activity;
    /**
     * Receives exactly one callback per request: onTaskCompleted with the body text, or onError
     * with the Volley error.
     */
    private AsyncTaskCompleteListener asyncTaskCompleteListener;
    /**
     * Holds the caller's map after the constructor has removed its "url" entry, so only form
     * fields remain.
     */
    private Map<String, String> map;
    /**
     * Passed back unchanged with every callback so that one listener can tell apart the replies to
     * different calls.
     */
    int servicecode;


    //region(Constructor) ...Constructor
    public HttpRequester1(Context activity, int method_type,
                          Map<String, String> map,
                          int servicecode,
                          AsyncTaskCompleteListener listener) {
        // The request is queued from inside the constructor, so building an instance is enough to
        // send it; there is no separate start call.
        this.activity = activity;
        this.asyncTaskCompleteListener = listener;
        this.map = map;
        this.servicecode = servicecode;

        // Any method_type other than Const.GET, including an unrecognised code, is sent as a
        // POST-type form request.
        int method;
        if (method_type == Const.GET) {
            method = Request.Method.GET;
        } else {
            method = Request.Method.POST;
        }
        // The map must be non-null and hold "url". The entry is removed on the next line so the
        // address is not also sent as a form field.
        String url = map.get("url");
        map.remove("url");
        if (method == Request.Method.POST) {
            volley_requester(method, url, map == null ? null : map);
        } else {
            // The GET path never reads the remaining map entries, so any query parameters must
            // already be part of the url string.
            volley_requester(url);
        }
    }
    //endregion

    public HttpRequester1(Context activity, int method_type, Map<String, String> map,
                          int servicecode,
                          AsyncTaskCompleteListener asyncTaskCompleteListener, Object extraData) {
        // Same dispatch as the first constructor, except extraData is carried through to whichever
        // callback fires.
        this.activity = activity;
        this.asyncTaskCompleteListener = asyncTaskCompleteListener;
        this.map = map;
        this.servicecode = servicecode;

        int method;
        if (method_type == Const.GET) {
            method = Request.Method.GET;
        } else {
            method = Request.Method.POST;
        }

        String url = map.get("url");
        map.remove("url");
        if (method == Request.Method.POST) {
            volley_requester(method, url, map == null ? null : map, extraData);
        } else {
            volley_requester(url, extraData);
        }
    }

    /**
     * This method will send the request with a form body to url for fetching response
     * @param type the http method
     * @param url the address.
     * @param requestbody  parameters which we have to sent at server side
     */
    public void volley_requester(int type, final String url,  final Map<String, String> requestbody) {
        // The anonymous subclass overrides headers, body, params and parsing so the encryption
        // switch controls both the outgoing and the incoming side.
        StringRequest postRequest = new StringRequest(
                type,
                url,
                response -> {
                    // The response here is the body string, either decrypted by
                    // parseNetworkResponse or decoded as plain text by Volley.
                    asyncTaskCompleteListener.onTaskCompleted(response.toString(), servicecode, null);
                },
                error -> {
                    // The listener is told first; the toast or logout handling runs only after it
                    // returns.
                    asyncTaskCompleteListener.onError(error, servicecode, null);
                    if (error instanceof NoConnectionError) {
                        if (activity instanceof Activity) {
                            Commonutils.showtoast("No network connection.Please check your internet", activity);
                        }
                    } else if (error instanceof AuthFailureError) {
                        // An AuthFailureError ends the session through authError instead of only
                        // reporting the failure.
                        authError();
                    }
                }
        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // With encryption on, this map replaces Volley's default headers entirely and
                // contains only the marker header.
                if (Const.IS_ENCRYPTION_ENABLED) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-Iscustomsecure-Header", "true");
                    return headers;
                }
                return super.getHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // With encryption on, the body comes from encodeParameters; otherwise Volley
                // form-encodes whatever getParams returns.
                if (Const.IS_ENCRYPTION_ENABLED) {
                    return encodeParameters(requestbody, getParamsEncoding());
                }
                return super.getBody();
            }

            // Builds a form string in map iteration order, then encrypts it. For example, {a=1,
            // b="x y"} becomes "a=1&b=x+y&", with a trailing ampersand. A null key or value would
            // fail in URLEncoder.encode.
            protected byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                StringBuilder encodedParams = new StringBuilder();
                String encrypt= "";
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');

                    }

                    String iv="";

                    try {
                        // The key comes from CryptLib.SHA256 with a length of 32. The decrypting
                        // paths below derive it the same way, so the two sides have to stay in
                        // step.
                        String key=CryptLib.SHA256("", 32);

                        CryptLib _crypt = new CryptLib();
                       encrypt= _crypt.encrypt(encodedParams.toString(), key, iv);

                    }catch (Exception e){
                        // If encryption throws, the error is logged and encrypt keeps its initial
                        // value, which then becomes the request body.
                        TrakomLogger.getTrakomLogger().error(e);
                    }
                    CustomLog.e(getClass().getName(),"Original str=="+encodedParams.toString());
                    CustomLog.e(getClass().getName(),"Encrypted str=="+encrypt);
                    // Sends the encrypted text as bytes in the params encoding, which is UTF-8 by
                    // default in Volley.
                    return encrypt.toString().getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    // An unknown charset name is turned into an unchecked exception because
                    // encodeParameters declares no checked exceptions.
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returning the map only when encryption is off keeps Volley's default getBody
                // from also building a plain form body alongside the encrypted one.
                if (!Const.IS_ENCRYPTION_ENABLED) {
                    return requestbody;
                }
                return super.getParams();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String customSecureheader = response.headers.get("X-Iscustomsecure-Header");
                CustomLog.e(getClass().getName(),"Inside Volley request of Post===X-Iscustomsecure-Header====="+customSecureheader);
                // Decryption runs only when the marker header is present and equals "true" in any
                // letter case; every other response is decoded as plain text by super.
                if(!Commonutils.isNullString(customSecureheader)){
                    if(customSecureheader.equalsIgnoreCase("true")){

                        String encodedStr ="";
                        String iv="";
                        try {
                            // Uses the charset named in Content-Type. If that fails, it falls back
                            // to the platform default charset, so decoding itself never aborts the
                            // response.
                            encodedStr= new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        } catch (Exception e) {
                            encodedStr= new String(response.data);

                        }
                        if(!Commonutils.isNullString(encodedStr)){
                            try {
                                String key=CryptLib.SHA256("", 32);
                                CryptLib _crypt = new CryptLib();
                                String decrypt= _crypt.decrypt(encodedStr, key, iv);
                                // Cache headers are parsed from the original response, so Volley's
                                // caching still follows the server's headers after decryption.
                                return Response.success(decrypt, HttpHeaderParser.parseCacheHeaders(response));
                            }catch (Exception e){
                                // A decryption failure is only logged, and control falls through
                                // to super, so the listener then receives the encrypted text
                                // unchanged.
                                TrakomLogger.getTrakomLogger().error(e);
                            }

                        }
                    }
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                // Declared as form-encoded even when the body is encrypted text.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        // Timeout of 30000 ms with 0 retries: each request is tried exactly once, and a timeout
        // goes straight to the error callback.
        postRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        // A new HttpsSSLConnection is created per request, so its certificate setup is repeated
        // for every connection it opens.
        ApplicationController.getInstance().addToRequestQueue(postRequest, new HttpsSSLConnection().hurlStack);
    }


    //region(String1) ...volleyRequester with url
    public void volley_requester( int type, final String url, final Map<String, String> requestbody,
                                  final Object extraData) {

        // Same form and encryption handling as the three-argument overload; the only difference is
        // that extraData is passed back in both callbacks.
        StringRequest postRequest = new StringRequest(
                type,
                url,
                response -> {
                    asyncTaskCompleteListener.onTaskCompleted(response.toString(), servicecode, extraData);

                },
                error -> {
                    // The listener receives the same extraData on failure, so it can match an
                    // error to the original call.
                    asyncTaskCompleteListener.onError(error, servicecode, extraData);
                    if (error instanceof NoConnectionError) {
                        if (activity instanceof Activity) {
                            Commonutils.showtoast("No network connection.Please check your internet", activity);
                        }
                    } else if (error instanceof AuthFailureError) {
                        authError();
                    }
                }
        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (Const.IS_ENCRYPTION_ENABLED) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-Iscustomsecure-Header", "true");
                    return headers;
                }
                return super.getHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (Const.IS_ENCRYPTION_ENABLED) {
                    return encodeParameters(requestbody, getParamsEncoding());
                }
                return super.getBody();
            }

            protected byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                StringBuilder encodedParams = new StringBuilder();
                String encrypt= "";
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');

                    }

                    String iv="";

                    try {
                        String key=CryptLib.SHA256("", 32);

                        CryptLib _crypt = new CryptLib();
                        encrypt= _crypt.encrypt(encodedParams.toString(), key, iv);

                    }catch (Exception e){
                        TrakomLogger.getTrakomLogger().error(e);
                    }
                    CustomLog.e(getClass().getName(),"Original str=="+encodedParams.toString());
                    CustomLog.e(getClass().getName(),"Encrypted str=="+encrypt);
                    return encrypt.toString().getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (!Const.IS_ENCRYPTION_ENABLED) {
                    return requestbody;
                }
                return super.getParams();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String customSecureheader = response.headers.get("X-Iscustomsecure-Header");
                CustomLog.e(getClass().getName(),"Inside Volley request of Post===X-Iscustomsecure-Header====="+customSecureheader);
                if(!Commonutils.isNullString(customSecureheader)){
                    if(customSecureheader.equalsIgnoreCase("true")){

                        String encodedStr ="";
                        String iv="";
                        try {
                            encodedStr= new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        } catch (Exception e) {
                            encodedStr= new String(response.data);

                        }
                        if(!Commonutils.isNullString(encodedStr)){
                            try {
                                String key=CryptLib.SHA256("", 32);
                                CryptLib _crypt = new CryptLib();
                                String decrypt= _crypt.decrypt(encodedStr, key, iv);
                                return Response.success(decrypt, HttpHeaderParser.parseCacheHeaders(response));
                            }catch (Exception e){
                                TrakomLogger.getTrakomLogger().error(e);
                            }

                        }
                    }
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        postRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        // Shares the single-attempt, 30-second policy and the custom HurlStack with the other
        // overloads.
        ApplicationController.getInstance().addToRequestQueue(postRequest, new HttpsSSLConnection().hurlStack);
    }

    //endregion


    //region(String2) ...volleyRequester with url
    public void volley_requester(String url) {
        // This three-argument JsonObjectRequest constructor issues a GET with no body, so success
        // always delivers a JSONObject rendered back to text.
        JsonObjectRequest request = new JsonObjectRequest(url,
                object -> {
                    asyncTaskCompleteListener.onTaskCompleted(object.toString(), servicecode, null);
                }, error -> {
            asyncTaskCompleteListener.onError(error, servicecode, null);
            if (error instanceof NoConnectionError) {
                // Unlike the POST paths, the toast is shown without checking that the context is
                // an Activity.
                Commonutils.showtoast("No network connection.Please check your internet",activity);
            } else if (error instanceof AuthFailureError) {
                authError();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                String customSecureheader = response.headers.get("X-Iscustomsecure-Header");
                CustomLog.e(getClass().getName(),"Inside Volley request of get===X-Iscustomsecure-Header====="+customSecureheader);
                if(!Commonutils.isNullString(customSecureheader)){

                    if(customSecureheader.equalsIgnoreCase("true")){
                        String jsonString = null;
                        try {
                            // Falls back to UTF-8 when the response names no charset.
                            jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers,"utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            // An unsupported charset is reported to the error listener as a
                            // ParseError instead of being decoded another way.
                            return Response.error(new ParseError(e));
                        }
                        if(!Commonutils.isNullString(jsonString)) {
                            try {
                                String iv = "";
                                String key = CryptLib.SHA256("", 32);
                                CryptLib _crypt = new CryptLib();
                                // The decrypted text must be a JSON object. If it is not, the
                                // JSONException is caught and logged, and super then parses the
                                // undecrypted body.
                                String decrypt = _crypt.decrypt(jsonString, key, iv);
                                CustomLog.e(getClass().getName(),"Inside Volley request of get===Decrypt =="+decrypt);
                                return Response.success(new JSONObject(decrypt),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (Exception e) {
                                TrakomLogger.getTrakomLogger().error(e);
                            }


                        }

                    }
                }
                // The default path parses the raw body as a JSONObject and reports a ParseError if
                // it is not valid JSON.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The GET paths send the marker header so the server can answer in encrypted form,
                // which the parser above then decrypts.
                if (Const.IS_ENCRYPTION_ENABLED) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-Iscustomsecure-Header", "true");
                    return headers;
                }
                return super.getHeaders();
            }


        };
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        ApplicationController.getInstance().addToRequestQueue(request,new HttpsSSLConnection().hurlStack);
    }

    //endregion

    public void volley_requester(String url, final Object extraData) {
        // Same GET handling as the one-argument overload, with extraData handed back in both
        // callbacks.
        JsonObjectRequest request = new JsonObjectRequest(url,
                object -> {
                    asyncTaskCompleteListener.onTaskCompleted(object.toString(), servicecode, extraData);
                }, error -> {
            asyncTaskCompleteListener.onError(error, servicecode, extraData);
            if (error instanceof NoConnectionError) {
                Commonutils.showtoast("No network connection.Please check your internet",activity);
            } else if (error instanceof AuthFailureError) {
                authError();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                String customSecureheader = response.headers.get("X-Iscustomsecure-Header");
                CustomLog.e(getClass().getName(),"Inside Volley request of get===X-Iscustomsecure-Header====="+customSecureheader);
                if(!Commonutils.isNullString(customSecureheader)){

                    if(customSecureheader.equalsIgnoreCase("true")){
                        String jsonString = null;
                        try {
                            jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers,"utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            // Here too, a charset failure goes to the error listener carrying the
                            // extraData.
                            return Response.error(new ParseError(e));
                        }
                        if(!Commonutils.isNullString(jsonString)) {
                            try {
                                String iv = "";
                                String key = CryptLib.SHA256("", 32);
                                CryptLib _crypt = new CryptLib();
                                String decrypt = _crypt.decrypt(jsonString, key, iv);
                                CustomLog.e(getClass().getName(),"Inside Volley request of get===Decrypt =="+decrypt);
                                return Response.success(new JSONObject(decrypt),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (Exception e) {
                                TrakomLogger.getTrakomLogger().error(e);
                            }


                        }

                    }
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (Const.IS_ENCRYPTION_ENABLED) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-Iscustomsecure-Header", "true");
                    return headers;
                }
                return super.getHeaders();
            }


        };
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        ApplicationController.getInstance().addToRequestQueue(request,new HttpsSSLConnection().hurlStack);
    }


    //region(Array) ...volleyRequester with url
    public void volley_requester1(String url) {
        // Expects a top-level JSON array. There is no marker header and no decryption, so the body
        // must arrive as plain JSON. The constructors never choose this path; callers must invoke
        // it directly.
        JsonArrayRequest request = new JsonArrayRequest(url, array -> {
            asyncTaskCompleteListener.onTaskCompleted(array.toString(), servicecode, null);
        }, error -> {
            asyncTaskCompleteListener.onError(error, servicecode, null);
            if (error instanceof NoConnectionError) {
                Commonutils.showtoast("No network connection.Please check your internet",activity);
            } else if (error instanceof AuthFailureError) {
                authError();
            }
        });
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        ApplicationController.getInstance().addToRequestQueue(request,new HttpsSSLConnection().hurlStack);
    }
    //endregion

    //region(Method)authError()  The method will initiate when the server returns an authentication failure
    private void authError() {
        // Preferences are cleared before anything else, so the user is logged out even when an
        // activity handles the expiry itself.
        PreferenceHelper.getPref().clearAllUserPreferences();
        // The return value decides the outcome: true means a running activity took over the
        // expired-login handling, so no new screen is started here.
        boolean isActivityExists = ApplicationController.getInstance().updateExpiredLoginBaseActivityListener();
        if (!isActivityExists) {
            Intent loginActivity = new Intent(ApplicationController.getContextInstance(), LoginActivity.class);
            // NEW_TASK is required because the start comes from the application context rather
            // than an Activity, and CLEAR_TASK removes the existing screens so Back does not
            // return to them.
            loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ApplicationController.getContextInstance().startActivity(loginActivity);
        }
    }
    //endregion

}
