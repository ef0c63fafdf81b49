/*
 * First step of a QR payment: shows the merchant name and amount from the host activity's intent
 * extras and, when the user pays, sends an inquiry built from those details. A valid inquiry
 * response is stored as the activity's scanResult, and the activity switches to its confirm
 * fragment, where PinConfirmFragment sends that same text along with the PIN. Cancel finishes the
 * activity with a fade transition.
 */
package com.obdaren.emoney.emoney_fragment.payment2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.emoney_activity.EmoneyConfirmPembayaranScanQRActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanPaymentFragment extends Fragment implements View.OnClickListener, TaskCompleteListener {
    private Context context;
    private LinearLayout payButton;
    private LinearLayout cancelButton;
    private TextView merchantNameView;
    private TextView nominalView;
    private String merchantName;
    private String invoice;
    private String amount;
    private String accountNumber;
    /**
     * Both are fixed at 1 in onCreateView; transferType goes into the inquiry JSON as a string.
     */
    private int transferType;
    private int mode;

    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		context = this.getActivity();
    }

    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_scan_qr_step1, container, false);
		this.payButton = (LinearLayout) view.findViewById(R.id.llBayarSekarang);
		this.cancelButton = (LinearLayout) view.findViewById(R.id.llBatalBayar);
		this.merchantNameView = (TextView) view.findViewById(R.id.tvMerchantName);
		this.nominalView = (TextView) view.findViewById(R.id.tvNominal);
		cancelButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		transferType = 1;
		mode = 1;
		// Expects the launching intent to carry extras with merchantName, invoice, amount and
		// accountNumber.
		Bundle extras = this.getActivity().getIntent().getExtras();
		this.merchantName = extras.getString("merchantName");
		this.invoice = extras.getString("invoice");
		this.amount = extras.getString("amount");
		this.accountNumber = extras.getString("accountNumber");
		this.merchantNameView.setText(merchantName);
		// The amount is shown as received, only prefixed with "Rp. ".
		this.nominalView.setText("Rp. " + amount);
		return view;
    }

    public final void onClick(View view) {
        if(view == this.payButton) {
			String deviceId = AppUtil.getDeviceId(context);
			// Inquiry body: the accountNumber extra becomes customerReference and the activity's
			// user token is sent as accountNumber; amount and account number are trimmed.
			JSONObject json = new JSONObject();
			StringBuilder url = new StringBuilder();
			try {
				json.put("customerReference", accountNumber.trim());
				json.put("amount", amount.trim());
				json.put("description", "");
				json.put("accountNumber", ((EmoneyConfirmPembayaranScanQRActivity) context).getUserToken());
				// The concatenation turns transferType into the string "1".
				json.put("transferType", "" + transferType);
				url.append("https://wallet.example/emoney/rest").append("/transfer/inquiryEmoney").append("?deviceId=")
					.append(deviceId).append("&customerId=").append(((EmoneyConfirmPembayaranScanQRActivity) context).getCustomerId())
					.append("&sessionId=").append(((EmoneyConfirmPembayaranScanQRActivity) context).getSessionId())
					.append("&json=").append(URLEncoder.encode(json.toString(), "UTF-8"));
				// The request is sent only if building the JSON and encoding it both succeed;
				// either exception is logged and nothing is sent.
				new HttpTask(context, this).execute(url.toString(), 0);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        } else if(view == this.cancelButton) {
            this.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            this.getActivity().finish();
        }

    }

    public final void onTaskComplete(Object... results) {
        String response = (String) results[0];
        // Only a valid response moves to the PIN step, which reuses the raw response text as
        // scanResult.
        if(AppUtil.isValidResponse(response, this.getActivity())) {
            ((EmoneyConfirmPembayaranScanQRActivity) this.context).scanResult = response;
            ((EmoneyConfirmPembayaranScanQRActivity) context).showConfirmFragment();
        }

    }
}
