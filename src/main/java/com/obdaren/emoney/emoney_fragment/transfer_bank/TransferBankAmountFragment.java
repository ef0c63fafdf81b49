/*
 * Second step of the bank transfer flow: the user enters an amount and a destination account
 * number, and tapping next sends an inquiry with those values plus the bank chosen earlier in the
 * host activity's transfer session. When the inquiry reply is valid, the entered values and the
 * receiver name from the reply are written into that session and the activity moves to the next
 * step. Cancel hands control back to the host's back handling. The fragment assumes its host is
 * the transfer activity, which also serves as the global-vars activity for the customer and
 * session ids.
 */
package com.obdaren.emoney.emoney_fragment.transfer_bank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.tarik_tunai.transfer_bank.EmoneyTransferBankActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferBankAmountFragment extends Fragment implements View.OnClickListener, TaskCompleteListener {
    /**
     * Set in onCreate from the host activity, and later cast both to the transfer activity and to
     * the global-vars activity.
     */
    private Context context;
    private LinearLayout nextButton;
    private LinearLayout cancelButton;
    private EditText amountField;
    private EditText accountField;

    public TransferBankAmountFragment() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transfer_bank_step2, container, false);
        this.nextButton = (LinearLayout)v.findViewById(R.id.llLanjutkanTransfer);
        this.cancelButton = (LinearLayout)v.findViewById(R.id.llBatalkanTransfer);
        this.amountField = (EditText)v.findViewById(R.id.etNominalTransfer);
        this.accountField = (EditText)v.findViewById(R.id.etNoRek);
        this.nextButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        return v;
    }

    @Override
    public final void onClick(View v) {
        if(v == this.nextButton) {
            // Rejects an empty amount and the exact text "0"; other input such as "00" passes and
            // is left to the server.
            if(this.amountField.getText().length() != 0 && !this.amountField.getText().toString().equals("0")) {
                String deviceId = AppUtil.getDeviceId(this.context);

                JSONObject jsonObject = new JSONObject();
                StringBuilder url = new StringBuilder();

                try {
                    // The JSON body carries the account and amount as typed, and the bank is sent
                    // by the name of the bank selected in the session.
                    jsonObject.put("customerReference", this.accountField.getText().toString());
                    jsonObject.put("amount", this.amountField.getText().toString());
                    jsonObject.put("description", "");
                    jsonObject.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
                    jsonObject.put("bankId", ((EmoneyTransferBankActivity) getActivity()).transferSession.getBank().getBankName());

                    // The identifiers are appended as they are, and only the JSON payload is
                    // URL-encoded so that its braces and quotes survive in the query string.
                    url.append("https://service.example/emoney/resttransfer/inquiryArtajasa?")
                            .append("deviceId=").append(deviceId).append("&")
                            .append("customerId=").append(((BaseGlobalVarActivity) context).getCustomerId()).append("&")
                            .append("sessionId=").append(((BaseGlobalVarActivity) context).getSessionId())
                            .append("&json=").append(URLEncoder.encode(jsonObject.toString(), "UTF-8"));

                    HttpTask task = new HttpTask(this.context, this);
                    // The result arrives through onTaskComplete; the second argument is 0, as in
                    // every HttpTask call in this package.
                    task.execute(url.toString(), 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {
                // For an empty or "0" amount a message dialog is shown and nothing is sent.
                InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Nominal tidak valid!");
                infoDialog.setCanceledOnTouchOutside(false);
            }
        } else if(v == this.cancelButton) {
            // Cancel goes through the host activity's back handling instead of removing the
            // fragment here.
            EmoneyTransferBankActivity activity = (EmoneyTransferBankActivity)this.context;
            activity.onBackPressed();
        }

    }

    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String)result[0];
        Log.e("Transfer Via Bank Rslt", response);
        // Invalid replies are left to AppUtil.isValidResponse, which receives the activity;
        // nothing here changes on that path.
        if(AppUtil.isValidResponse(response, this.getActivity())) {
            try {
                JSONObject entry = new JSONObject(response);
                EmoneyTransferBankActivity activity = (EmoneyTransferBankActivity)this.getActivity();
                activity.transferSession.setAmount(this.amountField.getText().toString());
                activity.transferSession.getBeneficiary().setAccountNumber(this.accountField.getText().toString());
                // The reply must hold receiverName; if it is missing, the JSONException skips
                // advanceStep, but the amount and account number have already been stored.
                activity.transferSession.getBeneficiary().setAccountName(entry.getString("receiverName"));
                // Called only after all three session values are set.
                activity.advanceStep();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
