/*
 * Sends a JSON array as a Volley request body and parses the reply into one JSONObject for the
 * listener.
 */
package com.bratador.trakomadmin.others.networking;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Posts a JSON array and reads a JSON object back, as the array endpoints answer with the usual
 * Success/Message/res_Obj envelope.
 */
public class CustomJSONRequest extends JsonRequest<JSONObject> {

    public CustomJSONRequest(int method, String url, JSONArray jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null array sends no body; otherwise the array's text is the body, sent with
        // JsonRequest's UTF-8 JSON content type.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A reply that is not a JSON object, such as a bare array, ends here and reaches the
            // error listener.
            return Response.error(new ParseError(e));
        }
    }
}
