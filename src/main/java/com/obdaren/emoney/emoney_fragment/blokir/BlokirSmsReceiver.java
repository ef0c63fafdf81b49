/*
 * Forwards an OTP carried by a broadcast into the fragment's PIN boxes.
 */
package com.obdaren.emoney.emoney_fragment.blokir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BlokirSmsReceiver extends BroadcastReceiver {
    final BlokirStep3Fragment fragment;

    BlokirSmsReceiver(BlokirStep3Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Fills the OTP field with the code delivered by the SMS receiver
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a "token" extra is ignored, so the boxes keep whatever was typed.
        if (intent != null && intent.hasExtra("token")) {
            fragment.pinEntryView.setText(intent.getStringExtra("token"));
        }
    }
}
