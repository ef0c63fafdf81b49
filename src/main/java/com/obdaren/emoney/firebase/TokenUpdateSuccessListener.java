/*
 * Handles a successful notification-token upload by logging the server's response body under the
 * same tag the error path uses.
 */
package com.obdaren.emoney.firebase;

import android.util.Log;

import com.android.volley.Response;

final class TokenUpdateSuccessListener implements Response.Listener<String>
{
    final FirebaseInstanceId service;

    TokenUpdateSuccessListener(FirebaseInstanceId service) {
        this.service = service;
    }

    @Override
    public final void onResponse(String response)
    {
        Log.e("Update FB Token", response);
    }
}
