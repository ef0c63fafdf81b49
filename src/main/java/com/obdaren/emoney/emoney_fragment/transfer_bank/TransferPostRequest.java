/*
 * Volley POST for the account summary refresh that sends the customer id, session id and device id
 * as form parameters, read from the confirm fragment when Volley builds the request body.
 */
package com.obdaren.emoney.emoney_fragment.transfer_bank;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdaren.emoney.emoney_activity.tarik_tunai.transfer_bank.EmoneyTransferBankActivity;
import com.obdaren.emoney.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

final class TransferPostRequest extends StringRequest {

    final TransferBankConfirmFragment fragment;

    TransferPostRequest(TransferBankConfirmFragment confirmFragment, String url, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, successListener, errorListener);
        this.fragment = confirmFragment;
    }

    @Override
    protected final Map getParams() {
        HashMap params = new HashMap();
        params.put("customerId", String.valueOf(((EmoneyTransferBankActivity)this.fragment.context).getCustomerId()));
        params.put("sessionId", ((EmoneyTransferBankActivity)this.fragment.context).getSessionId());
        params.put("deviceId", AppUtil.getDeviceId(this.fragment.getActivity()));
        return params;
    }
}
