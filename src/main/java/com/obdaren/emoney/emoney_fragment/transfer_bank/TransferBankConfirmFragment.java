/*
 * Final step of the bank transfer: fillSummary shows the values the earlier steps stored in the
 * host activity's transfer session, and the confirm button sends them with the entered PIN to the
 * transfer endpoint. A valid reply triggers a toast, a loading dialog and a Volley POST that
 * refreshes the account summary. ConfirmSuccessListener or ConfirmErrorListener then dismisses the
 * dialog and opens the receipt with the transfer reply, so the receipt appears either way once the
 * transfer itself has succeeded. The helper classes reach back into this fragment for its activity
 * and its context field.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.contact.TransferData;
import com.obdaren.emoney.component.LoadingDialog;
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

public final class TransferBankConfirmFragment extends Fragment implements View.OnClickListener, TaskCompleteListener {
    private TextView destAccountText;
    private TextView receiverText;
    private TextView amountText;
    private TextView bankText;
    private EditText pinField;
    private LinearLayout confirmButton;
    /**
     * Package-visible because TransferPostRequest reads it to get the customer and session ids;
     * set in onCreate from the host activity.
     */
    Context context;

    public TransferBankConfirmFragment() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transfer_bank_step3, container, false);
        this.destAccountText = (TextView)v.findViewById(R.id.tvRekeningTujuan);
        this.receiverText = (TextView)v.findViewById(R.id.tvPenerima);
        this.amountText = (TextView)v.findViewById(R.id.tvNominalTransfer);
        this.bankText = (TextView)v.findViewById(R.id.tvBankTujuan);
        this.confirmButton = (LinearLayout)v.findViewById(R.id.llKonfirmasiTransfer);
        this.pinField = (EditText)v.findViewById(R.id.etPin);
        this.confirmButton.setOnClickListener(this);
        return v;
    }

    /**
     * Must be called after onCreateView, because it writes to the views bound there. It reads the
     * session at call time, so it shows whatever the inquiry step last stored. The bank line shows
     * getBankCode, while the request below sends getBankName as bankId.
     */
    public final void fillSummary() {
        TransferData transferSession = ((EmoneyTransferBankActivity)this.getActivity()).transferSession;
        this.destAccountText.setText(transferSession.getBeneficiary().getAccountNumber());
        this.receiverText.setText(transferSession.getBeneficiary().getAccountName());
        this.amountText.setText(transferSession.getAmount());
        this.bankText.setText(transferSession.getBank().getBankCode());
    }

    @Override
    public final void onClick(View v) {
        if(v == this.confirmButton) {
            String deviceId = AppUtil.getDeviceId(this.context);

            JSONObject jsonObject = new JSONObject();
            StringBuilder url = new StringBuilder();

            try {
                // All transfer fields come from the session rather than the screen, so they match
                // what the inquiry step stored; receiverName is the name the inquiry returned.
                jsonObject.put("customerReference", ((EmoneyTransferBankActivity) getActivity()).transferSession.getBeneficiary().getAccountNumber());
                jsonObject.put("amount", ((EmoneyTransferBankActivity) getActivity()).transferSession.getAmount());
                jsonObject.put("description", "");
                jsonObject.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
                jsonObject.put("bankId", ((EmoneyTransferBankActivity) getActivity()).transferSession.getBank().getBankName());
                jsonObject.put("receiverName", ((EmoneyTransferBankActivity) getActivity()).transferSession.getBeneficiary().getAccountName());

                // The PIN goes into the query string as typed, with no check for empty input, and
                // only the JSON part is URL-encoded.
                url.append("https://service.example/emoney/resttransfer/artajasa?")
                        .append("deviceId=").append(deviceId).append("&")
                        .append("customerId=").append(((BaseGlobalVarActivity) context).getCustomerId()).append("&")
                        .append("sessionId=").append(((BaseGlobalVarActivity) context).getSessionId()).append("&")
                        .append("pin=").append(pinField.getText().toString())
                        .append("&json=").append(URLEncoder.encode(jsonObject.toString(), "UTF-8"));

                HttpTask task = new HttpTask(this.context, this);
                task.execute(url.toString(), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public final void onTaskComplete(final Object... result) {
        String response = (String)result[0];
        Log.e("Rest Result Artajasa Post", response);

        // Only a valid transfer reply starts the refresh; otherwise handling is left to
        // AppUtil.isValidResponse and no receipt opens.
        if(AppUtil.isValidResponse(response, this.getActivity())) {
            // The success toast appears as soon as the transfer reply is valid, before and
            // independent of the balance refresh.
            Toast.makeText(this.context, "Transfer berhasil dilakukan", Toast.LENGTH_SHORT).show();

            // The same dialog is passed to both listeners, and whichever one runs dismisses it.
            final LoadingDialog loadingDialog = new LoadingDialog(this.context);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
            loadingDialog.messageText.setText("Mengakses Pede");
            // Refresh the balance before showing the receipt
            Volley.newRequestQueue(this.context).add(new TransferPostRequest(this,
                    "https://service.example/emoney/rest/account/emoneySummaryPost",
                    new ConfirmSuccessListener(this, loadingDialog, response),
                    new ConfirmErrorListener(this, loadingDialog, response)));
        }

    }
}
