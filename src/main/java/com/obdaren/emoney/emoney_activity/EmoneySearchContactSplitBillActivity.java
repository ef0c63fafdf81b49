/*
 * Handles a contact picked for a split bill. After null, empty-number and self checks, it sends a
 * request-money inquiry for the contact's normalised number through HttpTask. The remembered
 * contact is then filled from the reply in onTaskComplete and returned as the activity result.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.util.AppUtil;

public class EmoneySearchContactSplitBillActivity extends EmoneySearchContactActivity {

    private Contact contact;

    public EmoneySearchContactSplitBillActivity() {

    }

    @Override
    public final void onContactSelected(Contact contact) {
        this.contact = contact;

        if (contact == null) {
            // Each rejected case only shows a toast and sends no request.
            Toast.makeText(this, "Belum ada kontak yang terpilih", Toast.LENGTH_SHORT).show();
        } else if (contact.getPhone().equals("")) {
            Toast.makeText(this, "Kontak tidak memiliki nomor handphone", Toast.LENGTH_SHORT).show();
        } else {
            String receiverPhone = contact.getPhone().trim().replace("-", "").replaceAll("\\s+", "").replace("+62","0");
            // Compared after normalising, so a contact number "0812 3456" matches a user token of
            // "08123456" and is refused.
            if (receiverPhone.equals(getUserToken())) {
                Toast.makeText(this,"Tidak bisa meminta tagihan ke diri sendiri",Toast.LENGTH_SHORT).show();
            } else {
                String deviceId = AppUtil.getDeviceId(this);
                String to = contact.getPhone().trim().replace("-", "").replaceAll("\\s+", "").replace("+62","0");
                String customerId = String.valueOf(getCustomerId());
                String sessionId = getSessionId();

                // The splitBill flag is always true here, and the to value is appended without URL
                // encoding.
                String inquiryRequestUrl = new StringBuilder()
                        .append("https://api.wallet.example/emoney/rest/").append("requestMoney/inquiryRequest")
                        .append("?deviceId=").append(deviceId)
                        .append("&customerId=").append(customerId)
                        .append("&sessionId=").append(sessionId)
                        .append("&splitBill=").append(true)
                        .append("&to=").append(to).toString();

                new HttpTask(this, this).execute(inquiryRequestUrl, 0);
            }

        }
    }

    @Override
    public void onTaskComplete(Object... result) {

        String responseText = (String) result[0];
        Log.e("Request Result",responseText);
        // Only a reply that AppUtil.isValidResponse accepts returns a result; otherwise the screen
        // stays open. The nickname goes into setNickname here, whereas the gift flow uses
        // setReceiverNickname.
        if (AppUtil.isValidResponse(responseText,this)) {
            Intent intent = new Intent();
            intent.putExtra("contact",contact);
            // A parse or key failure is printed, and the contact is still returned with any fields
            // set before it.
            try {
                JSONObject jObject = new JSONObject(responseText);
                contact.setReceiverName(jObject.getString("toCustomerName"));
                contact.setNickname(jObject.getString("toNickname"));
            } catch (JSONException je) {
                je.printStackTrace();
            }
            setResult(RESULT_OK,intent);
            onBackPressed();
        }
    }
}
