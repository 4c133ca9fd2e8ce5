/*
 * Sends a multipart POST through Volley and reports the result to an AsyncTaskCompleteListener,
 * tagged with the caller's service code and return value. The constructor takes the target address
 * from the parameter map's "url" entry and removes it so it is not sent as a form field. It then
 * builds and queues a MultipartRequest at once, with itself as both the success and the error
 * listener. On an AuthFailureError it also clears the stored user preferences and, unless the
 * application controller reports that it handled the expired login, opens LoginActivity in a new
 * task.
 */
package com.bratador.trakomadmin.others.networking;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.views.activities.LoginActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultiPartRequester implements Response.ErrorListener, Response.Listener<String> {
    private MultipartRequest mr;
    private Map<String, String> map = new HashMap<>();
    Context context;
    private AsyncTaskCompleteListener asyncTaskCompleteListener;
    String TAG = "HttpRequest";
    private final String returnValue;
    int service_code;

    public MultiPartRequester(Context context, Map<String, String> map, LinkedHashMap<String, String> listOfFiles, int service_code, AsyncTaskCompleteListener asyncTaskCompleteListener, String returnValue) {
        this.context = context;
        this.service_code = service_code;
        this.asyncTaskCompleteListener = asyncTaskCompleteListener;
        this.returnValue = returnValue;
        // Logs every field value and file URI, the url entry included, at info level before the
        // url is removed.
        Log.i(getClass().getSimpleName(), map.toString() + listOfFiles.toString());
        String url = map.get("url");
        // This removes the entry from the caller's own map. A caller reusing that map for a second
        // request has to put the url back first.
        map.remove("url");
        this.map = map;
        multipart_volley_requester(url, map, listOfFiles, returnValue);
    }

    void multipart_volley_requester(String Url, Map<String, String> map, LinkedHashMap<String, String> listOfFiles, String returnValue) {

        mr = new MultipartRequest(Url, this, this, map, listOfFiles);
        // 60-second timeout with zero retries, so a failed upload is reported once rather than
        // posted again with the same files.
        mr.setRetryPolicy(
                new DefaultRetryPolicy(60000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared application queue with the HTTP stack from HttpsSSLConnection. The
        // constructor returns before any callback fires.
        ApplicationController.getInstance().addToRequestQueue(mr, new HttpsSSLConnection().hurlStack);
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (context != null) {
            Log.d("bulkUpload", "multipart_volley_requester: "+error);
        }
        // The listener is notified before authError runs, so on an auth failure it hears the error
        // first and the preferences are cleared afterwards.
        if (asyncTaskCompleteListener != null) {
            asyncTaskCompleteListener.onError(error, service_code, returnValue);
        }
        if (error instanceof AuthFailureError) {
            authError();
        }
    }

    @Override
    public void onResponse(String response) {
        Log.i(getClass().getSimpleName(), response);
        if (asyncTaskCompleteListener != null) {
            asyncTaskCompleteListener.onTaskCompleted(response, service_code, returnValue);
        }
    }

    /**
     * Wipes all stored user preferences. LoginActivity is started only when the controller's
     * update call returns false. NEW_TASK is needed because it starts from the application
     * context; CLEAR_TASK drops the existing back stack.
     */
    private void authError() {
        PreferenceHelper.getPref().clearAllUserPreferences();
        boolean isUpdated = ApplicationController.getInstance().updateExpiredLoginBaseActivityListener();
        if (!isUpdated) {
            Intent intent = new Intent(ApplicationController.getContextInstance(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ApplicationController.getContextInstance().startActivity(intent);
        }
    }

}
