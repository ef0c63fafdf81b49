/*
 * Volley POST string request whose form body carries the customer id, session id and device id.
 * Volley calls getParams when it builds the request body, reading the ids from the fragment's host
 * EmoneyMerchantOfflineActivity at that moment, not when the request is created.
 */
package com.obdaren.emoney.emoney_fragment.merchant_offline;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdaren.emoney.emoney_activity.EmoneyMerchantOfflineActivity;
import com.obdaren.emoney.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

final class EmoneySummaryRequest extends StringRequest {

    final MerchantOfflineStep2Fragment fragment;

    EmoneySummaryRequest(MerchantOfflineStep2Fragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.fragment = fragment;
    }

    // Form parameters sent with the POST request
    @Override
    protected final Map getParams() {
        Map<String, String> params = new HashMap();
        // The cast requires fragment.context to be an EmoneyMerchantOfflineActivity, and
        // String.valueOf turns whatever getCustomerId returns into text.
        params.put("customerId", String.valueOf(((EmoneyMerchantOfflineActivity) this.fragment.context).getCustomerId()));
        params.put("sessionId", ((EmoneyMerchantOfflineActivity) this.fragment.context).getSessionId());
        // getActivity() is used here while the other values come through context; both refer to
        // the same activity, because Step2 sets context from getActivity() in onCreate.
        params.put("deviceId", AppUtil.getDeviceId(this.fragment.getActivity()));
        return params;
    }
}
