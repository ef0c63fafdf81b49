/*
 * POST request sent after a confirmed QR payment to fetch the account summary. Volley calls
 * getParams to build the form body, which reads the customer and session ids from the host
 * activity at send time. The fragment must therefore still be attached to an
 * EmoneyConfirmPembayaranScanQRActivity when the request goes out.
 */
package com.obdaren.emoney.emoney_fragment.payment2;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdaren.emoney.emoney_activity.EmoneyConfirmPembayaranScanQRActivity;
import com.obdaren.emoney.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

final class BalanceRefreshRequest extends StringRequest {
    final PinConfirmFragment fragment;

    BalanceRefreshRequest(PinConfirmFragment fragment, String url, Response.Listener listener, Response.ErrorListener error) {
        super(Method.POST, url, listener, error);
        this.fragment = fragment;
    }

    protected final Map getParams() {
        Map params = new HashMap();
        params.put("customerId", String.valueOf(((EmoneyConfirmPembayaranScanQRActivity) fragment.context).getCustomerId()));
        params.put("sessionId", ((EmoneyConfirmPembayaranScanQRActivity) fragment.context).getSessionId());
        params.put("deviceId", AppUtil.getDeviceId(fragment.getActivity()));
        return params;
    }

}
