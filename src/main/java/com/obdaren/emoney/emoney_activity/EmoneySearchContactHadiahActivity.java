/*
 * Handles the contact chosen for a gift transfer, and the session verify status decides what
 * happens next. It either opens EmoneyPedePlusActivity with a type extra or sends an e-money
 * inquiry for the contact's number. The inquiry goes through HttpTask, and its reply comes back in
 * onTaskComplete. There the remembered contact gets a receiver name and nickname and is returned
 * to the caller as the activity result. The contact field is the state shared between the two
 * steps, so onContactSelected must run before the reply arrives.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;

/**
 * Contact picker that, for a gift transfer, looks the receiver up with an e-money inquiry before
 * returning the chosen contact. The session verify status decides whether that inquiry runs at all.
 */
public class EmoneySearchContactHadiahActivity extends EmoneySearchContactActivity {

    /**
     * Set on every selection, including null, and read again when the inquiry reply arrives.
     */
    private Contact contact;

    public EmoneySearchContactHadiahActivity() {

    }

    @Override
    public final void onContactSelected(Contact contact) {

        this.contact = contact;

        // Status 1 opens EmoneyPedePlusActivity with type 3, and any status other than 1 or 2
        // opens it with type 0 plus a warning_type extra. Only status 2 runs the inquiry.
        if (UserSession.getInstance().getVerifyStatus()==1){
            Intent intent = new Intent(EmoneySearchContactHadiahActivity.this,EmoneyPedePlusActivity.class);
            intent.putExtra("type",3);
            startActivity(intent);

        } else if (UserSession.getInstance().getVerifyStatus()==2){
            if (contact == null) {
                // Each rejected case only shows a toast and sends no request.
                Toast.makeText(this, "Belum ada kontak yang terpilih", Toast.LENGTH_SHORT).show();
            } else if (contact.getPhone().equals("")) {
                Toast.makeText(this, "Kontak tidak memiliki nomor handphone", Toast.LENGTH_SHORT).show();
            } else {
                final String deviceId = AppUtil.getDeviceId(this);
                JSONObject jObject = new JSONObject();
                StringBuilder url = new StringBuilder();

                try {
                    // Normalises the number: "+62 812-3456" loses its dash and spaces to become
                    // "+628123456", and then the "+62" prefix turns it into "08123456".
                    String receiverPhone = contact.getPhone().trim().replace("-", "").replaceAll("\\s+", "").replace("+62","0");

                    jObject.put("customerReference", receiverPhone);

                    // The inquiry carries a fixed amount of "1" and an empty description;
                    // onTaskComplete uses only the receiver fields of the reply. userToken,
                    // customerId and sessionId are inherited fields.
                    jObject.put("amount", "1");
                    jObject.put("description","");
                    jObject.put("accountNumber", userToken);

                    // Only the JSON body is URL-encoded, as UTF-8; the device, customer and
                    // session values are appended as they are.
                    url.append("https://api.wallet.example/emoney/rest/").append("transfer/inquiryEmoney").append("?deviceId=")
                            .append(deviceId).append("&customerId=").append(customerId)
                            .append("&sessionId=").append(sessionId)
                            .append("&json=").append(URLEncoder.encode(jObject.toString(), "UTF-8"));

                    // The reply is handled asynchronously in onTaskComplete.
                    new HttpTask(this, this).execute(url.toString(), 0);
                } catch (JSONException je) {
                    je.printStackTrace();
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }

            }
        } else {

            Intent intent = new Intent(EmoneySearchContactHadiahActivity.this,EmoneyPedePlusActivity.class);
            intent.putExtra("type",0);
            intent.putExtra("warning_type","kirim_uang");
            startActivity(intent);
        }
    }

    @Override
    public void onTaskComplete(Object... result) {

        String responseText = (String) result[0];

        Log.e("Request Result",responseText);

        // A reply with both "errorCode" and "IB-1004" still returns the contact, named from the
        // contact itself. A reply with only one of them goes to AppUtil.isValidResponse and sets
        // no result, so the screen stays open.
        if (responseText.contains("errorCode") || responseText.contains("IB-1004")){
            if (responseText.contains("errorCode") && responseText.contains("IB-1004")) {

                // Receiver not registered: fall back to the contact's own name and number
                Intent intent = new Intent();
                intent.putExtra("contact",contact);
                contact.setReceiverName(contact.getName());
                contact.setReceiverNickname(contact.getPhone());
                // The result is set before onBackPressed so it is in place when the screen closes.
                setResult(RESULT_OK,intent);
                onBackPressed();
            } else {
                AppUtil.isValidResponse(responseText,this);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("contact",contact);
            // If parsing or either key fails, the stack trace is printed and the contact is still
            // returned, with whatever receiver fields were set before the failure.
            try {
                JSONObject jObject = new JSONObject(responseText);
                contact.setReceiverName(jObject.getString("receiverName"));
                contact.setReceiverNickname(jObject.getString("receiverNickname"));
            } catch (JSONException je) {
                je.printStackTrace();
            }
            setResult(RESULT_OK,intent);
            onBackPressed();
        }
    }
}
