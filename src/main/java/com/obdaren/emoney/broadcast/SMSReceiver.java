/*
 * Listens for incoming SMS broadcasts, decodes each raw PDU into an SmsMessage and checks its
 * originating address against one fixed sender. For matching messages it strips the body down to
 * its digits and sends them inside the app through LocalBroadcastManager, as a "token" string
 * extra on the receiver's custom action. A component only gets the token if it has registered a
 * local receiver for that action.
 */
package com.obdaren.emoney.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        /* Retrieve the sms message received */
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            /* raw PDUs of the received message */
            Object[] pdusObj = (Object[]) bundle.get("pdus");

            // Each PDU is handled on its own. A long message split into several parts therefore
            // produces one local broadcast per part, and each carries only that part's digits.
            for (int i = 0; i < pdusObj.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

                String messageBody = smsMessage.getMessageBody();
                String senderAddress = smsMessage.getOriginatingAddress();

                // check if sender is from "Pede"
                if (senderAddress.equals("Pede")) {
                    // forward the message through LocalBroadcastManager
                    Intent responseIntent = new Intent("com.pede.sms_receiver");

                    // Every non-digit character is removed. For example, a body of "Code: 12-34
                    // 56" yields "123456".
                    String smsData = messageBody.replaceAll("[^0-9]", "");

                    // send OTP / Token
                    responseIntent.putExtra("token", smsData);
                    // A local broadcast is delivered only to receivers registered inside this
                    // app's process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(responseIntent);
                }
            }
        }
    }
}
