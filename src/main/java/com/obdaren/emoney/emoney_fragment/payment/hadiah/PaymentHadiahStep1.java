/*
 * Runs the first step of sending a gift: it fetches the available gift templates and lets the user
 * pick one. onCreateView issues a GET carrying customerId and sessionId from the host
 * PaymentMenuActivity plus the device id. onTaskComplete turns the JSON array response into
 * AccountInfo items for a GiftAdapter, and a selection is passed to the parent
 * PaymentHadiahFragment's gotoStep2. The host and parent casts make those two container types a
 * requirement.
 */
package com.obdaren.emoney.emoney_fragment.payment.hadiah;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdaren.emoney.adapter.GiftAdapter;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.model.AccountInfo;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.emoney_fragment.payment.PaymentHadiahFragment;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHadiahStep1 extends Fragment implements GiftAdapter.OnGiftSelectedListener, TaskCompleteListener {
    private GiftAdapter adapter;
    private Context context;
    private RecyclerView rvGiftTemplate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_hadiah_step1, container, false);
        this.rvGiftTemplate = (RecyclerView) view.findViewById(R.id.rvGiftTemplate);
        // The layout manager is set now so that the adapter attached later in onTaskComplete can
        // render at once.
        this.rvGiftTemplate.setLayoutManager(new LinearLayoutManager(getActivity()));
        String deviceId = AppUtil.getDeviceId(this.context);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://api.emoney.example/wallet/rest/giftEmoney/getListImageGift");
        // The finished URL has the form
        // getListImageGift?customerId=<id>&sessionId=<session>&deviceId=<device>.
        urlBuilder.append("?customerId=").append(((PaymentMenuActivity) this.context).getCustomerId());
        urlBuilder.append("&sessionId=").append(((PaymentMenuActivity) this.context).getSessionId());
        urlBuilder.append("&deviceId=").append(deviceId);
        // No request is made while the activity is finishing, which leaves the list empty.
        if (!getActivity().isFinishing()) {
            new HttpTask(this.context, this).execute(urlBuilder.toString(), 0);
        }
        return view;
    }

    @Override
    public void onTaskComplete(Object... result) {
        String restResult = (String) result[0];
        if (AppUtil.isValidResponse(restResult, getActivity())) {
            try {
                List<AccountInfo> giftList = new ArrayList<>();
                // The body must be a JSON array; a missing key in any element throws
                // JSONException, and the catch then drops the whole list without setting an
                // adapter.
                JSONArray jsonArray = new JSONArray(restResult);
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    // Tags in the description are removed non-greedily, so "<b>Gift</b> card"
                    // becomes "Gift card".
                    AccountInfo info = new AccountInfo();
                    // strip HTML tags from the description
                    info.setDescription(jsonObject.getString("description").replaceAll("<.+?>", ""));
                    info.setSortOrder(jsonObject.getString("sortOrder"));
                    info.setFee(jsonObject.getString("fee"));
                    info.setImagePath(jsonObject.getString("fileName"));
                    info.setId(jsonObject.getString("id"));
                    giftList.add(info);
                }
                // Each response builds a fresh adapter that replaces any earlier one; registering
                // this fragment as listener routes taps to onGiftSelected.
                this.adapter = new GiftAdapter(this.context, giftList);
                this.adapter.setListener(this);
                this.rvGiftTemplate.setAdapter(this.adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires the parent fragment to be a PaymentHadiahFragment, which receives the chosen gift
     * for step 2.
     */
    @Override
    public void onGiftSelected(AccountInfo info) {
        ((PaymentHadiahFragment) getParentFragment()).gotoStep2(info);
    }
}
