/*
 * Turns each decoded scan into an action, choosing the route by the form of the text. Digit-only
 * and unrecognised codes start a merchant inquiry. Codes starting "PeDe;;" or "OttoCash;;" open a
 * transfer screen or a verification screen, depending on the session's verify status. Codes
 * starting "RTSM;;" start an offline-merchant inquiry. Inquiries go out through HttpTask, guarded
 * by ScanQrFragment's requestPending flag, and failures show the fragment's snackbar.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import android.content.Intent;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.obdaren.emoney.emoney_activity.EmoneyKirimUangActivity;
import com.obdaren.emoney.emoney_activity.EmoneyPedePlusActivity;
import com.obdaren.emoney.emoney_activity.EmoneyScanActivity;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;

import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class BarcodeResultHandler implements BarcodeCallback
{
  /**
   * Shared with the fragment: the handler reads and writes its context, requestPending,
   * paymentType and snackbar fields.
   */
  final ScanQrFragment scanFragment;

  BarcodeResultHandler(ScanQrFragment scanFragment)
  {
    this.scanFragment = scanFragment;
  }

  @Override
  public final void barcodeResult(BarcodeResult result)
  {
    String qrCodeData = result.getText();

    /*validation*/
    boolean validate = true;

    // Any exception in the branches lands in the catch and shows the failure snackbar. This
    // includes a JSON or encoding error, a host activity that is not EmoneyScanActivity, or a
    // payload split into too few parts for the index it reads.
    try
    {
      // A scan without text is ignored
      if (qrCodeData != null)
      {
        // A code counts as numeric only when it is not blank and has no character outside 0-9;
        // spaces count as non-digits, so " 123" fails. Example: "123456789012345" is numeric with
        // length 15 and takes this branch. "12345" is numeric but falls to the final branch, which
        // sends the same merchant inquiry.
        boolean isNumeric = (qrCodeData != null && qrCodeData.trim()
          .length() != 0) && !Pattern.compile("[^0-9]")
          .matcher(qrCodeData)
          .find();

        // A 15-digit numeric code is a merchant reference
        if (isNumeric && qrCodeData.length() == 15)
        {
          scanFragment.paymentType = "merchant";

          validate = true;

          // The scanner decodes continuously and calls this again for every frame that reads the
          // code. The flag stops a second inquiry while one is in flight;
          // ScanQrFragment.onTaskComplete clears it.
          if (!scanFragment.requestPending)
          {
            scanFragment.requestPending = true;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customerReference", qrCodeData);

            String deviceId = AppUtil.getDeviceId(scanFragment.context);
            // The host activity must be EmoneyScanActivity to supply the customer and session ids.
            String customerId = String.valueOf(((EmoneyScanActivity) scanFragment.context).getCustomerId());
            String sessionId = ((EmoneyScanActivity) scanFragment.context).getSessionId();
            // The JSON is URL-encoded because its braces, quotes and colons would otherwise break
            // the query string.
            String json = URLEncoder.encode(jsonObject.toString(), "UTF-8");

            // The fragment is passed as the task's listener, so its onTaskComplete receives the
            // inquiry reply.
            HttpTask httpTask = new HttpTask(scanFragment.context, scanFragment);

            StringBuilder url = new StringBuilder();
            url.append("https://api.emoney.example/rest/payment/inquiryPaymentMerchant")
              .append("?deviceId=").append(deviceId)
              .append("&customerId=").append(customerId)
              .append("&sessionId=").append(sessionId)
              .append("&json=").append(json);

            httpTask.execute(url.toString(), 0);
          }
        }

        else if (qrCodeData.startsWith("PeDe;;"))
        {
          String[] data = qrCodeData.split(";;");
          // Splitting "PeDe;;A;;B" on ";;" gives three parts; any other count marks the scan
          // invalid.
          validate = data.length == 3;
          // Verify status 1 and any status other than 1 or 2 both lead to EmoneyPedePlusActivity,
          // with different type extras. Only status 2 opens the transfer screen.
          if (UserSession.getInstance().getVerifyStatus() == 1)
          {
            Intent intent = new Intent(scanFragment.context, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 3);
            scanFragment.startActivity(intent);
          }
          else if (UserSession.getInstance().getVerifyStatus() == 2)
          {
            Contact contact = new Contact();
            contact.setId("-1");
            // the account QR made at Home reads "PeDe;;<name>;;<account number>"
            contact.setPhone(data[2]);
            contact.setName(data[1]);

            Intent intent = new Intent(scanFragment.context, EmoneyKirimUangActivity.class);
            intent.putExtra("contact", contact);
            intent.putExtra("institutionCode", "PEDE");
            scanFragment.context.startActivity(intent);
          }
          else
          {
            Intent intent = new Intent(scanFragment.context, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("warning_type", "kirim_uang");
            scanFragment.startActivity(intent);
          }

        }

        else if (qrCodeData.startsWith("OttoCash;;"))
        {
          String[] data = qrCodeData.split(";;");
          validate = data.length == 3;
          if (UserSession.getInstance().getVerifyStatus() == 1)
          {
            Intent intent = new Intent(scanFragment.context, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 3);
            scanFragment.startActivity(intent);
          }
          else if (UserSession.getInstance().getVerifyStatus() == 2)
          {
            Contact contact = new Contact();
            contact.setId("-1");
            // Unlike the PeDe format, OttoCash payloads carry the phone in the second part and the
            // name in the third.
            contact.setPhone(data[1]);
            contact.setName(data[2]);

            Intent intent = new Intent(scanFragment.context, EmoneyKirimUangActivity.class);
            intent.putExtra("contact", contact);
            intent.putExtra("institutionCode", "OTTOCASH");
            scanFragment.context.startActivity(intent);
          }
          else
          {
            Intent intent = new Intent(scanFragment.context, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("warning_type", "kirim_uang");
            scanFragment.startActivity(intent);
          }
        }
        else if (qrCodeData.startsWith("RTSM;;"))
        {
          String[] data = qrCodeData.split(";;");
          validate = data.length == 3;
          // An RTSM code is sent whole as qrCode to the offline-merchant inquiry, and paymentType
          // records which kind of inquiry was sent.
          scanFragment.paymentType = "rtsm";

          if (!scanFragment.requestPending)
          {
            scanFragment.requestPending = true;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("qrCode", qrCodeData);

            String deviceId = AppUtil.getDeviceId(scanFragment.context);
            String customerId = String.valueOf(((EmoneyScanActivity) scanFragment.context).getCustomerId());
            String sessionId = ((EmoneyScanActivity) scanFragment.context).getSessionId();
            String json = URLEncoder.encode(jsonObject.toString(), "UTF-8");

            HttpTask httpTask = new HttpTask(scanFragment.context, scanFragment);

            StringBuilder url = new StringBuilder();
            url.append("https://api.emoney.example/rest/payment/inquiryPaymentOfflineMerchant")
              .append("?deviceId=").append(deviceId)
              .append("&customerId=").append(customerId)
              .append("&sessionId=").append(sessionId)
              .append("&json=").append(json);

            httpTask.execute(url.toString(), 0);
          }
        }
        else
        {
          // Any other text, including a numeric code that is not 15 digits long, is treated as a
          // merchant customer reference.
          scanFragment.paymentType = "merchant";

          validate = true;

          if (!scanFragment.requestPending)
          {
            scanFragment.requestPending = true;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customerReference", qrCodeData);

            String deviceId = AppUtil.getDeviceId(scanFragment.context);

            StringBuilder url = new StringBuilder();
            url.append("https://api.emoney.example/rest/payment/inquiryPaymentMerchant")
              .append("?deviceId=").append(deviceId)
              .append("&customerId=").append(((EmoneyScanActivity) scanFragment.context).getCustomerId())
              .append("&sessionId=").append(((EmoneyScanActivity) scanFragment.context).getSessionId())
              .append("&json=").append(URLEncoder.encode(jsonObject.toString(), "UTF-8"));

            HttpTask httpTask = new HttpTask(scanFragment.context, scanFragment);
            httpTask.execute(url.toString(), 0);
          }
        }
      }
    }
    catch (Exception e)
    {
      /*Error*/
      validate = false;
    }

    // The snackbar is indefinite, so it is shown only if not already visible; repeated failed
    // frames leave the one bar in place.
    if (!validate)
      if (!scanFragment.snackbar.isShown())
        scanFragment.snackbar.show();
  }

  /**
   * Required by BarcodeCallback; the candidate points are not used.
   */
  @Override
  public final void possibleResultPoints(List resultPoints)
  {
  }
}
