/*
 * Volley string request used by the receipt screen's done button to post the user's session
 * identity to the summary endpoint. The reply goes to the listeners passed in, which update the
 * balance or log the error.
 */
package com.obdaren.emoney.emoney_activity.payment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A POST, so Volley sends getParams as the form body. The body is customerId, sessionId
 * and deviceId taken from the current session.
 */
final class SummaryPostRequest
extends StringRequest {
    /**
     * Used as the Context for reading the device id when the body is built.
     */
    final EmoneyTransactionReceiptActivity activity;

    SummaryPostRequest(EmoneyTransactionReceiptActivity emoneyTransactionReceiptActivity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = emoneyTransactionReceiptActivity;
    }

    /**
     * Volley calls this while encoding the body on its network thread, so the session values are
     * read at send time, not when the request is constructed.
     */
    @Override
    protected final Map getParams() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("customerId", String.valueOf(UserSession.getInstance().getCustomerId()));
        hashMap.put("sessionId", UserSession.getInstance().getSessionId());
        hashMap.put("deviceId", AppUtil.getDeviceId(this.activity));
        return hashMap;
    }
}
