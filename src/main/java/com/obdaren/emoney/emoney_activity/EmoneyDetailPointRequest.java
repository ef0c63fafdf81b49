package com.obdaren.emoney.emoney_activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdaren.emoney.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request whose form body carries customer ID, session ID and device ID, all read from the
 * activity each time getParams() is called.
 */
final class EmoneyDetailPointRequest extends StringRequest {
    final EmoneyDetailPointActivity activity;

    EmoneyDetailPointRequest(EmoneyDetailPointActivity activity, String requestUrl, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, requestUrl, listener, errorListener);
        this.activity = activity;
    }

    // form parameters sent with the request
    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("customerId", String.valueOf(activity.customerId));
        params.put("sessionId", activity.sessionId);
        params.put("deviceId", AppUtil.getDeviceId(activity));
        return params;
    }
}
