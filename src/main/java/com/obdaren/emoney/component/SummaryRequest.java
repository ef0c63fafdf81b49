/*
 * Volley POST request for the account summary, used to refresh the balance after an approval. Its
 * form body holds the current session's customer id and session id, plus a device id taken from
 * the approve dialog's activity.
 */
package com.obdaren.emoney.component;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

final class SummaryRequest extends StringRequest {

    final ApproveRequestDialog dialog;

    SummaryRequest(ApproveRequestDialog dialog, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, responseListener, errorListener);
        this.dialog = dialog;
    }

    /**
     * Volley asks for these parameters when it builds the request body, so they reflect the
     * session at send time rather than when the request object was created.
     */
    @Override
    protected final Map getParams() {
        Map parameters = new HashMap();
        parameters.put("customerId", String.valueOf(UserSession.getInstance().getCustomerId()));
        parameters.put("sessionId", UserSession.getInstance().getSessionId());
        parameters.put("deviceId", AppUtil.getDeviceId(dialog.activity));

        return parameters;
    }
}
