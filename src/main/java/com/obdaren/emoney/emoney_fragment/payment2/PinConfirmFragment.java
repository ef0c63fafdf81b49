/*
 * Second step of a QR payment: collects the PIN and either submits the payment or asks the server
 * to resend the OTP. Both requests go through HttpTask, which reports back to onTaskComplete. The
 * action field records which request was sent, so only a valid payment response triggers the
 * follow-up: a Volley POST (BalanceRefreshRequest) whose success and error callbacks both close
 * the loading dialog shown here. The payment reads customer and session ids from the host
 * EmoneyConfirmPembayaranScanQRActivity, while the OTP resend reads them from UserSession.
 */
package com.obdaren.emoney.emoney_fragment.payment2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.toolbox.Volley;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.emoney_activity.EmoneyConfirmPembayaranScanQRActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.StringUtils;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class PinConfirmFragment extends Fragment implements View.OnClickListener, TaskCompleteListener {
    Context context;
    private EditText pinInput;
    private LinearLayout confirmButton;
    private LinearLayout resendOtpButton;
    /**
     * Either "confirm" or "request", set just before each HttpTask; it is null until a button has
     * been pressed.
     */
    private String action;

    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.context = this.getActivity();
    }

    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_scan_qr_step2, container, false);
        this.confirmButton = (LinearLayout) view.findViewById(R.id.llKonfirmasiPembayaran);
        this.resendOtpButton = (LinearLayout) view.findViewById(R.id.llKirimUlangOTP);
        this.pinInput = (EditText) view.findViewById(R.id.etPin);
		confirmButton.setOnClickListener(this);
		resendOtpButton.setOnClickListener(this);
        return view;
    }

    public final void onClick(View view) {
        if(view == this.confirmButton) {
            // A blank PIN shows an info dialog and sends nothing.
            if(!StringUtils.isNotBlank(this.pinInput.getText().toString())) {
                InfoDialog infoDialog = new InfoDialog(this.getActivity());
                // The transparent window background leaves only the dialog's own layout visible.
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("PIN masih kosong");
            } else {
                this.action = "confirm";
                String deviceId = AppUtil.getDeviceId(this.context);
                StringBuilder url = new StringBuilder();

                try {
                    // The PIN and scanResult, which holds the inquiry response that
                    // ScanPaymentFragment stored on the activity, are URL-encoded as UTF-8;
                    // deviceId, customerId and sessionId are appended as they are.
                    url.append("https://wallet.example/emoney/rest").append("/transfer/emoneyqr").append("?deviceId=")
                        .append(deviceId).append("&customerId=").append(((EmoneyConfirmPembayaranScanQRActivity) context).getCustomerId())
                        .append("&sessionId=").append(((EmoneyConfirmPembayaranScanQRActivity) context).getSessionId())
                        .append("&pin=").append(URLEncoder.encode(this.pinInput.getText().toString().trim(), "UTF-8"))
                        .append("&json=").append(URLEncoder.encode(((EmoneyConfirmPembayaranScanQRActivity) context).scanResult, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // HttpTask receives the URL and 0; its result comes back through onTaskComplete.
                new HttpTask(this.context, this).execute(url.toString(), 0);
            }
        } else if(view == this.resendOtpButton) {
            // The OTP resend takes its customer and session ids from UserSession rather than from
            // the host activity.
            this.action = "request";
            String deviceId = AppUtil.getDeviceId(this.context);
            String customerId = String.valueOf(UserSession.getInstance().getCustomerId());
            String sessionId = UserSession.getInstance().getSessionId();
            String url = "https://wallet.example/emoney/restadministration/requestToken?deviceId=" + deviceId + "&customerId=" + customerId + "&sessionId=" + sessionId;
            new HttpTask(this.context, this).execute(url, 0);
        }

    }

    public final void onTaskComplete(Object... results) {
        String response = (String) results[0];
        // Every response goes through AppUtil.isValidResponse, but only a valid "confirm" response
        // continues; a valid OTP-resend response stops here.
        if(AppUtil.isValidResponse(response, this.getActivity()) && !this.action.equals("request")) {
            LoadingDialog loadingDialog = new LoadingDialog(this.context);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
            loadingDialog.messageText.setText("Mengakses Kantong");
            // Both callbacks get the same loading dialog, so success and failure each dismiss it.
            BalanceRefreshRequest request = new BalanceRefreshRequest(this, "https://wallet.example/emoney/rest/account/emoneySummaryPost", new PinConfirmCallback(this, loadingDialog), new PinErrorCallback(this, loadingDialog));
            // A new Volley request queue is created for this single request.
            Volley.newRequestQueue(this.context).add(request);
        }

    }
}
