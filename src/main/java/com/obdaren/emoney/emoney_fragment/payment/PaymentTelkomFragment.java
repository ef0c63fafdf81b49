/*
 * Collects a phone number and runs a Telkom payment inquiry. ButterKnife binding fills noTelpEdit
 * and routes the submit button to onClick. onClick either rejects an empty number with a dialog or
 * posts a form of customerId, deviceId, sessionId and a JSON body to the inquiry endpoint.
 * HttpPostTask reports back through onTaskComplete, which opens PaymentTelkomConfirmActivity with
 * the raw response when it passes validation.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.network.HttpPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.emoney_activity.payment.telkom.PaymentTelkomConfirmActivity;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PaymentTelkomFragment extends Fragment implements TaskCompleteListener {
    /**
     * Hosting activity, captured in onCreate and used both for the dialog and for validating
     * responses.
     */
    private Context context;

    private ImageView icon;
    /**
     * Package-private so the view binder can assign it; it is null until ButterKnife.bind runs and
     * again after unbind.
     */
    EditText noTelpEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_telkom, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.icon = (ImageView) view.findViewById(R.id.payment_icon);
        // Binding must happen here, before any click, because it supplies noTelpEdit and installs
        // the submit listener that calls onClick.
        ButterKnife.bind(this, view);
        this.icon.setImageResource(R.drawable.pede_thumb_telkom);
        initComponent();
    }

    private void initComponent() {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:
                // Only an exactly empty string is rejected; input made of spaces passes and is
                // sent as the reference.
                if (this.noTelpEdit.getText().toString().equals("")) {
                    // The cast requires the host to be an Activity; the header and body text are
                    // set after show, on the dialog's exposed text views.
                    InfoDialog dialog = new InfoDialog((Activity) this.context);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    dialog.headerText.setText(getString(R.string.label_pesan));
                    dialog.bodyText.setText(getString(R.string.message_no_telp_kosong));
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject();
                    // The account number is prefixed, so 123 is sent as "PEDE|123".
                    jsonObj.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
                    jsonObj.put("customerReference", this.noTelpEdit.getText().toString());
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePairs.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(getActivity())));
                    nameValuePairs.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePairs.add(new BasicNameValuePair("json", jsonObj.toString()));
                    // Encoding and JSON errors land in the catch below, which only prints the
                    // trace, so the user gets no feedback.
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                    // This fragment is the listener, so the response arrives in onTaskComplete.
                    new HttpPostTask(getActivity(), this).execute("https://api.emoney.example/wallet/rest/payment/inquiryTelkomPost", 2, entity);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onTaskComplete(Object... result) {
        // The first result element must be the response String; any other type throws
        // ClassCastException.
        String restResult = (String) result[0];
        System.out.println("##### RESULT : " + restResult);
        // An invalid response goes no further here; a valid one is handed unparsed to the confirm
        // screen under the rest_result key.
        if (AppUtil.isValidResponse(restResult, this.context)) {
            Intent intent = new Intent(this.context, PaymentTelkomConfirmActivity.class);
            intent.putExtra("rest_result", restResult);
            startActivity(intent);
        }
    }
}
