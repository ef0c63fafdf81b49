/*
 * Volley error callback for the invite screen. It closes the loading dialog and passes a fixed
 * connection-error JSON reply to the shared response check, with the invite screen as context.
 */
package com.obdaren.emoney.emoney_activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.util.AppUtil;

final class InviteMemberErrorListener implements Response.ErrorListener {
    InviteMemberErrorListener(EmoneyInviteMember member, LoadingDialog loadingDialog) {
        this.member = member;
        this.loadingDialog = loadingDialog;
    }

    final EmoneyInviteMember member;
    final LoadingDialog loadingDialog;

    @Override
    public void onErrorResponse(VolleyError error) {
        loadingDialog.dismiss();
        // The VolleyError is ignored; every failure produces the same fixed reply.
        AppUtil.isValidResponse("{\"errorCode\":\"IB-0000\", \"fullMessage\":\"Gangguan koneksi. Mohon cek koneksi internet anda.\"}", member);
    }
}
