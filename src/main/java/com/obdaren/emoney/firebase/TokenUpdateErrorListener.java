/*
 * Handles a failed notification-token upload by logging the error's description; nothing is
 * retried or shown to the user.
 */
package com.obdaren.emoney.firebase;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TokenUpdateErrorListener implements Response.ErrorListener
{
    final FirebaseInstanceId service;

    TokenUpdateErrorListener(FirebaseInstanceId service) {
        this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        Log.e("Update FB Token", error.toString());
    }
}
