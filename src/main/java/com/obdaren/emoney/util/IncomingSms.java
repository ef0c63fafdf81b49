/*
 * Broadcast receiver for incoming SMS. It turns each PDU in the intent's pdus extra into an
 * SmsMessage and checks whether the body starts with the prefix Token anda adalah. For a matching
 * message it builds text holding the sender, the body and the body's last six characters.
 */
package com.obdaren.emoney.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class IncomingSms extends BroadcastReceiver {

    public static String lastMessage;

    static {
        lastMessage = "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // A missing pdus extra or a failing PDU throws inside the try and is only logged,
                // so the remaining PDUs in that batch are skipped.
                Object[] pdus = (Object[]) extras.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String senderNum = sms.getDisplayOriginatingAddress();
                    String message = sms.getDisplayMessageBody();

                    if (message != null && message.startsWith("Token anda adalah ")) {
                        // The prefix is 18 characters long, so in a matching body the length minus
                        // 6 is never negative.
                        new StringBuilder("senderNum: ").append(senderNum).append("; message: ").append(message).append("    ")
                                .append(message.substring(message.length() - 6, message.length()));
                        new StringBuilder("HOHO ACTIVE ACTIVITY : ").append(lastMessage);
                    }
                }
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }

}
