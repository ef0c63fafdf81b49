/*
 * Volley POST string request for the transfer confirmation screen whose form body carries that
 * activity's customerId, sessionId and device id.
 */
package com.obdaren.emoney.emoney_activity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdaren.emoney.util.AppUtil;

final class TransferRequest extends StringRequest {

    TransferRequest(EmoneyKirimUangConfirmActivity activity, String url, Response
            .Listener listener, Response.ErrorListener errorListener){
        super(Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    final EmoneyKirimUangConfirmActivity activity;

    /**
     * Volley calls this when it builds the body, so the values are taken from the activity at send
     * time, not when the request is created.
     */
    @Override
    protected Map getParams() {
        Map map = new HashMap();
        // customerId is converted with String.valueOf because the form parameters are strings.
        map.put("customerId", String.valueOf(activity.customerId));
        map.put("sessionId", activity.sessionId);
        map.put("deviceId", AppUtil.getDeviceId(activity));
        return map;
    }
}
