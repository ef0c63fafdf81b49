/*
 * Builds the form-encoded POST that sends a new notification token to the server, paired with the
 * session's identifiers.
 */
package com.obdaren.emoney.firebase;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdaren.emoney.session.UserSession;

import java.util.HashMap;
import java.util.Map;

final class TokenUpdateRequest extends StringRequest
{
    final FirebaseInstanceId service;
    final String deviceId;
    final String token;

    TokenUpdateRequest(FirebaseInstanceId service, String url, Response.Listener listener, Response.ErrorListener errlistener, String deviceId, String token)
    {
        super(Request.Method.POST, url, listener, errlistener);
        this.service = service;
        this.deviceId = deviceId;
        this.token = token;
    }

    @Override
    protected final Map getParams()
    {
        Map params = new HashMap();
        params.put("deviceId", deviceId);
        params.put("sessionId", UserSession.getInstance().getSessionId().trim());
        params.put("customerId", "" + UserSession.getInstance().getCustomerId());
        params.put("token", token);
        return params;
    }
}
