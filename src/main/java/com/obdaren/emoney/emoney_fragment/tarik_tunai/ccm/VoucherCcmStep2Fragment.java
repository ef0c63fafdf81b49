/*
 * Second step of voucher creation: it shows the nominal and validity period from the inquiry data,
 * takes the PIN, and sends the generate request. populateVoucherDetails must be called after
 * onCreateView, because it writes to the views found there. It must also be called before the
 * create button is used, because it stores the data the request forwards. A valid reply is parsed
 * into a Voucher and opened in EmoneyVoucherCCMReceiptActivity, while the back button hands
 * control to the activity's onBackPressed.
 */
package com.obdaren.emoney.emoney_fragment.tarik_tunai.ccm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.contact.Voucher;
import com.obdaren.emoney.emoney_activity.tarik_tunai.EmoneyVoucherCCMReceiptActivity;
import com.obdaren.emoney.emoney_activity.tarik_tunai.ccm.EmoneyNewVoucherCCMActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoucherCcmStep2Fragment extends Fragment implements View.OnClickListener, TaskCompleteListener {

    private Context activity;

    private EditText pinInput;

    private LinearLayout backButton;
    private LinearLayout createButton;

    private TextView nominalText;
    private TextView validityText;

    private LinearLayout nominalLayout;
    private LinearLayout validityLayout;

    /**
     * Holds the raw string last given to populateVoucherDetails; the generate request sends it
     * unchanged, URL-encoded, as the json parameter.
     */
    private String jsonData = "";

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ccm_step2, container, false);

        pinInput = view.findViewById(R.id.etPin);
        createButton = view.findViewById(R.id.llBuatVoucher);
        backButton = view.findViewById(R.id.llKembali);
        nominalLayout = view.findViewById(R.id.llNominalVoucher);
        validityLayout = view.findViewById(R.id.llMasaBerlaku);
        nominalText = view.findViewById(R.id.tvNominalVoucher);
        validityText = view.findViewById(R.id.tvMasaBerlaku);

        createButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view == createButton) {
            // The request is sent only when the PIN field holds at least 6 characters; shorter
            // input makes the click do nothing.
            if (pinInput.getText().toString().length() != 0 && pinInput.getText().toString().length() >= 6) {
                StringBuilder httpRequestBuilder = new StringBuilder();
                String androidId = AppUtil.getDeviceId(activity);

                try {
                    // The query string carries the customer, device and session identifiers, the
                    // trimmed PIN, and the stored inquiry JSON.
                    httpRequestBuilder
                            .append("https://wallet-api.example/wallet/rest/voucher/generateCcm")
                            .append("?customerId=")
                            .append(((BaseGlobalVarActivity) activity).getCustomerId())
                            .append("&deviceId=")
                            .append(androidId)
                            .append("&sessionId=")
                            .append(((BaseGlobalVarActivity) activity).getSessionId())
                            .append("&pin=")
                            .append(pinInput.getText().toString().trim())
                            .append("&json=")
                            .append(URLEncoder.encode(jsonData, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                HttpTask httpTask = new HttpTask(activity, this);
                // This fragment is the TaskCompleteListener, so the reply is handled in
                // onTaskComplete.
                httpTask.execute(httpRequestBuilder.toString(), 0);
            }
        } else if (view == backButton) {
            ((EmoneyNewVoucherCCMActivity) activity).onBackPressed();
        }
    }

    public final void populateVoucherDetails(String data) {
        // Stored before parsing, so the create request still forwards data even when it fails to
        // parse here.
        jsonData = data;

        try {
            JSONObject jsonObject = new JSONObject(data);
            // Expects an object holding a keyValueList array of key/value entries. Only the two
            // keys below are used, and every other entry is ignored.
            JSONArray jsonArray = jsonObject.getJSONArray("keyValueList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject valueObject = jsonArray.getJSONObject(i);
                if (valueObject.getString("key").equals("Nominal Voucher")) {
                    // Each detail row is made visible only when its key appears, so a missing key
                    // leaves the row as the layout defines it.
                    nominalLayout.setVisibility(View.VISIBLE);
                    // Commas are stripped before BigDecimal parsing; for example, "50,000" becomes
                    // 50000, which NumberFormatter.formatAmount turns into display text after the
                    // "Rp. " prefix.
                    nominalText.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(valueObject.getString("value").replace(",", ""))));
                } else if (valueObject.getString("key").equals("Masa Berlaku")) {
                    validityLayout.setVisibility(View.VISIBLE);
                    validityText.setText(valueObject.getString("value"));
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the loop at that entry, and rows already filled keep their
            // values.
            e.printStackTrace();
        }
    }

    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String) result[0];

        if (AppUtil.isValidResponse(response, getActivity())) {
            Voucher voucher = new Voucher();

            try {
                // Unlike the inquiry data, this reply is read as a top-level array of key/value
                // objects.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Keys map to Voucher fields by exact match, except expiry, which takes any
                    // key starting with "Berlaku". If a key repeats, the later value wins.
                    if (jsonObject.getString("key").equals("Tanggal")) {
                        voucher.setDate(jsonObject.getString("value"));
                    } else if (jsonObject.getString("key").equals("Jenis Layanan")) {
                        voucher.setServiceType(jsonObject.getString("value"));
                    } else if (jsonObject.getString("key").equals("Nominal Voucher")) {
                        voucher.setAmount(jsonObject.getString("value"));
                    } else if (jsonObject.getString("key").equals("Kode Voucher")) {
                        voucher.setCode(jsonObject.getString("value"));
                    } else if (jsonObject.getString("key").startsWith("Berlaku")) {
                        voucher.setExpiryDate(jsonObject.getString("value"));
                    }
                }

                Intent intent = new Intent(activity, EmoneyVoucherCCMReceiptActivity.class);
                // The voucher travels under the "ccm" extra key, which Intent.putExtra accepts
                // only for a Serializable or Parcelable object.
                intent.putExtra("ccm", voucher);
                activity.startActivity(intent);
            } catch (JSONException e) {
                // Because the launch is inside the try, the receipt screen opens only when the
                // whole array parsed.
                e.printStackTrace();
            }
        }
    }

}
