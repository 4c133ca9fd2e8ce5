/*
 * Builds a Volley POST whose body is an HttpMime multipart entity of file copies and text fields,
 * and delivers the response as a string. During construction, each content URI key in listOfFiles
 * is read through the content resolver into a temporary .jpg in the app cache. That copy is added
 * as a binary part named by the map value; a URI that cannot be opened is skipped. Text fields
 * come from a copy of the given map, skipping null keys and values. The body and the content type,
 * with its boundary, both come from one entity, and the cached copies are deleted after a response
 * is delivered.
 */
package com.bratador.trakomadmin.others.networking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends Request<String> {
    private static final String TAG = "MultipartRequest";
    private final Response.Listener<String> mListener;
    private Map<String, String> mStringPart;
    private final LinkedHashMap<String, String> listOfFiles;
    private MultipartEntity entity = new MultipartEntity();
    String url;
    /**
     * Temporary cache copies behind the file parts, kept so deleteCacheFiles can remove them.
     */
    private List<File> fileList;

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener, Map<String, String> mStringPart,
                            LinkedHashMap<String, String> listOfFiles) {
        super(Method.POST, url, errorListener);

        mListener = listener;

        entity = new MultipartEntity();
        // Copies the fields, so later changes to the caller's map do not reach this request.
        this.mStringPart = new HashMap<String, String>();
        this.mStringPart.putAll(mStringPart);
        this.listOfFiles = listOfFiles;
        this.url = url;
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {
        try {
            fileList = new ArrayList<>();
            // The key is the content URI and the value is the form field name. The LinkedHashMap
            // keeps the file parts in insertion order, ahead of the text fields.
            for (Map.Entry<String, String> entry : listOfFiles.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                File image = copyImageToCache(Uri.parse(key));
                if (image != null) {
                    fileList.add(image);
                    entity.addPart(value, new FileBody(image, "application/octet-stream"));
                }
            }
            if (mStringPart != null) {
                for (String key : mStringPart.keySet()) {
                    if (key != null ) {
                        String value = mStringPart.get(key);
                        if (value != null ) {
                            entity.addPart(key, new StringBody(value));
                        }
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            // Raised by the StringBody constructor. Parts added before the failure stay in the
            // entity, and the remaining fields are dropped.
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    public String getBodyContentType() {
        // Carries the boundary chosen by the entity, which must match the boundary that getBody
        // writes, so both use this same entity instance.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file contents included, is buffered in memory before Volley sends it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, the request fails instead of sending a partial body.
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            // Not an AuthFailureError: MultiPartRequester logs the user out on that.
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String value = null;
        try {
            // Decodes with the charset named in the Content-Type header; Volley's parser returns
            // ISO-8859-1 when none is given.
            value = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the named one is not supported.
            value = new String(response.data);
        }
        return Response.success(value,
                HttpHeaderParser.parseCacheHeaders(response));

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Adds no extra headers; the multipart content type reaches Volley through
        // getBodyContentType.
        return new HashMap<>();
    }

    @Override
    protected void deliverResponse(String response) {
        // The listener runs before the files are deleted, so they still exist during onResponse.
        // This delivery path is the only caller of deleteCacheFiles.
        mListener.onResponse(response);
        //clear cache files
        deleteCacheFiles();
    }

    /**
     * Each delete result is only logged. An exception ends the loop and leaves the later files in
     * place.
     */
    private void deleteCacheFiles() {
        if (Commonutils.isValidObject(fileList)) {
            try {
                for (File file : fileList) {
                    boolean isdeteted = file.delete();
                    Log.d(TAG, "deleted" + isdeteted);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    /**
     * Opens the URI through the application context's content resolver and hands the stream to the
     * two-argument overload. The finally block closes the input stream whether or not the copy
     * worked. Returns null when the URI cannot be opened.
     */
    public static File copyImageToCache(Uri uri) {

        InputStream imagestream = null;
        try {
            Context context = ApplicationController.getContextInstance();
            imagestream = context.getContentResolver().openInputStream(
                    uri);
            return copyImageToCache(context, imagestream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (imagestream != null) {
                try {
                    imagestream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the stream to a cache file named from the current time in milliseconds plus a unique
     * suffix, with a .jpg extension whatever the content. Returns null for a null stream or on any
     * copy error.
     */
    public static File copyImageToCache(Context context, InputStream imagestream) {
        FileOutputStream fileOutputStream = null;
        File outputFile = null; // cached copy of the stream.
        File appCacheDir = context.getCacheDir();

        // Copies 1024 bytes per read.
        byte[] readBuffer = new byte[1024];
        int length;

        if (null != imagestream) {
            try {
                outputFile = File.createTempFile(String.valueOf(System.currentTimeMillis()),
                        ".jpg", appCacheDir); // create a file in cached
                // folder.
                fileOutputStream = new FileOutputStream(outputFile);
                // read returns -1 at end of stream; the > 0 test ends the loop on that, and also
                // on a zero-length read.
                while ((length = imagestream.read(readBuffer)) > 0) {
                    fileOutputStream.write(readBuffer, 0, length);
                }
                fileOutputStream.flush();
                // It is closed again in finally; a second close on a FileOutputStream has no
                // effect.
                fileOutputStream.close();
                return outputFile;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after an exception, because success returns above. It removes the
            // partly written temp file so no truncated copy stays in the cache.
            if (outputFile != null) {
                outputFile.delete();
            }
        }
        return null;
    }
}
