/*
 * Copies an OTP that arrives by broadcast into the PIN entry of a ChangeTelephoneStep2Fragment,
 * writing straight into that fragment's view.
 */
package com.obdaren.emoney.emoney_fragment.change_telephone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fills the OTP entry from the "token" extra of the SMS broadcast. Broadcasts without that extra
 * are ignored.
 */
class ChangeTelephoneSmsReceiver extends BroadcastReceiver {
    final ChangeTelephoneStep2Fragment fragment;

    ChangeTelephoneSmsReceiver(ChangeTelephoneStep2Fragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("token")) {
                // Any text already typed is replaced, and a token extra that is not a String
                // arrives here as null.
                fragment.pinEntryView.setText(intent.getStringExtra("token"));
            }
        }
    }
}
