/*
 * Second step of an offline merchant payment. It shows the merchant and the amount chosen in step
 * one, then sends the PIN and payment data through HttpTask, with this fragment as the listener.
 * When HttpTask reports back, a response that AppUtil accepts starts a Volley EmoneySummaryRequest
 * behind a loading dialog. PaymentSuccessListener stores the new balance and resets the activity;
 * PaymentErrorListener only closes the dialog. The fragment relies on
 * EmoneyMerchantOfflineActivity for the customer id, session id, transactionAmount and
 * inquiryData.
 */
package com.obdaren.emoney.emoney_fragment.merchant_offline;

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
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.emoney_activity.EmoneyMerchantOfflineActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

public final class MerchantOfflineStep2Fragment extends Fragment implements View.OnClickListener, TaskCompleteListener {

    private LinearLayout confirmLayout;
    private EditText pinInput;
    private TextView merchantIdText;
    private TextView merchantNameText;
    private TextView merchantCategoryText;
    private TextView amountText;
    private String merchantId;
    private String merchantName;
    private String merchantCategory;

    /**
     * Package-private so EmoneySummaryRequest and the Volley listeners can use the host activity
     * through it.
     */
    Context context;

    public MerchantOfflineStep2Fragment() {}

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_merchant_offline_step2, container, false);
        this.confirmLayout = contentView.findViewById(R.id.llKonfirmasiPembayaran);
        this.pinInput = contentView.findViewById(R.id.etPin);
        this.merchantIdText = contentView.findViewById(R.id.tvMerchantId);
        this.merchantNameText = contentView.findViewById(R.id.tvMerchantName);
        this.merchantCategoryText = contentView.findViewById(R.id.tvMerchantCategory);
        this.amountText = contentView.findViewById(R.id.tvNominalTransaksi);
        // The merchant details are only stored here; they reach the screen when showMerchantInfo
        // is called.
        this.merchantId = this.getActivity().getIntent().getStringExtra("merchantId");
        this.merchantName = this.getActivity().getIntent().getStringExtra("merchantName");
        this.merchantCategory = this.getActivity().getIntent().getStringExtra("merchantCategory");
        this.confirmLayout.setOnClickListener(this);
        return contentView;
    }

    /**
     * Must run after onCreateView, or the text views are still null. It reads transactionAmount at
     * call time, so Step1 must store the amount first, e.g. 150000 becomes a BigDecimal that
     * NumberFormatter formats after the "Rp. " prefix.
     */
    public final void showMerchantInfo() {
        this.merchantIdText.setText(merchantId);
        this.merchantNameText.setText(merchantName);
        this.merchantCategoryText.setText(merchantCategory);
        this.amountText.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(((EmoneyMerchantOfflineActivity) context).transactionAmount)));
    }

    @Override
    public final void onClick(View v) {
        if(v == this.confirmLayout) {
            // Only an empty PIN is rejected here; any other checks are left to the server
            // response.
            if (this.pinInput.getText().length() == 0) {
                InfoDialog infoDialog = new InfoDialog(this.getActivity());
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("PIN masih kosong");
            } else {
                try {
                    String deviceId = AppUtil.getDeviceId(context);
                    String customerId = String.valueOf(((EmoneyMerchantOfflineActivity) context).getCustomerId());
                    String sessionId = ((EmoneyMerchantOfflineActivity) context).getSessionId();
                    String pin = this.pinInput.getText().toString();
                    int transactionAmount = ((EmoneyMerchantOfflineActivity) context).transactionAmount;
                    // inquiryData is URL-encoded because it is put into the query as the json
                    // parameter, while the other values are appended unencoded. UTF-8 is supported
                    // on every Java platform, so the catch below only satisfies the checked
                    // exception.
                    String encodedJson = URLEncoder.encode(((EmoneyMerchantOfflineActivity) context).inquiryData, "UTF-8");
                    HttpTask httpTask = new HttpTask(context, this);
                    httpTask.execute("https://emoney-api.example/wallet/rest/payment/postingPaymentOfflineMerchant?" + "deviceId=" + deviceId + "&customerId=" + customerId + "&sessionId=" + sessionId + "&pin=" + pin + "&transactionAmount=" + transactionAmount + "&json=" + encodedJson, 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // After a successful payment, refreshes the stored balance
    @Override
    public final void onTaskComplete(Object... results) {
        // results[0] must be the response String. If isValidResponse rejects it, nothing further
        // happens here and the balance is not refreshed.
        if (AppUtil.isValidResponse((String) results[0], getActivity())) {
            // The same loading dialog is passed to both listeners so whichever Volley calls can
            // dismiss it.
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
            loadingDialog.messageText.setText("Mengakses Pede");
            // A new request queue is created for each successful payment.
            Volley.newRequestQueue(context).add(new EmoneySummaryRequest(this, "https://emoney-api.example/wallet/rest/account/emoneySummaryPost",
                    new PaymentSuccessListener(this, loadingDialog), new PaymentErrorListener(this, loadingDialog)));
        }
    }

}
