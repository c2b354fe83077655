/*
 * Sends an HTTP POST through Volley with a map of form parameters and turns the reply into a
 * JSONObject. getParams returns the map given at construction, which Volley encodes as the request
 * body. The reply is decoded as UTF-8 and parsed, with encoding or JSON failures wrapped in a
 * ParseError, and only a parsed object goes on to the listener.
 */
package com.draderio.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject> {

    private Matcher m;
    private Pattern p;
    private Response.Listener<JSONObject> mListener;
    private Map<String, String> mMap;

    public NormalPostRequest(String url, Map<String, String> map,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        // Same limits as the GET request: 20000 ms first timeout, one retry allowed up to 40000 ms
        // under the default multiplier; a retried POST can reach the server twice.
        setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,  //重试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String jsonString = new String(response.data, "UTF-8");
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes these pairs in UTF-8 as the body; a null map leaves the request with
        // no body.
        return mMap;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Runs only for replies that parsed into a JSONObject.
        mListener.onResponse(response);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        RetryPolicy retryPolicy = new DefaultRetryPolicy(60000,
                1,
                6);
        // Returns the policy stored in the constructor.
        return super.getRetryPolicy();
    }

}
