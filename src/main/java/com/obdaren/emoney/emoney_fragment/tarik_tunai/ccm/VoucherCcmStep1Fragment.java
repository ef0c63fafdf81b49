/*
 * First step of voucher creation: it lists selectable nominals without scrolling and, when the
 * create button is tapped, sends an inquiry request for the chosen nominal. The request runs
 * through HttpTask with this fragment as its listener. onTaskComplete checks the reply, passes the
 * raw response to EmoneyNewVoucherCCMActivity, and then asks that activity to show the next
 * fragment. The host must be both a BaseGlobalVarActivity and an EmoneyNewVoucherCCMActivity,
 * because both casts are made on the same Context.
 */
package com.obdaren.emoney.emoney_fragment.tarik_tunai.ccm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdaren.emoney.adapter.VoucherNominalAdapter;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.tarik_tunai.ccm.EmoneyNewVoucherCCMActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoucherCcmStep1Fragment extends Fragment implements View.OnClickListener, TaskCompleteListener {

    private Context activity;

    private RecyclerView voucherList;
    private LinearLayout createButton;

    private VoucherNominalAdapter nominalAdapter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ccm_step1, container, false);

        voucherList = view.findViewById(R.id.rvNewVoucher);
        createButton = view.findViewById(R.id.llBuatVoucher);

        nominalAdapter = new VoucherNominalAdapter(activity);
        // NonScrollingLayoutManager keeps the list from scrolling vertically by itself; this
        // fragment is passed along as its owner.
        voucherList.setLayoutManager(new NonScrollingLayoutManager(this, activity));
        voucherList.setAdapter(nominalAdapter);
        createButton.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view == createButton) {
            // A negative selectedPosition means no nominal is chosen, so the info dialog is shown
            // instead of sending a request.
            if (nominalAdapter.selectedPosition < 0) {
                InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Belum ada nominal voucher yang terpilih");
            } else {
                String androidId = AppUtil.getDeviceId(activity);
                JSONObject jsonObject = new JSONObject();
                StringBuilder httpRequestBuilder = new StringBuilder();

                try {
                    jsonObject.put("accountNumber", UserSession.getInstance().getAccountNumber());
                    // The nominal sent is the adapter's nominalValues entry at the selected index;
                    // for example, selectedPosition 2 sends nominalValues[2].
                    jsonObject.put("nominal", nominalAdapter.nominalValues[nominalAdapter.selectedPosition]);

                    // Customer, device and session identifiers go in the query string. The JSON
                    // body is URL-encoded into the json parameter so its braces, quotes and commas
                    // arrive as one value.
                    httpRequestBuilder.append("https://wallet-api.example/wallet/rest/voucher/inquiryGenerateCcm")
                            .append("?customerId=")
                            .append(((BaseGlobalVarActivity) activity).getCustomerId())
                            .append("&deviceId=")
                            .append(androidId)
                            .append("&sessionId=")
                            .append(((BaseGlobalVarActivity) activity).getSessionId())
                            .append("&json=")
                            .append(URLEncoder.encode(jsonObject.toString(), "UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    e.printStackTrace();
                }

                HttpTask httpTask = new HttpTask(activity, this);
                // The reply is handled in onTaskComplete, since this fragment is passed to
                // HttpTask as the TaskCompleteListener.
                httpTask.execute(httpRequestBuilder.toString(), 0);
            }
        }
    }

    @Override
    public final void onTaskComplete(Object... result) {
        // The first result element is cast to String, so HttpTask must deliver the response text
        // in that position or the cast throws.
        String response = (String) result[0];
        Log.e("response", response);

        // Only a response that AppUtil.isValidResponse accepts moves the flow on. The same raw
        // string is handed to sendVoucherCode before showResultFragment is called.
        if (AppUtil.isValidResponse(response, getActivity())) {
            ((EmoneyNewVoucherCCMActivity) activity).sendVoucherCode(response);
            ((EmoneyNewVoucherCCMActivity) activity).showResultFragment();
        }
    }

}
