/*
 * Volley request callbacks that echo the request id and data, letting one listener tell requests
 * apart.
 */
package com.bratador.trakomadmin.interfaces;

import com.android.volley.VolleyError;

public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String response, int requestId, Object requestData);
    void onError(VolleyError error, int requestId, Object requestData);
}
